package com.lordalia.stvgamesdk.plugin.framework.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A plain fragment, not android.app.Fragment, so it can live in a float window. A
 * FragmentLayoutManager creates its view and shows or hides it.
 */
public abstract class YTSFragment {
    protected Context mContext;
    View mView;
    FragmentLayoutManager mManager;
    private OnNextFocusViewListener onNextFocusViewListener;

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public View getFirstFocusView() {
        return mView;
    }

    public boolean requestTargetFocus() {
        View view = getFirstFocusView();
        return view != null && view.requestFocus();
    }

    /**
     * @return true when the fragment handled Back.
     */
    public boolean onBackPressed() {
        return false;
    }

    public boolean isAdded() {
        return mManager != null;
    }

    public FragmentLayoutManager getFragmentLayoutManager() {
        return mManager;
    }

    public OnNextFocusViewListener getOnNextFocusViewListener() {
        return onNextFocusViewListener;
    }

    public void setOnNextFocusViewListener(OnNextFocusViewListener onNextFocusViewListener) {
        this.onNextFocusViewListener = onNextFocusViewListener;
    }

    public interface OnNextFocusViewListener {
        View nextFocusView();
    }
}
