/*
 * Shows the current prize and a countdown to its start, then opens the quiz. onCreate requests the
 * prize data. OnMessageResponse parses StartTime, splits the remaining milliseconds into days,
 * hours, minutes and seconds, starts a one-second Timer, and shows either the started panel
 * ll_first or the waiting panel ll_null. Each tick decrements those shared fields on the UI
 * thread. Once days drops below zero, it cancels the timer and swaps to ll_first, whose tap
 * launches AnnualActivity.
 */
package com.gx.jdyy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.AnnualModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnualFirstActivity extends BaseActivity implements BusinessResponse{
	private SharedPreferences shared;
	private String uid,sid,PrizeName,
	StartTime;
	private AnnualModel model;
	private ImageView top_view_back;
	private LinearLayout ll_first,ll_null,ll_null_null;
	private TextView tv_first_prize,tv_first_time,tv_prize,tv_time,tv__null_prize,tv_null_time;
	private int recLen;
	private Timer timer = new Timer();
	/**
	 * Countdown state is set once by OnMessageResponse, then changed only by the tick on the UI
	 * thread.
	 */
	private long days,hours,minutes,seconds,time;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN ,
				WindowManager.LayoutParams.FLAG_FULLSCREEN  );
		setContentView(R.layout.annual_first);
		
		shared=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		uid=shared.getString("uid", "");
		sid=shared.getString("sid", "");
		model=new AnnualModel(this);
		model.addResponseListener(this);
		model.getAnnul(uid, sid);
		ll_first=(LinearLayout) findViewById(R.id.ll_first);
		ll_null=(LinearLayout) findViewById(R.id.ll_null);
		ll_null_null=(LinearLayout) findViewById(R.id.ll_null_null);
		tv_first_prize=(TextView)findViewById(R.id.tv_first_prize);
		tv_first_time=(TextView)findViewById(R.id.tv_first_time);
		tv_prize=(TextView)findViewById(R.id.tv_prize);
		tv_time=(TextView)findViewById(R.id.tv_time);
		// tv_prize and tv_time are reassigned here, so from now on they refer to the null-prize
		// views, and the tick writes into those.
		tv_prize=(TextView)findViewById(R.id.tv_null_prize);
		tv_time=(TextView)findViewById(R.id.tv_null_time);
		ll_first.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(AnnualFirstActivity.this,AnnualActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			// Timer runs its task on a background thread, so view updates are posted to the UI
			// thread.
			runOnUiThread(new Runnable() {      // UI thread
				@Override
				public void run() {
					// Counts down with borrowing. For example, 0d 0h 1m 0s becomes 0d 0h 0m 59s,
					// and 0d 0h 0m 0s borrows through every field to days -1.
					--seconds; 
					if (seconds<0) {
						--minutes;
						seconds=59;
						if (minutes<0) {
							minutes=59;
							--hours;
							if (hours<0) {
								hours=23;
								--days;
							}
						}
					}
					tv_time.setText("距离开始还有："+days+"天"+hours+"小时"+minutes+"分钟"+seconds+"秒");
					tv_prize.setText("当前为："+PrizeName);
					// days below zero means the start time has passed. If the start was already in
					// the past, every field begins at zero or below, so the first tick borrows all
					// the way down to this branch.
					if (days<0) {
						timer.cancel();
						ll_first.setVisibility(View.VISIBLE);
						ll_null.setVisibility(View.GONE);
						tv_first_time.setText("答题已经开始，请迅速答题");
					}
				}
			});
		}
	};
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/FirstOpenPage!apiFirstOpenPage.html2")) {
			if (model.responseStatus.success == 1) {
				PrizeName=model.prize.PrizeName;
				StartTime=model.prize.StartTime;
				// An empty start time shows ll_null_null. Parsing it then throws ParseException,
				// which is caught, so time keeps its earlier value.
				if (StartTime.equals("")) {
					ll_null_null.setVisibility(View.VISIBLE);
				}
				tv_first_prize.setText("当前为："+PrizeName);
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					long startTime=sf.parse(StartTime).getTime();
					Date date=new Date(); //获取当前系统时间  
					long endtime=date.getTime();
					// time is start minus now in milliseconds. For example, 90061000 ms gives 1
					// day, 1 hour, 1 minute and 1 second. Java's % keeps the sign, so a past start
					// gives parts that are zero or negative.
					time=startTime-endtime;
					days=time/ (1000 * 60 * 60 * 24);
					hours=time%(1000*60*60*24)/(1000*60*60);
					minutes=time % (1000 * 60 * 60) / (1000 * 60);
					seconds=time % (1000 * 60) / 1000;
		        } catch (ParseException e) {
                    e.printStackTrace();
		        }
				// countdown tick once per second, from the start time that the server gave
				timer.schedule(task, 1000, 1000);
				// Only the first panel is chosen here. The later switch from ll_null to ll_first
				// is left to the tick.
				if (time<0) {
					ll_first.setVisibility(View.VISIBLE);
				}else{
					ll_null.setVisibility(View.VISIBLE);
				}

			}
		}
	}

}
