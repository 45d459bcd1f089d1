/*
 * A ViewPager banner that builds one CENTER_CROP ImageView per URL or resource and pages through
 * them with a simple adapter. setImageUrl and setImageRes both end in setImages, which cancels any
 * pending tick, swaps in the new views and a new adapter, then restarts the timer. autoPlayTask
 * moves forward one page and reschedules itself every 3 seconds, wrapping from the last page to
 * the first. Attaching to a window restarts the timer and detaching cancels it.
 */
package com.my.daonachi.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.my.daonachi.config.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图：网络图片用Glide加载，也可以直接给本地图片资源；
 * isAutoPlay为true且图片多于一张时每隔3秒自动翻页
 */
public class MyViewPager extends ViewPager {

    private static final long AUTO_PLAY_DELAY = 3000;

    private List<ImageView> imageViews = new ArrayList<>();
    private boolean isAutoPlay;

    /**
     * With 3 images it moves 0→1→2→0. If the list shrinks to one image or none, the task stops
     * rescheduling. It does not check isAutoPlay itself; startAutoPlay decides whether it is
     * posted at all.
     */
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (imageViews.size() > 1) {
                setCurrentItem((getCurrentItem() + 1) % imageViews.size());
                postDelayed(this, AUTO_PLAY_DELAY);
            }
        }
    };

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String[] imageUrls, boolean isAutoPlay) {
        List<ImageView> views = new ArrayList<>();
        for (String url : imageUrls) {
            ImageView imageView = newImageView();
            // Glide loads each URL asynchronously into its view, which can be paged in before the
            // image arrives.
            Glide.with(getContext()).load(url).apply(Constant.options).into(imageView);
            views.add(imageView);
        }
        setImages(views, isAutoPlay);
    }

    public void setImageRes(int[] imageRes, boolean isAutoPlay) {
        List<ImageView> views = new ArrayList<>();
        for (int res : imageRes) {
            ImageView imageView = newImageView();
            imageView.setImageResource(res);
            views.add(imageView);
        }
        setImages(views, isAutoPlay);
    }

    private ImageView newImageView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    private void setImages(List<ImageView> views, boolean isAutoPlay) {
        // Cancels any pending tick first, so the new set waits a full 3-second delay from now.
        removeCallbacks(autoPlayTask);
        this.imageViews = views;
        this.isAutoPlay = isAutoPlay;
        // A new adapter each time makes the pager drop the old pages.
        setAdapter(new ImageAdapter());
        startAutoPlay();
    }

    private void startAutoPlay() {
        // Removing before posting keeps at most one tick queued, however often this runs.
        removeCallbacks(autoPlayTask);
        if (isAutoPlay && imageViews.size() > 1) {
            postDelayed(autoPlayTask, AUTO_PLAY_DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same ImageView object is reused for its page every time. destroyItem removes it
            // from the container, so it has no parent when it is added again.
            ImageView imageView = imageViews.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
