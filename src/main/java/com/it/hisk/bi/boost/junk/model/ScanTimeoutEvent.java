package com.it.hisk.bi.boost.junk.model;

/** JkCanActivity's scan time is up. */
public class ScanTimeoutEvent extends JunkScanCancelEvent {
}
