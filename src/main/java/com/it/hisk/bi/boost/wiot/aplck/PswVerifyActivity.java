/*
 * Password check that guards entry to ApLokActivity. onCreate stores verification mode, reads the
 * source extra and wires two input paths. The first is a NumberPasswordView whose finish callback
 * compares the entry with the saved password. The second is four single-digit EditTexts whose
 * shared TextWatcher moves focus from box to box. A match opens ApLokActivity with the source and
 * closes this screen. A mistake count above 4 from the view, or a sixth fill of the last box,
 * sends the user to MnActivity instead.
 */
package com.it.hisk.bi.boost.wiot.aplck;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.ksanavsal.bean.LocationInfoBean;
import com.it.hisk.bi.boost.cmon.BaseActivity;
import com.it.hisk.bi.boost.cmon.PrefKeys;
import com.it.hisk.bi.boost.cmon.util.AppUtils;
import com.it.hisk.bi.boost.mnai.MnActivity;
import com.it.hisk.bi.boost.mnai.StringDecoder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 密码输入界面
 */
public class PswVerifyActivity extends BaseActivity implements View.OnClickListener {

    private String source = "";
    //错误次数
    private int errorTimes = 0;

    private NumberPasswordView cvPassword;
    private EditText etInput1;
    private EditText etInput2;
    private EditText etInput3;
    private EditText etInput4;
    private ImageView backButton;
    private ImageButton settingButton;
    private TextView titleView;
    /**
     * One watcher instance serves all four boxes, so it tells them apart only by which box
     * currently has focus.
     */
    private TextWatcher watcher;

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        settingButton = findViewById(R.id.ib_setting);
        backButton = findViewById(R.id.iv_back);
        cvPassword = findViewById(R.id.cv_password);
        //四个输入框
        etInput1 = findViewById(R.id.et_input1);
        etInput2 = findViewById(R.id.et_input2);
        etInput3 = findViewById(R.id.et_input3);
        etInput4 = findViewById(R.id.et_input4);
        // initTextWatcher must run before the listeners are added, because watcher is still null
        // until it does.
        initTextWatcher();
        //为输入框添加输入检测程序
        etInput1.addTextChangedListener(watcher);
        etInput2.addTextChangedListener(watcher);
        etInput3.addTextChangedListener(watcher);
        etInput4.addTextChangedListener(watcher);

        //隐藏设置按钮
        settingButton.setVisibility(View.GONE);
        titleView.setText(getResources().getString(R.string.title_lock));
        backButton.setOnClickListener(this);
        //设置完成监听
        cvPassword.setOnFinishInput(new NumberPasswordView.FinishListener() {

            /**
             * 输入完毕之后调用这个方法
             */
            @Override
            public void onInputFinished(String passwordString, int mistakeTimes) {
                //判断是否与真实密码一致
                String password = AppUtils
                        .getString(PswVerifyActivity.this, AppLockConstants.PASSWORD_KEY, "");
                // Compared with the saved password on every attempt, so a password just created in
                // the setup screen is picked up without restarting this one.
                if (passwordString.equals(password)) {
                    //已经输入正确
                    Toast.makeText(PswVerifyActivity.this, R.string.password_setting_success, Toast.LENGTH_SHORT)
                            .show();
                    //进入应用锁界面
                    Intent intent = new Intent(PswVerifyActivity.this, ApLokActivity.class);
                    intent.putExtra(StringDecoder.decode(""), source);
                    startActivity(intent);
                    // finish keeps this verify screen out of the back stack behind ApLokActivity.
                    finish();
                } else {
                    // A mistake count of 5 or more sends the user to MnActivity with the source
                    // passed along; lower counts only show a toast.
                    if (mistakeTimes > 4) {
                        Toast.makeText(PswVerifyActivity.this, R.string.password_mistake_five, Toast.LENGTH_LONG)
                                .show();
                        // 密码错误达到5次，回到主界面
                        Intent intent = new Intent(PswVerifyActivity.this, MnActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra(StringDecoder.decode(""), source);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(PswVerifyActivity.this, R.string.password_setting_mistake,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void initTextWatcher() {
        watcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // 输入一位后焦点移到下一个输入框
                if (s.toString().length() == 1) {
                    // Focus only advances when the changed text is one character long. Clearing a
                    // box gives length 0, so the setText("") calls below do not re-enter this
                    // branch.
                    if (etInput1.isFocused()) {
                        etInput1.clearFocus();
                        etInput2.requestFocus();
                    } else if (etInput2.isFocused()) {
                        etInput2.clearFocus();
                        etInput3.requestFocus();
                    } else if (etInput3.isFocused()) {
                        etInput3.clearFocus();
                        etInput4.requestFocus();
                    } else if (etInput4.isFocused()) {
                        //四个数字均已经填好
                        errorTimes++;
                        // The fourth box has just been filled. errorTimes went up by one for this
                        // full entry, and focus wraps back to the first box for the next one.
                        etInput4.clearFocus();
                        etInput1.requestFocus();
                    } else {
                        // A character typed while no box has focus resets all four boxes. Each
                        // setText call fires the watcher again with empty text, which it ignores.
                        etInput1.setText("");
                        etInput2.setText("");
                        etInput3.setText("");
                        etInput4.setText("");
                    }

                    // Checked after every one-character change but only raised when the fourth box
                    // fills. So the sixth full entry, with errorTimes at 6, leaves for MnActivity.
                    if (errorTimes > 5) {
                        startActivity(new Intent(PswVerifyActivity.this, MnActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        };
    }

    @Override
    public void onBackPressed() {
        // On a matching source, MnActivity is started with CLEAR_TOP and a decoded extra before
        // super.onBackPressed closes this screen.
        if (StringDecoder.decode("").equals(source)
                || StringDecoder.decode("").equals(source)) {
            Intent intent = new Intent(PswVerifyActivity.this, MnActivity.class);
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
                // The on-screen back button uses the same source-based routing as the system back
                // key.
                this.onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_pwd);
        this.source = getIntent().getStringExtra(StringDecoder.decode(""));
        // 设置验证模式
        AppUtils.saveBoolean(this, AppLockConstants.SETUP_MODE_KEY, false);
        // Verification mode is stored as false before the views are wired. PswSetActivity stores
        // true, so whichever of the two was created last decides the flag.
        initViews();
        //友盟
        LocationInfoBean locationInfoBean = new LocationInfoBean(this);
        HashMap<String, String> cityMap = new HashMap<>();
        cityMap.put(StringDecoder.decode(""), locationInfoBean.getLocation());
        MobclickAgent.onEvent(this, PrefKeys.EVENT_APP_LOCK_PASSWORD_VERIFY, cityMap);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

}
