package com.it.hisk.bi.boost.junk.model;

/** JunkCleaner has cleaned one item. */
public final class JunkCleanDoneEvent {
}
