/*
 * Base for result screens: a subclass supplies the page type and title, and the page type picks
 * the ad slot to load, show and release, as well as which shortcut button to hide. onCreate
 * preloads slots 11 and 14, builds the views, loads the page's own slot, tries slot 11 as an
 * interstitial, and reports a finish-page analytics event. Slot 14 is requested when the user
 * leaves through back or the return controls. It is gated either by the popup mode or, for screens
 * opened with the splash extra, by a check over every user-decided feature. adEnabledFromIntent is
 * shared by the interstitial path and the exit path.
 */
package com.it.hisk.bi.boost.mnai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.analytics.EventReporter;
import com.it.hisk.bi.boost.ads.ksanavsal.bean.LocationInfoBean;
import com.it.hisk.bi.boost.ads.ksanavsal.tracker.AdDispatcher;
import com.it.hisk.bi.boost.ads.ksanavsal.service.AdCaSer;
import com.it.hisk.bi.boost.appmanager.AppManrActiv;
import com.it.hisk.bi.boost.cmon.BaseActivity;
import com.it.hisk.bi.boost.cmon.PrefKeys;
import com.it.hisk.bi.boost.cmon.util.AppUtils;
import com.it.hisk.bi.boost.ind.junk.JkCanActivity;
import com.it.hisk.bi.boost.ind.processboost.BstActivity;
import com.it.hisk.bi.boost.wiot.aplck.AppLockConstants;
import com.it.hisk.bi.boost.wiot.aplck.PswSetActivity;
import com.it.hisk.bi.boost.wiot.aplck.PswVerifyActivity;
import com.it.hisk.bi.boost.wiot.lck.manager.ChargeLockManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

// Result screen shown after a task finishes, with shortcuts to the other tools and ad slots.
public abstract class AdResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView junkSizeText;
    private TextView junkSizeDescText;
    private TextView homePageText;
    private ImageView returnImage;
    private FrameLayout adContainer;
    private LinearLayout completeTipsLayout;
    private boolean adEnabledFromIntent = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slots 11 and 14 are loaded up front because loadInterstitialAd and showExitAd request
        // them later; their dismiss listeners release and reload them after each showing.
        AdCaSer.loadAd(11);
        AdCaSer.loadAd(14);
        setContentView(R.layout.activity_finish);
        // Defaults to false when the extra is missing. With promo off, false means the
        // interstitial is requested and true means it is skipped. For the exit popup, true is what
        // opens the feature-check path.
        adEnabledFromIntent = getIntent().getBooleanExtra(PrefKeys.EXTRA_FROM_SPLASH, false);
        initViews();
        // getPageType is called again in onResume and onDestroy, so a subclass must return the
        // same value each time for load, display and release to hit the same slot.
        AdCaSer.loadAd(getPageType());
        loadInterstitialAd();
        // The finally block repeats the log call, so it runs even if the first call throws.
        try {
            AdLogger.logError(StringDecoder.decode(""), AdPreferences.randomPercent() + "");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AdLogger.logError(StringDecoder.decode(""), AdPreferences.randomPercent() + "");
        }
        // The location and the event name for this page type are sent as parameters of the Umeng
        // finish-page event.
        LocationInfoBean locationBean = new LocationInfoBean(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(""), locationBean.getLocation());
        params.put(StringDecoder.decode(""), EventReporter.getEventName(getPageType()));
        MobclickAgent.onEvent(this, PrefKeys.EVENT_FINISH_PAGE, params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shown in onResume, so the ad is put into adContainer each time the screen comes back to
        // the foreground; initViews must already have set adContainer.
        AdCaSer.displayAd(getPageType(), adContainer);
        AdLogger.logError(StringDecoder.decode(""), AdPreferences.randomPercent() + "");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Back opens the main screen instead of returning to the previous one; showExitAd runs after
     * finish and uses only the application context.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MnActivity.class));
        finish();
        showExitAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the page's own slot is released here; slots 11 and 14 are released only in their
        // dismiss listeners.
        AdCaSer.releaseAd(getPageType());
        AdLogger.logError(StringDecoder.decode(""), AdPreferences.randomPercent() + "");
    }

    public abstract int getPageType();

    public abstract int getTitleResId();

    /**
     * Page type 4 hides the junk-clean button and type 3 hides the boost button; the app lock and
     * app manager buttons are always shown.
     */
    private void initViews() {
        TextView title = (TextView) findViewById(R.id.txtTitle);
        title.setText(getTitleResId());
        junkSizeText = (TextView) findViewById(R.id.scan_junk_size);
        junkSizeDescText = (TextView) findViewById(R.id.scan_junk_size_description);
        homePageText = (TextView) findViewById(R.id.return_home_page);
        returnImage = (ImageView) findViewById(R.id.imgReturn);
        homePageText.setOnClickListener(this);
        returnImage.setOnClickListener(this);
        adContainer = (FrameLayout) findViewById(R.id.ad_container);
        View junkCleanBtn = findViewById(R.id.tv_junk_clean);
        junkCleanBtn.setOnClickListener(this);
        junkCleanBtn.setVisibility(getPageType() == 4 ? View.GONE : View.VISIBLE);
        View processBoostBtn = findViewById(R.id.tv_pb);
        processBoostBtn.setOnClickListener(this);
        processBoostBtn.setVisibility(getPageType() == 3 ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_applock).setOnClickListener(this);
        findViewById(R.id.tv_appmanager).setOnClickListener(this);
        completeTipsLayout = (LinearLayout) findViewById(R.id.ll_complete_tips);
        // When this extra is true, a fixed tip replaces the size block; otherwise the size string
        // extra decides what is shown.
        boolean justCleaned = getIntent().getBooleanExtra(StringDecoder.decode(""), false);
        if (justCleaned) {
            junkSizeDescText.setText(R.string.justcleaned_tip);
            completeTipsLayout.setVisibility(View.INVISIBLE);
            junkSizeDescText.setVisibility(View.VISIBLE);
        } else {
            String sizeText = getIntent().getStringExtra(StringDecoder.decode(""));
            // A null or empty size string hides the whole description area; a non-empty one is
            // shown in junkSizeText with the complete tips.
            if (TextUtils.isEmpty(sizeText)) {
                findViewById(R.id.ll_clean_des).setVisibility(View.GONE);
            } else {
                junkSizeDescText.setVisibility(View.GONE);
                completeTipsLayout.setVisibility(View.VISIBLE);
                junkSizeText.setText(sizeText);
            }
        }
    }

    /**
     * There are three branches. Promo on requests slot 11. Promo off with the splash extra skips
     * the ad. Promo off without the extra requests slot 11 as well. onAdFinished is reached either
     * through the dismiss listener or at once when requestAd returns false. Example: a promo
     * switch of 0 with the extra true calls onAdFinished straight away and shows no ad.
     */
    private void loadInterstitialAd() {
        if (AdConfigChecker.isPromoEnabled(getApplicationContext())) {
            boolean requested = AdCaSer.requestAd(11, getApplicationContext(), new AdDispatcher.AdDismissListener() {
                @Override
                public void onDismissed() {
                    onAdFinished();
                    // The slot is released and loaded again after a dismiss, so a new ad is ready
                    // for the next request.
                    AdCaSer.releaseAd(11);
                    AdCaSer.loadAd(11);
                }
            });
            if (!requested) {
                onAdFinished();
            }
        } else if (adEnabledFromIntent) {
            onAdFinished();
        } else {
            boolean requested = AdCaSer.requestAd(11, getApplicationContext(), new AdDispatcher.AdDismissListener() {
                @Override
                public void onDismissed() {
                    onAdFinished();
                    AdCaSer.releaseAd(11);
                    AdCaSer.loadAd(11);
                }
            });
            if (!requested) {
                onAdFinished();
            }
        }
    }

    private void onAdFinished() {
    }

    /**
     * Any nonzero popup mode requests slot 14 directly. Otherwise the ad is requested only for
     * screens opened with the splash extra, and only if the checks below all pass. With the popup
     * off and no extra, nothing is requested.
     */
    private void showExitAd() {
        if (AdConfigChecker.isPopupAdOn(getApplicationContext())) {
            AdCaSer.requestAd(14, getApplicationContext(), new AdDispatcher.AdDismissListener() {
                @Override
                public void onDismissed() {
                    AdCaSer.releaseAd(14);
                    AdCaSer.loadAd(14);
                }
            });
        } else if (adEnabledFromIntent) {
            // Each check stops the chain: the first feature that is in mode 2 with its stored flag
            // off makes the result false. Modes 0 and 1 always pass. Example: shortcut mode 2 with
            // the shortcut disabled gives false and no ad. The overlay check runs only when all
            // five features pass.
            boolean allConditionsMet;
            int chargeLockMode = AdConfigChecker.getChargeLockMode(getApplicationContext());
            if (chargeLockMode == 2 && !AdPreferences.isChargeLockEnabled(getApplicationContext())) {
                allConditionsMet = false;
            } else {
                int unlockCleanMode = AdConfigChecker.getUnlockCleanMode(getApplicationContext());
                if (unlockCleanMode == 2 && !AdPreferences.isUnlockEnabled(getApplicationContext())) {
                    allConditionsMet = false;
                } else {
                    int shortcutMode = AdConfigChecker.getShortcutMode(getApplicationContext());
                    if (shortcutMode == 2 && !AdPreferences.isShortcutEnabled(getApplicationContext())) {
                        allConditionsMet = false;
                    } else {
                        int notificationMode = AdConfigChecker.getNotificationMode(getApplicationContext());
                        if (notificationMode == 2 && !AdPreferences.isNotificationEnabled(getApplicationContext())) {
                            allConditionsMet = false;
                        } else {
                            int apkCleanMode = AdConfigChecker.getApkCleanMode(getApplicationContext());
                            if (apkCleanMode == 2 && !AdPreferences.isAppCleanEnabled(getApplicationContext())) {
                                allConditionsMet = false;
                            } else {
                                allConditionsMet = !needsOverlayPermission(getApplicationContext());
                            }
                        }
                    }
                }
            }

            if (allConditionsMet) {
                AdCaSer.requestAd(14, getApplicationContext(), new AdDispatcher.AdDismissListener() {
                    @Override
                    public void onDismissed() {
                        AdCaSer.releaseAd(14);
                        AdCaSer.loadAd(14);
                    }
                });
            }
        }
    }

    /**
     * Returns true only when the charge lock counts as on and ChargeLockManager reports that
     * overlays cannot be drawn; with the charge lock off, the permission is never checked.
     */
    private boolean needsOverlayPermission(Context context) {
        boolean chargeLockOn = AdConfigChecker.isChargeLockOn(getApplicationContext());
        if (!chargeLockOn) {
            return false;
        }
        ChargeLockManager lockManager = ChargeLockManager.getInstance();
        return !lockManager.canDrawOverlays(getApplicationContext());
    }

    /**
     * Every branch starts the next screen and then finishes this one; only the return controls
     * show the exit ad.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_home_page:
            case R.id.imgReturn:
                startActivity(new Intent(this, MnActivity.class));
                finish();
                showExitAd();
                break;
            case R.id.tv_junk_clean:
                startActivity(new Intent(this, JkCanActivity.class));
                finish();
                break;
            case R.id.tv_pb:
                startActivity(new Intent(this, BstActivity.class));
                finish();
                break;
            case R.id.tv_applock:
                // FIRST_RUN_KEY defaults to true when unset, which opens password setup; a stored
                // false opens password verification instead.
                if (!AppUtils.getBoolean(AdResultActivity.this, AppLockConstants.FIRST_RUN_KEY, true)) {
                    startActivity(new Intent(this, PswVerifyActivity.class));
                } else {
                    startActivity(new Intent(this, PswSetActivity.class));
                }
                finish();
                break;
            case R.id.tv_appmanager:
                // Slot 12 is loaded before the app manager opens.
                AdCaSer.loadAd(12);
                startActivity(new Intent(this, AppManrActiv.class));
                finish();
                break;
        }
    }
}
