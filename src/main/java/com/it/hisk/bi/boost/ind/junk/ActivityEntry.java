/*
 * Holds the Activity class to open together with two flags, direct and fromSplash. The constructor
 * sets all three and only getters follow, so an instance keeps the values it was built with.
 */
package com.it.hisk.bi.boost.ind.junk;

import android.app.Activity;

public class ActivityEntry {
	private Class<? extends Activity> targetClass;
	private boolean direct = false;
	private boolean fromSplash = false;

	public ActivityEntry(Class<? extends Activity> targetClass, boolean direct,
			boolean fromSplash) {
		this.targetClass = targetClass;
		this.direct = direct;
		this.fromSplash = fromSplash;
	}

	public Class<? extends Activity> getTargetClass() {
		return targetClass;
	}

	public boolean isDirect() {
		return direct;
	}

	public boolean isFromSplash() {
		return fromSplash;
	}
}
