// Stand-in for FlycoDialog (com.flyco.dialog.widget.base.BottomBaseDialog): a working replacement
// written from this app's calls (the app's bottom sheets, e.g. ShareBottomDialog, extend it). A
// BaseDialog that sits at the bottom of the screen, full width unless widthScale() says otherwise.
package com.flyco.dialog.widget.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends BaseDialog<T> {

    public BottomBaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
