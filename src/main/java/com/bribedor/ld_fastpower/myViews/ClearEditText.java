/*
 * Text field with a clear icon at its right edge: the icon shows only while the field has focus
 * and holds text, and releasing a touch over it empties the field. Focus changes and text changes
 * both feed setClearIconVisible, which swaps only the right compound drawable. The input
 * connection is wrapped so that a one-character backward deletion from the soft keyboard arrives
 * as DEL key events. A static helper builds a horizontal shake animation.
 */
package com.bribedor.ld_fastpower.myViews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.bribedor.ld_fastpower.R;

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * Kept while hidden, because hiding sets the right drawable slot to null and this reference is
     * needed to show it again.
     */
    private Drawable mClearDrawable;
    /**
     * Records the last focus state so that onTextChanged shows the icon only while the field is
     * focused.
     */
    private boolean hasFoucs;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mClearDrawable = getCompoundDrawables()[2];

        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.close);
        }

        // setCompoundDrawables draws with the drawable's existing bounds, so the bounds are set to
        // its intrinsic size; without them the icon would have no size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // The view registers itself as its focus listener; another call to
        // setOnFocusChangeListener would replace it, and the icon would stop following focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Requiring a right drawable means taps clear the text only while the icon is shown.
        if ((event.getAction() == MotionEvent.ACTION_UP)
                && (getCompoundDrawables()[2] != null)) {
            // The hit zone runs from the start of the icon-plus-padding area to the inner edge of
            // the plain right padding. Example: width 400, total right padding 60 and padding 10
            // give an x between 340 and 390.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && (event.getX() < ((getWidth() - getPaddingRight())));
            if (touchable) {
                this.setText("");
            }
        }
        // The event still goes to the superclass, so normal cursor and focus handling continues
        // after a clear.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFoucs = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // The left, top and bottom drawables are passed back unchanged so only the right slot
        // changes.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count,
                              int after) {
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
        Log.e("aaaaaaa", "onTextChanged--->" + s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.e("aaaaaaa", "beforeTextChanged--->" + s);
    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.e("aaaaaaa", "afterTextChanged--->" + s);
    }


    public void setShakeAnimation() {
        this.setAnimation(shakeAnimation(5));
    }


    /**
     * 晃动动画
     *
     * @param counts 1秒钟晃动多少下
     */
    public static Animation shakeAnimation(int counts) {
        // CycleInterpolator runs counts sine cycles over the 1000 ms, so the offset swings between
        // -10 and 10 pixels on X; 5 gives five shakes in one second.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }


    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // If the superclass provides no input connection, none is wrapped and null is returned.
        return super.onCreateInputConnection(outAttrs) == null ? null : new MyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    private class MyInputConnection extends InputConnectionWrapper {
        public MyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {

            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {

            // A single-character backward deletion becomes DEL down and up events so listeners for
            // KEYCODE_DEL see it; the && skips the up event if down returns false. All other
            // lengths pass through unchanged.
            if (beforeLength == 1 && afterLength == 0) {
                return super.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && super.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}
