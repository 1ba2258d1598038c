package com.bribedor.ld_fastpower.httpTool;

/**
 * Receives HttpTool results. Every method is an empty default, so callers override only what they
 * use.
 */
public class CallBack<T> {
    /**
     * 状态消息 用于所有Resorces返回!-> 只是状态不包含数据
     *
     * @param state
     * @param desecption
     * @param isNetworkState
     */
    public void callBackState(int state, String desecption, boolean isNetworkState) {

    }

    /**
     * 数据
     *
     * @param t
     * @param desecption
     * @param state
     * @param isNetworkState
     */
    public void callAllResorces(T t, String desecption, int state, boolean isNetworkState) {

    }

    /**
     * 数据
     *
     * @param t
     */
    public void callObject(Object t) {

    }

    /**
     * 数据
     *
     * @param t
     * @param isNetworkState
     */
    public void callResourcesObj(T t, boolean isNetworkState) {
    }
}
