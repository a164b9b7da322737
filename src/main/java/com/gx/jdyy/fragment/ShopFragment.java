/*
 * Shows the signed-in user's shopping cart as a list of groups of merchandise, with select-all,
 * delete and checkout actions and a running total of the chosen items. On each resume it checks
 * the stored session id. With one, it clears the cart and asks ShopCartModel to load it for the
 * current shipping value; without one, it shows the empty and login panels. The model answers
 * through OnMessageResponse, keyed by request URL, where the fragment rebuilds the adapter,
 * recomputes totals and switches between the filled and empty layouts. Selection lives in the
 * model's merchandise entries as "YES"/"NO" strings, which every button handler reads back.
 */
package com.gx.jdyy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.activity.JdyyMainActivity;
import com.gx.jdyy.activity.LoginActivity;
import com.gx.jdyy.activity.RegisterActivity;
import com.gx.jdyy.activity.SettleMentActivity;
import com.gx.jdyy.adapter.ShopCarAdapter;
import com.gx.jdyy.bean.Location;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.external.widget.AlertDialog;
import com.gx.jdyy.framework.BaseFragment;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.ShopCartModel;
import com.gx.jdyy.view.ToastView;
import com.gx.jdyy.view.XListView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered on its own model as the BusinessResponse listener, so each request the model makes
 * here comes back to this instance's OnMessageResponse.
 */
public class ShopFragment extends BaseFragment implements BusinessResponse {

    private FrameLayout shop_car_isnot;
    private FrameLayout shop_car_null;
    private DecimalFormat df;
    JdyyApp app;
    private LinearLayout ll_login, bottom_view;
    private TextView all_price;
    private Button btn_login, goHome, btn_settle;
    private Button btn_register;
    private ImageView select_all;
    private ShopCartModel listModel;
    private ShopCarAdapter listAdapter;
    private XListView shopCarList;
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    /**
     * Sum of Price times Cou over every item from the last list, delete or update response,
     * selected or not. Select-all displays it, so it must be refreshed whenever the cart data
     * changes.
     */
    private Double allPrice = 0.0;
    private String flag;
    Location location_init;
    private ArrayList<String> selectItem;
    private LinearLayout ll_select;
    private int position = 0;
    private TextView btn_delete;
    private String shipping;

    public ShopFragment() {
    }

    /**
     * shipping is passed to every cart list request. The no-argument constructor leaves it null
     * until onCreateView restores a saved value.
     */
    public ShopFragment(String shipping) {
        super();

        this.shipping = shipping;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View mainView = inflater.inflate(R.layout.shopping_cart_fragment,
                container, false);
        // Recovers shipping after the fragment is recreated, pairing with onSaveInstanceState.
        if (savedInstanceState != null) {
            shipping = savedInstanceState.getString("shipping");
        }
        app = (JdyyApp) getActivity().getApplication();
        location_init = app.getLocation();
        // "#0.00" always prints two decimals and at least one integer digit, so 0.5 shows as 0.50
        // and 28 as 28.00.
        df = new DecimalFormat("#0.00");
        shared = getActivity().getSharedPreferences("userInfo", 0);
        flag = shared.getString("flags", "");
        listModel = new ShopCartModel(getActivity());
        // The listener must be added before any request, or the first cart response would never
        // reach OnMessageResponse.
        listModel.addResponseListener(this);
        shop_car_isnot = (FrameLayout) mainView
                .findViewById(R.id.shop_car_isnot);
        shop_car_null = (FrameLayout) mainView.findViewById(R.id.shop_car_null);
        ll_login = (LinearLayout) mainView.findViewById(R.id.ll_login);
        all_price = (TextView) mainView.findViewById(R.id.all_price);
        bottom_view = (LinearLayout) mainView.findViewById(R.id.bottom_view);
        select_all = (ImageView) mainView.findViewById(R.id.select_all);
        btn_register = (Button) mainView.findViewById(R.id.btn_register);
        btn_register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), RegisterActivity.class);
                // Register and login share request code 100, and onActivityResult reloads the cart
                // only when that request ends with result code 200.
                startActivityForResult(it, 100);
            }

        });
        btn_login = (Button) mainView.findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(it, 100);
            }
        });
        goHome = (Button) mainView.findViewById(R.id.goHome);
        goHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shared = getActivity().getSharedPreferences("userInfo",
                        Activity.MODE_PRIVATE);
                // commit writes synchronously, so the tab key is persisted before the main
                // activity is started.
                editor = shared.edit();
                editor.putString("flag", "tab_one");
                editor.commit();
                Intent it = new Intent(getActivity(), JdyyMainActivity.class);
                startActivity(it);
            }
        });
        ll_select = (LinearLayout) mainView.findViewById(R.id.ll_select);
        ll_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String tag = "";
                // A tag that was never set counts as not selected, so the first tap selects
                // everything.
                if (select_all.getTag() == null) {
                    tag = "";
                } else {
                    tag = select_all.getTag().toString();
                }
                if (tag.equals("YES")) {
                    select_all.setBackgroundResource(R.drawable.shop_car_no_select);
                    select_all.setTag("NO");
                    // The group flag is set inside the inner loop, so a group with no merchandise
                    // keeps whatever flag it had before.
                    for (int i = 0; i < listModel.shopCarList.size(); i++) {
                        for (int j = 0; j < listModel.shopCarList.get(i).merchandise
                                .size(); j++) {
                            listModel.shopCarList.get(i).merchandise.get(j).select = "NO";
                            listModel.shopCarList.get(i).flag = "0";
                        }
                    }
                    all_price.setText("0.00");
                    // A new adapter over the same list redraws every row with the changed
                    // selection strings.
                    listAdapter = new ShopCarAdapter(getActivity(),
                            listModel.shopCarList, all_price, select_all,
                            listModel, flag);
                    shopCarList.setAdapter(listAdapter);
                    return;
                } else {
                    select_all.setBackgroundResource(R.drawable.shop_car_select);
                    select_all.setTag("YES");
                    for (int i = 0; i < listModel.shopCarList.size(); i++) {
                        for (int j = 0; j < listModel.shopCarList.get(i).merchandise
                                .size(); j++) {
                            listModel.shopCarList.get(i).merchandise.get(j).select = "YES";
                            listModel.shopCarList.get(i).flag = "1";
                        }
                    }
                    // Everything is now selected, so the total is the full allPrice from the last
                    // response, e.g. 12.5 × 2 plus 3 × 1 shows 28.00.
                    all_price.setText(df.format(allPrice) + "");
                    listAdapter = new ShopCarAdapter(getActivity(),
                            listModel.shopCarList, all_price, select_all,
                            listModel, flag);
                    shopCarList.setAdapter(listAdapter);
                    return;
                }

            }
        });

        btn_settle = (Button) mainView.findViewById(R.id.btn_settle);
        btn_settle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<String> select = new ArrayList<String>();
                int temp = 0;
                // Only selected items in groups whose isDelivery is the string "false" are
                // counted. Each such item adds its group's remindWord, so three selected items in
                // one group add the same text three times.
                for (int i = 0; i < listModel.shopCarList.size(); i++) {
                    for (int j = 0; j < listModel.shopCarList.get(i).merchandise
                            .size(); j++) {
                        if (listModel.shopCarList.get(i).merchandise.get(j).select
                                .equals("YES")) {
                            if (listModel.shopCarList.get(i).isDelivery
                                    .equals("false")) {// 判断能不能配送
                                temp++;
                                select.add(listModel.shopCarList.get(i).remindWord);
                            }
                        }
                    }
                }
                // drop duplicate reminder texts
                for (int i = 0; i < select.size() - 1; i++) {
                    // Walking j downward from the end means removing index j never shifts an index
                    // still to be compared. For ["a","b","a"]: i=0, j=2 matches and is removed,
                    // leaving ["a","b"].
                    for (int j = select.size() - 1; j > i; j--) {
                        if (select.get(j).equals(select.get(i))) {
                            select.remove(j);
                        }
                    }
                }
                // When any undeliverable item is selected, the deduplicated reminders are shown
                // first. The "确定" button, set as the negative one, proceeds to SettleMent; the
                // "取消" handler is empty.
                if (temp != 0) {// 不在配送范围內
                    new AlertDialog(getActivity())
                            .builder()
                            .setTitle("温馨提示")
                            .setView(select)
                            .setPositiveButton("取消",
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                        }
                                    })
                            .setNegativeButton("确定",
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            SettleMent();
                                        }
                                    }).show();
                } else {
                    // The statistics event is recorded only on this direct path, not when checkout
                    // continues from the dialog.
                    StatService.onEvent(getActivity(), "btn_settle",
                            shared.getString("uid", ""), 1);
                    SettleMent();
                }
            }

        });
        btn_delete = (TextView) mainView.findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reuses the selectItem field; SettleMent overwrites the same field, so it holds
                // whichever list was built last.
                selectItem = new ArrayList<String>();// 选择要删除的商品
                for (int i = 0; i < listModel.shopCarList.size(); i++) {
                    for (int j = 0; j < listModel.shopCarList.get(i).merchandise
                            .size(); j++) {
                        if (listModel.shopCarList.get(i).merchandise.get(j).select
                                .equals("YES")) {
                            selectItem.add(listModel.shopCarList.get(i).merchandise
                                    .get(j).ShopCartid);// 得到商品中的id
                        }
                    }
                }
                if (selectItem.size() > 0) {
                    // The model's delete response arrives in OnMessageResponse, which reloads the
                    // cart only when the delete reports success.
                    listModel.delCarList(selectItem);
                } else {
                    ToastView toast = new ToastView(getActivity(), "请选择要删除的商品");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });

        shopCarList = (XListView) mainView.findViewById(R.id.shop_car_list);
        // Both pull gestures are off; reloads come only from onResume, login/register results and
        // successful deletes.
        shopCarList.setPullLoadEnable(false);
        shopCarList.setPullRefreshEnable(false);
        return mainView;
    }

    /**
     * Collects the ShopCartid of every selected item and opens SettleMentActivity only when
     * exactly one group is flagged "1". Otherwise it shows a toast, either because nothing is
     * selected or because the selection spans zero or several groups.
     */
    public void SettleMent() {
        selectItem = new ArrayList<String>();// 选择要结算的商品
        for (int i = 0; i < listModel.shopCarList.size(); i++) {
            for (int j = 0; j < listModel.shopCarList.get(i).merchandise.size(); j++) {
                if (listModel.shopCarList.get(i).merchandise.get(j).select
                        .equals("YES")) {
                    selectItem.add(listModel.shopCarList.get(i).merchandise.get(j).ShopCartid);// 得到商品中的id
                }
            }
        }
        if (selectItem.size() > 0) {
            int num = 0;
            // For example, select-all over two non-empty groups flags both with "1", so num is 2
            // and checkout is refused. Selected items with no group flagged give num 0 and are
            // refused as well.
            for (int i = 0; i < listModel.shopCarList.size(); i++) {
                if (listModel.shopCarList.get(i).flag.equals("1")) {
                    num++;
                }
            }
            if (num == 1) {
                Intent it = new Intent(getActivity(), SettleMentActivity.class);
                it.putExtra("flag", 1);
                it.putExtra("select", selectItem);
                // The amount sent is the text currently on screen, not a fresh calculation, so it
                // is whatever total the last handler displayed.
                it.putExtra("money", all_price.getText().toString());
                startActivity(it);
            } else {
                new ToastView(getActivity(), "暂时只支持单个药店提交需求")
                        .show();
            }
        } else {
            ToastView toast = new ToastView(getActivity(), "请选择要结算的商品");
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a finished login or registration returning 200 triggers a reload; any other result
        // leaves the cart as it is.
        if (requestCode == 100 && resultCode == 200) {
            listModel.getShopCarListSpit(shipping);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the onCreateView restore can pass the same shipping value to later requests.
        outState.putString("shipping", shipping);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(getActivity());
        shared = getActivity().getSharedPreferences("userInfo",
                Activity.MODE_PRIVATE);
        // An empty stored sid means nobody is signed in, so no request is made and the login panel
        // is shown.
        if (shared.getString("sid", "").equals("")) {
            shop_car_isnot.setVisibility(View.GONE);
            shop_car_null.setVisibility(View.VISIBLE);
            ll_login.setVisibility(View.VISIBLE);
        } else {
            // Empties the list the adapter was built on, requests a fresh one, and resets
            // select-all to none to match.
            listModel.shopCarList.clear();
            listModel.getShopCarListSpit(shipping);
            select_all.setTag("NO");
            select_all.setBackgroundResource(R.drawable.shop_car_no_select);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Cart list loaded: rebuild the adapter, recount items and recompute allPrice.
        // Double.valueOf throws on a Price or Cou that is null or not numeric, which aborts the
        // rest of this handler.
        if (url.endsWith("/ShoppingCartSplitScreenShow!apiShoppingCartSplitScreenShow.html2")) {
            listAdapter = new ShopCarAdapter(getActivity(),
                    listModel.shopCarList, all_price, select_all, listModel,
                    flag);
            shopCarList.setAdapter(listAdapter);
            int count = 0;
            allPrice = 0.0;
            for (int i = 0; i < listModel.shopCarList.size(); i++) {
                for (int j = 0; j < listModel.shopCarList.get(i).merchandise
                        .size(); j++) {
                    count++;
                    double price = Double.valueOf(
                            listModel.shopCarList.get(i).merchandise.get(j).Price)
                            * Double.valueOf(listModel.shopCarList.get(i).merchandise
                            .get(j).Cou);
                    allPrice += price;
                }
            }
            // After a load the visible total starts at 0.00, while allPrice keeps the full sum for
            // a later select-all.
            all_price.setText("0.00");
            // count is the number of merchandise entries across all groups, so groups that hold no
            // items still lead to the empty layout.
            if (count > 0) {
                bottom_view.setVisibility(View.VISIBLE);
                shop_car_null.setVisibility(View.GONE);
                shop_car_isnot.setVisibility(View.VISIBLE);
                ll_login.setVisibility(View.GONE);
            } else {
                // INVISIBLE, unlike GONE, keeps the bottom bar's space in the layout while hiding
                // it.
                bottom_view.setVisibility(View.INVISIBLE);
                shop_car_isnot.setVisibility(View.GONE);
                shop_car_null.setVisibility(View.VISIBLE);
                ll_login.setVisibility(View.GONE);
            }
        }
        if (url.endsWith("/OnlineShoppingCartDelete!apiOnlineShoppingCartDelete.html2")) {
            // Nothing here changes when the delete fails; the list and totals stay as they were.
            if (listModel.delStatus.success == 1) {// 删除成功
                // The reload is only requested here. The totals below are computed from the list
                // the model holds at this moment, and the list response later rebuilds the adapter
                // and sets the total back to 0.00.
                listModel.getShopCarListSpit(shipping);
                select_all.setTag("NO");
                select_all.setBackgroundResource(R.drawable.shop_car_no_select);
                int count = 0;
                allPrice = 0.0;
                Double allPriceTemp = 0.0;
                for (int i = 0; i < listModel.shopCarList.size(); i++) {
                    for (int j = 0; j < listModel.shopCarList.get(i).merchandise
                            .size(); j++) {
                        count++;
                        double price = Double
                                .valueOf(listModel.shopCarList.get(i).merchandise
                                        .get(j).Price)
                                * Double.valueOf(listModel.shopCarList.get(i).merchandise
                                .get(j).Cou);
                        allPrice += price;
                        if (listModel.shopCarList.get(i).merchandise.get(j).select
                                .equals("YES")) {
                            // Only items still marked "YES" add to the displayed total; unselected
                            // ones count only toward allPrice.
                            double priceTemp = Double
                                    .valueOf(listModel.shopCarList.get(i).merchandise
                                            .get(j).Price)
                                    * Double.valueOf(listModel.shopCarList.get(i).merchandise
                                    .get(j).Cou);
                            allPriceTemp += priceTemp;
                        }
                    }

                }
                // Shows the selected sum, e.g. a selected 4.2 × 3 with an unselected 10 × 1
                // displays 12.60 while allPrice becomes 22.6.
                all_price.setText(df.format(allPriceTemp) + "");
                if (count > 0) {
                    bottom_view.setVisibility(View.VISIBLE);
                    shop_car_null.setVisibility(View.GONE);
                    shop_car_isnot.setVisibility(View.VISIBLE);
                    ll_login.setVisibility(View.GONE);
                } else {
                    bottom_view.setVisibility(View.INVISIBLE);
                    shop_car_isnot.setVisibility(View.GONE);
                    shop_car_null.setVisibility(View.VISIBLE);
                    ll_login.setVisibility(View.GONE);
                }
            }
        }
        // Quantity update: recomputes allPrice over all items so a later select-all shows the
        // changed quantities. The total view is not touched here.
        if (url.endsWith("/OnlineShoppingCartUpdate!apiOnlineShoppingCartUpdate.html2")) {
            allPrice = 0.0;
            Double allPriceTemp = 0.0;
            for (int i = 0; i < listModel.shopCarList.size(); i++) {
                for (int j = 0; j < listModel.shopCarList.get(i).merchandise
                        .size(); j++) {
                    double price = Double
                            .valueOf(listModel.shopCarList.get(i).merchandise
                                    .get(j).Price)
                            * Double.valueOf(listModel.shopCarList.get(i).merchandise
                            .get(j).Cou);
                    allPrice += price;
                    // Same per-item product as in the delete handler; Price and Cou must both
                    // parse as numbers or the loop stops with an exception.
                    if (listModel.shopCarList.get(i).merchandise.get(j).select
                            .equals("YES")) {
                        double priceTemp = Double
                                .valueOf(listModel.shopCarList.get(i).merchandise
                                        .get(j).Price)
                                * Double.valueOf(listModel.shopCarList.get(i).merchandise
                                .get(j).Cou);
                        allPriceTemp += priceTemp;
                    }
                }

            }
        }
    }
}
