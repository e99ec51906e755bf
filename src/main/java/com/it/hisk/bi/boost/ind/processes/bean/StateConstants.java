/*
 * Defines STATE_ON as 1 and STATE_OFF as 2 in a static initializer, so they are not compile-time
 * constants, plus a private array holding both.
 */
package com.it.hisk.bi.boost.ind.processes.bean;

import java.io.Serializable;

public class StateConstants implements Serializable {

    public static final int STATE_ON;
    public static final int STATE_OFF;
    private static final int[] VALUES;

    static {
        STATE_ON = 1;
        STATE_OFF = 2;
        VALUES = (new int[] {
                StateConstants.STATE_ON, StateConstants.STATE_OFF,
        });
    }

}
