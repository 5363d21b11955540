/*
 * Runs the gift detail and claim requests for a PackageDetailContract.View and turns their answers
 * into its callbacks. Both calls read the user token from the view's context. The claim also sends
 * ApiContext's headers and asks Api for the bare server code. Every callback arrives on the main
 * thread, because Api posts it there.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle.presenter;

import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.contract.PackageDetailContract;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageDetailBean;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.ApiContext;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

public class PackageDetailPresenter {
    private final PackageDetailContract.View view;

    public PackageDetailPresenter(PackageDetailContract.View view) {
        this.view = view;
    }

    /**
     * Applies one visibility to each view given; passing no views does nothing.
     */
    public void setViewState(int visibility, android.view.View... views) {
        for (android.view.View v : views) {
            v.setVisibility(visibility);
        }
    }

    /**
     * isCopy is not used here; it is only carried back to getPackageDetailSuccess so the view can
     * tell which request answered.
     */
    public void getGiftPackageDetail(String packageId, final boolean isCopy) {
        Api.getGiftPackageDetail(InitInfo.getUserTk(view.getContext()), packageId, new JsonCallback<GiftPackageDetailBean>() {
            @Override
            public void onError(Exception e) {
                view.onError(e.getMessage());
            }

            @Override
            public void onResponse(GiftPackageDetailBean response) {
                view.getPackageDetailSuccess(response, isCopy);
            }
        });
    }

    public void getGiftPackage(String packageId) {
        Api.exchangeGiftPackage(InitInfo.getUserTk(view.getContext()), packageId, ApiContext.getInstance(view.getContext()).getHeaders(), new JsonCallback<Integer>() {
            @Override
            public void onError(Exception e) {
                view.onError(e.getMessage());
            }

            @Override
            public void onResponse(Integer rspCode) {
                // Only 200 counts as claimed. Codes 101 to 104 each get their own message, and any
                // other code, such as 105, gets the busy message. Network or parse failures reach
                // onError instead, with the exception's message.
                switch (rspCode) {
                    case 200:
                        view.getPackageSuccess();
                        break;
                    case 101:
                        view.onError("礼包不存在");
                        break;
                    case 102:
                        view.onError("礼包已经领取完毕");
                        break;
                    case 103:
                        view.onError("已经领取过");
                        break;
                    case 104:
                        view.onError("该礼包没有可以使用的领取码");
                        break;
                    default:
                        view.onError("获取领取接口繁忙,亲稍后再试");
                        break;
                }
            }
        });
    }
}
