/*
 * Shows one inner info message, fetched by the id passed in the "innerInfoId" extra, and reports
 * whether it loaded. onCreate sends the request, and OnMessageResponse fills the four text views
 * and sets success_get on success. Both back paths turn success_get into RESULT_OK or
 * RESULT_CANCELED, which tells InnerInfoActivity whether to mark the message read.
 */
package com.gx.jdyy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gx.jdyy.R;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.InnerInfoModel;
import com.gx.jdyy.protocol.InnerInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class InnerInfoDetailActivity extends Activity implements BusinessResponse {
	private InnerInfoModel iiModel;
	private InnerInfo innerInfo;
	private TextView fromTextView,titleTextView,timeTextView,contentTextView;
	private ImageView top_view_back;
	/**
	 * Stays false until a successful reply, so leaving before the reply arrives returns
	 * RESULT_CANCELED.
	 */
	private boolean success_get = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inner_info_detail);
		fromTextView = (TextView)findViewById(R.id.from);
		titleTextView = (TextView)findViewById(R.id.title);
		timeTextView = (TextView)findViewById(R.id.time); 
		contentTextView = (TextView)findViewById(R.id.content); 
		String innerInfoId = getIntent().getStringExtra("innerInfoId");
		iiModel = new InnerInfoModel(this);
		iiModel.addResponseListener(this);
		iiModel.getInnerInfoById(innerInfoId);
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if(success_get){
					setResult(RESULT_OK);
				}else{
					setResult(RESULT_CANCELED);
				}
				finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts like the top back button, and only on the first key-down event of a press.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(success_get){
				setResult(RESULT_OK);
			}else{
				setResult(RESULT_CANCELED);
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if(url.endsWith("/GetInnerInfoById!apiGetInnerInfoById.html2")){
			if(iiModel.responseStatus.success == 1){
				success_get = true;
				innerInfo = iiModel.innerInfo;
				fromTextView.setText(innerInfo.Fromname);
				titleTextView.setText(innerInfo.Innerinfotitle);
				timeTextView.setText(innerInfo.Createtime);
				// The content gets a run of leading spaces to indent its first line.
				contentTextView.setText("      "+innerInfo.Innerinfocontent);
			}else{
				// On failure, a toast is shown and the text views keep their layout contents.
				success_get = false;
				Toast.makeText(getApplicationContext(), "没有相关信息",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
