/*
 * Shows scanned junk as groups under sticky headers that collapse or expand on click, and runs the
 * clean step when a JunkCleanStartEvent arrives. That step scrolls to the first checked item,
 * disables the list, and then posts a removal event for each checked item. setData must be called
 * before onCreateView, because the adapter is built from junkGroups. The fragment is registered on
 * the default EventBus only between onResume and onPause, so postCleanEvent starts a clean only
 * while it is resumed. Every group must be a JunkMergeList whose items appear in the adapter in
 * the same flat order.
 */
package com.it.hisk.bi.boost.ind.junk;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.cmon.util.AppUtils;
import com.it.hisk.bi.boost.cmon.view.CircleCleanProgressView;
import com.it.hisk.bi.boost.ind.jk.bean.JunkRecord;
import com.it.hisk.bi.boost.junk.model.BaseJunk;
import com.it.hisk.bi.boost.junk.model.JunkCleanItemEvent;
import com.it.hisk.bi.boost.junk.model.JunkItem;
import com.it.hisk.bi.boost.junk.model.JunkCleanStartEvent;
import com.it.hisk.bi.boost.junk.model.JunkMergeList;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class JCRetFragment extends Fragment {
    private ExpandableStickyListHeadersListView listView;
    private JunkListAdapter adapter;
    public ArrayList<BaseJunk> junkGroups;
    private ListView selectedListView;
    /**
     * Static, so it is shared by every instance; holds one flag per group and is replaced by the
     * adapter's groupChecked array when a clean runs.
     */
    public static boolean[] selectedFlags = {false, false, false, false, false};
    private CircleCleanProgressView progressView;
    private String sourceTag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().getPackageManager();
        View v = inflater.inflate(R.layout.fragment_junk_scan_result, container, false);
        listView = v.findViewById(R.id.list);
        adapter = new JunkListAdapter(getActivity(), junkGroups);
        if (listView != null) {
            listView.setAdapter(adapter);
            // Clicking a header toggles its group between collapsed and expanded
            listView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
                @Override
                public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long
                        headerId, boolean currentlySticky) {
                    if (!listView.isHeaderCollapsed(headerId)) {
                        listView.collapse(headerId);
                    } else {
                        listView.expand(headerId);
                    }
                }
            });
        }

        if ("".equals("")) {
            AdLogger.logError(StringDecoder.decode(""), "" + AdPreferences.randomPercent());
        }

        selectedListView = v.findViewById(R.id.list_selected);
        progressView = v.findViewById(R.id.circle_view);
        return v;
    }

    /**
     * Flat adapter positions are found by adding up the sizes of earlier groups. With groups of 3
     * and 2 items, the second item of the second group is at 3 + 1 = 4. Only the first checked
     * item is scrolled to. A null check state counts as unchecked.
     */
    public void scrollToFirstSelected() {
        int offset = 0;
        for (int i = 0; i < junkGroups.size(); i++) {
            JunkMergeList junkMergeList = (JunkMergeList) junkGroups.get(i);
            for (int j = 0; j < junkMergeList.items.size(); j++) {
                JunkItem junk = (JunkItem) ((BaseJunk) adapter.getItem(offset + j)).getValue();
                Boolean selected = adapter.isItemChecked(junk);
                if (selected != null && selected) {
                    listView.setSelection(offset + j);
                    return;
                }
            }
            offset += junkMergeList.items.size();
        }
    }


    /**
     * Must run before the view is created, since onCreateView hands junkGroups straight to the
     * adapter.
     */
    public void setData(ArrayList<BaseJunk> junks, String tag) {
        junkGroups = junks;
        sourceTag = tag;
    }

    public void postCleanEvent() {
        EventBus.getDefault().post(new JunkCleanStartEvent());
    }

    /**
     * Called once the fragment is registered and postCleanEvent or another sender posts the start
     * event. Scrolling and disabling happen first, so the user cannot change checks while the
     * removal events go out.
     */
    @Subscribe
    public void onEvent(JunkCleanStartEvent event) {
        scrollToFirstSelected();
        listView.setEnabled(false);
        listView.post(new Runnable() {
            @Override
            public void run() {
                // Stores a reference to the adapter's array rather than a copy.
                selectedFlags = adapter.groupChecked;
                Activity activity = getActivity();
                if (activity != null) {
                    AppUtils.saveJunkCleanTime(activity, System.currentTimeMillis());
                }
                // Post every checked item for removal
                List<JunkRecord> records = new ArrayList<>();
                // k counts the items walked so far, so k - 1 is the current item's flat adapter
                // position.
                for (int i = 0, k = 0; i < junkGroups.size(); i++) {
                    JunkMergeList junkMergeList = (JunkMergeList) junkGroups.get(i);
                    for (int j = 0; j < junkMergeList.items.size(); j++) {
                        k++;
                        BaseJunk junk = (BaseJunk) adapter.getItem(k - 1);
                        JunkItem item = (JunkItem) junk.getValue();
                        Boolean itemChecked = adapter.isItemChecked(item);
                        if (itemChecked == true) {
                            JunkCleanItemEvent junkHolder = new JunkCleanItemEvent();
                            // Each checked item gets its own event on the default bus.
                            junkHolder.setMode(1);
                            junkHolder.setItem(junk);
                            EventBus.getDefault().post(junkHolder);
                            // Pairs the cleaned junk with its flat position.
                            records.add(new JunkRecord(junk, k - 1));

                        }
                    }
                }
                // Runs only after every checked item's event has been posted.
                postCnFish();
            }

            private void postCnFish() {
                JkCanActivity.postCnFishEvent(false);
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check keeps repeated resumes from registering twice, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        AdLogger.logError(StringDecoder.decode(""), "" + AdPreferences.randomPercent());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the onResume registration, so no events reach a paused fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        AdLogger.logError(StringDecoder.decode(""), "" + AdPreferences.randomPercent());
    }


}
