package com.bribedor.ld_fastpower.myokgo.callback;

import com.bribedor.ld_fastpower.R;
import com.kingja.loadsir.callback.Callback;

/**
 * LoadSir page: Shown when a request timed out.
 */
public class TimeoutCallback extends Callback {

    @Override
    public int onCreateView() {
        return R.layout.loadsir_timeout_layout;
    }
}
