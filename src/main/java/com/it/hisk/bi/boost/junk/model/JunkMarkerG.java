package com.it.hisk.bi.boost.junk.model;

/** ProcessKiller's answer to JunkMarkerF. */
public class JunkMarkerG extends ServiceReadyEvent {
}
