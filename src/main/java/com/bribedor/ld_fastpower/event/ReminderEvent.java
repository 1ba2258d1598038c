/*
 * Carries a flag and a reminder count, which stays 0 in the one-argument form.
 */
package com.bribedor.ld_fastpower.event;

public class ReminderEvent {

    //ChangeFlag
    public int flag = -1;

    public int reminderSize = 0;

    public ReminderEvent(int flag) {
        this.flag = flag;
    }

    public ReminderEvent(int flag, int msgNumber) {
        this.flag = flag;
        this.reminderSize = msgNumber;
    }
}
