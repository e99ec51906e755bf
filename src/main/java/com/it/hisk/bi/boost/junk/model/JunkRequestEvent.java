package com.it.hisk.bi.boost.junk.model;

/** Ping to the junk side (JunkCleaner), which answers with JunkResponseEvent. */
public class JunkRequestEvent {
}
