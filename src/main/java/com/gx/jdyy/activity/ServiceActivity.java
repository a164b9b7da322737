/*
 * Customer service screen: the back arrow closes it, the pre-sales row opens KefuActivity, and the
 * phone row opens the dialer with the service number filled in.
 */
package com.gx.jdyy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceActivity extends BaseActivity implements BusinessResponse {
	ImageView top_view_back;
	private LinearLayout ll_shouqian;
	private LinearLayout ll_shouhou;
	private LinearLayout ll_dianhua;
	private TextView tv_kefu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service);
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		ll_shouqian = (LinearLayout) findViewById(R.id.ll_shouqian);//售前
		ll_shouhou = (LinearLayout) findViewById(R.id.ll_shouhou);//售后
		ll_dianhua = (LinearLayout) findViewById(R.id.ll_dianhua);//拨电话
		tv_kefu = (TextView) findViewById(R.id.tv_kefu);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ServiceActivity.this.finish();
			}
		});
		ll_shouqian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i1=new Intent(ServiceActivity.this,KefuActivity.class);
				startActivity(i1);
			}
		});
		
		ll_dianhua.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// ACTION_DIAL only opens the dialer with the number; the user still places the
					// call, so no call permission is needed.
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:4000-123-456"));
					// FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
			
			}
		});
		
	}

	/**
	 * Required by BusinessResponse; this screen registers with no model, so there is nothing to
	 * handle.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

	}
}
