/*
 * Builds its two children in code, an image above white text, stacked vertically and centred, and
 * fills them through setData. Any children declared in XML would be added after these two.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An image above a text, shown when a list has nothing to show.
 */
public class EmptyView extends LinearLayout {
    private final ImageView image;
    private final TextView text;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        image = new ImageView(context);
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        addView(image);
        addView(text);
    }

    /**
     * imageRes is a drawable resource id; message replaces the current text.
     */
    public void setData(int imageRes, String message) {
        image.setImageResource(imageRes);
        text.setText(message);
    }
}
