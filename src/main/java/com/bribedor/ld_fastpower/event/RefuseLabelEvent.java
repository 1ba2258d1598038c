/*
 * Carries either three label strings (id, text and content) or an isCloseActivity switch. The
 * constructors never mix them, so a close event has null strings and a label event has
 * isCloseActivity false.
 */
package com.bribedor.ld_fastpower.event;

public class RefuseLabelEvent {
    public String sin_bid;
    public String sin_bcentent;
    public String content;
    //isCloseActivity
    public boolean isCloseActivity = false;

    public RefuseLabelEvent(String sin_bid, String sin_bcentent, String content) {
        this.sin_bid = sin_bid;
        this.sin_bcentent = sin_bcentent;
        this.content = content;
    }

    public RefuseLabelEvent(boolean isCloseActivity) {
        this.isCloseActivity = isCloseActivity;
    }

    /**
     * Lists all four fields for logging and prints null for unset strings.
     */
    @Override
    public String toString() {
        return "RefuseLabelEvent{" +
                "sin_bid='" + sin_bid + '\'' +
                ", sin_bcentent='" + sin_bcentent + '\'' +
                ", content='" + content + '\'' +
                ", isCloseActivity=" + isCloseActivity +
                '}';
    }
}
