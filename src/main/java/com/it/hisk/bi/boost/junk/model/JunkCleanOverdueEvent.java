package com.it.hisk.bi.boost.junk.model;

/** The last clean is more than three days ago, or there was none. */
public final class JunkCleanOverdueEvent {
}
