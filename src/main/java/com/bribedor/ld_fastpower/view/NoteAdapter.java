/*
 * Binds a chat-style list of notes to a ListView row layout, showing each note in a service-side
 * block or in the current user's own block depending on its author, plus an optional deal-done
 * marker. The MVC helper hands each loaded page to notifyDataChanged, which clears on refresh,
 * appends, redraws the list and scrolls to the last entry so the newest note stays in view.
 * getData exposes the adapter's backing list to that helper.
 */
package com.bribedor.ld_fastpower.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.models.bean.Content;
import com.bribedor.ld_fastpower.models.bean.User;
import com.bribedor.ld_fastpower.superAdapter.SuperAdapter;
import com.bribedor.ld_fastpower.superAdapter.internal.SuperViewHolder;
import com.bribedor.ld_fastpower.util.StringHelper;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.shizhefei.mvc.IDataAdapter;

import java.util.List;

public class NoteAdapter extends SuperAdapter<Content> implements IDataAdapter<List<Content>> {
    private final String TAG = getClass().getSimpleName();
    /**
     * The ListView that shows this adapter, kept only so notifyDataChanged can scroll it to the
     * bottom.
     */
    ListView myLv;

    public NoteAdapter(Context context, List<Content> items, int layoutResId,ListView lv) {
        super(context, items, layoutResId);
        this.myLv = lv;
    }

    @Override
    public void notifyDataChanged(List<Content> data, boolean isRefresh) {
        if (isRefresh) {
            clear();
        }
        // A null page still reaches the redraw and scroll below, so the list is repainted with its
        // current contents.
        if (data != null) {
            addAll(data);
        }
        Logger.d(TAG+(data == null ? 0 : data.size())+"----"+this.getData().size());
        notifyDataSetChanged();
        // The scroll comes after notifyDataSetChanged so that getCount reflects the new data; with
        // 12 notes it scrolls to index 11.
        myLv.smoothScrollToPosition(getCount()-1);//跳转到最后一条记录
    }

    @Override
    public List<Content> getData() {
        return getList();
    }
    
    Intent intent = null;
    
    final int RequestCode = 201;
	@Override
	public void onBind(SuperViewHolder holder, int position, int itemViewType, Content item) {
    	// All three blocks are reset first because rows are recycled, and an earlier binding may
    	// have hidden some of them.
    	holder.setVisibility(R.id.my_ll, View.VISIBLE);
        holder.setVisibility(R.id.service_ll, View.VISIBLE);
        holder.setVisibility(R.id.sale_ed, View.GONE);
        // The author is normalised through StringHelper before matching. Four service-side names
        // share one branch, "我" gets the user's own block, and any other author hides both blocks.
        switch (StringHelper.Companion.getInstance().getString(item.getAuthor().toString())) {
		case "速电客服":
		case "力道达客服":
    	case "代理":
    	case "技师":
    		
    		holder.setText(R.id.tv_service_time, item.getCreate_time().toString());
    		holder.setText(R.id.tv_service_name, item.getAuthor().toString());
    		holder.setText(R.id.tv_service_msg, item.getContent().toString());
    		holder.setVisibility(R.id.my_ll, View.GONE);
            holder.setVisibility(R.id.service_ll, View.VISIBLE);
			break;
		case "我":
			holder.setText(R.id.tv_my_time, item.getCreate_time().toString());
			// The displayed own name comes from the User stored in Hawk under "user_key" at login,
			// not from the note itself.
			holder.setText(R.id.tv_my_name, ((User)Hawk.get("user_key")).getAdmin_name());
			holder.setText(R.id.tv_my_msg, item.getContent().toString());
			holder.setVisibility(R.id.my_ll, View.VISIBLE);
	        holder.setVisibility(R.id.service_ll, View.GONE);
			break;
		default:
			holder.setVisibility(R.id.my_ll, View.GONE);
			holder.setVisibility(R.id.service_ll, View.GONE);
			break;
		}
        // Only a deals value of exactly "1" shows the marker, and the marker shows the note's
        // create time.
        if("1".equals(item.getDeals())) {
        	holder.setVisibility(R.id.sale_ed, View.VISIBLE);
        	holder.setText(R.id.tv_ok_time, item.getCreate_time());
        }else {
        	holder.setVisibility(R.id.sale_ed, View.GONE);
        }
	}
}
