/*
 * Queues add, show and hide steps as runnables and runs them in queued order on commit(). It then
 * empties the queue, so the transaction can be reused. Views and the manager's list are untouched
 * until commit().
 */
package com.lordalia.stvgamesdk.plugin.framework.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects add, show and hide operations and applies them in order on commit().
 */
public class YTSFragmentTransaction {
    private final FragmentLayoutManager manager;
    private final List<Runnable> ops = new ArrayList<>();

    YTSFragmentTransaction(FragmentLayoutManager manager) {
        this.manager = manager;
    }

    public YTSFragmentTransaction add(final ViewGroup container, final YTSFragment fragment, final boolean requestFocus) {
        ops.add(new Runnable() {
            @Override
            public void run() {
                // A context set beforehand is kept; otherwise the container's context is used for
                // inflating.
                if (fragment.mContext == null) {
                    fragment.mContext = container.getContext();
                }
                fragment.mManager = manager;
                // The fragment is listed before onCreateView, so isAdded() is already true while
                // its view is created.
                manager.fragments.add(fragment);
                fragment.mView = fragment.onCreateView(LayoutInflater.from(fragment.mContext), container, null);
                container.addView(fragment.mView);
                // Focus is requested only after addView, since a view outside the hierarchy cannot
                // take focus.
                if (requestFocus) {
                    fragment.requestTargetFocus();
                }
            }
        });
        return this;
    }

    public YTSFragmentTransaction show(final YTSFragment fragment, final boolean requestFocus) {
        ops.add(new Runnable() {
            @Override
            public void run() {
                // show and hide need the view made by an earlier add, committed in this or an
                // earlier transaction.
                fragment.mView.setVisibility(View.VISIBLE);
                if (requestFocus) {
                    fragment.requestTargetFocus();
                }
            }
        });
        return this;
    }

    public YTSFragmentTransaction hide(final YTSFragment fragment) {
        ops.add(new Runnable() {
            @Override
            public void run() {
                fragment.mView.setVisibility(View.GONE);
            }
        });
        return this;
    }

    public void commit() {
        for (Runnable op : ops) {
            op.run();
        }
        ops.clear();
    }
}
