package com.it.hisk.bi.boost.junk.model;

/** The junk side is ready. */
public class PageReadyEvent {
}
