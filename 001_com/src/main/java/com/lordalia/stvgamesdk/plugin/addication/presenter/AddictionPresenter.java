/*
 * Binds the owning dialog as its view through BasePresenter and adds no behaviour, since
 * AddictionContract.Presenter declares no methods.
 */
package com.lordalia.stvgamesdk.plugin.addication.presenter;

import com.lordalia.stvgamesdk.plugin.addication.contract.AddictionContract;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.base.BasePresenter;

public class AddictionPresenter extends BasePresenter<AddictionContract.View> implements AddictionContract.Presenter {

    public AddictionPresenter(BaseMvpDialog mvpDialog) {
        super(mvpDialog);
    }
}
