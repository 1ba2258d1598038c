/*
 * Carries a flag and an isPush switch, which stays false in the one-argument form.
 */
package com.bribedor.ld_fastpower.event;

public class PushMsgEvent {
    public int flg;

    public boolean isPush = false;

    public PushMsgEvent(int flbg) {
        this.flg = flbg;
    }

    public PushMsgEvent(int flbg, boolean isPush) {
        this.flg = flbg;
        this.isPush = isPush;
    }
}
