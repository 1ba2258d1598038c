package com.bribedor.ld_fastpower.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of beans. Each row is inflated from the layout given to the
 * constructor and handed to convert with its RecyclerAdapterHelper. add, addAll, clear and removeAt
 * redraw the list; getAll gives the backing list itself, so changing it needs a
 * notifyDataSetChanged afterwards. Subclasses say how two beans compare (areItemsTheSame /
 * areContentsTheSame).
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context context;
    protected final int[] layoutResIds;
    protected final List<T> data;

    public RecyclerAdapter(Context context, int... layoutResIds) {
        this(context, null, layoutResIds);
    }

    public RecyclerAdapter(Context context, List<T> data, int... layoutResIds) {
        this.context = context;
        this.layoutResIds = layoutResIds;
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    protected abstract void convert(RecyclerAdapterHelper helper, T item);

    protected abstract boolean areItemsTheSame(T oldItem, T newItem);

    protected abstract boolean areContentsTheSame(T oldItem, T newItem);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResIds[viewType], parent, false);
        return new RecyclerAdapterHelper(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        convert(getAdapterHelper(holder), data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public RecyclerAdapterHelper getAdapterHelper(RecyclerView.ViewHolder holder) {
        return (RecyclerAdapterHelper) holder;
    }

    public int getSize() {
        return data.size();
    }

    public List<T> getAll() {
        return data;
    }

    public T get(int position) {
        return data.get(position);
    }

    public void add(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void removeAt(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
}
