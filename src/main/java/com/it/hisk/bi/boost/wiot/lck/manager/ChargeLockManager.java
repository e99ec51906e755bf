package com.it.hisk.bi.boost.wiot.lck.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.cmon.SupportService;

/**
 * The charge-lock ("boost charge") manager. Its screens are drawn over other apps,
 * so it is set up once that permission is granted.
 */
public class ChargeLockManager {

	private static ChargeLockManager instance;

	private AlertDialog promptDialog;

	private ChargeLockManager() {
	}

	public static synchronized ChargeLockManager getInstance() {
		if (instance == null) {
			instance = new ChargeLockManager();
		}
		return instance;
	}

	/** Starts the service that watches the screen. */
	public void start(Context context) {
		context.startService(new Intent(context, SupportService.class));
	}

	/** True when the lock may be drawn over other apps. */
	public boolean canDrawOverlays(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		return Settings.canDrawOverlays(context);
	}

	/** Opens the system page that grants the permission, if it is missing. */
	public void requestOverlayPermission(Context context) {
		if (canDrawOverlays(context)) {
			return;
		}
		Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
				Uri.parse("package:" + context.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Asks the user on the given screen to grant the permission, if it is missing. */
	public void show(final Activity activity) {
		if (canDrawOverlays(activity) || (promptDialog != null && promptDialog.isShowing())) {
			return;
		}
		promptDialog = new AlertDialog.Builder(activity)
				.setMessage(R.string.lock_permission_tip)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(R.string.lock_permission_allow, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestOverlayPermission(activity);
					}
				})
				.create();
		promptDialog.show();
	}

	/** Dismisses the prompt and lets go of its screen. */
	public void release() {
		if (promptDialog != null && promptDialog.isShowing()) {
			promptDialog.dismiss();
		}
		promptDialog = null;
	}
}
