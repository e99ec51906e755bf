package com.it.hisk.bi.boost.cmon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.cmon.util.FormatUtils;
import com.it.hisk.bi.boost.mnai.StringDecoder;

public class WebActivity extends BaseActivity {

  private String pageType;

  private ImageView backButton;
  private TextView titleView;
  private WebView webView;

  private ImageButton settingButton;

  private void initViews() {
    backButton = (ImageView) findViewById(R.id.iv_back);
    titleView = (TextView) findViewById(R.id.tv_title);
    webView = (WebView) findViewById(R.id.wb_privacy);
    settingButton = (ImageButton) findViewById(R.id.ib_setting);

    settingButton.setVisibility(View.GONE);

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  private void loadContent() {
    if (!FormatUtils.isEmpty(pageType) && pageType.equals(StringDecoder.decode(""))) {
      webView.loadUrl("");
      titleView.setText(R.string.Privacy_Policy);
    } else if (!FormatUtils.isEmpty(pageType) && pageType.equals(StringDecoder.decode(""))) {
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web);
    Intent intent = this.getIntent();
    if (intent != null) {
      pageType = intent.getStringExtra(StringDecoder.decode(""));
    }
    try {
      AdLogger.logError(StringDecoder.decode(""), AdPreferences.randomPercent() + "");
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      AdLogger.logError(StringDecoder.decode(""), AdPreferences.randomPercent() + "");
    }
    initViews();
    loadContent();
  }

}
