package com.it.hisk.bi.boost.ads.ksanavsal.kopo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// Started by SupportService when AdPreferences.isAdClickTracked; nothing in the tree says
// what more it does.
public class WeatS extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
