// Plain stand-in for JPush (cn.jpush.android.service.JPushMessageReceiver), written from this app's
// calls. The app subclasses it and declares the subclass in the manifest with the action
// "cn.jpush.android.intent.RECEIVE_MESSAGE"; the stand-in JPushInterface broadcasts each tag/alias
// result with that action, and onReceive hands it to the matching callback on the main thread.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        JPushMessage message = new JPushMessage();
        message.setSequence(intent.getIntExtra(JPushInterface.STANDIN_EXTRA_SEQUENCE, 0));
        message.setErrorCode(intent.getIntExtra(JPushInterface.STANDIN_EXTRA_ERROR_CODE, 0));
        message.setAlias(intent.getStringExtra(JPushInterface.STANDIN_EXTRA_ALIAS));
        ArrayList<String> tags = intent.getStringArrayListExtra(JPushInterface.STANDIN_EXTRA_TAGS);
        if (tags != null) {
            message.setTags(new LinkedHashSet<>(tags));
        }
        message.setCheckTag(intent.getStringExtra(JPushInterface.STANDIN_EXTRA_CHECK_TAG));
        message.setTagCheckStateResult(intent.getBooleanExtra(JPushInterface.STANDIN_EXTRA_CHECK_STATE, false));
        switch (intent.getIntExtra(JPushInterface.STANDIN_EXTRA_KIND, 0)) {
            case JPushInterface.STANDIN_KIND_ALIAS:
                onAliasOperatorResult(context, message);
                break;
            case JPushInterface.STANDIN_KIND_TAG:
                onTagOperatorResult(context, message);
                break;
            case JPushInterface.STANDIN_KIND_CHECK_TAG:
                onCheckTagOperatorResult(context, message);
                break;
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
