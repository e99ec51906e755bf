/*
 * Caches the child views of one ad layout, found through the IDs in a ViewBinder, so rendering
 * does not search the view tree again. fromView returns a filled holder, or the shared
 * EMPTY_HOLDER when a found view has the wrong widget type.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    View mainView;
    TextView titleView;
    TextView textView;
    TextView ctaView;
    ImageView mainImageView;
    ImageView iconImageView;
    ImageView privacyIconView;

    /**
     * Shared by every failed lookup, with all fields left null, so callers must treat each view as
     * optional.
     */
    static final ViewHolder EMPTY_HOLDER = new ViewHolder();

    private ViewHolder() {
    }

    static ViewHolder fromView(final View view, final ViewBinder viewBinder) {
        final ViewHolder holder = new ViewHolder();
        holder.mainView = view;
        // Each generic findViewById result is cast to the field's type at assignment. An ID that
        // points at a different widget class throws ClassCastException, and the whole
        // partly-filled holder is discarded.
        try {
            holder.titleView = view.findViewById(viewBinder.titleId);
            holder.textView = view.findViewById(viewBinder.textId);
            holder.ctaView = view.findViewById(viewBinder.ctaId);
            holder.mainImageView = view.findViewById(viewBinder.mainImageId);
            holder.iconImageView = view.findViewById(viewBinder.iconId);
            holder.privacyIconView = view.findViewById(viewBinder.privacyIconId);
            return holder;
        } catch (ClassCastException exception) {
            return EMPTY_HOLDER;
        }
    }
}
