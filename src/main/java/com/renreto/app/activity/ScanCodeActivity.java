package com.renreto.app.activity;

import android.os.Bundle;
import android.text.TextUtils;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.renreto.app.R;
import com.renreto.app.util.LogUtils;

public class ScanCodeActivity extends BaseActivity implements QRCodeView.a {

	private QRCodeView scanView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_code);
		setNavTitle("扫一扫", true);
		scanView = (ZXingView) findViewById(R.id.zxingview);
		scanView.setResultHandler(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		scanView.c();
		scanView.a();
		scanView.e();
	}
	
	@Override
	protected void onStop() {
		scanView.d();
		super.onStop();
	}
	
	// Called with the scanned content; http links are opened in the web view
	@Override
	public void a(String result) {
		LogUtils.log(getClass().getSimpleName(), "result:"+result);
		if(!TextUtils.isEmpty(result)){
			if(result.startsWith("http://")){
				startActivityWithExtra(WebviewActivity.class, "url", result);
			}
		}
		scanView.e();
	}

	// Called when the camera cannot be opened
	@Override
	public void a() {
		LogUtils.log(getClass().getSimpleName(), "打开相机出错");
	}
	
}
