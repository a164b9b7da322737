/*
 * Builds the home tab: a list whose header holds the banner, guide, column and news rows, with
 * HomeAdapter showing the rest from the same HomeModel. onCreateView makes the model, registers
 * for its replies and starts fetchHotSelling. When the reply to the AdIndexColumn api succeeds,
 * each header row is rebuilt from the model's lists and the adapter is told to redraw.
 * onDestroyView unregisters, and each cell opens another screen with the extras that screen needs.
 */
package com.gx.jdyy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.activity.ActiveDiscountActivity;
import com.gx.jdyy.activity.ActivityDetailActivity;
import com.gx.jdyy.activity.AnnualFirstActivity;
import com.gx.jdyy.activity.AppointmentActivity;
import com.gx.jdyy.activity.ChemicalActivity;
import com.gx.jdyy.activity.DepreciateInfoActivity;
import com.gx.jdyy.activity.HomeSearchActivity;
import com.gx.jdyy.activity.InformationDetailActivity;
import com.gx.jdyy.activity.IntegralChannelActivity;
import com.gx.jdyy.activity.IntegralLotteryActivity;
import com.gx.jdyy.activity.PrescriptionDrugsActivity;
import com.gx.jdyy.activity.ScanListActivity;
import com.gx.jdyy.activity.SymptomDecreasedsActivity;
import com.gx.jdyy.activity.SymptomListActivity;
import com.gx.jdyy.activity.VoteActivity;
import com.gx.jdyy.adapter.HomeAdapter;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseFragment;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.HomeModel;
import com.gx.jdyy.protocol.GUIDE;
import com.gx.jdyy.protocol.MATION;
import com.gx.jdyy.protocol.PLAYER;
import com.gx.jdyy.protocol.SIMPTOM;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页 (the main screen's first tab): the search bar, then what HomeModel.fetchHotSelling brings:
 * the banners, the guides (each opens its drug category), the promoted columns (each searches its
 * keyword), the news (each opens the article) and the hot-selling goods, two a row.
 */
public class HomeFragment extends BaseFragment implements BusinessResponse {

	private HomeModel dataModel;
	private HomeAdapter homeAdapter;
	private ListView home_list;
	private LinearLayout home_banner;
	private LinearLayout home_guide;
	private LinearLayout home_column;
	private LinearLayout home_news;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_tab, container, false);
		// Inflated without a parent because it is handed to the list as a header rather than
		// placed in the layout.
		View header = inflater.inflate(R.layout.home_tab_header, null);
		home_banner = (LinearLayout) header.findViewById(R.id.home_banner);
		home_guide = (LinearLayout) header.findViewById(R.id.home_guide);
		home_column = (LinearLayout) header.findViewById(R.id.home_column);
		home_news = (LinearLayout) header.findViewById(R.id.home_news);

		// The search bar only opens the search screen; no search runs here.
		view.findViewById(R.id.home_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), HomeSearchActivity.class));
			}
		});

		dataModel = new HomeModel(getActivity(), ((JdyyApp) getActivity().getApplication()).getLocation());
		dataModel.addResponseListener(this);
		home_list = (ListView) view.findViewById(R.id.home_list);
		// The header is added before setAdapter, which older ListView versions require.
		home_list.addHeaderView(header);
		// The adapter is given the model itself, so it reads whatever the model holds when it is
		// notified.
		homeAdapter = new HomeAdapter(getActivity(), dataModel);
		home_list.setAdapter(homeAdapter);
		dataModel.fetchHotSelling();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Without this, the model keeps this fragment as a listener and would call it after its
		// views are gone.
		dataModel.removeResponseListener(this);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only this api's reply redraws the page, and only when the model's status reports
		// success; other replies, and failed ones, leave the page as it was.
		if (url.endsWith("/AdIndexColumn!apiAdIndexColumn.html2") && dataModel.responseStatus.success == 1) {
			showBanners();
			showGuides();
			showColumns();
			showNews();
			homeAdapter.notifyDataSetChanged();
		}
	}

	private void showBanners() {
		// Each show method removes the old cells first, so a repeated reply replaces the rows
		// instead of appending to them.
		home_banner.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (final PLAYER player : dataModel.playersList) {
			View cell = inflater.inflate(R.layout.home_banner_item, home_banner, false);
			// slideImg is a path appended to a fixed host; the image loads with the app's advert
			// display options.
			ImageLoader.getInstance().displayImage("http://api.shop.example" + player.slideImg,
					(ImageView) cell.findViewById(R.id.banner_image), JdyyApp.options_advert);
			((TextView) cell.findViewById(R.id.banner_title)).setText(player.slideTitle);
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openBanner(player);
				}
			});
			home_banner.addView(cell);
		}
	}

	/**
	 * Opens the screen of a banner's activityType; slideUrl carries the id that the screen needs
	 * (the promotion of type 2, the body part of type 7).
	 */
	private void openBanner(PLAYER player) {
		Class<?> screen;
		// Types 1 to 11 each pick a screen; a tap on any other type does nothing.
		switch (player.activityType) {
		case 1:
			screen = ActiveDiscountActivity.class;
			break;
		case 2:
			screen = ActivityDetailActivity.class;
			break;
		case 3:
			screen = IntegralLotteryActivity.class;
			break;
		case 4:
			screen = IntegralChannelActivity.class;
			break;
		case 5:
			screen = VoteActivity.class;
			break;
		case 6:
			screen = AnnualFirstActivity.class;
			break;
		case 7:
			screen = SymptomListActivity.class;
			break;
		case 8:
			screen = SymptomDecreasedsActivity.class;
			break;
		case 9:
			screen = PrescriptionDrugsActivity.class;
			break;
		case 10:
			screen = AppointmentActivity.class;
			break;
		case 11:
			screen = DepreciateInfoActivity.class;
			break;
		default:
			return;
		}
		// slideUrl goes under both PromotionActivityID and buweiid, so either kind of screen finds
		// its id; slideTitle goes as buweiname.
		startActivity(new Intent(getActivity(), screen).putExtra("PromotionActivityID", player.slideUrl)
				.putExtra("buweiid", player.slideUrl).putExtra("buweiname", player.slideTitle));
	}

	private void showGuides() {
		home_guide.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (final GUIDE guide : dataModel.guideList) {
			TextView cell = (TextView) inflater.inflate(R.layout.home_text_item, home_guide, false);
			cell.setText(guide.Name);
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(getActivity(), ChemicalActivity.class);
					// These are the same extras the category tab sends, so a guide opens the same
					// ChemicalActivity tree from either place.
					it.putExtra("parentID", guide.PharmicType);
					it.putExtra("parentName", guide.Name);
					startActivity(it);
				}
			});
			home_guide.addView(cell);
		}
	}

	private void showColumns() {
		home_column.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (final SIMPTOM column : dataModel.promoteList) {
			TextView cell = (TextView) inflater.inflate(R.layout.home_text_item, home_column, false);
			cell.setText(column.slideTitle);
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(getActivity(), ScanListActivity.class);
					// code, category and cname are sent empty, so ScanListActivity searches by the
					// column's keyword alone.
					it.putExtra("code", "");
					it.putExtra("category", "");
					it.putExtra("cname", "");
					it.putExtra("symptom", column.keyword);
					startActivity(it);
				}
			});
			home_column.addView(cell);
		}
	}

	private void showNews() {
		home_news.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (final MATION mation : dataModel.mationList) {
			TextView cell = (TextView) inflater.inflate(R.layout.home_news_item, home_news, false);
			cell.setText(mation.title);
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(getActivity(), InformationDetailActivity.class);
					// The article is opened by the news item's IHealthTypeID, sent under the
					// ConsultingID key.
					it.putExtra("ConsultingID", mation.IHealthTypeID);
					startActivity(it);
				}
			});
			home_news.addView(cell);
		}
	}
}
