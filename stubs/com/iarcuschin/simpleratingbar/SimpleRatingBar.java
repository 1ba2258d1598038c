// Stand-in for SimpleRatingBar (com.iarcuschin.simpleratingbar): a small working replacement drawn with android.graphics, written from this app's calls.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of five stars, filled (also partly) up to the rating.
 */
public class SimpleRatingBar extends View {

    /**
     * The star count, star size, gap and colours are fixed here. The srb_ XML attributes that
     * SimpleRatingBar reads for them are ignored by this stub.
     */
    private static final int STARS = 5;
    private static final float STAR_DP = 20f;
    private static final float GAP_DP = 4f;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint.setColor(0xFFFFB300);
        fillPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(0xFFE0E0E0);
        emptyPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(0xFFFF8F00);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp(1));
    }

    /** Sets the rating, kept within 0..5, and redraws. */
    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(STARS, rating));
        invalidate();
    }

    public float getRating() {
        return rating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (STARS * dp(STAR_DP) + (STARS - 1) * dp(GAP_DP)) + getPaddingLeft() + getPaddingRight();
        int h = (int) dp(STAR_DP) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    /**
     * This stub only draws the rating and has no touch handling. SimpleRatingBar lets the user
     * change the rating by touch unless it is set as an indicator.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float availW = getWidth() - getPaddingLeft() - getPaddingRight();
        float availH = getHeight() - getPaddingTop() - getPaddingBottom();
        float gap = dp(GAP_DP);
        float size = Math.min(availH, (availW - gap * (STARS - 1)) / STARS);
        if (size <= 0) return;
        for (int i = 0; i < STARS; i++) {
            float left = getPaddingLeft() + i * (size + gap);
            float top = getPaddingTop() + (availH - size) / 2;
            buildStar(left, top, size);
            canvas.drawPath(star, emptyPaint);
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                canvas.drawPath(star, fillPaint);
                canvas.restore();
            }
            canvas.drawPath(star, borderPaint);
        }
    }

    private void buildStar(float left, float top, float size) {
        star.reset();
        float cx = left + size / 2, cy = top + size / 2;
        float outer = size / 2, inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = k % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (k == 0) star.moveTo(x, y);
            else star.lineTo(x, y);
        }
        star.close();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
