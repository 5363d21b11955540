/*
 * Shows strategy rows in a list view and reports clicks by position. The adapter keeps its own
 * list: setData replaces its contents and addData appends, as for a further page. getView reuses a
 * recycled row or inflates item_strategy_list, then sets the title, like and view counts, alpha
 * and a fresh click listener from the bean at that position.
 */
package com.lordalia.stvgamesdk.plugin.module.strategy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the strategy list: title, like count and view count; read rows are dimmed.
 */
public class StrategyListAdapter extends BaseAdapter {
    private final Context context;
    private final List<StrategyBean> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public StrategyListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not show here.
     */
    public void setData(List<StrategyBean> data) {
        list.clear();
        list.addAll(data);
    }

    public void addData(List<StrategyBean> data) {
        list.addAll(data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_strategy_list, null);
        }
        StrategyBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(bean.title);
        ((TextView) convertView.findViewById(R.id.tv_like_num)).setText(String.valueOf(bean.getPraiseNum()));
        ((TextView) convertView.findViewById(R.id.tv_view_num)).setText(String.valueOf(bean.getViewNum()));
        // Set on every bind, not only for read rows, because a recycled row keeps the alpha of the
        // bean it showed before.
        convertView.setAlpha(bean.getIsRead() == 1 ? 0.5f : 1f);
        // A new listener is set each time so the captured position matches the row's current bean;
        // clicks are ignored while no listener is set.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
