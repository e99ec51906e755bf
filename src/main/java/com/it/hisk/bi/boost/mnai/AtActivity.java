/*
 * Shows the about screen: it inflates the about layout, lets a tap on the title row close the
 * activity, logs one event through AdLogger, and fills the version label with the name from
 * AppUtils.
 */
package com.it.hisk.bi.boost.mnai;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.cmon.BaseActivity;
import com.it.hisk.bi.boost.cmon.util.AppUtils;

public class AtActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout titleLayout;
    private TextView versionView;

    @Override
    public void onClick(View v) {
        // Only the title row is registered with this listener in onCreate, so any other id falls
        // through to the default case and does nothing.
        int id = v.getId();
        switch (id) {
            case R.id.ll_title:
                finish();
                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        titleLayout.setOnClickListener(this);
        // The logging call is wrapped so that an exception from the logger or the preference
        // lookup is printed rather than stopping the screen before the version label is set.
        try {
            AdLogger.logError(StringDecoder.decode(""), "" + AdPreferences.randomPercent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        versionView = (TextView) findViewById(R.id.tv_version_name);
        versionView.setText(AppUtils.getVersionName());
    }
}
