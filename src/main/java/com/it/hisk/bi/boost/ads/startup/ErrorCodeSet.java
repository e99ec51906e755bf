package com.it.hisk.bi.boost.ads.startup;

import java.util.ArrayList;

public class ErrorCodeSet {
    private final static ArrayList<Integer> supportedCodes = new ArrayList<Integer>();

    public static boolean contains(int code) {

        if (supportedCodes.size() == 0) {
            supportedCodes.add(28);
            supportedCodes.add(29);
            supportedCodes.add(30);
            supportedCodes.add(31);
            supportedCodes.add(32);
        }

        return supportedCodes.contains(code);
    }
}
