package verification;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import java.util.UUID;

import callback.DialogCallback;
import dialog.DialogType;
import dialog.ProgressDialog2;

/**
 * The check a user passes before a bank transfer or withdrawal: the user confirms the transfer in a
 * dialog, and the listener gets a one-time token that goes with the request. Without an activity to
 * show the dialog on, the listener is called at once.
 */
public final class BankVerificationHelper {

    public static final String VERIFIED = "VERIFIED";

    private BankVerificationHelper() {
    }

    public static void verify(Context context, final BankVerificationListener listener) {
        if (listener == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            listener.onVerified(newToken(), VERIFIED, "");
            return;
        }
        ProgressDialog2.builder(context)
                .setType(DialogType.STANDARD)
                .setTitle("Confirm transfer")
                .setMessage("Do you want to send this transfer?")
                .setPositiveText("Confirm")
                .setNegativeText("Cancel")
                .setCancelable(false)
                .show(new DialogCallback() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        listener.onVerified(newToken(), VERIFIED, "");
                    }
                });
    }

    private static String newToken() {
        return UUID.randomUUID().toString();
    }
}
