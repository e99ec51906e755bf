package com.it.hisk.bi.boost.wiot.lockscreen;

/**
 * State of the app's own lock screen.
 */
public class LockScreenManager {

	/** True while the app's own lock screen is on screen; unlock clean and its tip stay quiet then. */
	public static boolean lockShowing = false;
}
