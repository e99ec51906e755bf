package com.it.hisk.bi.boost.ads.ksanavsal.kopo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// Started by SupportService when AdPreferences.isAdClickTracked; it does nothing more.
public class WeatS extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
