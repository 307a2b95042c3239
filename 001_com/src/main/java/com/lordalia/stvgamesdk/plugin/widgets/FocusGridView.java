package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView of the gift center; its cells are GVItemRootLayout rows that follow the selection.
 */
public class FocusGridView extends GridView {

    public FocusGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
