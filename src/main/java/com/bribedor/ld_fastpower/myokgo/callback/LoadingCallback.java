package com.bribedor.ld_fastpower.myokgo.callback;

import com.bribedor.ld_fastpower.R;
import com.kingja.loadsir.callback.Callback;

/**
 * LoadSir page: Shown while a page loads.
 */
public class LoadingCallback extends Callback {

    @Override
    public int onCreateView() {
        return R.layout.loadsir_loading_layout;
    }
}
