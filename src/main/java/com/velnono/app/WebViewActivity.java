/*
 * Displays a single web page passed by the caller, with scripting enabled for that page.
 */
package com.velnono.app;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velnono.R;

/**
 * Shows the page at the "url" extra; links open in the same view.
 */
public class WebViewActivity extends GFIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();
        setContentView(R.layout.web_view_activity_layout);

        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // With no client set, a tapped link would be handed to an outside browser, while the
        // default client loads it here.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
