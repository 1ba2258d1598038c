/*
 * Event-bus payload for area selection whose flg tells the receiver which fields are set; each
 * constructor fills only its own subset and leaves the rest null, zero or false. The list adapter
 * sends flg 5 with a group and its position after a group tap, and flg 6 with group, child and
 * both positions after a child tap.
 */
package com.bribedor.ld_fastpower.event;

import com.bribedor.ld_fastpower.models.bean.Area;
import com.bribedor.ld_fastpower.models.bean.AreaIds;
import com.bribedor.ld_fastpower.models.bean.ChildArea;

import java.util.List;

public class AreaEvent {
    public int flg;
    public Area groupBean;
    public ChildArea childBean;
    public AreaIds areaIds;
    /**
     * GroupPosition indexes a group; position is shared by several constructors and holds a child
     * index only in the group-and-child form.
     */
    public int GroupPosition;
    public int position;
    public boolean GroupClick = false;
    public List<ChildArea> results;
    public String pid;
    //选中标识
    public boolean isSel;
    //区域编码、区域ID
    public String area_num;
    public String area_id;

    public AreaEvent(boolean isSel, int type, String area_num, String area_id, int position) {
        this.flg = type;
        this.area_num = area_num;
        this.area_id = area_id;
        this.position = position;
        this.isSel = isSel;
    }

    public AreaEvent(int flg, List<ChildArea> results, String pid, int position) {
        this.flg = flg;
        this.results = results;
        this.pid = pid;
        this.position = position;
    }

    public AreaEvent(int flg) {
        this.flg = flg;
    }

    public AreaEvent(int flg, Area groupBean) {
        this.flg = flg;
        this.groupBean = groupBean;
    }

    public AreaEvent(int flg, Area groupBean, int GroupPosition) {
        this.flg = flg;
        this.groupBean = groupBean;
        this.GroupPosition = GroupPosition;
    }

    public AreaEvent(int flg, Area groupBean, ChildArea childBean, int GroupPosition, int position) {
        this.flg = flg;
        this.groupBean = groupBean;
        this.childBean = childBean;
        this.GroupPosition = GroupPosition;
        this.position = position;
    }

    public AreaEvent(int flg, AreaIds areaIds) {
        this.flg = flg;
        this.areaIds = areaIds;
    }

    public AreaEvent(boolean GroupClick, int flg, boolean isSel, int GroupPosition) {
        this.GroupClick = GroupClick;
        this.flg = flg;
        this.isSel = isSel;
        this.GroupPosition = GroupPosition;
    }
}
