/*
 * Callbacks through which PackageDetailPresenter reports to the detail screen; getContext supplies
 * the context used for the user token and request headers.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle.contract;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageDetailBean;

public interface PackageDetailContract {
    interface View {
        Context getContext();

        void getPackageSuccess();

        void getPackageDetailSuccess(GiftPackageDetailBean response, boolean isCopy);

        void onError(String message);
    }
}
