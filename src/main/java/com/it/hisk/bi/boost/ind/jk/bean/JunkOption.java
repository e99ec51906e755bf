/*
 * Describes one named option with a description; the constructor sets it enabled and not hidden,
 * the same values the field initializers give.
 */
package com.it.hisk.bi.boost.ind.jk.bean;

import java.io.Serializable;

public final class JunkOption implements Serializable {
    public String name;
    public boolean enabled = true;
    public boolean hidden = false;
    public String description;

    public JunkOption(String name, String description) {
        this.name = name;
        this.description = description;
        this.enabled = true;
        this.hidden = false;
    }
}
