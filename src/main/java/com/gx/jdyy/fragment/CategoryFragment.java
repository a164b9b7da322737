/*
 * Lists the guides that HomeModel fetches as plain text rows. The model is made in
 * onActivityCreated with the app's location, and this fragment registers for its replies. The
 * adapter wraps model.guideList itself, not a copy, so a reply is shown by notifying the adapter.
 * Tapping a row opens ChemicalActivity with that guide's PharmicType and Name.
 */
package com.gx.jdyy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.activity.ChemicalActivity;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.HomeModel;
import com.gx.jdyy.protocol.GUIDE;

import org.json.JSONObject;

/**
 * 分类 (the main screen's second tab): the level-1 drug categories, as the home data's guides
 * name them; a tap opens the category's tree in ChemicalActivity.
 */
public class CategoryFragment extends ListFragment implements BusinessResponse {
	private HomeModel model;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		model = new HomeModel(getActivity(), ((JdyyApp) getActivity().getApplication()).getLocation());
		model.addResponseListener(this);
		// ArrayAdapter would show each item's toString(); getView replaces the row text with the
		// guide's Name.
		setListAdapter(new ArrayAdapter<GUIDE>(getActivity(), android.R.layout.simple_list_item_1, model.guideList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				((TextView) view).setText(getItem(position).Name);
				return view;
			}
		});
		model.fetchHotSelling();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		// Every reply refreshes the list, whatever its URL or status; the null check covers a
		// reply that arrives while no adapter is set.
		if (getListAdapter() != null) {
			((ArrayAdapter<?>) getListAdapter()).notifyDataSetChanged();
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Reads from the same list the adapter shows, so the position matches the tapped row.
		GUIDE guide = model.guideList.get(position);
		startActivity(new Intent(getActivity(), ChemicalActivity.class).putExtra("parentID", guide.PharmicType)
				.putExtra("parentName", guide.Name));
	}
}
