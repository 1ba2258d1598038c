/*
 * Holds one integer flag that receivers read when handling a close.
 */
package com.bribedor.ld_fastpower.event;

public class CloseActivityEvent {

    //关闭标识
    public int flag;

    public CloseActivityEvent(int flag) {
        this.flag = flag;
    }

}
