/*
 * Home-screen event whose flg tells receivers which payload is filled: a phone string, a message
 * count, a totals bean, a ticket list or an order. Every constructor except the flag-only one sets
 * exactly one of these, and none sets isRefresh.
 */
package com.bribedor.ld_fastpower.event;

import com.bribedor.ld_fastpower.models.bean.Order;

import java.util.ArrayList;

public class HomeMainEvent {
    //记录flag
    public int flg;
    public String phone;
    //消息数量
    public int msgNumber;
    public Order.TotalBean totalBean;
    public ArrayList<Order.Ticket> tickets;
    public Order order;
    //刷新界面
    public boolean isRefresh;

    public HomeMainEvent(int flg) {
        this.flg = flg;
    }

    public HomeMainEvent(int flg, String phone) {
        this.flg = flg;
        this.phone = phone;
    }

    public HomeMainEvent(int flg, int msgNumber) {
        this.flg = flg;
        this.msgNumber = msgNumber;
    }

    public HomeMainEvent(int flg, Order.TotalBean totalBean) {
        this.flg = flg;
        this.totalBean = totalBean;
    }

    public HomeMainEvent(int flg, ArrayList<Order.Ticket> tickets) {
        this.flg = flg;
        this.tickets = tickets;
    }

    public HomeMainEvent(int flg, Order order) {
        this.flg = flg;
        this.order = order;
    }
}
