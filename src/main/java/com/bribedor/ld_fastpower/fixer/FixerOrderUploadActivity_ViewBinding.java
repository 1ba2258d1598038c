/*
 * Extends the base upload binding for FixerOrderUploadActivity with click handling for twelve more
 * views, all sent to the activity's onViewClicked. Five upload slots also send long clicks to
 * onViewLongClicked. The base binding runs first in the constructor and is cleared last in
 * unbind(), after this class has detached its own listeners. No fields of the activity are set
 * here: only listeners are attached.
 */
package com.bribedor.ld_fastpower.fixer;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.fixer.base.BaseOrderUploadActivity_ViewBinding;

public class FixerOrderUploadActivity_ViewBinding extends BaseOrderUploadActivity_ViewBinding {
  /**
   * Kept separately from the base binding's reference to the target, so this class can check for a
   * second unbind() before it touches its own views.
   */
  private FixerOrderUploadActivity target;

  private View viewZoomImg;

  private View viewTvHelp;

  private View viewIvUpload1;

  private View viewIvUpload2;

  private View viewIvUpload3;

  private View viewIvUpload4;

  private View viewIvUpload5;

  private View viewIvScan;

  private View viewTvFixerCancel;

  private View viewTvFixerCheckAll;

  private View viewCvFixerUploadStart;

  private View viewFlFixerUploadDel;

  /**
   * Takes the window's decor view as the root, so it only works after the activity has set its
   * content view.
   */
  @UiThread
  public FixerOrderUploadActivity_ViewBinding(FixerOrderUploadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FixerOrderUploadActivity_ViewBinding(final FixerOrderUploadActivity target, View source) {
    // The base binding looks up its own views first; if one is missing it throws and none of the
    // listeners below are attached.
    super(target, source);

    this.target = target;

    View view;
    // Found only to attach a listener: the lookup still throws if the id is missing, but no
    // activity field receives the view.
    view = Utils.findRequiredView(source, R.id.zoom_img, "method 'onViewClicked'");
    viewZoomImg = view;
    // Debounced click: further clicks are dropped until the main thread next runs its queue, and
    // the activity tells views apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help, "method 'onViewClicked'");
    viewTvHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Upload slots 1 to 5 get both a click and a long-click listener, so the description names
    // both methods that the lookup failure would refer to.
    view = Utils.findRequiredView(source, R.id.iv_upload_1, "method 'onViewClicked' and method 'onViewLongClicked'");
    viewIvUpload1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The long-click listener returns onViewLongClicked's result as is: under Android's rules,
    // true consumes the long press so no click follows when the finger lifts, while false lets the
    // click through.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onViewLongClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_upload_2, "method 'onViewClicked' and method 'onViewLongClicked'");
    viewIvUpload2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onViewLongClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_upload_3, "method 'onViewClicked' and method 'onViewLongClicked'");
    viewIvUpload3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onViewLongClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_upload_4, "method 'onViewClicked' and method 'onViewLongClicked'");
    viewIvUpload4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onViewLongClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_upload_5, "method 'onViewClicked' and method 'onViewLongClicked'");
    viewIvUpload5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onViewLongClicked(v);
      }
    });
    // The remaining views, from iv_scan to fl_fixer_upload_del, get a click listener only, all
    // handled by the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onViewClicked'");
    viewIvScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fixer_cancel, "method 'onViewClicked'");
    viewTvFixerCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fixer_checkAll, "method 'onViewClicked'");
    viewTvFixerCheckAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_fixer_upload_start, "method 'onViewClicked'");
    viewCvFixerUploadStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_fixer_upload_del, "method 'onViewClicked'");
    viewFlFixerUploadDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears this class's listeners first and then calls super.unbind(); a second call throws here
   * before any view or the base binding is touched.
   */
  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewZoomImg.setOnClickListener(null);
    viewZoomImg = null;
    viewTvHelp.setOnClickListener(null);
    viewTvHelp = null;
    // For the upload slots the long-click listener has to be removed as well as the click
    // listener.
    viewIvUpload1.setOnClickListener(null);
    viewIvUpload1.setOnLongClickListener(null);
    viewIvUpload1 = null;
    viewIvUpload2.setOnClickListener(null);
    viewIvUpload2.setOnLongClickListener(null);
    viewIvUpload2 = null;
    viewIvUpload3.setOnClickListener(null);
    viewIvUpload3.setOnLongClickListener(null);
    viewIvUpload3 = null;
    viewIvUpload4.setOnClickListener(null);
    viewIvUpload4.setOnLongClickListener(null);
    viewIvUpload4 = null;
    viewIvUpload5.setOnClickListener(null);
    viewIvUpload5.setOnLongClickListener(null);
    viewIvUpload5 = null;
    viewIvScan.setOnClickListener(null);
    viewIvScan = null;
    viewTvFixerCancel.setOnClickListener(null);
    viewTvFixerCancel = null;
    viewTvFixerCheckAll.setOnClickListener(null);
    viewTvFixerCheckAll = null;
    viewCvFixerUploadStart.setOnClickListener(null);
    viewCvFixerUploadStart = null;
    viewFlFixerUploadDel.setOnClickListener(null);
    viewFlFixerUploadDel = null;

    // Runs last so the base binding clears the views it bound and its own reference to the
    // activity.
    super.unbind();
  }
}
