/*
 * MVP dialog for one gift package. show() sets the initial views by list type and asks the
 * presenter for details. getPackageDetailSuccess then stores the response and lays out views by
 * receiving status. The get button branches on the package's drainage value, either claiming
 * through the presenter or handing off to the callback. A successful claim refetches with isCopy
 * true so the new code is copied. Registering as a CopyBoardDialog close listener lets the copy
 * board's back-to-game button dismiss this dialog.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter.GiftPackageCenterListHolder;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.contract.PackageDetailContract;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageDetailBean;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.presenter.PackageDetailPresenter;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GlideUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

@Deprecated
public class GameGiftPackageDetailDialog extends BaseMvpDialog<PackageDetailContract.View, PackageDetailPresenter> implements PackageDetailContract.View, View.OnClickListener, CopyBoardDialog.CloseListener {

    private static final String TAG = "GameGiftPackageDetailDialog";
    /**
     * The detail loaded for this dialog's package. onClick ignores clicks while it is still null.
     */
    private GiftPackageDetailBean response;
    private Button btuCopyGiftPackageCode;
    private Button btuGetGiftPackage;
    private ImageView ivGameGiftPackageIcon;
    private ImageView ivGetGiftPackageStateIcon;
    private ProgressBar pbGameGiftPackageProgressbar;
    /**
     * Cleared to "" in dismiss, so showing the same instance again requests details with an empty
     * id.
     */
    private String packageId;
    private TextView tvGiftPackageCode,
            tvGiftPackageContent,
            tvGiftPackageUserMethod,
            tvGiftPackageValidityDate,
            tvGiftPackageDetailGameTitle,
            tvGiftPackageDetailTaskDes;
    /**
     * MY_GIFT_PACKAGE_LIST shows the code and copy button. Any other type shows the progress bar,
     * task text and get button.
     */
    private GiftPackageCenterListHolder.LIST_TYPE listType;
    /**
     * Called with 1 when handing off a "Y" package and 2 after a successful claim. It is cleared
     * in dismiss.
     */
    private GiftPackageCenterListHolder.OnButtonClick callBack;

    GameGiftPackageDetailDialog(@NonNull Context context, String packageId, GiftPackageCenterListHolder.LIST_TYPE type) {
        super(context);
        this.packageId = packageId;
        this.listType = type;
        // Adds this dialog to the static list that CopyBoardDialog.closeDialog walks, which ends
        // up in close().
        CopyBoardDialog.setOnCloseListener(this);
    }

    void setBtuClickCallBack(GiftPackageCenterListHolder.OnButtonClick callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_game_gift_package_detail;
    }

    @Override
    public void initView(View view) {
        PercentRelativeLayout rlUserInfoLayout = view.findViewById(R.id.rl_gift_package_right_top_layout);
        PercentRelativeLayout rlDetailLayout = view.findViewById(R.id.rl_gift_package_detail_layout);
        btuCopyGiftPackageCode = view.findViewById(R.id.tv_copy_gift_package_code);
        btuGetGiftPackage = view.findViewById(R.id.tv_get_game_gift_package);
        ivGameGiftPackageIcon = view.findViewById(R.id.tv_gift_package_detail_game_icon);
        tvGiftPackageDetailGameTitle = view.findViewById(R.id.tv_gift_package_detail_game_title);
        tvGiftPackageDetailTaskDes = view.findViewById(R.id.tv_gift_package_task_des);
        tvGiftPackageContent = view.findViewById(R.id.tv_gift_package_content);
        tvGiftPackageValidityDate = view.findViewById(R.id.tv_validity_date);
        tvGiftPackageUserMethod = view.findViewById(R.id.tv_user_method);
        tvGiftPackageCode = view.findViewById(R.id.tv_gift_package_code);
        pbGameGiftPackageProgressbar = view.findViewById(R.id.pb_game_gift_package_progress);
        ivGetGiftPackageStateIcon = view.findViewById(R.id.iv_get_gift_package_state_icon);

        btuGetGiftPackage.setOnClickListener(this);
        btuCopyGiftPackageCode.setOnClickListener(this);
        ScoreTopBarLayout topBar = view.findViewById(R.id.top_gift_package_layout);
        topBar.setTitleAndAction(mContext.getString(R.string.gift_detail), v -> GameGiftPackageDetailDialog.this.dismiss());

        setLayoutShape(rlUserInfoLayout, 12, "#FF2E2F40");
        setLayoutShape(rlDetailLayout, 12, "#FF2E2F40");
    }

    @Override
    public void show() {
        super.show();
        // This visibility holds only until the detail arrives, when getPackageDetailSuccess resets
        // it from the receiving status. isCopy false means nothing is copied on the first load.
        if (listType == GiftPackageCenterListHolder.LIST_TYPE.MY_GIFT_PACKAGE_LIST) {
            presenter.setViewState(View.VISIBLE, tvGiftPackageCode, btuCopyGiftPackageCode);
            presenter.setViewState(View.GONE, pbGameGiftPackageProgressbar, tvGiftPackageDetailTaskDes, btuGetGiftPackage);
        } else {
            presenter.setViewState(View.GONE, tvGiftPackageCode, btuCopyGiftPackageCode);
            presenter.setViewState(View.VISIBLE, pbGameGiftPackageProgressbar, tvGiftPackageDetailTaskDes, btuGetGiftPackage);
        }
        presenter.getGiftPackageDetail(packageId, false);
    }

    @Override
    public int getBackGroundColor() {
        // Alpha 00 makes the background fully transparent.
        return Color.parseColor("#00000000");
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back on ACTION_DOWN dismisses, and the event still goes to super so the default handling
        // also runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        packageId = "";
        this.setBtuClickCallBack(null);
    }

    @Override
    public void onClick(View v) {
        // Clicks before the first detail response arrives are ignored.
        if (response == null) {
            return;
        }
        if (v.getId() == R.id.tv_copy_gift_package_code) {
            // The static dialogType is set to 1 here and to 0 on the copy after a claim, which
            // tells a manual copy apart from the automatic one.
            GameGiftPackageDialog.dialogType = 1;
            GameGiftPackageDialog.copyString(mContext, response.getSerialNum());
        } else if (v.getId() == R.id.tv_get_game_gift_package) {
            // The drainage value picks the path. "Y" hands off to the callback with 1 and closes,
            // but does nothing if no callback is set. "N" or "4" claims directly. "3" claims on a
            // phone and otherwise opens H5CloudQrCodeDialog. Any other value does nothing.
            if ("Y".equals(response.getPackageDrainage())) {
                if (callBack != null) {
                    callBack.onReceive(1);
                    this.setBtuClickCallBack(null);
                    this.dismiss();
                }
                return;
            } else if ("N".equals(response.getPackageDrainage()) || "4".equals(response.getPackageDrainage())) {
                presenter.getGiftPackage(packageId);
                return;
            } else if ("3".equals(response.getPackageDrainage())) {
                if (DensityUtil.isPhone(getContext())) {
                    presenter.getGiftPackage(packageId);
                } else {
                    new H5CloudQrCodeDialog(getContext()).show();
                }
            }
        }
    }

    @Override
    protected PackageDetailPresenter createPresenter() {
        return new PackageDetailPresenter(this);
    }

    @Override
    public void getPackageSuccess() {
        // Shows the shared success toast with empty text, then refetches with isCopy true so the
        // newly issued code is copied.
        ToastUtil.getInstance(mContext).showToast(true, "");
        presenter.getGiftPackageDetail(packageId, true);
        if (callBack != null) {
            callBack.onReceive(2);
        }
    }

    @Override
    public void getPackageDetailSuccess(GiftPackageDetailBean response, boolean isCopy) {
        this.response = response;
        // A null response skips only the copy. The toString call below would still throw a
        // NullPointerException.
        if (isCopy && this.response != null) {
            GameGiftPackageDialog.dialogType = 0;
            GameGiftPackageDialog.copyString(mContext, response.getSerialNum());
        }
        LOG.i(TAG, "print get gift package detail result = " + this.response.toString());
        int status = this.response.getReceivingStatus();

        // 1: received and code available, 0: not yet received, 2: finished
        if (1 == status) {
            tvGiftPackageCode.setText(mContext.getString(R.string.gift_code, response.getSerialNum()));
            presenter.setViewState(View.VISIBLE, btuCopyGiftPackageCode, tvGiftPackageCode);
            presenter.setViewState(View.GONE, btuGetGiftPackage, pbGameGiftPackageProgressbar, tvGiftPackageDetailTaskDes);
        } else if (0 == status) {
            presenter.setViewState(View.GONE, btuCopyGiftPackageCode, tvGiftPackageCode);
            presenter.setViewState(View.VISIBLE, btuGetGiftPackage, pbGameGiftPackageProgressbar, tvGiftPackageDetailTaskDes);
            // The rate string is parsed and rounded up for the bar, while the text shows it raw
            // with % appended. For example "42.3" sets progress 43 and the text ends in "42.3%". A
            // non-numeric rate throws NumberFormatException.
            double progress = Math.ceil(Double.parseDouble(response.getExchangeRate()));
            pbGameGiftPackageProgressbar.setProgress((int) progress);
            tvGiftPackageDetailTaskDes.setText(String.format("%s%%", mContext.getString(R.string.gift_geted, response.getExchangeRate())));
        } else if (2 == status) {
            // Finished packages show a full bar and the state icon, and hide both buttons. Status
            // values other than 0, 1 and 2 update only the shared fields below.
            pbGameGiftPackageProgressbar.setProgress(100);
            tvGiftPackageDetailTaskDes.setText(String.format("%s%%", mContext.getString(R.string.gift_geted, "100")));
            presenter.setViewState(View.GONE, btuCopyGiftPackageCode, btuGetGiftPackage);
            ivGetGiftPackageStateIcon.setVisibility(View.VISIBLE);
        }
        tvGiftPackageDetailGameTitle.setText(response.getPackageTitle());
        GlideUtils.loadImage(mContext, response.getPackageImg(), ivGameGiftPackageIcon);
        tvGiftPackageContent.setText(response.getPackageContent());
        // The validity range and the remarks are separated by a blank line.
        tvGiftPackageValidityDate.setText(mContext.getString(R.string.validity_date, response.getBeginTimeStr(), response.getEndTimeStr()) + "\n\n" + response.getRemarks());
    }

    @Override
    public void onError(String message) {
        ToastUtil.show(mContext, message);
    }

    @Override
    public void close() {
        // Every registered dialog is called by CopyBoardDialog, including ones already dismissed.
        // This check dismisses only the one still showing.
        if (isShowing()) {
            dismiss();
        }
    }
}
