package com.bribedor.ld_fastpower.myViews;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider for a vertical list: a gap of the given height in pixels below each row, filled with the
 * given colour. With includeTop the first row also gets the gap above it.
 */
public class RecyclerSpace extends RecyclerView.ItemDecoration {

    private final int space;
    private final boolean includeTop;
    private final Paint paint = new Paint();

    public RecyclerSpace(int space, int color) {
        this(space, color, false);
    }

    public RecyclerSpace(int space, int color, boolean includeTop) {
        this.space = space;
        this.includeTop = includeTop;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
        if (includeTop && parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + lp.bottomMargin;
            c.drawRect(left, top, right, top + space, paint);
            if (includeTop && parent.getChildAdapterPosition(child) == 0) {
                int bottom = child.getTop() - lp.topMargin;
                c.drawRect(left, bottom - space, right, bottom, paint);
            }
        }
    }
}
