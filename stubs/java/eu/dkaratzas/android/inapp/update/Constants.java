/*
 * Stand-in for Constants of the in-app-update wrapper eu.dkaratzas:android-inapp-update (not
 * served here).
 */
package eu.dkaratzas.android.inapp.update;

public class Constants {

    /** How the update runs: in the background (FLEXIBLE) or as a full-screen flow (IMMEDIATE). */
    public enum UpdateMode {
        FLEXIBLE,
        IMMEDIATE
    }
}
