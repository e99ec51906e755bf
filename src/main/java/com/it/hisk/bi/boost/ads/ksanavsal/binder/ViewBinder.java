/*
 * Holds an immutable set of layout and view resource IDs, built through a fluent Builder. The IDs
 * tell StaticAdRenderer which layout to inflate and tell ViewHolder which child views to look up.
 * The layout ID is fixed in the Builder constructor, and every other ID stays 0 unless a setter
 * supplies it.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.binder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ViewBinder {
    /**
     * These fields are package-private so that the renderer and the holder in this package can
     * read them directly.
     */
    final int layoutId;
    final int titleId;
    final int textId;
    final int ctaId;
    final int mainImageId;
    final int iconId;
    final int privacyIconId;
    final Map<String, Integer> extrasKeys;

    private ViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        titleId = builder.titleId;
        textId = builder.textId;
        ctaId = builder.ctaId;
        mainImageId = builder.mainImageId;
        iconId = builder.iconId;
        privacyIconId = builder.privacyIconId;
        // The map reference is assigned as-is, so the Builder and every binder it builds share one
        // map object.
        extrasKeys = builder.extrasKeys;
    }

    public static final class Builder {
        private final int layoutId;
        private int titleId;
        private int textId;
        private int ctaId;
        private int mainImageId;
        private int iconId;
        private int privacyIconId;
        private Map<String, Integer> extrasKeys = Collections.emptyMap();

        public Builder(int layoutId) {
            this.layoutId = layoutId;
            // Replaces the empty default map with a mutable HashMap.
            extrasKeys = new HashMap<>();
        }

        public final Builder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public final ViewBinder build() {
            // Can be called more than once; each resulting binder takes the current IDs and the
            // same shared extrasKeys map.
            return new ViewBinder(this);
        }

        public final Builder setTextId(int textId) {
            this.textId = textId;
            return this;
        }

        public final Builder setCtaId(int ctaId) {
            this.ctaId = ctaId;
            return this;
        }

        public final Builder setMainImageId(int mainImageId) {
            this.mainImageId = mainImageId;
            return this;
        }

        public final Builder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }
    }
}
