package com.lordalia.stvgamesdk.plugin.widgets.base;

import android.view.View;

public interface OnFocusSearchListener {
    /**
     * @return the view to focus, or null for the default focus search.
     */
    View focusSearch(View focused, int direction);
}
