/*
 * Base for web-page screens: onCreate runs all BaseActivity setup and then calls
 * initEasyPermissions. initWebView configures a WebView with JavaScript and DOM storage on and
 * caching, file access and zoom off, then shows the loading dialog. The dialog is closed, and the
 * load service is told of success, when the page finishes. JSKitUtil is exposed to page scripts
 * under the name andjs.
 */
package com.bribedor.ld_fastpower.baseActivity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bribedor.ld_fastpower.js.JSKitUtil;
import com.bribedor.ld_fastpower.loading.LoadingDialog;
import com.bribedor.ld_fastpower.myokgo.PostUtil;
import com.orhanobut.logger.Logger;

public class BaseWebActivity extends BaseActivity {

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return 0;
    }




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initEasyPermissions();


    }

    /**
     * 进来页面就设置webivew
     */
    protected void initWebView(WebView mWebView, LoadingDialog loadingDialog) {
        //声明WebSettings子类
        WebSettings webSettings = mWebView.getSettings();

        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setAllowFileAccess(false); //禁止访问文件
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //关闭webview中缓存
        webSettings.setDatabaseEnabled(false); //关闭 database storage API 功能
        webSettings.setAppCacheEnabled(false);//关闭 Application Caches 功能
        webSettings.setDomStorageEnabled(true);//开启 DOM storage API 功能
        webSettings.setSupportZoom(false);//不支持缩放
        webSettings.setBuiltInZoomControls(false); //设置是否显示缩放按钮
        // setMixedContentMode only exists from Lollipop on, so older devices skip it and keep
        // their default handling of http content on https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Network images load from KitKat on and are blocked on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setBlockNetworkImage(false);

        } else {
            webSettings.setBlockNetworkImage(true);


        }
        // The dialog is shown before any page is loaded; the caller loads the URL after this
        // method and must pass a non-null dialog.
        loadingDialog.startProgressDialog(loadingDialog);

        mWebView.setWebChromeClient(new WebChromeClient() {
            //载入进度改变
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebView progress runs 0 to 100 while the activity progress range is 0 to 10000,
                // so 50 becomes 5000.
                setProgress(newProgress * 100);
                if (newProgress == 100) {

                        Logger.d("aaaaaaaaaaaa" + newProgress);

                }
            }


        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The isShowing check keeps later onPageFinished calls, such as after redirects,
                // from stopping the dialog twice.
                if (loadingDialog.isShowing()) {

                    loadingDialog.stopProgressDialog(loadingDialog);
                }
                PostUtil.postSuccessDelayed(mBaseLoadService);
            }

        });
        JSKitUtil mJSKitUtil = JSKitUtil.getInstance();
        mJSKitUtil.init(this);

        // Page scripts reach the JSKitUtil instance as andjs; this depends on JavaScript having
        // been enabled above.
        mWebView.addJavascriptInterface(mJSKitUtil, "andjs");
    }
}
