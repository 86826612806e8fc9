package com.renreto.app.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens links inside the web view and closes the progress dialog once a page has loaded.
 */
class WebviewClient extends WebViewClient {

    final WebviewActivity activity;

    WebviewClient(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.showProgress("", false);
    }
}
