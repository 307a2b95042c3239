/*
 * Shows one guide image at a time with a row of dots, one per image, and moves to the next image
 * every PAGE_DURATION ms. setGuideImage rebuilds the dots, shows the first page and starts the
 * nextPage runnable only when there are at least two images. showPage keeps current, the shown
 * image and the dot drawables in step.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordalia.stvgamesdk.plugin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Step-by-step guide (e.g. how to scan a QR code): shows the guide images one after another,
 * every few seconds, with a row of dots that marks the current step.
 */
public class PageIndicator extends PercentRelativeLayout {
    private static final long PAGE_DURATION = 3000;
    private final ImageView iv_guide;
    private final LinearLayout ll_dots;
    private final List<Integer> images = new ArrayList<>();
    private int current;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // Posted only when two or more images are held, so the modulo never divides by zero;
            // with 3 images on step 2 it goes back to 0.
            showPage((current + 1) % images.size());
            postDelayed(this, PAGE_DURATION);
        }
    };

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this as root but attached by hand, so the layout's root gets
        // PercentRelativeLayout params and its percent attributes apply.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_page_indicator, this, false);
        addView(view);
        iv_guide = (ImageView) view.findViewById(R.id.iv_guide);
        ll_dots = (LinearLayout) view.findViewById(R.id.ll_dots);
    }

    /**
     * @param guideImages drawable ids of the steps, in order
     */
    public void setGuideImage(List<Integer> guideImages) {
        // Cancels the timer before the list changes, so a step already queued never indexes into
        // the new list.
        removeCallbacks(nextPage);
        images.clear();
        images.addAll(guideImages);
        ll_dots.removeAllViews();
        if (images.isEmpty()) {
            return;
        }
        int size = getResources().getDimensionPixelSize(R.dimen.page_dot_size);
        for (int i = 0; i < images.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Half a dot on each side leaves one dot of space between neighbours: with 12 px dots,
            // 6 + 6 = 12 px.
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            ll_dots.addView(dot, params);
        }
        showPage(0);
        if (images.size() > 1) {
            postDelayed(nextPage, PAGE_DURATION);
        }
    }

    private void showPage(int page) {
        current = page;
        iv_guide.setImageResource(images.get(page));
        for (int i = 0; i < ll_dots.getChildCount(); i++) {
            ((ImageView) ll_dots.getChildAt(i)).setImageResource(
                    i == page ? R.drawable.icon_page_selected : R.drawable.icon_page_normal);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // After a detach the steps stay still until setGuideImage is called again.
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
