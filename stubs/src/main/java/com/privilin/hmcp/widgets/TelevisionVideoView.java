package com.privilin.hmcp.widgets;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for the HMCP cloud-gaming SDK (not the real SDK): the stream view for TVs, as HmcpVideoView. */
public class TelevisionVideoView extends HmcpVideoView {

    public TelevisionVideoView(Context context) {
        super(context);
    }

    public TelevisionVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
