/*
 * Adapts a list it owns to a ListView. getView reuses a row through the SuperViewHolder stored in
 * the row's tag, or inflates a new one, then calls the subclass's onBind with the bean at that
 * position. Calls that change the list also call notifyDataSetChanged.
 */
package com.bribedor.ld_fastpower.superAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bribedor.ld_fastpower.superAdapter.internal.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of beans, one layout for every row. Each row is handed to onBind
 * with its SuperViewHolder. The list given to the constructor is copied (null gives an empty
 * list); getList returns the backing list itself.
 */
public abstract class SuperAdapter<T> extends BaseAdapter {

    /**
     * Used to inflate rows and returned by getContext.
     */
    protected Context mContext;
    private final int mLayoutResId;
    private final List<T> mList;

    public SuperAdapter(Context context, List<T> items, int layoutResId) {
        this.mContext = context;
        this.mLayoutResId = layoutResId;
        // Copying means later changes to the caller's list do not reach the adapter.
        this.mList = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
    }

    public abstract void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item);

    public Context getContext() {
        return mContext;
    }

    public List<T> getList() {
        return mList;
    }

    public void addAll(List<T> items) {
        if (items != null) {
            mList.addAll(items);
        }
        // The view is notified even when items is null.
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Use this after editing the list from getList directly, since such edits do not notify the
     * view.
     */
    public void notifyDataSetHasChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow positions and do not stay with an item when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuperViewHolder holder;
        // A recycled row is reused only when its tag holds a SuperViewHolder, which that holder's
        // constructor sets.
        if (convertView != null && convertView.getTag() instanceof SuperViewHolder) {
            holder = (SuperViewHolder) convertView.getTag();
        } else {
            // Passing parent with false applies the parent's layout params without attaching the
            // row, because the ListView adds the row itself.
            holder = new SuperViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
        }
        // BaseAdapter gives every position view type 0, so onBind receives 0 unless a subclass
        // overrides getItemViewType.
        onBind(holder, getItemViewType(position), position, getItem(position));
        return holder.getItemView();
    }
}
