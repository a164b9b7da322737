/*
 * Runs the phone-number sign-up screen: onCreate wires the fields and buttons, requests go out
 * through a RegisterModel, and results come back in OnMessageResponse. The captcha image and the
 * SMS code request share the timeString field, so a code request carries the timestamp used to
 * load the captcha last shown. The flag field holds the agreement toggle and is read when the
 * register button is pressed. After the register response, a non-null session on the model makes
 * the screen set result 200 and close; otherwise the model's error text is shown.
 */
package com.gx.jdyy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.RegisterModel;
import com.gx.jdyy.view.TimeTextView;
import com.gx.jdyy.view.ToastView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册
 */

public class RegisterActivity extends BaseActivity implements BusinessResponse {
    private ImageView photo, top_view_back, agreement, eyes;
    private EditText user_id, verification, user_pwd, et_verify, invitation;
    private TextView login;
    private RegisterModel registerModel;
    private TimeTextView getVerify;
    private TextView xieyi;
    private Button btn_register;

    /**
     * Millisecond timestamp, as a string, tied to the captcha image on screen; it is replaced on
     * each photo tap and sent with the code request.
     */
    private String timeString;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Agreement state: starts as "1", each tap on the agreement image flips it between "1" and
     * "0", and registration is refused while it is "0".
     */
    private String flag = "1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);

        // Initialises the shared ImageLoader singleton with default settings before any
        // displayImage call on the captcha view.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        xieyi = (TextView) findViewById(R.id.tvxieyi);
        xieyi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterActivity.this, AboutXieyiActivity.class);
				startActivity(intent);
			}
		});

        user_id = (EditText) findViewById(R.id.user_id);
        verification = (EditText) findViewById(R.id.verification);
        user_pwd = (EditText) findViewById(R.id.user_pwd);
        invitation = (EditText) findViewById(R.id.invitation);
        et_verify = (EditText) findViewById(R.id.et_verify);

        photo = (ImageView) findViewById(R.id.photo);

        // Gives timeString a value at start, so a code request made before any captcha tap still
        // has a timestamp to send.
        timeString = String.valueOf(System.currentTimeMillis());

        photo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A fresh timestamp gives each tap a distinct request URL and keeps the stored
                // value in step with the captcha being loaded.
                timeString = String.valueOf(System.currentTimeMillis());
                imageLoader.displayImage("http://api.shop.example/validateCodeServlet?time=" + timeString, photo);
            }
        });


        registerModel = new RegisterModel(this);
        // Registers this activity so the model's network results are delivered to
        // OnMessageResponse.
        registerModel.addResponseListener(this);

        agreement = (ImageView) findViewById(R.id.agreement);
        agreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going to "0" shows the unchecked drawable; going back to "1" shows the _ok
                // drawable.
                if (flag == "1") {
                    flag = "0";
                    agreement.setBackgroundResource(R.drawable.register_agreement);
                } else {
                    flag = "1";
                    agreement.setBackgroundResource(R.drawable.register_agreement_ok);
                }
            }
        });

        getVerify = (TimeTextView) findViewById(R.id.getVerify);
        getVerify.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number must be non-empty; the captcha text from et_verify and the
                // current timeString are sent along as they are.
                if (user_id.getText().toString().equals("")) {
                    ToastView toast = new ToastView(RegisterActivity.this, "手机号不能为空");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // The button label doubles as state: only the initial "获取验证码" or retry "重新发送"
                    // label lets a request go out, and with any other label text the tap does
                    // nothing.
                    String strFlag = getVerify.getText().toString();
                    if (strFlag.equals("重新发送") || strFlag.equals("获取验证码")) {
                        registerModel.sendVerification(user_id.getText().toString(), et_verify.getText().toString(), timeString);
                        // Starts the button's timed run with 60 right after sending; the code
                        // response handler can put the label back to the retry text.
                        getVerify.beginRun(60);
                    }
                }
            }
        });

        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        login = (TextView) findViewById(R.id.login);
        login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(it);
            }
        });

        btn_register = (Button) findViewById(R.id.btn_register);
        btn_register.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order phone, code, password, agreement; the first one that
                // fails shows a centered toast and nothing is sent. The invitation field is
                // optional and is passed as typed, possibly empty.
                if (user_id.getText().toString().equals("")) {
                    ToastView toast = new ToastView(RegisterActivity.this, "手机号不能为空");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (verification.getText().toString().equals("")) {
                    ToastView toast = new ToastView(RegisterActivity.this, "验证码不能为空");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (user_pwd.getText().toString().equals("")) {
                    ToastView toast = new ToastView(RegisterActivity.this, "密码不能为空");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (flag == "0") {
                    ToastView toast = new ToastView(RegisterActivity.this, "请同意示例网协议");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    registerModel.registerUser(user_id.getText().toString(), verification.getText().toString(), user_pwd.getText().toString(), invitation.getText().toString());
                }
            }
        });

        eyes = (ImageView) findViewById(R.id.eyes);
        eyes.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Plain text is shown only while the eye is held down and only if the field is
                // non-empty; on release the masked password input type is restored.
                if (event.getAction() == MotionEvent.ACTION_DOWN && !user_pwd.getText().toString().equals("")) {
                    //按下时显示明文
                    user_pwd.setInputType(InputType.TYPE_CLASS_TEXT);
                    eyes.setImageResource(R.drawable.icon_login_eyes_on);
                } else if (event.getAction() == MotionEvent.ACTION_UP && !user_pwd.getText().toString().equals("")) {
                    //抬起时恢复密文
                    user_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eyes.setImageResource(R.drawable.icon_login_eyes_default);
                }
                // Puts the cursor back at the end of the password text after each touch, since the
                // input type may have just changed.
                Editable etable = user_pwd.getText();
                Selection.setSelection(etable, etable.length());
                // Returning true consumes every event, which is what lets this listener receive
                // the ACTION_UP that follows its ACTION_DOWN.
                return true;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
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
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Register response: success is judged only by whether the model now holds a session.
        if (url.endsWith("/RegistBySystem!apiRegistBySystem.html2")) {
            if (registerModel.session != null) {
                setResult(200);
                finish();
            } else {
                // The error text comes from the model's parsed response status.
                ToastView toast = new ToastView(this, registerModel.responseStatus.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }

        // Code response with a non-empty strFlag: shows the send status text, sets the retry label
        // and removes the view, as a Runnable, from its own pending callbacks, so the next tap is
        // accepted at once.
        if (url.endsWith("/MobileRegCode!getMobileRegCode.html2") && registerModel.strFlag != "") {
            ToastView toast = new ToastView(this, registerModel.sendStatus.error_desc);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            getVerify.setText("重新发送");
            getVerify.removeCallbacks(getVerify);
        }
    }
}
