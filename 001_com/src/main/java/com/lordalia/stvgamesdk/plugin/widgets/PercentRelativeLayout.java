/*
 * Extends RelativeLayout so each child can take its width, height, margins or aspect ratio as a
 * fraction of this layout. Inflation creates the inner LayoutParams, whose constructor reads the
 * child's percent attributes into a PercentLayoutInfo through readPercentLayoutInfo. On each
 * measure PercentLayoutHelper rewrites the children's params from those fractions, RelativeLayout
 * measures as usual, and after layout the helper puts the declared params back.
 * PercentLinearLayout shares readPercentLayoutInfo, so both layouts read the attributes the same
 * way.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.percent.PercentLayoutHelper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * RelativeLayout whose children may size and place themselves by a share of this layout
 * (layout_widthPercent, layout_heightPercent, layout_marginPercent ...). The measuring is done by
 * the support library's PercentLayoutHelper; the attributes are read from the plugin's own
 * PercentLayout_Layout styleable.
 */
public class PercentRelativeLayout extends RelativeLayout {
    /**
     * Helper bound to this layout; it walks the children and reads their info through
     * getPercentLayoutInfo.
     */
    private final PercentLayoutHelper mHelper = new PercentLayoutHelper(this);

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must run before RelativeLayout measures, so children are measured at their percent
        // sizes.
        mHelper.adjustChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Second pass for a wrap_content child that ended up too small for its percent size.
        if (mHelper.handleMeasuredStateTooSmall()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Restores the declared params; without this the next measure would start from sizes
        // already rewritten.
        mHelper.restoreOriginalParams();
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams
            implements PercentLayoutHelper.PercentLayoutParams {
        private PercentLayoutHelper.PercentLayoutInfo mPercentLayoutInfo;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Stays null when the child names no percent attribute, and the helper then leaves
            // that child as declared.
            mPercentLayoutInfo = readPercentLayoutInfo(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            // Copied params get no percent info, so the child keeps only its plain sizes.
            super(source);
        }

        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
            return mPercentLayoutInfo;
        }

        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            // Allows a child to omit layout_width or layout_height when a percent takes their
            // place.
            PercentLayoutHelper.fetchWidthAndHeight(this, a, widthAttr, heightAttr);
        }
    }

    /**
     * Reads the percent attributes of one child; null when the child names none of them.
     */
    static PercentLayoutHelper.PercentLayoutInfo readPercentLayoutInfo(Context context, AttributeSet attrs) {
        PercentLayoutHelper.PercentLayoutInfo info = null;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PercentLayout_Layout);
        // With base and pbase both 1 the fraction itself comes back: "50%" and "50%p" both give
        // 0.5. The default -1 marks an attribute that is absent.
        float value = array.getFraction(R.styleable.PercentLayout_Layout_layout_widthPercent, 1, 1, -1f);
        if (value != -1f) {
            info = new PercentLayoutHelper.PercentLayoutInfo();
            info.widthPercent = value;
        }
        value = array.getFraction(R.styleable.PercentLayout_Layout_layout_heightPercent, 1, 1, -1f);
        if (value != -1f) {
            // The info object is created on the first percent attribute found and reused by the
            // later ones.
            info = info != null ? info : new PercentLayoutHelper.PercentLayoutInfo();
            info.heightPercent = value;
        }
        // The shared margin fills all four sides first; the side-specific ones are read after it
        // and win, so marginPercent 10% with marginLeftPercent 5% gives left 0.05 and the other
        // three sides 0.1.
        value = array.getFraction(R.styleable.PercentLayout_Layout_layout_marginPercent, 1, 1, -1f);
        if (value != -1f) {
            info = info != null ? info : new PercentLayoutHelper.PercentLayoutInfo();
            info.leftMarginPercent = value;
            info.topMarginPercent = value;
            info.rightMarginPercent = value;
            info.bottomMarginPercent = value;
        }
        value = array.getFraction(R.styleable.PercentLayout_Layout_layout_marginLeftPercent, 1, 1, -1f);
        if (value != -1f) {
            info = info != null ? info : new PercentLayoutHelper.PercentLayoutInfo();
            info.leftMarginPercent = value;
        }
        value = array.getFraction(R.styleable.PercentLayout_Layout_layout_marginTopPercent, 1, 1, -1f);
        if (value != -1f) {
            info = info != null ? info : new PercentLayoutHelper.PercentLayoutInfo();
            info.topMarginPercent = value;
        }
        value = array.getFraction(R.styleable.PercentLayout_Layout_layout_marginRightPercent, 1, 1, -1f);
        if (value != -1f) {
            info = info != null ? info : new PercentLayoutHelper.PercentLayoutInfo();
            info.rightMarginPercent = value;
        }
        value = array.getFraction(R.styleable.PercentLayout_Layout_layout_marginBottomPercent, 1, 1, -1f);
        if (value != -1f) {
            info = info != null ? info : new PercentLayoutHelper.PercentLayoutInfo();
            info.bottomMarginPercent = value;
        }
        // Stored as the fraction read, like the percents above.
        value = array.getFraction(R.styleable.PercentLayout_Layout_layout_aspectRatio, 1, 1, -1f);
        if (value != -1f) {
            info = info != null ? info : new PercentLayoutHelper.PercentLayoutInfo();
            info.aspectRatio = value;
        }
        // Returns the TypedArray for reuse; it must not be touched after this.
        array.recycle();
        return info;
    }
}
