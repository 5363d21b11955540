/*
 * Gives subclasses a ready full-screen window. onCreate inflates getLayout() without a parent and
 * sets it as content, paints the window with getBackGroundColor() and stretches it to fill the
 * screen. Only then does it hand the inflated root to initView, so subclasses can find and bind
 * their views there. setLayoutShape is a separate helper for rounded, solid-colour backgrounds.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Full-screen dialog over the game: subclasses give the layout and bind its views in initView.
 */
public abstract class BaseDialog extends Dialog {
    protected Context mContext;

    public BaseDialog(Context context) {
        super(context);
        // Kept for inflation in onCreate. It is the context passed in, which can differ in theme
        // from getContext(), because Dialog wraps its context in a theme wrapper.
        mContext = context;
    }

    public abstract int getLayout();

    public abstract void initView(View view);

    public int getBackGroundColor() {
        // ARGB black with alpha CC (204 of 255, about 80%), so the game shows faintly through;
        // override for another tint.
        return Color.parseColor("#CC000000");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(mContext).inflate(getLayout(), null);
        setContentView(view);
        getWindow().setBackgroundDrawable(new ColorDrawable(getBackGroundColor()));
        // Set after setContentView; without it the dialog window would wrap its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView(view);
    }

    /**
     * Gives the view a rounded background of the given colour, e.g. "#FF2E2F40".
     */
    public void setLayoutShape(View view, int radius, String colour) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(radius);
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot read.
        shape.setColor(Color.parseColor(colour));
        view.setBackground(shape);
    }
}
