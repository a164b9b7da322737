/*
 * Provides a search screen with two modes, medicine (category 1) and pharmacy (category 2), which
 * the category bar toggles. A query submitted from the keyboard's search action or the search icon
 * is saved to the "search_history" preference. It then opens ScanListActivity with the text as
 * "symptom", or Drugshop2hActivity with it as "shopName". History is one string of entries joined
 * by "&#", each being the trimmed query plus a trailing mode digit; onResume rebuilds the visible
 * list from it, newest first, and tapping a history row reopens the screen that digit names. In
 * medicine mode, typing also drives a keyword drop-down that KeyWordModel fills.
 */
package com.gx.jdyy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.KeyWordModel;
import com.gx.jdyy.view.MyDropDownListView;
import com.gx.jdyy.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeSearchActivity extends BaseActivity implements View.OnClickListener {

	private EditText search;
	private LinearLayout click_category;
	private TextView drugs;
	private TextView shop;
	private ListView search_history;

	/**
	 * Search mode: 1 means medicine search and 2 means pharmacy search. It selects both the screen
	 * a search opens and the digit appended to the saved history entry.
	 */
	private int category = 1;

	private SharedPreferences shared;
	private SharedPreferences.Editor editor;

	private String history;
	private String[] hisList;

	/**
	 * list holds entries without their mode digit for display, while list_temp holds the same
	 * entries with the digit at the same index, so a tapped row position picks the stored entry
	 * behind it.
	 */
	private ArrayList<Hashtable<String, String>> list = new ArrayList<Hashtable<String, String>>();
	private ArrayList<Hashtable<String, String>> list_temp = new ArrayList<Hashtable<String, String>>();
	private SimpleAdapter sa;

	MyDropDownListView downListView;

	private TextView textView1, textView2, textView3, textView4;
	private TextView clear;
	private ImageView top_view_back, scanner;
	private ImageView img_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);

		shared = this.getSharedPreferences("userInfo", MODE_PRIVATE);
		drugs = (TextView) findViewById(R.id.drugs);
		shop = (TextView) findViewById(R.id.shop);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setOnClickListener(this);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView2.setOnClickListener(this);
		textView3 = (TextView) findViewById(R.id.textView3);
		textView3.setOnClickListener(this);
		textView4 = (TextView) findViewById(R.id.textView4);
		textView4.setOnClickListener(this);
		clear = (TextView) findViewById(R.id.clear);
		clear.setOnClickListener(this);
		img_search = (ImageView) findViewById(R.id.img_search);
		img_search.setOnClickListener(this);

		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Closes the screen and, if the input method is active, hides the soft keyboard
				// for this view's window.
				finish();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});

		// 扫描二维码
		scanner = (ImageView) findViewById(R.id.scanner);
		scanner.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent(HomeSearchActivity.this,
						CaptureActivity.class);
				startActivity(it);
			}
		});

		search = (EditText) findViewById(R.id.search);
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard's search action is handled, and blank or whitespace-only text
				// is ignored.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (!search.getText().toString().trim().equals("")) {
						String history;
						if (category == 1) {
							history = shared.getString("search_history", "");
							editor = shared.edit();
							if (history.equals("")) {
								history = history + search.getText().toString().trim() + "1";
							} else {
								// When the query text occurs anywhere in history, the exact entry
								// with this mode digit is removed before re-appending, so a
								// repeated search moves to the end instead of duplicating.
								// Example: history "aspirin1&#storeA2" and query "aspirin" give
								// "storeA2&#aspirin1". The same text saved under the other digit
								// stays as a separate entry.
								if (history.contains(search.getText().toString().trim())) {
									history = removeEntry(history, search.getText().toString().trim() + "1");
									// If removeEntry returned an empty string, this leaves a
									// leading empty piece, which onResume skips.
									history = history+ "&#" + search.getText().toString().trim() + "1";
								} else {
									history = history+ "&#" + search.getText().toString().trim() + "1";
								}
							}
							editor.putString("search_history", history);
							editor.commit();
							Intent it = new Intent(HomeSearchActivity.this,ScanListActivity.class);
							it.putExtra("code", "");
							it.putExtra("category", "");
							it.putExtra("cname", "");
							// History stores the trimmed text, but the untrimmed field text is
							// what is passed to the next screen.
							it.putExtra("symptom", search.getText().toString());
							startActivity(it);
						}
						if (category == 2) {
							history = shared.getString("search_history", "");
							editor = shared.edit();
							if (history.equals("")) {
								history = history + search.getText().toString().trim() + "2";
							} else {
								if (history.contains(search.getText().toString().trim())) {
									history = removeEntry(history, search.getText().toString().trim() + "2");
									history = history + "&#" + search.getText().toString().trim() + "2";
								} else {
									history = history + "&#"    + search.getText().toString().trim() + "2";
								}
							}
							editor.putString("search_history", history);
							editor.commit();
							Intent it = new Intent(HomeSearchActivity.this,
									Drugshop2hActivity.class);
							it.putExtra("shopName", search.getText().toString());
							startActivity(it);
						}

					}
				}
				// Returning false lets the editor's default handling of the action still run.
				return false;
			}
		});

		// The same list is given to the model to fill and to the adapter to display, so the
		// response listener only has to notify the adapter.
		List<SpannableStringBuilder> dropDownData = new ArrayList<SpannableStringBuilder>();
		final KeyWordModel model = new KeyWordModel(
				HomeSearchActivity.this, dropDownData);
		final ArrayAdapter<SpannableStringBuilder> dropDownAdapter = new ArrayAdapter<SpannableStringBuilder>(
				HomeSearchActivity.this, R.layout.home_search_downlist,
				dropDownData);

		model.addResponseListener(new BusinessResponse() {

			@Override
			public void OnMessageResponse(String url, JSONObject jo,
					AjaxStatus status) throws JSONException {
				dropDownAdapter.notifyDataSetChanged();
			}
		});

		downListView = new MyDropDownListView(this, search, dropDownAdapter);
		downListView.fullScreen(true);
		downListView
				.setOnMyDropDownItemClickListener(new MyDropDownListView.OnMyDropDownItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Picking a suggestion replaces the field text, which fires the text
						// watcher again.
						search.setText(dropDownData.get(position).toString());
						downListView.popupWindow.dismiss();
					}
				});

		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Suggestions run only in medicine mode.
				if (category == 1) {
					Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
					Matcher m = p.matcher(s.toString());
					// matches() needs the whole text to match, so the keyword request is sent only
					// when the text is exactly one character in the U+4E00–U+9FA5 range. Longer
					// input still opens the popup but requests nothing new.
					if (m.matches()) {
						model.getKeyWord(s.toString().trim());
					}
					if (!downListView.popupWindow.isShowing()) {
						downListView.show();
					}
					// This is checked after the show step, so clearing the field closes a popup
					// that may just have been opened.
					if (s.toString().equals("")) {
						if (downListView.popupWindow.isShowing()) {
							downListView.popupWindow.dismiss();
						}
					}
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		click_category = (LinearLayout) findViewById(R.id.click_category);
		click_category.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches mode and swaps the text colors and backgrounds of the two mode labels
				// to mark the selected one.
				if (category == 1) {
					category = 2;
					drugs.setTextColor(0xff009900);
					drugs.setBackgroundResource(R.drawable.drugs_not);
					shop.setTextColor(0xffffffff);
					shop.setBackgroundResource(R.drawable.shop);
				} else {
					category = 1;
					drugs.setTextColor(0xffffffff);
					drugs.setBackgroundResource(R.drawable.drug);
					shop.setTextColor(0xff009900);
					shop.setBackgroundResource(R.drawable.stores_not);
				}
			}
		});

		search_history = (ListView) findViewById(R.id.search_history);
		search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The last character of the stored entry is the mode digit: 1 opens the medicine
				// search and 2 the pharmacy screen, each with the digit stripped from the text.
				// Entries ending in anything else do nothing.
				if (list_temp.get(position).get("history")
						.substring((list_temp.get(position).get("history").length() - 1))
						.equals("1")) {
					Intent it = new Intent(HomeSearchActivity.this,
							ScanListActivity.class);
					it.putExtra("code", "");
					it.putExtra("category", "");
					it.putExtra("symptom", list_temp.get(position).get("history")
							.substring(0,
									list_temp.get(position).get("history").length() - 1));
					startActivity(it);
				}
				if (list_temp.get(position).get("history")
						.substring((list_temp.get(position).get("history").length() - 1))
						.equals("2")) {
					Intent it = new Intent(HomeSearchActivity.this,
							Drugshop2hActivity.class);// 跳转到药店
					it.putExtra("shopName", list_temp.get(position).get("history")
							.substring(0,
									list_temp.get(position).get("history").length() - 1));
					startActivity(it);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Both lists are rebuilt on every resume, so history saved by a search from this screen
		// appears on returning.
		list.clear();
		list_temp.clear();

		history = shared.getString("search_history", "");
		if (!history.equals("")) {
			hisList = history.split("&#");
			// Walking the pieces backwards puts the most recent search first. Zero-length pieces,
			// such as the one a leading "&#" produces, are skipped.
			for (int i = hisList.length - 1; i >= 0; i--) {
				if(hisList[i].length()>0){
					Hashtable<String, String> t1 = new Hashtable<String, String>();
					// Example: the piece "storeA2" shows as "storeA", while list_temp keeps
					// "storeA2".
					t1.put("history",hisList[i].substring(0, hisList[i].length() - 1));
					list.add(t1);
					Hashtable<String, String> t2 = new Hashtable<String, String>();
					t2.put("history", hisList[i]);
					list_temp.add(t2);
				}
			}

			sa = new SimpleAdapter(this, list, R.layout.search_cell,
					new String[] { "history" }, new int[] { R.id.history });
			search_history.setAdapter(sa);
		} else {
			// With no saved history, no adapter is set here and the clear label shows the
			// empty-history text.
			clear.setText("没有搜索记录");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// Returns the history without any piece exactly equal to entry; empty pieces are dropped.
	private String removeEntry(String history, String entry) {
		// Pieces are rebuilt with a separator only between kept ones. Example: history
		// "a1&#b2&#a1" with entry "a1" gives "b2"; every exact match is dropped, and an empty
		// string comes back when nothing else remains.
		StringBuilder sb = new StringBuilder();
		for (String piece : history.split("&#")) {
			if (piece.length() > 0 && !piece.equals(entry)) {
				if (sb.length() > 0) {
					sb.append("&#");
				}
				sb.append(piece);
			}
		}
		return sb.toString();
	}

	@Override
	public void onClick(View v) {
		// One intent is prepared for the four preset labels, and each sends its own text as
		// "symptom" to ScanListActivity.
		Intent it = new Intent(this, ScanListActivity.class);
		it.putExtra("code", "");
		it.putExtra("category", "");
		switch (v.getId()) {
		case R.id.textView1:
			it.putExtra("symptom", textView1.getText().toString());
			startActivity(it);
			break;
		case R.id.textView2:
			it.putExtra("symptom", textView2.getText().toString());
			startActivity(it);
			break;
		case R.id.textView3:
			it.putExtra("symptom", textView3.getText().toString());
			startActivity(it);
			break;
		case R.id.textView4:
			it.putExtra("symptom", textView4.getText().toString());
			startActivity(it);
			break;
		case R.id.clear:
			// Clearing removes the stored key, empties both lists and refreshes the adapter built
			// in onResume. It then resets the field to empty so a second press does nothing.
			if (history != "") {
				editor = shared.edit();
				editor.remove("search_history");
				editor.commit();
				list.clear();
				list_temp.clear();
				sa.notifyDataSetChanged();
				clear.setText("没有搜索记录");
				history = "";
			}
			break;
		case R.id.img_search:
			// Follows the same save-and-open steps as the keyboard search action.
			if (!search.getText().toString().trim().equals("")) {
				String history;
				if (category == 1) {
					history = shared.getString("search_history", "");
					editor = shared.edit();
					if (history.equals("")) {
						history = history + search.getText().toString().trim()
								+ "1";
					} else {
						if (history.contains(search.getText().toString().trim())) {
							history = removeEntry(history,
									search.getText().toString().trim() + "1");
							history = history + "&#"
									+ search.getText().toString().trim() + "1";
						} else {
							history = history + "&#"
									+ search.getText().toString().trim() + "1";
						}
					}

					editor.putString("search_history", history);
					editor.commit();

					Intent i = new Intent(this, ScanListActivity.class);
					i.putExtra("code", "");
					i.putExtra("category", "");
					i.putExtra("cname", "");
					i.putExtra("symptom", search.getText().toString());
					startActivity(i);
				}
				if (category == 2) {
					history = shared.getString("search_history", "");
					editor = shared.edit();
					if (history.equals("")) {
						history = history + search.getText().toString().trim()
								+ "2";
					} else {
						if (history.contains(search.getText().toString().trim())) {
							history = removeEntry(history,
									search.getText().toString().trim() + "2");
							history = history + "&#"
									+ search.getText().toString().trim() + "2";
						} else {
							history = history + "&#"
									+ search.getText().toString().trim() + "2";
						}
					}
					editor.putString("search_history", history);
					editor.commit();
					Intent i = new Intent(this, Drugshop2hActivity.class);// 跳转到药店
					i.putExtra("shopName", search.getText().toString());
					startActivity(i);
				}

			}
			break;
		default:
			break;

		}
	}

}
