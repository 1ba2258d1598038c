/*
 * Carries a login flag and optionally a class object; the one-argument form leaves currentClass
 * null.
 */
package com.bribedor.ld_fastpower.event;

public class LoginEvent {
    public int flag;

    public Class<?> currentClass;

    public LoginEvent(int flag) {
        this.flag = flag;
    }

    public LoginEvent(int flag, Class<?> currentClass) {
        this.flag = flag;
        this.currentClass = currentClass;
    }
}
