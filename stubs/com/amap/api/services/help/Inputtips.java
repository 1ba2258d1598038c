// Plain stand-in for AMap input tips (com.amap.api.services.help.Inputtips), written from this
// app's calls. No tip service is reachable: the typed text itself comes back as the one tip, in
// the query's city, at the point StandInGeo.pointFor gives that text. Blank text gives no tips.
// The answer arrives on the main thread, as the service's does.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.StandInGeo;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final InputtipsListener l = listener;
        final InputtipsQuery q = query;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (q == null) {
                    l.onGetInputtips(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                    return;
                }
                List<Tip> tips = new ArrayList<>();
                String text = q.getKeyword() == null ? "" : q.getKeyword().trim();
                if (!text.isEmpty()) {
                    tips.add(new Tip(text, q.getCity() == null ? "" : q.getCity(), StandInGeo.pointFor(text)));
                }
                l.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }
}
