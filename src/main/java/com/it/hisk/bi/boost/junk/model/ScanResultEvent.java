package com.it.hisk.bi.boost.junk.model;

/** JkCanActivity shows the scan's results. */
public class ScanResultEvent extends JunkScanFinishedEvent {
}
