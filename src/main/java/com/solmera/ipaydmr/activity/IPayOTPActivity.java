/*
 * Collects an OTP that confirms one of four beneficiary operations, chosen by the "mode" extra:
 * ADD_BEN, VAL_BEN, DEL or REFUND. onCreate reads the beneficiary id, OTP reference, transaction
 * id and mode from the intent, and for VAL_BEN sends the first-step request at once through
 * requestBeneficiaryAction. Submit checks the field and routes to submitBeneficiaryOtp,
 * submitDeleteOtp or submitRefundOtp, while Cancel re-sends the first-step request for the current
 * mode. Each request picks a retailer or distributor endpoint from the session role and passes
 * this activity as listener. onResult dismisses the shared progress dialog and either updates
 * beneficiaryId or otpReference, or shows a success or alert dialog.
 */
package com.solmera.ipaydmr.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ids2.DrawableIds;
import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;

import androidx.activity.OnBackPressedCallback;

import listener.ResponseListener;

import config.AppConstants;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatActivity;

import dialog.DialogType;
import dialog.ProgressDialog2;

import callback.DialogCallback;

import holder.NotificationsHolder;

import session.UserSession;

import request.AddBeneficiaryRequest;
import request.BeneficiaryOtpRequest;
import request.BeneficiaryRequest;
import request.OtpRequest;
import request.RefundRequest;

import java.util.HashMap;
import java.util.Map;

public class IPayOTPActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public static final String TAG = IPayOTPActivity.class.getSimpleName();
    public EditText otpEditText;
    public TextView errorText;
    /**
     * The "0" defaults hold only when the intent has no extras; with extras each of these four
     * fields is replaced by the bundle value, which is null for a missing key.
     */
    public String beneficiaryId = "0";
    /**
     * Replaced by onResult on a "SEND" status; a refund submit is only sent while this is
     * non-empty.
     */
    public String otpReference = "0";
    /**
     * Selects what both buttons do; a value other than ADD_BEN, VAL_BEN, DEL or REFUND makes
     * Submit and Cancel send nothing.
     */
    public String mode = "false";
    public Context context;
    public String transactionId = "0";
    public UserSession sessionManager;
    public ProgressDialog2 progressDialog;
    /**
     * Always this activity, handed to every request so results arrive in onResult.
     */
    public ResponseListener callback;


    static {
        // Lets vector drawables referenced from other resources load on older API levels; running
        // it in a static block applies it before any instance inflates its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard stays hidden on entry; focusView switches the mode to always visible when
        // validation fails.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(LayoutIds.activity_ip_pay_otp);

        context = IPayOTPActivity.this;
        callback = this;

        sessionManager = new UserSession(getApplicationContext());

        Toolbar toolbar = findViewById(ResourceIds.topToolBar);
        toolbar.setTitle(getString(StringIds.ipay_title_payment));
        toolbar.setNavigationIcon(DrawableIds.ic_arrow_back_white_24dp);
        // The toolbar arrow goes to IPayTabsActivity and finishes this screen, the same action
        // registered for the back press below.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle the click
                startActivity(new Intent(context, IPayTabsActivity.class));
                ((Activity) context).finish();
            }
        });

        otpEditText = findViewById(ResourceIds.inputOTP);
        errorText = findViewById(ResourceIds.textError);

        try {
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                beneficiaryId = (String) extras.get("beneficiary_id");
                otpReference = (String) extras.get("otpReference");
                transactionId = (String) extras.get(AppConstants.EXTRA_TRANSACTION_ID);
                mode = (String) extras.get("mode");
            }
            // Only VAL_BEN starts a request on open; the other modes send nothing until a button
            // is pressed. Any exception from a null extra lands in the catch below and skips this
            // request.
            if (!beneficiaryId.isEmpty()) {
                if (mode.equals("VAL_BEN")) {
                    requestBeneficiaryAction(mode);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }

        // Both buttons share this activity as click listener; onClick tells them apart by view id.
        findViewById(ResourceIds.buttonSubmit).setOnClickListener(this);

        findViewById(ResourceIds.buttonCancel).setOnClickListener(this);

        otpEditText.addTextChangedListener(new OtpTextWatcher(otpEditText));

        // Back goes to IPayTabsActivity instead of whatever activity lies below on the stack.
        setBackPressedAction(new Runnable() {
            @Override
            public void run() {
                try {
                    startActivity(new Intent(context, IPayTabsActivity.class));
                    ((Activity)context).finish();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(getLogTag());
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ResourceIds.buttonSubmit) {
                if (validateInput()) {
                    // ADD_BEN and VAL_BEN share submitBeneficiaryOtp, which forwards the mode to
                    // the request. REFUND also needs a non-empty otpReference; without one nothing
                    // is sent and no message is shown.
                    if (!beneficiaryId.isEmpty() && mode.equals("ADD_BEN")) {
                        submitBeneficiaryOtp(otpEditText.getText().toString().trim());
                    } else if (!beneficiaryId.isEmpty() && mode.equals("VAL_BEN")) {
                        // Validate Beneficiary
                        submitBeneficiaryOtp(otpEditText.getText().toString().trim());
                    } else if (!beneficiaryId.isEmpty() && mode.equals("DEL")) {
                        // Delete Beneficiary
                        submitDeleteOtp(otpEditText.getText().toString().trim());
                    } else if (!beneficiaryId.isEmpty() && mode.equals("REFUND")) {
                        // Refund
                        if (otpReference.length() > 0) {
                            submitRefundOtp(otpEditText.getText().toString().trim());
                        }
                    }
                }
            } else if (v.getId() == ResourceIds.buttonCancel) {
                // Cancel re-issues the first step for the same mode; for example, mode "DEL" calls
                // requestBeneficiaryAction("DEL"), which sends the delete request again.
                if (!beneficiaryId.isEmpty()) {
                    if (mode.equals("ADD_BEN")) {
                        requestBeneficiaryAction("ADD_BEN");
                    } else if (mode.equals("VAL_BEN")) {
                        requestBeneficiaryAction("VAL_BEN");
                    } else if (mode.equals("DEL")) {
                        requestBeneficiaryAction("DEL");
                    } else if (mode.equals("REFUND")) {
                        requestBeneficiaryAction("REFUND");
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Status "TXN" means the operation finished, "SEND" carries a new OTP reference, "ADD" carries
     * a new beneficiary id, and any other status shows the second argument as an alert. Inside
     * this method transactionId is the parameter, not the field of the same name.
     */
    @Override
    public void onResult(String status, String transactionId) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (status.equals("TXN")) {
                // After a completed delete, the beneficiary is also dropped from the in-memory
                // pending list.
                if (beneficiaryId.length() > 0 && mode.equals("DEL")) {
                    removeFromPendingList(beneficiaryId);
                }
                // Not cancelable, so the dialog can only end through confirmation, which returns
                // to IPayTabsActivity.
                ProgressDialog2.create(IPayOTPActivity.this)
                        .setType(DialogType.SUCCESS)
                        .setTitle(context.getResources().getString(StringIds.success))
                        .setMessage(transactionId)
                        .setCancelable(false)
                        .setCallback(new DialogCallback() {
                            @Override
                            public void onConfirmed(Dialog dialog) {
                                super.onConfirmed(dialog);
                                startActivity(new Intent(context, IPayTabsActivity.class));
                                ((Activity) context).finish();
                            }
                        });
                otpEditText.setText("");
            } else if (status.equals("SEND")) {
                // Stored so that a later submitRefundOtp sends it under KEY_OTP_REFERENCE.
                otpReference = transactionId;
                sessionManager.showAlert(context, DialogType.SUCCESS, getString(StringIds.success), context.getResources().getString(StringIds.otp_send));
            } else if (status.equals("ADD")) {
                // The server-assigned id replaces the intent value, so the next ADD_BEN submit
                // sends it as beneficiary_id.
                beneficiaryId = transactionId;
                sessionManager.showAlert(context, DialogType.SUCCESS, getString(StringIds.success), context.getResources().getString(StringIds.otp_send));
            } else {
                sessionManager.showAlert(context, DialogType.ALERT, getString(StringIds.alert), transactionId);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sends the OTP for adding or validating a beneficiary, with the remitter record id and the
     * bank details taken from intent extras. getStringExtra returns null for an absent key, and
     * HashMap keeps that null as the value. A role matching neither constant sends no request.
     */
    public final void submitBeneficiaryOtp(final String otp) {
        try {
            if (UserSession.connectivity.isOnline(getApplicationContext())) {
                // Kept in a field so onResult can dismiss it whichever request finishes.
                progressDialog = sessionManager.showProgressDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_TOKEN, sessionManager.getToken());
                params.put("remitter_id", sessionManager.getRemitterRecordId());
                params.put("beneficiary_id", beneficiaryId);
                params.put("otp", otp);
                params.put("bankid", getIntent().getStringExtra("bankid"));
                params.put("benificiary_name", getIntent().getStringExtra("benificiary_name"));
                params.put("benificiary_mobile", getIntent().getStringExtra("benificiary_mobile"));
                params.put("benificiary_account_no", getIntent().getStringExtra("benificiary_account_no"));
                params.put("benificiary_ifsc", getIntent().getStringExtra("benificiary_ifsc"));

                params.put(AppConstants.KEY_SECONDARY_ID, sessionManager.getSecondaryId());
                params.put(AppConstants.KEY_AGENT_ID, sessionManager.getAgentId());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);

                if (sessionManager.getUserRole().equals(AppConstants.ROLE_RETAILER)) {

                    // The mode travels as an extra argument so one request class serves both
                    // ADD_BEN and VAL_BEN.
                    BeneficiaryOtpRequest.getInstance(getApplicationContext()).execute(callback, AppConstants.ENDPOINT_VERIFY_BENEFICIARY_OTP_RETAILER, params, mode);

                } else if (sessionManager.getUserRole().equals(AppConstants.ROLE_DISTRIBUTOR)) {

                    BeneficiaryOtpRequest.getInstance(getApplicationContext()).execute(callback, AppConstants.ENDPOINT_VERIFY_BENEFICIARY_OTP_DISTRIBUTOR, params, mode);

                }
            } else {
                sessionManager.showAlert(context, DialogType.ALERT, getString(StringIds.alert), getString(StringIds.internet_connection_error));
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sends the delete OTP, keyed by getRemitterId rather than the record id used in
     * submitBeneficiaryOtp.
     */
    public final void submitDeleteOtp(final String otp) {
        try {
            if (UserSession.connectivity.isOnline(getApplicationContext())) {
                progressDialog = sessionManager.showProgressDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_TOKEN, sessionManager.getToken());
                params.put("remitter_id", sessionManager.getRemitterId());
                params.put("beneficiary_id", beneficiaryId);
                params.put("otp", otp);
                params.put(AppConstants.KEY_AGENT_ID, sessionManager.getAgentId());
                params.put(AppConstants.KEY_SECONDARY_ID, sessionManager.getSecondaryId());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);

                if (sessionManager.getUserRole().equals(AppConstants.ROLE_RETAILER)) {

                    OtpRequest.getInstance(getApplicationContext()).execute(callback, AppConstants.ENDPOINT_DELETE_OTP_RETAILER, params);

                } else if (sessionManager.getUserRole().equals(AppConstants.ROLE_DISTRIBUTOR)) {

                    OtpRequest.getInstance(getApplicationContext()).execute(callback, AppConstants.ENDPOINT_DELETE_OTP_DISTRIBUTOR, params);

                }
            } else {
                sessionManager.showAlert(context, DialogType.ALERT, getString(StringIds.alert), getString(StringIds.internet_connection_error));
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Linear scan that removes the first entry whose id matches and stops. Breaking right after
     * remove also avoids reading past the shifted indices; with ids [a, b, c] and id b, index 1
     * goes and the loop ends. Later duplicates stay, and an empty list is skipped.
     */
    public final void removeFromPendingList(final String id) {
        try {
            if (NotificationsHolder.pending.size() > 0) {
                for (int i = 0; i < NotificationsHolder.pending.size(); i++) {
                    if (NotificationsHolder.pending.get(i).getId().equals(id)) {
                        NotificationsHolder.pending.remove(i);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sends the refund OTP with the beneficiary id, the OTP reference from the last "SEND" result
     * or the intent, and the transaction id from the intent; agent and secondary ids are not
     * included.
     */
    public final void submitRefundOtp(final String otp) {
        try {
            if (UserSession.connectivity.isOnline(getApplicationContext())) {
                progressDialog = sessionManager.showProgressDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_TOKEN, sessionManager.getToken());
                params.put(AppConstants.KEY_BENEFICIARY_ID, beneficiaryId);
                params.put(AppConstants.KEY_OTP_REFERENCE, otpReference);
                params.put(AppConstants.KEY_TRANSACTION_ID, transactionId);
                params.put("otp", otp);
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);

                if (sessionManager.getUserRole().equals(AppConstants.ROLE_RETAILER)) {

                    RefundRequest.getInstance(getApplicationContext()).execute(callback, AppConstants.ENDPOINT_REFUND_OTP_RETAILER, params);

                } else if (sessionManager.getUserRole().equals(AppConstants.ROLE_DISTRIBUTOR)) {

                    RefundRequest.getInstance(getApplicationContext()).execute(callback, AppConstants.ENDPOINT_REFUND_OTP_DISTRIBUTOR, params);

                }
            } else {
                sessionManager.showAlert(context, DialogType.ALERT, getString(StringIds.alert), getString(StringIds.internet_connection_error));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Sends the first step of an operation, which Cancel repeats; an action matching none of the
     * four strings sends nothing.
     */
    public final void requestBeneficiaryAction(final String action) {
        try {
            if (UserSession.connectivity.isOnline(getApplicationContext())) {
                if (action.equals("REFUND")) {
                    // REFUND's first step needs only the token, beneficiary id and source.
                    progressDialog = sessionManager.showProgressDialog(context, DialogType.PROGRESS, 0, false);
                    Map<String, String> params = new HashMap<>();
                    params.put(AppConstants.KEY_TOKEN, sessionManager.getToken());
                    params.put(AppConstants.KEY_BENEFICIARY_ID, beneficiaryId);
                    params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);

                    if (sessionManager.getUserRole().equals(AppConstants.ROLE_RETAILER)) {

                        RefundRequest.getInstance(getApplicationContext()).execute(callback, AppConstants.ENDPOINT_REFUND_RETAILER, params);

                    } else if (sessionManager.getUserRole().equals(AppConstants.ROLE_DISTRIBUTOR)) {

                        RefundRequest.getInstance(getApplicationContext()).execute(callback, AppConstants.ENDPOINT_REFUND_DISTRIBUTOR, params);

                    }
                } else if (action.equals("ADD_BEN")) {
                    progressDialog = sessionManager.showProgressDialog(context, DialogType.PROGRESS, 0, false);
                    Map<String, String> params = new HashMap<>();
                    params.put(AppConstants.KEY_TOKEN, sessionManager.getToken());
                    // "mobile" and "benificiary_mobile" both take the same extra.
                    params.put("mobile", getIntent().getStringExtra("benificiary_mobile"));
                    params.put("bankid", getIntent().getStringExtra("bankid"));
                    params.put("benificiary_name", getIntent().getStringExtra("benificiary_name"));
                    params.put("benificiary_mobile", getIntent().getStringExtra("benificiary_mobile"));
                    params.put("benificiary_account_no", getIntent().getStringExtra("benificiary_account_no"));
                    params.put("benificiary_ifsc", getIntent().getStringExtra("benificiary_ifsc"));

                    // Adding uses getSecondaryIdForAdd, unlike the OTP submits, which use
                    // getSecondaryId.
                    params.put(AppConstants.KEY_SECONDARY_ID, sessionManager.getSecondaryIdForAdd());
                    params.put(AppConstants.KEY_AGENT_ID, sessionManager.getAgentId());
                    params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);

                    if (sessionManager.getUserRole().equals(AppConstants.ROLE_RETAILER)) {

                        AddBeneficiaryRequest.getInstance(getApplicationContext()).execute(callback, AppConstants.ENDPOINT_ADD_BENEFICIARY_RETAILER, params);

                    } else if (sessionManager.getUserRole().equals(AppConstants.ROLE_DISTRIBUTOR)) {

                        // For distributors, ADD_BEN uses the general BeneficiaryRequest with the
                        // same endpoint as VAL_BEN below, not AddBeneficiaryRequest.
                        BeneficiaryRequest.getInstance(getApplicationContext()).execute(callback, AppConstants.ENDPOINT_BENEFICIARY_DISTRIBUTOR, params);

                    }
                } else if (action.equals("VAL_BEN")) {
                    progressDialog = sessionManager.showProgressDialog(context, DialogType.PROGRESS, 0, false);
                    Map<String, String> params = new HashMap<>();
                    params.put(AppConstants.KEY_TOKEN, sessionManager.getToken());
                    params.put("remitter_id", sessionManager.getRemitterId());
                    params.put("beneficiary_id", beneficiaryId);
                    params.put(AppConstants.KEY_AGENT_ID, sessionManager.getAgentId());
                    params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);

                    if (sessionManager.getUserRole().equals(AppConstants.ROLE_RETAILER)) {

                        BeneficiaryRequest.getInstance(getApplicationContext()).execute(callback, AppConstants.ENDPOINT_VALIDATE_BENEFICIARY_RETAILER, params);

                    } else if (sessionManager.getUserRole().equals(AppConstants.ROLE_DISTRIBUTOR)) {

                        BeneficiaryRequest.getInstance(getApplicationContext()).execute(callback, AppConstants.ENDPOINT_BENEFICIARY_DISTRIBUTOR, params);

                    }
                } else if (action.equals("DEL")) {
                    progressDialog = sessionManager.showProgressDialog(context, DialogType.PROGRESS, 0, false);
                    Map<String, String> params = new HashMap<>();
                    params.put(AppConstants.KEY_TOKEN, sessionManager.getToken());
                    params.put("remitter_id", sessionManager.getRemitterId());
                    params.put("beneficiary_id", beneficiaryId);
                    params.put(AppConstants.KEY_AGENT_ID, sessionManager.getAgentId());
                    params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);

                    if (sessionManager.getUserRole().equals(AppConstants.ROLE_RETAILER)) {

                        BeneficiaryRequest.getInstance(getApplicationContext()).execute(callback, AppConstants.ENDPOINT_DELETE_BENEFICIARY_RETAILER, params);

                    } else if (sessionManager.getUserRole().equals(AppConstants.ROLE_DISTRIBUTOR)) {

                        BeneficiaryRequest.getInstance(getApplicationContext()).execute(callback, AppConstants.ENDPOINT_DELETE_BENEFICIARY_DISTRIBUTOR, params);

                    }
                }
            } else {
                sessionManager.showAlert(context, DialogType.ALERT, getString(StringIds.alert), getString(StringIds.internet_connection_error));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Only rejects an OTP that is blank after trimming; "  " trims to empty, so the error shows
     * and the field takes focus. Any exception also returns false, which blocks the submit.
     */
    private boolean validateInput() {
        try {
            if (otpEditText.getText().toString().trim().isEmpty()) {
                errorText.setText(getString(StringIds.empty_otp));
                errorText.setVisibility(View.VISIBLE);
                focusView(otpEditText);
                return false;
            } else {
                errorText.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * The keyboard mode changes only if the field actually took focus.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Bound to this activity's lifecycle and created enabled, so it replaces the default back
     * behaviour while the activity exists.
     */
    public void setBackPressedAction(final Runnable action) {
        try {
            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    action.run();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the anonymous back-press Runnable a tag for its crash log.
     */
    public static String getLogTag() {
        return TAG;
    }

    /**
     * Clears the empty-OTP error as the user types. Non-empty text re-runs validateInput, which
     * hides the error, and empty text hides it directly, so the error only appears after Submit.
     */
    public class OtpTextWatcher implements TextWatcher {

        public View view;

        public OtpTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Method required by Android
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Method required by Android
        }

        public void afterTextChanged(Editable editable) {
            try {
                // The id check means this watcher acts only when attached to the OTP field.
                if (view.getId() == ResourceIds.inputOTP) {
                    if (!otpEditText.getText().toString().trim().isEmpty()) {
                        validateInput();
                    } else {
                        errorText.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                Log.e("Exception", " == " + e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

}
