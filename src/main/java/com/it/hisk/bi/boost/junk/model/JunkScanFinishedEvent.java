package com.it.hisk.bi.boost.junk.model;

/** The scan's results are shown; JunkCleaner may start a new scan. */
public class JunkScanFinishedEvent {
}
