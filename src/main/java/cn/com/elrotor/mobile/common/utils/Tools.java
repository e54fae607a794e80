/*
 * Static helpers that read display metrics, network and sensor state, package version data and two
 * app flags. Privacy consent is read from ComposeBaseApplication.isPrivacyAgreed and big-screen
 * mode from SharedPreferencesTools, so these answers change as soon as those values change.
 * Methods that take a nullable context, and those that take none, fall back to
 * ComposeBaseApplication.appContext, which must already be set. The device id is created once and
 * then kept in preferences, so every later call returns the same string.
 */
package cn.com.elrotor.mobile.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.TypedArray;

import cn.com.elrotor.composebase.ComposeBaseApplication;
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools;

/** 工具类 */
public class Tools {

    /** 状态栏高度（px） */
    public static int getStatusBarHeight(Context context) {
        // The platform dimension is looked up by name; an id of 0 means the system defines none,
        // and the height is then reported as 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /** 当前是否连接 Wi-Fi */
    public static boolean isWifiConnected(Context context) {
        // A null context or a missing service counts as "not on Wi-Fi" instead of throwing.
        if (context == null) {
            return false;
        }
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        android.net.NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        // Only the active network is checked, so Wi-Fi that is connected but not the default
        // network gives false.
        return capabilities != null && capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI);
    }

    /** 是否已同意隐私政策 */
    public static boolean isPolicyAgreed() {
        return ComposeBaseApplication.isPrivacyAgreed;
    }

    /** 标题栏（含状态栏）的高度，单位 dp */
    public static int getTitleBarHeight(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // The status bar is converted from px to dp and truncated, then 48 dp is added; for
        // example, 72 px at density 3.0 gives 24 + 48 = 72.
        return (int) (getStatusBarHeight(context) / density) + 48;
    }

    /** 是否为手机号：1 开头的 11 位数字 */
    public static boolean isPhoneNumber(String str) {
        // matches needs the whole string to fit, so "13800000000" passes, while "+8613800000000",
        // a 10-digit string or one with spaces fails.
        return str != null && str.matches("1\\d{10}");
    }

    /** 是否不发请求：未同意隐私协议时不发 */
    public static boolean isRequestDisabled() {
        // The inverse of isPolicyAgreed, read from the same flag.
        return !ComposeBaseApplication.isPrivacyAgreed;
    }

    /** 是否不显示活动弹窗：大屏（长辈）版本不弹 */
    public static boolean isPopupDisabled() {
        return isBigScreen();
    }

    /** 大屏（长辈）版本 */
    public static boolean isBigScreen() {
        return SharedPreferencesTools.isXhnBigScreenModeEnabled();
    }

    /** 版本号（versionCode），取不到时为 0 */
    public static int getAppVersion() {
        try {
            // Any failure, including a missing appContext, ends in the catch and gives 0.
            Context context = ComposeBaseApplication.appContext;
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** 屏幕宽度（px） */
    public static int getScreenWidth(Context context) {
        // A null context falls back to the application context.
        Context ctx = context != null ? context : ComposeBaseApplication.appContext;
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    /** 屏幕高度（px） */
    public static int getScreenHeight(Context context) {
        Context ctx = context != null ? context : ComposeBaseApplication.appContext;
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    /** 屏幕对角线尺寸（英寸），activity 为空时按应用的屏幕参数计算 */
    public static double getScreenSize(android.app.Activity activity) {
        Context ctx = activity != null ? activity : ComposeBaseApplication.appContext;
        android.util.DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        // Each side in inches is pixels over that axis's dpi; for example, 1080 px at 400 xdpi is
        // 2.7 and 2340 px at 400 ydpi is 5.85, giving sqrt(7.29 + 34.22) ≈ 6.44.
        double width = metrics.widthPixels / (double) metrics.xdpi;
        double height = metrics.heightPixels / (double) metrics.ydpi;
        return Math.sqrt(width * width + height * height);
    }

    /** 设备是否有计步传感器 */
    public static boolean isStepCounterAvailable(Context context) {
        // Unlike isWifiConnected, the context is used unchecked, so it must not be null; a device
        // without the sensor gets null from getDefaultSensor and so false.
        android.hardware.SensorManager sensorManager = (android.hardware.SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager != null && sensorManager.getDefaultSensor(android.hardware.Sensor.TYPE_STEP_COUNTER) != null;
    }

    /** 是否为非空的整数字符串，如 "12"、"-3" */
    /** 是否有可用的网络 */
    public static boolean isNetworkConnected(Context context) {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both give false.
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 栏目 id 为数字 */
    public static boolean isValidClassId(String classId) {
        // Same rule as isNumeric, so negative ids such as "-3" also pass.
        return classId != null && isNumeric(classId);
    }

    public static boolean isNumeric(String str) {
        // An optional minus and then at least one digit: "", "+3" and "1.5" fail, and there is no
        // length limit, so numbers too large for an int still pass.
        return str != null && str.matches("-?\\d+");
    }

    public static String getVersionName() {
        try {
            Context context = ComposeBaseApplication.appContext;
            // Any failure gives an empty string instead of throwing.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** 设备 id：首次生成 UUID 并保存 */
    public static String getDeviceId() {
        Context context = ComposeBaseApplication.appContext;
        String id = SharedPreferencesTools.getUUIDForDeviceID(context);
        // A null or empty stored value both lead to a new random UUID, which is saved at once so
        // later calls and later launches reuse it.
        if (id == null || id.isEmpty()) {
            id = java.util.UUID.randomUUID().toString();
            SharedPreferencesTools.setUUIDForDeviceID(context, id);
        }
        return id;
    }

    /**
     * 资源中的类名数组（string-array）转为类，如首页 Tab 的页面类
     *
     * @throws IllegalStateException 数组中的类不存在
     */
    public static Class<?>[] getPackageNameArrayToRes(Context context, int arrayRes) {
        String[] names = context.getResources().getStringArray(arrayRes);
        Class<?>[] classes = new Class<?>[names.length];
        for (int i = 0; i < names.length; i++) {
            try {
                // Each entry must be a fully qualified class name; forName also initializes the
                // class, and the first unknown name aborts the whole array.
                classes[i] = Class.forName(names[i]);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("class not found: " + names[i], e);
            }
        }
        return classes;
    }

    /**
     * 资源中的图片数组（array，每项为 @drawable/...）转为资源 id，没有的项为 0
     */
    public static int[] getDrawableArrayToRes(Context context, int arrayRes) {
        TypedArray typedArray = context.getResources().obtainTypedArray(arrayRes);
        int[] resIds = new int[typedArray.length()];
        for (int i = 0; i < resIds.length; i++) {
            // Entries that are not resource references give the default 0.
            resIds[i] = typedArray.getResourceId(i, 0);
        }
        // Recycling comes after the loop because the TypedArray may not be read once it is
        // recycled.
        typedArray.recycle();
        return resIds;
    }
}
