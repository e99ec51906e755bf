package com.it.hisk.bi.boost.junk.model;

/** JkCanActivity's ping to the process side. */
public class ServiceCheckEvent extends ProcessRequestEvent {
}
