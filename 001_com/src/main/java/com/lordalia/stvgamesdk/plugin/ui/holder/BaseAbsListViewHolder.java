/*
 * Base for list item holders. The item view is created once, in the constructor, by onCreateView,
 * and setData refreshes its content later through onRefreshHolder.
 */
package com.lordalia.stvgamesdk.plugin.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 列表条目 holder：构造时创建条目视图，setData 刷新条目内容
 */
public abstract class BaseAbsListViewHolder<T> {
    private View rootView;

    public BaseAbsListViewHolder(Context context) {
        // This is called from the constructor, so subclass field initializers have not yet run
        // when onCreateView executes.
        rootView = onCreateView(LayoutInflater.from(context));
    }

    public abstract View onCreateView(LayoutInflater inflater);

    public abstract void onRefreshHolder(T data);

    public View getRootView() {
        return rootView;
    }

    public void setData(T data) {
        onRefreshHolder(data);
    }
}
