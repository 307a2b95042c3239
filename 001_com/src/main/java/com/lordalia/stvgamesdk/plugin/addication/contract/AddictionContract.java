package com.lordalia.stvgamesdk.plugin.addication.contract;

/**
 * 防沉迷提示: the dialog does its work itself, so view and presenter declare nothing.
 */
public interface AddictionContract {
    interface View {
    }

    interface Presenter {
    }
}
