/*
 * Shows a list of MyLocation entries, but every row gets the same fixed store name and address,
 * whatever its item holds. Paging follows the shared pattern: refresh clears, then the page is
 * appended, both sizes are logged and the list is redrawn.
 */
package com.bribedor.ld_fastpower.view;

import android.content.Context;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.models.bean.MyLocation;
import com.bribedor.ld_fastpower.superAdapter.SuperAdapter;
import com.bribedor.ld_fastpower.superAdapter.internal.SuperViewHolder;
import com.orhanobut.logger.Logger;
import com.shizhefei.mvc.IDataAdapter;

import java.util.List;

public class BindAddressListAdapter extends SuperAdapter<MyLocation> implements IDataAdapter<List<MyLocation>> {
    private final String TAG = getClass().getSimpleName();

    public BindAddressListAdapter(Context context, List<MyLocation> objects, int layoutResId){
        super(context, objects, layoutResId);
    }

    @Override
    public void notifyDataChanged(List<MyLocation> data, boolean isRefresh) {
        if (isRefresh) {
            clear();
        }
        addAll(data);
        Logger.d("sizeadapter---" + data.size() + "----" + getData().size());
        notifyDataSetChanged();
    }

    @Override
    public List<MyLocation> getData() {
        return getList();
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, MyLocation item) {
        // Both texts are constants and the item parameter is not read, so all rows look alike.
        holder.setText(R.id.bind_name, "北京店");
        holder.setText(R.id.bind_address, "北京市");
    }
}
