/*
 * Checks when the float tip shows each prompt, against a controlled clock. reset clears the shared
 * FloatMenuTaskManager, routes Rx's computation scheduler to a TestScheduler, launches, and waits
 * until all four prompt data fields have arrived. at(t, s) then moves the main looper and the Rx
 * clock together, one second at a time, and checks what the tip shows. The tests cover the full
 * prompt timeline, that destroying the activity stops the later prompts, and that a gamepad prompt
 * shows at once even when a queued task has no data.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager;

import static android.os.Looper.getMainLooper;
import static android.view.InputDevice.*;
import static java.time.Duration.ofSeconds;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.View;
import android.widget.TextView;
import com.lordalia.stvgamesdk.plugin.*;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.*;
import java.util.stream.Stream;
import org.junit.*;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

public class FloatMenuTest extends AppTest {
    /**
     * A singleton that outlives each test, so reset must clear its flag and data before every
     * launch.
     */
    final FloatMenuTaskManager fm = FloatMenuTaskManager.getInstance();
    final TestScheduler ts = new TestScheduler();
    TextView tip;
    /**
     * Seconds already run by at(); each test gets a new instance, so this starts at 0.
     */
    int now;

    @Before
    public void reset() throws Exception {
        fm.hasShowMessage = false;
        fm.setMarqueeData(null);
        fm.setMarqueeLoginData(null);
        fm.setAvailableCouponData(null);
        fm.setAvailableTimeData(null);
        // Set before launch, so any Rx timer the launch creates runs on ts and moves only when
        // advanceTimeBy is called.
        RxJavaHooks.setOnComputationScheduler(s -> ts);
        tip = launch().findViewById(R.id.gift_float_view);
        // The names are read by reflection and must match the manager's private fields. Non-null
        // fields mean the network data for all four prompts is in.
        waitFor(() -> Stream.of("marqueeSplash", "marqueeLogin", "couponData", "timeData").allMatch(n -> getField(fm, n) != null));
    }

    @After
    public void unhook() {
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    String tip() {
        return tip.getVisibility() == View.VISIBLE ? tip.getText().toString() : "";
    }

    /** Runs Rx and looper time on to t seconds after start, then checks the tip ("" hidden, null unchecked). */
    void at(int t, String s) {
        // Each second: run the looper's delayed posts for 1 s, tick Rx by 1 s, then idle again so
        // the main-thread work posted by that tick runs before the next second.
        for (; now < t; now++) {
            shadowOf(getMainLooper()).idleFor(ofSeconds(1));
            ts.advanceTimeBy(1, SECONDS);
            shadowOf(getMainLooper()).idle();
        }
        // The prefix match lets a call check only the title; for example at(5, "公告") passes
        // whatever body follows.
        if (s != null) assertTrue(t + ": " + tip(), s.isEmpty() ? tip().isEmpty() : tip().startsWith(s));
    }

    @Test
    public void promptsShowOneAtATimeOnTheirTimeline() {
        // The timeline asserted below is: splash 1–5 s, login 6–10, personal centre 11–15, nothing
        // until 60, trial time 60–64, hidden by 65, coupon at 120, message at 180.
        at(0, "");
        // The count 6 is the server's six seeded gifts.
        at(1, "公告\n欢迎来到游戏，共6个礼包");
        at(5, "公告");
        at(6, "登录提示\n欢迎回来！");
        at(10, "登录提示");
        at(11, "个人中心\n");
        at(16, "");
        at(59, "");
        at(60, "时间体验券\n您有30分钟体验时长");
        at(65, "");
        at(119, "");
        at(120, "代金券\n您有一张10元代金券");
        at(179, "");
        at(180, "您有新的消息及时查看哦");
    }

    @Test
    public void destroyStopsPolledPrompts() {
        at(1, "公告");
        controller.destroy();
        controller = null;
        // Passing null skips the check while time runs on to 200 s.
        at(200, null);
        // The tip still holds the personal-centre text. So the prompts already queued ran on after
        // destroy, but no prompt at 60, 120 or 180 s reached the tip.
        assertTrue(tip.getText().toString().startsWith("个人中心"));
    }

    @Test
    public void gamepadTipShowsAtOnceAfterTaskWithoutData() throws Exception {
        InputManager im = tip.getContext().getSystemService(InputManager.class);
        // Device 8 is a keyboard and device 9 a gamepad; id 7 is never registered.
        shadowOf(im).addInputDevice(new InputDevice.Builder().setId(8).setSources(SOURCE_KEYBOARD).build());
        shadowOf(im).addInputDevice(new InputDevice.Builder().setId(9).setSources(SOURCE_GAMEPAD).build());
        // The activity's private listener, read by reflection.
        InputManager.InputDeviceListener l = (InputManager.InputDeviceListener) getField(controller.get(), "inputDeviceListener");
        // An unknown device and a keyboard must leave the tip hidden, as at(0, "") then checks.
        l.onInputDeviceAdded(7);
        l.onInputDeviceAdded(8);
        at(0, "");
        // A coupon task with null data is queued first. The gamepad prompt must still show at time
        // 0 without waiting behind it.
        CouponTask.getInstance().setData(null);
        CouponTask.getInstance().enqueue();
        l.onInputDeviceAdded(9);
        at(0, "手柄已连接\n可以用手柄操作游戏了");
    }
}
