/*
 * Screen for setting a test location by hand. On save, the five text fields are written as the
 * current city, the app-wide test-location flag is set, a toast confirms the city and the screen
 * closes.
 */
package cn.com.elrotor.mobile.network.environment;

import android.os.Bundle;
import android.widget.EditText;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.network.R;

/**
 * 测试定位：手动填写省、市、区和经纬度，保存为当前城市，并打开测试定位开关
 */
public class TestLocationActivity extends BaseSlideBackActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_location);
        EditText province = findViewById(R.id.et_province);
        EditText city = findViewById(R.id.et_city);
        EditText district = findViewById(R.id.et_district);
        EditText latitude = findViewById(R.id.et_latitude);
        EditText longitude = findViewById(R.id.et_longitude);
        // The fields are read when the button is clicked, not when the screen is created, so the
        // latest text is saved. Empty fields are saved as empty strings without checks.
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            String cityName = city.getText().toString();
            // The city text is passed twice, in two neighbouring positions. The last six values
            // are always empty strings.
            SharedPreferencesTools.saveCurrentCity("中国", latitude.getText().toString(), longitude.getText().toString(),
                    province.getText().toString(), cityName, cityName, district.getText().toString(),
                    "", "", "", "", "", "");
            // The flag is set after saving, so anything that reads it finds the city already
            // stored.
            BaseApplication.isTestLocation = true;
            MyToast.INSTANCE.show("已设置测试定位：" + cityName);
            finish();
        });
    }
}
