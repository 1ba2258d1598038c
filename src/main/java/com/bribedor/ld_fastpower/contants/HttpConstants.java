/*
 * Shared network state: a request-in-progress flag, the OCR endpoint, and the server base path.
 */
package com.bribedor.ld_fastpower.contants;

/**
 * Description:网络连接请求相关
 */
public class HttpConstants {
    public static boolean isRequestIng = false;// 判断是否有请求进行中

    public static final String qcrPath = "http://ocr.example/OcrWeb/servlet/OcrServlet";//OCR识别接口请求
    public static String basePath = ""; //基础连接


}
