/*
 * Receives calls from page JavaScript through WebView interface methods and turns them into app
 * actions. Order-refusal and close requests are posted as RefuseLabelEvent on the event bus. The
 * read and agreement callbacks store a Hawk flag and finish the hosting screen. One lazily created
 * instance holds the context given to init. hadRead, agreementAgreed and backWindow cast that
 * context to Activity, so init must receive an Activity before the page calls them.
 */
package com.bribedor.ld_fastpower.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.RefuseLabelEvent;
import com.bribedor.ld_fastpower.fixer.FixerMainActivity;
import com.bribedor.ld_fastpower.myokgo.util.MyConvert;
import com.orhanobut.hawk.Hawk;
import com.vondear.rxtool.RxLogTool;

/**
 * js 逻辑的处理类
 */
public class JSKitUtil {
    /**
     * Bound to the looper of the thread that first calls getInstance; refusedOrder and
     * closeMyActivity post through it because WebView calls interface methods on a background
     * thread.
     */
    private Handler mHandler = new Handler();
    private Context mContext;
    private static JSKitUtil instance = null;
    private JSKitUtil() {
    }
    /**
     * Returns the same object on every call, so the context stored by init is shared by every page
     * that uses this bridge.
     */
    public static JSKitUtil getInstance() {
        if (instance == null) {
            synchronized (JSKitUtil.class) {
                if (instance == null) {
                    instance = new JSKitUtil();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        mContext = (context == null) ? context.getApplicationContext() : context;
    }

    @android.webkit.JavascriptInterface
    public void refusedOrder(String cjson) {
        mHandler.post(() -> {
            try {
                RxLogTool.e("拒单json字符串：" +cjson);
                // Expects JSON with sin_bid, sin_bcentent and content; a JSON error is only
                // printed, and no event is posted.
                RefuseLabelEvent data = MyConvert.fromJson(cjson, RefuseLabelEvent.class);
                EventBusUtils.post(new RefuseLabelEvent(data.sin_bid, data.sin_bcentent, data.content));
            } catch (JsonIOException e1) {
                e1.printStackTrace();
            } catch (JsonSyntaxException e1) {
                e1.printStackTrace();
            }
            return;
        });
    }

    @android.webkit.JavascriptInterface
    public void closeMyActivity() {
        mHandler.post(() -> {
            EventBusUtils.post(new RefuseLabelEvent(true));
            return;
        });
    }

    @android.webkit.JavascriptInterface
    public void hadRead() {
        // The flag is saved before FixerMainActivity starts and before this screen finishes.
        Hawk.put("hasRead", true);
        Intent intent = new Intent(mContext.getApplicationContext(), FixerMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        ((Activity)mContext).finish();
    }

    @android.webkit.JavascriptInterface
    public void agreementAgreed() {
        Hawk.put("agreementIdenKey", true);
        ((Activity)mContext).finish();
    }

    @android.webkit.JavascriptInterface
    public void backWindow() {
        ((Activity)mContext).finish();
    }
}
