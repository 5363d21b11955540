/*
 * Hosts the plugin screen. onCreate saves the token the game passes in and wires the gift button.
 * It places the strategy fragment in fl_content, then starts the float-tip data fetches and
 * polling on the shared FloatMenuTaskManager singleton. Results from loadFloatData go into that
 * manager, which feeds the tip tasks shown by the float view. Plugging in a gamepad while the
 * screen lives raises the manager's gamepad tip. onDestroy undoes the two things onCreate leaves
 * running, the polling and the input-device listener, so setup and teardown must stay paired.
 */
package com.lordalia.stvgamesdk.plugin;

import android.app.Activity;
import android.hardware.input.InputManager;
import android.os.Bundle;
import android.view.InputDevice;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.bean.AvailableCouponBean;
import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;
import com.lordalia.stvgamesdk.plugin.framework.fragment.FragmentLayoutManager;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.FloatMenuTaskManager;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.GameGiftPackageDialog;
import com.lordalia.stvgamesdk.plugin.module.strategy.StrategyCenterFragment;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.ApiContext;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * The game screen that carries the plugin: a menu with the gift packages and the strategy guides,
 * the strategy list beside it, and the floating tip over both. The game hands in its user token
 * as the extra "userTk".
 */
public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";
    private FragmentLayoutManager fragmentLayoutManager;
    /**
     * A process-wide singleton, so whatever this activity starts on it keeps running until
     * stopPolling() in onDestroy.
     */
    private final FloatMenuTaskManager floatMenuTaskManager = FloatMenuTaskManager.getInstance();

    private final InputManager.InputDeviceListener inputDeviceListener = new InputManager.InputDeviceListener() {
        @Override
        public void onInputDeviceAdded(int deviceId) {
            // getDevice can return null if the device is already gone when this runs, hence the
            // check; devices without the gamepad source raise no tip.
            InputDevice device = InputDevice.getDevice(deviceId);
            if (device != null && device.supportsSource(InputDevice.SOURCE_GAMEPAD)) {
                floatMenuTaskManager.onGamePadConnected();
            }
        }

        @Override
        public void onInputDeviceRemoved(int deviceId) {
        }

        @Override
        public void onInputDeviceChanged(int deviceId) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The token is saved before ApiContext is set up and before the requests in loadFloatData
        // run.
        InitInfo.setUserTk(this, getIntent().getStringExtra("userTk"));
        ApiContext.getInstance(this);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_gift).setOnClickListener(v -> new GameGiftPackageDialog(this).show());
        final View btnStrategy = findViewById(R.id.btn_strategy);
        final StrategyCenterFragment strategyCenterFragment = new StrategyCenterFragment();
        // The fragment gets the strategy button back from this listener as its next focus view;
        // the click below sends focus the other way, into the fragment.
        strategyCenterFragment.setOnNextFocusViewListener(() -> btnStrategy);
        btnStrategy.setOnClickListener(v -> strategyCenterFragment.requestTargetFocus());
        fragmentLayoutManager = new FragmentLayoutManager(findViewById(R.id.fl_content));
        // requestFocus is false, so the screen opens without pulling focus into the list; commit()
        // runs the add at once, so the fragment has a view before any click on btnStrategy.
        fragmentLayoutManager.beginTransaction().add(fragmentLayoutManager.getRoot(), strategyCenterFragment, false).commit();

        // The three requests are independent, and polling starts right after without waiting for
        // their answers.
        loadFloatData();
        floatMenuTaskManager.startPollingMarquee();
        floatMenuTaskManager.startPollingMarqueeLogin();
        floatMenuTaskManager.startPollingCoupon();
        floatMenuTaskManager.startPollingTimer();
        floatMenuTaskManager.addNewMessageTask();
        floatMenuTaskManager.onUserCenterShow();
        ((InputManager) getSystemService(INPUT_SERVICE)).registerInputDeviceListener(inputDeviceListener, null);
    }

    private void loadFloatData() {
        // Each failure is only logged and passes nothing on; each success hands its data to the
        // manager, with the marquee's splash and login parts set separately.
        Api.getMarquee(new JsonCallback<MarqueeBean>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "marquee: " + e.getMessage());
            }

            @Override
            public void onResponse(MarqueeBean bean) {
                floatMenuTaskManager.setMarqueeData(bean.splash);
                floatMenuTaskManager.setMarqueeLoginData(bean.login);
            }
        });
        Api.getAvailableCoupon(new JsonCallback<AvailableCouponBean.AvailableCouponData>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "coupon: " + e.getMessage());
            }

            @Override
            public void onResponse(AvailableCouponBean.AvailableCouponData data) {
                floatMenuTaskManager.setAvailableCouponData(data);
            }
        });
        Api.getAvailableTime(new JsonCallback<AvailableTime>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "time coupon: " + e.getMessage());
            }

            @Override
            public void onResponse(AvailableTime data) {
                floatMenuTaskManager.setAvailableTimeData(data);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The manager asks the last visible fragment; only when it does not handle Back does the
        // activity take the default path, which finishes it.
        if (!fragmentLayoutManager.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Polling stops before the listener is removed and before super, so the singleton manager
        // is not left polling for a destroyed screen.
        floatMenuTaskManager.stopPolling();
        ((InputManager) getSystemService(INPUT_SERVICE)).unregisterInputDeviceListener(inputDeviceListener);
        super.onDestroy();
    }
}
