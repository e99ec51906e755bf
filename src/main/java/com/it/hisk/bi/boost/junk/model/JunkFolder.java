/*
 * Appends a JunkSubItem through addObject, so its visibility follows the inherited enabled flag.
 */
package com.it.hisk.bi.boost.junk.model;

import java.io.Serializable;

public final class JunkFolder extends JunkContainer implements Serializable {
    public final void addSubItem(JunkSubItem sub) {
        addObject(sub);
    }
}
