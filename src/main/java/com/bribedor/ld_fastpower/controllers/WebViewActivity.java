/*
 * Shows one of several web pages in a WebView, chosen by the intent's "type" extra, under a title
 * bar whose back action steps back through web history before it finishes the screen. Page setup
 * waits for the first onResume and is skipped on later resumes. For the refuse-label page, the
 * subscriber methods handle the rest: RefuseLabelEvent either closes the screen or submits a
 * refusal through ReciveOrderTask while a loading dialog shows, and OrderChangeEvent hides that
 * dialog and, on success, closes this screen and the fixer order detail screen.
 */
package com.bribedor.ld_fastpower.controllers;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadSir;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.baseActivity.BaseWebActivity;
import com.bribedor.ld_fastpower.contants.HttpConstants;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.event.OrderChangeEvent;
import com.bribedor.ld_fastpower.event.RefuseLabelEvent;
import com.bribedor.ld_fastpower.fixer.FixerOrderDetailActivity;
import com.bribedor.ld_fastpower.loading.LoadingDialog;
import com.bribedor.ld_fastpower.models.task.ReciveOrderTask;
import com.bribedor.ld_fastpower.myViews.TitleBar;
import com.bribedor.ld_fastpower.util.MyImmerBarUtil;
import com.bribedor.ld_fastpower.util.TitleUtils;
import com.bribedor.ld_fastpower.view.task.ReciveOrderCallback;
import com.lzy.okgo.model.HttpParams;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.shizhefei.task.TaskHelper;
import com.vondear.rxtool.RxActivityTool;

import org.greenrobot.eventbus.Subscribe;

public class WebViewActivity extends BaseWebActivity {

    private String TAG = getClass().getSimpleName();
    @BindView(R.id.web)
    WebView webView;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    LoadingDialog loadingDialog;
    private Activity mContext;
    /**
     * Created on the first refusal submission and reused for later ones; destroyed in onDestroy.
     */
    private TaskHelper<Object> reciveOrderHelper;


    /**
     * An empty path means initValue has not run yet; onResume uses this check so the page is not
     * reloaded when the screen returns to the foreground.
     */
    String path = "";
    /**
     * Appended to path when loading; initValue resets it to "" before the switch, so the loaded
     * URL is path alone.
     */
    String id = "";

    /**
     * Filled only for the refuse-label page and sent as the "id" parameter of the refusal request.
     */
    String orderId = "";

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        MyImmerBarUtil.INSTANCE.init(mImmersionBar, R.id.status_bar_view, findViewById(R.id.toolbar), getResources().getColor(R.color.yellow));
    }

    /**
     * Read only for the refuse-label page and passed on to ReciveOrderCallback.
     */
    boolean isDetail = false;

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected int setLayoutId() {
        return R.layout.notice_datail_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        loadingDialog = new LoadingDialog(this, false);

        mContext = this;
    }


    /**
     * initValue runs on the first resume (the quiz page reads mUser, which onResume loads); later
     * returns to the foreground keep the page and its web history.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (path.isEmpty()) {
            initValue();
        }
    }

    private void initValue() {
        // Runs before the loadUrl call at the end of this method, so the web view is set up before
        // any page loads.
        initWebView(webView, loadingDialog);
        // Default page, kept when the type matches no case, e.g. when the "type" extra is absent
        // and getIntExtra returns 0.
        path = HttpConstants.basePath + getResources().getString(R.string.news_tip1_path);

        int type = getIntent().getIntExtra("type", 0);
        // Stored agreement flag, false when never saved; only the read-paper case uses it.
        boolean agreed = Hawk.get("agreementIdenKey", false);
        id = "";
        switch (type) {
            case MyConstants.WEB_TYPE_USE_HELP:
                TitleUtils.INSTANCE.initTitle(mContext, titleBar, "查看消息通知设置", 0);
                path = HttpConstants.basePath + getResources().getString(R.string.use_helper_path);
                // Only the use-help page registers the web view with LoadSir, and its reload
                // listener is empty, so a reload tap runs no code here.
                mBaseLoadService = LoadSir.getDefault().register(webView, new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {

                    }
                });
                break;
            case MyConstants.WEB_TYPE_SERVICE:
                TitleUtils.INSTANCE.initTitle(mContext, titleBar, "服务流程(图文)", 0);
                path = HttpConstants.basePath + getResources().getString(R.string.service_path);
                break;

            // Same title as the plain service page, but the back button is hidden and the fixer
            // variant of the page is loaded.
            case MyConstants.WEB_TYPE_SERVICE_SOURCE:
                titleBar.setLeftVisible(false);
                TitleUtils.INSTANCE.initTitle(mContext, titleBar, "服务流程(图文)", 0);
                path = HttpConstants.basePath + getResources().getString(R.string.service_path_fixer);
                break;

            case MyConstants.WEB_TYPE_SERVICE_VIDEO:
                TitleUtils.INSTANCE.initTitle(mContext, titleBar, "服务流程(视频)", 0);
                path = MyConstants.getInstance().mVideoUrl;
                break;

            case MyConstants.WEB_TYPE_UOLOAD_HELP:
                TitleUtils.INSTANCE.initTitle(mContext, titleBar, "上传说明", 0);
                path = HttpConstants.basePath + getResources().getString(R.string.upload_help);
                break;

            case MyConstants.WEB_TYPE_ANSWER_Q:
                TitleUtils.INSTANCE.initTitle(mContext, titleBar, "答题测试", 0);
                // The format joins the two query parameters with '@', then every '@' in the whole
                // string becomes '&'; e.g. id 7 and code ab give "...install_id=7&code=ab". mUser
                // must already be loaded, which is why this runs from onResume.
                path = String.format("%sinstall_id=%s@code=%s", HttpConstants.basePath + getResources().getString(R.string.answer_questions), mUser.getId(), mUser.getAdmin_acc()).replace("@", "&");
                break;
            case MyConstants.WEB_TYPE_REFUSE_LABEL:
                TitleUtils.INSTANCE.initTitle(mContext, titleBar, "拒单反馈", 0);
                path = HttpConstants.basePath + getResources().getString(R.string.refuse_label);
                orderId = getIntent().getStringExtra(MyConstants.getInstance().WEB_TYPE_REFUSE_ODER_ID);
                isDetail = getIntent().getBooleanExtra("isDetail", false);
                break;

            case MyConstants.WEB_TYPE_READ_PAPER:
                titleBar.setLeftVisible(agreed);
                // Not yet agreed appends "=1" and hides the back button; once agreed it appends
                // "=2" and shows it.
                path = HttpConstants.basePath + getResources().getString(R.string.agreement_page_path) + (agreed ? "=2" : "=1");
                TitleUtils.INSTANCE.initTitle(mContext, titleBar, "协议书", 0);
                break;
        }

        // Title bar back uses the same rule as onBackPressedSupport: go back a web page if
        // possible, otherwise finish.
        titleBar.setLeftClickListener(v -> {

            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }


        });

        Logger.d("uri------>" + path + id);

        webView.loadUrl(path + id);

    }

    @Subscribe
    public void onRefuseLabelEvent(RefuseLabelEvent event) {
        // A close request just finishes. Otherwise the refusal is posted with type "2" and the
        // stored orderId. The loading dialog started here is stopped only by onOrderChangeEvent.
        if (event.isCloseActivity) {
            finish();
        } else {
            if (reciveOrderHelper == null) {
                reciveOrderHelper = new TaskHelper<>();
            }
            HttpParams params = new HttpParams();
            params.put("sin_bid", event.sin_bid);
            params.put("sin_bcentent", event.sin_bcentent);
            params.put("content", event.content);
            params.put("type", "2");
            params.put("id", orderId);
            loadingDialog.startProgressDialog(loadingDialog);
            reciveOrderHelper.execute(new ReciveOrderTask(this, params), new ReciveOrderCallback(2, this, null, isDetail));
        }

    }

    @Subscribe
    public void onOrderChangeEvent(OrderChangeEvent event) {
        switch (event.type) {
            // On success, WebViewActivity and FixerOrderDetailActivity are both closed through
            // RxActivityTool, so the user does not land back on the refused order's detail.
            case MyConstants.SERVER_CHANGE_FINISH2:
                loadingDialog.stopProgressDialog(loadingDialog);
                RxActivityTool.finishActivity(WebViewActivity.class);
                RxActivityTool.finishActivity(FixerOrderDetailActivity.class);
                break;
            // Error and failure only hide the dialog, so the page stays open for another attempt.
            case MyConstants.SERVER_CHANGE_FINISH_ERROR:
                loadingDialog.stopProgressDialog(loadingDialog);
                break;
            case MyConstants.SERVER_CHANGE_FAIL:
                loadingDialog.stopProgressDialog(loadingDialog);
                break;
        }
    }

    @Override
    public void onBackPressedSupport() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressedSupport();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is released after super.onDestroy; clearFormData first drops any saved form
        // data it holds.
        if (webView != null) {
            webView.clearFormData();
            webView.destroy();
        }
        if (reciveOrderHelper != null) {
            reciveOrderHelper.destroy();
        }

        System.gc();

    }


}
