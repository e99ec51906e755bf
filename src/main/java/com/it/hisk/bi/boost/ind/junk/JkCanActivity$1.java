package com.it.hisk.bi.boost.ind.junk;

import android.view.View;

class JkCanActivity$1 implements Runnable {
    JkCanActivity activity;

    public void run() {
        activity.jcResultBox.setVisibility(View.GONE);
    }
}
