/*
 * Turns floating-menu prompts into delayed, high-priority task enqueues. The setters only store
 * data in fields, and each timer reads its field when it fires, so data set before firing is what
 * the task gets. Coupon and time polling count one tick per second and enqueue after 120 and 60
 * ticks. The two marquee pollers enqueue on their first tick, one second after starting. The
 * new-message prompt is posted on a Handler three minutes out. stopPolling cancels every live
 * subscription and the pending message runnable.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager;

import android.os.Handler;

import com.lordalia.stvgamesdk.plugin.bean.AvailableCouponBean;
import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;
import com.lordalia.stvgamesdk.plugin.framework.arch.ArchTaskExecutor;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.CouponTask;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.MarqueeLoginTask;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.MarqueeSplashTask;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.NewMessageTask;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.TaskGamePad;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.TaskPriority;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.TaskUserCenter;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.TimerTask;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.TipsModel;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class FloatMenuTaskManager {
    /**
     * Each subscription is kept so its own onNext can unsubscribe after firing, and so stopPolling
     * can cancel it early.
     */
    private Subscription mCouponPolling; //代金券轮询
    private Subscription mMarqueePolling; //闪屏跑马灯轮询
    private Subscription mMarqueeLoginPolling; //登录跑马灯轮询
    private Subscription mTimePolling; //时间体验劵轮询


    private AvailableCouponBean.AvailableCouponData couponData;
    private MarqueeBean.MarqueeBeanData marqueeSplash;
    private MarqueeBean.MarqueeBeanData marqueeLogin;
    private AvailableTime timeData;
    /**
     * Compared against tick counts of a one-second interval, so 120 means the coupon prompt fires
     * about 120 s after startPollingCoupon and 60 means the time prompt fires about 60 s after
     * startPollingTimer.
     */
    private final int startCouponTime = 120;//轮询时长 120s
    private final int startTime = 60;//轮询时长 60s
    /**
     * Counts onNext calls. It is reset at the start of coupon polling and in stopPolling.
     */
    private int couponPollingTicks = 0; //记录代金卷轮询值
    private int timePollingTicks = 0; //记录时间轮询值

    /**
     * A Handler built without a Looper argument binds to the calling thread's Looper, so the first
     * getInstance call must come from a thread that has one.
     */
    private Handler handler = new Handler();

    private static FloatMenuTaskManager instance;

    private FloatMenuTaskManager() {

    }

    /**
     * Creates the shared instance on first call and returns that same instance on every later
     * call.
     */
    public static FloatMenuTaskManager getInstance() {
        if (instance == null) {
            instance = new FloatMenuTaskManager();
        }
        return instance;
    }

    public void startPollingCoupon() {
        // Resetting before subscribing makes a restarted poll count a full 120 ticks again.
        couponPollingTicks = 0;
        // interval(1, 1, SECONDS) first emits after one second and then every second. observeOn
        // moves onNext, and so the enqueue, to the Android main thread.
        mCouponPolling = Observable.interval(1, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                couponPollingTicks++;
                // Equality is checked, so the subscription must stop here. For example, on tick
                // 120 it unsubscribes and fires once, and no tick 121 is ever counted.
                if (couponPollingTicks == startCouponTime) {
                    LOG.CC("HQH 代金券轮询结束，展示提示信息");
                    mCouponPolling.unsubscribe();

                    CouponTask task = CouponTask.getInstance();
                    // couponData is read now, not at start, so the value last passed to
                    // setAvailableCouponData is used, or null if none was set.
                    task.setData(couponData);
                    task.setPriority(TaskPriority.HIGH);
                    task.enqueue();
                }
            }
        });
    }

    public void setAvailableCouponData(AvailableCouponBean.AvailableCouponData couponData) {
        this.couponData = couponData;
    }

    public void setAvailableTimeData(AvailableTime timeData) {
        this.timeData = timeData;
    }

    public void setMarqueeData(MarqueeBean.MarqueeBeanData marqueeSplash) {
        this.marqueeSplash = marqueeSplash;
    }

    public void setMarqueeLoginData(MarqueeBean.MarqueeBeanData marqueeLogin) {
        this.marqueeLogin = marqueeLogin;
    }

    /**
     * Unlike coupon polling, ticks are not reset at start. They are reset when the prompt fires
     * and in stopPolling.
     */
    public void startPollingTimer() {
        mTimePolling = Observable.interval(1, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                timePollingTicks++;
                if (timePollingTicks == startTime) {
                    LOG.CC("HQH 时间机制轮询结束，展示提示信息");
                    timePollingTicks = 0;
                    mTimePolling.unsubscribe();

                    TimerTask task = TimerTask.getInstance();
                    task.setData(timeData);
                    task.setPriority(TaskPriority.HIGH);
                    task.enqueue();
                }
            }
        });
    }

    /**
     * Fires on the first emission and unsubscribes at once, so this acts as a one-shot one-second
     * delay before the splash marquee task is queued.
     */
    public void startPollingMarquee() {
        mMarqueePolling = Observable.interval(1, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                LOG.CC("gxl 闪屏后跑马灯排队展示");
                mMarqueePolling.unsubscribe();

                MarqueeSplashTask task = MarqueeSplashTask.getInstance();
                task.setData(marqueeSplash);
                task.setPriority(TaskPriority.HIGH);
                task.enqueue();
            }
        });
    }

    /**
     * Same one-shot one-second delay as startPollingMarquee, but it carries the login marquee
     * data.
     */
    public void startPollingMarqueeLogin() {
        mMarqueeLoginPolling = Observable.interval(1, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                LOG.CC("gxl 登录后跑马灯排队展示");
                mMarqueeLoginPolling.unsubscribe();

                MarqueeLoginTask task = MarqueeLoginTask.getInstance();
                task.setData(marqueeLogin);
                task.setPriority(TaskPriority.HIGH);
                task.enqueue();
            }
        });
    }

    /**
     * Set before posting, so repeated calls schedule only one prompt. Nothing in this class clears
     * it, and stopPolling only removes the runnable.
     */
    boolean hasShowMessage = false;

    public void addNewMessageTask() {
        if (!hasShowMessage) {
            hasShowMessage = true;
            // 3 * 60 * 1000 = 180000 ms, which is three minutes.
            handler.postDelayed(newMessageTask, 3 * 60 * 1000);
        }
    }

    /**
     * A single Runnable instance is held so handler.removeCallbacks in stopPolling can match and
     * cancel it.
     */
    private Runnable newMessageTask = new Runnable() {
        @Override
        public void run() {
            NewMessageTask task = NewMessageTask.getInstance();
            task.setData(new TipsModel("您有新的消息及时查看哦", ""));
            task.setPriority(TaskPriority.HIGH);
            task.enqueue();
        }
    };

    public void onUserCenterShow() {
        // Posted through ArchTaskExecutor with a 2000 ms delay. stopPolling does not cancel it.
        ArchTaskExecutor.getInstance().postToMainThreadDelay(new Runnable() {
            @Override
            public void run() {
                TaskUserCenter task = TaskUserCenter.getInstance();
                task.setPriority(TaskPriority.HIGH);
                task.enqueue();
            }
        }, 2000);
    }

    /**
     * 停止轮询
     */
    public void stopPolling() {
        // The null check covers pollers never started. The isUnsubscribed check skips pollers that
        // already fired and unsubscribed themselves.
        if (mCouponPolling != null && !mCouponPolling.isUnsubscribed()) {
            mCouponPolling.unsubscribe();
            couponPollingTicks = 0;
        }
        if (mTimePolling != null && !mTimePolling.isUnsubscribed()) {
            mTimePolling.unsubscribe();
            timePollingTicks = 0;
        }
        if (mMarqueePolling != null && !mMarqueePolling.isUnsubscribed()) {
            mMarqueePolling.unsubscribe();
        }
        if (mMarqueeLoginPolling != null && !mMarqueeLoginPolling.isUnsubscribed()) {
            mMarqueeLoginPolling.unsubscribe();
        }
        // Has no effect if the message runnable has already run or was never posted.
        handler.removeCallbacks(newMessageTask);
    }

    /**
     * Enqueues at once, with no delay or polling.
     */
    public void onGamePadConnected() {
        TaskGamePad task = TaskGamePad.getInstance();
        task.setPriority(TaskPriority.HIGH);
        task.enqueue();
    }
}
