/*
 * A RelativeLayout that makes itself focusable and forwards every gain and loss of focus to its
 * GVItemActionCallback, when one is set.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Focusable list row that tells its callback each focus change.
 */
public class GVItemRootLayout extends RelativeLayout {
    private GVItemActionCallback actionCallback;

    public GVItemRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    public void setActionCallback(GVItemActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // The super call runs first, so the view's own focus state is updated before the callback
        // sees it.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (actionCallback != null) {
            // The second argument is always false from this layout.
            actionCallback.action(gainFocus, false);
        }
    }

    public interface GVItemActionCallback {
        void action(boolean hasFocus, boolean iconfocusable);
    }
}
