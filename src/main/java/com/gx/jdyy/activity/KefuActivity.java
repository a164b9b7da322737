/*
 * Shows the shop's pre-sale customer service page in a web view under a back button and a title.
 * The page address is the server_url resource with "/kefu.html" appended. The about_xieyi layout
 * is reused for the page.
 */
package com.gx.jdyy.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.framework.BaseActivity;

/**
 * Online customer service before a sale: the shop's service page, in a web view.
 */
public class KefuActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_xieyi);
		LinearLayout headView = (LinearLayout) findViewById(R.id.head);
		headView.findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) headView.findViewById(R.id.head_title)).setText(R.string.online_service);
		WebView web = (WebView) findViewById(R.id.webView1);
		// JavaScript is off by default in a WebView, so it is switched on for the service page.
		web.getSettings().setJavaScriptEnabled(true);
		// links of the page stay in this view
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(getString(R.string.server_url) + "/kefu.html");
	}
}
