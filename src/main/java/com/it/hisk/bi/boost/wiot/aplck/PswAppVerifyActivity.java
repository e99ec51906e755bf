/*
 * Password prompt shown for one locked package, whose name arrives as an intent extra. onCreate
 * sets the layout, wires the numeric input, shows the package's icon, label and a blurred icon
 * copy, and records analytics events. Ad slot 13 is loaded in onCreate, shown in onResume and
 * released in onDestroy. A matching password broadcasts an unlock-success intent naming the
 * package and closes the screen. A mistake count above 4, or the back key, instead starts an
 * activity built from decoded action and category strings and closes this screen.
 */
package com.it.hisk.bi.boost.wiot.aplck;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.ksanavsal.bean.LocationInfoBean;
import com.it.hisk.bi.boost.ads.ksanavsal.service.AdCaSer;
import com.it.hisk.bi.boost.cmon.BaseActivity;
import com.it.hisk.bi.boost.cmon.PrefKeys;
import com.it.hisk.bi.boost.cmon.util.AppUtils;
import com.it.hisk.bi.boost.mnai.StringDecoder;
import com.it.hisk.bi.boost.status.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 输入密码解锁应用
 */
public class PswAppVerifyActivity extends BaseActivity {

    //包名
    private String packageName = "";

    private NumberPasswordViewApp cvPassword;
    private ImageView appIcon;
    private ImageView iconBlur;
    private TextView appName;
    private FrameLayout adContainer;

    private void initViews() {
        adContainer = findViewById(R.id.ad_container);
        appIcon = findViewById(R.id.app_icon);
        iconBlur = findViewById(R.id.icon_blur);
        appName = findViewById(R.id.app_name);
        cvPassword = findViewById(R.id.cv_password);

        //设计的数字密码输入框
        cvPassword.setOnFinishInput(new NumberPasswordViewApp.FinishListener() {

            @Override
            public void onInputFinished(String passwordString, int mistakeTimes) {
                // The saved password is read again on each attempt, so a change made elsewhere
                // applies to the next entry without restarting this screen.
                String password = AppUtils.getString(PswAppVerifyActivity.this, AppLockConstants.PASSWORD_KEY, "");
                if (passwordString.equals(password)) {
                    //已经输入正确
                    Toast.makeText(PswAppVerifyActivity.this, R.string.password_setting_success, Toast.LENGTH_LONG)
                            .show();
                    //密码正确, 解锁该应用
                    Intent intent = new Intent();
                    // Receivers match on this action and read the package name from the extra.
                    // setPackage limits delivery to receivers inside this app.
                    intent.setAction(AppLockConstants.ACTION_UNLOCK_SUCCESS);
                    intent.putExtra(AppLockConstants.EXTRA_PACKAGE_NAME, packageName);
                    intent.setPackage(getPackageName());
                    //发出广播, 需要监听
                    sendBroadcast(intent);
                    finish();
                } else {
                    // mistakeTimes comes from the input view. A value of 5 or more leaves the
                    // screen; values 1 through 4 only show a short toast and let the user try
                    // again.
                    if (mistakeTimes > 4) {
                        // 密码错误达到5次
                        Toast.makeText(PswAppVerifyActivity.this, R.string.password_mistake_five, Toast.LENGTH_LONG)
                                .show();
                        // Leaves by starting the activity described by a decoded action and three
                        // decoded categories. It then finishes so this prompt does not stay in the
                        // back stack behind it.
                        Intent intent = new Intent();
                        intent.setAction(StringDecoder.decode(""));
                        intent.addCategory(StringDecoder.decode(""));
                        intent.addCategory(StringDecoder.decode(""));
                        intent.addCategory(StringDecoder.decode(""));
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(PswAppVerifyActivity.this, R.string.password_setting_mistake, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        });
    }

    @Override
    public int getTitleBarColorRes() {
        return R.color.app_verify_statusbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, because findViewById returns null until it is.
        setContentView(R.layout.activity_enter_apppwd);

        initViews();

        // 加载广告
        AdCaSer.loadAd(13);
        //友盟
        LocationInfoBean locationInfoBean = new LocationInfoBean(this);
        HashMap<String, String> cityMap = new HashMap<>();
        cityMap.put(StringDecoder.decode(""), locationInfoBean.getLocation());
        MobclickAgent.onEvent(this, PrefKeys.EVENT_APP_LOCK_APP_VERIFY, cityMap);
        // 功能打点统计
        try {
            // The finally block logs again whether or not the first call throws. So a normal pass
            // writes two entries, and a failing pass writes one after its stack trace.
            AdLogger.logError(StringDecoder.decode(""), "" + AdPreferences.randomPercent());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AdLogger.logError(StringDecoder.decode(""), "" + AdPreferences.randomPercent());
        }
        // 获取对应的应用包名
        packageName = this.getIntent().getStringExtra(AppLockConstants.EXTRA_PACKAGE_NAME);
        PackageManager pm = this.getPackageManager();
        // 通过包名获取应用信息
        try {
            // If the package is not installed, NameNotFoundException skips all the view setup
            // below. The layout then keeps its default icon and name, and no blurred background is
            // set.
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            ApplicationInfo appinfo = info.applicationInfo;
            Drawable icon = appinfo.loadIcon(pm);
            // 获取应用名称
            String label = appinfo.loadLabel(pm).toString();

            appIcon.setImageDrawable(icon);
            appName.setText(label);

            // The icon is converted to a bitmap before blurring because blurBitmap takes a Bitmap.
            // The blurred result fills the background image view.
            Bitmap bitmapIcon = BitmapUtils.drawableToBitmap(icon);
            iconBlur.setImageBitmap(BitmapUtils.blurBitmap(this, bitmapIcon));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases ad slot 13, the same id that onCreate loads and onResume displays. Changing the
        // id in one of these three calls means changing it in all of them.
        AdCaSer.releaseAd(13);
        if ("".equals("")) {
            AdLogger.logError(StringDecoder.decode(""), "" + AdPreferences.randomPercent());
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key is consumed. It leaves through the same decoded-intent activity as the
        // mistake path and returns true, so the default handling, which would only close this
        // screen, does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            startActivity(intent);
            finish();
            result = true;
        } else {
            // All other keys keep their default handling.
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the ad is shown again each time the prompt comes back to the
        // foreground.
        AdCaSer.displayAd(13, adContainer);
        AdLogger.logError(StringDecoder.decode(""), "" + AdPreferences.randomPercent());
    }
}
