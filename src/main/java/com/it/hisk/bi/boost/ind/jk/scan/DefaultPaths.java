/*
 * Builds a new mutable list holding one decoded path, so callers can change it without affecting
 * later calls.
 */
package com.it.hisk.bi.boost.ind.jk.scan;

import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public final class DefaultPaths {

    public static List<String> get() {
        List<String> paths = new ArrayList<String>();
        paths.add(StringDecoder.decode(""));

        return paths;
    }
}
