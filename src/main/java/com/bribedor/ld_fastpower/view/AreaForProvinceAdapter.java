/*
 * Shows a list of Area items and turns a tap on a row's go view into an AreaEvent of type 1 that
 * carries the area's id (as the province id), number and name. notifyDataChanged clears on
 * refresh, appends the page, logs both sizes and redraws. Unlike the city adapter, it posts no
 * event for an empty first page.
 */
package com.bribedor.ld_fastpower.view;

import android.content.Context;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.event.AreaEvent;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.models.bean.Area;
import com.bribedor.ld_fastpower.models.bean.AreaIds;
import com.bribedor.ld_fastpower.superAdapter.SuperAdapter;
import com.bribedor.ld_fastpower.superAdapter.internal.SuperViewHolder;
import com.orhanobut.logger.Logger;
import com.shizhefei.mvc.IDataAdapter;

import java.util.List;

public class AreaForProvinceAdapter extends SuperAdapter<Area> implements IDataAdapter<List<Area>> {
    private final String TAG = getClass().getSimpleName();
    /**
     * A new object is made on each tap, so it reflects only the province tapped last.
     */
    AreaIds areaIds;

    public AreaForProvinceAdapter(Context context, List<Area> objects, int layoutResId){
        super(context, objects, layoutResId);
    }

    @Override
    public void notifyDataChanged(List<Area> data, boolean isRefresh) {
        if (isRefresh) {
            clear();
        }
        // Appended after any clear, so paging without refresh grows the list.
        addAll(data);
        Logger.d("sizeadapter---" + data.size() + "----" + getData().size());
        notifyDataSetChanged();
    }

    @Override
    public List<Area> getData() {
        return getList();
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, Area item) {
        holder.setText(R.id.tv_desc, item.getReg_name());
        holder.setOnClickListener(R.id.ll_go, v -> {
            areaIds = new AreaIds();
            // The province id goes into AreaIds. Together with event type 1, this marks the choice
            // as a province rather than a city.
            areaIds.setProvinceId(item.getReg_id());
            areaIds.setReg_num(item.getReg_num());
            areaIds.setReg_name(item.getReg_name());
            EventBusUtils.post(new AreaEvent(1, areaIds));
        });
    }
}
