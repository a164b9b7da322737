/*
 * Collects a new medicine-kit member's name, sex, age and note and submits them through
 * StandKitModel.addStandKit. Two images act as a sex toggle backed by isBoy, and setSex swaps
 * their drawables. When the model reports success, the fields are cleared, ADD_STANDKIT_SUCCESS is
 * set as the result and the screen closes. StandingKitActivity reads that result to reload its
 * list.
 */
package com.gx.jdyy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.gx.jdyy.R;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.StandKitModel;
import com.gx.jdyy.protocol.STANDKIT;
import com.gx.jdyy.util.NoDoubleClickUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class StandingKitAddActivity extends BaseActivity implements
		BusinessResponse {

	/** 添加常备药箱成功 */
	public static final Integer ADD_STANDKIT_SUCCESS = 123;

	private EditText nameEditText;
	private EditText ageEditText;
	private EditText noteEditText;

	private ImageView top_view_back;
	private ImageView boyImageView;
	private ImageView grilImageView;
	/**
	 * Starts as male; setSex runs only on taps, so the images shown before the first tap are
	 * whatever the layout sets.
	 */
	private boolean isBoy = true;
	private StandKitModel standKitModel;

	private Button member_save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.standing_kit_add);
		nameEditText = (EditText) findViewById(R.id.name);
		ageEditText = (EditText) findViewById(R.id.age);
		noteEditText = (EditText) findViewById(R.id.note);
		boyImageView = (ImageView) findViewById(R.id.boy_image);
		grilImageView = (ImageView) findViewById(R.id.gril_image);
		standKitModel = new StandKitModel(this);
		standKitModel.addResponseListener(this);

		boyImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isBoy = true;
				setSex();
			}
		});

		grilImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isBoy = false;
				setSex();
			}
		});

		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		member_save = (Button) findViewById(R.id.member_save);
		member_save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Taps that NoDoubleClickUtil judges too close together are refused with a toast,
				// which keeps one save from sending duplicate add requests.
				if (NoDoubleClickUtil.isFastClick()) {
					Toast.makeText(getApplicationContext(), "请勿频繁操作",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					String name = nameEditText.getText().toString().trim();
					String age = ageEditText.getText().toString().trim();
					String note = noteEditText.getText().toString().trim();
					// After trimming, only the name is required; age and note may be sent empty.
					if (name.equals("") || name.length() == 0) {
						Toast.makeText(getApplicationContext(), "请输入新成员的称呼",
								Toast.LENGTH_SHORT).show();
					} else {
						STANDKIT standKit = new STANDKIT();
						standKit.Name = name;
						// isBoy maps to the string 男 or 女, which is sent as Sex.
						standKit.Sex = isBoy ? "男" : "女";
						standKit.Age = age;
						standKit.Note = note;

						standKitModel.addStandKit(standKit);
					}

				}
			}
		});
	}

	/**
	 * 切换性别
	 */
	public void setSex() {
		if (isBoy) {
			// The chosen sex gets settle_select and the other option gets icon_select.
			boyImageView.setImageResource(R.drawable.settle_select);
			grilImageView.setImageResource(R.drawable.icon_select);
		} else {
			boyImageView.setImageResource(R.drawable.icon_select);
			grilImageView.setImageResource(R.drawable.settle_select);
		}
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Every reply from the model lands here without a URL check, and the outcome is read from
		// responseStatus rather than from jo.
		if (standKitModel.responseStatus.success == 1) {
			nameEditText.setText("");
			ageEditText.setText("");
			noteEditText.setText("");

			Toast.makeText(getApplicationContext(), "新增成员成功！",
					Toast.LENGTH_LONG).show();
			// setResult comes before finish so the list screen receives the code.
			setResult(ADD_STANDKIT_SUCCESS);
			finish();
		} else {
			// On failure the server's error_desc is shown, and the form keeps its input so the
			// user can try again.
			Toast.makeText(getApplicationContext(),
					standKitModel.responseStatus.error_desc, Toast.LENGTH_LONG)
					.show();
		}
	}
}
