/*
 * Carries one boolean, isMore, for receivers handling further loading.
 */
package com.bribedor.ld_fastpower.event;

public class LoadMoreEvent {
    public boolean isMore;

    public LoadMoreEvent(boolean isMore) {
        this.isMore = isMore;
    }
}
