/*
 * Cycles through ScrollImageBean drawables in one full-size ImageView, one every SLIDE_DURATION
 * ms. setImages shows the first image and starts the nextSlide runnable only for two or more
 * images. Attach and detach start and stop that runnable, so the show pauses while the view is
 * detached and goes on from the current slide when it comes back.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.bean.ScrollImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 幻灯片: shows the given images in turn, one every few seconds, while it is attached.
 */
public class SlideShowView extends FrameLayout {
    private static final long SLIDE_DURATION = 3000;
    private final ImageView imageView;
    private final List<ScrollImageBean> images = new ArrayList<>();
    private int current;

    private final Runnable nextSlide = new Runnable() {
        @Override
        public void run() {
            // Posted only while two or more images are held, so the modulo never divides by zero;
            // with 4 images on slide 3 it returns to 0.
            showSlide((current + 1) % images.size());
            postDelayed(this, SLIDE_DURATION);
        }
    };

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImages(List<ScrollImageBean> list) {
        removeCallbacks(nextSlide);
        images.clear();
        images.addAll(list);
        // With an empty list the image last shown stays on screen.
        if (images.isEmpty()) {
            return;
        }
        showSlide(0);
        if (images.size() > 1) {
            postDelayed(nextSlide, SLIDE_DURATION);
        }
    }

    private void showSlide(int index) {
        current = index;
        imageView.setImageResource(images.get(index).getDrawableId());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Drops a pending slide first, for example one posted by setImages, so the runnable is
        // never queued twice.
        removeCallbacks(nextSlide);
        if (images.size() > 1) {
            postDelayed(nextSlide, SLIDE_DURATION);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextSlide);
        super.onDetachedFromWindow();
    }
}
