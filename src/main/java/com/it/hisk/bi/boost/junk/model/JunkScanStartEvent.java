package com.it.hisk.bi.boost.junk.model;

/** Starts JunkCleaner's storage scan. */
public class JunkScanStartEvent {
}
