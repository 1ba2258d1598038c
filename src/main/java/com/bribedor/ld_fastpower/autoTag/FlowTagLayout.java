/*
 * Builds one child view per adapter item with getView and no recycled view, so every data change
 * drops and recreates all children through the registered DataSetObserver. Selection lives in a
 * SparseBooleanArray keyed by item position and is pushed to the views with setSelected after each
 * change, where a selector drawable can show it. Positions are cleared only by setAdapter, not on
 * reload, so after the data changes the same positions stay picked. onMeasure and onLayout share
 * one wrapping rule: a child starts a new row when it does not fit in the rest of the current row,
 * unless that row is still empty.
 */
package com.bribedor.ld_fastpower.autoTag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its adapter's item views out in rows that wrap, and lets the user pick tags: none, one
 * (check mode 1) or several (check mode 2). A picked tag's view is marked selected.
 */
public class FlowTagLayout extends ViewGroup {

    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    public interface OnTagSelectListener {
        void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
    }

    private ListAdapter adapter;
    private int tagCheckMode = FLOW_TAG_CHECKED_NONE;
    /**
     * true at a position means that tag is picked; unpicked positions are deleted rather than
     * stored as false.
     */
    private final SparseBooleanArray checked = new SparseBooleanArray();
    private OnTagSelectListener onTagSelectListener;

    /**
     * Both a change and an invalidation rebuild every tag view.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }

        @Override
        public void onInvalidated() {
            reloadData();
        }
    };

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTagCheckedMode(int mode) {
        this.tagCheckMode = mode;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        this.onTagSelectListener = listener;
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter newAdapter) {
        // The old adapter is unregistered first, so its later changes no longer rebuild this
        // layout.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        removeAllViews();
        // The selection is reset because its positions refer to the old adapter's items.
        checked.clear();
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            reloadData();
        }
    }

    /** Marks the tag at this position as picked (without calling the listener). */
    public void setSelectPosition(int position) {
        // In single mode the new position replaces any earlier pick; in other modes, including
        // mode 0, it is added. A position beyond the current children shows as picked once that
        // many tags exist.
        if (tagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
            checked.clear();
        }
        checked.put(position, true);
        applyChecked();
    }

    private void reloadData() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View child = adapter.getView(i, null, this);
            // The item's own layout params are copied into MarginLayoutParams because onMeasure
            // and onLayout cast every child's params to that type.
            addView(child, child.getLayoutParams() != null ? generateLayoutParams(child.getLayoutParams())
                    : generateDefaultLayoutParams());
            // The click listener captures the position, which stays right until the next rebuild.
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClicked(position);
                }
            });
        }
        // Re-applies the kept selection to the newly created views.
        applyChecked();
    }

    private void onTagClicked(int position) {
        // Mode 0 ignores clicks; any mode other than 0 and 1 toggles like multi-select.
        if (tagCheckMode == FLOW_TAG_CHECKED_NONE) {
            return;
        }
        // Clicking a picked tag unpicks it. In single mode the clear wipes the others first: with
        // tag 2 picked, a click on 4 leaves only 4, and a click on 2 leaves none.
        boolean nowChecked = !checked.get(position, false);
        if (tagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
            checked.clear();
        }
        if (nowChecked) {
            checked.put(position, true);
        } else {
            checked.delete(position);
        }
        applyChecked();
        if (onTagSelectListener != null) {
            // The listener gets the new selection, in ascending position order, after the views
            // are updated.
            onTagSelectListener.onItemSelect(this, getSelectedList());
        }
    }

    private List<Integer> getSelectedList() {
        List<Integer> list = new ArrayList<>();
        // Only positions that have a child are reported, so a pick beyond the item count is left
        // out.
        for (int i = 0; i < getChildCount(); i++) {
            if (checked.get(i, false)) {
                list.add(i);
            }
        }
        return list;
    }

    private void applyChecked() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(checked.get(i, false));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, a row never wraps.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Passing 0 as used width lets each child measure against the full width; its margins
            // are then added for the row sum.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row wraps only if it already holds something, so a child wider than the row still
            // gets a row of its own. Example: with width 300 and children 120, 120 and 120, the
            // rows are 240 and 120 wide, the used width is 240, and the height is the two row
            // heights summed.
            if (lineWidth > 0 && lineWidth + childWidth > maxWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last row is never closed inside the loop, so it is added here.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;

        // EXACTLY takes the given size; AT_MOST takes the widest row plus padding, capped at the
        // limit; UNSPECIFIED takes that width as it is.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(usedWidth + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        width = Math.max(width, getSuggestedMinimumWidth());
        // Raising the width to the suggested minimum can pass the limit, so it is cut back to the
        // limit.
        if (widthMode != MeasureSpec.UNSPECIFIED && width > widthSize) {
            width = widthSize;
        }
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge comes from the final width, so the wrap decisions match those of
        // onMeasure when the view got the width it measured for.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // The slot width counts both margins, and the child is placed inside them.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
