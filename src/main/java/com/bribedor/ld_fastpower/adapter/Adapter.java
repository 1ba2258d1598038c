package com.bribedor.ld_fastpower.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of beans, one layout for every row, each row filled by convert
 * through its AdapterHelper. The list given to the constructor is copied (null gives an empty
 * list); getAll gives the backing list itself, addAll adds and redraws.
 */
public abstract class Adapter<T> extends BaseAdapter {

    protected final Context mContext;
    private final int layoutResId;
    private final List<T> data;

    public Adapter(Context context, List<T> data, int layoutResId) {
        this.mContext = context;
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    protected abstract void convert(AdapterHelper helper, T item);

    public List<T> getAll() {
        return data;
    }

    public void addAll(List<T> items) {
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterHelper helper;
        if (convertView != null && convertView.getTag() instanceof AdapterHelper) {
            helper = (AdapterHelper) convertView.getTag();
            helper.setPosition(position);
        } else {
            convertView = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
            helper = new AdapterHelper(convertView, position);
            convertView.setTag(helper);
        }
        convert(helper, getItem(position));
        return convertView;
    }
}
