/*
 * Drives the order checkout screen: it asks SettlementModel for the settlement list, shows the
 * goods, the delivery address and the fees, works out the amount to pay, and submits the order.
 * Server replies come back through OnMessageResponse, which builds the list adapter, records each
 * store's shipping mode in listModel.shiplist, and then calls setPostage and setPrice. Picking an
 * address or a red bag returns through onActivityResult. After an address is picked, a background
 * thread looks up the business-area id and posts to the handler, which recomputes postage and
 * price. The postage, sendFee, discountPrice, redBag, addressFlag and redFlag fields are shared by
 * these paths, so setPostage must run before setPrice whenever the address changes.
 */
package com.gx.jdyy.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.mobstat.StatService;
import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.adapter.SettlementAdapter;
import com.gx.jdyy.bean.Location;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.external.Select;
import com.gx.jdyy.external.widget.MyAlertDialog;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.SettlementModel;
import com.gx.jdyy.protocol.ADDRESS;
import com.gx.jdyy.protocol.AGE_SERVICE;
import com.gx.jdyy.protocol.LADDER_PRICE_SETTLEMENT;
import com.gx.jdyy.protocol.SHIPPING;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.util.HttpUtil;
import com.gx.jdyy.util.UpdateManager;
import com.gx.jdyy.view.TagsListView;
import com.gx.jdyy.view.ToastView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for model responses via OnMessageResponse and serves as the single click listener for
 * the delivery-time, payment and invoice option images.
 */
public class SettleMentActivity extends BaseActivity implements
		BusinessResponse, View.OnClickListener {

	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	/**
	 * Goods ids from the "select" extra, used only when flag is 1; passed unchanged to
	 * getSettlement and commitOrder.
	 */
	private ArrayList<String> selectItem = new ArrayList<String>();
	private TagsListView select_list;// 要结算的商品列表
	private LayoutInflater inflater;
	private TextView money;// 显示总价格
	private TextView display_money;// 优惠价
	private TextView tv_money;// 实付
	private LinearLayout address_null;// 收货地址为空时显示的布局
	private LinearLayout address_have;// 收货地址不为空时显示的布局
	private ToggleButton toggle;// toggle按钮
	/**
	 * Set id from the "setId" extra, used when flag is not 1.
	 */
	private String setId = "";
	private EditText et_Comment;
	private TextView InvoiceComment;// 发票类别
	private Button btn_commit;// 提交订单按钮
	private TextView tv_name;// 收货地址联系人
	private TextView tv_phone;// 联系电话
	private TextView tv_address;// 收货地址
	private EditText pro_content;// 买家留言
	private ImageView right_menu;
	private TextView home_page;
	private TextView category;
	private SettlementAdapter settleAdapter;
	private PopupWindow popupWindow;
	private View pwView;
	/**
	 * Delivery-time code "1" to "4", one per time image in onClick; sent as the Delivery field.
	 */
	private String delivery = "1";//配送时间
	/**
	 * Payment code "1" to "3"; the default "3" matches the cashDelivery image; also forwarded to
	 * ToPaidActivity.
	 */
	private String pay = "3";//支付方式
	private String invoiceType = "1";//发票抬头：1个人2单位
	/**
	 * Toggled by onClick: "1" keeps the invoice detail section hidden, "0" shows it; sent as
	 * hasInvoiceFlag.
	 */
	private String hasInvoiceFlag = "1";//是否要发票
	private FrameLayout changInvoiceType;//发票类型
	private LinearLayout llreceipt;//显示发票内容以及名称
	private ImageView all_time, work_time, holiday_time, other_time;//配送时间点击图片
	private ImageView hasInvoice;//是否要发票
	private ImageView alipay, wechat, cashDelivery;//支付方式图片
	private SettlementModel listModel;//页面数据类
	private EditText InvoiceName;//发票名称
	private EditText DiscountCode;//折扣码
	private ImageView person, company;//单位/个人发票类型
	private Handler handler;
	/**
	 * Filled from the chosen address in onActivityResult and read by the lookup thread and the
	 * handler.
	 */
	private String province, city, county,x,y;
	private ImageView top_view_back;
	private LinearLayout changeAddress;//更改收货地址
	/**
	 * 1 means settling selected goods (selectItem), any other value means settling a set (setId);
	 * it switches the price formulas in setPrice and onActivityResult.
	 */
	private int flag;//标记结算界面来源
	private FrameLayout fl_commit;//提交订单按钮父布局
	private DecimalFormat df;
	public static SettleMentActivity instance;
	JdyyApp app;
	Location location_init;
	private TextView tv_postage;//邮费
	private TextView tv_sendFee;//配送费
	private TextView tv_safe;//安全保障
	private RelativeLayout rl_safe;
	private View rl_safe_line;
	private RelativeLayout rl_postage;
	private RelativeLayout rl_sendFee;
	private RelativeLayout rl_redBag;
	private PopupWindow orderWindow;//需要选择收货地址
	private View orderView;
	/**
	 * Written by the lookup thread started in onActivityResult and read by the handler once that
	 * thread posts its message.
	 */
	private String Address_Id;
	private TextView tv_good_total;//订单里商品总数
	/**
	 * Red bag ids sent comma-joined as Bonus; setPrice replaces it with one auto-picked coupon id
	 * while redFlag is 0.
	 */
	ArrayList<String> bagIds = new ArrayList<String>();//红包ID
	/**
	 * Sum of Cou times Price over every product, reset before each sum in OnMessageResponse.
	 */
	private Float allPrice = (float) 0;
	/**
	 * Ladder-price savings, added to in OnMessageResponse; subtracted from the payable only when
	 * flag is 1.
	 */
	private Float discountPrice = (float) 0;//阶梯价优惠金额
	/**
	 * Running postage total; setPostage adds to it, so callers reset it to 0 before calling.
	 */
	private Float postage = (float) 0;//总邮费
	private Float money_all;
	/**
	 * Sum of the cost fields in ageList, recomputed on every setPrice call.
	 */
	private Float sendFee = (float) 0;//配送费
	/**
	 * Set to 1 by setPostage when a delivery store's business area does not match the address;
	 * while it is 1 a chosen red bag is refused.
	 */
	private int addressFlag = 0;//是否选地址
	private Float redBag = (float) 0;//红包优惠金额
	private ArrayList<AGE_SERVICE> ageList = new ArrayList<AGE_SERVICE>();//附加服务list
	/**
	 * 0 lets setPrice pick the first eligible coupon itself; set to 1 once the user returns a red
	 * bag, after which setPrice uses redBag.
	 */
	private int redFlag = 0;//是否使用红包
	// 发票类别选择
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.drugs) {
				InvoiceComment.setText("药品");
				popupWindow.dismiss();
			} else if (id == R.id.health) {
				InvoiceComment.setText("保健品");
				popupWindow.dismiss();
			}
		}
	};

	/** 获取单例实例 */
	public static SettleMentActivity getInstance() {
		if (instance == null) {
			instance = new SettleMentActivity();
		}
		return instance;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settlement);
		app = (JdyyApp) getApplication();
		location_init = app.getLocation();
		df = new DecimalFormat("#0.00");
		Intent it = getIntent();
		// Without a "flag" extra the screen runs in selected-goods mode.
		flag = it.getIntExtra("flag", 1);
		if (flag == 1) {
			selectItem = it.getStringArrayListExtra("select");
		} else {
			setId = it.getStringExtra("setId");
		}
		// The total passed in by the caller; it is the base price when flag is not 1 and also the
		// payable base for a chosen red bag.
		money_all=Float.parseFloat(it.getStringExtra("money"));
		// 结算数据
		listModel = new SettlementModel(this);
		listModel.addResponseListener(this);
		// Starts the settlement request; its reply arrives in OnMessageResponse under the
		// SettleAccountsList url.
		listModel.getSettlement(flag, selectItem, setId);

		tv_safe = (TextView) findViewById(R.id.tv_safe);
		rl_safe = (RelativeLayout) findViewById(R.id.rl_safe);
		rl_safe_line = findViewById(R.id.rl_safe_line);
		// 得到商圈id后计算邮费
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// The lookup may return the text "null", which is treated like an empty id. Both
				// branches reset postage first because setPostage accumulates into it. With an
				// empty circle, every store with shipping "2" fails the area match in setPostage.
				if (Address_Id != null && !Address_Id.equals("") && !Address_Id.equals("null")) {//是否在商圈内
					String receiveCircle = Address_Id;
					location_init.setAddress_id(Address_Id);
					postage=(float)0.00;
					setPostage(province, city, receiveCircle);
					setPrice();
				} else {
					postage=(float)0.00;
					setPostage(province, city, "");
					setPrice();
				}
			};
		};
		

		// 获取屏幕
		WindowManager manager = this.getWindowManager();
		Display display = manager.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		display_money = (TextView) findViewById(R.id.display_money);
		// 选择发票类型
		inflater = getLayoutInflater();
		pwView = inflater.inflate(R.layout.settlement_invoice_type, null);
		pwView.findViewById(R.id.drugs).setOnClickListener(clickListener);
		pwView.findViewById(R.id.health).setOnClickListener(clickListener);
		// The popup is 70% of the screen width, e.g. 756 px on a 1080 px wide display.
		popupWindow = new PopupWindow(pwView, (int) (size.x * 0.7),
				WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置菜单透明
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setFocusable(true);
		popupWindow.update();
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		llreceipt = (LinearLayout) findViewById(R.id.llreceipt);
		
		// 选择具体收货地址
		orderView = inflater.inflate(R.layout.settlement_tip, null);
		orderView.findViewById(R.id.tv_set).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderWindow.dismiss();
			}
		});
		orderView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent addressIntent = new Intent(SettleMentActivity.this,SelectAddressActivity.class);
				SettleMentActivity.this.startActivityForResult(addressIntent,1);
				orderWindow.dismiss();
			}
		});
		orderWindow = new PopupWindow(orderView, (int)(size.x*0.7), WindowManager.LayoutParams.WRAP_CONTENT);
			//设置菜单透明
		orderWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		orderWindow.setFocusable(true);
		orderWindow.update();
		orderWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
				public void onDismiss(){
					backgroundAlpha(1f);
				}
			});

		
		pro_content = (EditText) findViewById(R.id.pro_content);
		toggle = (ToggleButton) findViewById(R.id.toggle);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		select_list = (TagsListView) findViewById(R.id.select_list);
		et_Comment = (EditText) findViewById(R.id.et_Comment);
		InvoiceComment = (TextView) findViewById(R.id.InvoiceComment);
		InvoiceName = (EditText) findViewById(R.id.InvoiceName);
		DiscountCode = (EditText) findViewById(R.id.DiscountCode);
		address_null = (LinearLayout) findViewById(R.id.address_null);
		address_have = (LinearLayout) findViewById(R.id.address_have);
		fl_commit = (FrameLayout) findViewById(R.id.fl_commit);
		tv_postage = (TextView) findViewById(R.id.tv_postage);
		tv_sendFee = (TextView) findViewById(R.id.tv_sendFee);
		rl_postage = (RelativeLayout) findViewById(R.id.rl_postage);
		rl_sendFee = (RelativeLayout) findViewById(R.id.rl_sendFee);
		rl_redBag= (RelativeLayout) findViewById(R.id.rl_redBag);
		rl_redBag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(SettleMentActivity.this, SelectRedBagActivity.class);
				// Request code 100; onActivityResult accepts the result only when resultCode is
				// 200.
				startActivityForResult(it, 100);
			}
		});
		money = (TextView) findViewById(R.id.money);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_good_total = (TextView) findViewById(R.id.tv_good_total);
		// 选择发票类别
		changInvoiceType = (FrameLayout) findViewById(R.id.changInvoiceType);
		changInvoiceType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dims the activity while the popup is shown; the popup's dismiss listener
				// restores alpha 1.
				backgroundAlpha(0.7f);
				popupWindow.showAtLocation(pwView, Gravity.CENTER, 0, 0);
			}
		});

		
		//配送时间
		all_time = (ImageView) findViewById(R.id.all_time);
		all_time.setOnClickListener(this);
		work_time = (ImageView) findViewById(R.id.work_time);
		work_time.setOnClickListener(this);
		holiday_time = (ImageView) findViewById(R.id.holiday_time);
		holiday_time.setOnClickListener(this);
		other_time = (ImageView) findViewById(R.id.other_time);
		other_time.setOnClickListener(this);
		//是否要发票
		hasInvoice = (ImageView) findViewById(R.id.hasInvoice);
		hasInvoice.setOnClickListener(this);
		//支付方式
		alipay = (ImageView) findViewById(R.id.alipay);//支付宝
		alipay.setOnClickListener(this);
		wechat = (ImageView) findViewById(R.id.wechat);//微信
		wechat.setOnClickListener(this);
		cashDelivery = (ImageView) findViewById(R.id.cashDelivery);//货到付款
		cashDelivery.setOnClickListener(this);
		//发票类型
		person = (ImageView) findViewById(R.id.person);//个人
		person.setOnClickListener(this);
		company = (ImageView) findViewById(R.id.company);
		company.setOnClickListener(this);

		
		// 返回
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 更改地址
		changeAddress = (LinearLayout) findViewById(R.id.changeAddress);
		changeAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(SettleMentActivity.this,SelectAddressActivity.class);
				SettleMentActivity.this.startActivityForResult(it, 1);
			}
		});
		// 选择地址
		address_null.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(SettleMentActivity.this,SelectAddressActivity.class);
				SettleMentActivity.this.startActivityForResult(it, 1);
			}
		});

		// 提交订单按钮
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Hashtable<String, String> data = new Hashtable<>();
				//是否全为物流
				int flag = 0;
				for (int i = 0; i < listModel.shiplist.size(); i++) {
					if (listModel.shiplist.get(i).shipping.contains("2") || listModel.shiplist.get(i).shipping.contains("3")) {
						flag++;
					}
				}
				// 物流的情况下必须输入收货手机号
				if (flag > 0) {
					// An empty phone text means no address was filled in, because the phone is set
					// only when an address is shown.
					if (tv_phone.getText().toString().equals("")) {
						ToastView toast = new ToastView(SettleMentActivity.this, "请增加收货地址");
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

					} else {
						// The agreement toggle must be on before anything is sent; otherwise a
						// dialog is shown instead.
						if (toggle.isChecked()) {

							// The address ids come from location_init, which onActivityResult or
							// the stored location fill; receiveCircle holds the business-area id
							// the handler stored.
							data.put("AddressId", location_init.getAddress_address_id());
							data.put("receiveCircle",location_init.getAddress_id());
							data.put("BuyerMessage", pro_content.getText().toString());
							data.put("clientName", "Android");
							data.put("clientVersion",UpdateManager.getVersionName(SettleMentActivity.this));
							data.put("Delivery", delivery);
							data.put("Comment", et_Comment.getText().toString());
							data.put("Pay", pay);
							data.put("hasInvoiceFlag", hasInvoiceFlag);
							data.put("InvoiceType", invoiceType);
							data.put("InvoiceComment",InvoiceComment.getText().toString());
							data.put("InvoiceName", InvoiceName.getText().toString());
							// Joins the ids with commas and cuts the trailing one, e.g. ids 7 and
							// 9 give "7,9,", then "7,9"; with no ids Bonus is an empty string.
							String bags="";
							for(int i=0;i<bagIds.size();i++){
								bags+=bagIds.get(i)+",";
							}
							if(bagIds.size()>0){
								bags=bags.substring(0,bags.length()-1);
							}
							data.put("Bonus",bags);
							data.put("postage", ""+String.valueOf(postage));
							data.put("DiscountCode", DiscountCode.getText().toString());// 折扣码
							// SettleMentActivity.this.flag reaches the field, because the local
							// count hides the plain name.
							listModel.commitOrder(SettleMentActivity.this.flag,
									selectItem, data, setId,ageList);
							shared = getSharedPreferences("userInfo", 0);
							StatService.onEvent(SettleMentActivity.this,
									"commit_order", shared.getString("uid", ""), 1);

						} else {
							// The agree button only switches the toggle on and does not submit;
							// the user has to tap commit again.
							final MyAlertDialog dialog = new MyAlertDialog(
									SettleMentActivity.this).builder();
							dialog.setTitle("注意哦");
							dialog.setMsg("我同意药小二授权须知");
							dialog.setNegativeButton("同意", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									toggle.setChecked(true);
								}
							});
							dialog.setPositiveButton("取消",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
										}
									});
							dialog.show();
						}
					}

				} else {//纯提货情况
					if (toggle.isChecked()) {
						// Pickup-only orders send blank address and area ids and need no phone.
						data.put("AddressId", "");
						data.put("receiveCircle","");
						data.put("BuyerMessage", pro_content.getText().toString());
						data.put("clientName", "Android");
						data.put("clientVersion",UpdateManager.getVersionName(SettleMentActivity.this));
						data.put("Delivery", delivery);
						data.put("Comment", et_Comment.getText().toString());
						data.put("Pay", pay);
						data.put("hasInvoiceFlag", hasInvoiceFlag);
						data.put("InvoiceType", invoiceType);
						data.put("InvoiceComment",InvoiceComment.getText().toString());
						data.put("InvoiceName", InvoiceName.getText().toString());
						String bags="";
						for(int i=0;i<bagIds.size();i++){
							bags+=bagIds.get(i)+",";
						}
						if(bagIds.size()>0){
							bags=bags.substring(0,bags.length()-1);
						}
						data.put("Bonus",bags);
						data.put("postage", ""+String.valueOf(postage));
						data.put("DiscountCode", DiscountCode.getText().toString());// 折扣码
						listModel.commitOrder(SettleMentActivity.this.flag,
								selectItem, data, setId,ageList);
						shared = getSharedPreferences("userInfo", 0);
						StatService.onEvent(SettleMentActivity.this,
								"commit_order", shared.getString("uid", ""), 1);

					} else {
						final MyAlertDialog dialog = new MyAlertDialog(
								SettleMentActivity.this).builder();
						dialog.setTitle("注意哦");
						dialog.setMsg("我同意药小二授权须知");
						dialog.setNegativeButton("同意", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								toggle.setChecked(true);
							}
						});
						dialog.setPositiveButton("取消",
								new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
						dialog.show();
					}
				}

			}

		});

		right_menu = (ImageView) findViewById(R.id.right_menu);
		// 获取右上角弹出框
		inflater = getLayoutInflater();
		right_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap inflates a fresh menu view and a new popup window.
				View view = inflater.inflate(R.layout.right_menu_settle, null);
				home_page = (TextView) view.findViewById(R.id.home_page);
				home_page.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
						shared = getSharedPreferences("userInfo", 0);
						editor = shared.edit();
						// Tells JdyyMainActivity through the userInfo preferences which tab to
						// open; commit() writes it before the activity starts.
						editor.putString("flag", "tab_one");
						editor.commit();
						Intent it = new Intent(SettleMentActivity.this,
								JdyyMainActivity.class);
						startActivity(it);
					}
				});
				category = (TextView) view.findViewById(R.id.category);
				category.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
						shared = getSharedPreferences("userInfo", 0);
						editor = shared.edit();
						editor.putString("flag", "tab_two");
						editor.commit();
						Intent it = new Intent(SettleMentActivity.this,
								JdyyMainActivity.class);
						startActivity(it);

					}
				});
				// 创建pop
				PopupWindow popWindow = new PopupWindow(view,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, true);
				popWindow.setOutsideTouchable(true);
				popWindow.setBackgroundDrawable(new ColorDrawable());
				int xPos = 0;
				int yPos = 20;
				popWindow.showAsDropDown(right_menu, xPos, yPos);

			}

		});

	}

	// Settlement里使用弹框改变窗口透明程度
	public void backgroundAlpha(float bgAlpha) {
		// Sets the whole window's alpha, e.g. 0.7 while a popup is open and 1 on dismiss, keeping
		// the dim-behind flag on.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0 - 1.0
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Settlement reply: count the goods, build the adapter, record shipping modes, show the
		// address and fees, then total the prices.
		if (url.endsWith("/SettleAccountsList!apiSettleAccountsList.html2")) {
			if (listModel.responseStatus.success == 1) {
				// 设置数量及总价
				int num = 0;
				// Each store entry holds a product list, and Cou is that item's quantity, e.g.
				// quantities 2 and 3 give "共5件商品".
				for (int i=0;i<listModel.responseData.product.size();i++){
					for(int j=0;j<listModel.responseData.product.get(i).product.size();j++){
						num+=Integer.valueOf(listModel.responseData.product.get(i).product.get(j).Cou);
					}
				}

				String a=String.valueOf(num);
				tv_good_total.setText("共"+String.valueOf(num)+"件商品");
				settleAdapter = new SettlementAdapter(SettleMentActivity.this,
						listModel, listModel.responseData.product,ageList);
				select_list.setAdapter(settleAdapter);
				// One SHIPPING entry per store; stored in listModel.shiplist, which the commit
				// button scans for delivery stores.
				ArrayList<SHIPPING> storeInfo=new ArrayList<SHIPPING>();
				storeInfo.clear();
				int shippingCount=0;
				for (int i=0;i<listModel.responseData.product.size();i++) {
					/**
					 * 物流处理
					 */
					String Shipping=listModel.responseData.product.get(i).Shipping;
					// Shipping "2" shows the delivery-fee row and "3" shows the postage row; both
					// count as needing an address.
					if (listModel.responseData.product.get(i).Shipping.equals("2")) {
						rl_sendFee.setVisibility(View.VISIBLE);
						shippingCount++;
					}
					if (listModel.responseData.product.get(i).Shipping.equals("3")) {
						rl_postage.setVisibility(View.VISIBLE);
						shippingCount++;
					}

					SHIPPING storeship=new SHIPPING();
					storeship.shipping=listModel.responseData.product.get(i).Shipping;
					storeship.storeid=listModel.responseData.product.get(i).StoreId;
					storeInfo.add(storeship);
				}
				listModel.shiplist=storeInfo;
				// With no stored city, the address prompt appears only if some store needs
				// delivery; pure pickup hides both address layouts.
				if (location_init.getAddress_city() == null || location_init.getAddress_city().equals("")){
					if (shippingCount == 0) {
						address_null.setVisibility(View.GONE);
					} else {
						address_null.setVisibility(View.VISIBLE);
					}
					address_have.setVisibility(View.GONE);

				}else {
					tv_name.setText(location_init.getAddress_player());
					tv_phone.setText(location_init.getAddress_phone());
					tv_address.setText("收货地址:"+
									location_init.getAddress_province()
									+ location_init.getAddress_city()
									+ location_init.getAddress_district()
									+ location_init.getAddress_address()
									+ location_init.getAddress_enterAddress()
							);
					address_null.setVisibility(View.GONE);
					address_have.setVisibility(View.VISIBLE);
					// Reset because setPostage adds each store's fee onto postage.
					postage=(float) 0;
					String receiveProvince = location_init.getAddress_province();
					String receiveCity = location_init.getAddress_city();
					String receiveCircle = location_init.getAddress_id();
					setPostage(receiveProvince, receiveCity, receiveCircle);
				}
				// allPrice starts again from 0 here, while discountPrice keeps adding to its
				// current value.
				allPrice=(float)0.00;
				for (int i=0;i<listModel.responseData.product.size();i++){
					for(int j=0;j<listModel.responseData.product.get(i).product.size();j++){
						//判断阶梯价
						Float disPrice=(float)0.00;
						// The first ladder entry whose quantity is at most Cou wins, so list order
						// matters. E.g. Cou 5, Price 10 and an entry with quantity 3 and price 8
						// save (10-8)*5 = 10.
						for(int k=0;k<listModel.responseData.product.get(i).product.get(j).ladderPriceList.size();k++){
							if(Integer.valueOf(listModel.responseData.product.get(i).product.get(j).Cou)>=Integer.valueOf(((LADDER_PRICE_SETTLEMENT)listModel.responseData.product.get(i).product.get(j).ladderPriceList.get(k)).quantity)){
								disPrice=(Float.valueOf(listModel.responseData.product.get(i).product.get(j).Price)-Float.valueOf(((LADDER_PRICE_SETTLEMENT)listModel.responseData.product.get(i).product.get(j).ladderPriceList.get(k)).price))*(Integer.valueOf(listModel.responseData.product.get(i).product.get(j).Cou));
								discountPrice+=disPrice;
								break;
							}
						}
						// 原价总额
 						allPrice+=Integer.valueOf(listModel.responseData.product.get(i).product.get(j).Cou)*(Float.valueOf(listModel.responseData.product.get(i).product.get(j).Price));

					}
				}
				// The savings row appears only when some ladder discount applied.
				if(Float.valueOf(discountPrice)==0){
					rl_safe.setVisibility(View.GONE);
					rl_safe_line.setVisibility(View.GONE);
				}else{
					rl_safe.setVisibility(View.VISIBLE);
					rl_safe_line.setVisibility(View.VISIBLE);
				}

				setPrice();



			}
		}
		// Order created: each generated order becomes a map in the bundle, and the bill totals and
		// pay code go to ToPaidActivity; this screen then finishes so it cannot be resubmitted by
		// going back.
		if (url.endsWith("/OrdersGenerate!apiOrdersGenerate.html2")) {
			if (listModel.commitStatus.success == 1) {
				Bundle bundle = new Bundle();
				ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < listModel.commitOrder.size(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("OrderId", listModel.commitOrder.get(i).OrderId);
					map.put("CreateTime",
							listModel.commitOrder.get(i).CreateTime);
					map.put("Status", listModel.commitOrder.get(i).Status);
					map.put("BillId", listModel.commitOrder.get(i).BillId);
					map.put("Stotal", listModel.commitOrder.get(i).Stotal);
					list.add(map);
				}
				bundle.putSerializable("list", list);
				bundle.putString("Btotal", listModel.Btotal);
				bundle.putString("BillNum", listModel.BillNum);
				bundle.putString("pay",pay);
				Intent it = new Intent(this,
						ToPaidActivity.class);
				it.putExtra("data", bundle);
				startActivity(it);
				finish();

			}
		}
		// District lookup reply: success clears postage; failure hides the commit button, leaving
		// the order unsendable until something shows it again.
		if (url.endsWith("/GetDistrictId!apiGetDistrictId.html2")) {
			STATUS responseStatus=new STATUS();
			responseStatus.fromJson(jo.optJSONObject("status"));
			if(responseStatus.success==1){
				postage=(float) 0;
			}else{
				ToastView toast = new ToastView(this, "未查询到商圈id");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				fl_commit.setVisibility(View.GONE);
			}
		}



	}

	@Override
	public void onClick(View v) {
		// 动态布局切换
		switch (v.getId()) {
		case R.id.all_time:
			if (!delivery.equals("1")) {
				delivery = "1";
				all_time.setBackgroundResource(R.drawable.settle_select);
				work_time.setBackgroundResource(R.drawable.settle_no_select);
				holiday_time.setBackgroundResource(R.drawable.settle_no_select);
				other_time.setBackgroundResource(R.drawable.settle_no_select);
			}
			break;
		case R.id.work_time:
			if (!delivery.equals("2")) {
				delivery = "2";
				all_time.setBackgroundResource(R.drawable.settle_no_select);
				work_time.setBackgroundResource(R.drawable.settle_select);
				holiday_time.setBackgroundResource(R.drawable.settle_no_select);
				other_time.setBackgroundResource(R.drawable.settle_no_select);
			}
			break;
		case R.id.holiday_time:
			if (!delivery.equals("3")) {
				delivery = "3";
				all_time.setBackgroundResource(R.drawable.settle_no_select);
				work_time.setBackgroundResource(R.drawable.settle_no_select);
				holiday_time.setBackgroundResource(R.drawable.settle_select);
				other_time.setBackgroundResource(R.drawable.settle_no_select);
			}
			break;
		case R.id.other_time:
			if (!delivery.equals("4")) {
				delivery = "4";
				all_time.setBackgroundResource(R.drawable.settle_no_select);
				work_time.setBackgroundResource(R.drawable.settle_no_select);
				holiday_time.setBackgroundResource(R.drawable.settle_no_select);
				other_time.setBackgroundResource(R.drawable.settle_select);
			}
			break;
		case R.id.alipay:
			if (!pay.equals("1")) {
				pay = "1";
				alipay.setBackgroundResource(R.drawable.settle_select);
				wechat.setBackgroundResource(R.drawable.settle_no_select);
				cashDelivery.setBackgroundResource(R.drawable.settle_no_select);
			}
			break;
		case R.id.wechat:
			if (!pay.equals("2")) {
				pay = "2";
				alipay.setBackgroundResource(R.drawable.settle_no_select);
				wechat.setBackgroundResource(R.drawable.settle_select);
				cashDelivery.setBackgroundResource(R.drawable.settle_no_select);
			}
			break;
		case R.id.cashDelivery:
			if (!pay.equals("3")) {
				pay = "3";
				alipay.setBackgroundResource(R.drawable.settle_no_select);
				wechat.setBackgroundResource(R.drawable.settle_no_select);
				cashDelivery.setBackgroundResource(R.drawable.settle_select);
			}
			break;
		case R.id.hasInvoice:
			// Flips between the two states, so each tap reverses the last one.
			if (hasInvoiceFlag.equals("1")) {
				hasInvoiceFlag = "0";
				hasInvoice.setBackgroundResource(R.drawable.settle_select);
				llreceipt.setVisibility(View.VISIBLE);
			} else {
				hasInvoiceFlag = "1";
				hasInvoice.setBackgroundResource(R.drawable.settle_no_select);
				llreceipt.setVisibility(View.GONE);
			}
			break;
		case R.id.person:
			if (!invoiceType.equals("1")) {
				invoiceType = "1";
				person.setBackgroundResource(R.drawable.settle_select);
				company.setBackgroundResource(R.drawable.settle_no_select);
			}
			break;
		case R.id.company:
			if (!invoiceType.equals("2")) {
				invoiceType = "2";
				person.setBackgroundResource(R.drawable.settle_no_select);
				company.setBackgroundResource(R.drawable.settle_select);
			}
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Address picked: copy the record into location_init, the labels and the model's default
		// address, then look up the business area in the background.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			final String addressid=data.getStringExtra("addressid");
			// Reads the address from the local table by its id; the record must exist, since its
			// fields are read directly.
			ADDRESS addressInfo=(ADDRESS) new Select().from(ADDRESS.class).where("Addressid=?",addressid).executeSingle();
			location_init.setAddress_province(addressInfo.province);
			location_init.setAddress_city(addressInfo.city);
			location_init.setAddress_district(addressInfo.areaname);
			location_init.setAddress_address(addressInfo.Address);
			location_init.setAddress_enterAddress(addressInfo.EnterAddress);
			location_init.setAddress_latitude(addressInfo.Latitude);
			location_init.setAddress_lontitude(addressInfo.Longitude);
			location_init.setAddress_address_id(addressInfo.Addressid);
			location_init.setAddress_player(addressInfo.Player);
			location_init.setAddress_phone(addressInfo.Mobile);
			// Clears the old business-area and district ids so they are not reused; the handler
			// stores the new area id after the lookup.
			location_init.setAddress_id("");
			location_init.setAddress_name("");
			location_init.setDistrict_city("");
			location_init.setDistrict_district("");
			location_init.setDistrict_id("");
			location_init.setDistrict_name("");
			tv_name.setText(addressInfo.Player);
			tv_phone.setText(addressInfo.Mobile);
			tv_address.setText("收货地址："+addressInfo.province+addressInfo.city+addressInfo.areaname+addressInfo.Address+(addressInfo.EnterAddress==null?"":addressInfo.EnterAddress));
			address_null.setVisibility(View.GONE);
			address_have.setVisibility(View.VISIBLE);
			listModel.responseData.addressDefault.Player=addressInfo.Player;
			listModel.responseData.addressDefault.Mobile=addressInfo.Mobile;
			listModel.responseData.addressDefault.Address=addressInfo.Address;
			listModel.responseData.addressDefault.Province=addressInfo.province;
			listModel.responseData.addressDefault.City=addressInfo.city;
			listModel.responseData.addressDefault.AreaName=addressInfo.areaname;
			listModel.responseData.addressDefault.EnterAddress=addressInfo.EnterAddress==null?"":addressInfo.EnterAddress;
			listModel.responseData.addressDefault.addressid=addressInfo.Addressid;
			listModel.responseData.addressDefault.AddressDefault=addressInfo.AddressDefault;
			// Drops the province suffix character before it is sent as a lookup parameter.
			this.province = addressInfo.province.replace("省","");
			this.city = addressInfo.city;
			this.county = addressInfo.areaname;
			this.x = String.valueOf(addressInfo.Longitude);
			this.y = String.valueOf(addressInfo.Latitude);
			// The HTTP call runs off the UI thread. If it throws, Address_Id keeps its earlier
			// value and the message is still sent, so the handler always runs.
			new Thread() {
				@Override
				public void run() {
					try {
						String param = "?action=queryBusinessAreaId&province="
								+ province + "&city=" + city + "&county="
								+ county + "&x=" + x + "&y=" + y;
						String url = "http://api.pharmacy.example/baw/servlet/BusinessAreaHandler"
								+ param;
						 Address_Id=HttpUtil.get(url);
					} catch (Exception e) {
						e.printStackTrace();
					}
					handler.sendEmptyMessage(0);
				}
			}.start();

		}else if (requestCode == 100 && resultCode == 200)
		{
			// Red bag picked. The extras carry its face value (money), its minimum order
			// (usePrice) and the chosen ids (bagIds).
			redFlag=1;
			String money=data.getStringExtra("money");
			String usePrice=data.getStringExtra("usePrice");
			double paymoney = 0;
			float allMoney;
			// The threshold is checked against allPrice in selected-goods mode and against
			// money_all otherwise.
			if (flag == 1) {
				allMoney = allPrice;
			} else {
				allMoney = money_all;
			}
			// Applies when the order reaches usePrice, or usePrice is 0, and the address is within
			// range; e.g. allPrice 100 with usePrice 50 qualifies.
			if (((allMoney>=Double.valueOf(usePrice)) ||(Double.valueOf(usePrice)==0)) && addressFlag == 0){
				redBag = Float.valueOf(money);
				display_money.setText("优惠 "+money+" 元");
				if(flag==1){
					// E.g. money_all 100, red bag 20, discount 10, postage 6, sendFee 2 give 78; a
					// negative result is shown as 0.
					paymoney = money_all - Double.valueOf(money)-discountPrice +postage+sendFee;
				} else {
					paymoney = money_all - Double.valueOf(money)+postage+sendFee;
				}
				if(paymoney < 0){
					paymoney = 0.00;
				}
				tv_money.setText("￥" + String.format("%.2f",paymoney));
				bagIds=data.getStringArrayListExtra("bagIds");
				fl_commit.setVisibility(View.VISIBLE);
			}else if(addressFlag == 1){
				addressFlag=1;
				backgroundAlpha(0.7f);
				orderWindow.showAtLocation(orderView,Gravity.CENTER, 0, 0);
				fl_commit.setVisibility(View.GONE);
				redBag=(float) 0;

			}else{
				// Below the minimum the red bag is refused and redBag cleared, but redFlag stays
				// 1, so setPrice then charges with no red bag.
				ToastView toast = new ToastView(SettleMentActivity.this,"订单金额必须大于"+usePrice+"元\n才能使用该红包");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				fl_commit.setVisibility(View.VISIBLE);
				redBag=(float) 0;
			}

		} 
	}

	/**
	 * Shows the original total, savings, postage and extra-service fee, then the payable. In
	 * selected-goods mode the payable is allPrice minus ladder savings minus coupon plus postage
	 * plus sendFee; in set mode it starts from money_all and has no ladder savings.
	 */
	public void setPrice() {
		double paymoney;
		if (flag == 1) {
			money.setText("￥"+ df.format(allPrice));
			tv_safe.setText("￥"+ df.format(discountPrice));
			tv_postage.setText("￥" +df.format(postage));
			sendFee=(float) 0;
			// sendFee is rebuilt from ageList each time, so services the adapter adds or removes
			// appear on the next call.
			for(int i=0;i<ageList.size();i++){
				sendFee=sendFee+Float.valueOf(ageList.get(i).cost);
			}
			tv_sendFee.setText("￥" +df.format(sendFee));
			// Auto-pick mode: the first coupon in couponList whose usePrice the discounted total
			// reaches (or whose usePrice is 0) is displayed and becomes the only id in bagIds.
			if(redFlag==0){
				int m = 0;
				for (int i = 0; i < listModel.responseData.couponList.size(); i++) {
					float allprice=allPrice-discountPrice;
					// E.g. allPrice 100 and discount 10 give 90; a coupon worth 20 with usePrice
					// 50 qualifies, and with postage 6 and sendFee 2 the payable is 100-20-10+6+2
					// = 78.
					if ((allprice >= Double.valueOf(listModel.responseData.couponList.get(i).usePrice)) ||(Double.valueOf(listModel.responseData.couponList.get(i).usePrice)==0)){
						display_money.setText("优惠 "+listModel.responseData.couponList.get(i).couponMoney+" 元");
						paymoney = 0.00;
						paymoney = allPrice - Double.valueOf(listModel.responseData.couponList.get(i).couponMoney)-discountPrice +postage+sendFee;
						if(paymoney < 0){
							paymoney = 0.00;
						}
						tv_money.setText("￥" + String.format("%.2f",paymoney));
						bagIds.clear();
						bagIds.add(listModel.responseData.couponList.get(i).couponId);
						m++;
						break;
					}
				}
				// No coupon qualifies, so the payable has no coupon deduction and bagIds is left
				// unchanged.
				if (m == 0) {
					paymoney = allPrice-discountPrice +postage+sendFee;
					tv_money.setText("￥" + String.format("%.2f",paymoney));
				}
			}else{
				// User-chosen red bag; unlike the auto-pick path, this result is not clamped at 0.
				paymoney=allPrice-discountPrice-redBag +postage+sendFee;
				tv_money.setText("￥" + String.format("%.2f",paymoney));
			}
			return;


		} else {
			// Set mode uses the caller's money_all and takes no ladder savings.
			money.setText("￥" + df.format(money_all));
			tv_postage.setText("￥" +df.format(postage));
			sendFee=(float) 0;
			for(int i=0;i<ageList.size();i++){
				sendFee=sendFee+Float.valueOf(ageList.get(i).cost);
			}
			tv_sendFee.setText("￥" +df.format(sendFee));
			if(redFlag==0){
				int m = 0;
				for (int i = 0; i < listModel.responseData.couponList.size(); i++) {
					if ((money_all >= Double.valueOf(listModel.responseData.couponList.get(i).usePrice)) ||(Double.valueOf(listModel.responseData.couponList.get(i).usePrice)==0)){
						display_money.setText("优惠 "+listModel.responseData.couponList.get(i).couponMoney+" 元");
						paymoney = 0.00;
						paymoney = money_all - Double.valueOf(listModel.responseData.couponList.get(i).couponMoney)+postage+sendFee;
						if(paymoney < 0){
							paymoney = 0.00;
						}
						tv_money.setText("￥" + String.format("%.2f",paymoney));
						bagIds.clear();
						bagIds.add(listModel.responseData.couponList.get(i).couponId);
						m++;
						break;
					}
				}
				if (m == 0) {
					paymoney = money_all +postage+sendFee;
					tv_money.setText("￥" + String.format("%.2f",paymoney));
				}
			}else{
				paymoney=money_all-redBag +postage+sendFee;
				tv_money.setText("￥" + String.format("%.2f",paymoney));
			}

		}

	}


	/**
	 * Adds each store's postage to the postage field and sets each store's ageFlag. Stores with
	 * shipping other than "1" or "3" must have a BusinessAreaId equal to the non-empty
	 * receiveCircle; the first store that fails opens the address prompt, zeroes postage and ends
	 * the loop. settleAdapter must already exist, since it is refreshed at the end.
	 */
	public void setPostage(String receiveProvince, String receiveCity,String receiveCircle) {
		for(int i=0;i<listModel.responseData.product.size();i++){
			String BusinessAreaId=listModel.responseData.product.get(i).BusinessAreaId;
			String storeId=listModel.responseData.product.get(i).StoreId;
			/**
			 * 物流处理
			 */
			String Shipping=listModel.responseData.product.get(i).Shipping;
			// Holds this store's postage; it decides ageFlag at the end.
			Float fee=(float) 0;
			// Stores with shipping "1" or "3" need no business-area match and always re-enable
			// commit. This branch adds no postage of its own.
			if (Shipping.equals("1") || Shipping.equals("3")){
				fee = (float) 0;
				fl_commit.setVisibility(View.VISIBLE);
				addressFlag=0;
				postage=postage+fee;
			} else {
				// A matching business area keeps commit visible and adds fee, which is still 0 at
				// this point.
				if (BusinessAreaId.equals(receiveCircle) && !receiveCircle.equals("")) {
					fl_commit.setVisibility(View.VISIBLE);
					addressFlag=0;
					postage=postage+fee;

				}else {
					// The loop stops here, so later stores get no postage or ageFlag update.
					addressFlag=1;
					backgroundAlpha(0.7f);
					orderWindow.showAtLocation(orderView,Gravity.CENTER, 0, 0);
					fl_commit.setVisibility(View.GONE);
					postage=(float) 0;
					break;
				}

			}
			//判断满减
			int postFlag=0;
			Float storeAllPrice=(float) 0;//店铺总价
			for(int j=0;j<listModel.responseData.product.get(i).product.size();j++){
				//判断阶梯价
				Float disPrice=(float)0.00;
				// Same ladder rule as in OnMessageResponse: the first entry whose quantity is at
				// most Cou sets the saving for that item.
				for(int k=0;k<listModel.responseData.product.get(i).product.get(j).ladderPriceList.size();k++){
					if(Integer.valueOf(listModel.responseData.product.get(i).product.get(j).Cou)>=Integer.valueOf(((LADDER_PRICE_SETTLEMENT)listModel.responseData.product.get(i).product.get(j).ladderPriceList.get(k)).quantity)){
						disPrice=(Float.valueOf(listModel.responseData.product.get(i).product.get(j).Price)-Float.valueOf(((LADDER_PRICE_SETTLEMENT)listModel.responseData.product.get(i).product.get(j).ladderPriceList.get(k)).price))*(Integer.valueOf(listModel.responseData.product.get(i).product.get(j).Cou));
						break;
					}
				}
				Float sprice=Float.valueOf(listModel.responseData.product.get(i).product.get(j).Price);//原单价
				Float price=Integer.valueOf(listModel.responseData.product.get(i).product.get(j).Cou)*(sprice)-disPrice;//商品总价
				storeAllPrice=storeAllPrice+price;
				//判断单品包邮
				if(listModel.responseData.product.get(i).product.get(j).freeType.equals("2") && (price)>=Float.valueOf(listModel.responseData.product.get(i).product.get(j).usePrice) ){
					postFlag=1;
					break;
				}
			}
			//判断店铺是否满足包邮
			if(postFlag==0){
				for(int j=0;j<listModel.responseData.product.get(i).product.size();j++){
					if(listModel.responseData.product.get(i).product.get(j).freeType.equals("1") && storeAllPrice >=Float.valueOf(listModel.responseData.product.get(i).product.get(j).usePrice) ){
						postFlag=1;
						break;
					}
				}
			}
			if(postFlag==0){
				String Arrareaname=listModel.responseData.product.get(i).Arrareaname;
				String Post="";
				// The tier depends on where the address lies relative to the store's area names:
				// same city gives Ord, same province gives Corp, one of the four listed provinces
				// gives remote, anything else gives Post.
				if (Arrareaname.contains(receiveCity)) {
					Post=listModel.responseData.product.get(i).postage.Ord;
				}else if (Arrareaname.contains(receiveProvince)) {
					Post=listModel.responseData.product.get(i).postage.Corp;
				} else if(receiveProvince.contains("新疆") || receiveProvince.contains("内蒙古") || receiveProvince.contains("西藏") || receiveProvince.contains("青海")){

					Post=listModel.responseData.product.get(i).postage.remote;
				}else {
					Post=listModel.responseData.product.get(i).postage.Post;
				}
				 if(Float.valueOf(Post)==0){//免邮部分标记为0
					fee = (float) 0;
				 }else{
				 	fee=Float.valueOf(Post);
				 }
				postage=postage + Float.valueOf(Post);
			}else{
				fee = (float) 0;
				postage=postage + 0;
			}
			// ageFlag is 0 when the store charges postage and 1 when it ships free or ships
			// without a postage charge.
			if (fee > 0){
				listModel.responseData.product.get(i).ageFlag = 0;
			}else{
				listModel.responseData.product.get(i).ageFlag = 1;
			}
		}
		// Redraws the list so the adapter reflects the new ageFlag values.
		settleAdapter.notifyDataSetChanged();
	}

}
