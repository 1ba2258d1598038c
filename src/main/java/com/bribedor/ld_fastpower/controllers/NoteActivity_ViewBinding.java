/*
 * Finds the five views NoteActivity uses and stores them in its fields: the note list, the input
 * row, the text field, the add button and tv_ok_toNext. unbind reverses this and may be called
 * once.
 */
package com.bribedor.ld_fastpower.controllers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribedor.ld_fastpower.R;

public class NoteActivity_ViewBinding implements Unbinder {
  private NoteActivity target;

  @UiThread
  public NoteActivity_ViewBinding(NoteActivity target) {
    // Using the decor view as the default root means the activity's layout must be inflated before
    // this call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoteActivity_ViewBinding(NoteActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or is not a ListView. The same rule holds for each lookup below.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.layout_addnotes, "field 'linearLayout'", LinearLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.add_note, "field 'editText'", EditText.class);
    target.addbtn = Utils.findRequiredViewAsType(source, R.id.addNoteClick, "field 'addbtn'", TextView.class);
    target.tv_ok_toNext = Utils.findRequiredViewAsType(source, R.id.tv_ok_toNext, "field 'tv_ok_toNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields, so a second unbind sees null and throws instead
    // of running again.
    this.target = null;

    target.listView = null;
    target.linearLayout = null;
    target.editText = null;
    target.addbtn = null;
    target.tv_ok_toNext = null;
  }
}
