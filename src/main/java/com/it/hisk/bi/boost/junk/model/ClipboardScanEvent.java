package com.it.hisk.bi.boost.junk.model;

/** JkCanActivity starts the process scan (its ScanPartDoneEvent(1) answer marks the clipboard part done). */
public class ClipboardScanEvent extends ProcessScanStartEvent {
}
