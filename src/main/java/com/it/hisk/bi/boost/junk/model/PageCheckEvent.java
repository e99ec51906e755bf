package com.it.hisk.bi.boost.junk.model;

/** JkCanActivity's ping to the junk side. */
public class PageCheckEvent extends JunkRequestEvent {
}
