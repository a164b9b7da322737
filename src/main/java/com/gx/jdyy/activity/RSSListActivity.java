/*
 * Shows one article type's articles in a pull-to-refresh list and fetches them through RSSModel a
 * page at a time, using the last article's id to mark where the next page starts. onCreate and
 * onRefresh ask for the first page with an empty id. onLoadMore asks for the page after the last
 * article shown and sets loadingMore. OnMessageResponse reads loadingMore to decide whether to
 * replace or extend the shared articles list. The inner adapter draws straight from that list, so
 * every change to it is followed by notifyDataSetChanged.
 */
package com.gx.jdyy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.RSSModel;
import com.gx.jdyy.protocol.Article;
import com.gx.jdyy.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The articles of one subscribed article type (extra "rssId"), a page at a time; a tap opens the
 * article.
 */
public class RSSListActivity extends BaseActivity implements BusinessResponse,
		XListView.IXListViewListener {

	private XListView listView;
	private TextView tipView;
	private RSSModel rssModel;
	private String rssId;
	private final List<Article> articles = new ArrayList<Article>();
	private ArticleAdapter adapter;
	/** True while the request asks for the page after the last article shown. */
	private boolean loadingMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_list);
		rssId = getIntent().getStringExtra("rssId");
		findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tipView = (TextView) findViewById(R.id.tip);
		listView = (XListView) findViewById(R.id.articleListView);
		listView.setPullRefreshEnable(true);
		// Load-more stays off until a response has shown a full page, so the footer is not offered
		// before anything is known.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this, 1);
		adapter = new ArticleAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reading through the parent's adapter keeps the position in step with any header
				// or footer rows the list adds. Those rows give no Article, so the instanceof
				// check ignores taps on them.
				Object item = parent.getAdapter().getItem(position);
				if (item instanceof Article) {
					Intent intent = new Intent(RSSListActivity.this, ArticleDetailActivity.class);
					intent.putExtra("ArticleId", ((Article) item).articleId);
					startActivity(intent);
				}
			}
		});

		rssModel = new RSSModel(this);
		rssModel.addResponseListener(this);
		// An empty id asks for the first page.
		rssModel.getArticles(rssId, "");
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Responses to any other request on the model are ignored.
		if (url.endsWith("/GetArticleByArticleTypeID!apiGetArticleByArticleTypeID.html2")) {
			// Both indicators stop whatever the outcome, because the response does not tell which
			// gesture started the request.
			listView.stopRefresh();
			listView.stopLoadMore();
			if (rssModel.responseStatus.success == 1) {
				// A refresh replaces the list and a load-more appends to it.
				if (!loadingMore) {
					articles.clear();
				}
				articles.addAll(rssModel.articleList);
				// A full page may have more after it; a short or empty one is the last.
				listView.setPullLoadEnable(rssModel.articleList.size() >= PAGE_SIZE);
			} else if (!loadingMore) {
				articles.clear();
			}
			// Reset so that the next response is treated as a refresh unless onLoadMore sets the
			// flag again.
			loadingMore = false;
			adapter.notifyDataSetChanged();
			// The tip shows whenever no articles remain, after a success or after a failure.
			if (articles.isEmpty()) {
				tipView.setText("暂无文章");
				tipView.setVisibility(View.VISIBLE);
			} else {
				tipView.setVisibility(View.GONE);
			}
		}
	}

	/** How many articles the server gives a page. */
	private static final int PAGE_SIZE = 10;

	@Override
	public void onRefresh(int id) {
		loadingMore = false;
		rssModel.getArticles(rssId, "");
	}

	@Override
	public void onLoadMore(int id) {
		// With nothing shown there is no last id to page from, so it falls back to a full refresh.
		if (articles.isEmpty()) {
			onRefresh(id);
			return;
		}
		loadingMore = true;
		// The last article's id is the cursor: with 10 shown, the request asks for the articles
		// after the tenth.
		rssModel.getArticles(rssId, articles.get(articles.size() - 1).articleId);
	}

	/**
	 * Reads the activity's articles list directly and uses the position as the item id. Recycled
	 * rows get only their title and time set again.
	 */
	private class ArticleAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return articles.size();
		}

		@Override
		public Object getItem(int position) {
			return articles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(RSSListActivity.this).inflate(
						R.layout.rss_article_item, parent, false);
			}
			Article article = articles.get(position);
			((TextView) convertView.findViewById(R.id.title)).setText(article.articleTitle);
			((TextView) convertView.findViewById(R.id.time)).setText(article.createTime);
			return convertView;
		}
	}
}
