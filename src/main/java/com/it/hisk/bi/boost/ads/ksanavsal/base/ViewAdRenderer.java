/*
 * Renderer that also exposes the view it holds through getView.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.base;

import android.content.Context;
import android.view.View;

public abstract  class ViewAdRenderer extends AdRenderer {


    public ViewAdRenderer(AdLoader loader, Context context) {
        super(loader, context);
    }

    public abstract View getView();
}
