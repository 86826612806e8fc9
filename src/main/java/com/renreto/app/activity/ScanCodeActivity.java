package com.renreto.app.activity;

import android.os.Bundle;
import android.text.TextUtils;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.renreto.app.R;
import com.renreto.app.util.LogUtils;

public class ScanCodeActivity extends BaseActivity implements QRCodeView.Delegate {

	private QRCodeView scanView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_code);
		setNavTitle("扫一扫", true);
		scanView = (ZXingView) findViewById(R.id.zxingview);
		scanView.setDelegate(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		scanView.startCamera();
		scanView.showScanRect();
		scanView.startSpot();
	}
	
	@Override
	protected void onStop() {
		// The camera is released before the base class stops, so another screen can open it.
		scanView.stopCamera();
		super.onStop();
	}
	
	// Called with the scanned content; http links are opened in the web view
	@Override
	public void onScanQRCodeSuccess(String result) {
		LogUtils.log(getClass().getSimpleName(), "result:"+result);
		if(!TextUtils.isEmpty(result)){
			if(result.startsWith("http://")){
				startActivityWithExtra(WebviewActivity.class, "url", result);
			}
		}
		// Spotting is restarted after each result, whatever its kind, so scanning continues when
		// the user returns to this screen.
		scanView.startSpot();
	}

	// Called when the camera cannot be opened
	@Override
	public void onScanQRCodeOpenCameraError() {
		LogUtils.log(getClass().getSimpleName(), "打开相机出错");
	}
	
}
