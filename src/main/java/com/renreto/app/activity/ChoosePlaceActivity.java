/*
 * Lets the user pick a point on an AMap map and hands it back to the calling activity as a result.
 * The map's location layer gets its fixes through activate, which starts the location proxy, and
 * onLocationChanged, which passes each fix on to the map. Long-pressing the map stores the
 * coordinates, drops a marker and starts an asynchronous reverse-geocode query.
 * onRegeocodeSearched then writes the resulting address into the editable address field. Typing in
 * the keyword box requests input tips for the city saved in preferences. The confirm button
 * returns "lat", "lon" and "place" with RESULT_OK and finishes.
 */
package com.renreto.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.renreto.app.R;
import com.renreto.app.util.PrefUtils;
import com.renreto.app.util.ToastUtils;

public class ChoosePlaceActivity extends MyBaseFragmentActivity implements TextWatcher, AMapLocationListener,
                                                                AMap.OnMapLongClickListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener{

    /**
     * Fetched once from the map fragment in initViews; every later map call uses it, so initViews
     * must run first.
     */
    private AMap aMap;
    /**
     * Listener the map hands over in activate; it is null after deactivate, so later fixes are no
     * longer passed to the map.
     */
    private OnLocationChangedListener locationListener;
    /**
     * Non-null only between activate and deactivate; the null check in activate keeps a second
     * activate from registering a second request.
     */
    private LocationManagerProxy locationManager;
    private double currentLatitude;// 当前的纬度
    private double currentLongitude;// 当前的经度
    /**
     * Set only by onMapLongClick; if the user confirms without a long press, 0.0 is returned for
     * both coordinates.
     */
    double selectedLatitude;//选择的点的纬度
    double selectedLongitude;//经度
    /**
     * Assigned only on confirm, from a non-empty address field; if that field is empty, the
     * "place" extra carries whatever this held before, initially null.
     */
    String placeName;//选择的地点的名称
	private Button searchButton;

	AutoCompleteTextView keywordInput;


	/**
	 * Reverse-geocode client; its results arrive in onRegeocodeSearched because this activity is
	 * set as its listener.
	 */
	private GeocodeSearch geocodeSearch;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_place);
        // Has to follow setContentView, because initViews looks up the map fragment and the views
        // by id.
        initViews();
    }

    private void initViews() {
        if (aMap == null) {
			//获取地图对象
			aMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
		}
        // The loading dialog stays up until the first location callback closes it in
        // onLocationChanged.
        showProgress("", true);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		setNavTitle("选择地点", true);

		searchButton = (Button)findViewById(R.id.btn_search);
		searchButton.setOnClickListener(this);
		keywordInput = (AutoCompleteTextView) findViewById(R.id.tv_keyword);
		keywordInput.addTextChangedListener(this);

		// Confirm button; its click is handled by the btn_do case in onClick.
		findViewById(R.id.btn_do).setOnClickListener(this);
		//添加地址逆转监听
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);

		MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
		aMap.setMyLocationStyle(myLocationStyle);
        // Makes this activity the map's location provider, so the map calls activate and
        // deactivate; enabling the layer on the next lines triggers activate.
        aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		// Sets the zoom level to 14 before any fix arrives; showMarker later zooms in to 16.
		CameraUpdate cu = CameraUpdateFactory.zoomTo(14);
		aMap.moveCamera(cu);

		aMap.setOnMapLongClickListener(this);

		// Editable address field: reverse geocoding fills it, and on confirm its trimmed text
		// takes precedence over placeName.
		addressInput = (EditText)findViewById(R.id.et_address);
    }

	@Override
    public void onClick(View v) {
		// Lets the base class handle the back icon and back button, which finish the activity.
		super.onClick(v);
        switch (v.getId()) {
			case R.id.btn_do:
				Intent intent = new Intent();
				intent.putExtra("lat", selectedLatitude);
				intent.putExtra("lon", selectedLongitude);
				// A manually edited address wins; for example, typing "Gate 3" returns "Gate 3" as
				// the place even after a geocoded address was filled in.
				String address = addressInput.getText().toString().trim();
				if (!TextUtils.isEmpty(address)) {
					placeName = address;
				}
				intent.putExtra("place", placeName);
				setResult(RESULT_OK, intent);
				finish();
				break;
			default:
				break;
        }
    }
	InputMethodManager inputMethodManager;
	EditText addressInput;

	@Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each text change builds a new Inputtips with a new listener and sends one request for
        // the trimmed text, limited to the city stored under the preference key.
        String newText = s.toString().trim();
        Inputtips inputTips = new Inputtips(ChoosePlaceActivity.this, new InputTipsListener(this));
        try {
            inputTips.requestInputtips(newText, PrefUtils.getString("com.renreto.app.current_city"));
        } catch (AMapException e) {
            // A rejected request is only logged; the user sees no tips and no error.
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 定位回调
     * @param aMapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Closes the loading dialog on every callback, failed fixes included.
        showProgress("", false);
        // a failed fix comes without a location and leaves the current coordinates as they were
        if (aMapLocation == null) {
            return;
        }
        currentLatitude = aMapLocation.getLatitude();
        currentLongitude = aMapLocation.getLongitude();

        // Passing the fix to the map's listener moves the location marker; after deactivate the
        // listener is null and nothing is forwarded.
        if (locationListener != null && aMapLocation != null) {
            locationListener.onLocationChanged(aMapLocation);// 定位的位置由地图管理
        }
    }

	@Override
	protected void onPause() {
		super.onPause();
		// Stops location updates while paused; the proxy is released and set to null, so a later
		// activate creates a new one.
		deactivate();
	}

    /**
     * Part of the listener interface; left empty because only the AMapLocation callback is used.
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
	public void activate(OnLocationChangedListener listener) {
		this.locationListener = listener;
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			// Network ("lbs") provider, at most one update every 2000 ms or every 10 m of
			// movement, delivered to onLocationChanged.
			locationManager.requestLocationData("lbs", 2000, 10, this);// 设置定位监听
		}
	}

	@Override
	public void deactivate() {
		locationListener = null;
		if (locationManager != null) {
			// Unregisters before destroying the proxy; nulling the field afterwards lets the next
			// activate set up fresh updates.
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
	}


	/**
     * 显示要搜索的点
     *
     * @param cityName
     * @param point
     */
    private void showPlace(String cityName, LatLonPoint point) {
        aMap.clear();
        MarkerOptions markerOptions = new MarkerOptions();
        LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
        markerOptions.position(latLng);

		CameraPosition cameraPosition = new CameraPosition(latLng, 16, 0, 0);
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        markerOptions.title(cityName);
        markerOptions.draggable(true);
        aMap.addMarker(markerOptions);
    }

	/**
	 * Clearing first leaves only the new marker on the map; the camera centres on the point at
	 * zoom 16 with no tilt and no rotation.
	 */
	private void showMarker(final LatLng latLng) {
		aMap.clear();
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(latLng);

		CameraPosition cameraPosition = new CameraPosition(latLng, 16, 0, 0);
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

		markerOptions.draggable(true);
		aMap.addMarker(markerOptions);

	}

	@Override
	public void onMapLongClick(LatLng latLng) {
		// The coordinates are stored before the asynchronous query, so confirming before the
		// address arrives still returns this point.
		selectedLatitude = latLng.latitude;
		selectedLongitude = latLng.longitude;
		// Setting the text also fires onTextChanged, which sends one input-tips request with an
		// empty string.
		keywordInput.setText("");
		showMarker(latLng);
		LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);//200表示以地图坐标为中心，搜索半径范围200米内
		geocodeSearch.getFromLocationAsyn(query);//异步查询
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
		// Other result codes are ignored without a message, and the address field keeps its
		// previous text.
		if (rCode == 0) {//获取地址成功
			if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
				String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
				addressInput.setText(address);
				// Places the cursor at the end of the filled-in address so the user can append to
				// it.
				addressInput.setSelection(address.length());
			} else {
				ToastUtils.showToast("no_result");
			}
		}
	}

	/**
	 * Left empty because this activity issues only reverse-geocode queries.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

	}

}
