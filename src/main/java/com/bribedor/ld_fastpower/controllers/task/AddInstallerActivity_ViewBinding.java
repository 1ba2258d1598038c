/*
 * Connects AddInstallerActivity to its layout by looking up 24 views by id from a source view and
 * storing them in the activity's fields. Two of these views, rl_address and m_year, also get
 * debounced click listeners that forward to the activity's onViewClicked. All other views are
 * bound without listeners. unbind nulls the same 24 fields, detaches the two listeners, and can
 * run only once.
 */
package com.bribedor.ld_fastpower.controllers.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.myViews.TitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddInstallerActivity_ViewBinding implements Unbinder {
  private AddInstallerActivity target;

  /**
   * Only the two views that get click listeners are kept here; unbind needs them to remove those
   * listeners.
   */
  private View rlAddressClickView;
  private View mYearClickView;

  @UiThread
  public AddInstallerActivity_ViewBinding(AddInstallerActivity target) {
    // Looks views up from the window's decor view, so the activity's layout must already be set or
    // the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddInstallerActivity_ViewBinding(final AddInstallerActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing id or wrong view type throws, and the quoted text names
    // the field in the error.
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.m_address, "field 'mAddress'", TextView.class);
    target.mLoginPwd = Utils.findRequiredViewAsType(source, R.id.m_login_pwd, "field 'mLoginPwd'", EditText.class);
    target.mLoginPwd2 = Utils.findRequiredViewAsType(source, R.id.m_login_pwd2, "field 'mLoginPwd2'", EditText.class);
    // The field and the listener share one lookup: findRequiredView finds the view, then castView
    // checks its type. Example: if rl_address were a LinearLayout in the layout, castView would
    // throw naming "field 'rlAddress'" instead of storing it as a FrameLayout.
    view = Utils.findRequiredView(source, R.id.rl_address, "field 'rlAddress' and method 'onViewClicked'");
    target.rlAddress = Utils.castView(view, R.id.rl_address, "field 'rlAddress'", FrameLayout.class);
    rlAddressClickView = view;
    // Repeat taps are ignored until the listener re-enables itself, so one tap calls onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.person_icon = Utils.findRequiredViewAsType(source, R.id.person_icon, "field 'person_icon'", CircleImageView.class);
    target.pic_upload = Utils.findRequiredViewAsType(source, R.id.pic_upload, "field 'pic_upload'", TextView.class);
    target.m_name = Utils.findRequiredViewAsType(source, R.id.m_name, "field 'm_name'", EditText.class);
    target.m_phone = Utils.findRequiredViewAsType(source, R.id.m_phone, "field 'm_phone'", EditText.class);
    target.sel_used = Utils.findRequiredViewAsType(source, R.id.sel_used, "field 'sel_used'", ImageView.class);
    target.unSel_used = Utils.findRequiredViewAsType(source, R.id.unSel_used, "field 'unSel_used'", ImageView.class);
    target.sel_1 = Utils.findRequiredViewAsType(source, R.id.sel_1, "field 'sel_1'", LinearLayout.class);
    target.unSel_1 = Utils.findRequiredViewAsType(source, R.id.unSel_1, "field 'unSel_1'", LinearLayout.class);
    target.sel_type1 = Utils.findRequiredViewAsType(source, R.id.sel_type1, "field 'sel_type1'", LinearLayout.class);
    target.sel_type2 = Utils.findRequiredViewAsType(source, R.id.sel_type2, "field 'sel_type2'", LinearLayout.class);
    target.sel_type3 = Utils.findRequiredViewAsType(source, R.id.sel_type3, "field 'sel_type3'", LinearLayout.class);
    // m_year is stored as a TextView and also forwards taps to onViewClicked, the same way
    // rl_address does.
    view = Utils.findRequiredView(source, R.id.m_year, "field 'm_year' and method 'onViewClicked'");
    target.m_year = Utils.castView(view, R.id.m_year, "field 'm_year'", TextView.class);
    mYearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.m_type_1 = Utils.findRequiredViewAsType(source, R.id.m_type_1, "field 'm_type_1'", ImageView.class);
    target.m_type_2 = Utils.findRequiredViewAsType(source, R.id.m_type_2, "field 'm_type_2'", ImageView.class);
    target.m_type_3 = Utils.findRequiredViewAsType(source, R.id.m_type_3, "field 'm_type_3'", ImageView.class);
    target.rl_pwd = Utils.findRequiredViewAsType(source, R.id.rl_pwd, "field 'rl_pwd'", RelativeLayout.class);
    target.m_ID_card = Utils.findRequiredViewAsType(source, R.id.m_ID_card, "field 'm_ID_card'", EditText.class);
    target.m_note = Utils.findRequiredViewAsType(source, R.id.m_note, "field 'm_note'", EditText.class);
    // The save button is bound without a listener here, so any click handling for it has to be set
    // up outside this binding.
    target.m_save = Utils.findRequiredViewAsType(source, R.id.m_save, "field 'm_save'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddInstallerActivity target = this.target;
    // Makes unbind single-use: the first call clears target, and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddress = null;
    target.mLoginPwd = null;
    target.mLoginPwd2 = null;
    target.rlAddress = null;
    target.titleBar = null;
    target.person_icon = null;
    target.pic_upload = null;
    target.m_name = null;
    target.m_phone = null;
    target.sel_used = null;
    target.unSel_used = null;
    target.sel_1 = null;
    target.unSel_1 = null;
    target.sel_type1 = null;
    target.sel_type2 = null;
    target.sel_type3 = null;
    target.m_year = null;
    target.m_type_1 = null;
    target.m_type_2 = null;
    target.m_type_3 = null;
    target.rl_pwd = null;
    target.m_ID_card = null;
    target.m_note = null;
    target.m_save = null;

    // The two listeners are detached after the fields are cleared; the stored click views still
    // hold them, so they can be nulled either way.
    rlAddressClickView.setOnClickListener(null);
    rlAddressClickView = null;
    mYearClickView.setOnClickListener(null);
    mYearClickView = null;
  }
}
