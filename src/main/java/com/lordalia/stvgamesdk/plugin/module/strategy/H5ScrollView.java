/*
 * A scroll container for D-pad input. Up and down keys scroll its content smoothly by a fixed 150
 * pixels and consume the event. Every other key goes to the standard ScrollView handling.
 */
package com.lordalia.stvgamesdk.plugin.module.strategy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ScrollView;

public class H5ScrollView extends ScrollView {
    public H5ScrollView(Context context) {
        super(context);
    }

    public H5ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public H5ScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A negative dy scrolls toward the top. Returning true consumes the key, so ScrollView's
        // own key handling does not run as well.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP){
            this.smoothScrollBy(0, -150);
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
            this.smoothScrollBy(0, 150);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
