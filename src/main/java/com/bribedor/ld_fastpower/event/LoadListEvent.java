/*
 * Reports an order-list load: a status code, which is SUCCESS unless the three-argument
 * constructor supplies another, the list index and the loaded orders.
 */
package com.bribedor.ld_fastpower.event;

import com.bribedor.ld_fastpower.models.bean.Order;
import com.shizhefei.task.Code;

import java.util.ArrayList;
import java.util.List;

public class LoadListEvent {
    public Code code = Code.SUCCESS;
    public int index = -1;
    public List<Order> orders = new ArrayList<>();

    public LoadListEvent(int index, List<Order> orders) {
        this.index = index;
        this.orders = orders;
    }

    public LoadListEvent(Code code, int index, List<Order> orders) {
        this.code = code;
        this.index = index;
        this.orders = orders;
    }
}
