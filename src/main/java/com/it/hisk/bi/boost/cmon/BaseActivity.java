package com.it.hisk.bi.boost.cmon;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.it.hisk.bi.boost.R;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity {

  private static final String TAG_NAME = BaseActivity.class.getSimpleName();

  protected static int activityCount = 0;

  protected void setStatusBarColor(int statusBarColor) {
    if (statusBarColor == 0) {
      return;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(statusBarColor);
    }
  }

  public int getTitleBarColorRes() {
    return R.color.titlebar_color;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    super.onCreate(savedInstanceState);
    setStatusBarColor(getResources().getColor(getTitleBarColorRes()));
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
    MobclickAgent.onPageEnd(getClass().getSimpleName());
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    MobclickAgent.onPageStart(getClass().getSimpleName());
  }

  @Override
  protected void onStart() {
    super.onStart();
    activityCount++;
  }

  @Override
  protected void onStop() {
    super.onStop();
    activityCount--;
  }
}
