/*
 * Shows a symptom-checking web page in a WebView once an access token arrives, and opens a disease
 * detail screen when the page reports a chosen disease. onCreate asks TokenModel for a token, and
 * OnMessageResponse builds the page address from it and loads it. The page calls back through a
 * JavaScript object registered as "yxr", whose test method turns the posted JSON into an Intent.
 * The back key steps through the WebView history before it leaves the screen.
 */
package com.gx.jdyy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.gx.jdyy.R;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.TokenModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SymptomDecreasedsActivity extends BaseActivity implements BusinessResponse {
	private WebView web;
	private TokenModel model;
	private String Token;
	private ImageView top_view_back;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
    			WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.symptoms);
		model = new TokenModel(this);
        // The listener is added before getToken so that the token reply reaches OnMessageResponse.
        model.addResponseListener(this);
        model.getToken();
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				SymptomDecreasedsActivity.this.finish();
			}
		});
		web = (WebView) findViewById(R.id.web);
		WebSettings settings = web.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("GBK");
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The name "yxr" must match the "yxr.test" callback name passed to the page in
		// OnMessageResponse, or the page cannot reach test.
		web.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void test(String json) {
				try {
					JSONObject jsonOBJ = new JSONObject(
							json);
					String.format("疾病名 %s \n userid %s \n调用成功", jsonOBJ.getString("diseaseName"), jsonOBJ.getString("userid"));
					// diseaseId is sent under the "jibingId" extra and diseaseName under
					// "symptomId"; JSON missing any key ends the call in the catch without opening
					// a screen.
					String name = jsonOBJ.getString("diseaseName");
					String id = jsonOBJ.getString("diseaseId");
					Intent i = new Intent(SymptomDecreasedsActivity.this, SymptomListdetailActivity.class);
					i.putExtra("jibingId", id);
					i.putExtra("symptomId", name);
					startActivity(i);
				} catch (JSONException e) {// 转换异常
				}
			}
		}, "yxr");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//返回
		boolean ret = false;
		// Back goes to the previous page only when the WebView has history; otherwise the default
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
			web.goBack();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		 // Only the token reply is handled here, so the page loads only after a token exists.
		 if (url.endsWith("/tpp!apiGetCliniaiToken.html2")) {
			Token = model.Token.token;
			String diseaseBtnCallback = "yxr.test";
			String userid = "123";
			String urls = String.format("https://demo.cliniai.com/app.html?token=%s&diseaseBtnCallback=%s&userid=%s",
					Token, diseaseBtnCallback, userid);
			web.loadUrl(urls);
		}
	}
}
