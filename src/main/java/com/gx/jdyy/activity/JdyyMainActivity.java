/*
 * Runs the main screen, a bottom bar of four tabs whose pages are fragments tagged by their tab
 * name. The "flag" preference is the single source of the current tab: a click writes it, and
 * onResume reads it. A screen that sets "flag" and returns here therefore switches the tab. Pages
 * are added on first use and only hidden and shown afterwards, so each keeps its state. The static
 * activity field lets other code reach the live instance, and the screen also starts the update
 * check and handles order pushes.
 */
package com.gx.jdyy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.PushReceiver;
import com.gx.jdyy.R;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.fragment.CategoryFragment;
import com.gx.jdyy.fragment.HomeFragment;
import com.gx.jdyy.fragment.ProfileFragment;
import com.gx.jdyy.fragment.ShopCartFragment;
import com.gx.jdyy.util.UpdateManager;

/**
 * The main screen: a bottom bar of tabs over the tab's page. The tab shown is the "flag" of the
 * "userInfo" preferences (tab_one home, tab_two categories, tab_three cart, tab_five profile),
 * which other screens set before they open this one.
 */
public class JdyyMainActivity extends BaseActivity implements OnClickListener {
	public static JdyyMainActivity activity;
	/**
	 * TABS and TAB_IDS are parallel arrays: the same index names a tab's flag, its view id and its
	 * page in newPage.
	 */
	private static final String[] TABS = { "tab_one", "tab_two", "tab_three", "tab_five" };
	private static final int[] TAB_IDS = { R.id.tab_one, R.id.tab_two, R.id.tab_three, R.id.tab_five };
	private SharedPreferences shared;
	private String current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		activity = this;
		shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		// The application object is handed over. Its isNeedUpdate and versionUpdate fields are
		// where the update check's result is kept.
		UpdateManager.checkUpdate((JdyyApp) getApplication());
	}

	@Override
	protected void onResume() {
		super.onResume();
		showTab(shared.getString("flag", TABS[0]));
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				// The flag is saved before showing, so the same tab comes back when onResume runs
				// again.
				shared.edit().putString("flag", TABS[i]).commit();
				showTab(TABS[i]);
			}
		}
	}

	private void showTab(String flag) {
		int index = java.util.Arrays.asList(TABS).indexOf(flag);
		// An unknown or missing flag falls back to the home tab, index 0.
		if (index < 0) {
			index = 0;
		}
		// Reselecting the current tab does nothing. This also keeps onResume from re-running the
		// transaction each time.
		if (TABS[index].equals(current)) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (current != null) {
			transaction.hide(getSupportFragmentManager().findFragmentByTag(current));
		}
		Fragment page = getSupportFragmentManager().findFragmentByTag(TABS[index]);
		if (page == null) {
			// The page is created only on the first visit. Its tag is what findFragmentByTag finds
			// on later visits.
			transaction.add(R.id.main_content, newPage(index), TABS[index]);
		} else {
			transaction.show(page);
		}
		// commit() throws once the activity has saved its state. This variant avoids that, at the
		// cost of the change not being kept in the saved state.
		transaction.commitAllowingStateLoss();
		current = TABS[index];
		for (int i = 0; i < TAB_IDS.length; i++) {
			findViewById(TAB_IDS[i]).setSelected(i == index);
		}
	}

	/** The page of a tab, by its index in TABS. */
	private Fragment newPage(int index) {
		switch (index) {
		case 0:
			return new HomeFragment();
		case 1:
			return new CategoryFragment();
		case 2:
			return new ShopCartFragment();
		default:
			// Index 3, which is tab_five, and any other index give the profile page.
			return new ProfileFragment();
		}
	}

	/** A push about an order (PushReceiver.UPDATE_ORDER) brings this screen back: it shows the order notices. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the order-update action is acted on. Other new intents change nothing here.
		if (PushReceiver.UPDATE_ORDER.equals(intent.getAction())) {
			startActivity(new Intent(this, OrderRemindActivity.class));
		}
	}

	/** Lets the push service reach the signed-in user. */
	public void jPush(String uid) {
		// The alias "USER_" plus the uid is what pushes are addressed to. No callback is
		// registered for the result.
		JPushInterface.setAlias(this, "USER_" + uid, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is cleared only if it still points here, so a newer instance that has already
		// replaced it is kept.
		if (activity == this) {
			activity = null;
		}
	}
}
