package com.bribedor.ld_fastpower.models.bean;

import com.bribedor.ld_fastpower.myokgo.mode.BaseBean;

import java.util.ArrayList;

/**
 * A key/value row. Timed rows also carry a duration (time) with its start and end, and emptyTime
 * marks a row whose end is still open (it keeps counting). Tag rows can hold child tags, where
 * emptyTime marks a child as picked.
 */
public class KVItem extends BaseBean {

    private String key;
    private String value;
    private long time;
    private long startTime;
    private long endTime;
    private boolean emptyTime;
    private ArrayList<KVItem> childTag;

    public KVItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public KVItem(String key, long time) {
        this.key = key;
        this.time = time;
    }

    public KVItem(String key, String value, long time) {
        this.key = key;
        this.value = value;
        this.time = time;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public long getTime() {
        return time;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isEmptyTime() {
        return emptyTime;
    }

    public void setEmptyTime(boolean emptyTime) {
        this.emptyTime = emptyTime;
    }

    public ArrayList<KVItem> getChildTag() {
        return childTag;
    }

    public void setChildTag(ArrayList<KVItem> childTag) {
        this.childTag = childTag;
    }

    @Override
    public String toString() {
        return "KVItem{key='" + key + "', value='" + value + "', time=" + time + "}";
    }
}
