/*
 * Keeps the dialog and attaches it as the view through a cast that is not checked at runtime. If
 * the dialog does not implement V, a ClassCastException appears only where getView's result is
 * used.
 */
package com.lordalia.stvgamesdk.plugin.base;

/**
 * MVP presenter 基类：持有所属弹框，并把弹框作为 view 绑定。
 */
public abstract class BasePresenter<V> {
    protected BaseMvpDialog mvpDialog;
    private V mView;

    @SuppressWarnings("unchecked")
    public BasePresenter(BaseMvpDialog mvpDialog) {
        this.mvpDialog = mvpDialog;
        attachView((V) mvpDialog);
    }

    public void attachView(V view) {
        mView = view;
    }

    public boolean isViewAttach() {
        return mView != null;
    }

    public V getView() {
        return mView;
    }
}
