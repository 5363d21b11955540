/*
 * Builds the bar in code: a focusable white "返回" text that serves as the action, followed by a
 * larger white title. setTitleAndAction fills the title, shows or hides the action and attaches
 * its click listener. Until it is called, the action has no listener and the title is empty.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Top bar with a back action and a title.
 */
public class ScoreTopBarLayout extends LinearLayout {
    private final TextView action;
    private final TextView title;

    public ScoreTopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        action = new TextView(context);
        action.setText("返回");
        action.setTextColor(Color.WHITE);
        // Focusable so a D-pad or remote can land on it; the title cannot take focus.
        action.setFocusable(true);
        // Padding is in raw pixels, not dp.
        action.setPadding(24, 12, 24, 12);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        addView(action);
        addView(title);
    }

    public void setTitleAndAction(String text, OnClickListener listener) {
        setTitleAndAction(text, true, listener);
    }

    public void setTitleAndAction(String text, boolean showAction, OnClickListener listener) {
        title.setText(text);
        // GONE rather than INVISIBLE, so the title moves into the freed space.
        action.setVisibility(showAction ? View.VISIBLE : View.GONE);
        // The listener is attached even when the action is hidden.
        action.setOnClickListener(listener);
    }
}
