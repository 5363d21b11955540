/*
 * Feeds a list of the user's claimed gift packages into an AdapterView, reusing the row layout of
 * the gift center list. getView inflates a row only when no recycled view is given, and caches its
 * views in a ViewHolder stored as the view's tag. It then fills the row from the item at that
 * position. On phones the row's button copies that package's serial number. addAll and clear
 * replace or empty the backing list.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.GameGiftPackageDialog;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.MyGiftPackageBean;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GlideUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.GVItemRootLayout;

import java.util.List;

public class MyGiftPackageListAdapter extends BaseAdapter {
    private Context context;
    private List<MyGiftPackageBean.IntegGiftListBean> listBeanList;

    public MyGiftPackageListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only the reference is stored and notifyDataSetChanged is not called, so a list already on
     * screen changes only when something else triggers a redraw.
     */
    public void addAll(List<MyGiftPackageBean.IntegGiftListBean> integGiftList) {
        this.listBeanList = integGiftList;
    }

    @Override
    public int getCount() {
        // Before addAll runs, the count is 0, so getItem and getView are not reached while the
        // list is null.
        return listBeanList == null ? 0 : listBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return listBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LOG.i("sjy", "get view show");
        ViewHolder viewHolder;

        // The row is inflated and its views looked up only once. Later binds read the cached
        // holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.layout_gift_package_center_list_item, null);
            viewHolder.root_view = convertView.findViewById(R.id.rl_gift_package_list_item_parent_layout);
            viewHolder.tvGiftPackageTitle = convertView.findViewById(R.id.tv_game_gift_package_title);
            viewHolder.ivGameGiftPackageIcon = convertView.findViewById(R.id.iv_game_gift_package_icon);
            viewHolder.tvGiftPackageDes = convertView.findViewById(R.id.tv_game_gift_package_des);
            viewHolder.btuGetGiftPackage = convertView.findViewById(R.id.tv_get_game_gift_package);
            viewHolder.tv_get_game_gift_package_TV = convertView.findViewById(R.id.tv_get_game_gift_package_TV);
            viewHolder.tv_gift_toget= convertView.findViewById(R.id.tv_gift_toget);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The callback is replaced on each bind. It swaps the row background between the focus
        // shape and the normal shape.
        viewHolder.root_view.setActionCallback(new GVItemRootLayout.GVItemActionCallback() {
            @Override
            public void action(boolean hasFocus, boolean iconfocusable) {
                if (hasFocus) {
                    viewHolder.root_view.setBackgroundResource(R.drawable.gift_package_focus_bg_shape);
                } else {
                    viewHolder.root_view.setBackgroundResource(R.drawable.score_btu_normal_bg_shape);
                }
            }

        });
        final MyGiftPackageBean.IntegGiftListBean content = (MyGiftPackageBean.IntegGiftListBean) getItem(position);
        viewHolder.tvGiftPackageTitle.setText(content.getPackageTitle());
        viewHolder.tvGiftPackageDes.setText(content.getPackageContent());
        GlideUtils.loadImage(context, content.getPackageImg(),viewHolder.ivGameGiftPackageIcon);

        if (DensityUtil.isPhone(context)) {
            viewHolder.btuGetGiftPackage.setText("复制礼包码");
            viewHolder.btuGetGiftPackage.setVisibility(View.VISIBLE);
            viewHolder.tv_get_game_gift_package_TV.setVisibility(View.GONE);
        }else {
            // On non-phone devices the label goes into tv_gift_toget. The click listener below is
            // on the button, which is gone in this case.
            viewHolder.tv_gift_toget.setText("复制礼包码");
            viewHolder.btuGetGiftPackage.setVisibility(View.GONE);
            viewHolder.tv_get_game_gift_package_TV.setVisibility(View.VISIBLE);
        }
        // Each bind captures the current item, so a recycled row copies the serial number of the
        // package it now shows.
        viewHolder.btuGetGiftPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //复制礼包码
                GameGiftPackageDialog.copyString(context,content.getSerialNum(),1);
            }
        });
        return convertView;
    }

    /**
     * This clears the same List object that was passed to addAll, so the caller's list is emptied
     * too. The adapter is notified only when there was something to remove.
     */
    public void clear() {
        if (listBeanList != null && !listBeanList.isEmpty()) {
            listBeanList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Per-row cache of view lookups, kept as the row view's tag.
     */
    class ViewHolder {
        GVItemRootLayout root_view;
        ImageView ivGameGiftPackageIcon;
        TextView tvGiftPackageDes;
        TextView tvGiftPackageTitle;
        Button btuGetGiftPackage;
        View tv_get_game_gift_package_TV;
        TextView tv_gift_toget;
    }
}
