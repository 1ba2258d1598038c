/*
 * Carries a single integer loading flag given to its constructor.
 */
package com.bribedor.ld_fastpower.event;

public class LoadingEvent {
    public int loadingFlag = -1;

    public LoadingEvent(int flag) {
        this.loadingFlag = flag;
    }
}
