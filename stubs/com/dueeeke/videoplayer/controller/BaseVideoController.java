// Plain stand-in for DKPlayer (com.dueeeke.videoplayer.controller.BaseVideoController), written from
// this app's calls: the type IjkVideoView.setVideoController takes; an empty FrameLayout.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseVideoController extends FrameLayout {

    public BaseVideoController(Context context) {
        super(context);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
