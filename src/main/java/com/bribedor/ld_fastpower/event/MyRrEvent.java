/*
 * Pairs a result string with a FindQrActivity instance, so a receiver gets both together.
 */
package com.bribedor.ld_fastpower.event;

import com.bribedor.ld_fastpower.fixer.FindQrActivity;

public class MyRrEvent {
    public String result;
    public FindQrActivity qrActivity;

    public MyRrEvent(FindQrActivity activity, String result) {
        this.result = result;
        this.qrActivity = activity;
    }
}
