package com.it.hisk.bi.boost.ind.junk;

import android.app.Activity;

public class ActivityEntry {
	private Class<? extends Activity> targetClass;
	private boolean enabled = false;
	private boolean sticky = false;

	public ActivityEntry(Class<? extends Activity> targetClass, boolean enabled,
			boolean sticky) {
		this.targetClass = targetClass;
		this.enabled = enabled;
		this.sticky = sticky;
	}

	public Class<? extends Activity> getTargetClass() {
		return targetClass;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isSticky() {
		return sticky;
	}
}
