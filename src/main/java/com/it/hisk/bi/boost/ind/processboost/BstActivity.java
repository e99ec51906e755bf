/*
 * Shows the processes found by a background scan, lets the user pick some, then kills the picked
 * ones behind a progress animation and opens a result screen. onStart runs a thread that starts
 * CleLolService and posts ServicePingEvent every 200 ms until a ServiceReadyEvent arrives, then
 * posts StartScanEvent at most once. Each scanned process arrives as a BeanWrapper event, is
 * merged by package into scannedList, and is copied into processList in batches; ScanStateEvent
 * state 2 builds the final sorted list and enables boosting. processList is read directly by
 * ProcessListAdapter, so main-thread event handlers and click handlers all change the same list
 * the screen shows.
 */
package com.it.hisk.bi.boost.ind.processboost;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.it.hisk.bi.boost.cmon.bean.RunningProcessBean;
import com.it.hisk.bi.boost.cmon.util.AppInfoUtil;
import com.it.hisk.bi.boost.cmon.util.AppUtils;
import com.it.hisk.bi.boost.cmon.util.FileSizeFormatter;
import com.it.hisk.bi.boost.cmon.util.MemoryUtil;
import com.it.hisk.bi.boost.cmon.util.PreferenceStore;
import com.it.hisk.bi.boost.cmon.util.ProcessComparator;
import com.it.hisk.bi.boost.cmon.util.ProcessMonitor;
import com.it.hisk.bi.boost.cmon.util2.BeanWrapper;
import com.it.hisk.bi.boost.cmon.util2.ProcessCheckedEvent;
import com.it.hisk.bi.boost.cmon.util2.ProcessScanProgressEvent;
import com.it.hisk.bi.boost.cmon.util2.NamedValue;
import com.it.hisk.bi.boost.cmon.util2.ScanStateEvent;
import com.it.hisk.bi.boost.cmon.util2.KillRequestEvent;
import com.it.hisk.bi.boost.cmon.util2.ProcessScanCancelEvent;
import com.it.hisk.bi.boost.cmon.util2.PopMenuItem;
import com.it.hisk.bi.boost.cmon.view.BoostProgressView;
import com.it.hisk.bi.boost.cmon.view.PopMenu;
import com.it.hisk.bi.boost.junk.model.ServicePingEvent;
import com.it.hisk.bi.boost.junk.model.ServiceReadyEvent;
import com.it.hisk.bi.boost.junk.model.StartScanEvent;
import com.it.hisk.bi.boost.ind.processes.bean.ProcessInfoBean;
import com.it.hisk.bi.boost.ind.processes.bean.StateConstants;
import com.it.hisk.bi.boost.mnai.MnActivity;
import com.it.hisk.bi.boost.mnai.MyApplication;
import com.it.hisk.bi.boost.status.BoostStatus;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BstActivity extends BaseActivity implements View.OnClickListener {

    private Boolean scanFinished;
	private Drawable defaultIcon;
	private PackageManager packageManager;
	public int screenWidth;
	private TextView memorySizeText;
	private TextView memorySizeSubText;
	private TextView unitText;
	private TextView unitSubText;
	private LinearLayout finishLayout;
	private LinearLayout resultLayout;

	private BoostProgressView boostProgressView;

	/**
	 * adContainer shows ad slot 30 on every onResume; adContainer2 shows slot 31 once the boost
	 * animation starts.
	 */
	private ViewGroup adContainer, adContainer2;
	private LocationInfoBean locationInfo;

	@Override
	public int getTitleBarColorRes() {
		return R.color.main_red;
	}

	private LinearLayout titleLayout;

	private TextView processCountText;
	private ListView listView;
	private LayoutInflater inflater;
	private PopMenu popMenu;
	private TextView boostButtonText;
	private CheckBox selectAllCheck;

	/**
	 * Used by killSelectedProcesses to skip any package whose app or service it reports as
	 * running.
	 */
	private ProcessMonitor processFilter;
	private TextView loadingText;
    private Intent serviceIntent;

	/**
	 * Latest ProcessInfoBean taken from a BeanWrapper event; it is only used while converting that
	 * event into a list row.
	 */
	private ProcessInfoBean scanResult;

	/**
	 * Read from the launch intent; three particular values make back and title clicks return to
	 * MnActivity instead of just finishing.
	 */
	private String launchAction;

	private static final String TAG = BstActivity.class.getSimpleName();
	private SharedPreferences prefs;
	private MyApplication app;
	private Animation rotateAnimation;

	/**
	 * Uses the first selected row that is not a header. startBoost calls this before posting its
	 * work to the list view, so the new scroll has been laid out before visible positions are
	 * read.
	 */
	public void scrollToFirstChecked() {
		for (int i = 0; i < processList.size(); i++) {
			RunningProcessBean info = processList.get(i);
			if (info.selected && !info.header) {
				listView.setSelection(i);
				break;
			}
		}
	}

	/**
	 * Stable partition: selected beans keep their order and move ahead of unselected ones, which
	 * also keep theirs. For example [A selected, B, C selected] becomes [A, C, B]. It runs after
	 * the ProcessComparator sort, so that order survives inside each group.
	 */
	public void sortSelectedFirst() {
		Collection<RunningProcessBean> selectedBeans = new ArrayList<RunningProcessBean>();
		for (RunningProcessBean bean : processList) {
			if (bean.selected) {
				selectedBeans.add(bean);
			}
		}
		for (RunningProcessBean bean : processList) {
			if (!bean.selected) {
				selectedBeans.add(bean);
			}
		}
		processList.clear();
		processList.addAll(selectedBeans);
		processListAdapter.notifyDataSetChanged();
	}

	/**
	 * Folds a new scan result into an existing scannedList row with the same package name, adding
	 * its memory and rebuilding the memory text. It returns false when no row matches, and the
	 * caller then adds the bean as a new row. Only the first match is changed.
	 */
	private boolean mergeProcess(RunningProcessBean process) {
		boolean merged = false;
		for (RunningProcessBean runningProcessBean : scannedList) {
			if (!runningProcessBean.packageName.equals(process.packageName)) {
				continue;
			}
			runningProcessBean.setMemorySize(runningProcessBean.getMemorySize() + process.getMemorySize());

			float memory = runningProcessBean.getMemorySize();
			// 1.0485E06 sits just under 1048576, so sizes above it are shown in units of 1048576
			// and smaller ones in units of 1024. Both are rounded to two decimals through round(x
			// / 0.01) * 0.01; for example 3,145,728 gives 3.0 and 524,288 gives 512.0.
			if (memory > 1.0485E06) {
				memory = (float) ((float) Math.round(memory / 1048576 / 0.01) * 0.01);
				String str = com.it.hisk.bi.boost.mnai.StringDecoder.decode("");
				runningProcessBean.setMemoryText(memory + str);
			} else {
				memory = (float) ((float) Math.round(memory / 1024 / 0.01) * 0.01);
				String str = com.it.hisk.bi.boost.mnai.StringDecoder.decode("");
				runningProcessBean.setMemoryText(memory + str);
			}

			merged = true;
			break;
		}
		return merged;
	}

	private ProcessListAdapter processListAdapter;

	/**
	 * Sums the memory of every selected row, header rows included, into selectedBytes for the
	 * result screen. It also rounds that sum into the int selectedMemory for the large label. It
	 * then syncs the select-all box with the selected count.
	 */
	public void updateSelection() {
		long sum = 0;
		selectedMemory = 0;
		selectedBytes = 0;
		int count = 0;
		for (RunningProcessBean bean : processList) {
			if (bean.selected) {
				count++;
				sum += bean.getMemorySize();
			}
		}
		selectedBytes = sum;
		selectedMemory = Math.round(sum);
		updateMemoryUnit(selectedMemory);
		updateSelectAll(count);
	}

	/**
	 * A partial selection leaves the box as it was. It is unchecked only when nothing is selected
	 * and checked only when every row is selected.
	 */
	private void updateSelectAll(int count) {
		if (selectAllCheck != null) {
			if (count == 0) {
				selectAllCheck.setChecked(false);
			} else if (count == processList.size()) {
				selectAllCheck.setChecked(true);
			}
		}
	}

	/**
	 * start memory boost process.
	 */
	private void startBoost() {
		// resultsReady turns true only when ScanStateEvent state 2 arrives, so a boost requested
		// before the scan finishes is ignored.
		if (!resultsReady)
			return;
		setStatusBarColor(getResources().getColor(R.color.titlebar_color));
		scrollToFirstChecked();

		Runnable run = new Runnable() {
			// Selected header rows stand for clipboard text and are handled by clearing the
			// clipboard. Every other selected row gets a KillRequestEvent of type 0 and is
			// recorded in boostedProcesses. It goes into killedPackages only if it has a label and
			// is not a system app.
			public void performBoost() {
				int firstVisible = listView.getFirstVisiblePosition();
				int lastVisible = listView.getLastVisiblePosition();
				ArrayList<View> visibleViews = new ArrayList<View>();
				for (int i = 0; i < processList.size(); i++) {
					if (processList.get(i).selected) {
						if (processList.get(i).header) {
							clearClipboard();
						} else {
							RunningProcessBean bean = processList.get(i);
							boostedProcesses.add(bean);
							EventBus.getDefault().post(new KillRequestEvent(bean.getPid(), 0));
							if (!TextUtils.isEmpty(AppInfoUtil.getPackageLabel(getApplicationContext(), bean.packageName))
									&& !AppUtils.isSystemApp(bean.packageName)) {
								killedPackages.add(bean.packageName);
							}
							// Only rows inside the current visible range contribute their cached
							// views, each view once.
							if (i >= firstVisible && i <= lastVisible) {
								View view = processListAdapter.getCachedView(i);
								if (!visibleViews.contains(view)) {
									visibleViews.add(view);
								}
							}
						}
					}
				}
				boostProgressView = (BoostProgressView) findViewById(R.id.boosting_view);
				RelativeLayout boostingLayout = (RelativeLayout) findViewById(R.id.rl_boosting);
				List<View> icons = new ArrayList<View>();
				// Builds one icon per selected row for the animation. Header rows have no package
				// name, so getAppIcon returns the default icon for them.
				for (int i = 0; i < processListAdapter.getCount(); i++) {
					if (processListAdapter.getProcessBean(i).selected) {
						Drawable drawable = getAppIcon(processListAdapter.getProcessBean(i).packageName);
						ImageView iconView = new ImageView(BstActivity.this);
						iconView.setImageDrawable(drawable);
						icons.add(iconView);
					}
				}
				boostProgressView.setIconList(icons);
				// The animation starts from the number and unit currently displayed for the
				// selection.
				boostProgressView.setBoostData(Integer.valueOf(memorySizeText.getText().toString()).intValue(),
						unitText.getText().toString());
				// Hides the scan result and finish panels and shows the boosting panel in their
				// place.
				finishLayout.setVisibility(View.GONE);
				resultLayout.setVisibility(View.GONE);
				boostingLayout.setVisibility(View.VISIBLE);
				AdCaSer.displayAd(31, adContainer2);
				// When the animation reports it has finished, the check time is saved and the
				// result screen opens.
				boostProgressView.setBoostListener(new BoostProgressView.BoostListener() {
					@Override
					public void onFinish() {
						exitAfterBoost();
					}
				});
				boostProgressView.showResult();
				// Three seconds later the view is told to finish the boost animation.
				finishBoostAnimationDelayed();
			}

			@Override
			public void run() {
				BstActivity.this.listView.setEnabled(false);
				performBoost();
			}

		};

		listView.post(run);

	}

	private void finishBoostAnimationDelayed() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				boostProgressView.finishBoost();
			}
		}, 3000);
	}

	/**
	 * Exact long sum of the selected sizes, passed to the result screen both raw and formatted.
	 */
	private long selectedBytes;
	/**
	 * Rows killed in this boost. They are copied into MyApplication.boostedProcesses and posted
	 * together as a type 1 KillRequestEvent.
	 */
	ArrayList<RunningProcessBean> boostedProcesses = new ArrayList<RunningProcessBean>();

	private int selectedMemory = 0;
	/**
	 * batchCount and batchSize throttle list refreshes during the scan. The first copy of
	 * scannedList into processList happens on the 8th new package, then on the 15th, 22nd and
	 * every 7th after that.
	 */
	private int batchCount = 0;
	private int batchSize = 7;
	private int pendingCount = 0;
	/**
	 * Packages killed in this boost that have a label and are not system apps.
	 */
	protected ArrayList<String> killedPackages = new ArrayList<String>();

	protected int defaultSdkLevel = 21;

	/**
	 * Backing list for ProcessListAdapter, created in onCreate and cleared in onDestroy. Changes
	 * become visible after notifyDataSetChanged.
	 */
	private ArrayList<RunningProcessBean> processList = null;
	/**
	 * Every scanned package appears here once, with merged sizes. processList is rebuilt from it,
	 * both in batches and when the scan ends.
	 */
	private ArrayList<RunningProcessBean> scannedList = null;
	/**
	 * State of the last ScanStateEvent: 1 empties the shown list, 2 finalizes it.
	 */
	private int eventType = 0;
	/**
	 * Percentage of total memory in use when the activity was created.
	 */
	private int memoryPercent = 0;
	private MyApplication application = null;
	/**
	 * entryType and sourceType come from the launch intent and are forwarded unchanged to the
	 * result screen.
	 */
	private int entryType = 0;
	private Handler handler = new Handler();

	/**
	 * Posted after each new package to hide the loading text and refresh the selected and total
	 * figures.
	 */
	private Runnable updateRunnable = new Runnable() {
		@Override
		public void run() {
			loadingText.setVisibility(View.GONE);
			updateSelection();
			refreshTotals();
		}
	};

	/**
	 * The count shows processList.size(), which includes any header rows in the list.
	 */
	private void refreshTotals() {
		if (processList != null) {
			processCountText.setText(processList.size() + "");
			updateMemoryText();
		}
	}

	private int sourceType;

	/**
	 * Read from the launch intent. When true, the boost starts 500 ms after the scan ends and
	 * manual boost clicks are ignored.
	 */
	private boolean autoBoost = false;

	/**
	 * Set by the ServiceReadyEvent handler on an EventBus background thread. It ends the ping loop
	 * started in onStart.
	 */
	private boolean asyncEventReceived;

	/**
	 * Set in onDestroy and cleared in onStart. It also ends the ping loop so the thread stops with
	 * the activity.
	 */
	private boolean destroyed = false;

	/**
	 * Set by the ping thread when it posts StartScanEvent and by scan completion. Because of it, a
	 * later onStart never triggers a second scan.
	 */
	private boolean scanDone = false;

	private boolean resultsReady = false;

	/**
	 * Totals all rows, not just selected ones. Unit indexes 2 and 3 from FileSizeFormatter get
	 * their own labels, and any other index gets the default one.
	 */
	private void updateMemoryText() {
		long totalBytes = 0;
		for (RunningProcessBean run : processList) {
			totalBytes += run.getMemorySize();
		}
		switch (FileSizeFormatter.getUnitIndex(totalBytes)) {
			case 2:
				unitSubText.setText(com.it.hisk.bi.boost.mnai.StringDecoder.decode(""));
				break;
			case 3:
				unitSubText.setText(com.it.hisk.bi.boost.mnai.StringDecoder.decode(""));
				break;
			default:
				unitSubText.setText(com.it.hisk.bi.boost.mnai.StringDecoder.decode(""));
				break;
		}
		memorySizeSubText.setText(FileSizeFormatter.formatSize(totalBytes));

	}

	/**
	 * Same unit choice as updateMemoryText, but applied to the large label showing the selected
	 * size.
	 */
	protected void updateMemoryUnit(int bytes) {
		switch (FileSizeFormatter.getUnitIndex(bytes)) {
			case 2:
				unitText.setText(com.it.hisk.bi.boost.mnai.StringDecoder.decode(""));
				break;
			case 3:
				unitText.setText(com.it.hisk.bi.boost.mnai.StringDecoder.decode(""));
				break;
			default:
				unitText.setText(com.it.hisk.bi.boost.mnai.StringDecoder.decode(""));
				break;
		}

		memorySizeText.setText(FileSizeFormatter.formatSize(bytes));
	}

	/**
	 * Both flags are reset in onCreate. killSelectedProcesses does nothing unless at least one of
	 * them is true.
	 */
	private boolean pendingKill = false, pendingClear = false;

	/**
	 * Removes from the shown list every row whose package has neither a running app nor a running
	 * service according to ProcessMonitor, posting a type 0 kill for each. Removal goes through
	 * the iterator because changing processList directly inside the loop would throw
	 * ConcurrentModificationException. Errors while reading intent extras are swallowed.
	 * pendingKill is cleared at the end.
	 */
	private synchronized void killSelectedProcesses() {
		if (processList == null) {
			return;
		}
		if (!pendingKill && !pendingClear) {
			return;
		}
		Iterator<RunningProcessBean> iterator = processList.iterator();
		while (iterator.hasNext()) {
			RunningProcessBean bean = iterator.next();
			if (processFilter.isAppRunning(bean.packageName) || processFilter.isServiceRunning(bean.packageName)) {
				continue;
			}
			EventBus.getDefault().post(new KillRequestEvent(bean.getPid(), 0));
			iterator.remove();
			processListAdapter.notifyDataSetChanged();
			try {
				if (getIntent().hasExtra(com.it.hisk.bi.boost.mnai.StringDecoder.decode(""))) {
					String extra = getIntent().getStringExtra(com.it.hisk.bi.boost.mnai.StringDecoder.decode(""));
					if (!TextUtils.isEmpty(extra) && extra.equals(bean.packageName)) {
					}
					pendingClear = false;
				}
			}
			catch (Exception ex) {

			}
		}
		pendingKill = false;
	}

	/**
	 * get the text from system clipboard.
	 * 
	 * @return the trimmed clipboard text, or an empty string
	 */
	@SuppressLint("NewApi")
	private String readClipboard() {
		String result = "";
		try {
			// Before API 11 only android.text.ClipboardManager exists. From API 11 on, the
			// android.content version is used.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManager manager = (ClipboardManager) getSystemService("");
				if (manager != null && manager.hasText()) {
					result = String.valueOf(manager.getText());
					if (result == null) {
						result = "";
					}
				}
			} else {
				android.content.ClipboardManager manager = (android.content.ClipboardManager) getSystemService("");
				if (manager != null && manager.hasText()) {
					result = String.valueOf(manager.getText());
					if (result == null) {
						result = "";
					}
				} else {
					result = "";
				}
			}

		} catch (Exception e) {

		}
		return result.trim();
	}

	/**
	 * compute the used memory percent of current system
	 */
	private void computeMemoryPercent() {
		// Casting the used amount to float keeps the division from being integer division. For
		// example, total 4,000,000,000 with 1,000,000,000 available gives 0.75 * 100, which rounds
		// to 75.
		memoryPercent = (int) Math.round((float) (MemoryUtil.getTotalMemory() - MemoryUtil.getAvailableMemory(this))
				/ MemoryUtil.getTotalMemory() * 1.0 * 100.0);
	}

	/**
	 * Returns defaultIcon for an empty name, for a package the manager cannot resolve, or when
	 * loading runs out of memory.
	 */
	public Drawable getAppIcon(String packageName) {
		Drawable drawable = null;
		if (TextUtils.isEmpty(packageName))
			return defaultIcon;
		try {
			drawable = packageManager.getApplicationIcon(packageName);
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			drawable = null;
		}

		if (drawable == null) {
			drawable = defaultIcon;
		}
		return drawable;
	}

	@Override
	public void onBackPressed() {
		// For the three special launch actions, MnActivity is brought forward with
		// FLAG_ACTIVITY_CLEAR_TOP and this activity finishes. Otherwise normal back handling runs.
		// Both paths call onReturn, which cancels the scan and unregisters from EventBus.
		if (com.it.hisk.bi.boost.mnai.StringDecoder.decode("").equals(launchAction) || com.it.hisk.bi.boost.mnai.StringDecoder.decode(""). equals(launchAction)
				|| com.it.hisk.bi.boost.mnai.StringDecoder.decode("").equals(launchAction)) {

			Intent intent = new Intent(this, MnActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(com.it.hisk.bi.boost.mnai.StringDecoder.decode(""), com.it.hisk.bi.boost.mnai.StringDecoder.decode(""));
			startActivity(intent);
			onReturn(null);
			finish();
		} else {
			super.onBackPressed();
			onReturn(null);
		}
	}

	@SuppressLint("NewApi")
	public boolean clearClipboard() {
		boolean result = false;
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManager manager = (ClipboardManager) getSystemService("");
				manager.setText("");
			} else {
				android.content.ClipboardManager manager = (android.content.ClipboardManager) getSystemService("");
				ClipData data = ClipData.newPlainText("", "");
				manager.setPrimaryClip(data);
			}
			result = true;
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Publishes this boost's rows through the static MyApplication.boostedProcesses, reusing that
	 * list when it already exists. It then updates several stored counters and a timestamp.
	 * Finally it opens BstFihActivity with the freed size, entry and source types, and auto-boost
	 * flag, posts one batch kill for all boosted rows, and finishes.
	 */
	public void openResultAndFinish() {

		if (MyApplication.boostedProcesses == null) {
			MyApplication.boostedProcesses = new ArrayList<RunningProcessBean>();
		} else {
			MyApplication.boostedProcesses.clear();
		}
		MyApplication.boostedProcesses.addAll(boostedProcesses);

		MyApplication.instance.getFirstInstallTime();
		Locale locale = getResources().getConfiguration().locale;
		// The stored count goes up only when PreferenceStore reports expiry and the device
		// language differs from the one compared here.
		if (PreferenceStore.isExpired(this) && !locale.getLanguage().equals(com.it.hisk.bi.boost.mnai.StringDecoder.decode(""))) {
			int oldCount = PreferenceStore.getCount(this);
			PreferenceStore.setCount(this, oldCount + 1);
		}
		// commit writes synchronously, so the timestamp and counter are saved before the result
		// screen starts.
		SharedPreferences.Editor editor = application.getPrefs().edit();
		editor.putLong(com.it.hisk.bi.boost.mnai.StringDecoder.decode(""), System.currentTimeMillis());
		editor.commit();
		SharedPreferences preferences = application.getPrefs();
		int counts = preferences.getInt(com.it.hisk.bi.boost.mnai.StringDecoder.decode(""), 0);
		SharedPreferences.Editor countEditor = preferences.edit();
		countEditor.putInt(com.it.hisk.bi.boost.mnai.StringDecoder.decode(""), counts + 1).commit();
		Intent intent = new Intent(this, BstFihActivity.class);
		intent.putExtra(com.it.hisk.bi.boost.mnai.StringDecoder.decode(""), 1);
		intent.putExtra(com.it.hisk.bi.boost.mnai.StringDecoder.decode(""), selectedBytes);
		intent.putExtra(com.it.hisk.bi.boost.mnai.StringDecoder.decode(""), entryType);
		intent.putExtra(com.it.hisk.bi.boost.mnai.StringDecoder.decode(""), sourceType);
		intent.putExtra(com.it.hisk.bi.boost.mnai.StringDecoder.decode(""), com.it.hisk.bi.boost.appmanager.SizeFormatter.formatSize(selectedBytes));
		intent.putExtra(com.it.hisk.bi.boost.mnai.StringDecoder.decode(""), autoBoost);
		intent.putExtra(com.it.hisk.bi.boost.mnai.StringDecoder.decode(""), BstActivity.class.getSimpleName());
		intent.putExtra(PrefKeys.EXTRA_FROM_SPLASH, getIntent().getBooleanExtra(PrefKeys.EXTRA_FROM_SPLASH, false));
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		EventBus.getDefault().post(new KillRequestEvent(boostedProcesses, 1));
		finish();
	}

	private void exitAfterBoost() {
		BoostStatus.saveLastCheckTime(this);
		openResultAndFinish();
		finish();
	}

	/**
	 * The new Handler belongs to the calling thread. It is called from a main-thread event
	 * handler, so startBoost runs on the UI thread 500 ms later.
	 */
	public void startBoostDelayed() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startBoost();
			}

		}, 500);
	}

	/**
	 * With autoBoost set, a boost is already scheduled when the scan ends, so manual requests are
	 * dropped.
	 */
	public void onBoost(View view) {
		if (autoBoost)
			return;
		startBoost();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_title:
			case R.id.ll_title2:
				if (com.it.hisk.bi.boost.mnai.StringDecoder.decode("").equals(launchAction) || com.it.hisk.bi.boost.mnai.StringDecoder.decode(""). equals(launchAction)
						|| com.it.hisk.bi.boost.mnai.StringDecoder.decode("").equals(launchAction)) {
					Intent intent = new Intent(this, MnActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra(com.it.hisk.bi.boost.mnai.StringDecoder.decode(""), com.it.hisk.bi.boost.mnai.StringDecoder.decode(""));
					startActivity(intent);
					onReturn(v);
				} else {
					onReturn(v);
				}
				break;
			case R.id.memmoryBoost:
			case R.id.ll_boost_btn:
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(com.it.hisk.bi.boost.mnai.StringDecoder.decode(""), locationInfo.getLocation());
				MobclickAgent.onEvent(this, PrefKeys.EVENT_BOOST_CLICK, map);
				onBoost(v);
				v.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memory_boost);
		launchAction = getIntent().getStringExtra(com.it.hisk.bi.boost.mnai.StringDecoder.decode(""));
		// 加载广告
		AdCaSer.loadAd(30);
		AdCaSer.loadAd(31);
		adContainer = (ViewGroup) findViewById(R.id.adbanner_container);
		adContainer2 = (ViewGroup) findViewById(R.id.adbanner_container1);

		EventBus.getDefault().register(this);

		locationInfo = new LocationInfoBean(this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(com.it.hisk.bi.boost.mnai.StringDecoder.decode(""), locationInfo.getLocation());
		MobclickAgent.onEvent(this, PrefKeys.EVENT_BOOST_SHOW, map);

		application = (MyApplication) getApplication();
		entryType = getIntent().getIntExtra(com.it.hisk.bi.boost.mnai.StringDecoder.decode(""), 0);
		sourceType = getIntent().getIntExtra(com.it.hisk.bi.boost.mnai.StringDecoder.decode(""), 0);

		processList = new ArrayList<RunningProcessBean>();
		scannedList = new ArrayList<RunningProcessBean>();

		if (getIntent() != null) {
			autoBoost = getIntent().getBooleanExtra(com.it.hisk.bi.boost.mnai.StringDecoder.decode(""), false);
		}

		synchronized (this) {
			AdLogger.logError(com.it.hisk.bi.boost.mnai.StringDecoder.decode(""), "" + AdPreferences.randomPercent());
		}
		pendingKill = false;
		pendingClear = false;
		titleLayout = (LinearLayout) findViewById(R.id.ll_title2);
		titleLayout.setOnClickListener(this);
		memorySizeText = (TextView) findViewById(R.id.memory_size_text);
		memorySizeSubText = (TextView) findViewById(R.id.memory_size_text2);
		unitText = (TextView) findViewById(R.id.unit);
		unitSubText = (TextView) findViewById(R.id.unit2);
		finishLayout = (LinearLayout) findViewById(R.id.san_finish);
		resultLayout = (LinearLayout) findViewById(R.id.relativeLayout5);
		findViewById(R.id.ll_boost_btn).setOnClickListener(this);

		List<PopMenuItem> strings = new ArrayList<PopMenuItem>();
		PopMenuItem menuItem = new PopMenuItem();

		menuItem.setTitle(getString(R.string.task_auto_kill_setting));
		strings.add(menuItem);

		menuItem = new PopMenuItem();
		menuItem.setTitle(getString(R.string.task));
		strings.add(menuItem);

		menuItem = new PopMenuItem();
		menuItem.setTitle(getString(R.string.create_widget_title));
		strings.add(menuItem);

		popMenu = new PopMenu(this, strings);

		boostButtonText = (TextView) findViewById(R.id.memmoryBoost);

		boostButtonText.setClickable(false);
		boostButtonText.setOnClickListener(this);

		processFilter = new ProcessMonitor(this);

		loadingText = (TextView) findViewById(R.id.tv_loadingProcessView);
		inflater = (LayoutInflater) getSystemService("");
		View header = LayoutInflater.from(this).inflate(R.layout.header_mem_boost, null);
		processCountText = (TextView) header.findViewById(R.id.tv_runningProcessCount);

		selectAllCheck = (CheckBox) header.findViewById(R.id.boost_check);
		// Applies the box state to every row, header rows included, then recomputes the selection
		// totals.
		selectAllCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean enabled = selectAllCheck.isChecked();
				for (RunningProcessBean bean : processList) {
					bean.selected = enabled;
				}
				processListAdapter.notifyDataSetChanged();
				updateSelection();
			}
		});
		listView = (ListView) findViewById(R.id.swipProcessList);
		// The adapter gets processList itself, not a copy. Before API 19, addHeaderView must come
		// before setAdapter, which is why the header is added first.
		processListAdapter = new ProcessListAdapter(this, this, processList);
		listView.addHeaderView(header);
		listView.setAdapter(processListAdapter);
		updateSelection();

		screenWidth = getResources().getDisplayMetrics().widthPixels;
		packageManager = getPackageManager();
		scanFinished = false;

		serviceIntent = new Intent(this, CleLolService.class);

		computeMemoryPercent();

		app = (MyApplication) getApplication();
		prefs = app.getPrefs();

		// For one particular launch action, the current time is saved under a preference key.
		if (com.it.hisk.bi.boost.mnai.StringDecoder.decode("").equals(launchAction)) {
			long now = System.currentTimeMillis();
			AppUtils.savePreference(this, PrefKeys.PREFS_NAME, com.it.hisk.bi.boost.mnai.StringDecoder.decode(""), Long.valueOf(now));
		}

		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_scan_f);

	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
		if (processList != null) {
			processList.clear();
		}
		if (scannedList != null) {
			scannedList.clear();
		}
		if ((("").equals(""))) {
			AdLogger.logError(com.it.hisk.bi.boost.mnai.StringDecoder.decode(""), "" + AdPreferences.randomPercent());
		}
		AdCaSer.releaseAd(30);
		AdCaSer.releaseAd(31);
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(ServiceReadyEvent event) {
		asyncEventReceived = true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ProcessScanProgressEvent event) {
		if (resultsReady) {
			return;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NamedValue value) {
		String label = value.getName();
		RunningProcessBean bean = new RunningProcessBean();
		bean.header = true;
		bean.headerText = label;
		bean.selected = true;
		bean.switchState = StateConstants.STATE_ON;

		processList.add(bean);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ProcessCheckedEvent event) {
		switch (event.position) {
			case 0:
				String label = event.getLabel();
				for (RunningProcessBean bean : processList) {
					if (bean.packageName.equals(label)) {
						bean.selected = true;
						break;
					}
				}
				processListAdapter.notifyDataSetChanged();
				break;
			case 1:
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BeanWrapper wrapper) {
		scanFinished = true;
		scanResult = wrapper.getBean();
		if (scanResult != null) {
			RunningProcessBean bean = new RunningProcessBean();
			if (scanResult.isIgnored()) {
				bean.selected = false;
				bean.setTextColor(getResources().getColor(R.color.gray));
			} else {
				bean.selected = true;
				bean.setTextColor(getResources().getColor(R.color.textgray));
			}
			if (scanResult.isSystem()) {
				bean.switchState = StateConstants.STATE_OFF;
			} else {
				bean.switchState = StateConstants.STATE_ON;
			}
			bean.pid = scanResult.getPid();
			bean.packageName = scanResult.getPackageName();

			// Two-decimal rounding, for example a CPU value of 12.3456 becomes round(1234.56) *
			// 0.01 = 12.35.
			bean.setCpuUsage((float) (Math.round(scanResult.getCpu() / 0.01) * 0.01));
			bean.setMemorySize(scanResult.getMemory());

			float memory = scanResult.getMemory();
			if (memory > 1.0485E06) {
				memory = (float) ((float) Math.round((memory / 1048576) / 0.01) * 0.01);
				String str = com.it.hisk.bi.boost.mnai.StringDecoder.decode("");
				bean.setMemoryText(memory + str);
			} else {
				memory = (float) ((float) Math.round((memory / 1024) / 0.01) * 0.01);
				String str = com.it.hisk.bi.boost.mnai.StringDecoder.decode("");
				bean.setMemoryText(memory + str);
			}
			bean.appLabel = scanResult.getLabel();
			if (!mergeProcess(bean)) { 
				scannedList.add(bean);
					if (batchCount == batchSize) {
						batchCount = 0;
						processList.clear();
						processList.addAll(scannedList);
						processListAdapter.notifyDataSetChanged();
					}
				batchCount += 1;
				handler.post(updateRunnable);
			}
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ScanStateEvent event) {
		findViewById(R.id.ll_boost_btn).setVisibility(View.VISIBLE);
		boostButtonText.setVisibility(View.VISIBLE);
		eventType = event.getState();
		if (eventType == 1) {
			 processList.clear();
		}

		if (eventType == 2) {
			processList.clear();
			processList.addAll(scannedList);
			Collections.sort(processList, new ProcessComparator());
			sortSelectedFirst();
			scanDone = true;
			resultsReady = true;

			long sum = MemoryUtil.getTotalMemory() - MemoryUtil.getAvailableMemory(this);
			com.it.hisk.bi.boost.appmanager.SizeFormatter.formatSize(sum);

			updateSelection();
			refreshTotals();
			boostButtonText.setClickable(true);
			// Non-empty clipboard text becomes a selected header row at the top, with its text
			// length as its size. It is added after updateSelection and refreshTotals ran, so that
			// size enters the totals only at the next recalculation.
			String content = readClipboard();
			if (!TextUtils.isEmpty(content)) {
				RunningProcessBean bean = new RunningProcessBean();
				bean.header = true;
				bean.headerText = content;
				bean.selected = true;
				bean.switchState = StateConstants.STATE_ON;
				bean.setTextColor(getResources().getColor(R.color.textgray)); // grey
				bean.setMemorySize(content.length());
				processList.add(0, bean);
			}

			processListAdapter.notifyDataSetChanged();
			// Auto-boost waits 500 ms after the final list is shown before starting.
			if (autoBoost) {
				startBoostDelayed();
			}

		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 显示广告
		AdCaSer.displayAd(30, adContainer);

		MyApplication.instance.trackScreen(TAG);
		try {
			AdLogger.logError(com.it.hisk.bi.boost.mnai.StringDecoder.decode(""), "" + AdPreferences.randomPercent());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			PackageManager manager = getPackageManager();
			ActivityInfo info = manager.getActivityInfo(getComponentName(), 0);
			String title = info.loadLabel(manager).toString();
			String key = getResources().getString(R.string.app_name);
			if (title == null || ("").equals(title) || key.equals(title)) {
				MyApplication.postProcessEvent();
				killSelectedProcesses();
			}

			MyApplication.postProcessEvent();
			killSelectedProcesses();

		} catch (Exception e) {
		}
	}

	/**
	 * Posting ProcessScanCancelEvent stops the running scan. Unregistering prevents further scan
	 * events from reaching the activity while it finishes.
	 */
	public void onReturn(View view) {
		EventBus.getDefault().post(new ProcessScanCancelEvent());
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if (entryType == 1) {
			finish();
		} else {
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		destroyed = false;
		asyncEventReceived = false;
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// keep starting the service until it answers, then start the scan once
		Thread timerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Both flags are written from other threads; the loop sleeps 200 ms before each
				// service start and ping.
				while (!asyncEventReceived && !destroyed) {
					SystemClock.sleep(200);
					startService(new Intent(BstActivity.this, CleLolService.class));
					EventBus.getDefault().post(new ServicePingEvent());
				}
				// The scan is requested only if none has run yet and the activity is still alive.
				if (!scanDone && !destroyed) {
					scanDone = true;
					EventBus.getDefault().post(new StartScanEvent());
				}
			}

		});
		timerThread.start();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
