/*
 * Draws a loading spinner as several concentric arcs, one per color, that grow, shrink and rotate.
 * updateAngles turns an animation progress from 0 to 1 into a start angle, an end angle, a sweep
 * and a canvas rotation. drawArcs reads those fields to paint every ring on a rotated canvas. The
 * listener carries the arc's end angle into the next repeat and counts repeats modulo five, so
 * each pass continues where the last one stopped. Builder constructs the drawable with dp-based
 * defaults, then overrides only the values it was given as positive numbers.
 */
package com.alverel.wisdomfactory.framework.widget.loading.arc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.Interpolator;

import com.alverel.wisdomfactory.framework.utils.DeviceUtils2;
import com.alverel.wisdomfactory.framework.widget.loading.LoadingIndicator;

public class ArcLoadingDrawable extends LoadingIndicator {

    private static final int ROTATION_CYCLES = 5;//旋转圈数循环周期
    /**
     * Each half of a pass moves one end of the arc by this many degrees, so a whole pass advances
     * the arc by this amount.
     */
    private static final float SWEEP_ANGLE_MAX = 216.00002f;//最大扫过角度
    private static final float TOTAL_ROTATION_DEGREES = ROTATION_CYCLES * 216.0f;//5 * 216 = 1080
    private static final float HALF_PROGRESS = 0.5f;//进度一半
    private static final float FULL_PROGRESS = 1f;//进度全部
    private static final float DEFAULT_PADDING_DP = 12.5f;//DP像素:12.5
    private static final float DEFAULT_STROKE_WIDTH_DP = 2.5f;//默认弧度线宽:2.5
    private static final int FULL_CIRCLE_DEGREES = 360;//一个圆的角度
    private static final int HALF_CIRCLE_DEGREES = 180;//半圆角度

    /**
     * Eases both arc ends so they start fast and settle slowly instead of moving at a constant
     * rate.
     */
    private static final Interpolator INTERPOLATOR = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();

    //圆环颜色 3组 红,绿,蓝
    private static final int[] DEFAULT_COLORS = {
            Color.RED, Color.GREEN, Color.BLUE
    };

    private final Paint paint = new Paint();//画笔
    private final RectF arcBounds = new RectF();//图形边界
    /**
     * Shared by every call to getInsetArcBounds, so its contents stay valid only until the next
     * call.
     */
    private final RectF insetBounds = new RectF();  // recycled rect to compute for each arc's draw bounds

    private float rotationCycle;//旋转次数
    private float rotation;//旋转角度
    private float startAngle;//起始角度
    private float endAngle;//结束角度
    private float previousStartAngle;//前一次起始角度
    private float previousEndAngle;//前一次结束角度
    private float sweepAngle;//弧度角度
    private float radius;//半径
    private float strokeWidth;//弧度线宽
    private float padding;//边框内间距

    private int[] colors; //圆环颜色组

    /**
     * 动画监听
     */
    private final Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {

        // On each repeat the new pass starts at the angle where the last pass ended, so the arc
        // does not jump back.
        @Override
        public void onAnimationRepeat(Animator animation) {
            super.onAnimationRepeat(animation);
            saveEndAngle();//保存结束角度
            startAngle = endAngle;//起始角度 = 结束角度
            // Wraps at five passes. Five times 216 is 1080, a whole number of turns, so the
            // rotation from updateAngles is the same just before and just after the wrap.
            rotationCycle = (rotationCycle + 1f) % ROTATION_CYCLES;//圈数循环计数
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            // Each new run of the animation begins its rotation from cycle zero.
            rotationCycle = 0f;
        }
    };

    private void resetAngles() {
        // Clears only the angles; rotationCycle keeps its value.
        previousEndAngle = previousStartAngle = endAngle = startAngle = sweepAngle = 0.0f;
    }

    private void setupPaint() {
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void saveEndAngle() {
        previousStartAngle = previousEndAngle = endAngle;
    }

    /**
     * Builder fields left at zero, and colors left null or empty, keep the defaults from
     * initDefaults. setupPaint and updateRadius run last because they read the strokeWidth and
     * padding assigned just above.
     */
    private void applyBuilder(Builder builder) {
        width = builder.width > 0 ? builder.width : width;
        height = builder.height > 0 ? builder.height : height;
        strokeWidth = builder.strokeWidth > 0 ? builder.strokeWidth : strokeWidth;
        padding = builder.padding > 0 ? builder.padding : padding;
        borderWidth = builder.borderWidth > 0 ? builder.borderWidth : borderWidth;

        if (builder.colors != null && builder.colors.length > 0) {
            colors = builder.colors;
        }

        setupPaint();
        updateRadius(width, height);
    }

    /**
     * Moves each edge inward by the sum, over the first count rings, of strokeWidth/(k+1)*1.5. The
     * sum is held in an int, so each step truncates: with strokeWidth 10, count 1 gives 15 and
     * count 2 gives 22 (15 + 7.5). Ring 0 gets no inset. Returns the shared insetBounds rather
     * than a new rect.
     */
    private RectF getInsetArcBounds(RectF bounds, int count) {
        int totalInset = 0;
        for (int i = 0; i < count; i++) {
            totalInset += strokeWidth / (float) (i + 1) * 1.5f;
        }
        float left = bounds.left + totalInset;
        int top = (int) (bounds.top + totalInset);
        int right = (int) (bounds.right - totalInset);
        int bottom = (int) (bounds.bottom - totalInset);
        insetBounds.set((int) left, top, right, bottom);
        return insetBounds;
    }

    /**
     * Colors and sizes used when Builder supplies none.
     */
    private void initDefaults(Context context) {
        //提供了默认的圆环颜色数组:DEFAULT_COLORS
        colors = DEFAULT_COLORS;
        //dp转px
        strokeWidth = DeviceUtils2.dp2px(context, DEFAULT_STROKE_WIDTH_DP);
        padding = DeviceUtils2.dp2px(context, DEFAULT_PADDING_DP);
        //计算半径
        updateRadius(width, height);
    }

    /**
     * The parameters shadow the fields. For 100 by 80 with padding 30 the result is 80/2 - 30 =
     * 10. With stroke 25 the minimum is ceil(12.5) = 13, so 13 is used, and the value never drops
     * below half the stroke.
     */
    private void updateRadius(float width, float height) {
        //计算半径值
        float radius = Math.min(width, height) / 2.0f - padding;//最小边长 / 2 - 边框像素
        float minRadius = (float) Math.ceil(strokeWidth / 2);
        this.radius = radius < minRadius ? minRadius : radius;
    }

    /**
     * Splits each pass into two halves. From progress 0 to 0.5, startAngle runs SWEEP_ANGLE_MAX
     * ahead of the saved angle while endAngle stays put, so the sweep grows toward minus that
     * amount. From 0.5 to 1, endAngle catches up and the sweep shrinks back toward zero. Rotation
     * adds progress*216 to 216 for each completed cycle, so at cycle 2 and progress 0.5 it is 108
     * + 432 = 540.
     */
    @Override
    protected void updateAngles(float progress) {
        // 前半段进度更新起始角度
        if (progress <= HALF_PROGRESS) {
            float factor = progress / HALF_PROGRESS;
            startAngle = previousStartAngle + SWEEP_ANGLE_MAX * INTERPOLATOR.getInterpolation(factor);
        }

        // 后半段进度更新结束角度
        if (progress > HALF_PROGRESS) {
            float factor = (progress - HALF_PROGRESS) / HALF_PROGRESS;
            endAngle = previousEndAngle + SWEEP_ANGLE_MAX * INTERPOLATOR.getInterpolation(factor);
        }

        // 扫过的弧度 度数 角度
        if (Math.abs(endAngle - startAngle) > 0f) {
            sweepAngle = endAngle - startAngle;
        }

        // 旋转角度 = 当前进度角度 + 已转圈数对应的角度
        rotation = progress * 216.0f + rotationCycle / ROTATION_CYCLES * TOTAL_ROTATION_DEGREES;
    }

    /**
     * The rotation is applied between save and restoreToCount, so it does not carry over to
     * anything the canvas draws afterwards. Nothing is drawn while sweepAngle is zero.
     */
    @Override
    protected void drawArcs(Canvas canvas) {
        final int saveCount = canvas.save();//存画布的状态
        arcBounds.set(drawBounds);//重设画布的范围
        // Shrinks every side of the drawable's bounds by radius; each ring then insets this rect
        // further.
        arcBounds.inset(radius, radius);//重新设置圆环画布的边界的大小
        //旋转图像
        canvas.rotate(rotation, arcBounds.centerX(), arcBounds.centerY());
        //修饰画笔
        if (sweepAngle != 0) {//sweepAngle 扫过的弧度 度数 角度
            //逐圈绘制圆弧,每圈颜色不一样 & 紧靠着
            for (int i = 0; i < colors.length; i++) {
                //设置画笔宽度逐圈减小 从大到小
                paint.setStrokeWidth(strokeWidth / (i + 1));
                paint.setColor(colors[i]);
                // Ring i uses colors[i] and a stroke of strokeWidth/(i+1). Odd rings start
                // HALF_CIRCLE_DEGREES further round, so neighbouring rings point opposite ways.
                // The rect is the shared insetBounds and is used before the next call overwrites
                // it.
                canvas.drawArc(getInsetArcBounds(arcBounds, i),
                        startAngle + ((i % 2) * HALF_CIRCLE_DEGREES), sweepAngle, false, paint);
            }
        }
        canvas.restoreToCount(saveCount);//恢复画布状态
    }

    @Override
    protected void reset() {
        resetAngles();
    }

    @Override
    protected void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    protected void setColorFilter(ColorFilter colorFilter) {
        // One paint draws every ring, so the filter applies to all of them.
        paint.setColorFilter(colorFilter);
    }

    /**
     * Private, so instances come from Builder. initDefaults must run before setupPaint, which
     * reads strokeWidth.
     */
    private ArcLoadingDrawable(Context context) {
        super(context);
        initDefaults(context);
        setupPaint();
        addAnimatorListener(animatorListener);
    }

    /**
     * Values left at zero or null are ignored by applyBuilder, so only the fields that were set
     * replace the defaults.
     */
    public static class Builder {

        private int width;//宽度
        private int height;//高度
        private int[] colors;
        private int padding;//边框内间距
        private int strokeWidth;//线宽
        private int borderWidth;//圆圈宽度

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ArcLoadingDrawable build() {
            ArcLoadingDrawable ald = new ArcLoadingDrawable(context);
            ald.applyBuilder(this);
            return ald;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public Builder setColors(int[] colors) {
            this.colors = colors;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setBorderWidth(int borderWidth) {
            this.borderWidth = borderWidth;
            return this;
        }
    }
}
