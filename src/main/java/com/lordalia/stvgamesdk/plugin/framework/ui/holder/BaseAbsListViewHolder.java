package com.lordalia.stvgamesdk.plugin.framework.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * One row of an AbsListView: creates its view once and binds each item to it.
 */
public abstract class BaseAbsListViewHolder<T> {
    private final Context context;

    public BaseAbsListViewHolder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract View onCreateView(LayoutInflater inflater);

    public abstract void onRefreshHolder(T content);
}
