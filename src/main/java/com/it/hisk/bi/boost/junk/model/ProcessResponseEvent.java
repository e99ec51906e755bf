package com.it.hisk.bi.boost.junk.model;

/** ProcessKiller's answer to ProcessRequestEvent. */
public class ProcessResponseEvent extends ServiceReadyEvent {
}
