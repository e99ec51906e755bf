/*
 * Shows installed packages in two tabs, user and system. onCreate sets up the views, the adapter
 * and a package broadcast receiver. loadAppsAsync then shows a spinner, scans packages on a
 * background thread into userApps and systemApps, and on the UI thread fills the adapter with user
 * apps and closes the spinner. Sizes arrive later through one package-stats callback per app. The
 * source extra from the launching intent decides whether interstitial slot 12 is shown after
 * loading or on back press, and whether the slot is released in onDestroy.
 */
package com.it.hisk.bi.boost.appmanager;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.ksanavsal.bean.LocationInfoBean;
import com.it.hisk.bi.boost.ads.ksanavsal.tracker.AdDispatcher;
import com.it.hisk.bi.boost.ads.ksanavsal.service.AdCaSer;
import com.it.hisk.bi.boost.cmon.BaseActivity;
import com.it.hisk.bi.boost.cmon.PrefKeys;
import com.it.hisk.bi.boost.mnai.MnActivity;
import com.it.hisk.bi.boost.mnai.StringDecoder;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AppManrActiv extends BaseActivity implements View.OnClickListener {
    /**
     * Filled off the UI thread and read on it; a tab click copies one of these lists into the
     * adapter.
     */
    private List<AppInfo> userApps;
    private List<AppInfo> systemApps;
    private ListView appListView;
    private TextView userAppTab;
    private TextView systemAppTab;
    private ProgressDialog progressDialog;
    private String source;
    private AppListAdapter adapter;
    /**
     * Looked up by reflection on each scan. If the lookup fails it stays null, each invoke below
     * throws and the exception is swallowed, so sizes stay 0.
     */
    private Method getStatsMethod;
    private View userTabIndicator;
    private View systemTabIndicator;
    private PackageChangeReceiver packageReceiver;

    /**
     * Rows fade in over 400 ms while sliding up from one row height below. Each row starts 0.2 ×
     * 400 = 80 ms after the previous one, in normal order (0), so row 3 starts at 240 ms.
     */
    private LayoutAnimationController createListAnimation() {
        AnimationSet panelSet = new AnimationSet(true);
        Animation fadeAnim = new AlphaAnimation(0.0F, 1.0F);
        fadeAnim.setDuration(400L);
        panelSet.addAnimation(fadeAnim);

        Animation slideAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F
        );
        slideAnim.setDuration(400L);
        panelSet.addAnimation(slideAnim);
        LayoutAnimationController panelController = new LayoutAnimationController(panelSet, 0.2f);
        panelController.setOrder(0);
        return panelController;
    }


    private void loadAppsAsync() {
        showProgressDialog();

        new Thread(new Runnable() {
            public void run() {
                try {
                    loadInstalledApps();

                    runOnUiThread(new Runnable() {
                        public void run() {
                            // The background thread can outlive the activity, so UI work is
                            // skipped once it is finishing.
                            if (isFinishing()) return;

                            // The interstitial is shown here unless source equals one of the two
                            // decoded values.
                            if (!TextUtils.equals(source, StringDecoder.decode(""))
                                    && !TextUtils.equals(source, StringDecoder.decode(""))) {
                                showInterstitialAd();
                            }

                            if (appListView != null && adapter != null) {
                                adapter.clear();
                                adapter.addApps(userApps);
                                adapter.notifyDataSetInvalidated();

                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                }
                            }
                        }
                    });

                } catch (Exception ignored) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                        }
                    });
                }
            }
        }).start();
    }


    /**
     * The dismiss callback does nothing, and the result is ignored, so a closed gate or a missing
     * ad just means nothing is shown.
     */
    private void showInterstitialAd() {
        AdCaSer.requestAd(12, getApplicationContext(), new AdDispatcher.AdDismissListener() {
            @Override
            public void onDismissed() {
            }
        });
    }


    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.progress_loading));
        // The user can't cancel it; it stays until the scan's UI callback dismisses it. If the
        // activity is finishing, it is created but never shown.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        if (!isFinishing()) {
            progressDialog.show();
        }
    }


    /**
     * Runs on the background thread. Both lists are cleared first so a second run doesn't add
     * duplicates; the app's own package is skipped; each package goes into one list by
     * FLAG_SYSTEM.
     */
    private void loadInstalledApps() {
        userApps.clear();
        systemApps.clear();
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);

        try {
            getStatsMethod = getPackageManager().getClass().getMethod(StringDecoder.decode(""),
                    new Class[]{String.class, IPackageStatsObserver.class});
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        }

        String currentPackage = getApplicationContext().getPackageName();

        for (PackageInfo pkg : installedPackages) {
            final AppInfo appInfo = new AppInfo();
            String packageName = pkg.packageName;

            if (TextUtils.equals(currentPackage, packageName)) {
                continue;
            }

            appInfo.setIcon(pkg.applicationInfo.loadIcon(packageManager));
            int flags = pkg.applicationInfo.flags;

            appInfo.setUid(pkg.applicationInfo.uid);

            if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                appInfo.setUserApp(false);
            } else {
                appInfo.setUserApp(true);
            }

            // An app installed on external storage is marked as not internal.
            if (((ApplicationInfo.FLAG_EXTERNAL_STORAGE & flags) != 0)) {
                appInfo.setInternal(false);
            } else {
                appInfo.setInternal(true);
            }

            appInfo.setLabel(pkg.applicationInfo.loadLabel(packageManager).toString());
            appInfo.setPackageName(packageName);
            appInfo.setVersionName(pkg.versionName);

            try {
                // Stats arrive asynchronously on a binder thread. Size is cache + code + data, for
                // example 2 MB + 10 MB + 5 MB = 17 MB. A row shows the value only when it is next
                // bound.
                getStatsMethod.invoke(getPackageManager(), packageName, new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                        synchronized (appInfo) {
                            long size = pStats.cacheSize + pStats.codeSize + pStats.dataSize;
                            appInfo.setTotalSize(size);
                        }
                    }
                });
            } catch (Exception e) {
            }

            // Sorts the app into a list using the same FLAG_SYSTEM test that set the userApp flag
            // above.
            if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                appInfo.setUserApp(false);
                systemApps.add(appInfo);
            } else {
                appInfo.setUserApp(true);
                userApps.add(appInfo);
            }
        }
    }


    /**
     * Registered in onCreate and unregistered in onDestroy. The filter's action is the one
     * onReceive checks, and its data scheme limits it to broadcasts whose data URI uses that
     * scheme.
     */
    private void registerPackageReceiver() {
        packageReceiver = new PackageChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("");
        filter.addDataScheme(StringDecoder.decode(""));
        registerReceiver(packageReceiver, filter);
    }


    @Override
    public void onBackPressed() {
        // For the two sources that skip the interstitial after loading, back opens MnActivity with
        // CLEAR_TOP (which removes activities above an existing instance) and shows the
        // interstitial here. Every path then finishes.
        if (StringDecoder.decode("").equals(source) || StringDecoder.decode("").equals(source)) {
            Intent intent = new Intent(this, MnActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            startActivity(intent);
            showInterstitialAd();
        }

        finish();
    }


    @Override
    public void onClick(View view) {
        // Tab clicks move the indicator and swap the adapter's contents; nothing is scanned again.
        switch (view.getId()) {
            case R.id.user_back:
                onBackPressed();
                break;

            case R.id.user_app:
                userTabIndicator.setVisibility(View.VISIBLE);
                systemTabIndicator.setVisibility(View.INVISIBLE);

                if (adapter != null) {
                    adapter.clear();
                    adapter.addApps(userApps);
                    adapter.notifyDataSetInvalidated();
                }
                break;

            case R.id.system_app:
                userTabIndicator.setVisibility(View.INVISIBLE);
                systemTabIndicator.setVisibility(View.VISIBLE);

                if (adapter != null) {
                    adapter.clear();
                    adapter.addApps(systemApps);
                    adapter.notifyDataSetInvalidated();
                }
                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);

        // Preloads slot 12 early, so an ad can be ready when loading ends or on back.
        AdCaSer.loadAd(12);
        // May be null; TextUtils.equals and equals called on a decoded string both just return
        // false for null.
        source = getIntent().getStringExtra(StringDecoder.decode(""));
        userApps = new ArrayList<AppInfo>();
        systemApps = new ArrayList<AppInfo>();
        userTabIndicator = findViewById(R.id.view1);
        userTabIndicator.setVisibility(View.VISIBLE);
        systemTabIndicator = findViewById(R.id.view2);
        systemTabIndicator.setVisibility(View.INVISIBLE);
        appListView = (ListView) findViewById(R.id.user_listview);
        appListView.setVerticalScrollBarEnabled(false);
        appListView.setFastScrollEnabled(false);
        appListView.setLayoutAnimation(createListAnimation());
        userAppTab = (TextView) findViewById(R.id.user_app);
        systemAppTab = (TextView) findViewById(R.id.system_app);
        userAppTab.setOnClickListener(this);
        systemAppTab.setOnClickListener(this);
        findViewById(R.id.user_back).setOnClickListener(this);

        LocationInfoBean locationInfo = new LocationInfoBean(this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(AppManrActiv.this, PrefKeys.appManagerOpen, params);
        adapter = new AppListAdapter(this);
        appListView.setAdapter(adapter);
        registerPackageReceiver();
        loadAppsAsync();
        // A logging failure is caught, so it can't abort onCreate.
        try{
            AdLogger.logError(StringDecoder.decode(""), AdPreferences.randomPercent()+"");
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        // The null check and the reset make sure the receiver is unregistered only once.
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Uses the same source test as the interstitial after loading.
        if (!TextUtils.equals(source, StringDecoder.decode(""))
                && !TextUtils.equals(source, StringDecoder.decode(""))) {
            AdCaSer.releaseAd(12);
        }
        AdLogger.logError(StringDecoder.decode(""), AdPreferences.randomPercent()+"");

        super.onDestroy();
    }


    /**
     * Removes the app from the adapter and from both lists, so switching tabs later doesn't bring
     * it back. Going backwards keeps indices valid while removing, and every match is removed.
     */
    private void dropApp(String packageName) {
        adapter.removeByPackage(packageName);
        for (List<AppInfo> apps : Arrays.asList(userApps, systemApps)) {
            for (int i = apps.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(apps.get(i).getPackageName(), packageName)) {
                    apps.remove(i);
                }
            }
        }
    }


    /**
     * An inner class so it can reach the adapter and the lists; registered without a handler, so
     * onReceive runs on the main thread.
     */
    public class PackageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("")) {
                String data = intent.getDataString();
                if (!TextUtils.isEmpty(data) && adapter != null) {
                    // If the data contains the separator, the text after its first occurrence is
                    // the package name; otherwise the whole data string is used.
                    if (data.contains(StringDecoder.decode(""))) {
                        int separatorIndex = data.indexOf(StringDecoder.decode(""));
                        String packageName = data.substring(separatorIndex + 1);
                        dropApp(packageName);
                        // Uses notifyDataSetChanged, not invalidated, because items were only
                        // removed.
                        adapter.notifyDataSetChanged();
                    } else {
                        dropApp(data);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
