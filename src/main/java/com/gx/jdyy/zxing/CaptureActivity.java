/*
 * onResume starts the camera preview and asks for one frame. Each frame is decoded with a
 * MultiFormatReader set to TRY_HARDER, and a miss asks for the next frame, so frames come one at a
 * time until a code is found. A hit goes to handleDecode, which either returns the text to a
 * caller that used the bonus-share action or sends it to CaptureModel. OnMessageResponse then
 * opens ScanListActivity with the model's strNum on success, or shows a toast.
 */
package com.gx.jdyy.zxing;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.gx.jdyy.R;
import com.gx.jdyy.activity.ScanListActivity;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.CaptureModel;
import com.gx.jdyy.view.ToastView;
import com.gx.jdyy.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scans a bar code or QR code from the camera's preview. Started by the red-packet screen (action
 * "com.gx.jdyy.activity.BonusShareActivity", for a result) it hands the decoded text back as the
 * extra "url"; started from anywhere else it looks the code up (CaptureModel) and opens the list
 * of the products with that number.
 */
public class CaptureActivity extends BaseActivity implements BusinessResponse {
	/**
	 * Action a caller sets on its Intent; handleDecode compares it with the action of the intent
	 * that started this screen.
	 */
	static final String FROM_BONUS_SHARE = "com.gx.jdyy.activity.BonusShareActivity";

	private CameraManager cameraManager;
	private CaptureModel model;
	private TextView scanStatus;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		scanStatus = (TextView) findViewById(R.id.scan_status);
		// TRY_HARDER makes the reader spend more time on each frame in exchange for finding more
		// codes.
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		reader.setHints(hints);
		model = new CaptureModel(this);
		model.addResponseListener(this);
		cameraManager = new CameraManager(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		cameraManager.startPreview();
		cameraManager.requestPreviewFrame(new CameraManager.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] luminance, int width, int height) {
				decode(luminance, width, height);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		cameraManager.stopPreview();
	}

	private void decode(byte[] luminance, int width, int height) {
		// The whole frame is the crop (left 0, top 0, full width and height), not mirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width,
				height, false);
		Result result;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			scanStatus.setText(R.string.scan_not_found);
			cameraManager.requestPreviewFrame(new CameraManager.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] luminance, int width, int height) {
					decode(luminance, width, height);
				}
			});
			return;
		} finally {
			// Runs after hits and misses alike, so state from decodeWithState does not carry into
			// the next frame.
			reader.reset();
		}
		handleDecode(result.getText());
	}

	/** What a decoded code leads to. */
	void handleDecode(String text) {
		scanStatus.setText(text);
		// An intent with a null or other action goes to the model lookup.
		if (FROM_BONUS_SHARE.equals(getIntent().getAction())) {
			Intent data = new Intent();
			data.putExtra("url", text);
			setResult(RESULT_OK, data);
			finish();
		} else {
			model.getScanNum(text);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the merchandise-number lookup is handled here; other responses are ignored.
		if (url.endsWith("/apiMerchandiseNum!apiGetMerchandiseNum.html2")) {
			if (model.responseStatus.success == 1) {
				Intent it = new Intent(this, ScanListActivity.class);
				it.putExtra("code", model.strNum);
				// The other extras are sent as empty strings.
				it.putExtra("category", "");
				it.putExtra("symptom", "");
				it.putExtra("cname", "");
				startActivity(it);
				finish();
			} else {
				// No new preview frame is requested on this path, so scanning stops after a failed
				// lookup until the screen is resumed.
				ToastView toast = new ToastView(this, getString(R.string.scan_no_product));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
}
