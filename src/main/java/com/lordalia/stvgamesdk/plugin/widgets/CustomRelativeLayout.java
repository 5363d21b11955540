/*
 * Lets a screen override focus movement: focusSearch asks the registered listener first and uses
 * its view when that is not null, and falls back to the normal RelativeLayout search otherwise.
 * Without a listener, it behaves as a plain RelativeLayout.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

/**
 * Asks its OnFocusSearchListener first where focus goes next.
 */
public class CustomRelativeLayout extends RelativeLayout {
    private OnFocusSearchListener onFocusSearchListener;

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFocusSearchListener(OnFocusSearchListener onFocusSearchListener) {
        this.onFocusSearchListener = onFocusSearchListener;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        if (onFocusSearchListener != null) {
            View view = onFocusSearchListener.focusSearch(focused, direction);
            // A null answer means the listener leaves this move to the default search.
            if (view != null) {
                return view;
            }
        }
        return super.focusSearch(focused, direction);
    }
}
