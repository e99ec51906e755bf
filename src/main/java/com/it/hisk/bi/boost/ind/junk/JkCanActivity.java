/*
 * Runs a junk scan screen and hands its results to a result screen. onCreate builds five empty
 * result groups and starts a background service. It then either resumes from the per-part flags of
 * a clean done less than five minutes ago or resets those flags. A worker thread restarts the
 * service and pings until both ready events arrive, then posts the scan start. EventBus
 * subscribers turn found items and per-part completions into numbered messages for
 * JunkMessageHandler; message 6 is sent when all five part flags are set, and again after a
 * 15-second fallback. showResultPage swaps in the result fragment, and an ActivityEntry event
 * moves on to the next screen.
 */
package com.it.hisk.bi.boost.ind.junk;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.ksanavsal.bean.LocationInfoBean;
import com.it.hisk.bi.boost.ads.ksanavsal.service.AdCaSer;
import com.it.hisk.bi.boost.cmon.BaseActivity;
import com.it.hisk.bi.boost.cmon.CleLolService;
import com.it.hisk.bi.boost.cmon.PrefKeys;
import com.it.hisk.bi.boost.cmon.util2.BeanWrapper;
import com.it.hisk.bi.boost.cmon.util2.JunkWrapper;
import com.it.hisk.bi.boost.cmon.util2.NameHolder;
import com.it.hisk.bi.boost.cmon.util2.ScanPartDoneEvent;
import com.it.hisk.bi.boost.cmon.bean.RunningProcessBean;
import com.it.hisk.bi.boost.cmon.util.AppUtils;
import com.it.hisk.bi.boost.cmon.util.ProcessMonitor;
import com.it.hisk.bi.boost.cmon.util.StorageUtils;
import com.it.hisk.bi.boost.cmon.view.JunkCircleCleanView;
import com.it.hisk.bi.boost.junk.model.BaseJunk;
import com.it.hisk.bi.boost.junk.model.ClipboardScanEvent;
import com.it.hisk.bi.boost.junk.model.JunkItem;
import com.it.hisk.bi.boost.junk.model.JunkMergeList;
import com.it.hisk.bi.boost.junk.model.JunkSize;
import com.it.hisk.bi.boost.junk.model.JunkStats;
import com.it.hisk.bi.boost.junk.model.JunkSubItem;
import com.it.hisk.bi.boost.junk.model.PageCheckEvent;
import com.it.hisk.bi.boost.junk.model.PageReadyEvent;
import com.it.hisk.bi.boost.junk.model.ScanResultEvent;
import com.it.hisk.bi.boost.junk.model.ScanStartEvent;
import com.it.hisk.bi.boost.junk.model.ScanTimeoutEvent;
import com.it.hisk.bi.boost.junk.model.ServiceCheckEvent;
import com.it.hisk.bi.boost.junk.model.ServiceReadyEvent;
import com.it.hisk.bi.boost.mnai.MnActivity;
import com.it.hisk.bi.boost.mnai.MyApplication;
import com.it.hisk.bi.boost.mnai.StringDecoder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JkCanActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = JkCanActivity.class.getSimpleName();
	/**
	 * Static completion flags for the five scan parts. applyScanFlags seeds them and the
	 * ScanPartDoneEvent subscriber sets them. Because they are static, their values outlive this
	 * activity instance.
	 */
	public static boolean clipboardScanDone;
	public static boolean appScanDone;
	public static boolean cacheScanDone;
	public static boolean adScanDone;
	public static boolean memoryScanDone;
	private MyApplication app;
	/**
	 * Both colors are resolved once, when the class loads, from the application context, so that
	 * context must already exist the first time this class is touched.
	 */
	private static final int mainColor = Color.parseColor(MyApplication.getAppContext().getString(R.string.main_color));
	private static final int scanBgColor = MyApplication.getAppContext().getResources().getColor(R.color.scan_bg);
	private JCRetFragment resultFragment;
	private TextView junkSizeText;
	private TextView sizeUnitText;
	private TextView selectedSizeText;
	private TextView selectedUnitText;
	private JCScFragment scanFragment;
	LinearLayout jcResultBox;
	private RelativeLayout sizeLayout;
	private LinearLayout titleLayout;
	private LinearLayout scanResultLayout;
	private LinearLayout cleanBottomLayout;
	private JunkCircleCleanView circleCleanView;
	private ViewGroup adBannerContainer;
	private View clearButton;
	private List processList;
	private JunkMessageHandler handler;
	public long junkSizeBytes;
	private String sourceFrom;
	private Boolean clicked = false;
	private Boolean scanUpdated = false;
	private Boolean scanFinished;
	private boolean destroyed;
	/**
	 * Holds five groups in a fixed order: 0 cache, 1 obsolete APKs, 2 residual files, 3 ad cache,
	 * 4 memory. The scan and result fragments receive this same list, and showResultPage addresses
	 * the cache group by index 0.
	 */
	ArrayList<BaseJunk> junkGroups = new ArrayList<BaseJunk>();
	private boolean resumedFromCache;
	private ProcessMonitor processMonitor;
	public static List<String> pendingScanNames = new ArrayList<String>();
	public static List<String> scannedPackages = new ArrayList<String>();
	public static List<String> ignoredPackages = new ArrayList<String>();
	private LocationInfoBean locationInfo;
	private ReportReceiver reportReceiver;
	private int mode;
	private int type;
	private int source;
	private boolean fromMemoryBoost;
	public boolean finishing = false;
	private static boolean launchedFromSplash;
	/**
	 * These three flags are volatile because subscribers and onDestroy write them on the main
	 * thread while the polling thread in applyScanFlags reads them.
	 */
	private volatile boolean serviceReady;
	private volatile boolean scanPageReady;
	private volatile boolean stopped;
	private BroadcastReceiver emptyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	/**
	 * Wraps a running process as a preselected sub item keyed by its package name; the sub item's
	 * pid field receives the process's switchState.
	 */
	public static JunkSubItem buildProcessJunk(RunningProcessBean process) {
		JunkSubItem item = new JunkSubItem();
		item.selected = true;
		item.pid = process.switchState;
		item.title = process.appLabel;
		item.groupKey = process.packageName;
		return item;
	}

	/**
	 * The direct flag is read by the ActivityEntry subscriber: true opens CnFishActivity, false
	 * opens JkClingActivity. launchedFromSplash comes from the latest onCreate.
	 */
	public static void postCnFishEvent(boolean direct) {
		EventBus.getDefault().post(new ActivityEntry(CnFishActivity.class, direct, launchedFromSplash));
	}

	/**
	 * Index mapping: 0 app, 1 ad, 2 cache, 3 memory, 4 clipboard, so a non-null array needs at
	 * least five entries. For example, {true,false,true,false,false} marks the app and cache parts
	 * done, and only the ad, memory and clipboard parts still have to report. A null array clears
	 * all five flags.
	 */
	private void applyScanFlags(boolean[] progressRecord) {
		if (progressRecord != null) {
			if (progressRecord[0]) {
				appScanDone = true;
			} else {
				appScanDone = false;
			}
			if (progressRecord[1]) {
				adScanDone = true;
			} else {
				adScanDone = false;
			}
			if (progressRecord[2]) {
				cacheScanDone = true;
			} else {
				cacheScanDone = false;
			}
			if (progressRecord[3]) {
				memoryScanDone = true;
			} else {
				memoryScanDone = false;
			}
			if (progressRecord[4]) {
				clipboardScanDone = true;
			} else {
				clipboardScanDone = false;
			}
		} else {
			clipboardScanDone = false;
			appScanDone = false;
			cacheScanDone = false;
			adScanDone = false;
			memoryScanDone = false;
		}
		// Drops the application-level cached result and start time, so that no earlier result is
		// reused while this scan runs.
		app.setProcessList(null);
		app.setStartTime(0L);
		new Thread(new Runnable() {
			public void run() {
				// Keep starting the service and pinging until both ready events have arrived
				while (!serviceReady || !scanPageReady) {
					// onDestroy sets stopped, which ends this thread without posting a scan start.
					if (stopped) {
						return;
					}
					// Every 200 ms the thread restarts the service and posts both check events.
					// The loop only exits once the ServiceReadyEvent and PageReadyEvent
					// subscribers have set both flags.
					SystemClock.sleep(200);
					startService(new Intent(JkCanActivity.this, CleLolService.class));
					EventBus.getDefault().post(new ServiceCheckEvent());
					EventBus.getDefault().post(new PageCheckEvent());
				}
				// The scan start is posted only after both sides are ready. The clipboard scan is
				// requested only when a resumed flag has not already marked it done.
				EventBus.getDefault().post(new ScanStartEvent());
				if (!clipboardScanDone) {
					EventBus.getDefault().post(new ClipboardScanEvent());
				}
			}
		}).start();
		// Fallback: after 15000 ms this posts ScanTimeoutEvent and sends message 6 whatever the
		// part flags say. onDestroy removes it through removeCallbacksAndMessages.
		this.handler.postDelayed(new Runnable() {
			public void run() {
				EventBus.getDefault().post(new ScanTimeoutEvent());
				sendScanCompleteMessage();
			}
		}, 15000);
	}

	// True if the path lies under a storage root, in a folder whose name is a known process
	private boolean isPathInCache(String path) {
		boolean inCache = false;
		try {
			// Each storage root gets the decoded separator appended to form a prefix. If the
			// remainder after the prefix contains that separator, only the text before its first
			// occurrence is looked up in the process map; otherwise the whole remainder is. Any
			// match makes the result true, and any exception leaves it false.
			Iterator iterator = processMonitor.getStoragePaths().iterator();
			while (iterator.hasNext()) {
				String prefix = (String) iterator.next() + StringDecoder.decode("");
				if (path.startsWith(prefix) && path.length() > prefix.length()) {
					String packagePart = path.substring(prefix.length());
					if (packagePart.indexOf(StringDecoder.decode("")) != -1) {
						if (app.getProcessMap().containsKey(packagePart.substring(0, packagePart.indexOf(StringDecoder.decode(""))))) {
							inCache = true;
						}
					} else if (app.getProcessMap().containsKey(packagePart)) {
						inCache = true;
					}
				}
			}
		} catch (Exception e) {
		}
		return inCache;
	}

	/**
	 * The JunkSize subscriber in this class receives this event and rewrites the selected-size
	 * texts.
	 */
	public static void postSizeEvent(long size) {
		EventBus.getDefault().post(new JunkSize(size));
	}

	/**
	 * Must run after setContentView because every view is looked up by id. The scan fragment
	 * shares junkGroups, and a freshly created fragment is never added yet, so the add transaction
	 * commits on every call.
	 */
	private void bindViews() {
		this.jcResultBox = findViewById(R.id.jc_result_box);
		findViewById(R.id.junk_clear_bottom_button).setOnClickListener(this);
		findViewById(R.id.ll_title).setOnClickListener(this);
		findViewById(R.id.ll_clean_bottom).setOnClickListener(this);
		FragmentManager fragmentManager = getFragmentManager();
		this.scanFragment = new JCScFragment();
		this.scanFragment.setJunkGroups(junkGroups);
		FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
		if (!scanFragment.isAdded()) {
			beginTransaction.add(R.id.content, scanFragment).commit();
		}
		this.junkSizeText = findViewById(R.id.junk_size_text);
		this.sizeUnitText = findViewById(R.id.unit);
		this.selectedSizeText = findViewById(R.id.junk_selected_size);
		this.selectedUnitText = findViewById(R.id.junk_selected_unit);
		this.sizeLayout = findViewById(R.id.rl_junkscan_size);
		this.titleLayout = findViewById(R.id.ll_title);
		this.scanResultLayout = findViewById(R.id.ll_junk_clean_scanresult);
		this.cleanBottomLayout = findViewById(R.id.ll_clean_bottom);
		this.circleCleanView = findViewById(R.id.clean_circleview);
		this.adBannerContainer = findViewById(R.id.adbanner_container);
	}

	/**
	 * The insertion order fixes the indices that other methods rely on. Each group starts selected
	 * with zero size. The first four are enabled and the memory group is closed.
	 */
	private void buildJunkCategories() {
		this.junkGroups.clear();
		JunkFlags.debugEnabled = false;
		JunkMergeList cacheGroup = new JunkMergeList();
		JunkStats cacheStats = new JunkStats();
		cacheStats.titleResId = R.string.cache_junk;
		cacheStats.totalSize = 0L;
		cacheGroup.setValue(cacheStats);
		cacheGroup.setSelected(true);
		cacheGroup.enable();
		junkGroups.add(cacheGroup);
		JunkMergeList apkGroup = new JunkMergeList();
		JunkStats apkStats = new JunkStats();
		apkStats.titleResId = R.string.obsolete_apks;
		apkStats.totalSize = 0L;
		apkGroup.setValue(apkStats);
		apkGroup.setSelected(true);
		apkGroup.enable();
		junkGroups.add(apkGroup);
		JunkMergeList residualGroup = new JunkMergeList();
		JunkStats residualStats = new JunkStats();
		residualStats.titleResId = R.string.redisual_junk_files;
		residualStats.totalSize = 0L;
		residualGroup.setValue(residualStats);
		residualGroup.setSelected(true);
		residualGroup.enable();
		junkGroups.add(residualGroup);

		JunkMergeList adGroup = new JunkMergeList();
		JunkStats adStats = new JunkStats();
		adStats.titleResId = R.string.ad_cache;
		adStats.totalSize = 0L;
		adGroup.setValue(adStats);
		adGroup.setSelected(true);
		adGroup.enable();
		junkGroups.add(adGroup);
		JunkMergeList memoryGroup = new JunkMergeList();
		JunkStats memoryStats = new JunkStats();
		memoryStats.titleResId = R.string.memory_boost;
		memoryStats.totalSize = 0;
		memoryGroup.setValue(memoryStats);
		memoryGroup.setSelected(true);
		memoryGroup.close();
		junkGroups.add(memoryGroup);
	}

	/**
	 * Message 6 is handled by JunkMessageHandler. It is sent both when the last scan part reports
	 * and by the 15-second fallback.
	 */
	private void sendScanCompleteMessage() {
		this.handler.sendEmptyMessage(6);
	}

	/**
	 * Uses the legacy text ClipboardManager below API 11 and the content one otherwise. Any
	 * failure yields an empty string, and the result is trimmed, so callers treat empty as no
	 * clipboard content.
	 */
	private String readClipboardText() {
		String text = "";
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService("");
				if (clipboard != null && clipboard.hasText()) {
					text = String.valueOf(clipboard.getText());
					if (text == null) {
						text = "";
					}
				}
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService("");
				if (clipboard != null && clipboard.hasText()) {
					text = String.valueOf(clipboard.getText());
					if (text == null) {
						text = "";
					}
				}
			}
		} catch (Exception e) {
		}
		return text.trim();
	}

	/**
	 * Sends message 1 with the size boxed as a Long in obj.
	 */
	public void sendSizeMessage(long size) {
		Message message = Message.obtain(null, 1);
		message.obj = size;
		this.handler.sendMessage(message);
	}

	@Override
	public int getTitleBarColorRes() {
		return R.color.main_color;
	}

	/**
	 * The visibility and background changes are posted to the clear button, so they run on the UI
	 * queue after the current pass rather than inline.
	 */
	void showResultPage() {
		setStatusBarColor(getResources().getColor(R.color.main_red));
		this.cleanBottomLayout.setVisibility(View.VISIBLE);
		this.clearButton = findViewById(R.id.junk_clear_bottom_button);
		this.clearButton.post(new Runnable() {
			public void run() {
				clearButton.setVisibility(View.VISIBLE);
				jcResultBox.setVisibility(View.GONE);
				findViewById(R.id.view_divi).setVisibility(View.GONE);
				findViewById(R.id.root).setBackgroundResource(R.drawable.main_bg_red);
			}
		});
		try {
			EventBus.getDefault().post(new ScanResultEvent());
			this.resultFragment = new JCRetFragment();
			this.resultFragment.setData(junkGroups, sourceFrom);
			FragmentManager fragmentManager = getFragmentManager();
			if (!this.resultFragment.isAdded() && !isFinishing()) {
				fragmentManager.beginTransaction().replace(R.id.content, this.resultFragment).commit();
			}
			try {
				// Regroup the cache junk entries by kind: 1 and 7 first, then 41, then 0, then the rest
				Map<Integer, List<BaseJunk>> itemsByKind = new HashMap<Integer, List<BaseJunk>>();
				// Grouping by kind keeps each kind's items in their original order. For example,
				// kinds [0,7,1,41,0] come out as the 1 and 7 items, then the 41 item, then both 0
				// items. Kinds outside 0, 1, 7 and 41 follow in HashMap iteration order.
				if (junkGroups != null && junkGroups.get(0) != null) {
					List<BaseJunk> items = ((JunkMergeList) junkGroups.get(0)).getItems();
					if (items != null) {
						for (BaseJunk baseJunk : items) {
							if (itemsByKind.keySet().contains(((JunkItem) baseJunk.getValue()).kind)) {
								(itemsByKind.get(((JunkItem) baseJunk.getValue()).kind)).add(baseJunk);
							} else {
								ArrayList<BaseJunk> kindItems = new ArrayList<BaseJunk>() {
								{
									add(baseJunk);
								}
								};
								itemsByKind.put(((JunkItem) baseJunk.getValue()).kind, kindItems);
							}
						}
					}
				}
				// The selected and total sizes are saved before clear() and written back into the
				// JunkStats afterward, so the regrouped list reports the same totals.
				long selectedSize = ((JunkMergeList) junkGroups.get(0)).getSelectedSize();
				Long totalSize = ((JunkMergeList) junkGroups.get(0)).getTotalSize();
				((JunkMergeList) junkGroups.get(0)).clear();
				for (Integer key : itemsByKind.keySet()) {
					if (key == 1 || key == 7) {
						((JunkMergeList) junkGroups.get(0)).getItems().addAll(itemsByKind.get(key));
					}
				}
				for (Integer key : itemsByKind.keySet()) {
					if (key == 41) {
						((JunkMergeList) junkGroups.get(0)).getItems().addAll(itemsByKind.get(key));
					}
				}
				for (Integer key : itemsByKind.keySet()) {
					if (key == 0) {
						((JunkMergeList) junkGroups.get(0)).getItems().addAll(itemsByKind.get(key));
					}
				}
				for (Integer key : itemsByKind.keySet()) {
					if (key != 0 && key != 1 && key != 41 && key != 7) {
						((JunkMergeList) junkGroups.get(0)).getItems().addAll(itemsByKind.get(key));
					}
				}
				((JunkStats) ((JunkMergeList) junkGroups.get(0)).getValue()).totalSize = totalSize;
				((JunkStats) ((JunkMergeList) junkGroups.get(0)).getValue()).selectedSize = selectedSize;
				((JunkMergeList) junkGroups.get(0)).enable();
				((JunkMergeList) junkGroups.get(0)).selected = true;
			} catch (Exception e) {
			}
			// Outside a memory-boost launch, the groups and the current time are stored in the
			// application. StorageUtils.initialized is also set, which makes the BeanWrapper
			// subscriber ignore further items. A memory-boost launch instead clears that cache and
			// returns before setting the flag.
			if (!resumedFromCache) {
				if (fromMemoryBoost) {
					app.setProcessList(null);
					app.setStartTime(0L);
					return;
				}
				app.setProcessList(junkGroups);
				app.setStartTime(System.currentTimeMillis());
				StorageUtils.initialized = true;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Does nothing until showResultPage has created the result fragment; the clean request itself
	 * is raised by that fragment.
	 */
	protected void startClean() {
		if (this.resultFragment != null) {
			this.resultFragment.postCleanEvent();
		}
	}

	/**
	 * Thresholds are 2^30, 2^20 and 2^10, and right shifts truncate the value. For example,
	 * 1,572,864 bytes (1.5 MB) takes the 2^20 branch and is shown as 1.
	 */
	public void updateSizeDisplay() {
		if (this.junkSizeBytes >= 1073741824) {
			this.junkSizeText.setText("" + (this.junkSizeBytes >> 30));
			this.sizeUnitText.setText(StringDecoder.decode(""));
		} else if (this.junkSizeBytes >= 1048576) {
			this.junkSizeText.setText("" + (this.junkSizeBytes >> 20));
		} else if (this.junkSizeBytes >= 1024) {
			this.junkSizeText.setText("" + (this.junkSizeBytes >> 10));
			this.sizeUnitText.setText(StringDecoder.decode(""));
		} else {
			this.junkSizeText.setText("" + this.junkSizeBytes);
			this.sizeUnitText.setText(StringDecoder.decode(""));
		}
	}

	/**
	 * If sourceFrom matches any of the three decoded values, this returns to MnActivity with
	 * CLEAR_TOP and an extra; otherwise it only finishes. The title click in onClick repeats the
	 * same choice.
	 */
	public void onBackPressed() {
		Intent intent;
		if (StringDecoder.decode("").equals(this.sourceFrom)
				|| StringDecoder.decode("").equals(this.sourceFrom)
				|| StringDecoder.decode("").equals(this.sourceFrom)) {
			intent = new Intent(this, MnActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
			startActivity(intent);
			finish();
			return;
		}
		finish();
	}

	public void onClick(final View view) {
		Intent intent;
		switch (view.getId()) {
			case R.id.ll_title:
				if (StringDecoder.decode("").equals(sourceFrom)
						|| StringDecoder.decode("").equals(sourceFrom)
						|| StringDecoder.decode("").equals(sourceFrom)) {
					intent = new Intent(this, MnActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
					startActivity(intent);
					finish();
					return;
				}
				finish();
				return;
			case R.id.ll_clean_bottom:
			case R.id.junk_clear_bottom_button:
				startClean();
				// Logs the clean event with the location from LocationInfoBean.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(StringDecoder.decode(""), this.locationInfo.getLocation());
				MobclickAgent.onEvent(this, PrefKeys.EVENT_JUNK_CLEAN, map);
				// Disables the tapped view for 3000 ms so that repeated taps cannot issue several
				// clean requests in a row.
				view.setClickable(false);
				view.postDelayed(new Runnable() {
					public void run() {
						view.setClickable(true);
					}
				}, 3000);
				return;
			default:
				return;
		}
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_junk_clear);
		// Ad slot 28 is loaded here, shown in onResume and released in onDestroy.
		AdCaSer.loadAd(28);
		this.sourceFrom = getIntent().getStringExtra(StringDecoder.decode(""));
		launchedFromSplash = getIntent().getBooleanExtra(PrefKeys.EXTRA_FROM_SPLASH, false);
		this.locationInfo = new LocationInfoBean(this);
		this.app = (MyApplication) getApplication();
		this.handler = new JunkMessageHandler(this);
		this.mode = getIntent().getIntExtra(StringDecoder.decode(""), 0);
		this.type = getIntent().getIntExtra(StringDecoder.decode(""), 0);
		this.source = getIntent().getIntExtra(StringDecoder.decode(""), 0);
		// The groups are built before bindViews, because the scan fragment is handed the list
		// there.
		this.buildJunkCategories();
		this.processMonitor = new ProcessMonitor(this);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(StringDecoder.decode(""));
		filter.addDataScheme(StringDecoder.decode(""));
		this.reportReceiver = new ReportReceiver();
		this.registerReceiver(this.reportReceiver, filter);

		if (StringDecoder.decode("").equals(sourceFrom)) {
			AppUtils.savePreference(this, PrefKeys.PREFS_NAME, StringDecoder.decode(""), System.currentTimeMillis());
		}
		try {
			AdLogger.logError(StringDecoder.decode(""), AdPreferences.randomPercent() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		HashMap map = new HashMap();
		map.put(StringDecoder.decode(""), this.locationInfo.getLocation());
		MobclickAgent.onEvent(this, PrefKeys.EVENT_JUNK_SCAN, map);
		this.bindViews();
		long lastCleanTime = AppUtils.getJunkCleanTime(this);
		long current = System.currentTimeMillis();
		// A previous clean less than 300000 ms (five minutes) ago, with saved flags, reuses them.
		// If all five are true, the scan is skipped and CnFishActivity is opened directly.
		// Otherwise only the parts whose flag is false are rescanned; for example, three true
		// flags leave two parts to report.
		if (current - lastCleanTime < 300000 && JCRetFragment.selectedFlags != null) {
			int selectedCount = 0;
			for (int i = 0; i < JCRetFragment.selectedFlags.length; i++) {
				if (JCRetFragment.selectedFlags[i]) {
					selectedCount++;
				}
			}
			if (selectedCount == 5) {
				postCnFishEvent(true);
				finish();
			} else {
				startService(new Intent(this, CleLolService.class));
				applyScanFlags(JCRetFragment.selectedFlags);
			}
		} else {
			// An older or absent clean discards the saved flags and runs a full scan.
			JCRetFragment.selectedFlags = null;
			startService(new Intent(this, CleLolService.class));
			applyScanFlags(null);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// Clearing the handler cancels the 15-second fallback and any pending messages. Setting
		// stopped ends the polling thread.
		this.handler.removeCallbacksAndMessages(null);
		this.stopped = true;
		EventBus.getDefault().unregister(this);
		this.unregisterReceiver(this.reportReceiver);
		AdCaSer.releaseAd(28);
		try {
			AdLogger.logError(StringDecoder.decode(""), AdPreferences.randomPercent() + "");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			AdLogger.logError(StringDecoder.decode(""), AdPreferences.randomPercent() + "");
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NameHolder event) {
		// Forwards the scanned name as message 5 unless destroyed is set.
		if (!destroyed) {
			Message message = Message.obtain(null, 5);
			message.obj = event.getName();
			this.handler.sendMessage(message);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ScanPartDoneEvent event) {
		JunkItem item;
		Message message;
		// Parts: 1 clipboard, 2 app, 3 cache, 4 ad, 5 memory. Each part sets its own flag and
		// sends message 6 when the other four are already set, so whichever part finishes last
		// triggers completion.
		switch (event.getPart()) {
			case 1:
				String clipboard = readClipboardText();
				if (!TextUtils.isEmpty(clipboard)) {
					// Non-empty clipboard text becomes a hidden JunkItem whose size is the text's
					// character count, sent as message 7.
					item = new JunkItem(4, null, clipboard.length(), null, 2, true, "", getString(R.string.clipboard), null, null);
					item.hidden = true;
					item.description = clipboard;
					message = Message.obtain(null, 7);
					message.obj = item;
					this.handler.sendMessage(message);
				}
				clipboardScanDone = true;
				if (appScanDone && cacheScanDone && adScanDone && memoryScanDone) {
					sendScanCompleteMessage();
					return;
				}
				return;
			case 2:
				if (memoryScanDone) {
				}
				appScanDone = true;
				if (clipboardScanDone && cacheScanDone && adScanDone && memoryScanDone) {
					sendScanCompleteMessage();
					return;
				}
				return;
			case 3:
				cacheScanDone = true;
				if (appScanDone && clipboardScanDone && adScanDone && memoryScanDone) {
					sendScanCompleteMessage();
					return;
				}
				return;
			case 4:
				adScanDone = true;
				if (appScanDone && cacheScanDone && clipboardScanDone && memoryScanDone) {
					sendScanCompleteMessage();
					return;
				}
				return;
			case 5:
				if (appScanDone) {
				}
				memoryScanDone = true;
				if (appScanDone && cacheScanDone && clipboardScanDone && adScanDone) {
					sendScanCompleteMessage();
					return;
				}
				return;
			default:
				return;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(JunkWrapper event) {
		// scanFinished is set even when destroyed is true, before the check.
		scanFinished = true;
		if (!destroyed) {
			int arg;
			// Maps item type to message code: 1→3, 2→2 (also keeping its process list), 3→4, 5→8,
			// 8→12, 10→16, anything else→0.
			switch (event.getItem().type) {
				case 1:
					arg = 3;
					break;
				case 2:
					arg = 2;
					processList = event.getItem().processes;
					break;
				case 3:
					arg = 4;
					break;
				case 5:
					// A type 5 item whose path lies in a known process's storage folder is dropped
					// without a message.
					if (event.getItem().filePath == null || !isPathInCache(event.getItem().filePath)) {
						arg = 8;
						break;
					} else {
						return;
					}
				case 8:
					arg = 12;
					break;
				case 10:
					arg = 16;
					break;
				default:
					arg = 0;
					break;
			}
			Message message = Message.obtain(null, arg);
			message.obj = event.getItem();
			this.handler.sendMessage(message);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BeanWrapper event) {
		// Items are accepted only until StorageUtils.initialized is set by showResultPage and
		// while clicked stays false.
		if (!clicked && !StorageUtils.initialized) {
			scanUpdated = true;
			float size = event.getBean().getMemory();
			String packageName = event.getBean().getPackageName();
			String appName = event.getBean().getLabel();
			boolean ignored = event.getBean().isIgnored();
			// The label goes out as message 5 and the item as message 7. The float memory value is
			// truncated to a long size, locked comes from isIgnored and checked from isSystem.
			Message message = Message.obtain(null, 5);
			message.obj = appName;
			this.handler.sendMessage(message);
			JunkItem item = new JunkItem(4, null, (long) size, packageName, 2, true, "", appName, null, null);
			item.locked = ignored;
			item.pid = event.getBean().getPid();
			item.checked = event.getBean().isSystem();
			Message message2 = Message.obtain(null, 7);
			message2.obj = item;
			this.handler.sendMessage(message2);
		}
	}

	@Subscribe
	public void onEventMainThread(ActivityEntry entry) {
		Intent intent;
		if (entry.isDirect()) {
			intent = new Intent(this, entry.getTargetClass());
			intent.putExtra(StringDecoder.decode(""), this.selectedSizeText.getText().toString() + this.selectedUnitText.getText().toString());
			intent.putExtra(StringDecoder.decode(""), TAG);
			intent.putExtra(StringDecoder.decode(""), true);
			intent.putExtra(PrefKeys.EXTRA_FROM_SPLASH, entry.isFromSplash());
			startActivity(intent);
			finish();
			return;
		}
		intent = new Intent(this, JkClingActivity.class);
		// Integer.valueOf needs selectedSizeText to hold only digits, as the JunkSize subscriber
		// writes it.
		intent.putExtra(StringDecoder.decode(""), Integer.valueOf(this.selectedSizeText.getText().toString()));
		intent.putExtra(StringDecoder.decode(""), this.selectedUnitText.getText().toString());
		intent.putExtra(PrefKeys.EXTRA_FROM_SPLASH, entry.isFromSplash());
		startActivity(intent);
		finish();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ServiceReadyEvent event) {
		// Read by the polling thread started in applyScanFlags.
		serviceReady = true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PageReadyEvent event) {
		// Read by the polling thread started in applyScanFlags.
		scanPageReady = true;
	}

	@Subscribe
	public void onEventMainThread(JunkSize event) {
		StringDecoder.decode("");
		long size;
		String unit;
		// Uses the same thresholds and truncating shifts as updateSizeDisplay, but each tier sets
		// its own unit. For example, 3,221,225,472 bytes shows 3 with the first-tier unit.
		if (event.size >= 1073741824) {
			size = event.size >> 30;
			unit = StringDecoder.decode("");
		} else if (event.size >= 1048576) {
			size = event.size >> 20;
			unit = StringDecoder.decode("");
		} else if (event.size >= 1024) {
			size = event.size >> 10;
			unit = StringDecoder.decode("");
		} else {
			size = event.size;
			unit = StringDecoder.decode("");
		}
		this.selectedSizeText.setText(String.valueOf(size));
		this.selectedUnitText.setText(unit);
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
		// Shows ad slot 28 in the banner container. The bus registration is repeated in case it
		// was dropped, and postProcessEvent is fired on every resume.
		AdCaSer.displayAd(28, this.adBannerContainer);
		MyApplication.instance.trackScreen(TAG);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		MyApplication.postProcessEvent();
		AdLogger.logError(StringDecoder.decode(""), AdPreferences.randomPercent() + "");
	}
}
