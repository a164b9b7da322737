/*
 * Shows the user's red packets and adds new ones, either from a scanned QR code or from a typed
 * packet number. The same list instance is given to both BonusShareModel and BonusShareAdapter, so
 * the query reply only needs notifyDataSetChanged. The scan path starts CaptureActivity with
 * request 0 and sends the returned "url" to addReaPackByUrl. The typed path opens a MySuperDialog
 * holding an EditText and sends its text to addReaPackByCouponNumber. A successful add in either
 * path reloads the list with getBonusShare("0").
 */
package com.gx.jdyy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gx.jdyy.R;
import com.gx.jdyy.adapter.BonusShareAdapter;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.BonusShareModel;
import com.gx.jdyy.protocol.BonusShare;
import com.gx.jdyy.view.MySuperDialog;
import com.gx.jdyy.view.XListView;
import com.gx.jdyy.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BonusShareActivity extends BaseActivity implements
		BusinessResponse {
	private TextView checkInTextView;
	private TextView scanInTextView;
	BonusShareAdapter adapter;
	List<BonusShare> data;
	private XListView discount_list;
	BonusShareModel model;
	MySuperDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bonus_share);
		findViewById(R.id.top_view_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		discount_list = (XListView) findViewById(R.id.bonus_share_list);
		// Both pull gestures are off, so the list changes only after an add succeeds.
		discount_list.setPullLoadEnable(false);
		discount_list.setPullRefreshEnable(false);
		discount_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});

		// Created before the model and the adapter so both hold the same list instance.
		data = new ArrayList<BonusShare>();
		model = new BonusShareModel(this, data);
		model.addResponseListener(this);
		// The same "0" argument is used for the first load and for every reload after an add.
		model.getBonusShare("0");
		adapter = new BonusShareAdapter(this, data);
		discount_list.setAdapter(adapter);

		scanInTextView = (TextView) findViewById(R.id.scan_in);
		scanInTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The explicit class set next picks CaptureActivity as the target; the action
				// string is carried along in the intent.
				intent.setAction("com.gx.jdyy.activity.BonusShareActivity");
				intent.setClass(BonusShareActivity.this, CaptureActivity.class);
				startActivityForResult(intent, 0);
			}
		});

		checkInTextView = (TextView) findViewById(R.id.check_in);
		checkInTextView.setOnClickListener(new View.OnClickListener() {
			// Replaced each time the dialog opens; clickListener reads this field, so it always
			// sees the current dialog's box.
			EditText e_yanzhengma;
			View.OnClickListener clickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int id = v.getId();
					// One listener serves both dialog buttons and tells them apart by view id.
					if (id == R.id.yesbtn) {
						String redId = e_yanzhengma.getText().toString().trim();
						// Blank input after trimming shows a toast and leaves the dialog open for
						// another try.
						if (redId == null || redId.equals("")) {
							Toast.makeText(BonusShareActivity.this, "不能为空！",
									Toast.LENGTH_SHORT).show();
							return;
						}
						// The dialog is not closed here; it is closed when a reply arrives in
						// OnMessageResponse.
						model.addReaPackByCouponNumber(redId);
					} else if (id == R.id.cancelbtn) {
						dialog.dismiss();
					}
				}
			};

			@Override
			public void onClick(View v) {
				// A new dialog and EditText are built on every tap. The dialog is kept in a field
				// so the reply handler can close it.
				dialog = new MySuperDialog(BonusShareActivity.this);
				dialog.setTitle("录入红包");
				e_yanzhengma = new EditText(BonusShareActivity.this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				e_yanzhengma.setLayoutParams(params);
				e_yanzhengma.setPadding(10, 10, 10, 10);
				e_yanzhengma.setGravity(Gravity.CENTER_VERTICAL);
				e_yanzhengma.setBackgroundResource(R.drawable.btn_green_bg);

				dialog.SetContentView(e_yanzhengma);
				dialog.setOnYesListener(clickListener);
				dialog.setOnCancelListener(clickListener);
				dialog.show();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful scan with request code 0 submits; cancelled scans do nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				String qrCodeUrl = data.getStringExtra("url");
				model.addReaPackByUrl(qrCodeUrl);
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/QueryRedPackByUserid!apiQueryRedPackByUserid.html2")) {
			// The model has already updated the shared list, so a refresh of the adapter is
			// enough.
			adapter.notifyDataSetChanged();
		}
		if (url.endsWith("/AddRedPackByUrl!apiAddRedPackByUrl.html2")) {
			// Status 1 reloads the list. Codes 0, 2, 3 and 4 each show their own message, and any
			// other value shows nothing.
			if (model.responseStatus.success == 1) {
				model.getBonusShare("0");
			} else if (model.responseStatus.success == 0)
				Toast.makeText(BonusShareActivity.this, "红包被领完了！",
						Toast.LENGTH_SHORT).show();
			else if (model.responseStatus.success == 2)
				Toast.makeText(BonusShareActivity.this, "不能重复领取！",
						Toast.LENGTH_SHORT).show();
			else if (model.responseStatus.success == 3)
				Toast.makeText(BonusShareActivity.this, "用户不存在！",
						Toast.LENGTH_SHORT).show();
			else if (model.responseStatus.success == 4)
				Toast.makeText(BonusShareActivity.this, "您的红包码是无效的！",
						Toast.LENGTH_SHORT).show();

		}
		if (url.endsWith("/AddRedPackByCouponNumber!apiAddRedPackByCouponNumber.html2")) {
			// Only 1, which reloads, and 0, which shows the invalid-number toast, are handled for
			// a typed number.
			if (model.responseStatus.success == 1) {
				model.getBonusShare("0");
			} else if (model.responseStatus.success == 0)
				Toast.makeText(BonusShareActivity.this, "您的红包号无效！",
						Toast.LENGTH_SHORT).show();
		}
		// the input dialog only exists once the user has opened it
		if (dialog != null) {
			// Runs for every reply, including the list query after a successful add, so the dialog
			// closes whichever request finishes first.
			dialog.dismiss();
		}
	}
}
