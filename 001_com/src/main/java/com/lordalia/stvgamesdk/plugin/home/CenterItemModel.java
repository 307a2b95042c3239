/*
 * Holds the display data and click behaviour for one user-centre entry: an int icon and alternate
 * hot icon, title and description texts, a red-point flag, an item type, recommendation text and
 * image, a click listener and a default-focus flag. UserMoreListPortraitDialog hands each model to
 * a UserCenterItemView and attaches the model's listener to that view.
 */
package com.lordalia.stvgamesdk.plugin.home;

import android.view.View;

public class CenterItemModel {

    private int icon;
    private int hotIcon;
    private String title;
    private String desc;
    private String rightDesc;
    private String tag;
    /**
     * Set only through setShowRedPoint; the constructors leave it false, just as itemType stays
     * null and hotIcon stays 0 until their setters are called.
     */
    private boolean isShowRedPoint;
    private CenterItemType itemType;
    private String recomm;
    private String recommImg;
    private View.OnClickListener onClickListener;
    private boolean defaultFocuse;

    public int getHotIcon() {
        return hotIcon;
    }

    public void setHotIcon(int hotIcon) {
        this.hotIcon = hotIcon;
    }

    public boolean isShowRedPoint() {
        return isShowRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        isShowRedPoint = showRedPoint;
    }

    public String getRecomm() {
        return recomm;
    }

    public void setRecomm(String recomm) {
        this.recomm = recomm;
    }

    public String getRecommImg() {
        return recommImg;
    }

    public void setRecommImg(String recommImg) {
        this.recommImg = recommImg;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRightDesc() {
        return rightDesc;
    }

    public void setRightDesc(String rightDesc) {
        this.rightDesc = rightDesc;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public CenterItemType getItemType() {
        return itemType;
    }

    public void setItemType(CenterItemType itemType) {
        this.itemType = itemType;
    }

    /**
     * The click listener given here is the one the dialog attaches to the item view, so a null
     * listener leaves the row with no click action.
     */
    public CenterItemModel(int icon, String title, String desc, String rightDesc, View.OnClickListener onClickListener) {
        this.icon = icon;
        this.title = title;
        this.desc = desc;
        this.rightDesc = rightDesc;
        this.onClickListener = onClickListener;
    }

    public CenterItemModel(int icon, String title, String desc, View.OnClickListener onClickListener) {
        // Delegates with a null rightDesc, so entries built this way carry no right-hand text.
        this(icon, title, desc, null, onClickListener);
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public boolean isDefaultFocuse() {
        return defaultFocuse;
    }

    public void setDefaultFocuse(boolean defaultFocuse) {
        this.defaultFocuse = defaultFocuse;
    }

    /**
     * The body is empty, so focus changes do nothing unless a subclass overrides this public
     * method.
     */
    public void onFocusChange(boolean hasFocus) {

    }
}
