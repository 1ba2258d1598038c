/*
 * Binds notice entries (title, time, picture, description) to list rows, and opens a web page for
 * a notice when its "next" control is tapped. The MVC helper feeds pages through
 * notifyDataChanged, which clears on refresh and otherwise appends before redrawing. getData
 * returns the backing list. Glide loads the picture asynchronously into the row's icon.
 */
package com.bribedor.ld_fastpower.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.controllers.WebViewActivity;
import com.bribedor.ld_fastpower.models.bean.Notice;
import com.bribedor.ld_fastpower.superAdapter.SuperAdapter;
import com.bribedor.ld_fastpower.superAdapter.internal.SuperViewHolder;
import com.orhanobut.logger.Logger;
import com.shizhefei.mvc.IDataAdapter;

import java.util.List;

public class NoticeListAdapter extends SuperAdapter<Notice> implements IDataAdapter<List<Notice>> {
    private final String TAG = getClass().getSimpleName();

    public NoticeListAdapter(Context context, List<Notice> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    @Override
    public void notifyDataChanged(List<Notice> data, boolean isRefresh) {
        if (isRefresh) {
            clear();
        }
        addAll(data);
        Logger.d("sizeadapter---"+data.size()+"----"+this.getData().size());
        notifyDataSetChanged();
    }

    @Override
    public List<Notice> getData() {
        return getList();
    }
    
    /**
     * One field is shared by all rows, and each click replaces it before starting the activity.
     */
    Intent intent = null;
    
	@Override
	public void onBind(SuperViewHolder holder, int position, int itemViewType, final Notice item) {
		holder.setText(R.id.notice_title, item.getApp_tittle());
    	holder.setText(R.id.notice_create_time, item.getApp_time());
    	// Glide is bound to the adapter's context, so the image load follows that context's
    	// lifecycle.
    	Glide.with(super.getContext()).load(item.getApp_pic()).into((ImageView)holder.findViewById(R.id.notice_icon));
    	holder.setText(R.id.notice_desc, item.getApp_describe());
    	holder.setOnClickListener(R.id.notice_next, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The notice's app_id is passed under the "link" extra. The context is cast to
				// Activity, so the adapter must be built with an Activity context.
				intent = new Intent(getContext(), WebViewActivity.class);
				intent.putExtra("link", item.getApp_id());
				((Activity) getContext()).startActivity(intent);
			}
		});
	}
}
