// Plain stand-in for DKPlayer (com.dueeeke.videocontroller.StandardVideoController), written from
// this app's calls: the standard controller, here an empty view over the stand-in player.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.util.AttributeSet;

import com.dueeeke.videoplayer.controller.BaseVideoController;

public class StandardVideoController extends BaseVideoController {

    public StandardVideoController(Context context) {
        super(context);
    }

    public StandardVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
