/*
 * Feeds gift package rows to a list view, keeping one GiftPackageCenterListHolder per row view in
 * that view's tag. setData swaps the list and triggers a redraw. getView creates a holder only for
 * a new row view, reuses the tagged holder for a recycled one, and binds the bean at that position
 * through onRefreshHolder. The click callback given to the constructor is passed to every holder.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the gift package center: one GiftPackageCenterListHolder per row view.
 */
public class GiftPackageCenterListAdapter extends BaseAdapter {
    private final Context context;
    private final GiftPackageCenterListHolder.OnButtonClick onButtonClick;
    private List<GiftPackageBean> list = new ArrayList<>();

    public GiftPackageCenterListAdapter(Context context, GiftPackageCenterListHolder.OnButtonClick onButtonClick) {
        this.context = context;
        this.onButtonClick = onButtonClick;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show at the next redraw;
     * a null list would fail in getCount.
     */
    public void setData(List<GiftPackageBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftPackageCenterListHolder holder;
        if (convertView == null) {
            holder = new GiftPackageCenterListHolder(context, onButtonClick);
            convertView = holder.onCreateView(LayoutInflater.from(context));
            convertView.setTag(holder);
        } else {
            holder = (GiftPackageCenterListHolder) convertView.getTag();
        }
        holder.onRefreshHolder(list.get(position));
        return convertView;
    }
}
