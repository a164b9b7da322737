/*
 * Shows the medicine items in one kit, whose ID and owner name come from the launching Intent. The
 * user can select and delete items, add items by scanning or by typing a numeric code, and edit
 * the kit owner's details. Every network request goes through one StandKitModel, and every result
 * comes back to OnMessageResponse, which branches on the end of the request URL. The list field
 * standingKitDetailss is shared by the activity and the inner adapter, and the adapter reads it
 * directly. The edit dialog is built on click, but it is only shown when the kit fetch returns, so
 * that response both fills the dialog fields and opens it.
 */
package com.gx.jdyy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.StandKitModel;
import com.gx.jdyy.protocol.STANDKIT;
import com.gx.jdyy.protocol.StandKitDetail;
import com.gx.jdyy.view.MyEditTextDialog;
import com.gx.jdyy.view.MySuperDialog;
import com.gx.jdyy.view.XListView;
import com.gx.jdyy.zxing.CaptureActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 药箱详情页
 * 
 */
public class StandingKitDetailsActivity extends BaseActivity implements
		BusinessResponse, XListView.IXListViewListener {

	private TextView scanTextView;
	private TextView inputTextView;
	private TextView tipTextView;

	LinearLayout deleteLayout;
	LinearLayout allLayout;
	ImageView allImage;

	/**
	 * Tracks whether every item is selected. It is toggled by the select-all button and recomputed
	 * by the adapter after each single-item toggle, so the header icon stays in step with the
	 * rows.
	 */
	boolean allSelectFlag;

	private StandKitModel standKitModel;// 药箱的数据类
	// 药箱明细数据
	List<StandKitDetail> standingKitDetailss;

	XListView listView; // 列表显示
	StandingKitDetailsAdapter adapter; // 列表适配器
	private String Name;

	private TextView titleTextView;

	/**
	 * Kit record returned by the by-ID fetch. The dialog's confirm handler writes the edited
	 * fields into it and sends it back, and the modify response reads its Name for the page title.
	 */
	private STANDKIT standkit;

	private ImageView boyImage;
	private ImageView grilImage;

	private EditText nameEditText;
	private EditText ageEditText;
	private EditText noteEditText;

	/**
	 * Sex choice in the edit dialog. It is saved as "1" for true and "0" for false, and it is set
	 * back from the fetched Sex using the same mapping.
	 */
	private boolean isBoy = true;

	private String StandKitID;// 药箱的编码值

	private MySuperDialog msd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_standing_kit_details);// 加载布局

		scanTextView = (TextView) findViewById(R.id.scan);
		inputTextView = (TextView) findViewById(R.id.input);
		tipTextView = (TextView) findViewById(R.id.tip);// 没有药品时的信息提示

		titleTextView = (TextView) findViewById(R.id.title);

		// 获取传值
		Intent intent = getIntent();
		StandKitID = intent.getStringExtra("StandKitID");
		Name = intent.getStringExtra("Name");
		titleTextView.setText(Name + "的药箱");

		standKitModel = new StandKitModel(this);
		standKitModel.addResponseListener(this);
		// Initial load of the kit's items; the result is handled by the detail-URL branch of
		// OnMessageResponse.
		standKitModel.getStandKitDetail(StandKitID);

		// 列表显示的设置
		listView = (XListView) findViewById(R.id.standingKitDetailsListView);
		listView.setXListViewListener(this, 6);
		// onLoadMore does nothing, so paging stays off and pull-to-refresh reloads the whole list
		// through onRefresh.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 列表首项为下拉刷新头部，故位置减一
				Intent intent = new Intent();
				// For example, tapping the first item arrives as position 1 and reads list index
				// 0.
				intent.putExtra("Merchandiseid",
						standingKitDetailss.get(position - 1).ProductID);
				intent.putExtra("Storeid", "");
				intent.putExtra("flag", "4");
				intent.putExtra("limit", "1");

				intent.setClass(StandingKitDetailsActivity.this,
						ProductDetailActivity.class);

				startActivity(intent);// 打开药品详情页
			}

		});

		allLayout = (LinearLayout) findViewById(R.id.allLayout);
		deleteLayout = (LinearLayout) findViewById(R.id.deleteLayout);
		allImage = (ImageView) findViewById(R.id.allImage);

		allLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores the click while the list is not loaded (null) or is empty, so the
				// adapter is never used before a successful load has created it.
				if (standingKitDetailss != null) {
					if (standingKitDetailss.size() == 0) {
						return;
					}
				} else {
					return;
				}
				// Flips the flag, applies it to every item through the adapter, and then redraws
				// the header icon to match.
				if (allSelectFlag) {
					setAllSelectFlag(false);
				} else {
					setAllSelectFlag(true);
				}
				adapter.select(allSelectFlag);
				allImage(allSelectFlag);
			}
		});

		deleteLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (standingKitDetailss != null) {
					if (standingKitDetailss.size() == 0) {
						return;
					}
				} else {
					return;
				}

				// Collects the StandKitDetailID of each selected item rather than its ProductID.
				// The delete response reloads the list on success.
				List<String> delProductIdList = new ArrayList<String>();
				for (StandKitDetail standingKitDetails : standingKitDetailss) {
					if (standingKitDetails.Select) {
						delProductIdList.add(standingKitDetails.StandKitDetailID);
					}
				}
				// With nothing selected, only a toast is shown and no request is sent.
				if (delProductIdList.size() == 0) {
					Toast.makeText(getApplicationContext(), "请选择要删除的药品。",
							Toast.LENGTH_LONG).show();
					return;
				} else {
					standKitModel
							.deleteProductFromStandKitDetail(delProductIdList);
				}
			}
		});

		scanTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 打开扫描界面扫描条形码或二维码
				Intent it = new Intent(StandingKitDetailsActivity.this,
						CaptureActivity.class);

				startActivity(it);
			}

		});

		inputTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 获取自定义Diglog对象
				final MyEditTextDialog myDialog = new MyEditTextDialog(
						StandingKitDetailsActivity.this);

				myDialog.setTitle("输入药品编码");

				EditText codeEditText = (EditText) myDialog.getEditText();// 药品编码编辑框

				// This only sets a numeric keyboard; the typed text is still checked by the
				// pattern in the confirm handler.
				codeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

				// 确定按钮的监听事件
				myDialog.setOnYesListener(new View.OnClickListener() {
					public void onClick(View v) {
						String content = myDialog.getContent();

						// "[0-9]*" also matches an empty string, so the blank checks beside it are
						// what reject empty input. For example, "123" passes, while "12a" and ""
						// are refused.
						Pattern pattern = Pattern.compile("[0-9]*");

						Boolean isNum = pattern.matcher(content).matches();

						// 输入的不为数字则不处理
						if (content.trim().equals("")
								|| content.length() == 0 || !isNum) {
							Toast.makeText(getApplicationContext(),
									"请输入正确的药品编码。", Toast.LENGTH_SHORT).show();
							return;
						} else {
							// A valid code opens ScanListActivity with that code and empty
							// category, symptom and name filters. The dialog closes only on this
							// path, so invalid input leaves it open for correction.
							Intent it = new Intent(
									StandingKitDetailsActivity.this,
									ScanListActivity.class);

							it.putExtra("code", content);
							it.putExtra("category", "");
							it.putExtra("symptom", "");
							it.putExtra("cname", "");

							startActivity(it);

							myDialog.dismiss();
						}
					}
				});

				// 取消按钮的监听事件
				myDialog.setOnCancelListener(new View.OnClickListener() {
					public void onClick(View v) {
						myDialog.dismiss(); // 隐藏Dialog对话框
					}
				});

				myDialog.show();
			}

		});

		findViewById(R.id.top_view_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		findViewById(R.id.modify).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Requests the kit record first. The dialog built below is shown only from
						// OnMessageResponse, once the record arrives and its fields have been
						// filled.
						standKitModel.getStandKitById(StandKitID);

						msd = new MySuperDialog(StandingKitDetailsActivity.this);
						msd.setTitle("修改药箱信息");

						View view = LayoutInflater.from(
								StandingKitDetailsActivity.this).inflate(
								R.layout.standing_kit_add, null);

						// Reuses the add-kit layout but hides its head and its own save button,
						// because saving is done by the dialog's confirm button.
						view.findViewById(R.id.head).setVisibility(View.GONE);
						view.findViewById(R.id.member_save).setVisibility(
								View.GONE);

						nameEditText = (EditText) view.findViewById(R.id.name);
						boyImage = (ImageView) view.findViewById(R.id.boy_image);
						grilImage = (ImageView) view
								.findViewById(R.id.gril_image);
						ageEditText = (EditText) view.findViewById(R.id.age);
						noteEditText = (EditText) view.findViewById(R.id.note);

						boyImage.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								isBoy = true;

								setSex();
							}
						});

						grilImage.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								isBoy = false;

								setSex();

							}
						});

						msd.SetContentView(view);

						msd.setOnYesListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String name = nameEditText.getText().toString()
										.trim();

								String age = ageEditText.getText().toString()
										.trim();

								String note = noteEditText.getText().toString()
										.trim();

								// A name is required; age and note may be empty. The dialog stays
								// open until the modify response dismisses it.
								if (name.equals("") || name.length() == 0) {
									nameEditText.setError("请输入成员称呼");
									return;
								}

								// Edits the fetched record in place, so any fields not touched
								// here keep the values from the server.
								standkit.Name = name;
								standkit.Sex = isBoy ? "1" : "0";
								standkit.Age = age;
								standkit.Note = note;

								standKitModel.modifyStandKit(standkit);
							}
						});

						msd.setOnCancelListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								msd.dismiss();
							}
						});

					}
				});
	}

	/**
	 * Marks the chosen sex image with settle_select and the other with icon_select. It needs
	 * boyImage and grilImage, which exist only after the edit dialog's view has been inflated.
	 */
	public void setSex() {
		if (isBoy) {
			boyImage.setImageResource(R.drawable.settle_select);
			grilImage.setImageResource(R.drawable.icon_select);
		} else {
			boyImage.setImageResource(R.drawable.icon_select);
			grilImage.setImageResource(R.drawable.settle_select);
		}
	}

	/**
	 * Shows the select-all icon as checked when flag is true and unchecked otherwise.
	 */
	public void allImage(boolean flag) {
		if (flag) {
			allImage.setImageResource(R.drawable.shop_car_select);
		} else {
			allImage.setImageResource(R.drawable.shop_car_no_select);
		}
	}

	public void setAllSelectFlag(boolean flag) {
		allSelectFlag = flag;
	}

	// 该方法为响应连接网络具体的业务处理方法
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// 获取药箱明细信息
		if (url.endsWith("/GetStandKitDetailByStandKitID!apiGetStandKitDetailByStandKitID.html2")) {

			// Stops the refresh indicator whatever the outcome; this branch serves both the first
			// load and pull-to-refresh.
			listView.stopRefresh(); // 停止刷新样式

			if (standKitModel.responseStatus.success == 1) {
				tipTextView.setVisibility(View.GONE);

				// Takes the model's list by reference and builds a new adapter over it on every
				// successful load.
				standingKitDetailss = standKitModel.standKitDetailList;

				adapter = new StandingKitDetailsAdapter(this);
				listView.setAdapter(adapter);

			} else {

				// On failure, clears any list loaded earlier and redraws so old rows disappear.
				// Any failure shows the same empty-kit tip.
				if (standingKitDetailss != null) {
					standingKitDetailss.clear();

					adapter.notifyDataSetChanged();
				}

				tipTextView.setText("您还没有药品，赶快添加一个吧！");
				tipTextView.setVisibility(View.VISIBLE);
			}

		}

		// 获取保存在服务器中相应Id的药箱信息
		if (url.endsWith("/GetStandKitByStandKitID!apiGetStandKitByStandKitID.html2")) {

			if (standKitModel.responseStatus.success == 1) {
				standkit = standKitModel.standkit;

				nameEditText.setText(standkit.Name);
				// A trimmed Sex of "1" selects the boy image; any other value selects the girl
				// image.
				isBoy = standkit.Sex.trim().equals("1") ? true : false;
				setSex();
				ageEditText.setText(standkit.Age);
				noteEditText.setText(standkit.Note);

				// The dialog is only shown when the fetch succeeds; on failure the user just sees
				// a toast.
				msd.show();
			} else {
				Toast.makeText(getApplicationContext(), "没有获取到该药箱信息，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}

		}
		// 删除项目
		if (url.endsWith("/DelStandKitDetailByStandKitDetailID!apiDelStandKitDetailByStandKitDetailID.html2")) {

			if (standKitModel.responseStatus.success == 1) {
				// After a delete, the whole list is fetched again rather than rows being removed
				// locally.
				standKitModel.getStandKitDetail(StandKitID);

				Toast.makeText(getApplicationContext(), "已成功删除。",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "删除失败，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}

		}
		if (url.endsWith("/ModifyStandKit!apiModifyStandKit.html2")) {

			if (standKitModel.responseStatus.success == 1) {
				// The title is rebuilt from the name that was just sent.
				titleTextView.setText(standkit.Name + "的药箱");

				Toast.makeText(getApplicationContext(), "已成功修改",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "修改失败，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}

			// The dialog is closed on both success and failure.
			msd.dismiss();

		}
	}

	/**
	 * Renders the activity's standingKitDetailss directly rather than a copy. getCount therefore
	 * needs the list to be non-null, which holds because the adapter is created only after a
	 * successful load assigns it.
	 */
	public class StandingKitDetailsAdapter extends BaseAdapter {
		ImageLoader imageLoader = ImageLoader.getInstance();

		LayoutInflater inflater;
		Context context;

		public StandingKitDetailsAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);// 信息载入

			// ImageLoader配置初始
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));

		}

		@Override
		public int getCount() {
			return standingKitDetailss.size();
		}

		@Override
		public Object getItem(int position) {
			return standingKitDetailss.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Inflates a row and caches its views in a ViewHolder only when no recycled view is
			// passed in; otherwise the cached holder is reused.
			if (convertView == null) {

				convertView = inflater.inflate(
						R.layout.standingkit_details_listview_item, parent,
						false);

				holder = new ViewHolder();

				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.spec = (TextView) convertView.findViewById(R.id.spec);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.pic = (ImageView) convertView.findViewById(R.id.pic);
				holder.select = (ImageView) convertView
						.findViewById(R.id.select);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final StandKitDetail cc = standingKitDetailss.get(position);

			holder.name.setText(cc.Name);
			holder.spec.setText(cc.Spec);

			// Formats the price to two decimals; for example, 12.5 is shown as 12.50.
			Double dis = Double.valueOf(cc.Price);
			String result = String.format("%.2f", dis);

			holder.price.setText(result);

			// Builds the image address by prefixing the item's Pic path with a fixed base address.
			imageLoader.displayImage("http://api.medkit.example" + cc.Pic,
					holder.pic, JdyyApp.options);

			// The listener is rebound on every call, so a recycled row toggles the item now at
			// this position, which the final cc captures.
			holder.select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cc.Select = !cc.Select;
					// Recomputes the select-all state before redrawing, so the header reflects
					// this toggle.
					isAllSelect();
					notifyDataSetChanged();
				}
			});

			if (cc.Select) {
				holder.select.setImageResource(R.drawable.shop_car_select);
			} else {
				holder.select.setImageResource(R.drawable.shop_car_no_select);
			}

			return convertView;
		}

		/**
		 * Counts the selected items. For example, 3 of 3 selected turns the header on, while 2 of
		 * 3 turns it off. context is cast to this activity, so the adapter must be created with
		 * it.
		 */
		private void isAllSelect() {
			int i = 0;
			for (StandKitDetail cc : standingKitDetailss) {
				if (cc.Select) {
					i++;
				}
			}
			if (i == standingKitDetailss.size()) {
				((StandingKitDetailsActivity) context).allImage(true);
				((StandingKitDetailsActivity) context).setAllSelectFlag(true);
			} else {
				((StandingKitDetailsActivity) context).allImage(false);
				((StandingKitDetailsActivity) context).setAllSelectFlag(false);
			}
		}

		/**
		 * Sets every item to the same state and then redraws all rows.
		 */
		public void select(boolean flag) {
			for (StandKitDetail cc : standingKitDetailss) {
				cc.Select = flag;
			}
			notifyDataSetChanged();
		}

		private class ViewHolder {

			TextView name;
			TextView spec;
			TextView price;

			ImageView pic;

			ImageView select;
		}
	}

	@Override
	public void onRefresh(int id) {
		// Fetches the full list again; the result goes through the same branch as the first load,
		// which also ends the refresh.
		standKitModel.getStandKitDetail(StandKitID);
	}

	@Override
	public void onLoadMore(int id) {
	}
}
