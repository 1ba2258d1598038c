/*
 * Pairs an integer flag with a result string for a receiver.
 */
package com.bribedor.ld_fastpower.event;

public class PickEvent {
    //pickEvent_flg
    public int flag = -1;
    public String result;

    public PickEvent(int flag, String result) {
        this.flag = flag;
        this.result = result;
    }
}
