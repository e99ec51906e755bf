package com.it.hisk.bi.boost.junk.model;

public final class JunkNameHolder {
    private String name;

    public final void setName(String name) {
        this.name = name;
    }
}
