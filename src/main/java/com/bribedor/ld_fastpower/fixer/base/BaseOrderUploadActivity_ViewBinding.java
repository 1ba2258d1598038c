/*
 * Connects the views of a BaseOrderUploadActivity to its fields and later clears them. The
 * one-argument constructor looks up views under the activity window's decor view; the two-argument
 * one does the lookups under any given root. unbind undoes the binding and may be called once.
 */
package com.bribedor.ld_fastpower.fixer.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.library.PhotoView;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.RecordViews.RecordVoiceButton;
import com.bribedor.ld_fastpower.myViews.TitleBar;

public class BaseOrderUploadActivity_ViewBinding implements Unbinder {
  /**
   * Set to the activity being bound and nulled by unbind; a null value here is how a repeated
   * unbind is detected.
   */
  private BaseOrderUploadActivity target;

  @UiThread
  public BaseOrderUploadActivity_ViewBinding(BaseOrderUploadActivity target) {
    // The decor view holds the whole window, so ids anywhere in the activity's content can be
    // found. The content must already be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseOrderUploadActivity_ViewBinding(BaseOrderUploadActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException, naming the quoted field, if the id is
    // missing under source or the view found is not of the given class. Binding therefore fails on
    // the first missing or mistyped view, and the fields after it stay unset.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.ivUpload1 = Utils.findRequiredViewAsType(source, R.id.iv_upload_1, "field 'ivUpload1'", ImageView.class);
    target.ivUpload2 = Utils.findRequiredViewAsType(source, R.id.iv_upload_2, "field 'ivUpload2'", ImageView.class);
    target.ivUpload3 = Utils.findRequiredViewAsType(source, R.id.iv_upload_3, "field 'ivUpload3'", ImageView.class);
    target.ivUpload4 = Utils.findRequiredViewAsType(source, R.id.iv_upload_4, "field 'ivUpload4'", ImageView.class);
    target.ivUpload5 = Utils.findRequiredViewAsType(source, R.id.iv_upload_5, "field 'ivUpload5'", ImageView.class);
    target.tvFixerCancel = Utils.findRequiredViewAsType(source, R.id.tv_fixer_cancel, "field 'tvFixerCancel'", TextView.class);
    target.tvFixerCheckAll = Utils.findRequiredViewAsType(source, R.id.tv_fixer_checkAll, "field 'tvFixerCheckAll'", TextView.class);
    target.fixerRvVoice = Utils.findRequiredViewAsType(source, R.id.fixer_rv_voice, "field 'fixerRvVoice'", RecyclerView.class);
    target.btnRecord = Utils.findRequiredViewAsType(source, R.id.btn_record, "field 'btnRecord'", RecordVoiceButton.class);
    target.flFixerUploadDel = Utils.findRequiredViewAsType(source, R.id.fl_fixer_upload_del, "field 'flFixerUploadDel'", LinearLayout.class);
    target.llFixerUploadStart = Utils.findRequiredViewAsType(source, R.id.ll_fixer_upload_start, "field 'llFixerUploadStart'", FrameLayout.class);
    target.tvShowDel = Utils.findRequiredViewAsType(source, R.id.tv_showDel, "field 'tvShowDel'", TextView.class);
    target.notVoice = Utils.findRequiredViewAsType(source, R.id.not_voice, "field 'notVoice'", LinearLayout.class);
    target.zoomImg = Utils.findRequiredViewAsType(source, R.id.zoom_img, "field 'zoomImg'", PhotoView.class);
    target.zoomFl = Utils.findRequiredViewAsType(source, R.id.zoom_fl, "field 'zoomFl'", FrameLayout.class);
    target.etScanResult = Utils.findRequiredViewAsType(source, R.id.et_scan_result, "field 'etScanResult'", TextInputEditText.class);
    target.iv_scan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'iv_scan'", ImageView.class);
  }

  /**
   * Subclass bindings that override unbind must call this one so these fields are cleared too.
   */
  @Override
  @CallSuper
  public void unbind() {
    BaseOrderUploadActivity target = this.target;
    // A second call fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the activity reference first means this binding no longer keeps the activity alive
    // once unbind returns.
    this.target = null;

    // After this, every listed field of the activity reads null, so code that touches these views
    // after unbind gets a NullPointerException.
    target.titleBar = null;
    target.ivUpload1 = null;
    target.ivUpload2 = null;
    target.ivUpload3 = null;
    target.ivUpload4 = null;
    target.ivUpload5 = null;
    target.tvFixerCancel = null;
    target.tvFixerCheckAll = null;
    target.fixerRvVoice = null;
    target.btnRecord = null;
    target.flFixerUploadDel = null;
    target.llFixerUploadStart = null;
    target.tvShowDel = null;
    target.notVoice = null;
    target.zoomImg = null;
    target.zoomFl = null;
    target.etScanResult = null;
    target.iv_scan = null;
  }
}
