package com.it.hisk.bi.boost.junk.model;

/** Starts ProcessKiller's process scan. */
public class ProcessScanStartEvent {
}
