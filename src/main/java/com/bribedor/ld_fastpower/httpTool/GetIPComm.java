/*
 * Asks IPManager for the local InetAddress and returns its host address text; the context argument
 * is not read.
 */
package com.bribedor.ld_fastpower.httpTool;

import android.content.Context;

import com.bribedor.ld_fastpower.myokgo.IPManager;

import java.net.InetAddress;

/**
 * The device's own IP address, sent with the OkHttpFinal requests.
 */
public class GetIPComm {

    private GetIPComm() {
    }

    public static String getIPAddress(Context context) {
        InetAddress address = IPManager.getInstance().getLocalAddress();
        if (address != null && address.getHostAddress() != null) {
            return address.getHostAddress();
        }
        // Returned when there is no local address or it gives no host text.
        return "192.168.1.1";
    }
}
