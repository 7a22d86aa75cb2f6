package com.landalia.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.hikam.R;
import com.landalia.activity.BaseActivity;

/**
 * Shows the web page of the "otherUrl" extra (help, FAQ, a banner's link) under the "title"
 * extra; links open in the same page, back goes back a page before it closes the screen.
 */
public class HKWebView extends BaseActivity implements View.OnClickListener {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hk_web_view);
        TextView tvTitle = findViewById(R.id.tv_title);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            tvTitle.setText(title);
        }
        findViewById(R.id.back_btn).setOnClickListener(this);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A client of its own makes links load in this view rather than in a browser app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("otherUrl");
        // Without the extra the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        // Unlike the system back key, this button skips the page history and closes the screen at
        // once.
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
