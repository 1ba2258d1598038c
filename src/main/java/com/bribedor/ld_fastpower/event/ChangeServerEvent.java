/*
 * Carries a flag with an order id and a list of installers. orderId defaults to an empty string
 * and isDetail to false, so the one-argument form yields those defaults and a null installers
 * list.
 */
package com.bribedor.ld_fastpower.event;

import com.bribedor.ld_fastpower.models.bean.Installer;

import java.util.ArrayList;

public class ChangeServerEvent {
    //ChangeServerInitFlag
    public int flag = -1;
    public String orderId = "";
    public ArrayList<Installer> installers;
    public boolean isDetail;

    public ChangeServerEvent(int flag) {
        this.flag = flag;
    }

    public ChangeServerEvent(int flag, String order_id, ArrayList<Installer> installers) {
        this.flag = flag;
        this.orderId = order_id;
        this.installers = installers;
    }

    public ChangeServerEvent(int flag, String order_id, ArrayList<Installer> installers, boolean isDetail) {
        this.flag = flag;
        this.orderId = order_id;
        this.installers = installers;
        this.isDetail = isDetail;
    }
}
