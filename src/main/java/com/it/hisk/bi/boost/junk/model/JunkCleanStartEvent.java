package com.it.hisk.bi.boost.junk.model;

/** Starts JCRetFragment's clean. */
public final class JunkCleanStartEvent {
}
