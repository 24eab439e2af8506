package com.lantario.fine.module.home.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import com.lantario.fine.R;
import com.lantario.fine.common.BaseFragmentActivity;
import com.lantario.fine.utils.JsOperator;

/**
 * A web page, loaded from the intent's "url", whose script reaches the app through JsOperator
 * under the name "fineApp".
 */
public class WebPageActivity extends BaseFragmentActivity {

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsOperator(this, webView), "fineApp");
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
