package com.lordalia.stvgamesdk.plugin.widgets.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

/**
 * A page of a window that works like a fragment stack: show(page) puts the next page in this
 * page's place, finish() takes a page away and brings back the one it covered. onShow and
 * onFinish tell a page when it starts and stops being the shown one.
 */
public class BaseFragmentLayout extends PercentRelativeLayout {
    private BaseFragmentLayout previous;
    private boolean showing;

    public BaseFragmentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onShow() {
        showing = true;
        setVisibility(VISIBLE);
    }

    public void onFinish() {
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Shows page over this one, in the same parent.
     */
    public void show(BaseFragmentLayout page) {
        ViewGroup parent = (ViewGroup) getParent();
        page.previous = this;
        onFinish();
        setVisibility(GONE);
        parent.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        page.onShow();
        page.requestFocus();
    }

    /**
     * Closes this page; the page it covered, if any, is shown again.
     */
    public void finish() {
        onFinish();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (previous != null) {
            previous.onShow();
            previous.requestFocus();
        }
    }

    /**
     * A page returns true to keep the focus on focused instead of moving it in direction.
     */
    public boolean needNextFocusView(View focused, int direction) {
        return false;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        if (needNextFocusView(focused, direction)) {
            return focused;
        }
        return super.focusSearch(focused, direction);
    }
}
