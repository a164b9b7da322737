/*
 * Shows one consulting article. onCreate reads the "ConsultingID" extra, asks HomeModel for that
 * record using the app's stored location, and registers the activity for responses. When a
 * response arrives whose URL ends with the GetConsultingById path, OnMessageResponse loads the
 * model's responseMation.content into the WebView as HTML.
 */
package com.gx.jdyy.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.bean.Location;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.HomeModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationDetailActivity extends BaseActivity implements
		BusinessResponse {

	private String ConsultingID;
	JdyyApp app;
	Location location_init;
	private HomeModel dataModel;
	private ImageView top_view_back;
	private WebView item_web;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.information_detail);

		ConsultingID = this.getIntent().getStringExtra("ConsultingID");
		app = (JdyyApp) getApplication();
		location_init = app.getLocation();
		dataModel = new HomeModel(this, location_init);

		dataModel.GetConsultingById(ConsultingID);
		dataModel.addResponseListener(this);

		// Initializes the shared image loader with its default configuration each time this screen
		// is created.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		item_web = (WebView) findViewById(R.id.item_web);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/GetConsultingById!apiGetConsultingById.html2")) {
			// With about:blank as the base URL, relative links in the content have no site to
			// resolve against.
			item_web.loadDataWithBaseURL("about:blank",
					dataModel.responseMation.content, "text/html", "utf-8", null);
		}
	}
}
