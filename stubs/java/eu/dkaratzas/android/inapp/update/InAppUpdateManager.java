/*
 * Stand-in for InAppUpdateManager of the in-app-update wrapper eu.dkaratzas:android-inapp-update,
 * which is not served here. Written
 * from MainGateActivity's calls. It hands the work to the served Play app-update library
 * (com.google.android.play:app-update AppUpdateManager); when Play can't be reached, as on a host
 * without the Play Store, it answers "up to date". A flexible update reports its install state as
 * it changes (an install listener, which needs play core-common at run time), so the handler hears
 * when the download is done.
 */
package eu.dkaratzas.android.inapp.update;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Checks Play for a newer version of the app, starts the update flow in the chosen mode and
 * reports every status change to the handler.
 */
public class InAppUpdateManager {

    /** Error code passed to the handler when Play refuses to start the update flow. */
    public static final int ERROR_START_UPDATE_FLOW = 100;

    /** Receives the update status and errors. */
    public interface InAppUpdateHandler {
        void onInAppUpdateStatus(InAppUpdateStatus status);

        void onInAppUpdateError(int code, Throwable error);
    }

    private final AppCompatActivity activity;
    private final InAppUpdateStatus status = new InAppUpdateStatus();
    private AppUpdateManager appUpdateManager;
    private InAppUpdateHandler handler;
    private Constants.UpdateMode mode = Constants.UpdateMode.FLEXIBLE;
    private boolean resumeUpdates = true;
    private final InstallStateUpdatedListener installListener = this::onInstallState;

    private InAppUpdateManager(AppCompatActivity activity, int requestCode) {
        this.activity = activity;
        try {
            appUpdateManager = AppUpdateManagerFactory.create(activity);
        } catch (RuntimeException | LinkageError e) {
            appUpdateManager = null;
        }
    }

    /**
     * A manager for the activity. The request code is accepted for the caller's onActivityResult,
     * but Play's answer comes back through its Task here, and the status goes to the handler.
     */
    public static InAppUpdateManager Builder(AppCompatActivity activity, int requestCode) {
        return new InAppUpdateManager(activity, requestCode);
    }

    /** Whether an update that is already under way is taken up again on the next check. */
    public InAppUpdateManager resumeUpdates(boolean resumeUpdates) {
        this.resumeUpdates = resumeUpdates;
        return this;
    }

    public InAppUpdateManager mode(Constants.UpdateMode mode) {
        this.mode = mode;
        return this;
    }

    public InAppUpdateManager handler(InAppUpdateHandler handler) {
        this.handler = handler;
        return this;
    }

    /** Asks Play for the update state and starts the update flow when an update is allowed. */
    public void checkForAppUpdate() {
        if (appUpdateManager == null) {
            reportStatus();
            return;
        }
        try {
            appUpdateManager.getAppUpdateInfo()
                    .addOnSuccessListener(this::onUpdateInfo)
                    .addOnFailureListener(e -> reportStatus());
        } catch (RuntimeException | LinkageError e) {
            reportStatus();
        }
    }

    /** Installs a downloaded flexible update (the app restarts). */
    public void completeUpdate() {
        if (appUpdateManager != null) {
            appUpdateManager.completeUpdate();
        }
    }

    private void onUpdateInfo(AppUpdateInfo info) {
        status.installStatus = info.installStatus();
        int type = mode == Constants.UpdateMode.IMMEDIATE ? AppUpdateType.IMMEDIATE : AppUpdateType.FLEXIBLE;
        boolean available = info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE;
        // An immediate update left unfinished (the app was closed during it) is shown again.
        boolean underWay = type == AppUpdateType.IMMEDIATE
                && info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS;
        if ((available || (resumeUpdates && underWay)) && info.isUpdateTypeAllowed(type)
                && info.installStatus() != InstallStatus.DOWNLOADED) {
            if (type == AppUpdateType.FLEXIBLE) {
                appUpdateManager.registerListener(installListener);
            }
            appUpdateManager.startUpdateFlow(info, activity, AppUpdateOptions.defaultOptions(type))
                    .addOnSuccessListener(resultCode -> refreshStatus())
                    .addOnFailureListener(e -> {
                        if (handler != null) {
                            handler.onInAppUpdateError(ERROR_START_UPDATE_FLOW, e);
                        }
                    });
        }
        reportStatus();
    }

    /** Reads the install state again after the update screen closed and reports it. */
    private void refreshStatus() {
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(info -> {
                    status.installStatus = info.installStatus();
                    reportStatus();
                });
    }

    /** A flexible update's install state changed: report it; stop listening once it has ended. */
    private void onInstallState(InstallState state) {
        status.installStatus = state.installStatus();
        if (state.installStatus() == InstallStatus.DOWNLOADED || state.installStatus() == InstallStatus.INSTALLED
                || state.installStatus() == InstallStatus.FAILED || state.installStatus() == InstallStatus.CANCELED) {
            appUpdateManager.unregisterListener(installListener);
        }
        reportStatus();
    }

    private void reportStatus() {
        if (handler != null) {
            handler.onInAppUpdateStatus(status);
        }
    }
}
