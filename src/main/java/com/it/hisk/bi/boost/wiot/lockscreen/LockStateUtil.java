/*
 * Checks the keyguard through KeyguardManager and caches the answer in a static field.
 * isKeyguardLocked always refreshes that field first, so its result is never stale.
 */
package com.it.hisk.bi.boost.wiot.lockscreen;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Keyguard state: true while the system lock screen is shown.
 */
public class LockStateUtil {

	private static boolean keyguardLocked;

	public static boolean isKeyguardLocked(Context context) {
		updateLockState(context);
		return keyguardLocked;
	}

	public static void updateLockState(Context context) {
		KeyguardManager keyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLocked = keyguardManager.isKeyguardLocked();
	}
}
