/*
 * Shows two lists, the gift package center and the user's own packages, each bound to its adapter.
 * Both are refilled from the server when the dialog appears and whenever onReceive is called.
 * Clicking a row in either list opens a detail dialog for that package, tagged with the list it
 * came from. This dialog is the detail's button callback, so a claim there reloads both lists
 * here. The static copyString helpers put a code on the clipboard and show it in a
 * CopyBoardDialog, using dialogType when no type is given.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter.GiftPackageCenterListAdapter;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter.GiftPackageCenterListHolder;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter.MyGiftPackageListAdapter;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageBean;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.MyGiftPackageBean;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.TvListView;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.List;

/**
 * The gift dialog: the gift package center and the user's own packages, both loaded from the
 * server on show and again after each claim. A row click opens the package's detail.
 */
public class GameGiftPackageDialog extends BaseDialog implements GiftPackageCenterListHolder.OnButtonClick {
    private static final String TAG = "GameGiftPackageDialog";
    /**
     * The CopyBoardDialog type copyString(Context, String) shows: 1 copied, 0 claimed.
     */
    public static int dialogType = 0;
    private GiftPackageCenterListAdapter centerListAdapter;
    private MyGiftPackageListAdapter myListAdapter;

    public GameGiftPackageDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_game_gift_package;
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout topBar = view.findViewById(R.id.top_gift_package_layout);
        topBar.setTitleAndAction("礼包", v -> dismiss());
        TvListView lvCenter = view.findViewById(R.id.lv_gift_package_center);
        TvListView lvMine = view.findViewById(R.id.lv_my_gift_package);
        // The adapter gets this dialog as its OnButtonClick, the same callback the detail dialog
        // receives.
        centerListAdapter = new GiftPackageCenterListAdapter(mContext, this);
        myListAdapter = new MyGiftPackageListAdapter(mContext);
        lvCenter.setAdapter(centerListAdapter);
        lvMine.setAdapter(myListAdapter);
        lvCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position comes straight from the list view, so it indexes the adapter's
                // current data and the cast must match the center list's row type.
                GiftPackageBean bean = (GiftPackageBean) centerListAdapter.getItem(position);
                showDetail(bean.getPackageId(), GiftPackageCenterListHolder.LIST_TYPE.GIFT_PACKAGE_CENTER_LIST);
            }
        });
        lvMine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                MyGiftPackageBean.IntegGiftListBean bean = (MyGiftPackageBean.IntegGiftListBean) myListAdapter.getItem(position);
                showDetail(bean.getPackageId(), GiftPackageCenterListHolder.LIST_TYPE.MY_GIFT_PACKAGE_LIST);
            }
        });
        // Loading waits for onShow, so the lists are fetched when the dialog appears, not when its
        // view is built.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                loadData();
            }
        });
    }

    private void showDetail(String packageId, GiftPackageCenterListHolder.LIST_TYPE type) {
        GameGiftPackageDetailDialog dialog = new GameGiftPackageDetailDialog(mContext, packageId, type);
        // A claim in the detail dialog calls onReceive here, which reloads both lists.
        dialog.setBtuClickCallBack(this);
        dialog.show();
    }

    @Override
    public void onReceive(int type) {
        // The type argument is not used; every callback triggers the same reload of both lists.
        loadData();
    }

    /**
     * The two requests are independent, so one list can update while the other fails; a failure is
     * only logged and leaves that list as it was.
     */
    private void loadData() {
        Api.getGiftPackageCenterList(new JsonCallback<List<GiftPackageBean>>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "gift center list: " + e.getMessage());
            }

            @Override
            public void onResponse(List<GiftPackageBean> list) {
                centerListAdapter.setData(list);
            }
        });
        Api.getMyGiftPackageList(new JsonCallback<MyGiftPackageBean>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "my gift list: " + e.getMessage());
            }

            @Override
            public void onResponse(MyGiftPackageBean bean) {
                myListAdapter.addAll(bean.integGiftList);
                myListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Takes the type from the static dialogType, so the dialog shown depends on whichever caller
     * set it last; it starts at 0.
     */
    public static void copyString(Context context, String text) {
        copyString(context, text, dialogType);
    }

    /**
     * Copies text to the clipboard and shows it in a CopyBoardDialog of the given type.
     */
    public static void copyString(Context context, String text, int type) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The code replaces whatever is on the clipboard, under the label "gift code", before the
        // dialog opens, so it is already copied when the user sees it.
        clipboard.setPrimaryClip(ClipData.newPlainText("gift code", text));
        CopyBoardDialog dialog = new CopyBoardDialog(context, text);
        dialog.setDialogType(type);
        dialog.show();
    }
}
