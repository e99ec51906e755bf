/*
 * Caches one child row's icon, name and state views so AppLockAdapter skips repeated lookups.
 */
package com.it.hisk.bi.boost.wiot.aplck;

import android.widget.ImageView;
import android.widget.TextView;

class ChildViewHolder {

    private final AppLockAdapter adapter;
    TextView nameView;
    TextView stateView;
    ImageView iconView;

    ChildViewHolder(AppLockAdapter adapter) {
        this.adapter = adapter;
    }
}
