package com.privilin.hmcp.virtual.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Stand-in for the HMCP cloud-gaming SDK (not the real SDK): while a view is dragged in edit mode,
 * draws guide lines along its four edges across the whole screen.
 */
public class HmVirtualAlignLinesHelper {
    public boolean isMovingState;
    private final Rect viewRect = new Rect();
    private final Paint linePaint = new Paint();

    public HmVirtualAlignLinesHelper() {
        linePaint.setColor(Color.parseColor("#FFE600"));
        linePaint.setStrokeWidth(2);
    }

    public void updateAlignLinesView(int x, int y, int width, int height) {
        viewRect.set(x, y, x + width, y + height);
    }

    public void drawAlignLines(Canvas canvas) {
        if (!isMovingState || viewRect.isEmpty()) {
            return;
        }
        canvas.drawLine(0, viewRect.top, canvas.getWidth(), viewRect.top, linePaint);
        canvas.drawLine(0, viewRect.bottom, canvas.getWidth(), viewRect.bottom, linePaint);
        canvas.drawLine(viewRect.left, 0, viewRect.left, canvas.getHeight(), linePaint);
        canvas.drawLine(viewRect.right, 0, viewRect.right, canvas.getHeight(), linePaint);
    }
}
