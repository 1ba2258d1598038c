// Plain stand-in for AMap search (com.amap.api.services.core.AMapException), written from this
// app's calls: the result codes the search callbacks hand back.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** Given when a query lacks a point or text it needs. */
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;

    public AMapException(String message) {
        super(message);
    }
}
