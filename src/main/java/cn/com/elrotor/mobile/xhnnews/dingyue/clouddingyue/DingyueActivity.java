package cn.com.elrotor.mobile.xhnnews.dingyue.clouddingyue;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.elrotor.mobile.xhnnews.R;

/**
 * 频道订阅页（云端版本），由首页的跳转频道事件（频道 "10086"）打开。
 * 订阅管理的内容编入后由本页承载，目前显示页面标题
 */
public class DingyueActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tab_page);
        ((TextView) findViewById(R.id.tab_page_title)).setText("频道订阅");
    }
}
