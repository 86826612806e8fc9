/*
 * Lets the user pick one main type and up to a capped number of secondary labels for an activity
 * or a club. It then either hands the picks back to the caller or, when a club's main label is
 * being edited, posts them to the server. initViews reads the intent extras, sets up the type
 * picker and fills the shared lists allLabels and selectedLabels. renderLabels turns allLabels
 * into checkboxes whose clicks edit selectedLabels in place. The custom-label dialog adds to both
 * lists and rebuilds the whole flow layout through renderLabels.
 */
package com.renreto.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.net.JsonPostRequest;
import com.renreto.app.util.AppUtils;
import com.renreto.app.util.ToastUtils;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.FlowGroupView;
import com.renreto.app.view.InputDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddLabelActivity extends BaseActivity{

    /**
     * Every label shown as a checkbox: the twelve defaults, then passed-in labels not already
     * among them, then custom ones. renderLabels appends the "+自定义" entry to the end of this same
     * list.
     */
    private List<String> allLabels;
    private FlowGroupView flowLayout;
    private OptionsPickerView typePicker;
    private ArrayList<String> pickerOptions = new ArrayList<>();
    TextView labelView;
    String selectedLabel;
    List<String> selectedLabels;
    private String collegeId;
    private String entityType;
    /**
     * Read from the "type" extra, defaulting to 0. Only the value 1 together with the club flag
     * makes the done action post to the server instead of returning a result.
     */
    private int labelType;
    private String initialLabel;//社团主标签/活动类型
    private RequestQueue requestQueue;
    Gson gson;
    private String[] defaultLabels = new String[]{"运营","营销","市场","媒体","科技","电商","金融","O2O","健康","教育","理财","医疗"};
    String[] typeOptions;//活动类型/社团主标签选项
    /**
     * Cap on the size of selectedLabels: 6 for activities and 3 for clubs. It is set in initViews
     * before any checkbox is rendered.
     */
    int maxLabels;
    InputDialog labelDialog;
    String promptText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_label);
        initViews();
    }

    private void initViews() {
        // Any flag other than "club", including a missing one, takes the activity branches below.
        entityType = getIntent().getStringExtra("flag");
        collegeId = getIntent().getStringExtra("id");
        String color = getIntent().getStringExtra("color");
        // The color extra is expected as hex digits without the '#', which is prepended before
        // parsing.
        if(!TextUtils.isEmpty(color)){
            StatusBarUtil.setColor(this, Color.parseColor("#"+color));
        }
        requestQueue = VolleyHelper.getRequestQueue();
        TextView completeView = (TextView) findViewById(R.id.tv_title_right);
        completeView.setVisibility(View.VISIBLE);
        completeView.setText("完成");
        completeView.setOnClickListener(this);
        TextView labelTypeView = (TextView) findViewById(R.id.tv_label_type);
        if(!"club".equals(entityType)){
            maxLabels = 6;
            initTitle("选择活动类型",true);
            labelTypeView.setText("活动类型");
            typeOptions = new String[]{"招新","晚会","讲座","公益","演出","电影","运动","聚会","其他"};
            promptText = "活动标签（最多选择"+maxLabels+"个）";

        }else {
            maxLabels = 3;
            initTitle("选择社团标签",true);
            labelTypeView.setText("社团主标签");
            typeOptions = new String[]{"动漫","娱乐","学术","旅行","摄影","运动","其他"};
            promptText = "社团副标签（最多选择"+maxLabels+"个）";
        }
        typePicker = new OptionsPickerView(this);
        for (String label:typeOptions) {
            pickerOptions.add(label);
        }
        typePicker.setPicker(pickerOptions);
        // Starts the wheel on the middle entry. With nine activity types 9/2 = 4 selects "公益";
        // with seven club types 7/2 = 3 selects "旅行".
        typePicker.setSelectOptions(pickerOptions.size()/2);
        typePicker.setCyclic(false);
        typePicker.setCancelable(true);
        // The callback writes to labelView, which is looked up a few lines below. The picker can
        // only be shown after initViews finishes, so labelView is assigned by the time the
        // callback runs.
        typePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                selectedLabel = pickerOptions.get(options1);
                labelView.setText(selectedLabel);
                labelView.setTextColor(getResources().getColor(R.color.colorAccentY));
            }
        });
        labelView = (TextView) findViewById(R.id.tv_label);
        RelativeLayout labelLayout = (RelativeLayout) findViewById(R.id.rl_label);
        labelLayout.setOnClickListener(this);
        selectedLabels = new ArrayList<>();
        // Labels the caller already chose start out selected. A null or empty list leaves the
        // selection empty.
        ArrayList<String> dynamicLabels = getIntent().getStringArrayListExtra("labels");
        if(dynamicLabels != null && dynamicLabels.size() >0){
            selectedLabels.addAll(dynamicLabels);
        }
        labelType = getIntent().getIntExtra("type",0);
        initialLabel = getIntent().getStringExtra("label");
        // With an initial type, selectedLabel starts as that value, so finishing without touching
        // the picker still returns it. Otherwise a placeholder prompt is shown in the secondary
        // text color.
        if(!TextUtils.isEmpty(initialLabel)){
            selectedLabel = initialLabel;
            labelView.setText(initialLabel);
        }else{
            if(!"club".equals(entityType)){
                labelView.setText("选择活动类型");
            }else{
                labelView.setText("选择社团主标签");
            }
            labelView.setTextColor(getResources().getColor(R.color.color_text_ciyao));
        }
        allLabels = new ArrayList<String>();
        for(int i=0;i<defaultLabels.length;i++){
            allLabels.add(defaultLabels[i]);
        }
        //处理传递过来的自定义标签和默认标签的重复
        if(selectedLabels.size() >0){
            // A passed-in label equal to a default is not listed twice. For example, ["科技","校园"]
            // adds only "校园" after the twelve defaults.
            for (String label : selectedLabels) {
                if (!allLabels.contains(label)){
                    allLabels.add(label);
                }
            }}
        flowLayout = (FlowGroupView) findViewById(R.id.flow_layout);
        renderLabels(allLabels);
        TextView promptView = (TextView) findViewById(R.id.tv_prompt);
        promptView.setText(promptText);
    }

    /**
     * Appends "+自定义" to the given list first, so the custom trigger is always the last checkbox.
     * Before re-rendering, callers must clear flowLayout and remove the previous "+自定义" from the
     * list.
     */
    private void renderLabels(List<String> allLabels) {
        allLabels.add("+自定义");
        for(int i=0;i<allLabels.size();i++){
            final String label = allLabels.get(i);
            View view = View.inflate(this,R.layout.label_item_layout,null);
            final CheckBox labelView = (CheckBox) view.findViewById(R.id.cb_label);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margins = AppUtils.dp2px(5.0F);
            layoutParams.setMargins(margins, margins, AppUtils.dp2px(5.0F), margins);
            view.setLayoutParams(layoutParams);
            labelView.setText(label);
            // The checked state mirrors membership in selectedLabels, so a full re-render keeps
            // the current selections.
            if(selectedLabels.contains(label)){
                labelView.setChecked(true);
            }else{
                labelView.setChecked(false);
            }
            final int finalI = i;
            labelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cap test runs before the custom-entry test. At the cap, "+自定义" (never in
                    // selectedLabels) therefore shows the limit toast instead of the dialog, while
                    // an already selected label can still be unchecked.
                    if(selectedLabels!=null && selectedLabels.size() == maxLabels && !selectedLabels.contains(label)){
                        labelView.setChecked(false);
                        ToastUtils.show("标签数目达到上限");
                        return;
                    }
                    // The custom entry is recognised both by its position as the last item and by
                    // its text.
                    if((finalI == allLabels.size()-1) && "+自定义".equals(label)){
                        labelView.setChecked(false);
                        // The dialog is built once on first use and then reused.
                        if(labelDialog == null){
                            showCustomLabelDialog();
                        }
                        labelDialog.show();
                        return;
                    }
                    //动态标签已经存在移除,动态标签不存在就添加
                    if(selectedLabels.contains(label)){
                        // The click has already toggled the checkbox. The explicit setChecked
                        // keeps the box in line with the list on removal, while the add branch
                        // relies on the toggle.
                        selectedLabels.remove(label);
                        labelView.setChecked(false);
                    } else{
                        selectedLabels.add(label);
                    }
                }
            });
            flowLayout.addView(view);
        }
    }

    /**
     * Only builds the dialog and wires its two buttons; callers show it themselves.
     */
    final void showCustomLabelDialog() {
        labelDialog = new InputDialog(this, R.style.CustomProgressDialog);
        labelDialog.setContent("自定义标签","请输入标签(最多7个字符)");
        labelDialog.setClearListener(new ClearInputListener());
        labelDialog.setConfirmListener(new LabelConfirmListener());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.rl_label:
                typePicker.show();
                break;
            case R.id.btn_createlabel:
                if(labelDialog == null){
                    showCustomLabelDialog();
                }
                labelDialog.show();
                break;
            case R.id.tv_title_right://完成
                if("club".equals(entityType) && labelType == 1){//社团编辑主标签
                    submitLabels();
                }else{
                    // Every other case returns the picks. "label" is set only when a type was
                    // chosen or passed in; "labels" is always set, possibly as an empty list.
                    Intent data = new Intent();
                    if(!TextUtils.isEmpty(selectedLabel)){
                        data.putExtra("label",selectedLabel);
                    }
                    data.putExtra("labels", (ArrayList<String>)selectedLabels);
                    setResult(RESULT_OK,data);
                    finish();
                }
                break;
        }
    }

    /**
     * college_type is sent only when the picked type differs from the one passed in. tags is sent
     * only when at least one label is selected, joined with commas: ["运营","科技"] becomes "运营,科技".
     */
    private void submitLabels() {//修改社团主标签/副标签
        if(!isNetworkConnected()){
            ToastUtils.show(R.string.check_net);
        }else{
            showProgressDialog("",true);
            Map<String,String> params = new HashMap<>();
            params.put("college_id",collegeId);
            params.put("access_token", MyApplication.accessToken);
            if(selectedLabel != null && !selectedLabel.equals(initialLabel)){
                params.put("college_type",selectedLabel);
            }
            if(selectedLabels!=null && selectedLabels.size()>0){
                StringBuilder sb = new StringBuilder();
                for(int i=0;i<selectedLabels.size();i++){
                    if(i != selectedLabels.size()-1){
                        sb.append(selectedLabels.get(i)).append(",");
                    }else{
                        sb.append(selectedLabels.get(i));
                    }
                }
                params.put("tags",sb.toString());
            }
            JsonPostRequest request = new JsonPostRequest(Request.Method.POST, "https://api.campus.example/api/v3/colleges/edit",params,
                    successListener,errorListener);
            request.setTag(tag);
            requestQueue.add(request);
        }
    }

    /**
     * On success only the progress dialog is closed; the activity stays open and sets no result.
     */
    Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            dismissProgressDialog();
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // The dialog is closed first; reporting the failure is left to VolleyHelper.
            dismissProgressDialog();
            VolleyHelper.handleError(error,AddLabelActivity.this);
        }
    };

    /**
     * Empties the dialog's input only when it holds non-blank text.
     */
    class ClearInputListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            String text = labelDialog.inputEdit.getText().toString().trim();
            if(!TextUtils.isEmpty(text)){
                labelDialog.inputEdit.setText("");
            }
        }
    }

    /**
     * Rejects a label that is empty, longer than 7 characters, or already in allLabels. Because
     * allLabels holds "+自定义", typing that text is rejected as a duplicate too.
     */
    class LabelConfirmListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String newLabel = labelDialog.getInput();
            if(TextUtils.isEmpty(newLabel)){
                ToastUtils.show("请输入标签名称");
                return;
            }
            if(newLabel.length()>7){
                ToastUtils.show("标签名称不能超过7个字");
                return;
            }
            if(allLabels.contains(newLabel)){
                ToastUtils.show("标签已存在,请重新输入");
                labelDialog.resetInput();
                return;
            }
            if(labelDialog!=null){
                labelDialog.dismiss();
            }
            // The whole flow layout is rebuilt, so the old views must be removed before
            // renderLabels adds them again.
            flowLayout.removeAllViews();
            // The new label is always shown, but it becomes selected only while the selection is
            // below the cap.
            if(selectedLabels != null && selectedLabels.size() < maxLabels){
                selectedLabels.add(newLabel);
            }
            // Removes the trailing "+自定义" so the new label lands before it and renderLabels
            // appends a single fresh trigger.
            if(allLabels.contains("+自定义")){
                allLabels.remove("+自定义");
            }
            allLabels.add(newLabel);
            renderLabels(allLabels);
        }
    }

}
