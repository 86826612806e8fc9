/*
 * Static screen that shows the activity_policy layout under the "使用条款" title, with no other logic.
 */
package com.renreto.app.activity.settings;

import android.os.Bundle;

import com.renreto.app.R;
import com.renreto.app.activity.BaseActivity;

/**
 * 使用条款
 */
public class PolicyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        setNavTitle("使用条款", true);
    }
}
