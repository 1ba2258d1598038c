/*
 * show makes the view visible and starts a tick that advances the angle, redraws and reposts
 * itself while running is true. hide and detaching clear that flag and remove the pending tick,
 * and attaching while visible starts the tick again. onDraw strokes a 270-degree arc inside a
 * square centred in the view.
 */
package com.bribedor.ld_fastpower.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Spinner drawn as a turning arc in the given colour. The indicator id is kept, and every id draws
 * the same arc.
 */
public class LoadingIndicatorView extends View {

    private static final long FRAME_MS = 16;
    /**
     * At 8 degrees every 16 ms, a full turn takes 45 frames, about 720 ms.
     */
    private static final int DEGREES_PER_FRAME = 8;

    private final int indicatorId;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int angle = 0;
    private boolean running = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // Keeps the angle within 0..359: 352 + 8 gives 0.
                angle = (angle + DEGREES_PER_FRAME) % 360;
                invalidate();
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public LoadingIndicatorView(Context context, int indicatorId, int color) {
        super(context);
        this.indicatorId = indicatorId;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public int getIndicatorId() {
        return indicatorId;
    }

    public void show() {
        setVisibility(VISIBLE);
        // Prevents a second tick chain, which would double the turning speed.
        if (!running) {
            running = true;
            post(tick);
        }
    }

    public void hide() {
        running = false;
        removeCallbacks(tick);
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            show();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Before layout the size is 0, and nothing is drawn.
        if (size <= 0) {
            return;
        }
        float stroke = size / 10f;
        paint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        // For a 100×60 view: size 60, stroke 6, left 26, top 6. The oval is then 48×48, and the
        // stroke, centred on its edge, stays 3 px inside the square.
        oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        canvas.drawArc(oval, angle, 270, false, paint);
    }
}
