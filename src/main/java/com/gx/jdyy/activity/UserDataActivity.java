/*
 * Shows and edits the signed-in user's profile (name, sex and head portrait) and offers a password
 * change dialog. onCreate reads uid and sid from the userInfo preferences, asks UserDataModel for
 * the profile and wires the buttons. The model answers through OnMessageResponse, which tells
 * requests apart by URL suffix. A new portrait goes from the gallery or camera to the system crop
 * activity and back through onActivityResult, which hands the cropped file to uploadFile for a
 * multipart POST with a progress dialog. The sex choice lives in isman, which only radioListener
 * sets, and save sends it with the name.
 */
package com.gx.jdyy.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.UserDataModel;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.util.ImageCompress;
import com.gx.jdyy.util.Utils;
import com.gx.jdyy.view.MyConfirmDialog;
import com.gx.jdyy.view.MyConfirmDialog.IMyConfirmDialogYes;
import com.gx.jdyy.view.MySuperDialog;
import com.gx.jdyy.view.RoundImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDataActivity extends BaseActivity implements BusinessResponse{
	private Button bt_save_user_data;
	private EditText et_user;
	private UserDataModel userDataModel;
	/**
	 * Read once in onCreate and passed to every model call and to the upload; both are empty
	 * strings when the preferences hold no login.
	 */
	private String uid;
	private String sid;
	private SharedPreferences shared;
	private ImageView top_view_back;
	private TextView bt_modify_psd;
	private EditText et_old_psd;
	private EditText et_new_psd;
	private EditText et_ok_psd;
	MyConfirmDialog confirmDialog;
	private SharedPreferences.Editor editor;
	RoundImageView iv_photo;
	View pwView;
	MySuperDialog dialog;
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Crop output target on external storage. The crop writes here, and the upload, the success
	 * preview and the cleanup all read from it, so it must be set in onCreate before any picture
	 * result arrives.
	 */
	Uri headPortrait ;
	File compressTempFile;
	File cameraTempFile;
	File headPortraitFile;
	String uploadUrl = "http://api.shop.example/HeadPortraitUpload!apiHeadPortraitUpload.html2";
	
	/**
	 * Request codes passed to startActivityForResult; onActivityResult matches on them to tell the
	 * three returning steps apart.
	 */
	int PHOTO_REQUEST_CAMERA = 0x01;// 拍照
	int PHOTO_REQUEST_GALLERY = 0x02;// 相册
	int PHOTO_REQUEST_CUT = 0x03;// 截图
	/**
	 * Camera output file name; the camera intent and the camera branch of onActivityResult must
	 * build the same path from it.
	 */
	String PHOTO_FILE_NAME = "temp_head_portrait_shop_user.jpeg";
	LinearLayout man;
	LinearLayout woman;
	ImageView manImage;
	ImageView womanImage;
	/**
	 * True when the male option is selected; it starts false, and save sends it as the sex.
	 */
	boolean isman;
	
	  /**
	   * Makes the two layouts act as one radio pair: it compares the clicked view id, swaps the
	   * selected and unselected drawables, and sets isman to match.
	   */
	  View.OnClickListener radioListener = new View.OnClickListener() {  
	        
	        @Override  
	        public void onClick(View v) {  
	            if(v.getId() == man.getId()){
	            	manImage.setImageResource(R.drawable.settle_select);
	            	womanImage.setImageResource(R.drawable.settle_no_select);
	            	isman=true;
	            }
	            else if(v.getId() == woman.getId()){
	            	manImage.setImageResource(R.drawable.settle_no_select);
	            	womanImage.setImageResource(R.drawable.settle_select);
	            	isman=false;
	            } 
	           
	        }  
	    }; 
	    
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_data);
		
		bt_save_user_data = (Button) findViewById(R.id.bt_save_user_data);
		et_user = (EditText)findViewById(R.id.et_user);
		top_view_back = (ImageView)findViewById(R.id.top_view_back);
		bt_modify_psd = (TextView)findViewById(R.id.bt_modify_psd);
		iv_photo = (RoundImageView)findViewById(R.id.iv_photo);
		
		shared = getSharedPreferences("userInfo", MODE_PRIVATE);
		uid = shared.getString("uid", "");
		sid = shared.getString("sid", "");
		
		// Registering the listener before getUserData lets the profile response reach
		// OnMessageResponse.
		userDataModel = new UserDataModel(this);
		userDataModel.addResponseListener(this);
		userDataModel.getUserData(uid,sid);
		
		bt_save_user_data.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the current text and isman; the result comes back to OnMessageResponse
				// under the PersonInfoChange URL.
				userDataModel.updateUserData(uid, sid, et_user.getText().toString(),isman);
			}
		});
		top_view_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bt_modify_psd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				View view = LayoutInflater.from(UserDataActivity.this).inflate(R.layout.change_password, null);
				et_old_psd = (EditText) view.findViewById(R.id.oldPassword);
				et_new_psd = (EditText) view.findViewById(R.id.newPassword);
				et_ok_psd = (EditText) view.findViewById(R.id.confirmPassword);
				
				confirmDialog = new MyConfirmDialog(UserDataActivity.this);
				confirmDialog.setMessage(view);
				confirmDialog.setTitle("修改密码");
				// Keeps the dialog open after Yes so that a mismatch or an empty field leaves the
				// input in place; it is dismissed only on a successful response in
				// OnMessageResponse.
				confirmDialog.setIsYesAutoDismiss(false);
				confirmDialog.setOnYesListener("修改",
						new IMyConfirmDialogYes() {
							@Override
							public void yes() {
								String oldPsd = et_old_psd.getText().toString().trim();
								String  newPsd = et_new_psd.getText().toString().trim();
								String  s = et_ok_psd.getText().toString().trim();
								// If any field is empty, Yes does nothing and shows no message.
								if(newPsd.equals("")||s.equals("")||oldPsd.equals("")){
									
								}else{
								// Only equal new and confirm values reach the server, and both are
								// still sent. For example, abc123 and abc124 show the mismatch
								// toast instead.
								if(newPsd.equals(s)){
									userDataModel.modifyPassword(uid, sid, et_old_psd.getText().toString().trim(),newPsd, s);
								}else{
									Toast.makeText(UserDataActivity.this, "您输入的密码不一致", Toast.LENGTH_SHORT).show();
								}
								}
							}
						});
				confirmDialog.show();
			}
		});
		
		
		
		//头像选择窗
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// The chooser view is inflated once and reused; both its buttons go to clickListener,
		// which dismisses the dialog after launching.
		pwView = LayoutInflater.from(this).inflate(R.layout.photo_or_camera, null);// 这里将打开相机和打开相册分别放一个布局
		pwView.findViewById(R.id.photo).setOnClickListener(clickListener);
		pwView.findViewById(R.id.camera).setOnClickListener(clickListener);
		dialog = new MySuperDialog(this);
		dialog.SetContentView(pwView);
		dialog.setTitle("上传头像");
		dialog.setCanceledOnTouchOutside(true);
		// The chooser has no yes or no buttons; it closes on an outside touch or a choice.
		dialog.setNeedButtonEnable(false);
		
		// 点击头像处
		iv_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
			}
		});
		
		//设置输出文件地址
		headPortrait= Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"headportrait.jpg"));
		man = (LinearLayout)findViewById(R.id.man);
		woman = (LinearLayout)findViewById(R.id.woman);
		man.setOnClickListener(radioListener);  
		woman.setOnClickListener(radioListener);
		manImage = (ImageView)findViewById(R.id.manImage);
		womanImage= (ImageView)findViewById(R.id.womanImage);
		
	}
	// 拍照、相册点击事件监听
		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.photo:
					Intent intentPhoto = new Intent(Intent.ACTION_PICK);
					intentPhoto.setType("image/*");
					startActivityForResult(intentPhoto, PHOTO_REQUEST_GALLERY);
					dialog.dismiss();
					break;
				case R.id.camera:
					Intent intentCam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					if (Utils.hasSdcard()) {
						// 指定照相机拍照后照片的存放路径
						intentCam.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
					}
					startActivityForResult(intentCam, PHOTO_REQUEST_CAMERA);
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
		
		// 头像裁剪
		private void crop(Uri uri) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			// crop为true是设置在开启的intent中设置显示的view可以剪裁
			intent.putExtra("crop", "true");
			// aspectX,aspectY 是宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX,outputY 是剪裁图片的宽高
			intent.putExtra("outputX", 360);
			intent.putExtra("outputY", 360);
			intent.putExtra("output", headPortrait);
			intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG);
			intent.putExtra("circleCrop", "true");
			intent.putExtra("noFaceDetection", true); // no face detection
			// 不直接返回bitmap，裁剪结果保存到headPortrait后通过uri获取
			intent.putExtra("return-data", false);
			startActivityForResult(intent, PHOTO_REQUEST_CUT);

		}

	
	// 处理相册、拍照和裁剪的返回结果，裁剪完成后上传头像
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Gallery result: the picked URI is cropped directly, and a null intent is ignored.
		if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				crop(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
			// Camera result: the photo is read back from the fixed file the camera was told to
			// write, and that file is kept in cameraTempFile for later deletion.
			if (Utils.hasSdcard()) {
				cameraTempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
				Uri uri = Uri.fromFile(cameraTempFile);
				crop(uri);
			} else {
				Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == PHOTO_REQUEST_CUT && resultCode == RESULT_OK) {
			// Crop result: the URI is turned into a file path and uploaded, and the camera temp
			// file is deleted because the crop now holds the image.
			String filePath = ImageCompress.getRealFilePath(this, headPortrait);
			headPortraitFile = new File(filePath);
			uploadFile(headPortraitFile, uploadUrl);

			if (cameraTempFile != null) {
				cameraTempFile.delete();
			}
		} else {
			// Cancelled or failed steps also drop the camera temp file if one was recorded.
			if (cameraTempFile != null) {
				cameraTempFile.delete();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Uploads the file as multipart field uploadfile with loginid set to uid, using a 20 second
	 * timeout; a missing or empty file only shows a toast. The callbacks run as onStart, then
	 * onProgress calls, then onSuccess or onFailure. The handler fields are filled in onStart, so
	 * the later callbacks depend on it having run. Retry calls this method again with
	 * headPortraitFile, which builds a fresh client and dialog.
	 */
	public void uploadFile(final File file, String url) {
		try {
			if (file.exists() && file.length() > 0) {
				AsyncHttpClient client = new AsyncHttpClient();
				client.setTimeout(20000);
				RequestParams params = new RequestParams();
				params.put("uploadfile", file);
				params.put("loginid", uid);
				client.post(url, params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// The toast uses the application context.
						Toast.makeText(JdyyApp.getInstance(), "上传成功", Toast.LENGTH_LONG).show();
						byte[] buff = responseBody;
						try {
							String s = new String(buff, "UTF-8");
							System.out.println(s.toString());
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// Clearing the URI first forces the ImageView to reload, because the new
						// image sits at the same headPortrait URI as before.
						iv_photo.setImageURI(null);
						iv_photo.setImageURI(headPortrait);
						notificationTitle.setText("上传成功");
						mySuperDialog.dismiss();
						// The cropped file is removed after a successful upload; onDestroy also
						// deletes it if it is still set.
						headPortraitFile.delete();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						notificationTitle.setText("上传失败");
						// Enabling the buttons only on failure exposes the retry button, which
						// stays hidden while the upload runs.
						mySuperDialog.setNeedButtonEnable(true);

					}

					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						super.onProgress(bytesWritten, totalSize);
						// Percentage of bytes sent. For example, 512 of 2048 bytes gives 0.25
						// times 100, so 25, shown as 25 / 100.
						int count = (int) ((bytesWritten * 1.0 / totalSize) * 100);

						mProgress.setProgress(count);
						mProgressPercentTextView.setText(count + " / 100");
					}

					ProgressBar mProgress;
					TextView mProgressPercentTextView, notificationTitle;
					ImageView image;
					MySuperDialog mySuperDialog;

					@Override
					public void onStart() {
						super.onStart();
						View v = LayoutInflater.from(UserDataActivity.this).inflate(R.layout.upload_notification, null);
						mProgress = (ProgressBar) v.findViewById(R.id.notificationProgress);
						mProgressPercentTextView = (TextView) v.findViewById(R.id.notificationPercent);
						notificationTitle = (TextView) v.findViewById(R.id.notificationTitle);
						image = (ImageView) v.findViewById(R.id.image);
						image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
						notificationTitle.setText("正在上传...");

						// A new dialog is built for each upload; its yes button is relabelled as
						// retry and stays disabled until onFailure enables it.
						mySuperDialog = new MySuperDialog(UserDataActivity.this);
						mySuperDialog.setTitle("上传头像");
						mySuperDialog.setCanceledOnTouchOutside(true);
						mySuperDialog.setNeedButtonEnable(false);

						((Button) mySuperDialog.findViewById(R.id.yesbtn)).setText("重试");

						mySuperDialog.SetContentView(v);
						mySuperDialog.show();
						// Retry dismisses this dialog first because the new call's onStart opens
						// another.
						mySuperDialog.setOnYesListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								mySuperDialog.dismiss();
								uploadFile(headPortraitFile, uploadUrl);
							}
						});
						mySuperDialog.setOnCancelListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								mySuperDialog.dismiss();
							}
						});

					};

					@Override
					public void onRetry(int retryNo) {
						super.onRetry(retryNo);
					};
				});

			} else {
				Toast.makeText(JdyyApp.getInstance(), "文件不存在", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
		// Responses are routed by URL suffix, and each URL matches only one of these checks.
		if(url.endsWith("/PersonInfoChange!apiPersonInfoChange.html2")){
			Toast.makeText(this, "修改成功！", Toast.LENGTH_SHORT).show();
		}
		if(url.endsWith("/PersonInfoShow!apiPersonInfoShow.html2")){
			
			et_user.setText(userDataModel.data.Username);
			// Clicking woman first resets the pair, and man is clicked only when Sex is true, so
			// both images and isman end up matching the server value.
			woman.performClick();
			if(userDataModel.data.Sex){//true 真为男
				
				man.performClick();
				
			}
			// PersonalImage is a path that is appended to the server base before loading with the
			// head-image options.
			imageLoader.displayImage("http://api.shop.example"+userDataModel.data.PersonalImage, iv_photo,JdyyApp.options_head);
			
		}
		if(url.endsWith("/PersonInfoChangePWD!apiPersonInfoChangePWD.html2")){
			// A success value of 1 means the password changed, and 0 carries an error description
			// to show; any other value does nothing.
			if(userDataModel.responseStatus.success==1){
				
				Toast.makeText(this, "修改密码成功！", Toast.LENGTH_SHORT).show();
				confirmDialog.dismiss();
				
				// After a password change, the stored login is cleared in both the preferences and
				// SESSION, flag is set to tab_five, and the main activity is opened, so the user
				// must log in again.
				finish();
				
				shared = getSharedPreferences("userInfo", MODE_PRIVATE);
				editor = shared.edit();
				editor.putString("flag", "tab_five");
				editor.putString("sid", "");
				editor.putString("uid", "");
				editor.putString("pwd", "");
				editor.commit();
				SESSION.getInstance().sid="";
				SESSION.getInstance().uid="";
				
				Intent it = new Intent(this, JdyyMainActivity.class);
				startActivity(it);
				
			}else if(userDataModel.responseStatus.success==0){
				Toast.makeText(this, userDataModel.responseStatus.error_desc, Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Deletes the cropped portrait if the activity ends before a successful upload has removed
		// it.
		if(headPortraitFile!=null){
			headPortraitFile.delete();
		}
	}
}
