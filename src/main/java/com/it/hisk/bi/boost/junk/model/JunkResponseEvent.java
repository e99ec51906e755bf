package com.it.hisk.bi.boost.junk.model;

/** JunkCleaner's answer to JunkRequestEvent. */
public class JunkResponseEvent extends PageReadyEvent {
}
