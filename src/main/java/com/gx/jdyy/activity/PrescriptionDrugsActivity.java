/*
 * Lets a signed-in user take or pick a prescription photo, compress it off the main thread,
 * preview it, and post it with a note to the upload endpoint. A camera or gallery result starts
 * compressImageThread. That thread saves the compressed bitmap to the media store, stores its file
 * in compressTempFile and messages the static handler. The handler shows the preview and enables
 * submit through updateStyle. Submit sends the user to LoginActivity when no session id is stored,
 * otherwise calls uploadFile, whose response handler drives a progress dialog and, on success,
 * resets the form and deletes the temporary images. uid, sid, note and the two temp files are
 * shared across these steps, so an upload needs a finished compression first.
 */
package com.gx.jdyy.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.util.ImageCompress;
import com.gx.jdyy.util.Utils;
import com.gx.jdyy.view.MyProgressDialog;
import com.gx.jdyy.view.MySuperDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处方登记
 */
public class PrescriptionDrugsActivity extends BaseActivity {

	private LinearLayout active_photo, native_photo;// 拍照，相册选择

	private ImageView top_view_back;
	/**
	 * Endpoint that uploadFile posts to; the retry button in the progress dialog passes the same
	 * URL back in.
	 */
	String uploadUrl = "https://api.shop.example/PrescriptionDrugsImageUpload!apiPrescriptionDrugsImageUpload.html2";
	/**
	 * cameraTempFile is set only after a camera result; compressTempFile is written by the worker
	 * thread and read on the main thread by the handler and uploadFile; cleanCacheImage deletes
	 * both.
	 */
	File cameraTempFile, compressTempFile;// 相机拍照获得的原图、经过压缩得到的压缩后的图

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	int PHOTO_REQUEST_CAMERA = 1,// 相机
			PHOTO_REQUEST_GALLERY = 2,// 图库
			TO_LOGIN = 3;
	/**
	 * Fixed name in the external storage root, so each camera shot overwrites the last one and
	 * onActivityResult can find it without reading the result intent.
	 */
	String PHOTO_FILE_NAME = "temp_photo_PrescriptionDrugs.jpeg";
	TextView text, remarkTextView;
	String note;
	ImageView uploadImage;
	Button submit;
	MyProgressDialog dialog;
	/**
	 * Static, so it holds the handler created by the most recent onCreate; the compression thread
	 * posts to it.
	 */
	static Handler handler;

	private SharedPreferences shared;
	private String uid;
	private String sid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prescription_drugs);

		// Session values; an empty sid makes submit open the login screen instead of uploading.
		shared = getSharedPreferences("userInfo", MODE_PRIVATE);
		uid = shared.getString("uid", "");
		sid = shared.getString("sid", "");

		top_view_back = (ImageView) this.findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		active_photo = (LinearLayout) findViewById(R.id.active_photo);
		active_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 指定调用相机拍照后照片的储存路径
				if (Utils.hasSdcard()) {
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
				}

				startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
			}
		});

		native_photo = (LinearLayout) findViewById(R.id.native_photo);
		native_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");// 相片类型
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
			}
		});

		text = (TextView) findViewById(R.id.text);
		uploadImage = (ImageView) findViewById(R.id.image);
		remarkTextView = (TextView) findViewById(R.id.remark);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A blank or whitespace-only sid counts as logged out; the login result comes back
				// to onActivityResult under TO_LOGIN.
				if (sid.trim().equals("") || sid.length() == 0) {
					Intent intent = new Intent(PrescriptionDrugsActivity.this, LoginActivity.class);
					startActivityForResult(intent, TO_LOGIN);
				} else {
					// The note is read at submit time and kept in a field for uploadFile, which
					// also reads it again on retry.
					note = remarkTextView.getText().toString();
					uploadFile(uploadUrl);// 上传文件
				}

			}
		});
		// Shown before each compression thread starts and dismissed by the handler once a
		// compressed file exists.
		dialog = new MyProgressDialog(this, "正在处理图片...");
		dialog.setCanceledOnTouchOutside(false);

		/**
		 * 图片压缩完成后显示图片并关闭进度框
		 */
		handler = new Handler(getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only message 0 with a non-null compressTempFile updates the preview, dismisses
				// the dialog and enables submit.
				if (msg.what == 0 && compressTempFile != null) {
					uploadImage.setImageURI(Uri.fromFile(compressTempFile));
					dialog.dismiss();
					updateStyle();
				}
			};
		};

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery results carry the picked image URI in the intent, while camera results are read
		// back from the fixed file named in EXTRA_OUTPUT.
		if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == RESULT_OK) {
			if (data != null) {
				Uri imageUri = data.getData();
				dialog.show();
				new Thread(new compressImageThread(imageUri)).start();// 压缩图片并显示，此步骤容易出现主线程卡的现象，所以设置了此步骤的进度显示
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
			// sdcard是否存在判断
			if (Utils.hasSdcard()) {
				cameraTempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
				Uri imageUri = Uri.fromFile(cameraTempFile);
				dialog.show();
				new Thread(new compressImageThread(imageUri)).start();// 压缩图片并显示，此步骤容易出现主线程卡的现象，所以设置了此步骤的进度显示
			} else {
				Toast.makeText(this, "未找到存储卡，无法存储照片！", 0).show();
			}
		} else if (requestCode == TO_LOGIN && resultCode == 200) {// 登录成功之后会返回200的状态码
			shared = getSharedPreferences("userInfo", MODE_PRIVATE);
			uid = shared.getString("uid", "");
			sid = shared.getString("sid", "");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs off the main thread: resolves the URI to a file path, decodes and compresses the
	 * bitmap, saves it to the media store, then posts message 0 to handler.
	 */
	private class compressImageThread implements Runnable {

		Uri uri;

		public compressImageThread(Uri uri) {
			this.uri = uri;
		}

		@Override
		public void run() {
			Bitmap bm = null;
			try {
				String absolutePath = ImageCompress.getRealFilePath(PrescriptionDrugsActivity.this, uri);
				bm = ImageCompress.compressImage(BitmapFactory.decodeFile(absolutePath));
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// insertImage returns the new content URI as a string, or null if saving fails; only a
			// non-null result replaces compressTempFile, otherwise it keeps its earlier value.
			String savedImage = android.provider.MediaStore.Images.Media.insertImage(getContentResolver(), bm, null, null);
			if (savedImage != null) {
				Uri saveUri = Uri.parse(savedImage);
				String absolutePath = ImageCompress.getRealFilePath(PrescriptionDrugsActivity.this, saveUri);
				compressTempFile = new File(absolutePath);
			}
			handler.sendMessage(handler.obtainMessage(0, compressTempFile));
		}

	}

	/**
	 * Posts compressTempFile with uid, sid and note as multipart fields and shows progress in a
	 * MySuperDialog built in onStart; a missing or empty file gives a toast instead.
	 */
	public void uploadFile(String uploadUrl) {
		try {
			if (compressTempFile.exists() && compressTempFile.length() > 0) { // 如果文件存在
				AsyncHttpClient client = new AsyncHttpClient();
				client.setTimeout(20000);// 20秒超时
				RequestParams params = new RequestParams();// 参数集合
				params.put("uploadfile", compressTempFile);
				params.put("loginid", uid);
				params.put("sessionid", sid);
				params.put("note", note);

				client.post(uploadUrl, params, new AsyncHttpResponseHandler() {
					// Views created in onStart and used by the later progress, success and failure
					// callbacks.
					ImageView image;
					TextView notificationTitle;
					ProgressBar mProgress;
					TextView mProgressPercentTextView;
					MySuperDialog mySuperDialog;

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							// The response is JSON with a status object holding success and
							// error_desc plus an optional data object; success 1 means the upload
							// was accepted.
							JSONObject jObject = new JSONObject(new String(responseBody));
							JSONObject statusObject = jObject.optJSONObject("status");
							JSONObject dataObject = jObject.optJSONObject("data");
							int success = statusObject.optInt("success");
							String errDesc = statusObject.optString("error_desc");
							String prescriptionUploadID = dataObject == null ? "" : dataObject.optString("PrescriptionUploadID");

							// After success the preview is hidden, the placeholder text shown,
							// submit greyed and disabled, and the temp images deleted, so a new
							// photo is needed before another upload.
							if (success == 1) {
								uploadImage.setVisibility(View.GONE);
								remarkTextView.setText("");// 将备注清空
								text.setVisibility(View.VISIBLE);
								submit.setBackgroundResource(R.drawable.btn_gray_bg);
								cleanCacheImage();
								submit.setEnabled(false);
								Toast.makeText(JdyyApp.getInstance(), "上传成功", 1).show();
							}
							else {
								mProgress.setProgress(0);
								Toast.makeText(JdyyApp.getInstance(), "上传失败，请稍后再试。", 1).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						notificationTitle.setText("上传成功");
						mySuperDialog.dismiss();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						// On network or HTTP failure the dialog stays open and its button is
						// enabled so the user can retry.
						notificationTitle.setText("上传失败");
						mProgress.setProgress(0);
						mySuperDialog.setNeedButtonEnable(true);
					}

					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						super.onProgress(bytesWritten, totalSize);
						// Percent of bytes written, e.g. 512 of 2048 bytes gives 0.25 * 100 = 25,
						// shown as "25 / 100".
						int count = (int) ((bytesWritten * 1d / totalSize) * 100);
						mProgress.setProgress(count);
						mProgressPercentTextView.setText(count + " / 100");
					}

					@Override
					public void onStart() {
						super.onStart();
						// Inflated without a parent and then set as the dialog's content.
						View view = LayoutInflater.from(PrescriptionDrugsActivity.this).inflate(R.layout.upload_notification, null);
						mProgress = (ProgressBar) view.findViewById(R.id.notificationProgress);
						mProgressPercentTextView = (TextView) view.findViewById(R.id.notificationPercent);
						notificationTitle = (TextView) view.findViewById(R.id.notificationTitle);
						image = (ImageView) view.findViewById(R.id.image);
						image.setImageBitmap(BitmapFactory.decodeFile(compressTempFile.getPath()));
						notificationTitle.setText("正在上传...");
						// 用对话框显示上传进度，失败时可重试
						mySuperDialog = new MySuperDialog(PrescriptionDrugsActivity.this);
						mySuperDialog.setTitle("上传图片");
						mySuperDialog.setCanceledOnTouchOutside(true);
						// The retry button starts disabled and is enabled only by onFailure.
						mySuperDialog.setNeedButtonEnable(false);
						Button yesbtn = (Button) mySuperDialog.findViewById(R.id.yesbtn);
						yesbtn.setText("重试");
						mySuperDialog.SetContentView(view);
						mySuperDialog.show();
						mySuperDialog.setOnYesListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								mySuperDialog.dismiss();
								// Retry runs uploadFile again, which builds a new client and a new
								// progress dialog.
								uploadFile(uploadUrl);
							}
						});
						mySuperDialog.setOnCancelListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								mySuperDialog.dismiss();
							}
						});
					}

					@Override
					public void onRetry(int retryNo) {
						super.onRetry(retryNo);
					}

				});
			} else {
				Toast.makeText(JdyyApp.getInstance(), "文件不存在，请重新选择。", 1).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 改变显示样式
	 */
	private void updateStyle() {
		// Called by the handler after compression: shows the preview, hides the placeholder text
		// and makes submit green and clickable.
		uploadImage.setVisibility(View.VISIBLE);
		text.setVisibility(View.GONE);
		submit.setBackgroundResource(R.drawable.btn_green_submit);
		submit.setEnabled(true);
	}

	/**
	 * 清除缓存的照片
	 */
	private void cleanCacheImage() {
		// cameraTempFile is the full-size camera shot and compressTempFile the media store copy;
		// either may be null if no photo was taken or saving failed.
		if (cameraTempFile != null) {
			cameraTempFile.delete();
		}
		if (compressTempFile != null) {
			compressTempFile.delete();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Temporary images are deleted when the activity is destroyed, whether or not they were
		// uploaded.
		cleanCacheImage();
	}
}
