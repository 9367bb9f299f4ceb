/*
 * A full-screen introduction page, reachable through ARouter at its route path, that shows three
 * images in a ViewPager with a BannerIndicator linked to it. initViews uses the views found by
 * findViews, so those lookups must happen first. The adapter reads imageResIds through a weak
 * reference to the activity and builds one ImageView per page with Glide. Only the last page gets
 * a click listener.
 */
package com.alverel.wisdomfactory.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alverel.wisdomfactory.framework.base.AppBaseFullActivity;
import com.alverel.wisdomfactory.framework.utils.Logger;
import com.alverel.wisdomfactory.guide.widget.BannerIndicator;

import java.lang.ref.WeakReference;

@Route(path = "/moudle_guide/guide")
public class GuideActivity extends AppBaseFullActivity implements View.OnClickListener {

    private ViewPager	viewPager;
    private BannerIndicator	indicator;
    private Button experienceButton;

    /**
     * This array sets the page order and page count; setOffscreenPageLimit also uses its length.
     */
    private int[]	   imageResIds = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};

    @Override
    protected void initPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    protected void findViews() {
        viewPager = findViewById(R.id.pager);
        indicator = findViewById(R.id.indicator);
        experienceButton = findViewById(R.id.btn_expirence);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initViews() {
        // The limit equals the page count, so all pages stay loaded and are not destroyed and
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(imageResIds.length);
        GuidePagerAdapter adapter = new GuidePagerAdapter(this);
        viewPager.setAdapter(adapter);
        indicator.setUpWithViewPager(viewPager);
        experienceButton.setOnClickListener(this);
    }

    @Override
    protected void onInitState(@Nullable Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onFirstShow() {

    }

    @Override
    protected boolean hasTranslucentStatusBar() {
        return false;
    }

    /**
     * Static and holding only a WeakReference, so the adapter does not keep the activity alive.
     * Every accessor copes with a collected activity.
     */
    private static class GuidePagerAdapter extends PagerAdapter {

        View.OnClickListener	clickListener;
        WeakReference<GuideActivity> activityRef;

        public GuidePagerAdapter(GuideActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public GuideActivity getActivity() {
            return activityRef.get();
        }

        public int[] getImageIds() {
            // Returns null once the activity is collected, and getCount then reports zero pages.
            return getActivity() == null ? null : getActivity().imageResIds;
        }

        /**
         * Built on the first call and reused afterwards, so every last-page view shares one
         * listener.
         */
        public View.OnClickListener getClickListener() {
            if (clickListener == null) {
                clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isActivityGone())
                            return;
                    }
                };
            }
            return clickListener;
        }

        /**
         * 当前activity是否销毁
         */
        public boolean isActivityGone() {
            // Treats a collected activity the same as one that is finishing.
            return getActivity() == null ? true : getActivity().isFinishing();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return getImageIds() == null ? 0 : getImageIds().length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewPager.LayoutParams());
            try {
                // Any exception here, for example from a null id array, is logged. An empty
                // ImageView is still added, so the pager keeps a view for this position.
                int id = getImageIds()[position];
                // Disk caching is turned off for these local drawable resources.
                Glide.with(getActivity()).load(id).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
                if (position == getCount() - 1) {
                    //最后一个
                    imageView.setOnClickListener(getClickListener());
                } else {
                    // Pages other than the last are explicitly given no listener.
                    imageView.setOnClickListener(null);
                }
            } catch (Exception e) {
                Logger.printException(e);
            }

            container.addView(imageView);
            // The returned key is the view itself. That is why isViewFromObject compares by
            // identity and destroyItem casts the object back to a View.
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


    }

}
