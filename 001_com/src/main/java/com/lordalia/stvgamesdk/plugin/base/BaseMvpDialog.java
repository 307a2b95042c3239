/*
 * createPresenter runs inside this constructor, before the subclass's own fields are initialised,
 * so it must not rely on them. The subclass constructor body can then use presenter.
 */
package com.lordalia.stvgamesdk.plugin.base;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * MVP 弹框基类：父类构造完成（布局已加载、initView 已执行）后创建 presenter，
 * 子类构造方法里即可使用 presenter。
 */
public abstract class BaseMvpDialog<V, P extends BasePresenter<V>> extends BaseDialog {
    protected P presenter;

    public BaseMvpDialog(Context context) {
        super(context);
        presenter = createPresenter();
    }

    protected abstract P createPresenter();
}
