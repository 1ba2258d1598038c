/*
 * Carries a change flag, -1 by default, and optionally a list of installers; the one-argument form
 * leaves installers null.
 */
package com.bribedor.ld_fastpower.event;

import com.bribedor.ld_fastpower.models.bean.Installer;

import java.util.ArrayList;

public class ChangeFixerEvent {
    //changeFlag
    public int flag = -1;
    public ArrayList<Installer> installers;

    public ChangeFixerEvent(int flag) {
        this.flag = flag;
    }

    public ChangeFixerEvent(int flag, ArrayList<Installer> installers) {
        this.flag = flag;
        this.installers = installers;
    }
}
