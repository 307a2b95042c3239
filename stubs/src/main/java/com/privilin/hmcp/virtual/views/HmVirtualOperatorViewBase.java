package com.privilin.hmcp.virtual.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.privilin.hmcp.virtual.listeners.OperateListener;

/**
 * Stand-in for the HMCP cloud-gaming SDK (not the real SDK): the operator bar of the
 * keyboard/gamepad editor, as the SDK's overlay drives it.
 */
public abstract class HmVirtualOperatorViewBase extends LinearLayout {

    public HmVirtualOperatorViewBase(Context context) {
        super(context);
    }

    public HmVirtualOperatorViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HmVirtualOperatorViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract void init();

    public abstract void setOperateListener(OperateListener operateListener);

    /** true: the touch belongs to the bar, not to the keys under it */
    public abstract boolean consumeThisEvent(MotionEvent ev);

    /** 1 = keyboard and mouse layout, else gamepad */
    public abstract void setVirType(int vidType);

    public abstract void selectVirtualView(HmBaseVirtualView viewBo);

    public abstract void reSet();
}
