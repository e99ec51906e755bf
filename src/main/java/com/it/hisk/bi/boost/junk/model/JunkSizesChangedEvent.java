package com.it.hisk.bi.boost.junk.model;

/** Refreshes JCScFragment's group sizes. */
public final class JunkSizesChangedEvent {
}
