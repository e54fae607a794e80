/*
 * Base Application that discovers every IApplicationInitHandler with ServiceLoader at
 * construction. It fans three init phases out to them (privacy agreed, privacy denied, and
 * regardless of consent), passing whether the current process is the main one. onCreate installs a
 * Cockroach crash handler and publishes the instance along with app-wide static state: app id,
 * type flag, text size progress and top bar heights. It then suppresses the hidden-API warning
 * dialog through reflection. The three handle methods are public and not called in this class, so
 * the caller decides when each phase runs. isMainProcess only returns true after setIsDebug has
 * supplied the application id.
 */
package cn.com.elrotor.mobile.base.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import cn.com.elrotor.mobile.base.R;
import cn.com.elrotor.mobile.base.autoservice.application.IApplicationInitHandler;
import cn.com.elrotor.mobile.base.noforceclose.cockroach.Cockroach;
import cn.com.elrotor.mobile.base.noforceclose.cockroach.ExceptionHandler;
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.common.utils.Tools;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/***
 * 基类Application
 */
public abstract class BaseApplication extends Application {
    /**
     * Assigned in onCreate; it stays null until then.
     */
    public static BaseApplication INSTANCE;
    public static long sStartTime = System.currentTimeMillis();
    private String mApplicationId;
    public static int orgId;
    //专用来记录文章详情字号大小进度,倍数为x2
    public static MutableLiveData<Float> sTextSizeProgress = new MutableLiveData<>();

    public static boolean isTestLocation = false;

    public static int topBarHeight;
    public static int topBarWithoutNewsTabHeight;
    public static int newsTabHeight;

    /**
     * 是否播放过音频，全站共用一个
     */
    public static boolean audioFloatPlaying;
    //详情是否是静音状态
    public static boolean isVideoMute = true;
    public static boolean needJumpQXRMT = false;
    //  记录播放浮窗是否显示
    public static boolean isShowAudioFloatView = false;
    /**
     * 应用的唯一id
     */
    public static String sAppId;
    public static boolean sIsXinhunan;

    public static boolean isShowNotWifi = true;

    public static String sAppName;
    public static String sAppVersionName;
    public static int sAppVersionCode;
    /**
     * Filled once in the constructor in ServiceLoader's iteration order, and each handle method
     * walks the handlers in that same order.
     */
    protected List<IApplicationInitHandler> sApplicationInitHandlers = new ArrayList<>();


    public BaseApplication() {
        /**
         * ApplicationInitHandler/包名.java文件对象的获取
         */
        ServiceLoader<IApplicationInitHandler> loader = ServiceLoader.load(IApplicationInitHandler.class);
        for (IApplicationInitHandler handler : loader) {
            sApplicationInitHandlers.add(handler);
        }
    }

    public void handleApplicationInitWithPrivacyAgreed(){
        for (IApplicationInitHandler handler : sApplicationInitHandlers) {
            if (handler != null) {
                handler.onApplicationInitWithPrivacyAgreed(this,isMainProcess());
            }
        }
    }

    public void handleApplicationInitWhetherPrivacyAgreedOrNot(){
        for (IApplicationInitHandler handler : sApplicationInitHandlers) {
            if (handler != null) {
                handler.onApplicationInitWhetherPrivacyAgreedOrNot(this);
            }
        }
    }

    public void handleApplicationInitWithPrivacyDenied(BaseApplication baseApplication) {
        for (IApplicationInitHandler handler : sApplicationInitHandlers){
            if (handler != null) {
                handler.onApplicationInitWithPrivacyDenied(this,isMainProcess());
            }
        }
    }

    /**
     * Returns false when the process name lookup yields null. It also returns false when
     * mApplicationId was never set, because equals(null) is false.
     */
    protected boolean isMainProcess() {
        String processName = getProcessName(this);
        return processName != null && processName.equals(mApplicationId);
    }

    /**
     * Scans the running app processes for the entry whose pid matches this process. Returns null
     * when the system gives no list or no entry matches.
     */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
            if (appProcess.pid == android.os.Process.myPid() && appProcess.processName != null) {
                return appProcess.processName;
            }
        }
        return null;
    }

    private boolean isDebug;

    public String getApplicationId() {
        return mApplicationId;
    }

    public boolean isDebug() {
        return isDebug;
    }

    /**
     * Must run before any handle method, otherwise every handler is told it is not in the main
     * process.
     */
    public void setIsDebug(boolean debug, String applicationId) {
        isDebug = debug;
        mApplicationId = applicationId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash handling is installed first so exceptions thrown during the rest of onCreate reach
        // it.
        install();
        /** 对项目整体进行初始化 **/
        INSTANCE = this;
        sAppId = getString(R.string.appid);
        // Only an app_type of "0" sets sIsXinhunan; any other value leaves it false.
        sIsXinhunan = getString(R.string.app_type).equals("0");

        // Progress is (stored global text size minus one) times the x2 dimension. For example, a
        // stored size of 3 with x2 resolving to 2px gives 4.0. updateTextSize applies the same
        // formula.
        sTextSizeProgress.setValue((SharedPreferencesTools.getTextSizeGlobal(this) - 1) * INSTANCE.getResources().getDimension(R.dimen.x2));
        topBarWithoutNewsTabHeight=Tools.getStatusBarHeight(this)+getResources().getDimensionPixelOffset(R.dimen.top_bar_height);
        // The news tab keeps a 105:205 ratio to the bar above it, rounded. For example, a combined
        // status bar and top bar of 183px gives round(93.73) = 94, so topBarHeight becomes 277.
        newsTabHeight=Math.round(topBarWithoutNewsTabHeight/205f*105);
        topBarHeight=topBarWithoutNewsTabHeight+newsTabHeight;
        Log.d("动态计算顶部高度","------------总高度为："+topBarHeight+"---导航加状态栏高度为："+topBarWithoutNewsTabHeight+"---栏目tab等比计算高度为："+newsTabHeight+"-------------");

        closeAndroidPDialog();

    }


    private void install() {
        // The previous default handler is captured before Cockroach replaces it, so
        // onMayBeBlackScreen can still hand the crash to it.
        final Thread.UncaughtExceptionHandler sysExcepHandler = Thread.getDefaultUncaughtExceptionHandler();
        // One Toast is created here and reused by the callbacks. Uncaught-exception tips are
        // posted to the main looper because the failing thread may not be the main thread.
        final Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        Cockroach.install(INSTANCE, new ExceptionHandler() {
            @Override
            protected void onUncaughtExceptionHappened(Thread thread, Throwable throwable) {
                Log.e("AndroidRuntime", "--->onUncaughtExceptionHappened:" + thread + "<---", throwable);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        toast.setText(R.string.safe_mode_excep_tips);
                        toast.show();
                    }
                });
            }

            @Override
            protected void onBandageExceptionHappened(Throwable throwable) {
                throwable.printStackTrace();//打印警告级别log，该log不影响业务逻辑
                toast.setText("Cockroach Worked");
                toast.show();
            }

            @Override
            protected void onEnterSafeMode() {
                Toast.makeText(BaseApplication.this, BaseApplication.this.getResources().getString(R.string.safe_mode_tips), Toast.LENGTH_LONG).show();
            }

            @Override
            protected void onMayBeBlackScreen(Throwable e) {
                // Reports against the main thread and passes a new RuntimeException to the
                // captured handler. The process therefore follows that handler's crash path
                // instead of staying up with a blank screen.
                Thread thread = Looper.getMainLooper().getThread();
                Log.e("AndroidRuntime", "--->onUncaughtExceptionHappened:" + thread + "<---", e);
                //黑屏时建议直接杀死app
                sysExcepHandler.uncaughtException(thread, new RuntimeException("black screen"));
            }
        });
    }

    /**
     * 关闭 Android P 的隐藏 API 警告对话框
     */
    private void closeAndroidPDialog() {
        // 下列方法能够实现 隐藏 Android/P 类的对话框
        try {
            // Makes the PackageParser$Package constructor accessible. Any failure is only printed,
            // and the second block still runs.
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Gets the current ActivityThread through its static currentActivityThread method,
            // then sets its mHiddenApiWarningShown field to true so the warning counts as already
            // shown. Any reflection failure is caught and printed.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * i is the text size level, using the same formula as onCreate. For example, i = 1 gives a
     * progress of 0.
     */
    public static void updateTextSize(int i){
        sTextSizeProgress.setValue((i-1) * INSTANCE.getResources().getDimension(R.dimen.x2));
    }
}
