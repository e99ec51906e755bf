/*
 * Two public static booleans, both false at start, that any class can read or change.
 */
package com.it.hisk.bi.boost.ind.junk;

/**
 * Shared static flags.
 */
public class JunkFlags {

    public static boolean debugEnabled = false;

    public static boolean testEnabled = false;
}
