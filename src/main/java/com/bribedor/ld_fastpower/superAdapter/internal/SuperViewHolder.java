/*
 * Wraps one row view and looks up its children only once per id. The SparseArray cache is filled
 * lazily by findViewById, and each setter goes through it and returns this so calls can be
 * chained.
 */
package com.bribedor.ld_fastpower.superAdapter.internal;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Holder of one SuperAdapter row, kept as the row view's tag. It caches the row's child views by
 * id.
 */
public class SuperViewHolder {

    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public SuperViewHolder(View itemView) {
        this.itemView = itemView;
        // SuperAdapter.getView finds this holder through the tag when it reuses a row.
        itemView.setTag(this);
    }

    public View getItemView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int viewId) {
        // A null result from the row is stored too; SparseArray.get gives null for it, so that id
        // is looked up again next time.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so a wrong view type throws ClassCastException where the caller
        // assigns the result.
        return (T) view;
    }

    public SuperViewHolder setText(int viewId, CharSequence text) {
        // The view at viewId must be a TextView. An id missing from the row gives null and fails
        // on setText.
        TextView view = findViewById(viewId);
        view.setText(text);
        return this;
    }

    public SuperViewHolder setVisibility(int viewId, int visibility) {
        findViewById(viewId).setVisibility(visibility);
        return this;
    }

    public SuperViewHolder setBackgroundResource(int viewId, int backgroundRes) {
        findViewById(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public SuperViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
        return this;
    }
}
