/*
 * Shows a booking web page in a WebView under a titled header. The phone number stored as uid in
 * preferences is added to the page request as a query parameter. The back icon only closes the
 * screen.
 */
package com.gx.jdyy.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.framework.BaseActivity;

public class AppointmentActivity extends BaseActivity {

	private WebView web;
	private LinearLayout headView;
	private ImageView top_view_back;
	private TextView title;
	private SharedPreferences shared;
	private String uid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Pan mode keeps the focused web input visible when the keyboard opens, without resizing
        // the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_appointment);
		 shared=getSharedPreferences("userInfo", 0);
		 uid=shared.getString("uid", "");

		headView = (LinearLayout) findViewById(R.id.head);
		top_view_back = (ImageView) headView.findViewById(R.id.top_view_back);
        top_view_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppointmentActivity.this.finish();
			}
		});
		
		title=(TextView) headView.findViewById(R.id.head_title);
		title.setText("预约挂号");
		web = (WebView) findViewById(R.id.webView1);
		WebSettings s=web.getSettings();
		// The page needs JavaScript and DOM storage. Caching is off, so each load fetches the page
		// again, and GBK is the fallback text encoding.
		s.setJavaScriptEnabled(true);
		s.setDomStorageEnabled(true);
		s.setDefaultTextEncodingName("GBK");
		s.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// uid is appended as the phoneNumber value without encoding. It is empty when no user is
		// stored.
		String  url="https://web.quyiyuan.com/h5/#/home->MAIN_TAB?userSource=70031&publicServiceType=070023&client=YOUR_CLIENT_ID&credentials=YOUR_CREDENTIALS&phoneNumber="+uid;
	     web.loadUrl(url);

	}

}
