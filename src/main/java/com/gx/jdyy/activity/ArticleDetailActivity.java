/*
 * Shows one article fetched by id. onCreate reads "ArticleId" from the launching intent, registers
 * the activity as a listener on an RSSModel, requests the article's detail and then binds and
 * configures the views. OnMessageResponse copies the model's article into the header views and
 * loads its HTML body into the WebView. The back button and the back key both finish the activity.
 */
package com.gx.jdyy.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.RSSModel;
import com.gx.jdyy.protocol.Article;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDetailActivity extends BaseActivity implements
		BusinessResponse {
	private ImageButton backImgBtn = null;
	ImageLoader imageLoader = ImageLoader.getInstance();
	private String articleId;
	private RSSModel rssModel;
	private ImageView imageView;
	private TextView titleTextView;
	private TextView timeTextView;
	private TextView fromTextView;
	private TextView authorTextView;
	private WebView myWebView;
	private Article article;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.article_detail);
		articleId = getIntent().getStringExtra("ArticleId");

		// The detail request goes out before the views below are looked up, and OnMessageResponse
		// writes to those view fields, so they have to be assigned before any response is handled.
		rssModel = new RSSModel(this);
		rssModel.addResponseListener(this);
		rssModel.getArticelDetail(articleId);

		backImgBtn = (ImageButton) findViewById(R.id.backbtn);
		imageView = (ImageView) findViewById(R.id.image);
		titleTextView = (TextView) findViewById(R.id.title);
		timeTextView = (TextView) findViewById(R.id.time);
		authorTextView = (TextView) findViewById(R.id.author);
		fromTextView = (TextView) findViewById(R.id.from);
		myWebView = (WebView) findViewById(R.id.content_web);
		// Lays the page out in a single column, allows zoom with the built-in controls, and uses a
		// wide viewport with overview mode so the page starts scaled to the screen width. Text
		// with no declared encoding is read as UTF-8.
		myWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		myWebView.getSettings().setSupportZoom(true);
		myWebView.getSettings().setBuiltInZoomControls(true);
		myWebView.getSettings().setUseWideViewPort(true);
		myWebView.getSettings().setLoadWithOverviewMode(true);
		myWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		backImgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key finishes the activity; repeats and every other
		// key go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only a status of 1 fills the views; any other status leaves the layout as it was
		// inflated.
		if (rssModel.responseStatus.success == 1) {
			article = rssModel.article;
			// The image is loaded only when pic is non-blank after trimming, and its value is
			// appended to the fixed host prefix as a path.
			if (article.pic != null && article.pic.trim().length() != 0)
				imageLoader.displayImage("http://api.pharmacy.example"
						+ article.pic, imageView, JdyyApp.options);
			titleTextView.setText(article.articleTitle);
			authorTextView.setText(article.author);
			fromTextView.setText(article.writeFrom);
			timeTextView.setText(article.createTime);
			// The body is passed as an HTML string with a null base URL, so the WebView does no
			// network fetch for the page itself.
			myWebView.loadDataWithBaseURL(null, article.articleContent,
					"text/html", "utf-8", null);
		}
	}

}
