/*
 * An empty, non-final class with no fields or methods of its own.
 */
package com.it.hisk.bi.boost.junk.model;

public class JunkEndedMarker {
}
