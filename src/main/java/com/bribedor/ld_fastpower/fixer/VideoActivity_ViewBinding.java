/*
 * Binds a VideoActivity's title bar and video player fields to views found by id, then clears them
 * on unbind. The one-argument constructor searches the activity window's decor view, and the
 * two-argument one searches any given root. Each lookup fails if the view is missing or has the
 * wrong type.
 */
package com.bribedor.ld_fastpower.fixer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.myViews.TitleBar;

public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.ijkVideoView = Utils.findRequiredViewAsType(source, R.id.player, "field 'ijkVideoView'", IjkVideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoActivity target = this.target;
    // unbind may run only once: target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.ijkVideoView = null;
  }
}
