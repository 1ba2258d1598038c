package com.bribedor.ld_fastpower.event;

/**
 * Only flag is set by every constructor; phone and checkCode, or pwd and pwd2, stay null
 * depending on which constructor is used.
 */
public class UpdatePhonePwdEvent {

    public String phone;
    public String pwd;
    public String pwd2;
    public int flag;
    public String checkCode;

    public UpdatePhonePwdEvent(int flag, CharSequence checkCode, String phone) {
        this.flag = flag;
        this.checkCode = checkCode.toString();
        this.phone = phone;
    }

    public UpdatePhonePwdEvent(int flag) {
        this.flag = flag;
    }

    public UpdatePhonePwdEvent(int flag, String pwd, String pwd2) {
        this.flag = flag;
        this.pwd = pwd;
        this.pwd2 = pwd2;
    }


}
