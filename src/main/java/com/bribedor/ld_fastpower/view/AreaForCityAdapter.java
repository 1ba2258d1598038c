/*
 * Shows a list of Area items and turns a tap on a row's go view into an AreaEvent of type 2 that
 * carries the tapped area's id (as the city id), number and name. Pages arrive through
 * notifyDataChanged. A refresh clears the list before the page is appended, and any other call
 * extends the current list.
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

public class AreaForCityAdapter extends SuperAdapter<Area> implements IDataAdapter<List<Area>> {
    private final String TAG = getClass().getSimpleName();
    /**
     * Rebuilt on every tap and then posted, so it only ever holds the city chosen last. This class
     * writes it but never reads it.
     */
    AreaIds areaIds;

    public AreaForCityAdapter(Context context, List<Area> objects, int layoutResId){
        super(context, objects, layoutResId);
    }

    @Override
    public void notifyDataChanged(List<Area> data, boolean isRefresh) {
        if (isRefresh) {
            clear();
        }

        // An empty or missing first page also posts AreaEvent type 12. The adapter is still
        // updated after the event.
        if (isRefresh && (data == null || data.size()<1)){
            EventBusUtils.post(new AreaEvent(12));
        }
        // Appended after any clear, so a non-refresh call adds the page below the rows already
        // shown.
        addAll(data);
        // Null-safe like the empty-page check above, so the log line still prints 0 when data is
        // null.
        Logger.d("sizeadapter---" + (data == null ? 0 : data.size()) + "----" + getData().size());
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
            // Only the city id is set here. The province adapter fills provinceId instead, so the
            // event type and this field together say which level was picked.
            areaIds = new AreaIds();
            areaIds.setCityId(item.getReg_id());
            areaIds.setReg_num(item.getReg_num());
            areaIds.setReg_name(item.getReg_name());
            EventBusUtils.post(new AreaEvent(2, areaIds));
        });
    }
}
