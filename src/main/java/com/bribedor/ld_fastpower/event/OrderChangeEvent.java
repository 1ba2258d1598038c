/*
 * Carries a change type and an isDetail flag, which stays false in the one-argument form.
 */
package com.bribedor.ld_fastpower.event;

public class OrderChangeEvent {
    public int type;
    public boolean isDetail;

    public OrderChangeEvent(int type) {
        this.type = type;
    }

    public OrderChangeEvent(int type, boolean isDetail) {
        this.type = type;
        this.isDetail = isDetail;
    }
}
