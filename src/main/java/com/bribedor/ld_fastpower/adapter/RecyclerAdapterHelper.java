package com.bribedor.ld_fastpower.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribedor.ld_fastpower.util.MyGlideUtils;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

/**
 * View holder of a RecyclerAdapter row. It caches the row's child views by id and carries the bean
 * last given to bindData, so timers and recycling code can find the item a row shows.
 */
public class RecyclerAdapterHelper extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private Object bean;

    public RecyclerAdapterHelper(View itemView) {
        super(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public RecyclerAdapterHelper setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public RecyclerAdapterHelper setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public RecyclerAdapterHelper setGravity(int viewId, int gravity) {
        TextView view = getView(viewId);
        view.setGravity(gravity);
        return this;
    }

    /**
     * visibility is one of View.VISIBLE, View.INVISIBLE, View.GONE.
     */
    public RecyclerAdapterHelper setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public RecyclerAdapterHelper setEnabled(int viewId, boolean enabled) {
        getView(viewId).setEnabled(enabled);
        return this;
    }

    public RecyclerAdapterHelper setChecked(int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
        return this;
    }

    public RecyclerAdapterHelper setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public RecyclerAdapterHelper setImageResource(int viewId, int imageRes) {
        ImageView view = getView(viewId);
        view.setImageResource(imageRes);
        return this;
    }

    /**
     * Loads the picture at url into the ImageView, showing defaultRes while it loads or when it
     * fails. An empty url leaves the view as it is.
     */
    public RecyclerAdapterHelper setImageUrl(int viewId, String url, int defaultRes) {
        ImageView view = getView(viewId);
        MyGlideUtils.Companion.getInstance().setImg(itemView.getContext().getApplicationContext(), view,
                url == null ? "" : url, defaultRes);
        return this;
    }

    public RecyclerAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public RecyclerAdapterHelper setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }

    /**
     * Applies the display config (which of day/hour/minute/second show) to a CountdownView.
     */
    public RecyclerAdapterHelper setDynamicShow(int viewId, DynamicConfig config) {
        CountdownView view = getView(viewId);
        view.dynamicShow(config);
        return this;
    }

    /**
     * Shows a fixed duration of ms milliseconds on a CountdownView.
     */
    public RecyclerAdapterHelper setUpdateShow(int viewId, long ms) {
        CountdownView view = getView(viewId);
        view.updateShow(ms);
        return this;
    }

    /**
     * Shows the time passed since startMillis (now minus start) on a CountdownView; the owners
     * call it on every tick of their timer so the row counts up.
     */
    public RecyclerAdapterHelper refreshTime(int viewId, long startMillis) {
        CountdownView view = getView(viewId);
        long passed = System.currentTimeMillis() - startMillis;
        view.updateShow(passed > 0 ? passed : 0);
        return this;
    }

    public void bindData(Object bean) {
        this.bean = bean;
    }

    public Object getBean() {
        return bean;
    }
}
