/*
 * Shows the user's followed schools in a list where rows can be slid to delete, starting from the
 * "list" extra. Adding is refused once there are 10 items; otherwise SelectSchoolActivity opens
 * with flag 1 and the current list. The returned school is appended as an unidentified item and
 * posted on EventBus with tag "add". The screen also listens for "update_school_list" and then
 * reloads the list from AppUtils.
 */
package com.renreto.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.renreto.app.R;
import com.renreto.app.bean.CollegeClubSchoolData;
import com.renreto.app.bean.SchoolItemData;
import com.renreto.app.util.AppUtils;
import com.renreto.app.util.ToastUtils;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.HorizontalSlideDeleteListView;
import com.renreto.app.view.SchoolListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 我关注的学校
 * 
 *
 */
public class SchoolManngeActivity extends BaseActivity{
	
    private HorizontalSlideDeleteListView listView;
    private TextView titleRight;
    private SchoolListAdapter schoolAdapter;
    private ArrayList<SchoolItemData> schoolList;
    /**
     * The adapter holds this same list instance, so it is changed in place (clear or addAll) and
     * never reassigned.
     */
    private List<SchoolItemData> schoolItems = new ArrayList<SchoolItemData>();
    private RequestQueue requestQueue;
    private final int addSchoolRequestCode = 1001;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_mannge);
		initViews();
		// initViews must run first because the adapter is created there. The extra must not be
		// null, since ArrayList.addAll throws on a null argument.
		schoolList = (ArrayList<SchoolItemData>) getIntent().
				getSerializableExtra("list");
		schoolItems.addAll(schoolList);
		schoolAdapter.notifyDataSetChanged();
		
	}
	
	private void initViews(){
		// Registered here and unregistered in onDestroy, so events arrive only while the activity
		// exists.
		EventBus.getDefault().register(this);
		requestQueue = VolleyHelper.getRequestQueue();
		setNavTitle("我关注的学校", true);
		titleRight = (TextView) findViewById(R.id.tv_title_right);
		titleRight.setVisibility(View.GONE);
		titleRight.setText("编辑");
		titleRight.setOnClickListener(this);
		listView = (HorizontalSlideDeleteListView) 
				findViewById(R.id.lv_school);
		schoolAdapter = new SchoolListAdapter(this, schoolItems);
		listView.setAdapter(schoolAdapter);
		findViewById(R.id.ll_add).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
        switch (v.getId()) {
		case R.id.ll_add:
			// The limit counts every item shown: with 10 schools, a tap only shows the toast.
			if(schoolItems.size() >= 10){
				ToastUtils.show("最多只能绑定10所学校");
				return;
			}
			Intent intent = new Intent(SchoolManngeActivity.this, SelectSchoolActivity.class);
			intent.putExtra("flag", 1);
			intent.putExtra("data", (ArrayList<SchoolItemData>) schoolItems);
			startActivityForResult(intent, addSchoolRequestCode);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result for the add request with a non-null intent appends a school.
        if(resultCode == RESULT_OK){
        	if(requestCode == addSchoolRequestCode){
        		if(intent != null){
            		CollegeClubSchoolData schoolData = 
            				(CollegeClubSchoolData) intent.getSerializableExtra("data");
            		SchoolItemData item = new SchoolItemData();
            		item.school = schoolData;
            		// New schools start with identify 0 before being broadcast to other
            		// subscribers.
            		item.identify = 0;
            		schoolItems.add(item);
            		schoolAdapter.notifyDataSetChanged();
            		EventBus.getDefault().post(item,"add");
            	}
        	}
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Subscriber(tag="update_school_list")
	private void updateIdentify(String tag){
		schoolItems.clear();
		List<SchoolItemData> itemData = AppUtils.getSchoolList();
		schoolItems.addAll(itemData);
		schoolAdapter.notifyDataSetChanged();
	}
}
