package cn.com.elrotor.mobile.base.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 二级页面的基类
 */
public class BaseSlideBackActivity extends AppCompatActivity {
}
