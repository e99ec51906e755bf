package com.it.hisk.bi.boost.ads.ksanavsal.base;

import android.view.View;

public abstract  class ViewAdRenderer extends AdRenderer {


    public ViewAdRenderer(AdLoader loader, android.content.Context context) {
        super(loader, context);
    }

    public abstract View getView();
}
