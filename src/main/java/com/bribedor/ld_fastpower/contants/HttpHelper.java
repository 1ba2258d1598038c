/*
 * Builds the server endpoint URLs used by the app. Each public getter passes one fixed action name
 * to getUrl. getUrl joins its parts and puts getRootUrl in front, which is formatted from
 * HttpConstants.basePath at call time. basePath must therefore be set before any getter is used;
 * if it is empty, the result is only the relative path index.php/Lidaoandroid/ followed by the
 * action. getVersion is separate: it picks a string resource by the stored login type.
 */
package com.bribedor.ld_fastpower.contants;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.myapp.MyApplication;
import com.orhanobut.hawk.Hawk;
import com.vondear.rxtool.RxLogTool;

/**
 * Description:数据上传，获取通用类
 */
public class HttpHelper {
    // app版本号
    public static String code = "1.04";
    /***
     *     /**===============================================变量识别代码=====================================================*
     */
    //按登录类型选择版本
    public static String getVersion() {
        // An unset key reads as 0. Only a value equal to LOGIN_TYPE_FIXER yields center2; the
        // server case and every other value, including one with no matching case, yield center.
        int version = Hawk.get(MyConstants.LOGIN_TYPE_KEY, 0);
        switch (version) {
            case MyConstants.LOGIN_TYPE_SERVER:
                return MyApplication.Companion.getContext().getString(R.string.center);
            case MyConstants.LOGIN_TYPE_FIXER:
                return MyApplication.Companion.getContext().getString(R.string.center2);
            default:
                return MyApplication.Companion.getContext().getString(R.string.center);
        }
    }


    //省级列表请求
    private static final String find_province = "Json_search_sheng";

    /**
     * Example: with basePath "P/", this returns "P/index.php/Lidaoandroid/Json_search_sheng".
     */
    public static String find_province() {
        return getUrl(find_province);
    }
    //市级列表请求
    private static final String find_city = "Json_search_shi";

    public static String find_city() {
        return getUrl(find_city);
    }

    //区县级列表请求
    private static final String find_county = "Json_search_xian";

    public static String find_county() {
        return getUrl(find_county);
    }

    //乡镇级列表请求
    private static final String find_town = "Json_search_zhen";

    public static String find_town() {
        return getUrl(find_town);
    }


    //问题反馈请求
    private static final String feedback = "Json_opinion_feedback";

    public static String feedback() {
        return getUrl(feedback);
    }


    //新闻列表请求
    private static final String newsList = "Json_manageapp";

    public static String getNewsList() {
        return getUrl(newsList);
    }


    //验证码请求
    private static final String bindPhone = "Json_verification_code";

    public static String bindPhone() {
        return getUrl(bindPhone);
    }
    //登录的请求
    private static final String Json_Login = "Json_Login";

    public static String getLogin() {
        return getUrl(Json_Login);
    }

    //首页数量请求
    private static final String Json_List_Num = "Json_Index_Num";

    public static String getNums() {
        return getUrl(Json_List_Num);
    }

    //线路超时处理的请求
    private static final String Json_orderdelay = "Json_orderdelay";

    public static String getdelay() {
        return getUrl(Json_orderdelay);
    }

    //解绑的请求
    private static final String Json_Bind = "Json_setBind";

    public static String getbind() {
        return getUrl(Json_Bind);
    }
    //设置安装工人的请求
    private static final String Json_Install_Oper = "Json_Install_Oper";

    public static String getSetInstall() {
        return getUrl(Json_Install_Oper);
    }
    //获取安装工人
    private static final String Json_getInstall = "Json_Install_person";

    /**
     * Uses the same action as fixer_list below, so getInstalls and getFixer_list return identical
     * URLs.
     */
    public static String getInstalls() {
        return getUrl(Json_getInstall);
    }

    //请求同意拒绝安装
    private static final String Json_OrderOper = "Json_Order_Oper";

    public static String reciveOrder() {
        return getUrl(Json_OrderOper);
    }


    //转派安装的请求
    private static final String Json_transferr_Oper = "Json_transferr_Oper";

    public static String setToOther() {
        return getUrl(Json_transferr_Oper);
    }

    //修改密码
    private static final String Json_UpdatePwd = "Json_EditPass";

    public static String updatePassword() {
        return getUrl(Json_UpdatePwd);
    }

    //查看复核
    private static final String Json_SetInstall = "Json_Personnel";

    public static String getInstaller() {
        return getUrl(Json_SetInstall);
    }

    //添加复核
    private static final String Json_Install = "Json_Add_Install";

    public static String addInstaller() {
        return getUrl(Json_Install);
    }

    //获取留言
    private static final String Json_getNote = "Json_Gain_Message";

    public static String getNotes() {
        return getUrl(Json_getNote);
    }


    //添加留言
    private static final String Json_addNote = "Json_Add_Message ";

    public static String addNotes() {
        return getUrl(Json_addNote);
    }


    //区域管理
    private static final String Json_show_area = "Json_show_area";

    public static String area_manage() {
        return getUrl(Json_show_area);
    }


    //添加区域
    private static final String Json_add_area = "Json_add_area";

    public static String area_add() {
        return getUrl(Json_add_area);
    }


    //删除区域
    private static final String Json_delet_area = "Json_delet_area";

    public static String area_del() {
        return getUrl(Json_delet_area);
    }
    //培训试卷接口

    private static final String Json_paper = "Json_paper";

    public static String Json_paper() {
        return getUrl(Json_paper);
    }
    //在线考试的请求

    private static final String Json_exam = "Json_exam";

    public static String Json_exam() {
        return getUrl(Json_exam);
    }
      //补装工单平台订单列表
    private static final String Json_install_td = "Json_install_td";

    public static String Json_install_td() {
        return getUrl(Json_install_td);
    }
    /***
     *     /**===============================================变量配置地址=====================================================*
     */


    /**
     * 正式地址的拼接
     */

    public static String getUrl(String... params) {
        // Parts are joined with no separator, so getUrl("a", "b") gives root plus "ab". A call
        // with no arguments returns the root alone. Null is returned only when a null array is
        // passed explicitly.
        if (params != null) {
            StringBuffer sBuffer = new StringBuffer();
            for (int i = 0; i < params.length; i++) {
                sBuffer.append(params[i]);
            }
            return getRootUrl() + sBuffer.toString();
        }
        return null;
    }


private static String getRootUrl() {
    // Rebuilt on every call rather than cached, so a change to basePath affects every URL built
    // afterwards. The base path must end with its own separator, because the format adds none.
    String path = String.format("%sindex.php/Lidaoandroid/", HttpConstants.basePath);
    // Logs the full root at debug level on every URL that is built.
    RxLogTool.d("aaaaaaa",path);
    return path;
}

    //线路列表
    private static final String Json_Order_List2 = "linelist";

    /**
     * From here on the actions are short lower-case names rather than the Json_ prefixed ones, but
     * getUrl handles them the same way.
     */
    public static String getOrder_List2() {
        return getUrl(Json_Order_List2);
    }


    //维修人员工单列表
    private static final String fixer_list = "Json_Install_person";

    /**
     * Same action string as Json_getInstall above.
     */
    public static String getFixer_list() {
        return getUrl(fixer_list);
    }

    /**
     * 轨迹地图
     */
    private static final String showMap = "maptrail";

    public static String getShowMap() {
        return getUrl(showMap);
    }

    //工单处理
    private static final String fixer_process_op = "linerecord";

    public static String getFixer_process_op() {
        return getUrl(fixer_process_op);
    }

    //维修人员个人中心
    private static final String fixer_center = "install_personal";

    public static String getFixer_center() {
        return getUrl(fixer_center);
    }

    //维修人员个人中心编辑
    private static final String fixer_center_edit = "install_EditInfo";

    public static String getFixer_center_edit() {
        return getUrl(fixer_center_edit);
    }

    //工单详细
    private static final String Json_Order_detail = "lineinfo";

    public static String getOrder_detail() {
        return getUrl(Json_Order_detail);
    }

    //语音上传和系统消息
    private static final String fixer_upload_audio = "uploadaudio";

    public static String getFixer_upload_audio() {
        return getUrl(fixer_upload_audio);
    }

    //安装工人：申请暂离接口
    private static final String FIXER_PAUSE_ORDER = "exitorder";

    /**
     * Built like every other getter; only the action name differs.
     */
    public static String getFixer_pause_order() {
        return getUrl(FIXER_PAUSE_ORDER);
    }

    //安装工人：查看上传文件接口
    private static final String fixer_getUpload_file = "LookPicOrAudio";

    public static String getFixer_getUpload_file() {
        return getUrl(fixer_getUpload_file);
    }

    //安装工人在线接口
    private static final String FIXER_ONLINE = "Json_Installstate";

    /**
     * The URL reflects basePath at the moment of the call, so a caller that stores the result
     * keeps the old base if basePath changes later.
     */
    public static String getFixerOnLine() {
        return getUrl(FIXER_ONLINE);
    }


}
