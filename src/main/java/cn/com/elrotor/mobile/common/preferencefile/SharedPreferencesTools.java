/*
 * Static accessors that read and write app settings and small caches in Android SharedPreferences
 * files, every one through ComposeBaseApplication.appContext, so any Context argument is ignored.
 * Each group pairs setters and getters on one named file opened in private mode (0). Several files
 * are shared across groups, so "CONFIG", "lanmu", "update" and the read-history file each hold
 * keys from unrelated features. Getters supply a default when a key is absent, and some defaults
 * come from ComposeBaseApplication.isXhn or Tools.isBigScreen(). Lists are stored as JSON text and
 * parsed back with GsonUtils or org.json. The like and vote flag checks consult isVvipUser, which
 * takes the user id from the USERINFO file.
 */
package cn.com.elrotor.mobile.common.preferencefile;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.elrotor.composebase.ComposeBaseApplication;
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel;
import cn.com.elrotor.composebase.utils.GsonUtils;
import cn.com.elrotor.mobile.base.util.FileUtils;
import cn.com.elrotor.mobile.common.R;
import cn.com.elrotor.mobile.common.preferencefile.bean.OftenChannel;
import cn.com.elrotor.mobile.common.utils.DateUtil;
import cn.com.elrotor.mobile.common.utils.FontSizeUtil;
import cn.com.elrotor.mobile.common.utils.Tools;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * SharedPreferences文件读写管理类(请尽量使用统一的方法来读写本地数据)
 *
 */
public class SharedPreferencesTools {

    /****************************************************** 悬浮视频授权 **************************************************************/

    public static final String SHOW_PERMISSION_PREFS = "is_show_permission";
    /**
     * Name of the floating-video settings file. The SHOW_PERMISSION_PREFS string is used as a key
     * inside it, and separately as a file name of its own by the permission methods near the end.
     */
    public static final String FLOAT_VIDEO_CONFIG_PREFS = "float_video_config";

    /**
     * 悬浮视频授权是否要弹系统提示框
     *
     * @param ifShowPermission 是否要弹系统提示框
     */
    public static void setFloatVideoPermission(boolean ifShowPermission) {
        // The flag is written synchronously with commit(), and the boolean that commit() returns
        // is ignored.
        SharedPreferences.Editor editor = ComposeBaseApplication.appContext.getSharedPreferences(FLOAT_VIDEO_CONFIG_PREFS, 0).edit();
        editor.putBoolean(SHOW_PERMISSION_PREFS, ifShowPermission);
        editor.commit();
    }

    /**
     * 是否弹出系统授权给悬浮视频对话框
     *
     * @return 是否要弹系统授权框
     */
    public static boolean isFloatVideoPermissionShown() {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(FLOAT_VIDEO_CONFIG_PREFS, 0);
        // Uses the same "is_show_permission" string as a key inside the "float_video_config" file.
        // When nothing is stored, ComposeBaseApplication.isXhn is the default.
        return prefs.getBoolean(SHOW_PERMISSION_PREFS, ComposeBaseApplication.isXhn);
    }


    /****************************************************** 首页列表Fragment字段相关 **************************************************************/

    public static final String UPDATE_PREFS = "update";

    /**
     * 记录运营存在栏目最后一个的排序
     *
     * @param columStartOrder
     */
    public static void setColumnStartOrder(Context context, int columStartOrder) {
        // The value is kept in the "lanmu" file (LANMU_PREFS) next to the other column keys, not
        // in UPDATE_PREFS. The context argument is not used.
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(LANMU_PREFS, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("columStartOrder", columStartOrder);
        editor.commit();
    }

    /**
     * 读取运营存在栏目最后一个的排序
     *
     * @return
     */
    public static int getColumnStartOrder() {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(LANMU_PREFS, 0);
        // -999999 marks that nothing has been stored. A caller that writes that same number cannot
        // be told apart from one that never wrote.
        int orger = prefs.getInt("columStartOrder", -999999);
        return orger;
    }


    /****************************************************** 自动更新 **************************************************************/


    public static void setAutoUpdate(boolean autoUpdate) {
        // This shares the "update" file with the auto-play style and with saveNewVersion, which
        // opens the same file through UPDATE_PREFS_NAME.
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(UPDATE_PREFS, 0);
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean("auto_update", autoUpdate);
        e.commit();
    }

    /**
     * When nothing is stored, Tools.isBigScreen() is the default.
     */
    public static boolean isAutoUpdate() {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(UPDATE_PREFS, 0);
        return prefs.getBoolean("auto_update", Tools.isBigScreen());
    }


    /****************************************************** 频道自动播放设置 **************************************************************/


    public static void setAutoPlayStyle(String playStyle) {
        // The value goes through PreferenceWriter.save with the same file and key that
        // getAutoPlayStyle reads, so the two must stay in step.
        PreferenceWriter.save(ComposeBaseApplication.appContext, UPDATE_PREFS, 0, "auto_play_style", playStyle);
    }

    /**
     * The default depends on Tools.isBigScreen(): "2" when it is true, "0" otherwise. A value that has been
     * stored is returned as it is.
     */
    public static String getAutoPlayStyle() {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(UPDATE_PREFS, 0);
        if (Tools.isBigScreen())
            return prefs.getString("auto_play_style", "2");
        else
            return prefs.getString("auto_play_style", "0");
    }


    /****************************************************** 蜂联网和链接的 打点统计相關 login_xlw&&login_xlw_&****************************************************/

    /**
     * 是否是蜂联网或者链接的注册登录打点登录
     */
    public static final String XYX_JUM_CHANNEL_PREFS = "xyx_jum_channel";

    public static void setXyxJumChannel(String channel) {
        // The literal "CONFIG" is the same file as CONFIG_PREFS declared further down.
        // XYX_JUM_CHANNEL_PREFS is a key inside that file, not a file name.
        PreferenceWriter.save(ComposeBaseApplication.appContext, "CONFIG", 0, XYX_JUM_CHANNEL_PREFS, channel);
    }

    /**
     * 是否是蜂联网和链接跳转的登录注册页面
     */
    public static final String XYX_SERVICES_JUM_CHANNEL_PREFS = "xyx_services_jum_channel";

    public static Boolean getXyxServicesJumChannel() {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences("CONFIG", 0);
        // getBoolean returns a primitive that is autoboxed, so this Boolean result is never null:
        // it is the stored value or false.
        return prefs.getBoolean(XYX_SERVICES_JUM_CHANNEL_PREFS, false);
    }

    public static void setXyxServicesJumChannel(boolean jum) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences("CONFIG", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(XYX_SERVICES_JUM_CHANNEL_PREFS, jum);
        editor.commit();
    }

    /*************************************************** 首发全局地址 ****************************************************/
    //调用接口的地址
    public static final String NETWORK_API_PREFS = "network_api_module_basic_data_preference";
    public static void setNetworkApiValue(String key, String value) {
        // Any key may be used. All values go to one shared file, and getNetworkApiValue returns ""
        // for keys that were never written.
        PreferenceWriter.save(ComposeBaseApplication.appContext, NETWORK_API_PREFS, 0, key, value);
    }

    public static String getNetworkApiValue(String key) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(NETWORK_API_PREFS, 0);
        return prefs.getString(key, "");
    }

    /*************************************************** 通用数据保存 ****************************************************/
    public static final String COMMON_DATA_PREFS = "common_data";
    public static void putCommonString(String key, String value){
        // The common_data file also holds ints, longs and booleans from the methods below, so each
        // key must keep one type. Reading a key back with a different typed getter throws
        // ClassCastException.
        PreferenceWriter.save(ComposeBaseApplication.appContext, COMMON_DATA_PREFS, 0, key, value);
    }

    public static String getCommonString(String key, String defaultValue){
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(COMMON_DATA_PREFS, 0);
        return prefs.getString(key, defaultValue);
    }

    public static void putCommonInt(String key, int value){
        // The int is committed synchronously into the shared common_data file. getCommonInt
        // returns the caller's default until the key is written.
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(COMMON_DATA_PREFS, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getCommonInt(String key, int defaultValue){
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(COMMON_DATA_PREFS, 0);
        return prefs.getInt(key, defaultValue);
    }

    public static void putCommonLong(String key, long value){
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(COMMON_DATA_PREFS, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getCommonLong(String key, long defaultValue){
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(COMMON_DATA_PREFS, 0);
        return prefs.getLong(key, defaultValue);
    }

    public static void putCommonBoolean(String key, boolean value){
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(COMMON_DATA_PREFS, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * defaultValue is a boxed Boolean that is unboxed when getBoolean is called. Passing null
     * therefore throws NullPointerException, even when the key exists.
     */
    public static boolean getCommonBoolean(String key, Boolean defaultValue){
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(COMMON_DATA_PREFS, 0);
        return prefs.getBoolean(key, defaultValue);
    }


    /*************************************************** 新闻详情小助手配置参数 ****************************************************/
    public static final String NEWS_DETAIL_CSS_JS_PREFS = "NEWS_DETAIL_CSS_JS";

    /**
     * 设置现闻详情图文样式
     */
    public static void setNewsDetailCss(String css){
        PreferenceWriter.save(ComposeBaseApplication.appContext, NEWS_DETAIL_CSS_JS_PREFS, 0, "css", css);
    }
    /**
     * 获取新闻详情图文样式
     */
    public static String getNewsDetailCss(int mode) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(NEWS_DETAIL_CSS_JS_PREFS, 0);
        // The asset file is read on every call, even when a stored value ends up being returned.
        String assetsCss = FileUtils.getConfigFromAsserts(ComposeBaseApplication.appContext, "newsDetail.css");
        // The stored CSS replaces the asset copy only when isXhn is false or mode is 1. With isXhn
        // true and mode 0, the asset text is returned even if setNewsDetailCss saved something.
        // With mode 1, the saved text is returned, or the asset text if nothing is saved.
        if(!ComposeBaseApplication.isXhn || mode == 1){
            assetsCss = prefs.getString("css", assetsCss);
        }
        return assetsCss;
    }

    /**
     * 设置新闻详情图文交互脚本
     * @param js
     */
    public static void setNewsDetailJs(String js){
        PreferenceWriter.save(ComposeBaseApplication.appContext, NEWS_DETAIL_CSS_JS_PREFS, 0, "js", js);
    }

    /**
     * 获取新闻详情图文交互脚本
     * @return
     */
    public static String getNewsDetailJs(int mode) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(NEWS_DETAIL_CSS_JS_PREFS, 0);
        String assetsJs = FileUtils.getConfigFromAsserts(ComposeBaseApplication.appContext, "newsDetailPlus.js");
        // This applies the same rule as getNewsDetailCss, with the "js" key and newsDetailPlus.js
        // as the fallback.
        if(!ComposeBaseApplication.isXhn || mode == 1){
            assetsJs = prefs.getString("js", assetsJs);
        }
        return assetsJs;
    }

    /**
     * 设置视频稿HTML分享内容
     */
    public static void setNewsVideoShareJs(String shareJs){
        PreferenceWriter.save(ComposeBaseApplication.appContext, NEWS_DETAIL_CSS_JS_PREFS, 0, "newsVideoShareJS", shareJs);
    }
    /**
     * 获取视频稿HTML分享内容
     */
    public static String getNewsVideoShareJs() {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(NEWS_DETAIL_CSS_JS_PREFS, 0);
        // Returns "" when no share script has been saved.
        return prefs.getString("newsVideoShareJS", "");
    }

    /*************************************************** 搜索历史框选项 ****************************************************/
    public static final String SEARCH_HISTORY_KEY = "search_history";

    public static List<String> getSearchHistory(String key){
        // Each history key gets its own file named "search_history_" plus that key.
        // clearSearchHistory can therefore wipe one history without touching the others. Inside
        // the file the list is one JSON string under SEARCH_HISTORY_KEY.
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences("search_history_" + key, 0);
        try {
            // Missing or empty text gives a new empty list. Exceptions thrown while parsing are
            // caught below and also give an empty list, so malformed stored text never reaches the
            // caller as an exception.
            if(!TextUtils.isEmpty(prefs.getString(SEARCH_HISTORY_KEY, ""))){
                // The anonymous TypeToken subclass keeps the List<String> element type at runtime,
                // so Gson builds a list of strings.
                Type type = new TypeToken<List<String>>() {
                }.getType();
                return GsonUtils.fromJson(prefs.getString(SEARCH_HISTORY_KEY, ""), type);
            }else{
                return new ArrayList<>();
            }
        }catch (Exception e){
            return new ArrayList<>();
        }
    }

    /**
     * The value is stored exactly as given. Callers must pass the JSON array text that
     * getSearchHistory parses as List<String>; otherwise reads fall back to an empty list.
     */
    public static void setSearchHistory(String key, String value){
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences("search_history_" + key, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SEARCH_HISTORY_KEY, value);
        editor.commit();
    }

    public static void clearSearchHistory(String key){
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences("search_history_" + key, 0);
        SharedPreferences.Editor editor = prefs.edit();
        // clear() removes every entry in this per-key file, which these methods fill only under
        // SEARCH_HISTORY_KEY.
        editor.clear();
        editor.commit();
    }

    /*************************************************** 服务标签 ****************************************************/

    public static final String SERVICE_TAG_PREFS = "service_tag";

    public static String getServiceTag(int index) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(SERVICE_TAG_PREFS, 0);
        // The key is "service_tag_" plus the index, so index 2 reads "service_tag_2". Any int
        // works, negatives included.
        return prefs.getString("service_tag_" + index, "");
    }

    public static void setServiceTag(int index, String tag) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(SERVICE_TAG_PREFS, 0);
        SharedPreferences.Editor editor = prefs.edit();
        // Null and empty tags are both written as "", so null is never stored and
        // getServiceTag(index) returns "" in both cases.
        if (TextUtils.isEmpty(tag)) {
            editor.putString("service_tag_" + index, "");
        } else {
            editor.putString("service_tag_" + index, tag);
        }
        editor.commit();
    }

    /**
     * 首页服务 Tab 角标已看过的文字，同样的角标不再显示
     */
    public static String getServiceTag() {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(SERVICE_TAG_PREFS, 0);
        return prefs.getString("service_tab_tag", "");
    }

    public static void setServiceTag(String tag) {
        // A null tag is saved as "". The tab tag shares the service_tag file with the indexed tags
        // but uses its own key, "service_tab_tag".
        PreferenceWriter.save(ComposeBaseApplication.appContext, SERVICE_TAG_PREFS, 0, "service_tab_tag", tag == null ? "" : tag);
    }

    /*************************************************** text_size_global ****************************************************/

    public static final String TEXT_SIZE_GLOBAL_KEY = "text_size_global";

    public static int getTextSizeGlobal(Context context){
        // The size level lives in the CONFIG file, and 1 is returned when no level has been saved.
        // The context argument is not used.
        SharedPreferences sharedPreferences= ComposeBaseApplication.appContext.getSharedPreferences(CONFIG_PREFS,0);
        return sharedPreferences.getInt(TEXT_SIZE_GLOBAL_KEY, 1);
    }

    public static void setTextSizeGlobal(Context context, int value){
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(CONFIG_PREFS, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(TEXT_SIZE_GLOBAL_KEY, value);
        editor.commit();
        // After the commit, the same value is pushed as a float into the level held by
        // FontSizeUtil, so code holding that level sees the new size without re-reading
        // preferences.
        FontSizeUtil.getFontSizeLevel().setValue((float) value);
    }


    /*************************************************** 闪屏页广告缓存时间 ****************************************************/

    public static final String CACHE_PREFS = "cache";
    public static final String WELCOME_AD_CACHE_TIME_KEY = "welcome_ad_cache_time";

    public static long getWelcomeAdCacheTime(){
        SharedPreferences sharedPreferences= ComposeBaseApplication.appContext.getSharedPreferences(CACHE_PREFS,0);
        // 0L means no splash ad cache time has been stored.
        return sharedPreferences.getLong(WELCOME_AD_CACHE_TIME_KEY, 0L);
    }

    public static void setWelcomeAdCacheTime(long value){
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(CACHE_PREFS, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(WELCOME_AD_CACHE_TIME_KEY, value);
        editor.commit();
    }

    /*************************************************** 闪屏页显示的时间 ****************************************************/

    public static final String WELCOME_SHOW_TIME_KEY = "welcome_show_time";

    public static int getWelcomeShowMillis(){
        // The file and the key are both named "welcome_show_time". The value is kept in seconds
        // and converted to milliseconds here: the default 3 returns 3000, and a stored 5 returns
        // 5000.
        SharedPreferences sharedPreferences= ComposeBaseApplication.appContext.getSharedPreferences(WELCOME_SHOW_TIME_KEY,0);
        return sharedPreferences.getInt(WELCOME_SHOW_TIME_KEY, 3) * 1000;
    }

    public static void setWelcomeShowTime(int value){
        // Zero and negative seconds are ignored and the previous value stays. A value above
        // 2147483 seconds still overflows the int multiply in getWelcomeShowMillis.
        if(value > 0) {
            SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(WELCOME_SHOW_TIME_KEY, 0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(WELCOME_SHOW_TIME_KEY, value);
            editor.commit();
        }
    }


    /*************************************************** 健步走 ****************************************************/

    public static final String KEY_STEPS_PREFS = "key_steps";

    public static void setCurStepCount(int stepCount) {
        // Step data lives in its own key_steps file. The current and previous counts both default
        // to 0.
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(KEY_STEPS_PREFS, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("CurStepCount", stepCount);
        editor.commit();
    }

    public static int getCurStepCount() {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(KEY_STEPS_PREFS, 0);
        return prefs.getInt("CurStepCount", 0);
    }

    public static void setBeginTime(Long beginTime) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(KEY_STEPS_PREFS, 0);
        SharedPreferences.Editor editor = prefs.edit();
        // beginTime is a boxed Long that putLong unboxes, so a null argument throws
        // NullPointerException. setEndTime behaves the same way.
        editor.putLong("beginTime", beginTime);
        editor.commit();
    }

    public static Long getBeginTime() {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(KEY_STEPS_PREFS, 0);
        // The primitive default 0 is boxed on return, so the result is never null. getEndTime
        // returns its value the same way.
        return prefs.getLong("beginTime", 0);
    }

    public static void setEndTime(Long endTime) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(KEY_STEPS_PREFS, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("endTime", endTime);
        editor.commit();
    }

    public static Long getEndTime() {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(KEY_STEPS_PREFS, 0);
        return prefs.getLong("endTime", 0);
    }

    public static void setPreStepCount(int preStepCount) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(KEY_STEPS_PREFS, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("PreStepCount", preStepCount);
        editor.commit();
    }

    public static int getPreStepCount() {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(KEY_STEPS_PREFS, 0);
        return prefs.getInt("PreStepCount", 0);
    }



    /*************************************************** 科大讯飞 ****************************************************/
    public static final String IFLYTEK_SETTING_PREFS = "com.iflytek.setting";
    public static final String IFLYTEK_SETTING_XHN_PREFS = "com.iflytek.setting.xhn";

    /**
     * The preference file depends on ComposeBaseApplication.isXhn, so voice settings saved under one
     * value of that flag are not visible under the other.
     */
    public static void saveVoicer(String voicerValue, String voicerName, String voicerNum) {
        SharedPreferences preferences = ComposeBaseApplication.appContext.getSharedPreferences(ComposeBaseApplication.isXhn ? IFLYTEK_SETTING_XHN_PREFS :IFLYTEK_SETTING_PREFS, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("voicer", voicerValue);
        editor.putString("voicerName", voicerName);
        editor.putString("voicerNum", voicerNum);
        editor.commit();
    }

    /**
     * 播放器语音
     *
     * @return
     */
    public static String[] getVoicerInfo() {
        SharedPreferences preferences = ComposeBaseApplication.appContext.getSharedPreferences(ComposeBaseApplication.isXhn ? IFLYTEK_SETTING_XHN_PREFS :IFLYTEK_SETTING_PREFS, 0);
        String voicerValue = preferences.getString("voicer", "");
        String voicerName = preferences.getString("voicerName", "");
        // The default voice number also follows ComposeBaseApplication.isXhn: "0" when it is true, "1"
        // when it is false.
        String defaultNum = ComposeBaseApplication.isXhn ? "0" : "1";
        String voicerNum = preferences.getString("voicerNum", defaultNum);
        // The array order is value, name, number, and callers index it by position.
        return new String[]{voicerValue, voicerName, voicerNum};
    }

    /*************************************************** 活动 ****************************************************/

    public static final String HUODONG_PREFS = "huodong_v2";

    public static String getHuodongDate() {
        SharedPreferences preferences = ComposeBaseApplication.appContext.getSharedPreferences(HUODONG_PREFS, 0);
        // An empty string means no activity date has been saved.
        return preferences.getString("huodongDate", "");
    }

    public static String getLastPic() {
        SharedPreferences preferences = ComposeBaseApplication.appContext.getSharedPreferences(HUODONG_PREFS, 0);
        return preferences.getString("lastPic", "");
    }

    public static String getHuodong() {
        SharedPreferences preferences = ComposeBaseApplication.appContext.getSharedPreferences(HUODONG_PREFS, 0);
        return preferences.getString("huodong", "");
    }

    public static void saveHuodongDateAndPic(String huodongDate, String lastPic){
        // The date and the picture are written in one commit, so they change together.
        SharedPreferences preferences = ComposeBaseApplication.appContext.getSharedPreferences(HUODONG_PREFS, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("huodongDate", huodongDate);
        editor.putString("lastPic", lastPic);
        editor.commit();
    }

    public static void setHuodong(Context context,String ssid) {
        // The literal "huodong_v2" is the same file as HUODONG_PREFS, which getHuodong reads back.
        // The context argument is not used.
        PreferenceWriter.save(ComposeBaseApplication.appContext, "huodong_v2", 0, "huodong", ssid);
    }

    public static final String XHN_BIG_SCREEN_MODE_ENABLE_PREFS = "xhn_big_screen_mode_enable";

    /**
     * 无障碍模式是否开启
     */
    public static boolean isXhnBigScreenModeEnabled(){
        // The mode flag lives in the CONFIG file and defaults to false until
        // setXhnBigScreenModeEnable writes true.
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(CONFIG_PREFS, 0);
        return prefs.getBoolean(XHN_BIG_SCREEN_MODE_ENABLE_PREFS, false);
    }

    public static void setXhnBigScreenModeEnable(boolean enable){
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(CONFIG_PREFS, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(XHN_BIG_SCREEN_MODE_ENABLE_PREFS, enable);
        editor.commit();
    }


    /****************************************************** 用户信息 **************************************************************/
    public static final String CONFIG_PREFS = "CONFIG";
    public static final String ALL_SCHEME_KEY = "all_scheme";//url应用选项存储
    public static final String ALL_SCHEME_TOAST_KEY = "all_scheme_toast";//url提示信息
    public static final String NOTIFICATION_DIALOG_SHOW_TIME_KEY = "notification_dialog_show_time";//通知框显示的时间

    public static final String PUSH_DEVICE_TOKEN_KEY = "push_device_token";

    public static void setPushDeviceToken(String token){
        // getPushDeviceToken reads this key and returns "" until a token has been saved.
        PreferenceWriter.save(ComposeBaseApplication.appContext, CONFIG_PREFS, 0, PUSH_DEVICE_TOKEN_KEY, token);
    }

    public static String getPushDeviceToken() {
        SharedPreferences preferences = ComposeBaseApplication.appContext.getSharedPreferences(CONFIG_PREFS, 0);
        return preferences.getString(PUSH_DEVICE_TOKEN_KEY, "");
    }

    public static void setUUIDForDeviceID(Context context, String uuid) {
        // The value is stored in CONFIG under "UUIDForDeviceID", and getUUIDForDeviceID returns ""
        // until one is saved. Neither method uses its context argument.
        PreferenceWriter.save(ComposeBaseApplication.appContext, CONFIG_PREFS, 0, "UUIDForDeviceID", uuid);
    }

    public static String getUUIDForDeviceID(Context context) {
        SharedPreferences preferences = ComposeBaseApplication.appContext.getSharedPreferences(CONFIG_PREFS, 0);
        return preferences.getString("UUIDForDeviceID", "");
    }

    public static void setAllScheme(String allScheme) {
        PreferenceWriter.save(ComposeBaseApplication.appContext, CONFIG_PREFS, 0, ALL_SCHEME_KEY, allScheme);
    }


    public static List<String> getAllSchemes() {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(CONFIG_PREFS, 0);
        String json = prefs.getString(ALL_SCHEME_KEY, "");
        // ua comes from R.string.app_ua_key. It is both the fallback content and an entry that the
        // result is made to contain.
        String ua = ComposeBaseApplication.appContext.getString(R.string.app_ua_key);
        if (TextUtils.isEmpty(json)) {
            // When nothing is stored, the resource string is wrapped in brackets to form a
            // one-element JSON array, which is then parsed like stored data.
            json = "[" + ua + "]";
        }
        List<String> accounts = GsonUtils.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        // The resource value is appended only when the parsed list lacks it. A stored ["a","b"]
        // returns a, b, then the resource value, while a list that already holds it is returned
        // unchanged.
        if (!accounts.contains(ua)) {
            accounts.add(ua);
        }
        return accounts;
    }

    /**
     * 存储当前时间戳，用于控制通知引导dialog显示的频率
     */
    public static void saveNotificationDialogShowTime(){
        SharedPreferences preferences = ComposeBaseApplication.appContext.getSharedPreferences(CONFIG_PREFS, 0);
        SharedPreferences.Editor editor = preferences.edit();
        // Stores wall-clock milliseconds. getNotificationDialogShowTime returns -1 until the first
        // save, so callers comparing elapsed time must handle -1.
        editor.putLong(NOTIFICATION_DIALOG_SHOW_TIME_KEY, System.currentTimeMillis());
        editor.commit();
    }

    public static long getNotificationDialogShowTime() {
        SharedPreferences preferences = ComposeBaseApplication.appContext.getSharedPreferences(CONFIG_PREFS, 0);
        return preferences.getLong(NOTIFICATION_DIALOG_SHOW_TIME_KEY, -1);
    }

    public static void setAllSchemeToast(String allSchemeToast) {
        PreferenceWriter.save(ComposeBaseApplication.appContext, CONFIG_PREFS, 0, ALL_SCHEME_TOAST_KEY, allSchemeToast);
    }


    public static List<String> getAllSchemeToasts() {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(CONFIG_PREFS, 0);
        String json = prefs.getString(ALL_SCHEME_TOAST_KEY, "");
        // No empty check comes before this parse. When nothing is stored, "" is handed to
        // GsonUtils.fromJson, and whatever it returns is passed on unchanged.
        List<String> accounts = GsonUtils.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return accounts;
    }

    /**
     * 实验室
     */
    private static final String LAB_KEY = "lab";

    public static void setLab(boolean lab) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(CONFIG_PREFS, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(LAB_KEY, lab);
        editor.commit();
    }

    public static boolean getLab() {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(CONFIG_PREFS, 0);
        // The lab flag lives in CONFIG and is false until setLab(true) runs.
        return prefs.getBoolean(LAB_KEY, false);
    }

    /****************************************************** 首页列表Fragment字段相关 **************************************************************/
    public static final String LANMU_PREFS = "lanmu";

    public static final String COUNT_KEY_PREFIX = "count-";

    public static void resetCountForChannel(String channelId) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(LANMU_PREFS, 0);
        SharedPreferences.Editor e = prefs.edit();
        // This writes 0 instead of removing the key. For incrementChannelCount the effect is the
        // same, because it also starts from 0 when the key is missing.
        e.putInt(COUNT_KEY_PREFIX + channelId, 0);
        e.commit();
    }


    public static boolean incrementChannelCount(String channelId) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(LANMU_PREFS, 0);
        // The count is read, raised by one and written back. A fresh channel returns false on
        // calls one to four, then true from the fifth call until resetCountForChannel sets it to 0
        // again.
        int count = prefs.getInt(COUNT_KEY_PREFIX + channelId, 0) + 1;
        SharedPreferences.Editor e = prefs.edit();
        e.putInt(COUNT_KEY_PREFIX + channelId, count);
        e.commit();
        return count >= 5;
    }

    public static final String OFTEN_CHANNEL_KEY = "often-channel-v2";

    public static void recordOftenChannel(String channelId, String channelName, String type) {

        // Both the id and the name must be non-empty; otherwise nothing is read or written. type
        // may be empty or null.
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(channelName)) {
            return;
        }

        // getOftenChannels never returns null, so the loop and the add below need no null check.
        List<OftenChannel> oftenChannels = getOftenChannels();

        boolean found = false;
        // The loop does not stop at the first match, so every stored entry with this id is renamed
        // and counted.
        for (OftenChannel oftenChannel : oftenChannels) {
            if (oftenChannel.getChannelId().equals(channelId)) {
                oftenChannel.setChannelName(channelName);
                // The check holds the count at Integer.MAX_VALUE instead of letting it wrap to a
                // negative number, which would drop the channel to the bottom of the sort.
                if (oftenChannel.getCount() < Integer.MAX_VALUE) {
                    oftenChannel.setCount(oftenChannel.getCount() + 1);
                }
                found = true;
            }
        }

        if (!found) {
            // A new entry's count is left at the default that OftenChannel gives it, and later
            // calls raise it from there.
            OftenChannel oftenChannel = new OftenChannel();
            oftenChannel.setChannelId(channelId);
            oftenChannel.setChannelName(channelName);
            oftenChannel.setChannelType(type);
            oftenChannels.add(oftenChannel);
        }

        // The list is sorted by count, highest first. Collections.sort is stable, so equal counts
        // keep their previous relative order: counts 2, 5, 2 become 5, 2, 2, with the two 2s in
        // their old order.
        Collections.sort(oftenChannels, new Comparator<OftenChannel>() {
            @Override
            public int compare(OftenChannel o1, OftenChannel o2) {
                if (o1.getCount() < o2.getCount()) {
                    return 1;
                } else if (o1.getCount() > o2.getCount()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(LANMU_PREFS, 0);
        SharedPreferences.Editor e = prefs.edit();
        // The whole sorted list replaces the stored JSON under OFTEN_CHANNEL_KEY in the lanmu
        // file.
        e.putString(OFTEN_CHANNEL_KEY, GsonUtils.toJson(oftenChannels));
        e.commit();
    }

    public static List<OftenChannel> getOftenChannels() {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(LANMU_PREFS, 0);
        String oftenChannel = prefs.getString(OFTEN_CHANNEL_KEY, "");
        List<OftenChannel> oftenChannels = null;

        //将json解析为数组
        if (!TextUtils.isEmpty(oftenChannel)) {
            Type type = new TypeToken<List<OftenChannel>>() {
            }.getType();
            // A null result from fromJson is caught by the check below, so the method returns an
            // empty list when nothing usable is stored.
            oftenChannels = GsonUtils.fromJson(oftenChannel, type);
        }

        if (oftenChannels == null) {
            oftenChannels = new ArrayList<>();
        }
        return oftenChannels;
    }

    /**
     * 设置运营设置的栏目
     * @param column 参数
     */
    public static void setColumn(Context context,String column) {
        // The literal "lanmu" is the same file as LANMU_PREFS. The context argument is not used.
        PreferenceWriter.save(ComposeBaseApplication.appContext, "lanmu", 0, "column", column);
    }

    /**
     * 获取运营设置的栏目
     * @return 参数
     */
    public static String getColumn(Context context) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences("lanmu", 0);
        return prefs.getString("column", "");
    }

    /**
     * 记录运营时候存在栏目以及类型
     * @param columnType 参数
     */
    public static void setColumnType(Context context,String columnType) {
        PreferenceWriter.save(ComposeBaseApplication.appContext, LANMU_PREFS, 0, "columnType", columnType);
    }

    /**
     * 获取运营时候存在栏目的各个栏目属于哪个属性
     * @return 栏目以及他所属的类型
     */
    public static String[] getColumnTypes(Context context) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(LANMU_PREFS, 0);
        // The default is a comma-separated list of six labels, which splits into six entries.
        String columnType = prefs.getString("columnType", "推荐,省直,市州,区县,校企,市直");
        // A stored empty string returns null rather than an empty array, so callers must check for
        // null.
        if (TextUtils.isEmpty(columnType)) return null;
        // split drops trailing empty strings: a stored "a,b," gives two entries, while "a,,b"
        // gives three, the middle one empty.
        return columnType.split(",");
    }

        /**
     * 记录运营存在栏目版本号
     * @param columnType 参数
     */
    /**
     * 全部频道的本地备份（json）
     */
    public static void setColumnBackup(Context context, String columnBackup) {
        // The backup is stored as given under "columnBackup", and getColumnBackup returns "" when
        // no backup exists.
        PreferenceWriter.save(ComposeBaseApplication.appContext, LANMU_PREFS, 0, "columnBackup", columnBackup);
    }

    public static String getColumnBackup(Context context) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(LANMU_PREFS, 0);
        return prefs.getString("columnBackup", "");
    }

    /**
     * 记录用户调整过频道（订阅或排序）
     */
    public static void setLanmuSeted(Context context) {
        // This uses apply() instead of commit(). The in-memory value is visible to ifLanmuSeted at
        // once, while the disk write happens in the background.
        ComposeBaseApplication.appContext.getSharedPreferences(LANMU_PREFS, 0).edit().putBoolean("lanmuSeted", true).apply();
    }

    /**
     * 用户是否调整过频道
     */
    public static boolean ifLanmuSeted(Context context) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(LANMU_PREFS, 0);
        return prefs.getBoolean("lanmuSeted", false);
    }

    public static void setColumnVersion(Context context, int columnType) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(LANMU_PREFS, 0);
        SharedPreferences.Editor editor = prefs.edit();
        // The int parameter is stored as the version number. getColumnVersion returns 1 until a
        // version is stored.
        editor.putInt("columnVersion", columnType);
        editor.commit();
    }

    /**
     * 获取运营时候存在栏目版本号
     * @return title
     */
    public static int getColumnVersion(Context context) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(LANMU_PREFS, 0);
        return prefs.getInt("columnVersion", 1);
    }

    /**
     * 运营设置ifseted的值
     */

    private static final String IF_SETED_KEY = "if_seted";
    public static void setIfSeted() {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(LANMU_PREFS, 0);
        SharedPreferences.Editor editor = prefs.edit();
        // setIfSeted writes true and resetIfSeted writes false under the same key. isIfSeted
        // returns false until setIfSeted runs.
        editor.putBoolean(IF_SETED_KEY, true);
        editor.commit();
    }


    public static boolean isIfSeted() {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(LANMU_PREFS, 0);
        return  prefs.getBoolean(IF_SETED_KEY, false);
    }

    /**
     * 重置ifseted的值
     */
    public static void resetIfSeted() {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(LANMU_PREFS, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IF_SETED_KEY, false);
        editor.commit();
    }


    public static final String CURRENT_CITY_PREFS = "CURRENTCITY";


    /**
     * 当前城市信息，随着一起移动的时候经度，纬度会不断变化
     *
     * @param latitude  维度
     * @param longitude 经度
     */
    public static void saveCurrentCity(String country, String latitude, String longitude, String province, String rcity, String city, String district, String addr, String adcode, String town, String street, String streetNumber, String poi) {
        // All thirteen location fields are applied together in one commit.
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(CURRENT_CITY_PREFS, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("COUNTRY", country);
        editor.putString("LATITUDE", latitude);
        editor.putString("LONGITUDE", longitude);
        editor.putString("PROVINCE", province);
        editor.putString("CITY", city);
        editor.putString("RCITY", rcity);
        editor.putString("DISTRICT", district);
        editor.putString("ADDR", addr);
        editor.putString("ADCODE", adcode);
        editor.putString("TOWN", town);
        editor.putString("STREET", street);
        editor.putString("STREETNUMBER", streetNumber);
        editor.putString("POI", poi);
        editor.commit();
    }

    public static String[] getCurrentCityInfo() {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(CURRENT_CITY_PREFS, 0);
        // The array order differs from the saveCurrentCity parameters: 0 city, 1 addr, 2 province,
        // 3 rcity, 4 district, 5 country, 6 adcode, 7 town, 8 street, 9 streetNumber, 10 poi.
        // Latitude and longitude are left out and come from getCurrentLatLng.
        return new String[]{
                prefs.getString("CITY", ""),
                prefs.getString("ADDR", ""),
                prefs.getString("PROVINCE", ""),
                prefs.getString("RCITY", ""),
                prefs.getString("DISTRICT", ""),
                prefs.getString("COUNTRY", ""),
                prefs.getString("ADCODE", ""),
                prefs.getString("TOWN", ""),
                prefs.getString("STREET", ""),
                prefs.getString("STREETNUMBER", ""),
                prefs.getString("POI", "")
        };
    }

    public static String[] getCurrentLatLng() {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(CURRENT_CITY_PREFS, 0);
        // Coordinates are kept as strings, and "0" is returned for each one never saved, so an
        // unset location reads as 0, 0.
        return new String[]{
                prefs.getString("LATITUDE", "0"),
                prefs.getString("LONGITUDE", "0")
        };
    }

    /**
     * 设置VVIP用户，用于控制点赞，点赞打点，等各项功能，用户列表由接口返回
     */
    private static final String VVIP_USER_KEY = "vvip-user";
    public static void setVvipUser(Context context, String vvipUser) {
        // The value is expected to be a JSON array of integer user ids, the form that isVvipUser
        // parses. The context argument is not used.
        PreferenceWriter.save(ComposeBaseApplication.appContext, CONFIG_PREFS, 0, VVIP_USER_KEY, vvipUser);
    }


    public static boolean isVvipUser() {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(CONFIG_PREFS, 0);
        String userListJson = prefs.getString(VVIP_USER_KEY, "");
        if (!TextUtils.isEmpty(userListJson)) {
            // The list is parsed as List<Integer>, and its entries are unboxed in the comparison
            // below.
            List<Integer> userLists = GsonUtils.fromJson(userListJson, new TypeToken<List<Integer>>() {
            }.getType());
            if (userLists != null) {
                // The uid comes from the USERINFO file. When it is empty, for example after
                // clearUserInfo, the result is false.
                String uid = getUserInfoValue("uid");
                if (!TextUtils.isEmpty(uid)) {
                    // Integer.parseInt throws NumberFormatException for a uid that is not a plain
                    // int, and that exception is not caught here.
                    int id = Integer.parseInt(uid);
                    for (int i = 0; i < userLists.size(); i++) {
                        // With a stored [101, 205] and uid "205", the second entry matches and
                        // true is returned; uid "7" falls through to false.
                        if (id == userLists.get(i)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }


    public static final String REFRESH_TOKEN_TIME_KEY = "refresh_token_time";

    public static void setRefreshTokenTime(long time) {
        // The refresh time lives in the cache file beside the splash ad cache time.
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(CACHE_PREFS, 0);
        SharedPreferences.Editor e = prefs.edit();
        e.putLong(REFRESH_TOKEN_TIME_KEY, time);
        e.commit();
    }

    /**
     * A missing timestamp defaults to now, so an unset value counts as not expired. The result is
     * true only when DateUtil.getDaysBetween(stored, now) is greater than 7.
     */
    public static boolean isRefreshTokenExpired() {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(CACHE_PREFS, 0);
        long sharedTime = prefs.getLong(REFRESH_TOKEN_TIME_KEY, System.currentTimeMillis());
        return DateUtil.getDaysBetween(sharedTime, System.currentTimeMillis()) > 7;
    }

    public static final String UNIMP_PREFS = "unimp";

    public static void setUnimpValue(String key, String value) {
        // A free-form key/value store in the unimp file. getUnimpValue returns "" for any key
        // never written.
        PreferenceWriter.save(ComposeBaseApplication.appContext, UNIMP_PREFS, 0, key, value);
    }

    public static String getUnimpValue(String key) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(UNIMP_PREFS, 0);
        String value = prefs.getString(key, "");
        return value;
    }


    public static final String UPDATE_PREFS_NAME = "update";
    public static final String NEW_VERSION_KEY = "new_version";
    public static final String NEW_VERSION_CODE_KEY = "new_version_code";

    public static void saveNewVersion(Context context, String version, String versionCode) {
        // UPDATE_PREFS_NAME is the same "update" file as UPDATE_PREFS, so these keys sit beside
        // auto_update and auto_play_style. The version and the code are committed together. The
        // context argument is not used.
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(UPDATE_PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(NEW_VERSION_KEY, version);
        editor.putString(NEW_VERSION_CODE_KEY, versionCode);
        editor.commit();
    }

    private static final String FILE_NAME_KEY = "fileName";
    public static void clearFileName() {
        // Clearing writes "" rather than removing the key. getFileName returns "" either way, so
        // the two states look the same through these methods.
        PreferenceWriter.save(ComposeBaseApplication.appContext, CONFIG_PREFS, 0, FILE_NAME_KEY, "");
    }

    public static String getFileName(){
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(CONFIG_PREFS, 0);
        return prefs.getString(FILE_NAME_KEY, "");
    }

    /****************************************************** 用户信息 **************************************************************/
    public static final String USER_INFO_PREFS = "USERINFO";

    public static void clearUserInfo(Context context) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(USER_INFO_PREFS, 0);
        SharedPreferences.Editor e = prefs.edit();
        // This removes every key in USERINFO. Afterwards isLoggedIn returns false, isVvipUser
        // finds no uid, and the key in isPointsLoginComplete has an empty mobile part.
        e.clear();
        e.commit();
    }

    public static boolean isLoggedIn() {
        String token = getUserInfoValue("oauth_token");
        // A user counts as logged in only when the oauth_token entry in USERINFO is non-empty.
        return !TextUtils.isEmpty(getUserInfoValue("oauth_token"));
    }

    public static String getUserInfoValue(String key) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(USER_INFO_PREFS, 0);
        // Every USERINFO field is read as a string, with "" for missing keys. A key stored with
        // another type would throw ClassCastException.
        String value = prefs.getString(key, "");
        return value;
    }

    /**
     * 上次登录的用户名
     */
    public static String getLastLoginUsername(Context context) {
        String username = "";
        try {
            // LAST_LOGIN is a separate file, so clearUserInfo does not erase the remembered
            // username. Any exception is printed and "" is returned.
            SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences("LAST_LOGIN", 0);
            username = prefs.getString("username", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return username;
    }

    public static void setLastLoginUsername(Context context, String username) {
        try {
            // Exceptions here are printed and swallowed, and the commit result is ignored, so the
            // caller gets no signal of a failed save.
            SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences("LAST_LOGIN", 0);
            SharedPreferences.Editor e = prefs.edit();
            e.putString("username", username);
            e.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /****************************************************** 记录用户填写的真实姓名和手机号 **************************************************************/
    public static final String USER_INPUT_PREFS = "sp_user_input";

    public static void saveUserNameAndTel(String name, String tell) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(USER_INPUT_PREFS, 0);
        SharedPreferences.Editor e = prefs.edit();
        // getUserInputValue must be called with these same keys, "name" and "tell", to read the
        // values back.
        e.putString("name", name);
        e.putString("tell", tell);
        e.commit();
    }


    public static String getUserInputValue(String key) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(USER_INPUT_PREFS, 0);
        String value = prefs.getString(key, "");
        return value;
    }


    /****************************************************** 消息已读存储 **************************************************************/
    private static final String NEWS_LIST_KEY = "newsList";

    /**
     * 保存新闻列表中的已经阅读的新闻
     * @param readNewsList 已读新闻集合
     */
    public static void setNewsList(String readNewsList) {
        // This overwrites the whole history string. addReadHistory builds that string and passes
        // it in here.
        PreferenceWriter.save(ComposeBaseApplication.appContext, BaseComposableModel.SP_NEWS_READ_HISTORY, 0, NEWS_LIST_KEY, readNewsList);
    }

    /**
     * 获取在首页看过的已经阅读的新闻
     *
     * @return
     */
    public static String getNewsList() {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(BaseComposableModel.SP_NEWS_READ_HISTORY, 0);
        return prefs.getString(NEWS_LIST_KEY, "");
    }

    /**
     * 将指定的键标记为已读
     */
    public static void setNewsRead(String key) {
        // The read-history file mixes these per-item booleans with the newsList string and the
        // lastSysMessageTime long. A key equal to either of those names would clash, and a typed
        // read of it would throw ClassCastException.
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(BaseComposableModel.SP_NEWS_READ_HISTORY, 0);
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean(key, true);
        e.commit();
    }


    /**
     * 是否已标记为已读
     */
    public static boolean isNewsRead(String key) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(BaseComposableModel.SP_NEWS_READ_HISTORY, 0);
        return prefs.getBoolean(key, false);
    }

    /**
     * 阅读历史：新闻数据（json）按阅读先后存为 json 数组，最近读的在前，同一条只留一份
     */
    public static void addReadHistory(String newsJson) {
        if (TextUtils.isEmpty(newsJson)) {
            return;
        }
        try {
            // A missing or empty history starts a new array. Stored text that is not a JSON array,
            // or a newsJson that is not an object, throws JSONException; it is caught below and
            // the stored history is left unchanged.
            org.json.JSONArray history = TextUtils.isEmpty(getNewsList()) ? new org.json.JSONArray() : new org.json.JSONArray(getNewsList());
            org.json.JSONArray updated = new org.json.JSONArray();
            // The new item goes first, so the most recent read sits at index 0.
            updated.put(new org.json.JSONObject(newsJson));
            for (int i = 0; i < history.length(); i++) {
                // Older entries are copied in order, skipping any whose JSON text equals the new
                // item's text. History [B, A] plus A gives [A, B], and plus C gives [C, B, A]. Any
                // field difference makes two texts unequal, so both are kept.
                if (!history.getJSONObject(i).toString().equals(updated.getJSONObject(0).toString())) {
                    updated.put(history.getJSONObject(i));
                }
            }
            setNewsList(updated.toString());
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }


    /****************************************************** 系统消息更新时间 **************************************************************/

    private static final String LAST_SYS_MESSAGE_TIME = "lastSysMessageTime";
    /**
     * 记录上次打开系统消息列表的时间，打开系统消息列表的时候需要
     * @param time
     */
    public static void setLastSysMessageTime(Long time)
    {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(BaseComposableModel.SP_NEWS_READ_HISTORY, 0);
        SharedPreferences.Editor e = prefs.edit();
        // This shares the read-history file with the news read flags. The Long argument is
        // unboxed, so null throws NullPointerException.
        e.putLong(LAST_SYS_MESSAGE_TIME, time);
        e.commit();
    }


    /**
     * 获取上次打开系统消息列表的时间
     * @return
     */
    public static Long getLastSysMessageTime(){
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(BaseComposableModel.SP_NEWS_READ_HISTORY, 0);
        // 0 means the system message list has never been opened.
        return prefs.getLong(LAST_SYS_MESSAGE_TIME, 0);
    }


    /****************************************************** 首页底部 Tab **************************************************************/
    public static final String MAIN_TAB_PREFS = "main_tab";

    /**
     * 服务端下发的底部 Tab 主题（图标地址与文字颜色的 JSON），没有时为 ""
     */
    public static String getMainTab(Context context) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(MAIN_TAB_PREFS, 0);
        // Returns "" when the server has sent no tab theme.
        return prefs.getString("main_tab", "");
    }

    /**
     * 跳转到资讯 Tab 时要打开的频道 id
     */
    public static void setJumpNewsChannel(String channelId) {
        // The channel id is stored under "jump_news_channel" in main_tab.
        PreferenceWriter.save(ComposeBaseApplication.appContext, MAIN_TAB_PREFS, 0, "jump_news_channel", channelId);
    }

    /**
     * 是否是由跳转事件打开的服务（政务）Tab
     */
    public static void setJumpServices(boolean jump) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(MAIN_TAB_PREFS, 0);
        // The edit is chained and committed in main_tab, and the commit result is ignored.
        prefs.edit().putBoolean("jump_services", jump).commit();
    }

    /**
     * 本视频引导层是否还要显示，点击引导层后不再显示
     */
    public static boolean getBenShiPinGuide() {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(MAIN_TAB_PREFS, 0);
        // The default is true, so the guide shows until setBenShiPinGuide(false) is saved.
        return prefs.getBoolean("benshipin_guide", true);
    }

    public static void setBenShiPinGuide(boolean show) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(MAIN_TAB_PREFS, 0);
        prefs.edit().putBoolean("benshipin_guide", show).commit();
    }

    /****************************************************** 首页顶部背景 **************************************************************/
    public static final String THEME_NEWS_TOP_PREFS = "theme_news_top";

    public static void setNewsTopBg(Context context, String newsTopBg) {
        PreferenceWriter.save(ComposeBaseApplication.appContext, THEME_NEWS_TOP_PREFS, 0, "news_top_bg", newsTopBg);
    }

    public static String getNewsTopBg(Context context) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(THEME_NEWS_TOP_PREFS, 0);
        // Returns "" when no top background has been saved. Neither method uses its context
        // argument.
        return prefs.getString("news_top_bg", "");
    }


    /****************************************************** 点赞评论 **************************************************************/
    public final static String DIANZAN_PREFS = "dianzan";

    public final static String HELP_PREFS = "help";//用户引导图名字

    public static boolean isNewsFlagSet(String id) {
        // A VVIP user always gets false, whatever is stored, so this flag never blocks them.
        // isVvipUser runs first on every call and parses the VVIP list each time.
        if (isVvipUser()) return false;
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(DIANZAN_PREFS, 0);
        // News, comment, compilation and witness flags share the dianzan file and are kept apart
        // by the "news-", "comment-", "compilation-" and "witness-" prefixes. For example, id 42
        // reads "news-42".
        return prefs.getBoolean("news-" + id, false);
    }

    public final static String SUBSCRIBE_CHANNEL_PREFS = "subscribe_channel";

    /**
     * 保存最近阅读的新闻所在的频道（id、名称、类型）
     */
    public static void saveSubscribeChannel(String channelId, String channelName, String channelType) {
        // The three channel fields are committed together in the subscribe_channel file.
        ComposeBaseApplication.appContext.getSharedPreferences(SUBSCRIBE_CHANNEL_PREFS, 0).edit()
                .putString("channel_id", channelId)
                .putString("channel_name", channelName)
                .putString("channel_type", channelType)
                .commit();
    }

    public static void setNewsFlag(String id) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(DIANZAN_PREFS, 0);
        SharedPreferences.Editor e = prefs.edit();
        // This writes true under the same "news-" key that isNewsFlagSet reads, and nothing in
        // this class sets it back to false.
        e.putBoolean("news-" + id, true);
        e.commit();
    }

    public static boolean isCommentFlagSet(Context Context, String commentId) {
        // The Context parameter is unused. The VVIP check comes first, as in isNewsFlagSet.
        if (isVvipUser()) return false;
        return ComposeBaseApplication.appContext.getSharedPreferences(DIANZAN_PREFS, 0)
                .getBoolean("comment-" + commentId, false);
    }

    public static void setCommentFlag(Context Context, String commentId) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(DIANZAN_PREFS, 0);
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean("comment-" + commentId, true);
        e.commit();
    }

    public static boolean isCompilationFlagSet(String commentId) {
        if (isVvipUser()) return false;
        return ComposeBaseApplication.appContext.getSharedPreferences(DIANZAN_PREFS, 0)
                .getBoolean("compilation-" + commentId, false);
    }


    public static void setCompilationFlag(Context context, String commentId) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(DIANZAN_PREFS, 0);
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean("compilation-" + commentId, true);
        e.commit();
    }

    public static boolean isWitnessFlagSet(String commentId) {
        if (isVvipUser()) return false;
        return ComposeBaseApplication.appContext.getSharedPreferences(DIANZAN_PREFS, 0)
                .getBoolean("witness-" + commentId, false);
    }

    public static void setWitnessFlag(String commentId) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(DIANZAN_PREFS, 0);
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean("witness-" + commentId, true);
        e.commit();
    }


    /****************************************************** 云调查投票 **************************************************************/
    public final static String VOTE_PREFS = "vote";
    /**
     * VOTE_VERSION can be reassigned and is part of every vote key, so changing it makes every
     * earlier vote read as not set.
     */
    public static int VOTE_VERSION = 1;

    public static boolean isVoteFlagSet(String id) {
        if (isVvipUser()) return false;
        // The key format is "vote-" + id + "_" + version, so id "12" with version 1 gives
        // "vote-12_1".
        return ComposeBaseApplication.appContext.getSharedPreferences(VOTE_PREFS, 0).getBoolean("vote-" + id + "_" + VOTE_VERSION, false);
    }

    public static void setVoteFlag(String id) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(VOTE_PREFS, 0);
        SharedPreferences.Editor e = prefs.edit();
        String key = "vote-" + id + "_" + VOTE_VERSION;
        e.putBoolean(key, true);
        e.commit();
    }


    /****************************************************** 新版投票 **************************************************************/
    public static boolean isVoteFlagSetWithId(String voteId, String pkId) {
        if (isVvipUser()) return false;
        // The key adds the pk id: voteId "12", pkId "3" and version 1 give "vote-12_3_1". VVIP
        // users get false here as well.
        return ComposeBaseApplication.appContext.getSharedPreferences(VOTE_PREFS, 0).getBoolean("vote-" + voteId + "_" + pkId + "_" + VOTE_VERSION, false);
    }

    public static void setVoteFlagWithId(String voteId, String pkId) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(VOTE_PREFS, 0);
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean("vote-" + voteId + "_" + pkId + "_" + VOTE_VERSION, true);
        e.commit();
    }

    /****************************************************** 权限提示 **************************************************************/

    public static boolean isPermissionShown(String permission) {
        // SHOW_PERMISSION_PREFS is used here as a file name, with one boolean per permission
        // string. The default is true, so a permission never written reads as true.
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(SHOW_PERMISSION_PREFS, 0);
        return prefs.getBoolean(permission, true);
    }

    public static void setPermissionShown(String permission) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(SHOW_PERMISSION_PREFS, 0);
        SharedPreferences.Editor e = prefs.edit();
        // This writes true, the same as the default, so its only visible effect is to undo an
        // earlier clearPermissionFlag.
        e.putBoolean(permission, true);
        e.commit();
    }

    public static void clearPermissionFlag(String permission) {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(SHOW_PERMISSION_PREFS, 0);
        SharedPreferences.Editor e = prefs.edit();
        // Writing false is the only way isPermissionShown returns false for this permission.
        e.putBoolean(permission, false);
        e.commit();
    }


    public static boolean isAiPushEnabled() {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(CONFIG_PREFS, 0);
        // AI push counts as enabled until setAiPush(false) is saved in CONFIG.
        return prefs.getBoolean("ai_push", true);
    }

    public static void setAiPush(boolean aiPush){
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(CONFIG_PREFS, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ai_push", aiPush);
        editor.commit();
    }



    /**
     * 是否已弹出用户引导图
     *
     */
    public static boolean isHelpShown(Context context, String guideText) {
        //new_operations 注释掉，以后不再用这个引导
        if (guideText.equals("guide_new_operations") ) {
            // "guide_new_operations", the value of GUIDE_NEW_OPERATIONS_KEY, returns false before
            // the file is read, so the stored flag for it has no effect. A null guideText throws
            // NullPointerException at the equals call.
            return false;
        }

        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(HELP_PREFS, 0);
        // Other guides read true until clearHelpFlag writes false to the help file.
        // "guide_detail_textsize" reads the same entry as isGuideDetailTextSizeShown.
        return prefs.getBoolean(guideText, true);
    }

    public  final static String PAPER_HELP_PREFS = "paper_help";
    public static void clearHelpFlag(Context context, String guideText) {
        SharedPreferences.Editor editor = ComposeBaseApplication.appContext.getSharedPreferences(HELP_PREFS, 0).edit();
        editor.putBoolean(guideText, false);
        editor.commit();
    }
    public static void clearPaperHelpFlag(Context context, String guideText) {
        // This writes to paper_help, a file isHelpShown does not read, so it does not change what
        // isHelpShown returns.
        SharedPreferences.Editor editor = ComposeBaseApplication.appContext.getSharedPreferences(PAPER_HELP_PREFS, 0).edit();
        editor.putBoolean(guideText, false);
        editor.commit();
    }

    /** 是否第一次打开应用（开屏广告页关闭后记为否） */
    public static boolean getIsFirst() {
        // Reads true until setFirstLaunchDone writes false to CONFIG.
        return ComposeBaseApplication.appContext.getSharedPreferences(CONFIG_PREFS, 0).getBoolean("isFirst", true);
    }

    public static void setFirstLaunchDone() {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(CONFIG_PREFS, 0);
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean("isFirst", false);
        e.commit();
    }

    public static final String SHOW_HELP_PREFS = "showhelp_12_0_0";
    public static final String GUIDE_DETAIL_TEXT_SIZE_KEY = "guide_detail_textsize";

    public static void clearGuideDetailTextSize() {
        // This is the same help file and key that isHelpShown reads for "guide_detail_textsize",
        // so clearing here changes both methods' results.
        SharedPreferences.Editor editor = ComposeBaseApplication.appContext.getSharedPreferences(HELP_PREFS, 0).edit();
        editor.putBoolean(GUIDE_DETAIL_TEXT_SIZE_KEY, false);
        editor.commit();
    }

    /**
     * 正文页文字大小用户引导图是否应该显示
     * @return
     */
    public static boolean isGuideDetailTextSizeShown() {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(HELP_PREFS, 0);
        return prefs.getBoolean(GUIDE_DETAIL_TEXT_SIZE_KEY, true);

    }

    public static final String TO_BACK_KEY = "to_back";
    public static final String GUIDE_NEW_OPERATIONS_KEY = "guide_new_operations";
    public static final String XIANG_YING_CACHE_PREFS = "xiang_ying_cache";
    public static final String XIANG_YING_CACHE_MAIN_PREFS = "xiang_ying_cache_main";



    /****************************************************** 短视频录制相关设置 **************************************************************/
    public static void setShortVideoWatermark(String  shortVideoWatermark) {
        PreferenceWriter.save(ComposeBaseApplication.appContext, CONFIG_PREFS, 0, "short_video_watermark", shortVideoWatermark);
    }

    public static Bitmap getShortVideoWatermark() {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(CONFIG_PREFS, 0);
        // The watermark is kept as Base64 text of the image bytes.
        String shortVideoWatermark = prefs.getString("short_video_watermark", "");
        if (!TextUtils.isEmpty(shortVideoWatermark)) {
            try {
                // Invalid Base64 throws IllegalArgumentException, which is caught and printed, and
                // null is returned. Valid Base64 that is not an image makes BitmapFactory return
                // null, and an empty value also gives null.
                byte[] bis = Base64.decode(shortVideoWatermark, Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(bis, 0, bis.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void clearShortVideoWatermark() {
        // An empty stored value makes getShortVideoWatermark return null.
        PreferenceWriter.save(ComposeBaseApplication.appContext, CONFIG_PREFS, 0, "short_video_watermark", "");
    }


    public static void setVideoMaxSize(Integer videoMaxSize) {
        // Null, zero and negative sizes are ignored and leave the stored value as it was.
        if(null != videoMaxSize && videoMaxSize > 0) {
            SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(CONFIG_PREFS, 0);
            SharedPreferences.Editor e = prefs.edit();
            e.putInt("video_max_size", videoMaxSize);
            e.commit();
        }
    }

    public static void setRecordMaxDuration(int recordMaxDuration) {
        // Takes seconds and stores milliseconds, so 10 becomes 10000. Values of 5 or less are
        // ignored, and values above 2147483 overflow the int multiply.
        if (recordMaxDuration > 5) {
            SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(CONFIG_PREFS, 0);
            SharedPreferences.Editor e = prefs.edit();
            e.putInt("record_max_duration", recordMaxDuration * 1000);
            e.commit();
        }
    }

    public static void setRefreshText(Context context, String text) {
        // The refresh text is stored in CONFIG under "refresh_text". The context argument is not
        // used.
        PreferenceWriter.save(ComposeBaseApplication.appContext, CONFIG_PREFS, 0, "refresh_text", text);
    }

    private static final String SKIP_CHECK_PRIVACY_POLICY_VERSION_KEY = "SkipCheckPrivacyPolicyVersion";
    public static void setSkipCheckPrivacyPolicyVersion(boolean skip){
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(CONFIG_PREFS, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SKIP_CHECK_PRIVACY_POLICY_VERSION_KEY, skip);
        editor.commit();
    }

    public static boolean isSkipCheckPrivacyPolicyVersion() {
        SharedPreferences sharedPreferences = ComposeBaseApplication.appContext.getSharedPreferences(CONFIG_PREFS, 0);
        // Returns false until setSkipCheckPrivacyPolicyVersion(true) is saved.
        return sharedPreferences.getBoolean(SKIP_CHECK_PRIVACY_POLICY_VERSION_KEY, false);
    }

    /**
     * 获取隐私政策弹出框版本
     */
    private static final String PRIVACY_POLICY_VERSION_KEY = "privacyPolicyVersion";
    public static int getPrivacyPolicyVersion(){
        SharedPreferences sharedPreferences = ComposeBaseApplication.appContext.getSharedPreferences(CONFIG_PREFS, 0);
        // Returns 0 when no privacy policy version has been saved.
        return sharedPreferences.getInt(PRIVACY_POLICY_VERSION_KEY, 0);
    }

    /**
     * 保存隐私政策弹出框版本
     */
    public static void setPrivacyPolicyVersion(int privacyPolicyVersion){
        SharedPreferences sharedPreferences = ComposeBaseApplication.appContext.getSharedPreferences(CONFIG_PREFS, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PRIVACY_POLICY_VERSION_KEY, privacyPolicyVersion);
        editor.commit();
    }


    /**
     * 当前用户是否已完成积分登录
     * true 已完成，false 未完成
     */
    private static final String POINTS_LOGIN_COMPLETE_KEY = "points_login_complete_";
    /**
     * The flag is scoped per user by the "mobile" value and per Tools.getVersionName(), so changing either one
     * reads a different key that starts out false. setPointsLoginComplete must build the key the
     * same way.
     */
    public static boolean isPointsLoginComplete() {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(CONFIG_PREFS, 0);
        // With mobile "m" and version name "v", this reads "points_login_complete_m_v". With an
        // empty USERINFO the key is "points_login_complete__v", which every logged-out state
        // shares.
        return prefs.getBoolean(POINTS_LOGIN_COMPLETE_KEY+getUserInfoValue("mobile")+"_"+ Tools.getVersionName(), false);
    }

    /**
     * 积分登录完成后设置标志位
     */
    public static void setPointsLoginComplete() {
        SharedPreferences prefs = ComposeBaseApplication.appContext.getSharedPreferences(CONFIG_PREFS, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(POINTS_LOGIN_COMPLETE_KEY+getUserInfoValue("mobile")+"_"+ Tools.getVersionName(), true);
        editor.commit();
    }

}
