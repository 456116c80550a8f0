/*
 * Lets the user verify an Aadhaar number in two steps (send OTP, then verify OTP) and a PAN in one
 * step, then refreshes the stored KYC state. Taps reach onClick, which validates the field and
 * passes a type tag to submitVerification. That tag goes out with the POST, and onResult matches
 * it as its status argument to choose how to read the reply. The otpReference and otpHash from a
 * successful AADHAAR reply are kept in fields and sent back with the OTP. After an OTP or PAN
 * success, fetchKycStatus requests user details, and a reply whose status is "SUCCESS" reruns
 * initViews so the screen is rebuilt from the session.
 */
package com.solmera.payment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.solmera.activity.MainGateActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;

import listener.ResponseListener;

import config.AppConstants;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.appcompat.app.AppCompatActivity;

import dialog.DialogType;
import dialog.ProgressDialog2;

import session.UserSession;

import request.AccountRequestHandler;
import app.login.LoginResponseHandler;

import validation.InputValidator;

/**
 * Acts as its own click and response listener: initViews sets responseListener to this, so every
 * request made here reports back to onResult on this instance.
 */
public class KycPageActivity  extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public static final String LOG_TAG = KycPageActivity.class.getSimpleName();
    public Context context;

    public ProgressDialog2 progressDialog;


    public EditText aadhaarEditText, otpEditText,panEditText;
    public TextView aadhaarErrorView,otpErrorView, panErrorView;
    public  TextView statusText;

    /**
     * otpReference and otpHash stay empty until a successful AADHAAR reply fills them from its
     * data object. The OTP submit button stays hidden until that same moment.
     */
    public  String otpReference = "";
    public  String otpHash = "";
    /**
     * Holds the EXTRA_KYC_MANDATORY extra and defaults to empty when no extras arrive. Only the
     * exact value "ON" shows the mandatory layout, and on an approved account it also shows the
     * details link.
     */
    public String showExtra = "";

    public UserSession sessionHelper;
    public ResponseListener responseListener;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry. focusView switches to always-visible only after a
        // validation error has moved focus into a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(LayoutIds.activity_kyc);
        initViews();
    }

    /**
     * Builds one POST holding the session id and source, adds the fields for the given type, and
     * sends it through AccountRequestHandler with type as the tag that onResult later matches. A
     * type other than the three below sends nothing. Without a network connection, only an alert
     * dialog appears.
     */
    private void submitVerification(String type,String value,String otp_reference,String otp_hash) {
        try {
            if (UserSession.Companion.isNetworkAvailable(context)) {
                // The dialog is stored in progressDialog so that onResult can close it through
                // dismissProgress when the reply comes back.
                progressDialog = sessionHelper.showDialog(context, DialogType.PROGRESS, 0, false);
                HashMap<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_SESSION_ID, sessionHelper.getSessionId());
                params.put(AppConstants.PARAM_SOURCE, AppConstants.SOURCE_APP);
                if(type.equals("AADHAAR")) {
                    params.put(AppConstants.PARAM_AADHAAR, value);
                    AccountRequestHandler.getInstance(context).postRequest(responseListener, AppConstants.URL_AADHAAR_SEND_OTP, params,type);
                }
                else if(type.equals("AADHAAR_OTP")) {
                    params.put(AppConstants.PARAM_OTP, value);
                    // The reference and hash come from the earlier AADHAAR reply, stored in the
                    // fields by onResult.
                    params.put(AppConstants.PARAM_OTP_REFERENCE, otp_reference);
                    params.put(AppConstants.PARAM_HASH, otp_hash);
                    AccountRequestHandler.getInstance(context).postRequest(responseListener, AppConstants.URL_AADHAAR_VERIFY_OTP, params,type);
                }
                else if(type.equals("PANCARD")) {
                    params.put(AppConstants.PARAM_PAN, value);
                    AccountRequestHandler.getInstance(context).postRequest(responseListener, AppConstants.URL_PAN_VERIFY, params,type);
                }

            }
            else {
                sessionHelper.showMessageDialog(context, DialogType.ALERT, getString(StringIds.alert_title),  getString(StringIds.network_error));
            }
        }
        catch (Exception ex) {
            // Errors are recorded to Crashlytics and not rethrown, so the tap that caused them has
            // no further effect.
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Requests user details with the tag "1" and an empty header map. The reply goes to onResult,
     * where a "SUCCESS" status rebuilds the screen through initViews.
     */
    private void fetchKycStatus() {
        try {
            if (UserSession.Companion.isNetworkAvailable(context)) {
                progressDialog = sessionHelper.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> headers = new HashMap<String, String>();
                LoginResponseHandler.getInstance(getApplicationContext()).postRequest(responseListener, "1", AppConstants.URL_USER_DETAILS,headers);

            }
            else {
                sessionHelper.showMessageDialog(context, DialogType.ALERT, getString(StringIds.alert_title),  getString(StringIds.network_error));
            }
        }
        catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    private void dismissProgress() {
        // progressDialog is null until the first request shows a dialog. Every onResult call comes
        // through here first.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void focusView(View v) {
        boolean result = v.requestFocus();

        // The keyboard mode changes only when the view actually took focus.
        if (result) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Fails and shows an error for empty trimmed text or for a value InputValidator rejects, and
     * also for an accepted value shorter than 12 characters. For example, if the validator accepts
     * an 11-character entry, the length check still fails it. Only the empty and rejected cases
     * move focus to the field. Success hides any earlier error.
     */
    private boolean validateAadhaar() {
        
        boolean valid = true;

        if (aadhaarEditText.getText().toString().trim().length() < 1) {
            aadhaarErrorView.setText(getString(StringIds.error_aadhaar_empty));
            aadhaarErrorView.setVisibility(View.VISIBLE);

            focusView(aadhaarEditText);

            valid = false;
        }
        else {
            if (InputValidator.isValidAadhaar(aadhaarEditText.getText().toString().trim())) {
                if (aadhaarEditText.getText().toString().trim().length() < 12) {

                    aadhaarErrorView.setText(getString(StringIds.error_aadhaar_invalid));
                    aadhaarErrorView.setVisibility(View.VISIBLE);
                    valid = false;
                }
                else {
                    aadhaarErrorView.setVisibility(View.GONE);
                }
            }
            else {
                aadhaarErrorView.setText(getString(StringIds.error_aadhaar_invalid));
                aadhaarErrorView.setVisibility(View.VISIBLE);
                focusView(aadhaarEditText);
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Fails for empty trimmed text or for a value InputValidator.isValidPan rejects; both cases
     * show the matching error and focus the field. A valid value hides any earlier error.
     */
    private boolean validatePan() {

        boolean valid = true;

        if (panEditText.getText().toString().trim().length() < 1) {
            panErrorView.setText(getString(StringIds.error_pan_empty));
            panErrorView.setVisibility(View.VISIBLE);

            focusView(panEditText);

            valid = false;
        }
        else {
            if (InputValidator.isValidPan(panEditText.getText().toString().trim())) {
                panErrorView.setVisibility(View.GONE);
            }
            else {
                panErrorView.setText(getString(StringIds.error_pan_invalid));
                panErrorView.setVisibility(View.VISIBLE);
                focusView(panEditText);
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Wires views and listeners, then sets each section from the KYC details held in the session.
     * It runs from onCreate and again from onResult on a "SUCCESS" reply. Each run resets the OTP
     * row and send button to hidden and registers one more back callback, and every such callback
     * just finishes the activity.
     */
    public void initViews() {
        try {
            setBackPressHandler(() -> {
                finish();
            });

            // Reading the extra has its own try block, so a bad extra does not stop the rest of
            // the setup.
            try {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    showExtra = extras.getString(AppConstants.EXTRA_KYC_MANDATORY, "");
                }

                if(showExtra.equals("ON")){
                    findViewById(ResourceIds.layoutMandatory).setVisibility(View.VISIBLE);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                FirebaseCrashlytics.getInstance().log(LOG_TAG);
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
            // context, responseListener and sessionHelper are assigned here rather than in
            // onCreate. The click handlers, the request methods and onResult all use them.
            context = this;
            responseListener = this;
            sessionHelper = new UserSession(getApplicationContext());


            aadhaarEditText = findViewById(ResourceIds.aadhaarEditText);
            aadhaarErrorView = findViewById(ResourceIds.aadhaarErrorView);

            otpEditText = findViewById(ResourceIds.otpEditText);
            otpErrorView = findViewById(ResourceIds.otpErrorView);

            // Both OTP widgets start hidden; onResult shows them after a successful AADHAAR reply.
            findViewById(ResourceIds.layoutOTP).setVisibility(View.GONE);

            findViewById(ResourceIds.sendButton).setVisibility(View.GONE);



            findViewById(ResourceIds.sendOTPButton).setOnClickListener(this);
            findViewById(ResourceIds.sendButton).setOnClickListener(this);

            // A verified Aadhaar shows the verified mark and the stored value in a locked field,
            // hides all OTP controls and the send-OTP button, and replaces badgeAadhaar with the
            // PAN check badge.
            if(sessionHelper.getKycDetails().Aadhaarverify.Isverified) {
                findViewById(ResourceIds.aadhaar_verified).setVisibility(View.VISIBLE);
                findViewById(ResourceIds.layoutOTP).setVisibility(View.GONE);
                findViewById(ResourceIds.sendOTPButton).setVisibility(View.GONE);
                findViewById(ResourceIds.sendButton).setVisibility(View.GONE);
                aadhaarEditText.setText(sessionHelper.getKycDetails().Aadhaarverify.Value);
                // Clearing focusability, enabled state, cursor and key listener together makes the
                // field read-only. The transparent background replaces the field's own background.
                aadhaarEditText.setFocusable(false);
                aadhaarEditText.setEnabled(false);
                aadhaarEditText.setCursorVisible(false);
                aadhaarEditText.setKeyListener(null);
                aadhaarEditText.setBackgroundColor(Color.TRANSPARENT);
                findViewById(ResourceIds.badgeAadhaar).setVisibility(View.GONE);
                findViewById(ResourceIds.badgeCheckAPan).setVisibility(View.VISIBLE);

            }
            else {

                // When unverified, any stored value is filled in so the user can resend without
                // retyping it.
                if(sessionHelper.getKycDetails().Aadhaarverify.Value!= null)
                    aadhaarEditText.setText(sessionHelper.getKycDetails().Aadhaarverify.Value);
            }


            panEditText = findViewById(ResourceIds.panEditText);
            panErrorView = findViewById(ResourceIds.panErrorView);


            findViewById(ResourceIds.badgeCheckAPan).setOnClickListener(this);

            // A verified PAN shows the PAN layout with the stored value locked the same way and
            // hides its check badge, so no new PAN request can be started.
            if(sessionHelper.getKycDetails().Pancardverify.Isverified) {
                findViewById(ResourceIds.layoutPAN).setVisibility(View.VISIBLE);
                findViewById(ResourceIds.badgeCheckAPan).setVisibility(View.GONE);
                panEditText.setText(sessionHelper.getKycDetails().Pancardverify.Value);
                panEditText.setFocusable(false);
                panEditText.setEnabled(false);
                panEditText.setCursorVisible(false);
                panEditText.setKeyListener(null);
                panEditText.setBackgroundColor(Color.TRANSPARENT);
            }
            else {
                if(sessionHelper.getKycDetails().Pancardverify.Value!= null)
                    panEditText.setText(sessionHelper.getKycDetails().Pancardverify.Value);

            }


            statusText = findViewById(ResourceIds.statusText);


            // The approval message appears only for the session status "APPROVED" and names the
            // user and the support contact. Any other status hides the message and clears its
            // text.
            if(sessionHelper.getKycStatus().equals("APPROVED")) {
                
                findViewById(ResourceIds.statusText).setVisibility(View.VISIBLE);
                statusText.setText("Dear " +
                        sessionHelper.getUserName() +
                        ", your KYC verification has been successfully approved. You can now access all our services. For any assistance, contact us at " +
                        sessionHelper.getSupportContact() +
                        ". Thank you for choosing." +
                        getString(StringIds.app_name));
                

                // On an approved account, "ON" shows both the mandatory layout and the details
                // link. Any other value hides both, overriding the earlier check near the top of
                // initViews.
                if(showExtra.equals("ON")){
                    findViewById(ResourceIds.layoutMandatory).setVisibility(View.VISIBLE);
                    findViewById(ResourceIds.detailsTextView).setVisibility(View.VISIBLE);
                }
                else {
                    findViewById(ResourceIds.layoutMandatory).setVisibility(View.GONE);
                    findViewById(ResourceIds.detailsTextView).setVisibility(View.GONE);
                }
            }
            else {
                findViewById(ResourceIds.statusText).setVisibility(View.GONE);
                statusText.setText("");
            }



            // These three views lead out of the screen; onClick decides where each one goes.
            findViewById(ResourceIds.imageViewBack).setOnClickListener(this);
            findViewById(ResourceIds.layoutMandatory).setOnClickListener(this);
            findViewById(ResourceIds.detailsTextView).setOnClickListener(this);

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Registers an enabled callback tied to this activity's lifecycle, so a back press runs the
     * given Runnable instead of the default behaviour.
     */
    public  void setBackPressHandler(final Runnable runnable) {
        try {
            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    runnable.run();
                }
            });
        }
        catch (Exception e) {
            Log.e("Exception"," == " + e);
        }
    }

    /**
     * Checks only that the trimmed OTP is not blank; no format or length check is made here.
     */
    public final boolean validateOtp() {
        boolean valid = true;

        if (otpEditText.getText().toString().trim().length() < 1) {
            otpErrorView.setText(getString(StringIds.error_otp_empty));
            otpErrorView.setVisibility(View.VISIBLE);
            focusView(otpEditText);

            valid = false;
        }
        else {
            otpErrorView.setVisibility(View.GONE);
        }

        return valid;
    }

    /**
     * Closes any progress dialog, then branches on the tag sent with the request. For AADHAAR,
     * AADHAAR_OTP and PANCARD the body is JSON carrying statuscode and status, and the text "null"
     * or an empty body is ignored. Any other tag is treated as an outcome: "SUCCESS" rebuilds the
     * screen, while "FAILED", "ERROR" and anything else show inItemdata in a dialog.
     */
    @Override
    public void onResult(String status, String inItemdata) {
        try {

            dismissProgress();
            if(status.equals("AADHAAR")) {
                if (!inItemdata.equals("null") && !inItemdata.equals("")) {
                    JSONObject jsonObject = new JSONObject(inItemdata);
                    String statuscode = jsonObject.getString("statuscode");
                    String message = jsonObject.getString("status");
                    if (statuscode.equals("SUCCESS")) {

                        // A success reply with no data object shows no dialog and leaves the OTP
                        // row hidden.
                        if(jsonObject.has("data")){
                            // data is read as a string and parsed again, so this works whether it
                            // arrives as a nested object or as JSON text.
                            JSONObject dataJsonObject = new JSONObject(jsonObject.getString("data"));
                            otpReference = dataJsonObject.getString("otpreference");
                            otpHash = dataJsonObject.getString("hash");

                            sessionHelper.showMessageDialog(context, DialogType.SUCCESS, statuscode, message);
                            findViewById(ResourceIds.layoutOTP).setVisibility(View.VISIBLE);
                            findViewById(ResourceIds.sendButton).setVisibility(View.VISIBLE);
                        }
                    } else {
                        sessionHelper.showMessageDialog(context, DialogType.ALERT, statuscode, message);
                    }
                }
            }
            else if(status.equals("AADHAAR_OTP") || status.equals("PANCARD")) {
                if (!inItemdata.equals("null") && !inItemdata.equals("")) {
                    JSONObject jsonObject = new JSONObject(inItemdata);
                    String statuscode = jsonObject.getString("statuscode");
                    String message = jsonObject.getString("status");
                    if (statuscode.equals("SUCCESS")) {

                        sessionHelper.showMessageDialog(context, DialogType.SUCCESS, statuscode, message);
                        // Reloads user details so that the next initViews run reflects the new
                        // verification state.
                        fetchKycStatus();
                    } else {
                        sessionHelper.showMessageDialog(context, DialogType.ALERT, statuscode, message);
                    }
                }
            }
            else if (status.equals("SUCCESS")) {
                initViews();
            } else if (status.equals("FAILED")) {
                sessionHelper.showMessageDialog(context, DialogType.FAILED, getString(StringIds.alert_title), inItemdata);
            } else if (status.equals("ERROR")) {
                sessionHelper.showMessageDialog(context, DialogType.ALERT, getString(StringIds.alert_title), inItemdata);
            } else {
                sessionHelper.showMessageDialog(context, DialogType.ALERT, getString(StringIds.alert_title), inItemdata);
            }



        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Clicks are routed by view id, and each request path validates its input before
            // calling submitVerification.
            if (v.getId() == ResourceIds.sendOTPButton) {
                if(validateAadhaar()) {
                    submitVerification("AADHAAR", aadhaarEditText.getText().toString().trim(),"","");
                }
                // Runs on every tap, even when validation fails. Only a later successful AADHAAR
                // reply shows the OTP row and send button again.
                findViewById(ResourceIds.layoutOTP).setVisibility(View.GONE);
                findViewById(ResourceIds.sendButton).setVisibility(View.GONE);
            } else if (v.getId() == ResourceIds.sendButton) {
                // The Aadhaar field is checked again alongside the OTP, although only the OTP
                // text, reference and hash are sent.
                if(validateAadhaar() && validateOtp()) {
                    submitVerification("AADHAAR_OTP", otpEditText.getText().toString().trim(),otpReference,otpHash);
                }
            }
            else if (v.getId() == ResourceIds.badgeCheckAPan) {
                if(validatePan()) {
                    submitVerification("PANCARD", panEditText.getText().toString().trim(),"","");
                }
            }
            else if (v.getId() == ResourceIds.imageViewBack) {
                finish();
            }
            else if (v.getId() == ResourceIds.layoutMandatory) {
                // Stores AppConstants.KYC_FLAG through the session before closing the screen.
                sessionHelper.updateKycFlag(AppConstants.KYC_FLAG);
                finish();
            }
            else if (v.getId() == ResourceIds.detailsTextView) {
                // Opens MainGateActivity and finishes this one, so Back from there does not come
                // back to this screen.
                Intent intent = new Intent(this, MainGateActivity.class);
                startActivity(intent);
                finish();
            }
        }
        catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }
}
