/*
 * Listens for connectivity-change broadcasts, shows a toast when a network connects or is lost,
 * and reports the result to the single static INetWorkChange listener if one is set.
 */
package com.bribedor.ld_fastpower.httpTool.NetReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vondear.rxtool.RxLogTool;
import com.vondear.rxtool.view.RxToast;

public class NetBroadcastReceiver extends BroadcastReceiver {
    private NetworkInfo info;
    private ConnectivityManager connectivityManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // Broadcasts with any other action are ignored.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            RxLogTool.i("AAA", "网络状态已经改变");
            boolean netWorkState = false;
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            info = connectivityManager.getActiveNetworkInfo();
            // The state is true only when an active network exists and is available. No active
            // network counts as lost.
            if (info != null && info.isAvailable()) {
                String name = info.getTypeName();
                RxLogTool.i("AAA", "当前网络名称：" + name);
                RxToast.success(name+"已连接");
                netWorkState = true;
            } else {
                RxLogTool.i("AAA", "没有可用网络");
                RxToast.warning("网络已失去连接");
            }
            if (iNetWorkChange != null) {
                iNetWorkChange.onChange(netWorkState);
            }
        }
    }

    /**
     * A single static slot: assigning a listener replaces the previous one, and while it is null
     * changes are only toasted and logged.
     */
    public static INetWorkChange iNetWorkChange;

    // 实现此方法进行网络监听，需要配合NetBroadcastReceiver
    public interface INetWorkChange {
        void onChange(boolean isActionNetWork);
    }

}
