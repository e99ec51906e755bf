/*
 * Holds the row views that ProcessListAdapter looks up once per inflated row and reuses on later
 * binds, plus a reference to that adapter.
 */
package com.it.hisk.bi.boost.ind.processboost;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ProcessViewHolder {

    TextView nameView;
    ImageView iconView;
    TextView checkView;
    TextView memoryView;
    View frontView;
    View checkLayout;

    final ProcessListAdapter adapter;

    ProcessViewHolder(ProcessListAdapter adapter) {
        this.adapter = adapter;
    }

}
