/*
 * Provides a debug settings screen whose choices the rest of the app reads through static helpers.
 * The network environment and channel-test choices are strings such as "1" or "2" in the default
 * shared preferences. The skin and the app-update test flag are written by click handlers into the
 * private "network" file. onCreate copies the two string values into static fields, and
 * onPreferenceChange compares new values against that copy so that it warns only on a real change.
 * The toasts ask the user to restart the app.
 */
package cn.com.elrotor.mobile.network.environment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import cn.com.elrotor.composebase.ComposeBaseApplication;
import cn.com.elrotor.composebase.network.base.KotlinCoroutineBaseNetworkApi;
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.network.R;

/**
 * 测试用的网络环境
 */
public class EnvironmentActivity extends BaseSlideBackActivity {

    /**
     * These two keys are read from the default shared preferences, not from the private file held
     * in preferences.
     */
    public static final String NETWORK_ENVIRONMENT_TYPE_KEY = "network_environment_type"; // 网络环境格式
    public static final String DINGYUE_DEMO_KEY = "change_dingyue_demo"; // 是否开启定阅接口
    public static final String TBS_DEBUG_KEY = "tbs_debug"; // tbs_debug
    public static final String VOCJS_DEBUG_KEY = "vocjs_debug"; // vocjs_debug
    public static final String SCHEME_DEBUG_KEY = "scheme_debug"; // scheme_debug
    public static final String CHANGE_LOCATION_KEY = "change_location"; // 测试定位
    public static final String GRAY_SKIN_KEY = "gray_skin"; // 灰色
    public static final String RED_SKIN_KEY = "red_skin"; // 红色
    public static final String CLEAR_SKIN_KEY = "clear_skin"; // 清除
    public static final String DEFAULT_SKIN_KEY = "default_skin"; // 默认
    /**
     * These stay empty until onCreate has run. After that they hold the values seen when the
     * screen opened, and later changes do not refresh them.
     */
    public static String networkEnvironmentType = "";
    public static String dingyueDemoValue = "";
    public static final String SKIN_PREF_KEY = "skin_pref_key"; // 皮肤换肤
    public static final String TEST_APP_UPDATE_KEY = "test_app_update_key"; // 测试App更新开关

    /**
     * Initialised when the class loads, so ComposeBaseApplication.getAppContext() must already be set
     * before any member of this class is touched.
     */
    public static SharedPreferences preferences = ComposeBaseApplication.getAppContext().getSharedPreferences("network", MODE_PRIVATE);

    /**
     * 0 is the default skin, 1 red, 2 gray and 3 clear, as written by the skin click handlers. 0
     * is also returned when nothing is stored.
     */
    public static int getSkinType() {
        return preferences.getInt(SKIN_PREF_KEY, 0);
    }

    /**
     * Only the string "2" enables the demo interface. The default "1" and any other value disable
     * it.
     */
    public static boolean isDingyueDemoEnabled() {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(ComposeBaseApplication.getAppContext());
        String isTestDingyue = defaultPreferences.getString(DINGYUE_DEMO_KEY, "1");
        if ("2".equalsIgnoreCase(isTestDingyue)){
            return true;
        } else {
            return false;
        }
    }

    /**
     * The logic is inverted here: "2" selects the test environment, and anything else counts as
     * formal, including a missing value read as "1".
     */
    public static boolean isFormalEnvironment() {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(ComposeBaseApplication.getAppContext());
        String isTestDingyue = defaultPreferences.getString(NETWORK_ENVIRONMENT_TYPE_KEY, "1");
        if ("2".equalsIgnoreCase(isTestDingyue)){
            return false;
        } else {
            return true;
        }
    }

    public static boolean isTestAppUpdateEnabled() {
        return preferences.getBoolean(TEST_APP_UPDATE_KEY, false);
    }

    public static String getDingyueDemoValue() {
        return dingyueDemoValue;
    }

    public static String getNetworkEnvironmentType() {
        return networkEnvironmentType;
    }

    /**
     * Closes the screen with finish() directly rather than through the superclass handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_environment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content, new MyPreferenceFragment())
                .commit();

        // These copies are the baseline that onPreferenceChange compares new values against.
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(ComposeBaseApplication.getAppContext());
        networkEnvironmentType = defaultPreferences.getString(NETWORK_ENVIRONMENT_TYPE_KEY, "1");
        dingyueDemoValue = defaultPreferences.getString(DINGYUE_DEMO_KEY, "1");
    }

    public static class MyPreferenceFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.environment_preference);
            // Each key looked up here must exist in environment_preference. findPreference returns
            // null for an unknown key, and the listener call would then throw.
            Preference networkEnvironmentType = findPreference(NETWORK_ENVIRONMENT_TYPE_KEY);
            networkEnvironmentType.setOnPreferenceChangeListener(this);

            findPreference(TBS_DEBUG_KEY).setOnPreferenceClickListener(preference -> onTbsDebugClick(preference));

            findPreference(DINGYUE_DEMO_KEY).setOnPreferenceChangeListener(this);
            findPreference(VOCJS_DEBUG_KEY).setOnPreferenceClickListener(preference -> onVocJsDebugClick(preference));
            findPreference(SCHEME_DEBUG_KEY).setOnPreferenceClickListener(preference -> onSchemeDebugClick(preference));
            findPreference(CHANGE_LOCATION_KEY).setOnPreferenceClickListener(preference -> onChangeLocationClick(preference));
            // "test_app_update" is only the preference's key on screen. The handler stores the
            // flag under TEST_APP_UPDATE_KEY in the private file.
            findPreference("test_app_update").setOnPreferenceClickListener(preference -> onTestAppUpdateClick(preference));

            findPreference(DEFAULT_SKIN_KEY).setOnPreferenceClickListener(preference -> onDefaultSkinClick(preference));
            findPreference(RED_SKIN_KEY).setOnPreferenceClickListener(preference -> onRedSkinClick(preference));
            findPreference(GRAY_SKIN_KEY).setOnPreferenceClickListener(preference -> onGraySkinClick(preference));
            findPreference(CLEAR_SKIN_KEY).setOnPreferenceClickListener(preference -> onClearSkinClick(preference));

        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // A toast appears only when the value differs from the copy made in onCreate. If the
            // screen opened on "1", choosing "2" shows a toast, but choosing "1" again later does
            // not, because the copy stays "1".
            if (preference.getKey().equals(NETWORK_ENVIRONMENT_TYPE_KEY)
                    && !getNetworkEnvironmentType().equalsIgnoreCase(String.valueOf(newValue))) {
                Toast.makeText(getContext(), "您已经成功切换网络环境，退出当前页面APP将会重启切换环境！", Toast.LENGTH_SHORT).show();
            } else if (preference.getKey().equals(DINGYUE_DEMO_KEY)
                    && !getDingyueDemoValue().equalsIgnoreCase(String.valueOf(newValue))) {
                Toast.makeText(getContext(), "您已经成功切换频道测试接口，退出当前页面APP将会重启切换！", Toast.LENGTH_SHORT).show();
            }

            // Returning true lets the preference store the new value in every case.
            return true;
        }

        private boolean onTbsDebugClick(Preference preference) {
            KotlinCoroutineBaseNetworkApi.Companion.getWebRouter().openWebPage(getActivity(),"http://debugtbs.qq.com","TBS DEBUG");
            return true;
        }

        private boolean onVocJsDebugClick(Preference preference) {
            KotlinCoroutineBaseNetworkApi.Companion.getWebRouter().openWebPage(getActivity(),"https://debug.example/static/vocjs/index.html","VocJS DEBUG");
            return true;
        }

        private boolean onSchemeDebugClick(Preference preference) {
            KotlinCoroutineBaseNetworkApi.Companion.getWebRouter().openWebPage(getActivity(),"https://debug.example/scheme/index.html","Scheme DEBUG");
            return true;
        }

        private boolean onChangeLocationClick(Preference preference) {
            startActivity(new Intent(getActivity(), TestLocationActivity.class));
            return true;
        }

        public static boolean onTestAppUpdateClick(Preference preference) {
            // commit writes synchronously, so the next line already reads the flipped value and
            // the toast names the new state. For example, false becomes true and "打开" is shown.
            preferences.edit().putBoolean(TEST_APP_UPDATE_KEY, !isTestAppUpdateEnabled())
            .commit();
            MyToast.INSTANCE.show((isTestAppUpdateEnabled()?"打开":"关闭") + "测试App更新，请重启应用。");
            return true;
        }

        public static boolean onDefaultSkinClick(Preference preference) {
            // This is static because it touches only the class-wide preferences. The value written
            // here is what getSkinType returns on its next read.
            preferences.edit().putInt(SKIN_PREF_KEY, 0).commit();
            MyToast.INSTANCE.show("已经切换成默认皮肤，请重启应用进行测试。");
            return true;
        }

        public static boolean onRedSkinClick(Preference preference) {
            preferences.edit().putInt(SKIN_PREF_KEY, 1).commit();
            MyToast.INSTANCE.show("已经切换成红色皮肤，请重启应用进行测试。");
            return true;
        }

        public static boolean onGraySkinClick(Preference preference) {
            preferences.edit().putInt(SKIN_PREF_KEY, 2).commit();
            MyToast.INSTANCE.show("已经切换成灰色皮肤，请重启应用进行测试。");
            return true;
        }

        public static boolean onClearSkinClick(Preference preference) {
            preferences.edit().putInt(SKIN_PREF_KEY, 3).commit();
            MyToast.INSTANCE.show("已经切换成清除皮肤，请重启应用进行测试。");
            return true;
        }
    }
}
