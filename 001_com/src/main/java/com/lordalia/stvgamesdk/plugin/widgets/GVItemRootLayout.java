package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Root of a grid cell. A grid selects and presses its cells without giving them focus, so the
 * cell reports each change of those states to its callback, which restyles the cell.
 */
public class GVItemRootLayout extends PercentLinearLayout {
    private GVItemActionCallback actionCallback;

    public interface GVItemActionCallback {
        void action(boolean isSelected, boolean pressed);
    }

    public GVItemRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActionCallback(GVItemActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (actionCallback != null) {
            actionCallback.action(isSelected(), isPressed());
        }
    }
}
