package com.bribedor.ld_fastpower.adapter;

import android.content.Context;

/**
 * List adapter for a FlowTagLayout: each item is inflated from one layout and filled by convert.
 * It starts empty; items come through addAll.
 */
public abstract class TagAdapter<T> extends Adapter<T> {

    public TagAdapter(Context context, int layoutResId) {
        super(context, null, layoutResId);
    }
}
