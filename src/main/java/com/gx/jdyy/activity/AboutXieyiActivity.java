/*
 * Shows the user agreement: the header title comes from a string resource, the back arrow finishes
 * the activity, and a WebView loads a fixed agreement page URL.
 */
package com.gx.jdyy.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.framework.BaseActivity;

public class AboutXieyiActivity extends BaseActivity 
{
	private LinearLayout headView;
	private ImageView top_view_back;
	private TextView title;
	private WebView web;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_PAN makes the window pan instead of resize when the soft keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); 
		
		setContentView(R.layout.about_xieyi);
		
		headView=(LinearLayout) findViewById(R.id.head);
		top_view_back = (ImageView) headView.findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(
			new View.OnClickListener() 
			{
				@Override
				public void onClick(final View v) 
				{
					finish();
				}
			}
		);
		
		title = (TextView) headView.findViewById(R.id.head_title);
		title.setText(R.string.users_agreement);
		
		web = (WebView) findViewById(R.id.webView1);
		web.loadUrl("http://api.shop.example/registerAgreement.html");
	}
	
}
