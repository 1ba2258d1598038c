/*
 * A plain Serializable holder. The empty constructor lets a JSON mapper fill the fields, the
 * three-argument constructor builds a reply directly, and the accessors pass values through
 * unchanged.
 */
package com.bribedor.ld_fastpower.httpTool.Model;

import java.io.Serializable;

/**
 * Reply envelope read by the OkHttpFinal path: {"state": int, "data": any, "desecption": string}.
 */
public class BaseApiResponse implements Serializable {

    private int state;
    /**
     * Typed as Object, so it keeps whatever shape the parser produced; callers convert it to a
     * concrete type themselves.
     */
    private Object data;
    private String desecption;

    public BaseApiResponse() {
    }

    public BaseApiResponse(int state, Object data, String desecption) {
        this.state = state;
        this.data = data;
        this.desecption = desecption;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getDesecption() {
        return desecption;
    }

    public void setDesecption(String desecption) {
        this.desecption = desecption;
    }

    @Override
    public String toString() {
        return "BaseApiResponse{state=" + state + ", data=" + data + ", desecption='" + desecption + "'}";
    }
}
