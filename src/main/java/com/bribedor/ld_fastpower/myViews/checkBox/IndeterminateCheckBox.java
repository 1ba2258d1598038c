package com.bribedor.ld_fastpower.myViews.checkBox;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.bribedor.ld_fastpower.R;

/**
 * Check box with a third, indeterminate state (some but not all of what it stands for is chosen).
 * The state is read and set as a Boolean: true checked, false unchecked, null indeterminate. A tap
 * on an indeterminate box checks it. The indeterminate look comes from the drawable state
 * R.attr.state_indeterminate of its button selector.
 */
public class IndeterminateCheckBox extends AppCompatCheckBox {

    private static final int[] INDETERMINATE_STATE_SET = {R.attr.state_indeterminate};

    private boolean indeterminate;
    private boolean broadcasting;
    private OnStateChangedListener onStateChangedListener;

    public interface OnStateChangedListener {
        void onStateChanged(IndeterminateCheckBox checkBox, @Nullable Boolean state);
    }

    public IndeterminateCheckBox(Context context) {
        this(context, null);
    }

    public IndeterminateCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public IndeterminateCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setButtonDrawable(R.drawable.checkbox_tri_state);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.onStateChangedListener = listener;
    }

    @Override
    public void toggle() {
        if (indeterminate) {
            setChecked(true);
        } else {
            super.toggle();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = indeterminate || checked != isChecked();
        indeterminate = false;
        super.setChecked(checked);
        refreshDrawableState();
        if (changed) {
            notifyStateChanged();
        }
    }

    /**
     * null makes the box indeterminate (and unchecked); true or false checks or unchecks it.
     */
    public void setState(@Nullable Boolean state) {
        if (state != null) {
            setChecked(state);
            return;
        }
        if (!indeterminate) {
            super.setChecked(false);
            indeterminate = true;
            refreshDrawableState();
            notifyStateChanged();
        }
    }

    /**
     * null while indeterminate, otherwise whether the box is checked.
     */
    @Nullable
    public Boolean getState() {
        return indeterminate ? null : isChecked();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (indeterminate) {
            mergeDrawableStates(drawableState, INDETERMINATE_STATE_SET);
        }
        return drawableState;
    }

    private void notifyStateChanged() {
        if (onStateChangedListener == null || broadcasting) {
            return;
        }
        broadcasting = true;
        onStateChangedListener.onStateChanged(this, getState());
        broadcasting = false;
    }
}
