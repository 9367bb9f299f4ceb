/*
 * Subclasses hold the arc state. They turn progress into angles in updateAngles, paint in
 * drawArcs, and restore their initial state in reset. The inner drawable forwards alpha and colour
 * filters to them. Its start and stop wrap the single shared animator with reset calls, so callers
 * control the animation only through getDrawable().
 */
package com.alverel.wisdomfactory.framework.widget.loading;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import com.alverel.wisdomfactory.framework.utils.DeviceUtils2;

/**
 * Base of a looping loading animation: one run of the animator is progress 0..1 handed to
 * updateAngles, then drawArcs paints into drawBounds. getDrawable() shows it as a Drawable.
 */
public abstract class LoadingIndicator {
    /**
     * One sweep takes 1333 ms. With RESTART and infinite repeats, progress jumps from near 1 back
     * to 0 at each cycle, and updateAngles sees that wrap.
     */
    private static final long DURATION_MS = 1333;
    private static final float DEFAULT_SIZE_DP = 56f;

    protected float width;
    protected float height;
    protected float borderWidth;
    protected final RectF drawBounds = new RectF();

    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private final IndicatorDrawable drawable = new IndicatorDrawable();

    protected LoadingIndicator(Context context) {
        // Both sides start at 56 dp converted by DeviceUtils2.dp2px, and getIntrinsicWidth and
        // getIntrinsicHeight truncate them to int.
        width = height = DeviceUtils2.dp2px(context, DEFAULT_SIZE_DP);
        animator.setDuration(DURATION_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            // Runs on every animation frame: the angles are updated before invalidateSelf asks for
            // the draw that uses them.
            updateAngles((float) animation.getAnimatedValue());
            drawable.invalidateSelf();
        });
    }

    /**
     * Lets subclasses hear the animator's start, end, cancel and repeat events.
     */
    protected void addAnimatorListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    protected abstract void updateAngles(float progress);

    protected abstract void drawArcs(Canvas canvas);

    protected abstract void reset();

    protected abstract void setAlpha(int alpha);

    protected abstract void setColorFilter(ColorFilter colorFilter);

    public Drawable getDrawable() {
        return drawable;
    }

    private class IndicatorDrawable extends Drawable implements Animatable {
        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // drawBounds is refreshed on every draw, so drawArcs sees the drawable's current
            // bounds rather than its intrinsic size.
            drawBounds.set(bounds);
            drawArcs(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
            LoadingIndicator.this.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            LoadingIndicator.this.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // TRANSLUCENT, since the arcs cover only part of the bounds.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public int getIntrinsicWidth() {
            return (int) width;
        }

        @Override
        public int getIntrinsicHeight() {
            return (int) height;
        }

        @Override
        public void start() {
            // reset comes first, so a restarted animation begins from the initial angles rather
            // than from where it stopped.
            reset();
            animator.start();
        }

        @Override
        public void stop() {
            // end() fires one last update at progress 1, so reset must follow it to leave the
            // initial state, and invalidateSelf then repaints that state.
            animator.end();
            reset();
            invalidateSelf();
        }

        @Override
        public boolean isRunning() {
            return animator.isRunning();
        }
    }
}
