/*
 * Screen for choosing a school name, with suggestions from SchoolNameAdapter and the same
 * item_name, item_key_name, item_value and need_save2server extras as the plain text editor.
 * submit accepts the input only if its trimmed text equals the trimmed name of selectedSchool. It
 * then either posts the school code to the users edit endpoint, whose reply goes to
 * SaveResponseListener or SaveErrorListener, or returns the name to the caller. With no stored
 * user, it first sends the user to MainActivity with request code 1004 and runs again on return.
 */
package com.renreto.app.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.activity.BaseActivity;
import com.renreto.app.activity.MainActivity;
import com.renreto.app.bean.CollegeClubSchoolData;
import com.renreto.app.request.ApiRequest;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;
import com.renreto.app.util.VolleyHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SettingsEditSingleTextAutocompleteActivity extends BaseActivity implements View.OnClickListener {
    AutoCompleteTextView schoolInput=null;
    Intent intent=null;
    String itemName=null;
    /**
     * Alias of this, used as the context for the adapter and toasts.
     */
    final Activity activity=this;
    RequestQueue requestQueue;
    Gson gson;
    String itemKeyName=null;
    /**
     * While null, submit rejects any non-empty input, because the compared name is then null.
     */
    CollegeClubSchoolData selectedSchool=null;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_edit_single_text_autoco);
        gson = new Gson();
        requestQueue = VolleyHelper.getRequestQueue();
        intent=getIntent();
        itemName=intent.getStringExtra("item_name");
        // After this early return nothing is bound, so schoolInput stays null and neither bar
        // button has a listener.
        if(TextUtils.isEmpty(itemName)) return; //item_name参数为空时不初始化页面
        itemKeyName = intent.getStringExtra("item_key_name");
        String item_value=intent.getStringExtra("item_value");
        final RelativeLayout settingsBar = (RelativeLayout)findViewById(R.id.profileBarID);
        TextView title = (TextView)settingsBar.findViewById(R.id.item_name);
        title.setText(itemName);
        ImageButton backButton = (ImageButton)settingsBar.findViewById(R.id.backButtonID);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        Button saveButton = (Button)settingsBar.findViewById(R.id.saveButtonID);
        saveButton.setText("保存");
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this);

        final ImageButton clearButton=(ImageButton)findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(new AutocompleteClearListener(this));
        schoolInput=(AutoCompleteTextView)findViewById(R.id.auto_complete_text);
        schoolInput.setHint("请输入"+itemName);

        if(!TextUtils.isEmpty(item_value)){
            clearButton.setVisibility(View.VISIBLE);
        }
        schoolInput.setText(item_value);
        // The adapter is attached after setText, so the prefilled value does not start a school
        // search.
        schoolInput.setAdapter(new SchoolNameAdapter(activity));
        // The watcher is added after the prefill and gets the clear button, whose starting
        // visibility was set just above.
        schoolInput.addTextChangedListener(new AutocompleteTextWatcher(this, clearButton));
        schoolInput.setOnItemClickListener(new AutocompleteItemClickListener(this));

    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
    }

    /**
     * Created during construction, before onCreate, and shared by every edit request this screen
     * sends.
     */
    Response.Listener<JSONObject> successListener=new SaveResponseListener(this);
    Response.ErrorListener errorListener=new SaveErrorListener(this);

    private void submit(){
        // A null stored user sends the user to MainActivity; request code 1004 brings the result
        // back to onActivityResult, which can run submit again.
        if(UserHelper.loadUserInfo()==null){
            ToastUtil.showToast(activity,"登录过期，请重新登录");
            Intent intent=new Intent();
            intent.setClass(this,MainActivity.class);
            intent.putExtra("request_code",1004);
            startActivityForResult(intent,1004);
            return;
        }
        if(TextUtils.isEmpty(schoolInput.getText())) {
            ToastUtil.showToast(activity,"请填写或者下拉选择"+itemName+"（如果"+itemName+"未列出，请联系工作人员，并点击左上角的按钮关闭此页面）");
        }else{
            String schoolName=schoolInput.getText().toString().trim();
            // Both sides are trimmed: typed "  X " matches a selected school named "X", but any
            // other difference, even letter case, is rejected by TextUtils.equals.
            String userSelectedName=selectedSchool!=null?selectedSchool.name.trim():null;
            if(!(TextUtils.equals(userSelectedName,schoolName))){
                ToastUtil.showToast(activity,"您填写的学校名称不存在，请重新下拉选择学校名称");
            }else{
                // Read from the intent again here; itemKeyName holds the same extra.
                String item_key_name=intent.getStringExtra("item_key_name");
                final boolean need_save2server=getIntent().getBooleanExtra("need_save2server",true);
                if(need_save2server){ //需要save到服务器
                    Map<String,String> params=new HashMap<String,String>();
                    // The token comes from MyApplication's in-memory value, not from the stored
                    // user checked above.
                    params.put("access_token", MyApplication.accessToken);
                    // Only the schoolname key adds school_code, as the text of
                    // selectedSchool.code; any other key sends only the token.
                    if(TextUtils.equals(item_key_name,"schoolname")){ //学校
                        params.put("school_code",String.valueOf(selectedSchool.code));
                    }
                    ApiRequest editRequest=new ApiRequest(Request.Method.POST,"https://api.example/api/v1/users/edit", params,  successListener,errorListener);
                    // The tag lets pending profile edits be cancelled together through the queue.
                    editRequest.setTag("EditSingleUserInfoItem");
                    requestQueue.add(editRequest);
                }else{ //不需要save到服务器
                    // The value returned is the typed name, which at this point equals the
                    // selected school's trimmed name.
                    Intent intent=new Intent();
                    intent.putExtra("item_key_name", itemKeyName);
                    intent.putExtra("item_name",itemName);
                    intent.putExtra("item_value", schoolName);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }

        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1004:
                // Runs submit again only when the result is OK and carries no data Intent; an OK
                // result with data, or a cancel, does nothing.
                if(resultCode== Activity.RESULT_OK && data==null){
                    submit();
                }
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()){
            // onCreate gives the clear button AutocompleteClearListener rather than this activity,
            // so this case is not reached through that wiring.
            case R.id.btn_clear:
                schoolInput.setText("");
                break;
            case R.id.backButtonID:
                finish();
                break;
            case R.id.saveButtonID:
                submit();
                break;
        }
    }

}
