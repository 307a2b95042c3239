package com.lordalia.stvgamesdk.plugin.giftmoudle.contract;

import com.lordalia.stvgamesdk.plugin.giftmoudle.model.GiftPackageDetailBean;

/**
 * 礼包详情: load one package and claim it.
 */
public interface PackageDetailContract {
    interface View {
        void onError(String reason);

        void getPackageSuccess();

        void getPackageDetailSuccess(GiftPackageDetailBean detail, boolean copyPackageNum);
    }

    interface Presenter {
        void setViewState(int visibility, android.view.View... views);

        /**
         * @param copyPackageNum true copies the serial number once the detail is in
         */
        void getGiftPackageDetail(String packageId, boolean copyPackageNum);

        void getGiftPackage(String packageId);
    }
}
