/*
 * Activity that only supplies a layout resource to BaseActivity; its onCreate just calls the base
 * class, and its processLogic does nothing.
 */
package com.bribedor.ld_fastpower;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bribedor.ld_fastpower.baseActivity.BaseActivity;

public class TActivity extends BaseActivity{
    @Override
    protected int setLayoutId() {
        return R.layout.activity_fixer_order_detail_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
