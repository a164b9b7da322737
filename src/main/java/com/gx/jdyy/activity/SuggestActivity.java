/*
 * Collects a title and content for a complaint or suggestion and submits them through
 * ComplaintAndSuggestionModel, which reports back to this activity as its listener. The submit
 * button requires both fields to be non-empty after trimming before anything is sent. The response
 * handler clears the form on success and shows a toast on failure.
 */
package com.gx.jdyy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gx.jdyy.R;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.ComplaintAndSuggestionModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈页面
 * 
 */
public class SuggestActivity extends BaseActivity implements BusinessResponse {

	/**
	 * Fixed value 1, named Object, passed as the third argument of every submission.
	 */
	private static final Integer Object = 1;

	ImageView top_view_back; // 返回图标

	private EditText titleEditText;
	private EditText contentEditText;
	private TextView submitBtn; // 提交按钮

	private String title;
	private String content;

	private ComplaintAndSuggestionModel complaintAndSuggestionModel; // 意见反馈的数据类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggest);// 设置界面显示信息

		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		titleEditText = (EditText) findViewById(R.id.title);
		contentEditText = (EditText) findViewById(R.id.content);
		submitBtn = (TextView) findViewById(R.id.submitbtn);

		complaintAndSuggestionModel = new ComplaintAndSuggestionModel(this);
		complaintAndSuggestionModel.addResponseListener(this);

		top_view_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				title = titleEditText.getText().toString().trim();
				content = contentEditText.getText().toString().trim();
				// The title is checked before the content, so only the first missing field gets a
				// prompt; with both empty, only the title toast appears.
				if (title.equals("") || title.length() == 0) {
					Toast.makeText(SuggestActivity.this, "请输入投诉或建议的标题",
							Toast.LENGTH_LONG).show();
				} else if (content.equals("") || content.length() == 0) {
					Toast.makeText(SuggestActivity.this, "请输入投诉或建议的内容",
							Toast.LENGTH_LONG).show();
				} else {
					complaintAndSuggestionModel.comlaintAndSuggestion(title,
							content, Object);
				}
			}
		});
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		// Handles any response without checking its URL. Only success values 1 and 0 give
		// feedback, and any other value is ignored silently. The fields are cleared only on
		// success, so text from a failed attempt can be sent again.
		if (complaintAndSuggestionModel.responseStatus.success == 1) {
			titleEditText.setText("");
			contentEditText.setText("");
			Toast.makeText(SuggestActivity.this, "投诉成功！", Toast.LENGTH_LONG)
					.show();

		} else if (complaintAndSuggestionModel.responseStatus.success == 0) {
			Toast.makeText(SuggestActivity.this, "投诉失败，请稍后再试！",
					Toast.LENGTH_LONG).show();
		}

	}

}
