package com.bribedor.ld_fastpower.models.bean;

import com.bribedor.ld_fastpower.myokgo.mode.BaseBean;

/**
 * One entry of the verification-code reply: the code sent, the phone and the account it belongs
 * to. A verified code is reported with only the reply's description, kept in code.
 */
public class BindPhone extends BaseBean {

    private String code;
    private String phone;
    private String admin_id;

    public BindPhone() {
    }

    public BindPhone(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getPhone() {
        return phone;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    @Override
    public String toString() {
        return "BindPhone{code='" + code + "', phone='" + phone + "', admin_id='" + admin_id + "'}";
    }
}
