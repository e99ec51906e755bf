package com.it.hisk.bi.boost.junk.model;

/** Ping to the process side (ProcessKiller), which answers with ProcessResponseEvent. */
public class ProcessRequestEvent {
}
