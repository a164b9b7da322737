/*
 * Runs a points lottery on a ring of eight image tiles around a central start tile. onCreate wires
 * the views and asks IntegralLotteryModel for the lottery setup, and OnMessageResponse copies the
 * gifts, odds, price and point balance into fields and loads each gift picture onto its tile.
 * Tapping the centre tile opens a confirm dialog; on yes a weighted random gift is chosen and sent
 * to the server as an award record. Only after the server accepts it does startRunning launch the
 * Handler-driven highlight loop, which stops on the chosen tile and shows a result dialog chosen
 * by the gift's Class. isRunning is shared by all these steps so that only one draw is in flight
 * at a time.
 */
package com.gx.jdyy.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.IntegralLotteryModel;
import com.gx.jdyy.protocol.LotteryGift;
import com.gx.jdyy.view.MyConfirmDialog;
import com.gx.jdyy.view.MyConfirmDialog.IMyConfirmDialogNo;
import com.gx.jdyy.view.MyConfirmDialog.IMyConfirmDialogYes;
import com.gx.jdyy.view.MySuperDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：积分抽奖
 */
public class IntegralLotteryActivity extends BaseActivity implements
		BusinessResponse {

	private ImageView top_view_back;

	private LayoutInflater inflater;

	private ImageView right_menu;

	private TextView home_page;

	private SharedPreferences shared;

	private Editor editor;

	private IntegralLotteryModel ilModel;

	private TextView integralTextView;

	/**
	 * Ring index (0-7) the next spin starts from; the runnable leaves it one past the last
	 * highlighted tile.
	 */
	private int current = 0; // 起始的转盘位置

	/**
	 * Gift key (1-8) of the chosen prize, which maps to ring index lastPosition - 1.
	 */
	private int lastPosition = 0; // 最终位置
	private ImageView lottery1;
	private ImageView lottery2;
	private ImageView lottery3;
	private ImageView lottery4;
	private ImageView lottery5;
	private ImageView lottery6;
	private ImageView lottery7;
	private ImageView lottery8;
	private ImageView lottery9;

	/**
	 * Tiles in clockwise ring order (top row, right column, bottom row reversed, left column);
	 * lottery5, the centre, is left out and acts as the start button.
	 */
	private ArrayList<ImageView> list;

	private View main;

	private Handler handler;

	private Runnable runnable;

	/**
	 * Picked uniformly, so three laps comes up twice as often as two or four.
	 */
	private int[] laps = { 2, 3, 4, 3 }; // 随机圈数

	/**
	 * i counts the steps taken and sets the delay; j is the ring index to highlight next.
	 */
	private int i, j;
	private int lap = 0;
	/**
	 * Total number of steps the current spin must take before it stops.
	 */
	private int run;
	/**
	 * Set before the award request goes out and cleared when the spin ends or the request is
	 * refused, so taps on the centre tile are ignored in between.
	 */
	private boolean isRunning = false;

	private TextView get_gift_page;

	private ImageLoader imageLoader;

	/**
	 * Gift key (1-8) to LotteryGift, filled from the model once the setup loads.
	 */
	public Map<Integer, Object> giftMap;

	/**
	 * Weights of the prize buckets, walked in order by compare.
	 */
	public List<Integer> proportionList;

	public Integer luckDrawId = 0;

	private Integer total = 0; // Random 随机数的最大值

	/**
	 * Keyed by a weight value from proportionList; each entry's text is a comma-separated list of
	 * gift keys.
	 */
	public Map<Integer, Object> styleMap;

	/**
	 * Point balance last reported by the server; the dialog subtracts the price only for display.
	 */
	public Integer integral = 0;

	/**
	 * Points one draw costs.
	 */
	public Integer size = 0;

	/**
	 * 开始转动
	 */
	public void startRunning() {

		int move = 0;

		// 计算总圈数及附加圈数
		lap = laps[(int) (Math.random() * laps.length)]; // 玩几圈
		// Steps from current to the tile just before lastPosition, wrapping past index 7; e.g.
		// current 6 and lastPosition 2 give 8 - 6 + 2 = 4 steps, highlighting 6, 7, 0, 1, and
		// index 1 is gift key 2.
		if (current > lastPosition) {
			move = (8 - current) + lastPosition; // 增量为共有小格子数 - 起始位置
													// + 结束位置
		} else if (current < lastPosition) {
			move = lastPosition - current; // 增量为结束位置 - 起始位置
		} else {
			move = 0;
		}

		// i 已走步数，用于计算延时
		// j (0-7) 当前高亮位置
		move = 8 * lap + move; // 总共移动格子数:最终位置+圈数

		run = move;

		i = 0;

		j = current;// 开始停留位置

		// The first step runs on the next pass of the main loop, so isRunning is already true when
		// it runs.
		handler.post(runnable);

		isRunning = true;
	}

	/**
	 * 随机数与比例区间对比
	 * 
	 * @param number
	 * @return
	 */
	public Integer compare(int number) {

		int addOneByOne = 0;
		String[] str = null;
		int x = 0;

		// Walks a running total of the weights and takes the first bucket whose total reaches
		// number; e.g. weights 10, 30, 60 with number 25 give totals 10 and then 40, so the bucket
		// of weight 30 is used. Because number can be 0, the first bucket also catches it.
		for (int i = 0; i < proportionList.size(); i++) {

			addOneByOne = addOneByOne + proportionList.get(i);

			if (number <= addOneByOne) {

				str = styleMap.get(proportionList.get(i)).toString().split(",");
				// Within the bucket every listed gift key is equally likely.
				x = (int) (Math.random() * str.length); // 计算出奖品Id的数组下标
				break;

			}

		}

		return Integer.parseInt(str[x]);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_lottery);

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		main = findViewById(R.id.main);

		integralTextView = (TextView) findViewById(R.id.integral);

		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		// Back arrow just closes this screen.
		top_view_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		right_menu = (ImageView) findViewById(R.id.right_menu);

		inflater = getLayoutInflater();

		right_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				final View v = inflater.inflate(
						R.layout.right_menu_integral_lottery, null);

				final PopupWindow window = new PopupWindow(v,
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, true);

				window.setOutsideTouchable(true);

				// A background drawable lets the popup close on outside touches and the back key.
				window.setBackgroundDrawable(new ColorDrawable());

				window.showAsDropDown(right_menu, 0, 20);

				home_page = (TextView) v.findViewById(R.id.home_page);
				home_page.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {

						// finish() only schedules the close, so the preference write and the new
						// activity below still run.
						finish();

						shared = getSharedPreferences("userInfo", 0);
						editor = shared.edit();
						// Stores flag "tab_one" in the userInfo preferences before
						// JdyyMainActivity is opened.
						editor.putString("flag", "tab_one");
						editor.commit();

						Intent it = new Intent(IntegralLotteryActivity.this,
								JdyyMainActivity.class);
						startActivity(it);

						window.dismiss();

					}
				});

				get_gift_page = (TextView) v.findViewById(R.id.get_gift_page);
				get_gift_page.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {

						Intent it = new Intent(IntegralLotteryActivity.this,
								AwardCenterActivity.class);
						startActivity(it);
						window.dismiss();

					}
				});

			}
		});

		ilModel = new IntegralLotteryModel(this);
		ilModel.addResponseListener(this);
		ilModel.getIntegralLottery(); // 页面初始化+数据加载

		lottery1 = (ImageView) findViewById(R.id.lottery1);
		lottery2 = (ImageView) findViewById(R.id.lottery2);
		lottery3 = (ImageView) findViewById(R.id.lottery3);
		lottery4 = (ImageView) findViewById(R.id.lottery4);
		lottery5 = (ImageView) findViewById(R.id.lottery5);
		lottery6 = (ImageView) findViewById(R.id.lottery6);
		lottery7 = (ImageView) findViewById(R.id.lottery7);
		lottery8 = (ImageView) findViewById(R.id.lottery8);
		lottery9 = (ImageView) findViewById(R.id.lottery9);

		list = new ArrayList<ImageView>();
		list.add(lottery1); // 0
		list.add(lottery2); // 1
		list.add(lottery3); // 2
		list.add(lottery6); // 3
		list.add(lottery9); // 4
		list.add(lottery8); // 5
		list.add(lottery7); // 6
		list.add(lottery4); // 7

		// Created in onCreate on the UI thread, so the posted runnable touches the views on that
		// thread; handleMessage adds nothing.
		handler = new Handler() {

			public void handleMessage(Message what) {
				super.handleMessage(what);
			}
		};

		runnable = new Runnable() {

			@Override
			public void run() {

				// 取消上一个位置的高亮，高亮当前位置
				if (j == 0) {
					list.get(7).setAlpha(.5f);
					list.get(0).setAlpha(2f);
				} else {

					list.get(j - 1).setAlpha(.5f);
					list.get(j).setAlpha(2f);

				}

				// Setting -1 lets the increment below bring j back to 0.
				if (j == 7) {
					j = -1; // 重新开始循环
				}

				i++;
				j++;
				current = j;

				// The wait grows 10 ms per step (20, 30, 40 ms ...), so the spin slows as it goes;
				// the next step is posted before the stop test, which is why removeCallbacks below
				// is needed to cancel it.
				handler.postDelayed(runnable, i * 10 + 10);// 每步延时递增10ms

				if (i >= run) {

					isRunning = false;
					handler.removeCallbacks(runnable);

					// j has already moved past the last lit tile, which by startRunning's step
					// count is the tile for gift key lastPosition.
					final LotteryGift lg = (LotteryGift) giftMap.get(lastPosition);

					LayoutInflater layoutInflater = LayoutInflater
							.from(IntegralLotteryActivity.this);
					View view = layoutInflater.inflate(R.layout.award_tip, null);

					ImageView giftImageView = (ImageView) view
							.findViewById(R.id.giftImage);
					TextView tipTextView = (TextView) view.findViewById(R.id.tip);

					final MySuperDialog msd = new MySuperDialog(
							IntegralLotteryActivity.this);
					msd.setTitle("获奖提示");
					msd.SetContentView(view);
					msd.setYesText("确定");
					msd.setCancelText("现在就去");

					msd.setOnYesListener(new OnClickListener() {

						@Override
						public void onClick(View view) {
							msd.dismiss();
						}
					});

					msd.setOnCancelListener(new OnClickListener() {

						@Override
						public void onClick(View view) {
							msd.dismiss();
						}
					});

					// Class 0 (no prize) and Class 4 keep only the confirm button; Class 3 and
					// every other class also get a second button that opens another screen.
					if (lg.Class == 0) { // 未中奖

						msd.setCancelButtonEnable(false);

						imageLoader.displayImage("http://api.shop.example" + lg.Pic,
								giftImageView, JdyyApp.options);

						tipTextView.setText("谢谢参与");

					} else if (((LotteryGift) giftMap.get(lastPosition)).Class == 4) {

						msd.setCancelButtonEnable(false);

						imageLoader.displayImage("http://api.shop.example" + lg.Pic,
								giftImageView, JdyyApp.options);

						tipTextView.setText("恭喜您获得" + lg.Name);

					} else if (((LotteryGift) giftMap.get(lastPosition)).Class == 3) { // 已入账，可去分享页

						msd.setCancelText("去看看");

						imageLoader.displayImage("http://api.shop.example" + lg.Pic,
								giftImageView, JdyyApp.options);

						tipTextView.setText("恭喜您获得" + lg.Name
								+ "，已添加到您个人账户中。");

						msd.setOnCancelListener(new OnClickListener() {

							@Override
							public void onClick(View view) {
								msd.dismiss();

								Intent it = new Intent(
										IntegralLotteryActivity.this,
										BonusShareActivity.class);
								startActivity(it);

							}
						});

					} else {

						imageLoader.displayImage("http://api.shop.example" + lg.Pic,
								giftImageView, JdyyApp.options);

						tipTextView.setText("恭喜您获得" + lg.Name + "，请及时到领奖"
								+ "中心领取，并填相关信息。");

						msd.setOnCancelListener(new OnClickListener() {

							@Override
							public void onClick(View view) {
								msd.dismiss();

								Intent it = new Intent(
										IntegralLotteryActivity.this,
										AwardCenterActivity.class);
								startActivity(it);
							}
						});
					}

					// Showing a dialog on a finishing activity would fail because its window is
					// gone.
					if (!IntegralLotteryActivity.this.isFinishing()) {
						msd.show();
					}

					// The balance now shown is the one the award response stored.
					integralTextView.setText("我的积分:" + integral);

				}

			}

		};

		lottery5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				if (!isRunning) {

					final MyConfirmDialog mcd = new MyConfirmDialog(
							IntegralLotteryActivity.this);
					mcd.setTitle("提示");
					mcd.setMessage("抽奖一次将消耗 " + size + " 积分");
					mcd.setOnYesListener("确定",
							new IMyConfirmDialogYes() {

								@Override
								public void yes() {

									// Guards a second yes tap once a request is already pending.
									if (isRunning) {
										return;
									}

									if ((integral - size) >= 0) { // 积分满足抽奖条件

										// Shows the lowered balance at once without changing
										// integral, so a refused request can restore the old
										// figure.
										integralTextView.setText("我的积分:"
												+ (integral - size));

										Random random = new Random();

										// Gives 0 to total inclusive, the range compare walks.
										int x = random.nextInt(total + 1);

										lastPosition = compare(x); // 返回中奖位置

										LotteryGift lg = (LotteryGift) giftMap
												.get(lastPosition);

										// Set before the request so the spin, started only from
										// the award response, can't be triggered twice.
										isRunning = true;

										ilModel.addAwardRecord(luckDrawId,
												lg.LotterGiftId, lg.Name);

									} else {
										Toast.makeText(
												IntegralLotteryActivity.this,
												"不好意思，您的积分不够", 0).show();
									}

								}
							});
					mcd.setOnNoListener("取消",
							new IMyConfirmDialogNo() {

								@Override
								public void no() {
									mcd.dismiss();
								}
							});

					mcd.show();

				}

			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		// Setup response: fills the fields the draw depends on, or hides the board when no lottery
		// is active.
		if (url.endsWith("/GetIntegralLottery!apiGetIntegralLottery.html2")) {

			if (ilModel.responseStatus.success == 1) {

				main.setVisibility(View.VISIBLE);

				giftMap = ilModel.giftMap;
				styleMap = ilModel.styleMap;
				proportionList = ilModel.proportionList;
				luckDrawId = ilModel.luckDrawId;
				total = ilModel.total;
				integral = ilModel.integral;
				size = ilModel.size;

				integralTextView.setText("我的积分:" + integral);

				// Gift key i + 1 goes on ring index i, the same mapping the spin uses to stop on
				// lastPosition.
				for (int i = 0; i < giftMap.size(); i++) {

					imageLoader.displayImage("http://api.shop.example"
							+ ((LotteryGift) giftMap.get(i + 1)).Pic, list.get(i),
							JdyyApp.options);

				}

			} else {
				main.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "当前没有抽奖活动", 0).show();
			}

		}

		// Award response: only a success starts the spin, so the animation always follows a
		// recorded draw.
		if (url.endsWith("/AddAwardRecord!apiAddAwardRecord.html2")) {

			if (ilModel.responseStatus.success == 1) {

				// The server's balance replaces the local one, already lowered by the cost.
				integral = ilModel.integral;

				startRunning();

			} else { // refused (e.g. 积分不足): the points were not spent
				isRunning = false;
				integralTextView.setText("我的积分:" + integral);
				Toast.makeText(this, ilModel.responseStatus.error_desc, Toast.LENGTH_SHORT).show();
			}

		}

	}

}
