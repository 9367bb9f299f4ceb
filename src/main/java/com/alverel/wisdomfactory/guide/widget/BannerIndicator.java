/*
 * Draws page dots for a ViewPager and repaints when the selected page changes. The dot size
 * follows the view's height and the spacing follows the dot size. Nothing is drawn until
 * setUpWithViewPager has been given a pager with an adapter.
 */
package com.alverel.wisdomfactory.guide.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alverel.wisdomfactory.guide.R;

/**
 * One dot per page of the pager it is set up with, in a centred row; the current page's dot is marked.
 */
public class BannerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int current;

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUpWithViewPager(ViewPager pager) {
        viewPager = pager;
        // Starts from the pager's current item, so the right dot is marked before any page change.
        current = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no pager or no adapter the count is 0, and the loop draws nothing.
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        float radius = getHeight() / 2f;
        // Dot centres are four radii apart. For example, height 20 gives radius 10 and step 40;
        // with 3 pages in width 200, x = (200 - 80) / 2 = 60, so the centres fall at 60, 100 and
        // 140.
        float step = radius * 4;
        float x = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(getResources().getColor(i == current ? R.color.c2e86fe : R.color.c888888));
            canvas.drawCircle(x + i * step, radius, radius, paint);
        }
    }
}
