/*
 * Shows a full-screen web page in a WebView with JavaScript on, loading a fixed server address
 * passed through ServerUrlRewriter.rewrite.
 */
package com.teltaria.esportsgo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.ServerUrlRewriter;

public class WebViewActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.loadUrl(ServerUrlRewriter.rewrite("http://203.0.113.89/"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the cache, disk files included, before destroying the WebView, so no cached pages
        // remain after the activity closes.
        webView.clearCache(true);
        webView.destroy();
    }
}
