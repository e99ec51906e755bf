package com.it.hisk.bi.boost.junk.model;

/** JkCanActivity starts the storage scan. */
public class ScanStartEvent extends JunkScanStartEvent {
}
