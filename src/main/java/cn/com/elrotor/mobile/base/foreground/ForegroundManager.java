/*
 * Tracks whether the app is in the foreground from activity lifecycle callbacks. A resume marks
 * foreground at once and notifies listeners only on a background-to-foreground change. A pause
 * instead schedules a check CHECK_DELAY ms later that marks background only if no resume came in
 * between, so moving from one activity to the next never reports background. Created activity
 * classes are kept in a static list until destroyed, and an empty list clears the exit-from-home
 * flag.
 */
package cn.com.elrotor.mobile.base.foreground;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.com.elrotor.mobile.base.noforceclose.cockroach.Cockroach;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ForegroundManager implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "ForegroundManager";
    /**
     * init registers this static field rather than the receiver, so getInstance must have run
     * before init.
     */
    private static ForegroundManager instance;
    /**
     * Wall-clock milliseconds of the last onActivityCreated, or -1 before any.
     */
    public static long latestActivityCreatedTime = -1;
    public static long lastSplashActivityCreatedTime = -1;//最后一次SplashActivity创建的时间
    /**
     * Class names are compared case-insensitively with getClass().getName(); null or empty ignores
     * nothing.
     */
    public static String[] sNeedIgnoreActivities;

    public static ForegroundManager getInstance(){
        if (instance == null) {
            instance = new ForegroundManager();
        }
        return instance;
    }

    public static final long CHECK_DELAY = 500;
    /**
     * Holds classes, not instances; two live instances of one class add two entries, and remove
     * drops one per destroy, so the class stays listed until both are destroyed.
     */
    public static final List<Class> sRunningActivities = new ArrayList<>();

    public interface Listener {
        public void onBecameForeground();

        public void onBecameBackground();
    }
    private boolean mIsLastExistFromHome = false; // 最后是不是从首页切到了后台

    private WeakReference<Activity> mCurrentTopActivity = null;
    /**
     * foreground starts false, so the first non-ignored resume counts as coming to the foreground
     * and notifies listeners.
     */
    private boolean foreground = false, paused = true;
    /**
     * The no-arg Handler binds to the Looper of the thread that constructs the manager, and the
     * background check runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Copy-on-write lets a listener add or remove listeners while the loops below iterate without
     * ConcurrentModificationException.
     */
    private List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    /**
     * Kept so the next pause or resume can cancel the pending background check.
     */
    private Runnable check;

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     *
     * @return 获取当前在前台展示的activity
     */
    public Activity getCurrentActivity() {
        if (mCurrentTopActivity != null && mCurrentTopActivity.get() != null) {
            Log.d("getCurrentActivity",mCurrentTopActivity.get().getClass().getName());
        }
        // Returns null if no activity has resumed yet, or if it was collected or destroyed.
        if (mCurrentTopActivity != null
                && mCurrentTopActivity.get() != null
                && !mCurrentTopActivity.get().isDestroyed()) {
            return mCurrentTopActivity.get();
        }
        return null;
    }

    /**
     * 获取最后一次create的activity时间
     * @return
     */
    public long getLatestActivityCreatedTime() {
        return latestActivityCreatedTime;
    }

    public void init(Application application, String... ignore) {
        application.registerActivityLifecycleCallbacks(instance);
        sNeedIgnoreActivities = ignore;
    }

    public boolean isActivityCreated(Class clazz){
        return sRunningActivities.contains(clazz);
    }

    public boolean isBackground() {
        return !foreground;
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isLastExistFromHome() {
        if (Cockroach.isSafeMode()) {
            sRunningActivities.clear();
            return false;
        }
        return mIsLastExistFromHome;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG,"onActivityCreated:"+String.valueOf(activity.getClass()));
        if (activity.getClass().getName().contains("SplashActivity")){
            lastSplashActivityCreatedTime = System.currentTimeMillis();
        }
        sRunningActivities.add(activity.getClass());
        latestActivityCreatedTime = System.currentTimeMillis();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d(TAG,"onActivityStarted:"+String.valueOf(activity.getClass()));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Set before the ignore check, so an ignored activity can still be the current activity.
        mCurrentTopActivity = new WeakReference<>(activity);
        if (sNeedIgnoreActivities != null && sNeedIgnoreActivities.length>0){
            for (String ignoreActivity : sNeedIgnoreActivities) {
                if (activity.getClass().getName().equalsIgnoreCase(ignoreActivity)) {
                    Log.d(TAG,  activity.getClass() + " is ignore class. Let's return.");
                    return ;
                }
            }
        }
        paused = false;
        boolean wasBackground = !foreground;
        foreground = true;

        // Pausing A and resuming B within 500 ms cancels A's check here, so listeners never see
        // background.
        if (check != null){
            handler.removeCallbacks(check);
        }

        if (wasBackground){
            Log.i(TAG, "went foreground" + activity.getClass().getName());
            for (Listener l : listeners) {
                l.onBecameForeground();
            }
        } else {
            Log.d(TAG, "still foreground" + activity.getClass().getName());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (sNeedIgnoreActivities != null && sNeedIgnoreActivities.length>0){
            for (String ignoreActivity : sNeedIgnoreActivities) {
                if (activity.getClass().getName().equalsIgnoreCase(ignoreActivity)) {
                    Log.d(TAG,  activity.getClass() + " is ignore class. Let's return.");
                    return ;
                }
            }
        }
        paused = true;
        if (check != null){
            handler.removeCallbacks(check);
        }
        final WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        // Example: pause at t=0 with no resume by t=500, so run finds foreground and paused both
        // true, flips foreground to false and notifies each listener once.
        handler.postDelayed(check = new Runnable(){
            @Override
            public void run() {
                if (foreground && paused) {
                    foreground = false;
                    // A paused activity that is already gone or destroyed was finished, not left
                    // behind, so the flag is false; one still alive means the app went to the
                    // background with it open.
                    if (activityWeakReference.get() == null
                            || activityWeakReference.get().isDestroyed()) {
                        mIsLastExistFromHome = false;
                    }else {
                        mIsLastExistFromHome = true;
                    }
                    for (Listener l : listeners) {
                        l.onBecameBackground();
                    }
                }
            }
        }, CHECK_DELAY);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(TAG,"onActivityDestroyed:"+String.valueOf(activity.getClass()));
        sRunningActivities.remove(activity.getClass());
        // 彻底退出应用
        if(sRunningActivities.isEmpty()){
            mIsLastExistFromHome = false;
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
