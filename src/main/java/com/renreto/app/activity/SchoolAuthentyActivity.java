/*
 * Verifies a student's school by comparing the device's position with the school coordinates from
 * the "data" extra. Location fixes come from two AMap managers: a "network" one requested in
 * initMap and an "lbs" one started when the map activates this location source. Both feed
 * onLocationChanged, which stores the position and city, runs checkDistance to show the success or
 * failure layout, and draws the map dot. The button the user picks sets authMode. submitAuth then
 * posts the school id directly (mode 1), or geocodes a typed school name in the current city and
 * posts its coordinates (mode 2).
 */
package com.renreto.app.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.bean.CollegeClubSchoolData;
import com.renreto.app.bean.UserInfo;
import com.renreto.app.net.JsonPostRequest;
import com.renreto.app.util.AppUtils;
import com.renreto.app.util.LogUtils;
import com.renreto.app.util.ToastUtils;
import com.renreto.app.util.VolleyHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 校园认证
 *
 */
public class SchoolAuthentyActivity extends MyBaseFragmentActivity implements AMapLocationListener,
																              LocationSource, GeocodeSearch.OnGeocodeSearchListener{
 
	private AMap map;
	private GeocodeSearch geocodeSearch;
	private Dialog manualDialog;
	private Button authButton;
	private LinearLayout successLayout;
	private LinearLayout failureLayout;
	private RequestQueue requestQueue;
	private TextView promptText;
	private LocationManagerProxy lbsLocationManager;
	private LocationManagerProxy networkLocationManager;
	private LocationSource.OnLocationChangedListener locationListener;
	
	/**
	 * Created in the constructor with this activity, so every request made by this screen shares
	 * the same callbacks.
	 */
	Response.Listener<JSONObject> identifySuccessListener;
	Response.ErrorListener identifyErrorListener;
	Response.Listener<JSONObject> handIdentifySuccessListener;
	
	/**
	 * School coordinates from the extra: loc index 0 is latitude, index 1 is longitude. Both stay
	 * 0 when loc is missing or has a size other than 2.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Allowed radius in metres, compared against the straight-line distance from
	 * AMapUtils.calculateLineDistance.
	 */
	private int distance;
	
	/**
	 * Set after the first real comparison, so later location fixes do not flip the result layout.
	 */
	private boolean distanceChecked;
	/**
	 * 1 means direct identify of the passed school; 2 means manual entry with a geocoded name. It
	 * is set by onClick before the dialog is submitted.
	 */
	private int authMode;
	private double currentLatitude;
	private double currentLongitude;
	
	private EditText departmentEdit;
	private EditText yearEdit;
	String schoolName;
	private EditText schoolNameEdit;
	String department;
	String year;
	CollegeClubSchoolData schoolData;
	/**
	 * City of the latest location fix, used to narrow the geocode search in mode 2.
	 */
	private String city;
	
	public SchoolAuthentyActivity(){
		identifySuccessListener = new IdentifySuccessListener(this);
		identifyErrorListener = new IdentifyErrorListener(this);
		handIdentifySuccessListener = new HandIdentifySuccessListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_authenty);
		initViews();
		initMap();
		initManualDialog();
		// The progress indicator stays up until the first location fix reaches checkDistance.
		showProgress("", true);
	}

	private void initViews() {
		schoolData = (CollegeClubSchoolData) getIntent().getSerializableExtra("data");
		if(schoolData!= null){
			distance = schoolData.distance;
			// Coordinates are taken only when loc has exactly two entries. Otherwise they remain
			// 0, which checkDistance treats as a failed check.
			if(schoolData.loc != null && schoolData.loc.size() == 2){
				latitude = schoolData.loc.get(0);
				longitude = schoolData.loc.get(1);
			}
		}
		setNavTitle("校园认证", true);
		requestQueue = VolleyHelper.getRequestQueue();
		authButton = (Button) findViewById(R.id.btn_authenty);
		authButton.setOnClickListener(this);
		
		successLayout = (LinearLayout) findViewById(R.id.ll_success);
		findViewById(R.id.btn_do).setOnClickListener(this);
		failureLayout = (LinearLayout) findViewById(R.id.ll_failure);
		findViewById(R.id.btn_manual).setOnClickListener(this);
	}
	
	private void initMap() {
		if(map == null){
			map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(
					R.id.map)).getMap();
		}
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		networkLocationManager = LocationManagerProxy.getInstance(this);
		// Asks for network fixes with a 2000 ms minimum interval and a 10 m minimum distance; each
		// fix arrives in onLocationChanged.
		networkLocationManager.requestLocationData("network",
				2000, 10, this);
		
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
				fromResource(R.drawable.location_marker));
		myLocationStyle.strokeColor(Color.BLACK);
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
		myLocationStyle.strokeWidth(1.0f);
		map.setMyLocationStyle(myLocationStyle);
		// Registering this class as location source and enabling my-location makes the map call
		// activate, which starts the "lbs" locator.
		map.setLocationSource(this);// 设置定位资源
		map.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		map.setMyLocationEnabled(true);
		CameraUpdate update = CameraUpdateFactory.zoomTo(14);
		map.moveCamera(update);
	}
	
	/**
	 * One dialog serves both modes. The school name field is prefilled with the passed school's
	 * name, with the cursor placed at the end.
	 */
	private void initManualDialog(){
		manualDialog = new Dialog(this, R.style.CustomProgressDialog);
		View view = View.inflate(this, R.layout.manual_dialog_layout, null);
		view.findViewById(R.id.btn_submit).setOnClickListener(this);
		schoolNameEdit = (EditText) view.findViewById(R.id.et_schoolname);
		schoolNameEdit.setText(schoolData.name);
		schoolNameEdit.setSelection(schoolData.name.length());
		
		yearEdit = (EditText) view.findViewById(R.id.et_year);
		departmentEdit = (EditText) view.findViewById(R.id.et_department);
		promptText = (TextView) view.findViewById(R.id.tv_prompt);
		manualDialog.setContentView(view);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		//直接认证
		case R.id.btn_do:
			if(manualDialog != null){
				// Hiding the name field marks direct mode; submitAuth checks the school name only
				// when authMode is 2.
				schoolNameEdit.setVisibility(View.GONE);
				promptText.setText("完善学校资料能帮助你更好得加入社团参加活动");
				manualDialog.show();
				authMode = 1;
			}
			break;
		//提交
        case R.id.btn_submit:
        	submitAuth();
			break;
		//手动编辑学校
        case R.id.btn_manual:
        	if(manualDialog != null){
        		schoolNameEdit.setVisibility(View.VISIBLE);
        		promptText.setText("某些学校或校区可能我们还没有发现，帮助我们找到更多的学校");
        		manualDialog.show();
        		authMode = 2;
        	}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs at most once per successful comparison. Example: with distance 500 and diff 320 the
	 * success layout shows; with diff 800 the failure layout shows. When the school coordinates
	 * are 0, the failure layout shows on every fix and distanceChecked stays false.
	 */
	private void checkDistance(){
		if(!distanceChecked){
		if(longitude != 0 && latitude != 0){
			showProgress("", false);
			float diff = AMapUtils.calculateLineDistance(
					new LatLng(currentLatitude,currentLongitude), 
					new LatLng(latitude,longitude));
			LogUtils.log(className, "diff:"+diff);
			if(diff > distance){
				failureLayout.setVisibility(View.VISIBLE);
				successLayout.setVisibility(View.GONE);
			}else{
				failureLayout.setVisibility(View.GONE);
				successLayout.setVisibility(View.VISIBLE);
			}
			distanceChecked = true;
		}else{
			showProgress("", false);
			failureLayout.setVisibility(View.VISIBLE);
			successLayout.setVisibility(View.GONE);
		}
		}
	}
	
	/**
	 * Checks run in a fixed order: network, then empty department or year, then the school name in
	 * mode 2, then the year range. Only after all pass is the dialog dismissed and the request
	 * started.
	 */
	private void submitAuth(){
		if(!isNetworkAvailable()){
			ToastUtils.show(R.string.check_net);
			return;
		}
		schoolName = schoolNameEdit.getText().toString().trim();
		department = departmentEdit.getText().toString().trim();
		year = yearEdit.getText().toString().trim();
		if(TextUtils.isEmpty(department) || TextUtils.isEmpty(year)){
			ToastUtils.show("请填写专业或入学年份");
			return;
		}
		if(authMode == 2){
			if(TextUtils.isEmpty(schoolName)){
				ToastUtils.show("请填写学校名称");
				return;
			}
		}
		int yearInt = Integer.parseInt(year) ;
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		// Rejects any year after the current calendar year. The next check rejects values below
		// 1000, so an entry such as 999 is refused.
		if(yearInt > currentYear){
			ToastUtils.show("入学年份不能大于当前年份");
			return;
		}
		if(yearInt < 1000){
			ToastUtils.show("入学年份不正确");
			return;
		}
		manualDialog.dismiss();
		showProgress("", true);
		// Mode 1 posts at once. Mode 2 first waits for the asynchronous geocode, which then calls
		// requestHandIdentify.
		if(authMode == 1){//直接认证
			requestIdentify(schoolData._id, department, year);
		}else{//手动选择学校
			geocodeSchoolAddress();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Releases the network locator, which is created only in initMap. deactivate then releases
		// the "lbs" locator and drops the map listener.
		if (networkLocationManager != null) {
			networkLocationManager.removeUpdates(this);
			networkLocationManager.destroy();
		}
		networkLocationManager = null;
		deactivate();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	//直接认证
	private void requestIdentify(String id,String department,String year){
		// Department is added only when non-empty, although submitAuth already requires it. The
		// request is tagged with className, so Volley can cancel this screen's requests by that
		// tag.
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", MyApplication.accessToken);
		params.put("id", id);
		if(!TextUtils.isEmpty(department)){
			params.put("department", department);
		}
		params.put("year", year);
		JsonPostRequest request = new JsonPostRequest(Request.Method.POST, 
				"https://app-backend.example/api/v3/schools/identify", params, 
				identifySuccessListener, identifyErrorListener);
		request.setTag(className);
		requestQueue.add(request);
	}
	
	private void geocodeSchoolAddress(){
		// Uses the typed name and the city from the last fix; the result is delivered to
		// onGeocodeSearched.
		GeocodeQuery query = new GeocodeQuery(schoolName, city);
		geocodeSearch.getFromLocationNameAsyn(query);
	}
	
	//手动选择学校认证
	private void requestHandIdentify(String school_name,
			String department,String year,String loc){
		// Sends the passed school's id together with the typed name and a "longitude,latitude"
		// string built in onGeocodeSearched.
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", MyApplication.accessToken);
		params.put("id", schoolData._id);
		if(!TextUtils.isEmpty(school_name)){
			params.put("name", school_name);
		}
		params.put("department", department);
		params.put("year", year);
		params.put("loc", loc);
		JsonPostRequest request = new JsonPostRequest(Request.Method.POST, 
				"https://app-backend.example/api/v3/schools/identifyhand", params, 
				handIdentifySuccessListener, identifyErrorListener);
		request.setTag(className);
		requestQueue.add(request);
	}
	

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Both the "network" and "lbs" locators call this method. Each non-null fix updates the
		// position and city before checkDistance runs.
		if (location == null) {
			return;
		}
		currentLatitude = location.getLatitude();
		currentLongitude = location.getLongitude();
		city = location.getCity();
		checkDistance();
		// The map listener exists only between activate and deactivate; forwarding the fix lets
		// the map draw the location dot.
		if (locationListener != null && location != null) {
			locationListener.onLocationChanged(location);// 显示系统小蓝点
		}
	}
	
	/**
	 * These platform callbacks belong to the listener interface and do nothing here.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	@Override
	public void onProviderEnabled(String provider) {
	}
	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// The progress indicator is hidden first, so it disappears on every outcome.
		showProgress("", false);
		// Result code 0 with at least one address counts as success, and only the first address is
		// used. Example: a point at latitude 31.2 and longitude 121.5 becomes "121.5,31.2",
		// longitude first. Any other code or an empty list shows a failure toast.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null&&
					result.getGeocodeAddressList().size() > 0) {
				LatLonPoint point = result.getGeocodeAddressList().get(0).getLatLonPoint();
				StringBuilder builder = new StringBuilder(point.getLongitude()+",");
				builder.append(point.getLatitude());
				requestHandIdentify(schoolName, department, year,builder.toString());
	     }else {
	    	 ToastUtils.show("认证失败");
	     }
	    }else{
	    	ToastUtils.show("认证失败");
	     }
	}
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// On a successful reverse geocode, the school name is geocoded again within the city
		// found, and the result arrives in onGeocodeSearched.
		if (rCode == 0) {
		    if (result != null && result.getRegeocodeAddress() != null) {
			  String city = result.getRegeocodeAddress().getCity();
			  String district = result.getRegeocodeAddress().getDistrict();
			  LogUtils.log(className, "city:"+city+","+district);
			  GeocodeQuery query = new GeocodeQuery(schoolName, city);
			  geocodeSearch.getFromLocationNameAsyn(query);
		    }
	    }
	}
	
	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// The null check creates the "lbs" locator once, so a repeated activate does not register
		// a second request.
		locationListener = listener;
		if (lbsLocationManager == null) {
			lbsLocationManager = LocationManagerProxy.getInstance(this);
			lbsLocationManager.requestLocationData(
					"lbs", 2000, 10, this);
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Also called from onPause; the null checks make repeated calls harmless.
		locationListener = null;
		if (lbsLocationManager != null) {
			lbsLocationManager.removeUpdates(this);
			lbsLocationManager.destroy();
		}
		lbsLocationManager = null;
	}
	
	/**
	 * Copies the submitted year and school name into the cached user info and saves it. Nothing
	 * changes when there is no user info or no school on it.
	 */
	final void updateLocalSchool(){
		UserInfo userInfo = AppUtils.getUserInfo();
		if(userInfo == null ) return;
		int yearInt = Integer.parseInt(year);
		if(userInfo.school != null){
			userInfo.school.year = yearInt;
			userInfo.school.name = schoolName;
			AppUtils.saveUserInfo(userInfo);
		}
	}
}
