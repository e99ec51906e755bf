package com.it.hisk.bi.boost.junk.model;

/** BstActivity's ping to the process side. */
public class ServicePingEvent extends ProcessRequestEvent {
}
