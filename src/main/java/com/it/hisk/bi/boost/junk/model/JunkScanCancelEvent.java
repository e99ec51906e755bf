package com.it.hisk.bi.boost.junk.model;

/** Stops JunkCleaner's storage scan. */
public class JunkScanCancelEvent {
}
