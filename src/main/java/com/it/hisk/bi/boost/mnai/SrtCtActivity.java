/*
 * Plays a cleaning animation over the home-screen shortcut that launched it, then hands off to
 * SrtActivity. onCreate first kills running processes through ProcessUtil and keeps the formatted
 * freed size, then logs a shortcut-clean event. It places the CircleCleanView over the shortcut's
 * source bounds and animates it to 360. When the animation ends, it starts SrtActivity with
 * QukFishActivity as the target name and the freed size as an extra, and finishes with transitions
 * turned off.
 */
package com.it.hisk.bi.boost.mnai;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.ksanavsal.bean.LocationInfoBean;
import com.it.hisk.bi.boost.cmon.BaseActivity;
import com.it.hisk.bi.boost.cmon.PrefKeys;
import com.it.hisk.bi.boost.cmon.QukFishActivity;
import com.it.hisk.bi.boost.cmon.util.ProcessUtil;
import com.it.hisk.bi.boost.cmon.view.CircleCleanView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class SrtCtActivity extends BaseActivity {
    private static final String TAG = MnActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Computed before any UI work and held in a final local, so the animation callback can
        // pass it on.
        final String freedSize = ProcessUtil.killProcessesAndFormatSize(ProcessUtil.getRunningProcesses(this), this);

        LocationInfoBean locationInfo = new LocationInfoBean(this);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(StringDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(SrtCtActivity.this, PrefKeys.EVENT_SHORTCUT_CLEAN, map);

        // With no intent, the screen finishes without showing anything.
        if (intent != null) {
            // Passing 0 for both animations turns off the enter transition.
            overridePendingTransition(0, 0);
            setContentView(R.layout.activity_shortcut);
            CircleCleanView rocketView = (CircleCleanView) findViewById(R.id.rocket_view);
            // The on-screen bounds of whatever launched this activity, such as the shortcut icon;
            // this may be null.
            Rect rect = intent.getSourceBounds();
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.root);
            layout.updateViewLayout(rocketView, layoutRocketView(rocketView, rect));
            // Navigation happens only in onAnimationEnd, so the hand-off waits for the full
            // animation.
            rocketView.animateTo(360, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Intent intent = new Intent(SrtCtActivity.this, SrtActivity.class);
                    intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                    intent.putExtra(StringDecoder.decode(""), freedSize);
                    intent.putExtra(StringDecoder.decode(""), QukFishActivity.class.getSimpleName());
                    startActivity(intent);
                    finish();
                    // Called after finish so the exit transition is turned off as well.
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            finish();
        }

        try {
            AdLogger.logError(StringDecoder.decode(""), "" + AdPreferences.randomPercent());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block logs a second time whether or not the first call throws.
            AdLogger.logError(StringDecoder.decode(""), "" + AdPreferences.randomPercent());
        }
    }

    /**
     * Changes the view's existing LayoutParams in place and returns them.
     */
    private RelativeLayout.LayoutParams layoutRocketView(View rocketView, Rect rect) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rocketView.getLayoutParams();

        if (rect != null) {
            // Place the view over the shortcut icon that was tapped
            params.topMargin = rect.top - getStatusBarHeight();
            params.leftMargin = rect.left;

            // Square sized from the icon. Example: bounds left 100, right 244, top 400 with a
            // status bar height of 0 give leftMargin 100, topMargin 400, and width and height 144.
            params.width = rect.right - rect.left;
            params.height = params.width;
        } else {
            // With no bounds, the current width is kept, the height is made equal to it, and the
            // view is centered.
            params.height = params.width;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        return params;
    }

    /**
     * On API 19 and above, this makes the status and navigation bars translucent and returns 0, so
     * topMargin equals rect.top. Below that, it reads a dimension resource looked up by name, and
     * returns 0 when getIdentifier finds none.
     */
    private int getStatusBarHeight() {
        int statusHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            int resourceId = getResources().getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));

            if (resourceId > 0) {
                statusHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusHeight;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with no exit animation, and the key event is still passed to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, 0);
        }
        return super.onKeyDown(keyCode, event);
    }
}
