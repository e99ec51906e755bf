/*
 * A serializable BaseJunk subtype that adds no fields or behaviour.
 */
package com.it.hisk.bi.boost.junk.model;

import java.io.Serializable;

public final class JunkEntry extends BaseJunk implements Serializable {
}
