/*
 * Tracks each YTSFragment added through its transactions into one root ViewGroup, in add order,
 * and routes class lookups and the Back key to them.
 */
package com.lordalia.stvgamesdk.plugin.framework.fragment;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the YTSFragments added into one root view.
 */
public class FragmentLayoutManager {
    private final ViewGroup root;
    /**
     * Package-private so YTSFragmentTransaction can append during commit; onBackPressed walks this
     * add order in reverse.
     */
    final List<YTSFragment> fragments = new ArrayList<>();

    public FragmentLayoutManager(ViewGroup root) {
        this.root = root;
    }

    public YTSFragmentTransaction beginTransaction() {
        return new YTSFragmentTransaction(this);
    }

    /**
     * Returns the first added fragment that is an instance of cls, so a subclass also matches;
     * null when none does.
     */
    public YTSFragment getYTSFragment(Class<? extends YTSFragment> cls) {
        for (YTSFragment fragment : fragments) {
            if (cls.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    public ViewGroup getRoot() {
        return root;
    }

    /**
     * Asks the shown fragment, the last added first, to handle Back.
     */
    public boolean onBackPressed() {
        // Only the topmost visible fragment is asked, and its answer is final even when false, so
        // a visible fragment below it never sees Back. With no visible fragment the result is
        // false.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            YTSFragment fragment = fragments.get(i);
            if (fragment.mView != null && fragment.mView.getVisibility() == View.VISIBLE) {
                return fragment.onBackPressed();
            }
        }
        return false;
    }
}
