/*
 * Shows one ImageView page per banner item in a ViewPager and can turn the pages on a timer.
 * setGuideImage copies the items and installs a fresh adapter, which rebuilds every page.
 * initHandAnim posts the turnPage runnable, which reposts itself every period ms until a later
 * initHandAnim or a detach removes it. Each page carries its position as tag, so one shared click
 * listener can tell which item was clicked.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.CloudGameBannerItem;
import com.lordalia.stvgamesdk.plugin.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of cloud games: one page per game image, turned by hand or, after initHandAnim, by
 * itself. Every page carries its index as tag for the click listener.
 */
public class PageBanner extends ViewPager {
    /**
     * Own copy of the items, read by the adapter, so later changes to the caller's list do not
     * reach the pages.
     */
    private final List<CloudGameBannerItem> items = new ArrayList<>();
    private View.OnClickListener itemClickListener;
    private int period;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) {
                // Wraps to the first page after the last: with 3 items on page 2, (2 + 1) % 3
                // gives 0. With 0 or 1 items nothing turns, but the runnable still reposts itself.
                setCurrentItem((getCurrentItem() + 1) % items.size(), true);
            }
            postDelayed(this, period);
        }
    };

    public PageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGuideImage(List<CloudGameBannerItem> bannerItems, View.OnClickListener onClickListener) {
        items.clear();
        items.addAll(bannerItems);
        itemClickListener = onClickListener;
        setAdapter(new BannerAdapter());
    }

    /**
     * Starts turning the pages by itself.
     *
     * @param delay  ms before the first turn
     * @param period ms between two turns
     */
    public void initHandAnim(int delay, int period) {
        this.period = period;
        // Drops a pending turn first, so repeated calls never leave two timers running.
        removeCallbacks(turnPage);
        postDelayed(turnPage, delay);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer; turning starts again only through another initHandAnim call.
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Position read back by the shared click listener to find the clicked item.
            imageView.setTag(position);
            imageView.setOnClickListener(itemClickListener);
            GlideUtils.loadImage(container.getContext(), items.get(position).icon, imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
