/*
 * Binds one gift package to a row of the gift center list and lets the user claim it. onCreateView
 * inflates the row, looks up its views and saves the claim button's default background and text
 * colors. onRefreshHolder then fills the row from a GiftPackageBean and sets up the focus,
 * visibility and click handling. A click sends an exchange request; on code 200 the owner is told
 * through OnButtonClick, and a second request fetches the package detail so its serial number can
 * be copied. Other codes show a toast, and code 104 also restyles the button.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.framework.ui.holder.BaseAbsListViewHolder;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.GameGiftPackageDialog;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageBean;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageDetailBean;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.ApiContext;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GlideUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.GVItemRootLayout;

public class GiftPackageCenterListHolder extends BaseAbsListViewHolder<GiftPackageBean> {

    private static final String TAG = "GiftPackageCenterListHolder";

    private GVItemRootLayout root_view;
    private ImageView ivGetGiftPackageIcon;
    private ImageView ivGameGiftPackageIcon;
    private TextView tvGiftPackageDes;
    private TextView tvGiftPackageTitle;
    private View rl_get_game_gift_package;
    private View tv_get_game_gift_package_TV;
    private Button btuGetGiftPackage;
    /**
     * Saved from the inflated button before any bind changes it, so the phone branch of
     * onRefreshHolder can put back the default look after code 104 has restyled it.
     */
    private Drawable btuBackground;
    private ColorStateList btuTextColors;
    /**
     * Taken from the inflated view in onCreateView; the network callbacks below use it for toasts,
     * headers and copying.
     */
    private Context context;

    /**
     * Can be null; it is checked before onReceive is called.
     */
    private final OnButtonClick onButtonClick;


    GiftPackageCenterListHolder(Context context, OnButtonClick onButtonClick) {
        super(context);
        this.onButtonClick = onButtonClick;
    }


    @Override
    public View onCreateView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_gift_package_center_list_item, null);
        context = view.getContext();
        root_view = view.findViewById(R.id.rl_gift_package_list_item_parent_layout);
        tvGiftPackageTitle = view.findViewById(R.id.tv_game_gift_package_title);
        ivGameGiftPackageIcon = view.findViewById(R.id.iv_game_gift_package_icon);
        ivGetGiftPackageIcon = view.findViewById(R.id.iv_get_gift_package_icon);
        tvGiftPackageDes = view.findViewById(R.id.tv_game_gift_package_des);
        rl_get_game_gift_package = view.findViewById(R.id.rl_get_game_gift_package);
        tv_get_game_gift_package_TV = view.findViewById(R.id.tv_get_game_gift_package_TV);
        btuGetGiftPackage = view.findViewById(R.id.tv_get_game_gift_package);
        // These two reads must come before anything else changes the button, or the stored default
        // would be a restyled one.
        btuBackground = btuGetGiftPackage.getBackground();
        btuTextColors = btuGetGiftPackage.getTextColors();
        // Returning false lets every key event, including DPAD_RIGHT, go on to the normal focus
        // handling; the listener only logs.
        root_view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    System.out.println("v = " + v);
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onRefreshHolder(final GiftPackageBean content) {
        LOG.i(TAG, "print  gift package center bean = " + content.toString());

        // A new callback is set on each refresh. It switches the row background between the focus
        // shape and the normal shape as focus enters and leaves.
        root_view.setActionCallback(new GVItemRootLayout.GVItemActionCallback() {
            @Override
            public void action(boolean hasFocus, boolean iconfocusable) {
                if (hasFocus) {
                    root_view.setBackgroundResource(R.drawable.gift_package_focus_bg_shape);
                } else {
                    root_view.setBackgroundResource(R.drawable.score_btu_normal_bg_shape);
                }
            }

        });
        tvGiftPackageTitle.setText(content.getPackageTitle());
        tvGiftPackageDes.setText(content.getPackageContent());
        // The image is loaded into the icon view on each bind, so a recycled row gets the current
        // package's picture.
        GlideUtils.loadImage(context, content.getPackageImg(), ivGameGiftPackageIcon);

        // The click listener below is set on the button, which is gone on non-phone devices. Setting
        // it makes the button clickable again, and the look a code 104 gave is undone here.
        if (DensityUtil.isPhone(context)) {
            btuGetGiftPackage.setText("领取");
            btuGetGiftPackage.setTextColor(btuTextColors);
            btuGetGiftPackage.setBackground(btuBackground);
            btuGetGiftPackage.setVisibility(View.VISIBLE);
            tv_get_game_gift_package_TV.setVisibility(View.GONE);
        }else {
            btuGetGiftPackage.setVisibility(View.GONE);
            tv_get_game_gift_package_TV.setVisibility(View.VISIBLE);
        }

        // Status "1" and "2" hide the claim area and show a marker icon. Any other status shows the
        // claim area and hides the icon, as a recycled row may have them switched.
        if ("1".equals(content.getReceivingStatus())) {
            rl_get_game_gift_package.setVisibility(View.GONE);
            ivGetGiftPackageIcon.setVisibility(View.VISIBLE);
            ivGetGiftPackageIcon.setBackgroundResource(R.drawable.label);
        } else if ("2".equals(content.getReceivingStatus())) {
            rl_get_game_gift_package.setVisibility(View.GONE);
            ivGetGiftPackageIcon.setVisibility(View.VISIBLE);
            ivGetGiftPackageIcon.setBackgroundResource(R.drawable.gift_over_icon);
        } else {
            rl_get_game_gift_package.setVisibility(View.VISIBLE);
            ivGetGiftPackageIcon.setVisibility(View.GONE);
        }


        // The listener captures this bind's content, so a recycled row claims the package it now
        // shows, not the one it showed before.
        btuGetGiftPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getGiftPackage(content.getPackageId());// 领取礼包
            }
        });

    }

    /**
     * 领取礼包
     */
    private void getGiftPackage(final String packageId) {
        // Sends the user token, the package id and the shared request headers; the reply is
        // reduced to one integer code.
        Api.exchangeGiftPackage(InitInfo.getUserTk(getContext()), packageId, ApiContext.getInstance(context).getHeaders(), new JsonCallback<Integer>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.getInstance(context).showToast(false, e.getMessage());
            }

            @Override
            public void onResponse(Integer rspCode) {
                // Codes not listed here, such as 100 or 500, do nothing: no toast and no change to
                // the row.
                switch (rspCode) {
                    case 200:
                        //领取成功后通知回调，并获取礼包码
                        if (onButtonClick != null) {
                            // The owner is notified before the detail request goes out, so it
                            // hears of the claim even if the detail fetch fails.
                            onButtonClick.onReceive(2);
                        }
                        // A second request fetches the serial number for the package just claimed.
                        getGiftPackageDetail(packageId);
                        break;
                    case 101:
                        //礼包不存在
                        ToastUtil.getInstance(context).showToast(false, "礼包不存在");
                        break;
                    case 102:
                        //礼包已经领取完毕
                        ToastUtil.getInstance(context).showToast(false, "礼包已经领取完毕");
                        break;
                    case 103:
                        ToastUtil.getInstance(context).showToast(false, "已经领取过");
                        break;
                    case 104:
                        ToastUtil.getInstance(context).showToast(false, "该礼包没有可以使用的领取码");
                        // This is the only case that changes the button. It shows the "geted" text
                        // in white on the exchange background and turns off clicks, and it stays
                        // so until the next onRefreshHolder.
                        btuGetGiftPackage.setText(R.string.geted);
                        btuGetGiftPackage.setTextColor(context.getResources().getColor(R.color.White));
                        btuGetGiftPackage.setBackgroundResource(R.drawable.gift_exchange_bg);
                        btuGetGiftPackage.setClickable(false);
                        break;
                    case 105:
                        ToastUtil.getInstance(context).showToast(false, "获取领取接口繁忙,亲稍后再试");
                        break;
                }
            }
        });
    }

    /**
     * 获取兑换码
     */
    private void getGiftPackageDetail(String packageId) {
        // Unlike the exchange call, this request passes no headers. A failure is only logged, with
        // no toast.
        Api.getGiftPackageDetail(InitInfo.getUserTk(getContext()), packageId, new JsonCallback<GiftPackageDetailBean>() {
            @Override
            public void onError(Exception e) {
                LOG.e("sjy", "get package detail has exception = " + e.getMessage());
            }

            @Override
            public void onResponse(GiftPackageDetailBean obj) {
                // A null reply is skipped, so nothing is copied.
                if (obj != null) {
                    // Mode 0 is passed here; the claimed-list adapter passes 1 for its own copy
                    // button.
                    GameGiftPackageDialog.copyString(context, obj.getSerialNum(),0);
                }
            }
        });
    }

    /**
     * Implemented by the holder's owner; the only call shown passes 2.
     */
    public interface OnButtonClick {
        void onReceive(int type);
    }

    //列表分别为我的礼包列表,礼包中心列表
    public enum LIST_TYPE {
        GIFT_PACKAGE_CENTER_LIST, MY_GIFT_PACKAGE_LIST
    }
}
