/*
 * Drives a left-hand list of SYMTOMS entries used as multi-select filters, and asks the model for
 * the chemical list again each time a filter is toggled. Selected names are kept in keyList. Each
 * record's isSelelct holds its own position when selected and -1 when not, and getView uses it to
 * choose a white or grey background. The tv_all view passed in turns grey when the first filter is
 * picked and white again when the last one is cleared. After every click the selected names are
 * joined with commas and sent to the model together with parentID.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.model.ChemicalModel;
import com.gx.jdyy.protocol.SYMTOMS;

import java.util.ArrayList;

public class ChemicalLeftAdapter extends BaseAdapter {
	ArrayList<SYMTOMS> chemicalList;
	/**
	 * Names of the selected entries, in the order they were picked; this order sets the order of
	 * the joined key string.
	 */
	ArrayList<String> keyList = new ArrayList<String>();
	Context context;

	LayoutInflater inflater;
	ChemicalModel chemicalModel;

	TextView tv_all;
	String parentID;
	private ArrayList<String> chemicals;

	public ChemicalLeftAdapter(Context context, ChemicalModel chemicalModel,
			TextView tv_all, String parentID) {
		this.context = context;
		// Holds the list object the model has at construction; if the model later assigns a new
		// list, this adapter keeps the old one.
		this.chemicalList = chemicalModel.symtomList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.chemicalModel = chemicalModel;
		this.tv_all = tv_all;
		this.parentID = parentID;
	}

	@Override
	public int getCount() {
		return chemicalList.size();
	}

	@Override
	public Object getItem(int position) {
		return chemicalList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chemical_left_cell, null);
			holder = new ViewHolder();

			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.left_all = (LinearLayout) convertView
					.findViewById(R.id.left_all);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		holder.tv_name.setText(chemicalList.get(position).symtom);

		// A row is white when isSelelct equals its own position: row 2 with isSelelct 2 is white,
		// and with -1 it is grey.
		if (chemicalList.get(position).isSelelct == position) {
			holder.tv_name.setBackgroundColor(Color.WHITE);
		} else {

			holder.tv_name.setBackgroundColor(0xfff1f1f1);
		}

		// A fresh listener per bind captures the TextView and position of this binding.
		holder.left_all.setOnClickListener(new clickListener(holder.tv_name,
				position));

		return convertView;
	}

	/**
	 * Toggles one entry: it updates keyList, the row's background and isSelelct, then sends the
	 * new key string to the model.
	 */
	class clickListener implements View.OnClickListener {
		TextView tv;
		int position;

		public clickListener(TextView tv, int position) {
			this.tv = tv;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Keys are the text shown in the row, so whether a row is selected is decided by its
			// name, not its position.
			if (keyList.size() > 0) {
				if (keyList.contains(tv.getText().toString())) {

					keyList.remove(tv.getText().toString());
					tv.setBackgroundColor(0xfff1f1f1);
					chemicalList.get(position).isSelelct = -1;
					// When the last key is removed, the all entry is drawn white again.
					if (keyList.size() == 0) {
						tv_all.setBackgroundColor(Color.WHITE);
						chemicalList.get(position).isSelelct = -1;
					}

				} else {
					tv.setBackgroundColor(Color.WHITE);
					keyList.add(tv.getText().toString());
					chemicalList.get(position).isSelelct = position;

				}

			} else {
				// The first pick from an empty key list greys the all entry.
				tv_all.setBackgroundColor(0xfff1f1f1);
				tv.setBackgroundColor(Color.WHITE);
				keyList.add(tv.getText().toString());

				chemicalList.get(position).isSelelct = position;

			}

			// With keyList ["a", "b"] the loop builds "a,b," and substring drops the trailing
			// comma, giving "a,b"; with no keys an empty string is sent.
			String keys = "";
			if (keyList.size() > 0) {

				for (int i = 0; i < keyList.size(); i++) {
					keys += keyList.get(i) + ",";
				}
				keys = keys.substring(0, keys.length() - 1);
			}

			chemicalModel.getChemical(parentID, keys);

		}

	}

	/**
	 * Caches each row's child views once per inflated row.
	 */
	class ViewHolder {
		public TextView tv_name;
		public LinearLayout left_all;
	}

}
