/*
 * Carries a single integer flag given to its constructor.
 */
package com.bribedor.ld_fastpower.event;

public class ServerEvent {
    public int flag=-1;

    public ServerEvent(int flag){
        this.flag=flag;
    }
}
