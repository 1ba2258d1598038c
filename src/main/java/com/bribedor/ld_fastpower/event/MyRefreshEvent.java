/*
 * Carries a single integer refresh flag given to its constructor.
 */
package com.bribedor.ld_fastpower.event;

public class MyRefreshEvent {

    public int flag = -1;

    public MyRefreshEvent(int flag) {
        this.flag = flag;
    }
}
