/*
 * Screen for editing one profile text value; its label, key and current value arrive as intent
 * extras. onCreate builds a title bar with back and save buttons, plus an input whose clear button
 * is handled by SingleTextClearListener and SingleTextWatcher. Saving either sends the trimmed
 * text to the server through UserHelper.submitUserInfoEdit with request code 1003, or, when
 * need_save2server is false, checks it locally. A value that passes goes back to the caller as
 * item_name, item_key_name and item_value.
 */
package com.renreto.app.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.renreto.app.R;
import com.renreto.app.activity.BaseActivity;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.util.UserHelper;

public class SettingsEditSingleTextActivity extends BaseActivity implements View.OnClickListener {
    static final String CLASS_NAME=SettingsEditSingleTextActivity.class.getName();
    EditText editText=null;
    Intent intent=null;
    String itemName=null;
    String itemKeyName=null;
    /**
     * Alias of this, handed to helpers and toasts that take a BaseActivity.
     */
    final BaseActivity activity=this;
    RequestQueue requestQueue;
    Gson gson;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_edit_single_text);
        gson = new Gson();
        requestQueue = VolleyHelper.getRequestQueue();
        intent=getIntent();
        itemName=intent.getStringExtra("item_name");
        // After this early return the layout is shown but no view is bound, so editText stays null
        // and neither bar button has a listener.
        if(TextUtils.isEmpty(itemName)) return; //item_name参数为空时不初始化页面
        itemKeyName = intent.getStringExtra("item_key_name");
        String item_value=intent.getStringExtra("item_value");
        RelativeLayout settingsBar = (RelativeLayout)findViewById(R.id.profileBarID);
        TextView title = (TextView)settingsBar.findViewById(R.id.item_name);
        title.setText(itemName);
        ImageButton backButton = (ImageButton)settingsBar.findViewById(R.id.backButtonID);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        Button saveButton = (Button)settingsBar.findViewById(R.id.saveButtonID);
        saveButton.setText("保存");
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this);
        saveButton.setCompoundDrawables(null, null, null, null);
        ImageButton clearButton=(ImageButton)findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(new SingleTextClearListener(this));
        editText=(EditText)findViewById(R.id.edit_text);
        editText.setHint("请输入" + itemName);
        // The clear button starts visible only when a value was prefilled; the same button is
        // passed to SingleTextWatcher below.
        if(!TextUtils.isEmpty(item_value)){
            clearButton.setVisibility(View.VISIBLE);
        }
        editText.setText(item_value);
        // Puts the cursor after the prefilled text; a null item_value leaves the field empty and
        // the cursor at 0.
        editText.setSelection(editText.getText().length());
        // Added after setText, so the prefill does not fire the watcher.
        editText.addTextChangedListener(new SingleTextWatcher(this, clearButton));
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
    }

    void saveItem(){
        // Defaults to true, so only a caller that passes false explicitly gets the local,
        // result-only path.
        final boolean need_save2server=getIntent().getBooleanExtra("need_save2server",true);
        if(need_save2server){ //需要保存到服务器
            // The same code 1003 is matched in onActivityResult, where a RESULT_OK return runs
            // saveItem again. On this path the text is sent without the empty and length checks of
            // the local path.
            UserHelper.submitUserInfoEdit(requestQueue,activity,itemKeyName,itemName,editText.getText().toString().trim(),1003,null);
        }else{ //不需要保存到服务器
            // Tests the untrimmed text, so input of only spaces passes this check and is returned
            // as an empty value.
            if(TextUtils.isEmpty(editText.getText())) { //文本框为空
                ToastUtil.showToast(activity, "请填写" + itemName);
            }else if(editText.getText().toString().trim().length()>6){
                ToastUtil.showLongToast("实名不能超过6个字符");
            }else{
                Intent intent=new Intent();
                intent.putExtra("item_name",itemName);
                intent.putExtra("item_key_name",itemKeyName);
                intent.putExtra("item_value",editText.getText().toString().trim());
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 1003 is handled; any other code does nothing here after the base class has seen it.
        switch (requestCode){
            case 1003:
                if(resultCode== Activity.RESULT_OK){
                    saveItem();
                }
                break;
        }
    }

    /**
     * Only the back and save buttons route here, since the clear button has its own listener.
     */
    @Override public void onClick(View v) {
        switch (v.getId()){
            case R.id.backButtonID:
                finish();
                break;
            case R.id.saveButtonID:
                saveItem();
                break;
        }
    }
}
