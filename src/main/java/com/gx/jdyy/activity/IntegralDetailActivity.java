/*
 * Shows the points history in three swipeable tabs: all entries, increases and decreases. Each tab
 * is an XListView in its own inflated page, with its own list, adapter and IntegralDetailModel. A
 * page is built, and its first request sent, only the first time the pager reports scrolling at
 * that index. Each response handler notifies its adapter and uses the list size to decide whether
 * more can be loaded. Tapping a tab label moves the pager, and pager scrolling moves the
 * ScllorTabView indicator.
 */
package com.gx.jdyy.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.adapter.IntegralDatailAdapter;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.IntegralDetailModel;
import com.gx.jdyy.protocol.IntegralDetail;
import com.gx.jdyy.view.ScllorTabView;
import com.gx.jdyy.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralDetailActivity extends BaseActivity {

    View allView, addView, subView;
    List<View> listViews;
    ScllorTabView scllorTabView;
    ViewPager viewPager;
    TextView all, increase, consumption;

    /**
     * Index of the page most recently reported by onPageScrolled.
     */
    int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_detail);
        findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initBut();
        initViewPager();
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {
            // Passes the position and scroll fraction to the indicator, so it slides along with
            // the finger.
            scllorTabView.setOffset(i, v);
            page = i;
            // Each flag turns true once its page is built, so each tab's list and model are
            // created at most once. While dragging from tab 0 toward tab 1, index 0 keeps being
            // reported, so tab 1 is built only when the pager reaches it.
            if (i == 0 && !oneLoad) {
                allListView();
                oneLoad = !oneLoad;
            }
            if (i == 1 && !twoLoad) {
                addListView();
                twoLoad = !twoLoad;
            }
            if (i == 2 && !threeLoad) {
                subListView();
                threeLoad = !threeLoad;
            }
        }

        @Override
        public void onPageSelected(int i) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

        // These flags start false, so the first callback at each index builds that page.
        boolean oneLoad = false;
        boolean twoLoad = false;
        boolean threeLoad = false;
    };


    /**
     * Builds the third tab, whose requests pass "0" as the second argument. addListView and
     * allListView follow the same steps with "1" and null and their own fields.
     */
    private void subListView() {
        subListView = (XListView) subView.findViewById(R.id.listView);
        subListView.setPullRefreshEnable(false);
        // Load-more starts off; only the response handler turns it on, once enough data has
        // arrived.
        subListView.setPullLoadEnable(false);
        subListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(int i) {

            }

            @Override
            public void onLoadMore(int i) {
                // Pages by sending the CentsDetailID of the last loaded entry. This can run only
                // while load-more is on, which needs at least 50 entries, so the list is never
                // empty here.
                subModel.getIntegralDetail(subData.get(subData.size() - 1).CentsDetailID,"0");
            }
        }, 0);
        subData = new ArrayList<IntegralDetail>();
        subAdapter = new IntegralDatailAdapter(this, subData);
        subListView.setAdapter(subAdapter);
        // The model gets the same list the adapter shows. The handler below adds nothing itself,
        // so new rows reach the screen only through this shared list.
        subModel = new IntegralDetailModel(this, subData);
        subModel.addResponseListener(new BusinessResponse() {
            @Override
            public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
                if (url.endsWith("/QueryCentsDetail!apiQueryCentsDetail.html2")) {
                    subAdapter.notifyDataSetChanged();
                    // Load-more stays on only while the list holds 50 or more entries; for
                    // example, 50 entries turn it on and 37 turn it off.
                    subListView.setPullLoadEnable(subData.size()>=50);
                }
            }
        });
        // The first request passes "0" as the last-seen id.
        subModel.getIntegralDetail("0", "0");
    }

    XListView addListView;
    List<IntegralDetail> addData;
    IntegralDatailAdapter addAdapter;
    IntegralDetailModel addModel;

    private void addListView() {
        addListView = (XListView) addView.findViewById(R.id.listView);
        addListView.setPullRefreshEnable(false);
        addListView.setPullLoadEnable(false);
        addListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(int i) {

            }

            @Override
            public void onLoadMore(int i) {
                // Same paging as the other tabs, filtered with "1".
                addModel.getIntegralDetail(addData.get(addData.size() - 1).CentsDetailID,"1");
            }
        }, 0);
        addData = new ArrayList<IntegralDetail>();
        addAdapter = new IntegralDatailAdapter(this, addData);
        addListView.setAdapter(addAdapter);
        addModel = new IntegralDetailModel(this, addData);
        addModel.addResponseListener(new BusinessResponse() {
            @Override
            public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
                if (url.endsWith("/QueryCentsDetail!apiQueryCentsDetail.html2")) {
                    addAdapter.notifyDataSetChanged();
                    addListView.setPullLoadEnable(addData.size()>=50);
                }
            }
        });
        addModel.getIntegralDetail("0", "1");
    }

    private void allListView() {
        allListView = (XListView) allView.findViewById(R.id.listView);
        allListView.setPullRefreshEnable(false);
        allListView.setPullLoadEnable(false);
        allListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(int i) {

            }

            @Override
            public void onLoadMore(int i) {
                // The all tab passes null instead of a type filter.
                allModel.getIntegralDetail(allData.get(allData.size() - 1).CentsDetailID, null);
            }
        }, 0);
        allData = new ArrayList<IntegralDetail>();
        allAdapter = new IntegralDatailAdapter(this, allData);
        allListView.setAdapter(allAdapter);
        allModel = new IntegralDetailModel(this, allData);
        allModel.addResponseListener(new BusinessResponse() {
            @Override
            public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
                if (url.endsWith("/QueryCentsDetail!apiQueryCentsDetail.html2")) {
                    allAdapter.notifyDataSetChanged();
                    allListView.setPullLoadEnable(allData.size()>=50);
                }
            }
        });
        allModel.getIntegralDetail("0", null);
    }

    XListView allListView;
    List<IntegralDetail> allData;
    IntegralDatailAdapter allAdapter;
    IntegralDetailModel allModel;

    XListView subListView;
    List<IntegralDetail> subData;
    IntegralDatailAdapter subAdapter;
    IntegralDetailModel subModel;


    private void initViewPager() {
        LayoutInflater inflater = getLayoutInflater();
        // All three pages inflate the same layout, so each builder looks up R.id.listView inside
        // its own page view.
        allView = inflater.inflate(R.layout.listview_layout, null);
        addView = inflater.inflate(R.layout.listview_layout, null);
        subView = inflater.inflate(R.layout.listview_layout, null);
        listViews = new ArrayList<View>();
        listViews.add(allView);
        listViews.add(addView);
        listViews.add(subView);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // An offscreen limit equal to the page count keeps every page attached, so a built list is
        // not torn down when another tab is shown.
        viewPager.setOffscreenPageLimit(listViews.size());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(onPageChangeListener);
        scllorTabView = (ScllorTabView) findViewById(R.id.scllorTabView);
        scllorTabView.setTabNum(3);
        scllorTabView.setCurrentNum(0);
        scllorTabView.setSelectedColor(0xFF009900);
        viewPager.setCurrentItem(0);
    }

    /**
     * Serves the three prebuilt views. Each view is also its own page key, so isViewFromObject
     * compares identity.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getCount() {
            return listViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(listViews.get(position));

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the view itself as the key that isViewFromObject later matches.
            container.addView(listViews.get(position), 0);
            return listViews.get(position);
        }
    };

    private void initBut() {
        all = (TextView) findViewById(R.id.all);
        increase = (TextView) findViewById(R.id.increase);
        consumption = (TextView) findViewById(R.id.consumption);

        all.setOnClickListener(tabClickListener);
        increase.setOnClickListener(tabClickListener);
        consumption.setOnClickListener(tabClickListener);
    }

    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Maps each label to page 0, 1 or 2. The switch goes through the pager, so the pager's
            // own scroll callbacks handle loading and the indicator.
            int id = v.getId();
            if (id == all.getId()) {
                viewPager.setCurrentItem(0);
            } else if (id == increase.getId()) {
                viewPager.setCurrentItem(1);
            } else if (id == consumption.getId()) {
                viewPager.setCurrentItem(2);
            }
        }
    };

}
