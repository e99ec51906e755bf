package com.it.hisk.bi.boost.cmon.util2;

public class ToggleHolder {

    /**
     * @param enabled the enabled to set
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return the enabled
     */
    public boolean getEnabled() {
        return enabled;
    }
    private boolean enabled;
}
