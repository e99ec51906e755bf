/*
 * Lists launchable apps and lets the user lock or unlock each one, saving the choice in
 * PasswordStore and starting the lock service while at least one app is locked, stopping it
 * otherwise. onCreate first checks usage access on Lollipop and later, then an AsyncTask loads the
 * apps on a worker thread, adds default locks on the first run and moves stored locked entries
 * from allApps into lockedApps. onPostExecute puts the locked entries back at the head of allApps,
 * hands both lists to the adapter and installs a child click handler that keeps the lists, the
 * store, the header counts and the service in step. The click handler is installed in
 * onPostExecute, so it only runs after loading has finished.
 */
package com.it.hisk.bi.boost.wiot.aplck;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.ksanavsal.bean.LocationInfoBean;
import com.it.hisk.bi.boost.cmon.BaseActivity;
import com.it.hisk.bi.boost.cmon.PrefKeys;
import com.it.hisk.bi.boost.cmon.util.AppUtils;
import com.it.hisk.bi.boost.mnai.MnActivity;
import com.it.hisk.bi.boost.mnai.StringDecoder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ApLokActivity extends BaseActivity implements View.OnClickListener {

	private ExpandableListView listView;
	/**
	 * Entries that are currently locked; after onPostExecute each of these same objects is also in
	 * allApps.
	 */
	private List<AppEntry> lockedApps;
	/**
	 * After markLockedApps it holds only unlocked entries; onPostExecute prepends the locked ones,
	 * so from then on it is the full list with locked entries first.
	 */
	private List<AppEntry> allApps;
	private PasswordStore lockedAppStore = null;
	private AppLockAdapter adapter;
	private TextView titleText;
	private LinearLayout loadingLayout;
	private LinearLayout groupHeadLayout;
	private TextView nameText;
	private TextView childCountText;
	/**
	 * Read in onPreExecute from the stored flag, which defaults to true, and saved as false in
	 * onPostExecute, so default locks are seeded on one completed load only.
	 */
	private boolean firstRun;
	/**
	 * Launch source from the starting intent, which is null if the extra is absent; onBackPressed
	 * calls equals on the decoded values, so a null here just fails the match.
	 */
	private String source = "";
	private TextView numberText;

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
	private boolean hasResolvableActivity(Context context) {
		boolean isResolvable = false;
		try {
			Intent intent = new Intent("");
			List<ResolveInfo> list = context.getPackageManager()
					.queryIntentActivities(intent,
							PackageManager.MATCH_DEFAULT_ONLY);
			if (list.size() > 0) {
				isResolvable = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isResolvable;
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		titleText = findViewById(R.id.tv_title);
		groupHeadLayout = findViewById(R.id.layout_grouphead);
		nameText = findViewById(R.id.tv_name);
		childCountText = findViewById(R.id.tv_childcount);
		listView = findViewById(R.id.el_listview);
		loadingLayout = findViewById(R.id.rl_loading);
		groupHeadLayout.setVisibility(View.GONE);
		numberText = findViewById(R.id.tv_number);

		ImageView backImage = findViewById(R.id.iv_back);
		backImage.setOnClickListener(this);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public boolean hasUsageAccess(Context context) {
		boolean granted = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			AppOpsManager appOps = (AppOpsManager) context
					.getSystemService("");
			int mode = appOps.checkOpNoThrow(StringDecoder.decode(""),
					android.os.Process.myUid(), getPackageName());
			if (mode == AppOpsManager.MODE_ALLOWED) {
				granted = true;
			}
		}
		return granted;
	}

	/**
	 * Runs on the AsyncTask worker thread and appends one AppEntry per matching activity to
	 * allApps, which onCreate must create first. The list is not cleared here, so a second call
	 * would add duplicates.
	 */
	public void loadInstalledApps() {
		PackageManager pm = getPackageManager();
		Intent intent = new Intent("", null);
		intent.addCategory("");
		List<ResolveInfo> resList = pm.queryIntentActivities(intent, 0);
		for (ResolveInfo res : resList) {
			String packageName = res.activityInfo.packageName;
			String label = res.loadLabel(pm).toString();

			// Results without a package name or label are dropped, so no blank rows reach the
			// list.
			if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(label)) {
				continue;
			}

			// One package, compared by name, is always left out of the list.
			if (packageName.equals(StringDecoder.decode(""))) {
				continue;
			}

			AppEntry entry = new AppEntry();
			entry.setPackageName(packageName);
			entry.setLabel(label);
			// If the package cannot be found when its icon is loaded, the launcher icon is used,
			// so every entry ends up with an icon.
			try {
				entry.setIcon(pm.getApplicationIcon(packageName));
			} catch (PackageManager.NameNotFoundException e) {
				entry.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
				e.printStackTrace();
			}

			allApps.add(entry);
		}

	}

	/**
	 * Moves each entry whose package is in the stored locked list from allApps to lockedApps and
	 * marks it selected. Iterator.remove avoids a ConcurrentModificationException while removing
	 * during the loop. Example: allApps [A, B, C] and stored [B] give allApps [A, C] and
	 * lockedApps [B].
	 */
	protected void markLockedApps() {
		List<String> lockedPackages = lockedAppStore.getLockedPackages();
		Iterator<AppEntry> it = allApps.iterator();

		while (it.hasNext()) {
			AppEntry entry = it.next();
			if (lockedPackages.contains(entry.packageName)) {
				entry.selected = true;
				lockedApps.add(entry);
				it.remove();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// MnActivity is reopened with CLEAR_TOP only when source equals one of two decoded values;
		// otherwise this is a plain back.
		if (StringDecoder.decode("").equals(source)
				|| StringDecoder.decode("").equals(source)) {
			Intent intent = new Intent(ApLokActivity.this, MnActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
			startActivity(intent);
		}
		// Runs in both cases, so this activity always closes.
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_app_lock);

		source = getIntent().getStringExtra(StringDecoder.decode(""));

		initViews();

		// The permission check is limited to Lollipop and later, the same versions on which
		// AppLockService reads usage stats.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (hasResolvableActivity(this)) {
				if (!hasUsageAccess(this)) {
					Toast.makeText(this, R.string.app_lock_permission,
							Toast.LENGTH_LONG).show();
					// The user is sent to grant access, but loading below still goes ahead either
					// way.
					startActivity(new Intent(""));
				}
			} else {
				Toast.makeText(this, R.string.app_lock_permission_error, Toast.LENGTH_LONG).show();
			}
		}

		// A failure while logging is caught so it cannot stop onCreate.
		try{
			AdLogger.logError(StringDecoder.decode(""), "" + AdPreferences.randomPercent());
		}catch (Exception e){
			e.printStackTrace();
		}

		// The store and both lists are created before execute(), so the background task never sees
		// them null.
		lockedAppStore = new PasswordStore(this);
		allApps = new ArrayList<AppEntry>();
		lockedApps = new ArrayList<AppEntry>();

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				loadInstalledApps();

				// On the first run each loaded package matching one of twelve decoded names is
				// written to the store, and because markLockedApps runs afterwards these entries
				// become locked in the same pass.
				if (firstRun) {
					for (int i = 0; i < allApps.size(); i++) {
						String packageName = allApps.get(i).packageName;

						if (packageName.equals(StringDecoder.decode(""))) {
							lockedAppStore.addLockedPackage(packageName);
						}

						if (packageName.equals(StringDecoder.decode(""))) {
							lockedAppStore.addLockedPackage(packageName);
						}

						if (packageName.equals(StringDecoder.decode(""))) {
							lockedAppStore.addLockedPackage(packageName);
						}

						if (packageName.equals(StringDecoder.decode(""))) {
							lockedAppStore.addLockedPackage(packageName);
						}

						if (packageName.equals(StringDecoder.decode(""))) {
							lockedAppStore.addLockedPackage(packageName);
						}

						if (packageName.equals(StringDecoder.decode(""))) {
							lockedAppStore.addLockedPackage(packageName);
						}

						if (packageName.equals(StringDecoder.decode(""))) {
							lockedAppStore.addLockedPackage(packageName);
						}

						if (packageName.equals(StringDecoder.decode(""))) {
							lockedAppStore.addLockedPackage(packageName);
						}

						if (packageName.equals(StringDecoder.decode(""))) {
							lockedAppStore.addLockedPackage(packageName);
						}
						if (packageName.equals(StringDecoder.decode(""))) {
							lockedAppStore.addLockedPackage(packageName);
						}
						if (packageName.equals(StringDecoder.decode(""))) {
							lockedAppStore.addLockedPackage(packageName);
						}
						if (packageName.equals(StringDecoder.decode(""))) {
							lockedAppStore.addLockedPackage(packageName);
						}
					}

				}
				markLockedApps();
				return null;
			}

			@Override
			protected void onPreExecute() {
				loadingLayout.setVisibility(View.VISIBLE);
				// Read on the UI thread before doInBackground starts, so the worker sees the
				// stored value.
				firstRun = AppUtils.getBoolean(
						ApLokActivity.this,
						AppLockConstants.FIRST_RUN_KEY, true);
			}

			@SuppressWarnings("deprecation")
			@Override
			protected void onPostExecute(Void result) {
				// Saved as false even when no default package matched, so seeding is never tried
				// again.
				AppUtils.saveBoolean(ApLokActivity.this,
						AppLockConstants.FIRST_RUN_KEY, false);

				if (lockedApps.size() > 0) {
					LockServiceManager.getInstance().startLockService(
							ApLokActivity.this);
				} else {
					LockServiceManager.getInstance().stopLockService(
							ApLokActivity.this);
				}

				groupHeadLayout.setVisibility(View.GONE);

				// Locked entries go back to the front. Example: allApps [A, C] and lockedApps [B]
				// give [B, A, C].
				allApps.addAll(0, lockedApps);

				adapter = new AppLockAdapter(ApLokActivity.this, allApps,
						lockedApps);
				listView.setAdapter(adapter);

				nameText.setText(getResources()
						.getString(R.string.lock_apps));
				childCountText.setText(getResources().getString(
						R.string.app_selected_count,
						adapter.getSelectedCount(0), allApps.size()));

				numberText.setText(String.format(getString(R.string.app_lock_protection),adapter.getSelectedCount(0)));

				listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@SuppressWarnings("unchecked")
					@Override
					public boolean onChildClick(ExpandableListView parent,
												View v, int groupPosition, int childPosition, long id) {
						// The group object is cast to a list of entries, and childPosition indexes
						// into that list.
						AppEntry entry = ((List<AppEntry>) adapter.getGroup(groupPosition))
								.get(childPosition);

						// Locking writes the store, marks the entry, adds it to lockedApps and
						// moves it to the head of allApps before the adapter is refreshed.
						if (!entry.selected) {
							lockedAppStore
									.addLockedPackage(entry.packageName);
							entry.selected = true;
							lockedApps.add(entry);
							allApps.remove(childPosition);
							allApps.add(0, entry);
							adapter.notifyDataSetChanged();
						} else {
							lockedAppStore
									.removeLockedPackage(entry.packageName);
							lockedApps.remove(entry);
							entry.selected = false;
							allApps.remove(childPosition);
							allApps.add(entry);
							adapter.notifyDataSetChanged();
						}

						// The header text and count are refreshed only for clicks in group 0.
						if (groupPosition == 0) {
							nameText.setText(getResources().getString(
									R.string.lock_apps));
							childCountText
									.setText(getResources().getString(
											R.string.app_selected_count,
											adapter.getSelectedCount(0),
											allApps.size()));
						}

						numberText.setText(String.format(getString(R.string.app_lock_protection),adapter.getSelectedCount(0)));

						// Checked after every click, so the service runs exactly while at least
						// one app is locked.
						if (lockedApps.size() > 0) {
							LockServiceManager.getInstance()
									.startLockService(ApLokActivity.this);
						} else {
							LockServiceManager.getInstance()
									.stopLockService(ApLokActivity.this);
						}

						// Returning false leaves the list view's default click handling in place.
						return false;
					}
				});

				// Opens group 0 when it has any children; otherwise group 1 is opened.
				if (adapter.getChildrenCount(0) > 0) {
					listView.expandGroup(0);
				} else {
					listView.expandGroup(1);
				}

				loadingLayout.setVisibility(View.GONE);
			}
		}.execute();
		//==========================Umeng===============================================

		LocationInfoBean locationInfo = new LocationInfoBean(this);
		// Sends one analytics event with a single location value taken from LocationInfoBean.
		Map<String, String> cityMap = new HashMap<String, String>();
		cityMap.put(StringDecoder.decode(""), locationInfo.getLocation());
		MobclickAgent.onEvent(this, PrefKeys.EVENT_APP_LOCK_LIST_SHOW, cityMap);

	}

	/**
	 * Starts ApLokSegActivity; being public with a single View parameter, it has the signature a
	 * layout onClick attribute needs.
	 */
	public void setClick(View view){
		startActivity(new Intent(this,ApLokSegActivity.class));
	}

}
