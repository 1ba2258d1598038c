/*
 * Carries a flag plus either an error code or a user name; errorCode stays -1 when the name
 * constructor is used.
 */
package com.bribedor.ld_fastpower.event;

public class AliasEvent {
    public int flag;
    public int errorCode = -1;
    public String userName;
    public Integer userId;

    public AliasEvent(int flag, int code) {
        this.flag = flag;
        this.errorCode = code;
    }

    public AliasEvent(int flag, String username) {
        this.flag = flag;
        this.userName = username;
    }
}
