/*
 * Opens the URL passed to start in a full-screen WebView built in code, with no layout file.
 */
package com.belrebex.core.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.belrebex.base.core.AppBaseActivity;

/**
 * A web page inside the app.
 */
public class CommonWebViewActivity extends AppBaseActivity {

    public static void start(Context context, String url) {
        // The "url" extra is the only link between start and onCreate, so both must use the same
        // key.
        context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No WebViewClient is set and no settings are changed, so the WebView keeps its defaults.
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
