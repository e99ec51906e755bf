package com.it.hisk.bi.boost.junk.model;

import java.io.Serializable;

public final class JunkPlaceholder extends BaseJunk implements Serializable {
}
