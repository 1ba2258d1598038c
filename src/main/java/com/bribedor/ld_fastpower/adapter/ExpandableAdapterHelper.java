package com.bribedor.ld_fastpower.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * Holder of one group or child row of an ExpandableAdapter, kept as the row view's tag. It caches
 * the row's child views and knows the group and child position the row was last bound to
 * (childPosition is -1 for a group row).
 */
public class ExpandableAdapterHelper {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();
    private int groupPosition;
    private int childPosition = -1;

    public ExpandableAdapterHelper(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    void setPosition(int groupPosition, int childPosition) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public ExpandableAdapterHelper setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ExpandableAdapterHelper setChecked(int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
        return this;
    }

    public ExpandableAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }
}
