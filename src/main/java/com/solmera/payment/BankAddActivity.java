/*
 * Lets the user submit a bank account with its IFSC, and separately a VPA, for verification. Once
 * the session marks either one verified, it is shown read-only. onCreate builds the screen through
 * setupViews, which fills the inputs from session.getVerification(). A submit tap validates the
 * fields and calls submitVerification to post the request. onResult handles the reply, and a
 * "SUCCESS" statuscode triggers fetchStatus. A later reply delivered with action "SUCCESS" runs
 * setupViews again, so the screen is rebuilt from the refreshed session. progressDialog is shared
 * state: each request creates it, and onResult dismisses it.
 */
package com.solmera.payment;

import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import dialog.ProgressDialog2;
import dialog.DialogType;

import app.ids2.ResourceIds;
import app.ids2.LayoutIds;
import app.ids2.StringIds;

import requests.LoginRequest;
import app.login.LoginResponseHandler;

import listener.ResponseListener;

import config.AppConstants;

import session.UserSession;

import validation.InputValidator;
import androidx.appcompat.app.AppCompatActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import androidx.activity.OnBackPressedCallback;

public class BankAddActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public static final String TAG = "BankAddActivity";

    public UserSession session;
    public android.content.Context context;
    /**
     * Set to this activity in setupViews and handed to every request, so replies arrive in
     * onResult.
     */
    public ResponseListener callback;
    /**
     * Holds only the most recently created dialog, and hideProgress dismisses just that one.
     */
    public ProgressDialog2 progressDialog;

    public String bankAccountNumber = "", bankIfsc = "", vpaAddress = "";

    public android.widget.EditText accountNumberInput;

    public TextView accountNumberError;
    public TextView vpaError;
    public android.widget.EditText ifscInput;
    public TextView ifscError;
    public android.widget.EditText vpaInput;
    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden. focusAndShowKeyboard switches the mode to always visible
        // when a field fails validation.
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(LayoutIds.BANK_ADD);
        setupViews();
    }


    /**
     * Runs from onCreate and again when onResult gets action "SUCCESS". Each run re-reads the
     * verification state from a new UserSession and re-applies it to the same views.
     */
    public void setupViews() {
        try {
            setBackAction(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });

            context = this;
            callback = this;

            session = new UserSession(getApplicationContext());

            accountNumberInput = findViewById(ResourceIds.ACCOUNT_NUMBER_INPUT);
            ifscInput = findViewById(ResourceIds.IFSC_INPUT);

            accountNumberError = findViewById(ResourceIds.ACCOUNT_NUMBER_ERROR);
            ifscError = findViewById(ResourceIds.IFSC_ERROR);


            findViewById(ResourceIds.SUBMIT_BANK)
                    .setOnClickListener(this);


            // A verified account is locked rather than hidden. Removing focus, enabling, the
            // cursor and the key listener stops any editing, and the transparent background makes
            // the field read like plain text. The submit button disappears, so this entry cannot
            // be sent again.
            if (session.getVerification().Bankacverify.Isverified) {
                findViewById(ResourceIds.BANK_VERIFIED_LAYOUT).setVisibility(android.view.View.VISIBLE);
                findViewById(ResourceIds.SUBMIT_BANK).setVisibility(android.view.View.GONE);

                accountNumberInput.setText(session.getVerification().Bankacverify.Number);
                accountNumberInput.setFocusable(false);
                accountNumberInput.setEnabled(false);
                accountNumberInput.setCursorVisible(false);
                accountNumberInput.setKeyListener(null);
                accountNumberInput.setBackgroundColor(android.graphics.Color.TRANSPARENT);

                // The IFSC row is made visible explicitly only in the verified case.
                findViewById(ResourceIds.IFSC_ROW).setVisibility(android.view.View.VISIBLE);
                ifscInput.setText(session.getVerification().Bankacverify.Ifsc);
                ifscInput.setFocusable(false);
                ifscInput.setEnabled(false);
                ifscInput.setCursorVisible(false);
                ifscInput.setKeyListener(null);
                ifscInput.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            } else {
                // When the account is unverified, earlier values are prefilled only where the
                // session holds one, and the fields stay editable.
                if (session.getVerification().Bankacverify.Number != null) {
                    accountNumberInput.setText(session.getVerification().Bankacverify.Number);
                }
                if (session.getVerification().Bankacverify.Ifsc != null) {
                    ifscInput.setText(session.getVerification().Bankacverify.Ifsc);
                }
            }


            vpaInput = findViewById(ResourceIds.VPA_INPUT);
            vpaError = findViewById(ResourceIds.VPA_ERROR);
            findViewById(ResourceIds.SUBMIT_VPA).setOnClickListener(this);


            // The VPA is locked the same way as the bank fields.
            if (session.getVerification().VPAverify.Isverified) {
                findViewById(ResourceIds.VPA_VERIFIED_LAYOUT).setVisibility(android.view.View.VISIBLE);
                findViewById(ResourceIds.SUBMIT_VPA).setVisibility(android.view.View.GONE);

                vpaInput.setText(session.getVerification().VPAverify.vpa);
                vpaInput.setFocusable(false);
                vpaInput.setEnabled(false);
                vpaInput.setCursorVisible(false);
                vpaInput.setKeyListener(null);
                vpaInput.setBackgroundColor(android.graphics.Color.TRANSPARENT);


                // The error text view is reused to show the verified VPA name in an opaque green
                // colour.
                vpaError.setText(session.getVerification().VPAverify.vpaname);
                vpaError.setVisibility(android.view.View.VISIBLE);
                vpaError.setTextColor(android.graphics.Color.parseColor("#ff007700"));

            } else {
                if (session.getVerification().VPAverify.vpa != null) {
                    vpaInput.setText(session.getVerification().VPAverify.vpa);
                }
            }

            findViewById(ResourceIds.CLOSE).setOnClickListener(this);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Registers the callback with this activity as lifecycle owner and enabled from the start, so
     * back presses run the action while the activity is alive.
     */
    public void setBackAction(final Runnable action) {
        try {
            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    action.run();
                }
            });
        } catch (Exception e) {
            android.util.Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onResult(String action, String response) {
        try {
            // The progress dialog is dismissed first, so it closes on every reply branch,
            // including the ones that then throw.
            hideProgress();
            if (action.equals("BANK") || action.equals("VPA")) {
                // An empty or "null" body for a verification reply returns silently, with no
                // dialog.
                if (response.equals("null") || response.equals("")) return;
                // Both "statuscode" and "status" must be present. If either is missing, getString
                // throws, and the catch below logs the error without any dialog. For example,
                // {"statuscode":"SUCCESS","status":"Verified"} shows a success dialog titled
                // "SUCCESS" with the message "Verified", then refreshes the status.
                org.json.JSONObject object = new org.json.JSONObject(response);
                String StatusCode = object.getString("statuscode");
                String Status = object.getString("status");
                if (StatusCode.equals("SUCCESS")) {
                    session.showDialog(context, DialogType.SUCCESS, StatusCode, Status);
                    fetchStatus();
                } else {
                    session.showDialog(context, DialogType.ALERT, StatusCode, Status);
                }
            } else if (action.equals("SUCCESS")) {
                setupViews();
            } else if (action.equals("FAILED")) {
                session.showDialog(context, DialogType.FAILED, getString(StringIds.ERROR_TITLE), response);
            } else if (action.equals("ERROR")) {
                session.showDialog(context, DialogType.ALERT, getString(StringIds.ERROR_TITLE), response);
            } else {
                session.showDialog(context, DialogType.ALERT, getString(StringIds.ERROR_TITLE), response);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(android.view.View view) {
        try {

            if (view.getId() == ResourceIds.SUBMIT_BANK) {

                // && short-circuits, so the IFSC is checked only after the account number passes.
                // The user sees one error at a time.
                if (validateAccountNumber() && validateIfsc()) {
                    // The fourth argument is passed empty on both submit paths.
                    submitVerification("BANK", accountNumberInput.getText().toString().trim(), ifscInput.getText().toString().trim(), "");
                }

            } else if (view.getId() == ResourceIds.SUBMIT_VPA) {

                if (validateVpa()) {
                    submitVerification("VPA", vpaInput.getText().toString().trim(), "", "");
                }

            } else if (view.getId() == ResourceIds.CLOSE) {
                finish();
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /**
     * Checks the trimmed length, so whitespace alone counts as empty. On success the error view is
     * hidden, clearing any message left from an earlier attempt.
     */
    private boolean validateAccountNumber() {
        if (accountNumberInput.getText().toString().trim().length() < 1) {
            accountNumberError.setText(getString(StringIds.ERROR_ACCOUNT_REQUIRED));
            accountNumberError.setVisibility(android.view.View.VISIBLE);
            focusAndShowKeyboard(accountNumberInput);
            return false;
        }
        accountNumberError.setVisibility(android.view.View.GONE);
        return true;
    }

    private boolean validateIfsc() {
        if (ifscInput.getText().toString().trim().length() < 1) {
            ifscError.setText(getString(StringIds.ERROR_IFSC_REQUIRED));
            ifscError.setVisibility(android.view.View.VISIBLE);
            focusAndShowKeyboard(ifscInput);
            return false;
        }
        ifscError.setVisibility(android.view.View.GONE);
        return true;
    }

    public final boolean validateVpa() {
        if (vpaInput.getText().toString().trim().length() < 1) {
            vpaError.setText(getString(StringIds.ERROR_VPA_REQUIRED));
            vpaError.setVisibility(android.view.View.VISIBLE);
            focusAndShowKeyboard(vpaInput);
            return false;
        }
        // The format check runs only on non-empty trimmed text. A failure reuses the same error
        // view with a different message.
        if (!InputValidator.isValidVpa(vpaInput.getText().toString().trim())) {
            vpaError.setText(getString(StringIds.ERROR_VPA_INVALID));
            vpaError.setVisibility(android.view.View.VISIBLE);
            focusAndShowKeyboard(vpaInput);
            return false;
        }
        vpaError.setVisibility(android.view.View.GONE);
        return true;
    }

    /**
     * The soft-input mode changes only if the view actually took focus. After that it stays always
     * visible for the rest of the activity.
     */
    private void focusAndShowKeyboard(final android.view.View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Posts an empty parameter map through LoginResponseHandler with this activity as callback.
     * When offline, it shows the network alert and creates no progress dialog. Exceptions here are
     * recorded to Crashlytics without a printed stack trace.
     */
    private void fetchStatus() {
        try {
            if (UserSession.Companion.isOnline(context)) {
                progressDialog = session.createDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                LoginResponseHandler.getInstance(getApplicationContext())
                        .postRequest(callback, "1", AppConstants.STATUS_ACTION, params);
            } else {
                session.showDialog(context, DialogType.ALERT, getString(StringIds.ERROR_TITLE), getString(StringIds.ERROR_NETWORK));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void submitVerification(String verifyType, String value1, String value2, String value3) {
        try {
            if (UserSession.Companion.isOnline(context)) {
                // Created before the request is posted, so onResult can dismiss it when the reply
                // arrives.
                progressDialog = session.createDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                // The session token and request type go into every verification request. The
                // type-specific fields are added below.
                params.put(AppConstants.KEY_SESSION_ID, session.getToken());
                params.put(AppConstants.KEY_REQUEST_TYPE, AppConstants.VALUE_ADD_BANK);

                // verifyType is passed along with the request, and onResult branches on the same
                // "BANK" and "VPA" strings. BANK sends the account number and IFSC, while VPA
                // sends only the address.
                if (verifyType.equals("BANK")) {
                    params.put(AppConstants.KEY_ACCOUNT_NUMBER, value1);
                    params.put(AppConstants.KEY_IFSC, value2);
                    LoginRequest.getInstance(context).postRequest(callback, AppConstants.ACTION_BANK_VERIFY, params, verifyType);
                } else if (verifyType.equals("VPA")) {
                    params.put(AppConstants.KEY_VPA, value1);
                    LoginRequest.getInstance(context).postRequest(callback, AppConstants.ACTION_VPA_VERIFY, params, verifyType);
                }

            } else {
                session.showDialog(context, DialogType.ALERT, getString(StringIds.ERROR_TITLE), getString(StringIds.ERROR_NETWORK));
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
