/*
 * Shows five size labels during a junk scan, one per junk group. The labels refresh whenever a
 * JunkSizesChangedEvent is posted, for example through postUpdateEvent. onCreateView binds the
 * labels in a fixed order, and group i always updates label i. The fragment listens on the default
 * EventBus from onResume until onStop. Because it retains its instance, the group list set through
 * setJunkGroups survives configuration changes.
 */
package com.it.hisk.bi.boost.ind.junk;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.cmon.util.JunkSizeCalculator;
import com.it.hisk.bi.boost.junk.model.BaseJunk;
import com.it.hisk.bi.boost.junk.model.JunkSizesChangedEvent;
import com.it.hisk.bi.boost.junk.model.JunkMergeList;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JCScFragment extends Fragment {
    private View rootView;
    private ArrayList<BaseJunk> junkGroups;
    /**
     * The order is cache, spare APK, residual files, ad files and memory boost cache, and each
     * index must match the group at the same index in junkGroups.
     */
    private TextView[] sizeViews = new TextView[5];

    private View findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setRetainInstance(true);
        rootView = inflater.inflate(R.layout.fragment_junk_scan, container, false);
        bindSizeViews();
        synchronized (this) {
            AdLogger.logError(StringDecoder.decode(""), "" + AdPreferences.randomPercent());
        }

        return rootView;
    }

    private void bindSizeViews() {
        sizeViews[0] = (TextView) findView(R.id.cache_size);
        sizeViews[1] = (TextView) findView(R.id.spare_apk_size);
        sizeViews[2] = (TextView) findView(R.id.residual_files_size);
        sizeViews[3] = (TextView) findView(R.id.ad_files_size);
        sizeViews[4] = (TextView) findView(R.id.mem_boost_cache_size);
    }

    public void setJunkGroups(ArrayList<BaseJunk> junkGroups) {
        this.junkGroups = junkGroups;
    }

    /**
     * Does nothing until setJunkGroups has been called. If fewer than five groups exist, it stops
     * at the first missing one, so 3 groups update labels 0 to 2 only. Each label's update is
     * queued on that view, and describeJunk gets the label's current text along with the group.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final JunkSizesChangedEvent event) {
        if (junkGroups != null) {
            for (int i = 0; i < sizeViews.length; i++) {
                final TextView sizeView = sizeViews[i];
                if (junkGroups.size() <= i) {
                    return;
                }
                final JunkMergeList group = (JunkMergeList) junkGroups.get(i);
                sizeView.post(new Runnable() {
                    @Override
                    public void run() {
                        sizeView.setText(JunkSizeCalculator.describeJunk(group, sizeView.getText().toString(), getActivity()));
                    }
                });
            }
        }
    }

    /**
     * Reaches every registered instance, so it has no effect unless a fragment is between onResume
     * and onStop.
     */
    static void postUpdateEvent() {
        EventBus.getDefault().post(new JunkSizesChangedEvent());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        try {
            AdLogger.logError(StringDecoder.decode(""), "" + AdPreferences.randomPercent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        // Unregistering here rather than in onPause keeps size updates arriving while the screen
        // is paused but still visible.
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if ("".equals("")) {
            AdLogger.logError(StringDecoder.decode(""), "" + AdPreferences.randomPercent());

        }
    }
}
