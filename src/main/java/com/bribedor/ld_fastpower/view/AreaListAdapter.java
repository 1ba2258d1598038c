/*
 * Shows saved area entries, each with a province, a city and a county value, and turns each row's
 * delete and edit taps into AreaEvents for listeners on the event bus. Delete asks for
 * confirmation first and then posts type 10 with the item. Edit posts type 11 at once. Paging
 * matches the other area adapters: refresh clears, then the page is appended and the list redrawn.
 */
package com.bribedor.ld_fastpower.view;

import android.content.Context;
import android.util.Log;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.event.AreaEvent;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.models.bean.Area;
import com.bribedor.ld_fastpower.myViews.CustomN2Dialog;
import com.bribedor.ld_fastpower.superAdapter.SuperAdapter;
import com.bribedor.ld_fastpower.superAdapter.internal.SuperViewHolder;
import com.orhanobut.logger.Logger;
import com.shizhefei.mvc.IDataAdapter;

import java.util.List;

public class AreaListAdapter extends SuperAdapter<Area> implements IDataAdapter<List<Area>> {
    private final String TAG = getClass().getSimpleName();
    /**
     * Created on the first delete tap and then shared by every row.
     */
    CustomN2Dialog delDialog;

    public AreaListAdapter(Context context, List<Area> objects, int layoutResId){
        super(context, objects, layoutResId);
    }

    @Override
    public void notifyDataChanged(List<Area> data, boolean isRefresh) {
        if (isRefresh) {
            clear();
        }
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
        holder.setText(R.id.tv_a1, "省份："+item.getSheng());
        holder.setText(R.id.tv_a2, "市区："+item.getShi());
        Log.e("aaaaaaaaaa","--->"+item.getXian().toString());
        // The county value is shown through its toString with square brackets removed, so a value
        // printing as "[A, B]" appears as "A, B".
        holder.setText(R.id.tv_desc, item.getXian().toString().replace("[","").replace("]",""));
        holder.setOnClickListener(R.id.iv_del, v -> {

            if (delDialog == null){
                delDialog = new CustomN2Dialog(getContext(), "确定要删除吗？");
            }
            // The listener is replaced on every tap, so onOk posts the item of the row tapped
            // last, even though the dialog object is reused.
            delDialog.setMyClickListener(new CustomN2Dialog.onKeyClickListener() {
                @Override
                public void onOk() {
                    EventBusUtils.post(new AreaEvent(10, item));
                }

                @Override
                public void cancel() {

                }
            });
            delDialog.show();
        });

        // Edit needs no confirmation and hands the bound item straight to the listener.
        holder.setOnClickListener(R.id.iv_edit, v -> EventBusUtils.post(new AreaEvent(11, item)));

    }
}
