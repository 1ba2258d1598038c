// Stand-in for TakePhoto (com.jph.takephoto): a small working replacement over the camera / gallery intents, written from this app's calls.
package com.jph.takephoto.model;

import android.app.Activity;

/** The activity TakePhoto works for. */
public class TContextWrap {

    private final Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}
