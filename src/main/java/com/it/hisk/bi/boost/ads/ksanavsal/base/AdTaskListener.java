/*
 * Outcome callbacks for a task: skipped, loaded by a loader, or failed with a message.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.base;

public interface AdTaskListener {
    void onSkipped(AdTask task);
    void onLoaded(AdTask task, AdLoader loader);
    void onFailed(AdTask task, AdLoader loader, String message);
}
