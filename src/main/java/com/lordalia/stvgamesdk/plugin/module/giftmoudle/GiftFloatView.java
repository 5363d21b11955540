/*
 * A TextView, hidden at first, that registers itself as the listener of the seven prompt tasks
 * once attached. It shows each tip's title and description for BaseTask.SHOW_TIME, then hides. The
 * listener fields live on singletons, so the view attached last receives every prompt. The static
 * current field also points at that view, letting the static showTips(String) put a gift code into
 * it from anywhere.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.BaseTask;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.CouponTask;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.MarqueeLoginTask;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.MarqueeSplashTask;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.NewMessageTask;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.TaskGamePad;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.TaskUserCenter;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.TimerTask;

/**
 * The floating tip over the game: shows each float-menu prompt, and a claimed gift code, for
 * BaseTask.SHOW_TIME.
 */
public class GiftFloatView extends TextView implements NewMessageTask.OnShowNewMessageListener,
        CouponTask.OnShowCouponListener, TimerTask.OnShowTimerListener, MarqueeSplashTask.OnShowMarqueeSplashListener,
        MarqueeLoginTask.OnShowMarqueeLoginListener, TaskUserCenter.OnShowUserCenterListener, TaskGamePad.OnShowGamePadListener {

    /**
     * The view attached last; set in onAttachedToWindow and read by the static showTips.
     */
    private static GiftFloatView current;

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public GiftFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts hidden so nothing shows until the first tip arrives.
        setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        current = this;
        NewMessageTask.getInstance().setOnShowNewMessageListener(this);
        CouponTask.getInstance().setOnShowCouponListener(this);
        TimerTask.getInstance().setOnShowTimerListener(this);
        MarqueeSplashTask.getInstance().setOnShowMarqueeSplashListener(this);
        MarqueeLoginTask.getInstance().setOnShowMarqueeLoginListener(this);
        TaskUserCenter.getInstance().setOnShowUserCenterListener(this);
        TaskGamePad.getInstance().setOnShowGamePadListener(this);
    }

    @Override
    public void showTips(String title, String desc, int type) {
        // With a null or empty desc only the title shows; otherwise they go on two lines, e.g.
        // title "A" and desc "B" give "A\nB". type plays no part in the display.
        setText(StringUtil.isEmpty(desc) ? title : title + "\n" + desc);
        setVisibility(View.VISIBLE);
        // Cancelling the pending hide restarts the timer: a second tip 2000 ms into the first
        // stays 5000 ms from its own start instead of vanishing after 3000 ms. This timer runs
        // apart from BaseTask's finish.
        removeCallbacks(hide);
        postDelayed(hide, BaseTask.SHOW_TIME);
    }

    /**
     * Shows a gift code in the tip of the attached float view.
     */
    public static void showTips(String code) {
        // Does nothing when no view has been attached yet.
        if (current != null) {
            current.showTips("礼包码", code, 0);
        }
    }
}
