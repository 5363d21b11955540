/*
 * Confirms a gift code to the user. It picks the layout by orientation and fills the code and a
 * success message when the dialog is shown. The back-to-game button notifies every listener in a
 * static list shared by all instances, then dismisses and hands the code to
 * GiftFloatView.showTips. The close button only dismisses.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class CopyBoardDialog extends BaseDialog {
    /**
     * Read in onShow, so it must be set before show(). A value of 1 selects "复制成功" and any other
     * value selects "领取成功".
     */
    public int dialogType = 0;
    private final String code;
    private TextView tvCode;
    private TextView tv_get_success;
    private Button btu_close;

    /**
     * Static and shared across all instances. Listeners are only ever added here, so each
     * registered one is called on every back-to-game click.
     */
    private static List<CloseListener> listeners = new ArrayList<>();

    public CopyBoardDialog(@NonNull Context context, String code) {
        super(context);
        this.code = code;
    }

    @Override
    public int getLayout() {
        // Only portrait gets the portrait layout. Landscape or an undefined orientation falls back
        // to the default layout.
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_copy_board_protrait;
        }
        return R.layout.layout_copy_board;
    }

    @Override
    public void initView(View view) {
        tvCode = view.findViewById(R.id.tv_gift_package_code);
        tv_get_success = view.findViewById(R.id.tv_get_success);
        PercentRelativeLayout rlRoot = view.findViewById(R.id.rl_root);
        Button btuBackGame = view.findViewById(R.id.btu_back_game);
        btuBackGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are notified before dismissing, so a registered detail dialog closes
                // itself too. showTips then receives the same code.
                closeDialog();
                dismiss();
                GiftFloatView.showTips(code);
            }
        });
        btu_close = view.findViewById(R.id.btu_close);
        btu_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike back-to-game, this skips closeDialog, so no listener is notified.
                dismiss();
            }
        });

        // The text is filled on each show, so the code and the dialogType set after construction
        // are both picked up.
        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                tvCode.setText(CopyBoardDialog.this.code);
                if (dialogType == 1) {
                    tv_get_success.setText("复制成功");
                } else {
                    tv_get_success.setText("领取成功");
                }
                // On devices DensityUtil.isPhone rejects, the close button gets initial focus so
                // focus-based navigation has a starting point.
                if (!DensityUtil.isPhone(getContext())) {
                    btu_close.requestFocus();
                }
            }
        });
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public interface CloseListener {
        void close();
    }

    /**
     * Static, so a listener registered from any instance is shared by all. Adding the same
     * listener twice makes it run twice.
     */
    public static void setOnCloseListener(CloseListener listener) {
        listeners.add(listener);
    }

    public void closeDialog() {
        // The early return only skips an empty loop; the result is the same.
        if (listeners.size() == 0) {
            return;
        }
        for (CloseListener listener : listeners) {
            listener.close();
        }
    }
}
