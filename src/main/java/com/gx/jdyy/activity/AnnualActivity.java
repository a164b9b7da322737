/*
 * Runs a question-by-question quiz. onCreate binds the views and asks AnnualModel for the question
 * list, and OnMessageResponse takes that list and shows question 0. onClick checks the tapped
 * option's IsTrue flag: a wrong pick marks the row and shows a toast, and a right pick schedules
 * ToNext one second later. ToNext moves the shared index i, resets the option rows, and either
 * fills in the next question or swaps to the commit area once i passes the last question. Tapping
 * commit sends the answer request for the last question's PrizeId and opens AnnualResultActivity.
 */
package com.gx.jdyy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gx.jdyy.R;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.AnnualModel;
import com.gx.jdyy.protocol.ANNUAL;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnualActivity extends BaseActivity implements BusinessResponse,OnClickListener{
	private SharedPreferences shared;
	private String uid,sid;
	private AnnualModel model;
	private ImageView top_view_back,iv_true1,iv_true2,iv_true3,iv_true4,iv_true5,iv_false1,iv_false2,iv_false3,iv_false4,iv_false5;
	private TextView title,tv_commit,tv1,tv2,tv3,tv4,tv5,selectOne,selectTwo,selectThree,selectFour,selectFive;
	private LinearLayout ll_1,ll_2,ll_3,ll_4,ll_5,ll_isHave,ll_isNo,ll_isCommit,relOne,relTwo,relThree,relFour,relFive;
	//记录试题变量
	private int i=0;
	// True while a ToNext call is already posted for the current question.
	private boolean advancing=false;
	/**
	 * Replaced by the model's list in OnMessageResponse. Options are read by fixed position, so
	 * each question needs at least four AnswerList entries, and five unless AnswerCount is "4".
	 */
	private ArrayList<ANNUAL>Annualist=new ArrayList<ANNUAL>();
	/**
	 * Set only when commit is tapped, from the last question. It is passed both to the model and
	 * as the "prizeId" extra.
	 */
	private String prizeId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_annual);
		shared=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// uid and sid fall back to empty strings when no user info was saved. They are sent
		// unchanged with every model request.
		uid=shared.getString("uid", "");
		sid=shared.getString("sid", "");
		model=new AnnualModel(this);
		// The listener is registered before getAnnul so that the reply is routed to
		// OnMessageResponse.
		model.addResponseListener(this);
		model.getAnnul(uid, sid);
		top_view_back=(ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		title=(TextView) findViewById(R.id.title);
		ll_1=(LinearLayout) findViewById(R.id.ll_1);
		ll_2=(LinearLayout) findViewById(R.id.ll_2);
		ll_3=(LinearLayout) findViewById(R.id.ll_3);
		ll_4=(LinearLayout) findViewById(R.id.ll_4);
		ll_5=(LinearLayout) findViewById(R.id.ll_5);
		tv1=(TextView) findViewById(R.id.tv1);
		// The five circles form a progress strip. The first circle is the current question (white
		// text on yuan2), and the next four show the following numbers in red on yuan3. ToNext
		// repeats this with the numbers shifted by i.
		tv1.setTextColor(Color.WHITE);
		tv1.setText("1");
		ll_1.setBackgroundResource(R.drawable.yuan2);
		tv2=(TextView) findViewById(R.id.tv2);
		tv2.setTextColor(Color.RED);
		tv2.setText("2");
		ll_2.setBackgroundResource(R.drawable.yuan3);
		tv3=(TextView) findViewById(R.id.tv3);
		tv3.setTextColor(Color.RED);
		tv3.setText("3");
		ll_3.setBackgroundResource(R.drawable.yuan3);
		tv4=(TextView) findViewById(R.id.tv4);
		tv4.setTextColor(Color.RED);
		tv4.setText("4");
		ll_4.setBackgroundResource(R.drawable.yuan3);
		tv5=(TextView) findViewById(R.id.tv5);
		tv5.setTextColor(Color.RED);
		tv5.setText("5");
		ll_5.setBackgroundResource(R.drawable.yuan3);
		ll_isHave=(LinearLayout) findViewById(R.id.ll_isHave);
		ll_isNo=(LinearLayout) findViewById(R.id.ll_isNo);
		ll_isCommit=(LinearLayout) findViewById(R.id.ll_isCommit);
		tv_commit=(TextView) findViewById(R.id.tv_commit);
		iv_true1=(ImageView) findViewById(R.id.iv_true1);
		iv_false1=(ImageView) findViewById(R.id.iv_false1);
		iv_true2=(ImageView) findViewById(R.id.iv_true2);
		iv_false2=(ImageView) findViewById(R.id.iv_false2);
		iv_true3=(ImageView) findViewById(R.id.iv_true3);
		iv_false3=(ImageView) findViewById(R.id.iv_false3);
		iv_true4=(ImageView) findViewById(R.id.iv_true4);
		iv_false4=(ImageView) findViewById(R.id.iv_false4);
		iv_true5=(ImageView) findViewById(R.id.iv_true5);
		iv_false5=(ImageView) findViewById(R.id.iv_false5);
		relOne=(LinearLayout) findViewById(R.id.relOne);
		relTwo=(LinearLayout) findViewById(R.id.relTwo);
		relThree=(LinearLayout) findViewById(R.id.relThree);
		relFour=(LinearLayout) findViewById(R.id.relFour);
		relFive=(LinearLayout) findViewById(R.id.relFive);
		selectOne=(TextView) findViewById(R.id.selectOne);
		selectTwo=(TextView) findViewById(R.id.selectTwo);
		selectThree=(TextView) findViewById(R.id.selectThree);
		selectFour=(TextView) findViewById(R.id.selectFour);
		selectFive=(TextView) findViewById(R.id.selectFive);
		// The title also gets this listener, but onClick has no case for its id, so a tap falls to
		// default and does nothing.
		title.setOnClickListener(this);
		relOne.setOnClickListener(this);
		relTwo.setOnClickListener(this);
		relThree.setOnClickListener(this);
		relFour.setOnClickListener(this);
		relFive.setOnClickListener(this);
		tv_commit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Each option case reads the same position in the current question's AnswerList. IsTrue
		// "0" counts as wrong and any other value counts as right. A wrong pick leaves i unchanged
		// so the user can try another row, and its mark stays until ToNext resets the rows.
		switch (v.getId()) {
		case R.id.relOne:
			if(Annualist.get(i).AnswerList.get(0).IsTrue.equals("0")){
				relOne.setBackgroundResource(R.drawable.selectfalse);
				iv_false1.setVisibility(View.VISIBLE);
				Toast.makeText(this, "答错了哦！",Toast.LENGTH_SHORT).show();
				
			}else{
				relOne.setBackgroundResource(R.drawable.selecttrue);
				iv_true1.setVisibility(View.VISIBLE);
				// Without this check, two quick correct taps would post two ToNext calls and
				// advance i twice, skipping a question.
				if (advancing) break;
				advancing=true;
				// The one-second delay keeps the correct mark visible before ToNext clears it.
				// Only the first correct click on a question posts a ToNext call.
				new Handler().postDelayed(new Runnable() {
				    public void run() {
				    	ToNext();;
				    }
				 }, 1000);
			}
			break;
		case R.id.relTwo:
			if(Annualist.get(i).AnswerList.get(1).IsTrue.equals("0")){
				relTwo.setBackgroundResource(R.drawable.selectfalse);
				iv_false2.setVisibility(View.VISIBLE);
				Toast.makeText(this, "答错了哦！",Toast.LENGTH_SHORT).show();
			}else{
				relTwo.setBackgroundResource(R.drawable.selecttrue);
				iv_true2.setVisibility(View.VISIBLE);
				if (advancing) break;
				advancing=true;
				new Handler().postDelayed(new Runnable() {
				    public void run() {
				    	ToNext();;
				    }
				 }, 1000);
			}
			break;
		case R.id.relThree:
			if(Annualist.get(i).AnswerList.get(2).IsTrue.equals("0")){
				relThree.setBackgroundResource(R.drawable.selectfalse);
				iv_false3.setVisibility(View.VISIBLE);
				Toast.makeText(this, "答错了哦！",Toast.LENGTH_SHORT).show();
				
			}else{
				relThree.setBackgroundResource(R.drawable.selecttrue);
				iv_true3.setVisibility(View.VISIBLE);
				if (advancing) break;
				advancing=true;
				new Handler().postDelayed(new Runnable() {
				    public void run() {
				    	ToNext();
				    }
				 }, 1000);
			}
			break;
		case R.id.relFour:
			if(Annualist.get(i).AnswerList.get(3).IsTrue.equals("0")){
				relFour.setBackgroundResource(R.drawable.selectfalse);
				iv_false4.setVisibility(View.VISIBLE);
				Toast.makeText(this, "答错了哦！",Toast.LENGTH_SHORT).show();
				
			}else{
				relFour.setBackgroundResource(R.drawable.selecttrue);
				iv_true4.setVisibility(View.VISIBLE);
				if (advancing) break;
				advancing=true;
				new Handler().postDelayed(new Runnable() {
				    public void run() {
				    	ToNext();
				    }
				 }, 1000);
			}
			break;
		case R.id.relFive:
			// The fifth row is hidden for four-answer questions, so this case is reached only
			// while it is visible and AnswerList has an index 4.
			if(Annualist.get(i).AnswerList.get(4).IsTrue.equals("0")){
				relFive.setBackgroundResource(R.drawable.selectfalse);
				iv_false5.setVisibility(View.VISIBLE);
				Toast.makeText(this, "答错了哦！",Toast.LENGTH_SHORT).show();
				
			}else{
				relFive.setBackgroundResource(R.drawable.selecttrue);
				iv_true5.setVisibility(View.VISIBLE);
				if (advancing) break;
				advancing=true;
				new Handler().postDelayed(new Runnable() {
				    public void run() {
				    	ToNext();
				    }
				 }, 1000);
			}
			break;
		case R.id.tv_commit:
			// By now ToNext has pushed i to Annualist.size(), so i-1 is the last question. For
			// example, with 3 questions i is 3 and entry 2's PrizeId is used.
			prizeId=Annualist.get(i-1).PrizeId;
			// The answer request is fired and the activity finishes without waiting for its reply.
			// The result screen fetches winners itself with the same prizeId.
			model.getAnswer(uid, sid, prizeId);
			Intent it=new Intent(AnnualActivity.this,AnnualResultActivity.class);
			it.putExtra("prizeId", prizeId);
			startActivity(it);
			finish();
			break;
		default:
			break;
		}
	}
	private void ToNext(){
		// i is increased before any view work. Clearing advancing lets the next question accept a
		// correct tap again.
		++i;
		advancing=false;
		// Past the last index, the question area is swapped for the commit area and i stays at
		// size, which the commit handler relies on.
		if (i>Annualist.size()-1) {
			ll_isHave.setVisibility(View.GONE);
			ll_isCommit.setVisibility(View.VISIBLE);
		}else{
			// Clears every mark and background left from the previous question, including the
			// marks on rows answered wrongly.
			iv_true1.setVisibility(View.GONE);
			iv_true2.setVisibility(View.GONE);
			iv_true3.setVisibility(View.GONE);
			iv_true4.setVisibility(View.GONE);
		    iv_true5.setVisibility(View.GONE);
		    iv_false1.setVisibility(View.GONE);
			iv_false2.setVisibility(View.GONE);
			iv_false3.setVisibility(View.GONE);
			iv_false4.setVisibility(View.GONE);
			iv_false5.setVisibility(View.GONE);
			relOne.setBackgroundResource(R.drawable.noselect);
			relTwo.setBackgroundResource(R.drawable.noselect);
			relThree.setBackgroundResource(R.drawable.noselect);
			relFour.setBackgroundResource(R.drawable.noselect);
			relFive.setBackgroundResource(R.drawable.noselect);
			// The strip is relabelled from i+1. For example, at i=2 it reads 3,4,5,6,7, with the
			// current question always in the highlighted first circle.
			tv1.setText(String.valueOf(i+1));
			tv2.setText(String.valueOf(i+2));
			tv3.setText(String.valueOf(i+3));
			tv4.setText(String.valueOf(i+4));
			tv5.setText(String.valueOf(i+5));
			tv1.setTextColor(Color.WHITE);
			tv2.setTextColor(Color.RED);
			tv3.setTextColor(Color.RED);
			tv4.setTextColor(Color.RED);
			tv5.setTextColor(Color.RED);
			ll_1.setBackgroundResource(R.drawable.yuan2);
			ll_2.setBackgroundResource(R.drawable.yuan3);
			ll_3.setBackgroundResource(R.drawable.yuan3);
			ll_4.setBackgroundResource(R.drawable.yuan3);
			ll_5.setBackgroundResource(R.drawable.yuan3);
			// AnswerCount is compared as a string. Exactly "4" hides the fifth row; any other
			// value shows it and reads AnswerList index 4.
			if (Annualist.get(i).AnswerCount.equals("4")) {
				relFive.setVisibility(View.GONE);
				title.setText(Annualist.get(i).QuestionContent);
				selectOne.setText(Annualist.get(i).AnswerList.get(0).AnswerContent);
				selectTwo.setText(Annualist.get(i).AnswerList.get(1).AnswerContent);
				selectThree.setText(Annualist.get(i).AnswerList.get(2).AnswerContent);
				selectFour.setText(Annualist.get(i).AnswerList.get(3).AnswerContent);
			}else{
				relFive.setVisibility(View.VISIBLE);
				title.setText(Annualist.get(i).QuestionContent);
				selectOne.setText(Annualist.get(i).AnswerList.get(0).AnswerContent);
				selectTwo.setText(Annualist.get(i).AnswerList.get(1).AnswerContent);
				selectThree.setText(Annualist.get(i).AnswerList.get(2).AnswerContent);
				selectFour.setText(Annualist.get(i).AnswerList.get(3).AnswerContent);
				selectFive.setText(Annualist.get(i).AnswerList.get(4).AnswerContent);
			}
		}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the question-list reply is handled. Other URLs and non-success statuses leave the
		// screen as onCreate built it.
		if (url.endsWith("/FirstOpenPage!apiFirstOpenPage.html2")) {
			if (model.responseStatus.success == 1) {
				ll_isHave.setVisibility(View.VISIBLE);
				// The local list now refers to the model's list. At least one question is needed,
				// since index 0 is read right after.
				Annualist=model.Annualist;
				// Fills in question 0 the same way ToNext fills later ones. Since i is still 0,
				// the progress strip set in onCreate already matches.
				if (Annualist.get(0).AnswerCount.equals("4")) {
					relFive.setVisibility(View.GONE);
					title.setText(Annualist.get(0).QuestionContent);
					selectOne.setText(Annualist.get(0).AnswerList.get(0).AnswerContent);
					selectTwo.setText(Annualist.get(0).AnswerList.get(1).AnswerContent);
					selectThree.setText(Annualist.get(0).AnswerList.get(2).AnswerContent);
					selectFour.setText(Annualist.get(0).AnswerList.get(3).AnswerContent);
				}else{
					relFive.setVisibility(View.VISIBLE);
					title.setText(Annualist.get(0).QuestionContent);
					selectOne.setText(Annualist.get(0).AnswerList.get(0).AnswerContent);
					selectTwo.setText(Annualist.get(0).AnswerList.get(1).AnswerContent);
					selectThree.setText(Annualist.get(0).AnswerList.get(2).AnswerContent);
					selectFour.setText(Annualist.get(0).AnswerList.get(3).AnswerContent);
					selectFive.setText(Annualist.get(0).AnswerList.get(4).AnswerContent);
				}
			}
		}
	}

}
