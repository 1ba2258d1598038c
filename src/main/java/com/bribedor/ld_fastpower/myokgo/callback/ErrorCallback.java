package com.bribedor.ld_fastpower.myokgo.callback;

import com.bribedor.ld_fastpower.R;
import com.kingja.loadsir.callback.Callback;

/**
 * LoadSir page: Shown when loading failed.
 */
public class ErrorCallback extends Callback {

    @Override
    public int onCreateView() {
        return R.layout.loadsir_error_layout;
    }
}
