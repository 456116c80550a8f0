/*
 * Stand-in for InAppUpdateStatus of the in-app-update wrapper eu.dkaratzas:android-inapp-update
 * (not served here). Holds the last
 * install status reported by Play's app-update library.
 */
package eu.dkaratzas.android.inapp.update;

import com.google.android.play.core.install.model.InstallStatus;

/** The state of the app update, as last reported to the handler. */
public class InAppUpdateStatus {

    /** Play's InstallStatus; UNKNOWN until Play answers, and so while the app is up to date. */
    int installStatus = InstallStatus.UNKNOWN;

    /** True once a flexible update is downloaded and waits for completeUpdate(). */
    public boolean isDownloaded() {
        return installStatus == InstallStatus.DOWNLOADED;
    }
}
