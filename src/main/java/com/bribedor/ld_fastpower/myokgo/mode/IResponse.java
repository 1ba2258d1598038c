package com.bribedor.ld_fastpower.myokgo.mode;

import java.io.Serializable;

/**
 * Reply envelope of the backend: {"state": int, "desecption": string, "data": any}. The IP lookup
 * answers with "code" and the plate OCR with "ErrorCode" and "Plate", so those share this class.
 * Fields are public because the callers read and write them directly.
 */
public class IResponse<T> implements Serializable {

    public int state;
    public String desecption;
    public T data;
    /** IP lookup: 0 means success. */
    public int code;
    /** Plate OCR result code. */
    public String ErrorCode;
    /** Plate OCR result. */
    public Object Plate;

    public IResponse() {
    }

    public IResponse(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "IResponse{state=" + state + ", desecption='" + desecption + "', data=" + data
                + ", code=" + code + ", ErrorCode='" + ErrorCode + "', Plate=" + Plate + "}";
    }
}
