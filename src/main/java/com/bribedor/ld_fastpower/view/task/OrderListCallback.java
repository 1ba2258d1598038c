/*
 * Forwards the outcome of an order-list task to event bus subscribers as a LoadListEvent that
 * carries the result code, the index given at construction and the returned list; it does nothing
 * when the task starts or reports progress.
 */
package com.bribedor.ld_fastpower.view.task;

import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.LoadListEvent;
import com.bribedor.ld_fastpower.models.bean.Order;
import com.orhanobut.logger.Logger;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;

import java.util.List;

public class OrderListCallback implements ICallback<List<Order>> {

    /**
     * Passed back unchanged in each event, so the receiver can tell which list the result belongs
     * to.
     */
    public int index = -1;

    public OrderListCallback(int index) {
        this.index = index;
    }

    @Override
    public void onPreExecute(Object params) {

    }

    @Override
    public void onProgress(Object params, int percent, long current, long max, Object ex) {

    }

    @Override
    public void onPostExecute(Object params, Code code, Exception e, List<Order> s) {
        Logger.d("获取数据" + code);
        // Posted for every code, success or not, with no filtering here.
        EventBusUtils.post(new LoadListEvent(code, index, s));
    }
}
