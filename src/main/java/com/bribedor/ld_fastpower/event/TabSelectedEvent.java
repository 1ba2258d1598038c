/*
 * Carries a flag plus the tab position to show and the one to hide, all set together.
 */
package com.bribedor.ld_fastpower.event;

public class TabSelectedEvent {
    //changeFlag
    public int flag=-1;
    //选中去显示position
    public int showPosition;
    //隐藏
    public int hidePosition;

    public TabSelectedEvent(int flag,int showPosition,int hidePosition){
        this.flag=flag;
        this.showPosition=showPosition;
        this.hidePosition=hidePosition;
    }

}
