/*
 * Shows a white-paper web page and, when opened with type "1", offers buttons to close it or to
 * agree. onCreate binds the views, creates the loading dialog and task helper, and sets up the
 * WebView through the base class. initValue then sets the title, the button row and the click
 * handlers, and loads the page last. Agreeing runs AgreeBookTask for the current user's id. Its
 * result callback closes the screen on success or shows the server's message.
 */
package com.bribedor.ld_fastpower.controllers;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.bribedor.ld_fastpower.Inteface.IResCallBack;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.baseActivity.BaseWebActivity;
import com.bribedor.ld_fastpower.contants.HttpConstants;
import com.bribedor.ld_fastpower.loading.LoadingDialog;
import com.bribedor.ld_fastpower.models.task.AgreeBookTask;
import com.bribedor.ld_fastpower.myViews.TitleBar;
import com.bribedor.ld_fastpower.myokgo.mode.IResponse;
import com.bribedor.ld_fastpower.util.TitleUtils;
import com.bribedor.ld_fastpower.view.task.AgreeBookCallback;
import com.lzy.okgo.model.Response;
import com.shizhefei.task.TaskHelper;
import com.vondear.rxtool.view.RxToast;

import java.util.concurrent.TimeUnit;

public class ServiceBookActivity extends BaseWebActivity  {
    private Context mContext;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.web)
    WebView webView;
    @BindView(R.id.close_btn)
    Button close_btn;
    @BindView(R.id.ok_btn)
    Button ok_btn;
    @BindView(R.id.service_ll)
    LinearLayout service_ll;
    LoadingDialog loadingDialog;

    private TaskHelper agreeBookHelper;

    /**
     * The default "2" is always overwritten in initValue by the intent extra, which is null when
     * the extra is missing.
     */
    String type = "2";

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
    String path = "";


    @Override
    protected int setLayoutId() {
        return R.layout.service_book_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this, false);
        agreeBookHelper = new TaskHelper();
        // The WebView is configured here before initValue calls loadUrl, so the settings apply to
        // the first page load.
        initWebView(webView, loadingDialog);
        initValue();
    }

    private void initValue() {
        path = HttpConstants.basePath + "index.php?s=/Newsrelease/index/app_type/5";
        type  = getIntent().getStringExtra("type");
        TitleUtils.INSTANCE.initTitle(mContext, titleBar, "服务商白皮书" , 0);
        titleBar.setLeftVisible(false);
        // A null or any other type hides the close and agree buttons, leaving the page read-only.
        if ("1".equals(type)) {
            service_ll.setVisibility(View.VISIBLE);
        } else {
            service_ll.setVisibility(View.GONE);
        }
        close_btn.setOnClickListener(view -> finish());
        // throttleFirst passes one tap per 1000 ms, so quick repeated taps send a single agree
        // request.
        RxView.clicks(ok_btn)
              .throttleFirst(1000, TimeUnit.MILLISECONDS)
              .subscribe(o -> {
            RxToast.info("请稍后");
            // mUser is not declared here, so it comes from BaseWebActivity. Its id is sent as a
            // string.
            agreeBookHelper.execute(new AgreeBookTask(mContext, mUser.getId().toString(), new IResCallBack(){
                @Override
                public void onResults(Response<IResponse> response, boolean success) {
                    if (success) {
                        finish();
                    }
                    else {
                        // Adding the body text to "" turns a null message into the text "null"
                        // instead of failing.
                        RxToast.error("" + response.body().desecption);
                    }
                }
            }), new AgreeBookCallback(ServiceBookActivity.this));
        });
        webView.loadUrl(path);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the task helper created in onCreate.
        agreeBookHelper.destroy();
        System.gc();
    }
}
