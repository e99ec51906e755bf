/*
 * Builds and starts the intents for the drawer's pages. Each started intent gets
 * FLAG_ACTIVITY_NEW_TASK, because starting an activity from a context that is not an activity
 * requires a new task.
 */
package com.it.hisk.bi.boost.status;

import android.content.Context;
import android.content.Intent;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.cmon.WebActivity;
import com.it.hisk.bi.boost.cmon.util.AppUtils;
import com.it.hisk.bi.boost.mnai.AtActivity;
import com.it.hisk.bi.boost.mnai.StringDecoder;

/**
 * Pages opened from the home screen's drawer; called with the application context
 */
public class IntentHelper {

    /**
     * The context is not used; the name comes from AppUtils alone.
     */
    public static String getAppVersionName(Context context) {
        return AppUtils.getVersionName();
    }

    /**
     * Opens WebActivity with one string extra, whose key and value both come from StringDecoder.
     */
    public static void openPrivacyPolicy(Context context) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startAtActivity(Context context) {
        Intent intent = new Intent(context, AtActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // Feedback mail, as the settings page sends it
    public static void sendEmail(Context context) {
        // The action, extra keys and MIME type all come from StringDecoder, while the extra values
        // are fixed literals.
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), "");
        intent.putExtra(StringDecoder.decode(""), "");
        intent.putExtra(StringDecoder.decode(""), "");
        intent.putExtra(StringDecoder.decode(""), new String[] {""});
        intent.putExtra(StringDecoder.decode(""), "");
        intent.setType(StringDecoder.decode(""));
        // The chooser lets the user pick the app; the flag goes on the chooser because that is the
        // intent actually started.
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.chose_the_software_to_send_email));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
