package com.it.hisk.bi.boost.junk.model;

/** BstActivity starts the process scan. */
public class StartScanEvent extends ProcessScanStartEvent {
}
