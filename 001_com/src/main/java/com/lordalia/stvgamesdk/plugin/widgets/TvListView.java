package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView of the message box, moved through with the remote control's D-pad.
 */
public class TvListView extends ListView {

    public TvListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
