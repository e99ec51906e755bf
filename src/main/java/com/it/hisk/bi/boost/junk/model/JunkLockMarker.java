/*
 * An empty final class with no fields, methods or state.
 */
package com.it.hisk.bi.boost.junk.model;

public final class JunkLockMarker {
}
