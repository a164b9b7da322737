/*
 * Collects one medication reminder (item, dose, unit, cycle, note and a list of daily times) and
 * submits it through RemindModel, adding a new one or modifying an existing one depending on
 * whether an "Id" extra was passed. Cycle, unit and time are picked in bottom popups built on
 * wheel pickers. The working Remind object is shared by every handler: times are added, replaced
 * or removed in remind.remindTimes, and addTime redraws the grid from that list. When the model
 * reports success, OnMessageResponse writes the remind and its times to the local database in one
 * transaction and closes the screen.
 */
package com.gx.jdyy.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.gx.jdyy.R;
import com.gx.jdyy.external.ActiveAndroid;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.external.Delete;
import com.gx.jdyy.external.Select;
import com.gx.jdyy.external.wheel.TextWheelMain;
import com.gx.jdyy.external.wheel.TimeWheelMain;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.RemindModel;
import com.gx.jdyy.protocol.Remind;
import com.gx.jdyy.protocol.RemindTime;
import com.gx.jdyy.protocol.SESSION;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增服药提醒
 */
public class RemindAddActivity extends BaseActivity implements
		BusinessResponse {

	/**
	 * Sends add/modify requests; its replies come back to OnMessageResponse because this activity
	 * registers as its listener.
	 */
	private RemindModel remindModel;

	private GridLayout timeLayout;
	private EditText et_mate;
	private EditText et_dose;
	private EditText et_note;
	private TextView btn_save;
	private ImageView top_view_back;

	private TextView tv_cycle;

	private TextView tv_unit;

	/**
	 * Local database id of the remind being edited; null means a new remind is being created.
	 */
	private String id;

	private Calendar calendar;

	/**
	 * Working copy edited by the form and time popups and saved once the server reply succeeds.
	 */
	private Remind remind;
	/**
	 * Popup opened most recently by selectTime; its ok, cancel and clear handlers dismiss whatever
	 * this field points to.
	 */
	PopupWindow popupWindow;
	/**
	 * Delete button in the time popup; only made visible when an existing time is being edited.
	 */
	TextView clear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind_add);

		et_mate = (EditText) findViewById(R.id.medication_mate);
		et_dose = (EditText) findViewById(R.id.dose);
		et_note = (EditText) findViewById(R.id.note);
		btn_save = (TextView) findViewById(R.id.btn_save);
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		tv_cycle = (TextView) findViewById(R.id.tv_cycle);

		tv_cycle.setOnClickListener(new OnClickListener() {

			// The listener's own popup field hides the activity field, so closing the cycle picker
			// does not touch the time popup.
			PopupWindow popupWindow;

			public void onClick(View v) {
				View remind_cycle = LayoutInflater.from(RemindAddActivity.this)
						.inflate(R.layout.remind_spinner, null);
				final TextWheelMain wheelMain = new TextWheelMain(remind_cycle,
						RemindAddActivity.this);
				wheelMain.setVisibleItems(5);
				wheelMain.setIsCyclic(false);
				((TextView) remind_cycle.findViewById(R.id.title))
						.setText("服药周期");

				final String[] cycle = new String[] { "每天", "每周", "每月" };
				// An empty field gets the first option so a value is shown even if the picker is
				// cancelled.
				if (tv_cycle.getText().length() == 0)
					tv_cycle.setText(cycle[0]);
				wheelMain.initTextPicker(cycle);
				// The wheel always opens on the first option, not on the value already shown.
				wheelMain.setCurrentItem(0);
				remind_cycle.findViewById(R.id.ok).setOnClickListener(
						new OnClickListener() {

							public void onClick(View v) {
								int currentItem = wheelMain.getCurrentItem();

								// The wheel index maps straight into the same array, e.g. index 1
								// gives the weekly option.
								tv_cycle.setText(cycle[currentItem]);

								popupWindow.dismiss();
							}
						});

				remind_cycle.findViewById(R.id.cancel).setOnClickListener(
						new OnClickListener() {

							public void onClick(View v) {
								popupWindow.dismiss();
							}
						});

				popupWindow = new PopupWindow(remind_cycle,
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

				popupWindow.setAnimationStyle(R.style.remind_popwindow_anim_style);
				popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				popupWindow
						.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setBackgroundDrawable(new ColorDrawable(0));
				popupWindow.showAtLocation(remind_cycle, Gravity.BOTTOM, 0, 0);
			}
		});

		findViewById(R.id.add_time).setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				selectTime(null);
			}
		});

		tv_unit = (TextView) findViewById(R.id.tv_unit);

		tv_unit.setOnClickListener(new OnClickListener() {

			// Same pattern as the cycle picker, with its own popup field.
			PopupWindow popupWindow;

			public void onClick(View v) {
				View remind_cycle = LayoutInflater.from(RemindAddActivity.this)
						.inflate(R.layout.remind_spinner, null);
				final TextWheelMain wheelMain = new TextWheelMain(remind_cycle,
						RemindAddActivity.this);
				wheelMain.setVisibleItems(5);
				wheelMain.setIsCyclic(false);
				((TextView) remind_cycle.findViewById(R.id.title))
						.setText("单位");

				final String[] cycle = new String[] { "片", "包", "毫升" };
				if (tv_unit.getText().length() == 0)
					tv_unit.setText(cycle[0]);
				wheelMain.initTextPicker(cycle);
				// As with the cycle picker, the wheel opens on the first unit regardless of the
				// current text.
				wheelMain.setCurrentItem(0);
				remind_cycle.findViewById(R.id.ok).setOnClickListener(
						new OnClickListener() {

							public void onClick(View v) {
								int currentItem = wheelMain.getCurrentItem();

								tv_unit.setText(cycle[currentItem]);

								popupWindow.dismiss();
							}
						});

				remind_cycle.findViewById(R.id.cancel).setOnClickListener(
						new OnClickListener() {

							public void onClick(View v) {
								popupWindow.dismiss();
							}
						});

				popupWindow = new PopupWindow(remind_cycle,
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

				popupWindow.setAnimationStyle(R.style.remind_popwindow_anim_style);
				popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				popupWindow
						.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setBackgroundDrawable(new ColorDrawable(0));
				popupWindow.showAtLocation(remind_cycle, Gravity.BOTTOM, 0, 0);
			}
		});

		id = getIntent().getStringExtra("Id");

		calendar = Calendar.getInstance();

		remindModel = new RemindModel(this);
		remindModel.addResponseListener(this);
		// Editing: load the stored remind and fill the form from it.
		if (id != null) {
			remind = new Select().from(Remind.class).where("Id=?", id)
					.executeSingle();

			remind.getTimes();

			et_mate.setText(remind.medicationMate);
			et_dose.setText(remind.dose);
			tv_cycle.setText(remind.period);
			tv_unit.setText(remind.unit);
			et_note.setText(remind.note);

			// addTime reads remind.remindTimes, so the stored times must be in place before it
			// redraws the grid.
			addTime();
		} else {
			remind = new Remind();
			// A new remind starts with an empty list so the time popups and the size check on save
			// can use it.
			remind.remindTimes = new ArrayList<RemindTime>();
		}

		btn_save.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				String meta = et_mate.getText().toString();
				String dose = et_dose.getText().toString();
				String unit = tv_unit.getText().toString();
				String period = tv_cycle.getText().toString();
				String note = et_note.getText().toString();

				// Checks run in order item, times, dose; only the first failure is reported.
				// Trimming means an all-space entry counts as empty.
				if (meta.trim().equals("") || meta.length() == 0) {
					Toast.makeText(RemindAddActivity.this.getApplicationContext(),
							"请输入服药事项", Toast.LENGTH_SHORT).show();
				} else if (remind.remindTimes.size() == 0) {
					Toast.makeText(RemindAddActivity.this.getApplicationContext(),
							"请增加提醒时间", Toast.LENGTH_SHORT).show();
				} else if (dose.trim().equals("") || dose.length() == 0) {
					Toast.makeText(RemindAddActivity.this.getApplicationContext(),
							"请输入服药剂量", Toast.LENGTH_SHORT).show();
				} else {
					remind.medicationMate = meta;
					remind.dose = dose;
					remind.unit = unit;
					remind.period = period;
					remind.note = note;
					remind.userId = SESSION.getInstance().uid;
					// Status "1" is also set again after the server succeeds; the success toast
					// says the reminder is on by default.
					remind.status = "1";
					// The same id chosen in onCreate decides add or modify; the reply is handled
					// in OnMessageResponse.
					if (RemindAddActivity.this.id != null) {
						remindModel.modifyRemind(remind);
					} else {
						remindModel.addRemind(remind);
					}

				}
			}
		});

	}

	/**
	 * Opens the time picker. A null time means adding a new entry from the current clock; a
	 * non-null time edits that entry and shows the clear button.
	 */
	private void selectTime(final String time) {
		View timepickerview = LayoutInflater.from(RemindAddActivity.this)
				.inflate(R.layout.timepicker, null);
		final TimeWheelMain wheelMain = new TimeWheelMain(timepickerview,
				RemindAddActivity.this);
		wheelMain.setVisibleItems(7);
		((TextView) timepickerview.findViewById(R.id.title)).setText("时间");

		Calendar calendar = Calendar.getInstance();
		int h = calendar.get(Calendar.HOUR_OF_DAY);
		int m = calendar.get(Calendar.MINUTE);
		if (time != null) {
			// Expects "HH:mm" with two-digit fields, e.g. "08:30" gives h=8 and m=30.
			h = Integer.valueOf(time.substring(0, 2));
			m = Integer.valueOf(time.substring(3, 5));

			clear = (TextView) timepickerview.findViewById(R.id.clear);
			clear.setVisibility(View.VISIBLE);
			clear.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					removeTime(time);
					// Redraws the grid after the entry is dropped, then closes the popup.
					addTime();
					popupWindow.dismiss();
				}
			});
		}

		timepickerview.findViewById(R.id.ok).setOnClickListener(
				new OnClickListener() {

					public void onClick(View v) {
						// On edit, the old value is taken out before the new one is added, so
						// changing a time replaces it rather than adding a second entry.
						if (time != null)
							removeTime(time);

						// Each new time carries the remind id as text; the stored link is set
						// again from remind.getId() when saving.
						RemindTime rt = new RemindTime(""
								+ remind.getId(), wheelMain.getTime());
						remind.remindTimes.add(rt);

						addTime();

						popupWindow.dismiss();
					}
				});

		timepickerview.findViewById(R.id.cancel).setOnClickListener(
				new OnClickListener() {

					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});

		wheelMain.initDateTimePicker(h, m);
		popupWindow = new PopupWindow(timepickerview,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		popupWindow.setAnimationStyle(R.style.remind_popwindow_anim_style);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.showAtLocation(timepickerview, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Walks the list by index and removes an entry whose time text equals the given value.
	 */
	private void removeTime(String time) {
		for (int i = 0; i < remind.remindTimes.size(); i++) {
			RemindTime rt = remind.remindTimes.get(i);
			if (rt.time.equals(time))
				remind.remindTimes.remove(i);
		}

	}

	/**
	 * Collapses equal times by passing them through a HashSet and rebuilding the list with new
	 * RemindTime objects; the rebuilt order follows the set's iteration order, not the order of
	 * entry.
	 */
	private void removeRepeat() {
		HashSet<String> hs = new HashSet<String>();
		for (RemindTime rt : remind.remindTimes) {
			hs.add(rt.time);
		}

		remind.remindTimes.clear();

		Iterator<String> itor = hs.iterator();
		while (itor.hasNext()) {
			remind.remindTimes.add(new RemindTime(""
					+ remind.getId(), itor.next()));
		}
	}

	private void addTime() {
		// Duplicates are removed first, so adding a time already present leaves one label.
		removeRepeat();		

		timeLayout = (GridLayout) findViewById(R.id.times);
		// The grid is cleared and rebuilt from scratch on each call, one clickable label per time.
		timeLayout.removeAllViews();

		LayoutInflater inflater = getLayoutInflater();

		for (int i = 0; i < remind.remindTimes.size(); i++) {
			final String time = remind.remindTimes.get(i).time;
			View view = inflater.inflate(R.layout.time_textview, null);
			TextView textView = (TextView) view.findViewById(R.id.textView);
			textView.setText(time);
			textView.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// Tapping a label reopens the picker in edit mode for that time.
					selectTime(time);
				}
			});

			timeLayout.addView(view);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Failure shows a retry toast and keeps the form open with the user's input.
		if (remindModel.responseStatus.success == 1) {
			// 添加入数据库
			ActiveAndroid.beginTransaction();
			// Only the add endpoint returns a new server id; modify keeps the one already on the
			// remind.
			if (url.endsWith("/AddMedicationRemind!apiAddMedicationRemind.html2")) {
				remind.medicationRemindID =remindModel.medicationRemindID ;
			}

			remind.status = "1";
			// The remind is saved first so getId() is available; its stored times are then deleted
			// and rewritten from the current list.
			remind.save();

			//删除原有时间记录
			new Delete().from(RemindTime.class).where(
					"sqliteRemindId = ?", remind.getId())
					.execute();

			try {
				for (RemindTime rt : remind.remindTimes) {
					// Links each time to the saved remind's local id before writing it.
					rt.sqliteRemindId = remind.getId() + "";
					rt.save();
				}
				ActiveAndroid.setTransactionSuccessful();
			} catch (Exception e) {
				// A failure skips setTransactionSuccessful and returns early, so the screen stays
				// open.
				Toast.makeText(getApplicationContext(), "新增失败", Toast.LENGTH_SHORT)
						.show();
				e.printStackTrace();
				return;
			} finally {
				// Runs on success and on failure, so the transaction begun above is always ended.
				ActiveAndroid.endTransaction();
			}

			Toast.makeText(
					RemindAddActivity.this.getApplicationContext(),
					"设置成功，服药提醒已默认开启。",
					Toast.LENGTH_SHORT).show();

			// Tells the calling screen that a remind was saved.
			setResult(RESULT_OK);
			finish();
		} else {
			Toast.makeText(getApplicationContext(), "保存失败，请稍后再试。",
					Toast.LENGTH_SHORT).show();
		}
	}

}
