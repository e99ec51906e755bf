/*
 * Screen where the user creates the app-lock password on a numeric input view. onCreate stores
 * setup mode in preferences and remembers the source extra. Once the view reports a completed
 * password, it opens ApLokActivity with that source and finishes. Back, from either the on-screen
 * button or the system key, may first route to MnActivity, depending on the source.
 */
package com.it.hisk.bi.boost.wiot.aplck;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.util.HashMap;

public class PswSetActivity extends BaseActivity implements View.OnClickListener {

    //步骤
    private int step = 1;
    private String source = "";

    private NumberPasswordView cvPassword;
    private ImageView backButton;
    private TextView titleView;

    @Override
    public void onBackPressed() {
        // On a matching source, MnActivity is started with CLEAR_TOP and a decoded extra.
        // super.onBackPressed still runs afterwards, so this screen closes in every case.
        if (StringDecoder.decode("").equals(source)
                || StringDecoder.decode("").equals(source)) {
            Intent intent = new Intent(PswSetActivity.this, MnActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            this.startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Sends the on-screen back button through onBackPressed, so it follows the same
                // source-based path as the system back key.
                this.onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock_password_set);
        source = getIntent().getStringExtra(StringDecoder.decode(""));
        // 设置引导模式
        AppUtils.saveBoolean(this, AppLockConstants.SETUP_MODE_KEY, true);
        titleView = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.iv_back);
        cvPassword = findViewById(R.id.cv_password);
        try {
            AdLogger.logError(StringDecoder.decode(""), "" + AdPreferences.randomPercent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        cvPassword.setCompletedListener(new NumberPasswordView.CompletedListener() {

            @Override
            public void onCompleted(boolean isCompleted) {

                // A false callback is ignored, which leaves the user on this screen to keep
                // entering the password.
                if (isCompleted) {
                    //设置成功之后跳转到应用锁界面
                    Intent intent = new Intent(PswSetActivity.this, ApLokActivity.class);
                    // The source is passed on to ApLokActivity. finish removes this setup screen,
                    // so going back from ApLokActivity does not return here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(StringDecoder.decode(""), source);
                    startActivity(intent);
                    finish();
                }
            }
        });
        titleView.setText(getResources().getString(R.string.title_lock));
        backButton.setOnClickListener(this);
        //友盟
        LocationInfoBean locationInfoBean = new LocationInfoBean(this);
        HashMap<String, String> cityMap = new HashMap<>();
        cityMap.put(StringDecoder.decode(""), locationInfoBean.getLocation());
        MobclickAgent.onEvent(this, PrefKeys.EVENT_APP_LOCK_PASSWORD_SET, cityMap);
    }

}
