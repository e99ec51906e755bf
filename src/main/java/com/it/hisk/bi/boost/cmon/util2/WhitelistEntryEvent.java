package com.it.hisk.bi.boost.cmon.util2;

public class WhitelistEntryEvent {
    public static int TYPE_PATCH = 1;
    public static int TYPE_PACKAGE = 2;
    public static int TYPE_TYPED = 3;

      /**
     * @return the patch name
     */
    public final String getPatchName() {
        return patchName;
    }

    /**
     * @return the whitelist type
     */
    public final int getType() {
        return type;
    }

    /**
     * @return the package name
     */
    public final String getPackageName() {
        return packageName;
    }

    /**
     * @return the description
     */
    public final String getDescription() {
        return description;
    }   
    private String patchName;
    private int type;
    private String packageName;
    private String description;
}
