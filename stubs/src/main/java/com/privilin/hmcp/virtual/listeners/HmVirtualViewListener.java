package com.privilin.hmcp.virtual.listeners;

import com.privilin.hmcp.virtual.bean.HmVirtualViewBean;
import com.privilin.hmcp.virtual.views.HmBaseVirtualView;

import java.util.List;

/** Stand-in for the HMCP cloud-gaming SDK (not the real SDK): what an on-screen key or stick reports. */
public interface HmVirtualViewListener {
    /**
     * @param action        0 = move, 1 = release
     * @param direction     the direction now (HmVirtualHandle.RIGHT ... RIGHT_BOTTOM, DEFAULT = none)
     * @param lastDirection the direction before
     * @param offsetX       -1..1, right positive
     * @param offsetY       -1..1, up positive
     */
    void onRockerTouchEvent(int action, List<HmVirtualViewBean.KeysDTO> keys, int sourceType, int keyType,
                            int direction, int lastDirection, float offsetX, float offsetY);

    /** edit mode: the view was tapped */
    void onClickListener(HmBaseVirtualView view);

    /** edit mode: a pressed view is being touched */
    void onViewEdit();

    /** edit mode: a pressed view moved more than 10 px */
    void onBtnMoveEvent(HmBaseVirtualView view);
}
