/*
 * Lets the user search for a school in an autocomplete field backed by SchoolNameAdapter, and
 * returns the chosen CollegeClubSchoolData as the "data" extra with RESULT_OK. The title-bar
 * button, labelled 确定 here, confirms the choice, and a clear button is wired to the input together
 * with a ClearButtonWatcher.
 */
package com.renreto.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.renreto.app.R;
import com.renreto.app.activity.settings.ClearButtonWatcher;
import com.renreto.app.activity.settings.SchoolNameAdapter;
import com.renreto.app.bean.CollegeClubSchoolData;
import com.renreto.app.util.ToastUtil;

/**
 * 搜索并选择学校，选中的学校以 data 返回
 */
public class SelectSchoolActivity extends BaseActivity {
    AutoCompleteTextView schoolInput;
    CollegeClubSchoolData selectedSchool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_school);
        setNavTitle("选择学校", true);
        TextView confirmButton = (TextView) findViewById(R.id.tv_title_right);
        confirmButton.setText("确定");
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(this);
        View clearButton = findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(new SearchClearClickListener(this));
        schoolInput = (AutoCompleteTextView) findViewById(R.id.actvItem);
        schoolInput.setAdapter(new SchoolNameAdapter(this));
        schoolInput.addTextChangedListener(new ClearButtonWatcher(this, clearButton));
        schoolInput.setOnItemClickListener(new SelectSchoolItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_title_right) {
            // 只接受从下拉列表选中的学校
            if (selectedSchool == null || !TextUtils.equals(selectedSchool.name, schoolInput.getText().toString().trim())) {
                ToastUtil.showToast("请从下拉列表中选择学校");
            } else {
                setResult(RESULT_OK, new Intent().putExtra("data", selectedSchool));
                finish();
            }
        }
    }
}
