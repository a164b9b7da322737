/*
 * Alert screen for a due medication reminder: it vibrates in a fixed pattern, builds one message
 * from the reminder's extras and shows it until the button closes the screen.
 */
package com.gx.jdyy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.util.TipHelper;

/**
 * 提醒用药界面
 */

public class RemindDrugActivity extends BaseActivity {
	private TextView text;// 用于显示服药提醒信息
	private Button btn;// 关闭按钮

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.remind_drug);
		text = (TextView) findViewById(R.id.text);
		btn = (Button) findViewById(R.id.btn);

		//播放手机震动
		long pattern[] = { 900, 1000, 900, 1000 };
		// Pattern alternates 900 and 1000 ms values.
		TipHelper.Vibrate(this, pattern, false);

		Intent intent = getIntent();
		String mate = intent.getStringExtra("mate");
		String dose = intent.getStringExtra("dose");
		String unit = intent.getStringExtra("unit");
		String period = intent.getStringExtra("period");
		String note = intent.getStringExtra("note");
		// Extras are joined as item, cycle, "take once, each time", dose, unit, then note; a
		// missing extra appears as "null" through string concatenation.
		String textStr = "该吃药啦！！！注意：" + mate + period + "吃一次，每次" + dose
				+ unit + "。" + note;
		text.setText(textStr);
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//关闭当前页面
				finish();
			}
		});
	}
}
