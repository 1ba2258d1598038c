/*
 * Carries order search criteria (phone, order number or user name, start and end times, order
 * type) or else a View. The six-argument form sets every criterion; the View form leaves them at
 * their defaults: index "-1", empty strings and order type "1".
 */
package com.bribedor.ld_fastpower.event;

import android.view.View;

public class SearchEvent {
    public View view;
    public String mIndex="-1";
    //电话搜索
    public String phone="";
    //订单编号/用户名搜索
    public String userNameOrNum="";
    //起始时间
    public String startTime="";
    //终止时间
    public String endTime="";
    public String orderType="1";

    public SearchEvent(String mIndex, String phone, String userNameOrNum, String startTime, String endTime,String orderType) {
        this.mIndex = mIndex;
        this.phone = phone;
        this.userNameOrNum = userNameOrNum;
        this.startTime = startTime;
        this.endTime = endTime;
        this.orderType=orderType;
    }

    public SearchEvent(View view) {
        this.view = view;
    }

    /**
     * Includes the view alongside every criterion, so both constructor forms print fully.
     */
    @Override
    public String toString() {
        return "SearchEvent{" +
                "mIndex='" + mIndex + '\'' +
                ", phone='" + phone + '\'' +
                ", userNameOrNum='" + userNameOrNum + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", orderType='" + orderType + '\'' +
                ", view=" + view +
                '}';
    }
}
