package com.it.hisk.bi.boost.junk.model;

/** The process side is ready. */
public class ServiceReadyEvent {
}
