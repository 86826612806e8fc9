/*
 * Displays the web page passed in the "url" extra, finishing at once when it is empty. Otherwise
 * it starts a WebLoadThread and configures the WebView. ActivityHandler waits for message 1
 * carrying a Boolean: true loads the url, false hides progress and shows an error toast. The back
 * key steps through page history before leaving.
 */
package com.renreto.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.renreto.app.R;
import com.renreto.app.util.ToastUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 网页
 *
 */
public class WebviewActivity extends BaseActivity {

	WebView webView;
	ProgressBar progressBar;
	String url;
	/**
	 * Created before the thread starts so a message always has a handler to go to.
	 */
	ActivityHandler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		setNavTitle("扫一扫", true);
		url = getIntent().getStringExtra("url");
		handler = new ActivityHandler(this);
		if(TextUtils.isEmpty(url)){
			ToastUtils.show("网页地址错误");
			// onCreate then returns without setting up the views.
			finish();
		}else{
			showProgress("", true);
			new WebLoadThread(this).start();
			// The handler runs on the main looper after onCreate returns, so these views are set
			// before any message is handled.
			progressBar = (ProgressBar) findViewById(R.id.progressbar);
			webView = (WebView) findViewById(R.id.webView);
			// 设置支持JavaScript
			webView.getSettings().setJavaScriptEnabled(true);
			WebSettings webSettings = webView.getSettings();
	        webSettings.setUseWideViewPort(true);
	        webSettings.setLoadWithOverviewMode(true);
	        // Serves cached copies when they exist, even stale ones, and uses the network only
	        // otherwise.
	        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			// 设置webViewClient
			WebviewClient client = new WebviewClient(this);
			webView.setWebViewClient(client);
			ChromeClient chromeClient = new ChromeClient(this);
			webView.setWebChromeClient(chromeClient);
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	//点击回退按钮，webView返回
    	boolean ret=true;
         // Back is consumed while the WebView has history; otherwise the default handling applies.
         if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
        	 webView.goBack();
         } else {
                 ret = super.onKeyDown(keyCode, event);
         }
         return ret;
     }
	
	//检测网址是否可达
	public static boolean isUrlReachable(String strUrl) {
		// Counts only HTTP 200 as reachable: a 404, a redirect code or any exception gives false.
		// Because it does network I/O, it must run off the main thread.
		HttpURLConnection connection = null;
		boolean reachable= false;
		try {
	         URL url = new URL(strUrl);
	         connection = (HttpURLConnection)url.openConnection();
	         int responseCode= connection.getResponseCode();
	         if(responseCode == HttpURLConnection.HTTP_OK){
	        	 reachable = true;
	         }
	        } catch (MalformedURLException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	       }
	        return reachable;
	}
	
	/**
	 * Static and holding only a weak reference, so queued messages do not keep a destroyed
	 * activity alive; messages arriving after it is collected are dropped.
	 */
	public static class ActivityHandler extends Handler{
		
		WeakReference<WebviewActivity> activityRef;
		
		public ActivityHandler(WebviewActivity activity) {
			this.activityRef = new WeakReference<WebviewActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			WebviewActivity activity = activityRef.get();
			if(activity != null){
				switch (msg.what) {
				case 1:
					// msg.obj must be a Boolean, because it is cast and unboxed here.
					boolean isReachable = (Boolean)msg.obj;
					if(isReachable){
						activity.webView.loadUrl(activity.url);
					}else{
						activity.showProgress("", false);
						activity.progressBar.setVisibility(View.GONE);
						ToastUtils.show("加载网页出错");
					}
					break;

				default:
					break;
				}
			}
		}
		
	}
}
