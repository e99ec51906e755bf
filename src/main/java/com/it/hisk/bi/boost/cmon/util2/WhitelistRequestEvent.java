package com.it.hisk.bi.boost.cmon.util2;

public class WhitelistRequestEvent {
    public static int KIND_STORED = 1;
    public static int KIND_SAVED = 2;
    
    private static int kind = 0;
    /**
     * @return the kind of patch list asked for
     */
    public static int getKind() {
        return kind;
    }
    
}
