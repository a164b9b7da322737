/*
 * Shows the signed-in user's medication reminders in a swipe list and keeps a local SQLite copy in
 * step with the server through RemindModel. onCreate fills the list from local rows for SESSION's
 * uid, then asks the server; the answer replaces the local rows with the server's list while
 * carrying over each reminder's local on/off status. A delete goes through a confirm dialog and
 * then the server, and alarms and local rows are removed only after the server reports success.
 * localRemindList is the list that the adapter and the click handlers index by position, so each
 * refresh reassigns it and hands it to the adapter.
 */
package com.gx.jdyy.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gx.jdyy.AlarmReceiver;
import com.gx.jdyy.R;
import com.gx.jdyy.adapter.RemindAdapter;
import com.gx.jdyy.adapter.RemindAdapter.changeRemindStatusLinstner;
import com.gx.jdyy.adapter.RemindAdapter.delRemindLinstner;
import com.gx.jdyy.external.ActiveAndroid;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.external.Delete;
import com.gx.jdyy.external.Select;
import com.gx.jdyy.external.swipelistview.BaseSwipeListViewListener;
import com.gx.jdyy.external.swipelistview.SwipeListView;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.RemindModel;
import com.gx.jdyy.protocol.Remind;
import com.gx.jdyy.protocol.RemindTime;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.view.MyConfirmDialog;
import com.gx.jdyy.view.MyConfirmDialog.IMyConfirmDialogNo;
import com.gx.jdyy.view.MyConfirmDialog.IMyConfirmDialogYes;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服药提醒
 */
public class RemindActivity extends BaseActivity implements delRemindLinstner, BusinessResponse, changeRemindStatusLinstner {

    /**
     * Request code for RemindAddActivity, used both for adding and for editing a tapped reminder;
     * onActivityResult checks it.
     */
    public static final Integer TO_REMIND_DETAIL = 102;
    private ImageView top_view_back, remind_add;
    private SwipeListView remind_list;
    private RemindModel remindModel;
    /**
     * Screen width in pixels, public and static so it can be read without an instance; set in
     * onCreate.
     */
    public static int deviceWidth;
    private RemindAdapter remindAdapter;
    private TextView tipView;
    /**
     * Rows the adapter shows; the click, delete and dismiss handlers index into it by position, so
     * it must be the same list last given to the adapter.
     */
    private List<Remind> localRemindList;

    /**
     * Last list returned by the server; after a sync it becomes localRemindList.
     */
    private List<Remind> remoteRemindList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind);
        tipView = (TextView) findViewById(R.id.tip);
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        remind_add = (ImageView) findViewById(R.id.remind_add);
        remind_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(RemindActivity.this, RemindAddActivity.class);
                startActivityForResult(it, TO_REMIND_DETAIL);
            }
        });

        remindModel = new RemindModel(this);
        remindModel.addResponseListener(this);
        remind_list = (SwipeListView) findViewById(R.id.remind_list);
        // Read once here; reload uses it for the swipe offset.
        deviceWidth = getDeviceWidth();

        remind_list.setSwipeListViewListener(new TestBaseSwipeListViewListener());
        // Local rows are shown first, before the server request at the end of onCreate answers.
        localRemindList = new Select().from(Remind.class)
                .where("userId = ?", SESSION.getInstance().uid).execute();

        remindAdapter = new RemindAdapter(this, localRemindList);
        remindAdapter.setDelRemindLinstner(this);
        remindAdapter.setChangeRemindStatusLinstner(this);
        reload();
        remind_list.setAdapter(remindAdapter);

        remindModel.getReminds();
    }

    /**
     * 获取手机屏幕宽度
     *
     * @return int
     */
    private int getDeviceWidth() {
        return this.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 控制操作按钮的显示大小
     */
    private void reload() {
        // Back views open to three quarters of the screen width; on a 1080-pixel screen, 1080 * 3
        // / 4 = 810 pixels.
        remind_list.setOffsetLeft(deviceWidth * 3 / 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from RemindAddActivity triggers a refresh; the returned Intent is not
        // read, and the list is rebuilt by querying SQLite again for this user.
        if (requestCode == TO_REMIND_DETAIL && resultCode == RESULT_OK) {
            if (localRemindList != null) {
                localRemindList.clear();
            }
            localRemindList = new Select().from(Remind.class)
                    .where("userId = ?", SESSION.getInstance().uid).execute();
            // The empty-list tip is hidden on any successful return, even if the new query is
            // empty.
            tipView.setVisibility(View.GONE);
            if (remindAdapter == null) {
                remindAdapter = new RemindAdapter(this, localRemindList);
                remindAdapter.setDelRemindLinstner(this);
                reload();
                remind_list.setAdapter(remindAdapter);
            } else {
                remindAdapter.notifyDataSetChanged(localRemindList);

            }

        }
    }

    @Override
    public void delete(final Integer position) {
        final MyConfirmDialog mcd = new MyConfirmDialog(RemindActivity.this);
        mcd.setTitle("温馨提示");
        mcd.setMessage("删除后将不再提示。您确定要删除吗？");
        mcd.setOnNoListener("取消", new IMyConfirmDialogNo() {
            @Override
            public void no() {
                mcd.dismiss();
            }
        });
        mcd.setOnYesListener("确定", new IMyConfirmDialogYes() {
            @Override
            public void yes() {

                Remind remind = localRemindList.get(position);
                remindModel.deleteRemind(remind);
            }
        });
        mcd.show();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Delete response: the reminder to remove locally is the one the model holds in
        // backRemind.
        if (url.endsWith("/DelMedicationRemindByID!apiDelMedicationRemindByID.html2")) {
            if (remindModel.responseStatus.success == 1) {
                Remind remind = remindModel.backRemind;
                // Only reminders with status "1" have alarms to cancel. The request code is the
                // time's SQLite id. cancel only finds the alarm if it was set with the same
                // request code and an equal AlarmReceiver intent.
                if (remind.status.equals("1")) {
                    for (RemindTime rt : remind.remindTimes) {
                        Integer requestCode = rt.getId().intValue();
                        Intent intent = new Intent(this, AlarmReceiver.class);
                        PendingIntent ps = PendingIntent.getBroadcast(this,
                                requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
                        AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
                        alarm.cancel(ps);
                    }
                }

                // Times are removed by their sqliteRemindId before the Remind row, then the list
                // is re-queried and handed to the adapter.
                new Delete().from(RemindTime.class)
                        .where("sqliteRemindId = ?", remind.getId()).execute();
                remind.delete();
                localRemindList = new Select().from(Remind.class).where("userId = ?", SESSION.getInstance().uid).execute();
                remindAdapter.notifyDataSetChanged(localRemindList);
            } else {
                // On failure, alarms and local rows stay as they were.
                Toast.makeText(getApplicationContext(), "删除失败，请稍后再试。",
                        Toast.LENGTH_SHORT).show();
            }
        }

        // Sync response: server reminders replace this user's local rows.
        if (url.endsWith("/GetMedicationRemindByUserID!apiGetMedicationRemindByUserID.html2")) {
            if (remindModel.responseStatus.success == 1) {
                remoteRemindList = remindModel.remindList;
                // A successful but empty server list changes nothing locally; the tip is shown
                // only when the request itself reports failure.
                if (remoteRemindList.size() > 0) {
                    tipView.setVisibility(View.GONE);
                    // The status lookup, deletes and saves run in one transaction; if saving
                    // throws, setTransactionSuccessful is skipped and endTransaction ends it
                    // without marking it successful, so its changes are not committed.
                    ActiveAndroid.beginTransaction();
                    // 保留本地已有提醒的开关状态
                    for (Remind remind : remoteRemindList) {
                        // Matches by medicationRemindID; a server reminder with no local match
                        // keeps the status the server sent.
                        Remind r = new Select()
                                .from(Remind.class)
                                .where(" medicationRemindID = ?",
                                        remind.medicationRemindID)
                                .executeSingle();
                        if (r != null) {
                            remind.status = r.status;
                        }
                    }
                    // Alarms of each local reminder with status "1" are cancelled first, with the
                    // same request-code scheme as the delete path, because its RemindTime rows,
                    // whose ids are those codes, are deleted next.
                    if (localRemindList != null && localRemindList.size() > 0) {
                        for (Remind remind : localRemindList) {
                            if (remind.status.equals("1")) {
                                for (RemindTime rt : remind.remindTimes) {
                                    Integer requestCode = rt.getId().intValue();
                                    Intent intent = new Intent(this,
                                            AlarmReceiver.class);
                                    PendingIntent ps = PendingIntent.getBroadcast(
                                            this, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
                                    AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
                                    alarm.cancel(ps);
                                }
                            }
                            new Delete().from(RemindTime.class)
                                    .where("sqliteRemindId = ?", remind.getId()).execute();

                        }
                        // All of this user's Remind rows go in one statement after their times are
                        // gone.
                        new Delete().from(Remind.class).where("userId = ?",
                                SESSION.getInstance().uid).execute();
                    }
                    try {
                        // Each Remind is saved before its times so getId() returns the new row id;
                        // a Remind saved as row 7 gives each of its times sqliteRemindId "7".
                        for (Remind remind : remoteRemindList) {
                            remind.save();
                            for (RemindTime remindTime : remind.remindTimes) {
                                remindTime.sqliteRemindId = "" + remind.getId();
                                remindTime.save();
                            }
                        }
                        ActiveAndroid.setTransactionSuccessful();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(),
                                "将服务器服药提醒数据同步到本地数据库失败", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    } finally {
                        ActiveAndroid.endTransaction();
                    }
                    if (localRemindList != null) {
                        localRemindList.clear();
                    }
                    // The server list becomes the adapter's list, so positions from now on refer
                    // to it.
                    localRemindList = remoteRemindList;
                    remindAdapter.notifyDataSetChanged(remoteRemindList);

                    return;
                }
            } else {
                tipView.setText("您还没有服药提醒，赶快添加一个吧。");
                tipView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Swipe list callbacks: a front tap closes any opened rows first and opens the reminder for
     * editing only when none are open.
     */
    class TestBaseSwipeListViewListener extends BaseSwipeListViewListener {
        @Override
        public void onClickFrontView(int position) {
            super.onClickFrontView(position);
            if (remind_list.getCountOpened() > 0) {
                remind_list.closeOpenedItems();
            } else {
                Intent intent = new Intent();
                intent.setClass(RemindActivity.this, RemindAddActivity.class);
                // Passes the tapped reminder's SQLite row id, as a string, under the extra key
                // "Id".
                intent.putExtra("Id", localRemindList.get(position).getId().toString());
                startActivityForResult(intent, TO_REMIND_DETAIL);
            }
        }

        @Override
        public void onClickBackView(int position) {
            super.onClickBackView(position);
        }

        @Override
        public void onDismiss(int[] reverseSortedPositions) {
            // Positions arrive sorted from high to low, so each removal leaves the lower indexes
            // still to be removed in place; [4, 1] removes index 4 and then 1. Only the in-memory
            // list changes here.
            for (int position : reverseSortedPositions) {
                localRemindList.remove(position);
            }
            remindAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void change(String MedicationRemindID, String status) {
        // Forwards the adapter's on/off toggle to the model with the reminder's server id and the
        // new status.
        remindModel.changeRemindStatus(MedicationRemindID, status);
    }
}
