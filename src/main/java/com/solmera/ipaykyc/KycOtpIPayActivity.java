/*
 * Screen where the user enters an OTP for a KYC submission; onCreate reads the KYC details, an OTP
 * reference and a hash from the intent extras. The verify button checks that the trimmed OTP is
 * non-empty, then posts it together with the reference and hash. The resend button posts the five
 * stored KYC fields again. Both requests show a progress dialog held in loadingDialog and report
 * back through onResult, which dismisses that dialog and branches on the request-type string. An
 * UPDATE result can replace the reference and hash used by the next verify, KYC_VALID shows a
 * dialog that closes the screen, and a FAILED login result logs the user out.
 */
package com.solmera.ipaykyc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.solmera.activity.LoginPageActivity;

import listener.ActionListener;
import listener.ResponseListener;
import config.AppConstants;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import dialog.DialogType;
import dialog.ProgressDialog2;
import callback.DialogCallback;
import app.ids2.AnimIds;
import app.ids2.DrawableIds;
import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;
import session.UserSession;
import app.login.LoginResponseHandler;
import request.KycRequestApi;
import request.OtpRequestApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class KycOtpIPayActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * Used as the message passed to the Crashlytics log before each recorded exception, and as the
     * debug log tag.
     */
    public static final String TAG = KycOtpIPayActivity.class.getSimpleName();
    static {
        // Allow vector drawables to be loaded from resources
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The empty defaults remain when the intent has no extras, so the resend button then sends
     * nothing. If a bundle exists but lacks a key, the field becomes null instead, and the length
     * check in onClick throws into its catch.
     */
    public String aadhaar="",pancard="",email="",acno="",ifsc="";
    public Context context;
    public TextView errorView;

    public ProgressDialog2 loadingDialog;
    public UserSession appUtils;

    public EditText otpInput;
    /**
     * Sent with every verify request. The UPDATE branch of onResult may overwrite both; optString
     * falls back to the current value when a key is absent.
     */
    public String otpReferenceId="", hash="";
    /**
     * Set to this activity in onCreate, so results of all three request helpers arrive in
     * onResult.
     */
    public ResponseListener responseListener;
    public ActionListener requestType;
    /**
     * The soft-input mode is only switched to always-visible when the view actually takes focus;
     * otherwise the window keeps the hidden mode set in onCreate.
     */
    private void focusAndShowKeyboard(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    /**
     * The progress dialog is stored in loadingDialog so that onResult can dismiss it when any
     * response arrives. Without a network connection, an alert is shown and no dialog is opened.
     */
    private void verifyOtp() {
        try {
            if (UserSession.Companion.isNetworkAvailable(KycOtpIPayActivity.this.getApplicationContext())) {
                loadingDialog = appUtils.createDialog(context, DialogType.PROGRESS, 0, false);

                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_USER_ID, appUtils.getUserId());
                params.put(AppConstants.PARAM_OTP_REFERENCE_ID,otpReferenceId);
                params.put(AppConstants.PARAM_HASH, hash);
                // The OTP is trimmed here just as in validateOtpInput, so the value sent is the
                // one that passed validation.
                params.put(AppConstants.PARAM_OTP, otpInput.getText().toString().trim());
                params.put(AppConstants.PARAM_TYPE,AppConstants.TYPE_VALUE);
                OtpRequestApi.getInstance(KycOtpIPayActivity.this.getApplicationContext()).postRequest(responseListener, AppConstants.URL_VERIFY_OTP, params);
            } else {
                appUtils.showDialog(context, DialogType.ALERT, getString(StringIds.error_title), getString(StringIds.network_error));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            if (AppConstants.DEBUG) {
                Log.e(TAG, e.toString());
            }
        }
    }
    /**
     * Returns true only when the trimmed OTP has at least one character. For example, "   " trims
     * to length 0, so the error text is shown, the field is focused and false is returned. Any
     * exception also leaves the result false.
     */
    public final boolean validateOtpInput() {

        boolean flag = false;
        try {
            if (otpInput.getText().toString().trim().length() < 1) {
                errorView.setText(getString(StringIds.otp_required));
                errorView.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(otpInput);
            } else {
                errorView.setVisibility(View.GONE);
                flag = true;
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return flag;
    }
    /**
     * Posts an empty parameter map to the user-details URL with tag "1". Unlike the other
     * requests, it creates no progress dialog. It is called from onResult after UPDATE and
     * KYC_VALID results, and its response returns through the same listener.
     */
    private void resendOtp() {
        try {

            if (UserSession.Companion.isNetworkAvailable(context)) {

                HashMap<String, String> params = new HashMap<String, String>();
                LoginResponseHandler.getInstance(getApplicationContext()).postRequest(responseListener, "1", AppConstants.URL_USER_DETAILS, params);
            } else {
                appUtils.showDialog(context, DialogType.ALERT, getString(StringIds.error_title), getString(StringIds.network_error));
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " +e);
        }

    }

    /**
     * The parameters shadow the fields of the same names; onClick passes the fields in. The
     * request carries eight entries: the five KYC values, the user id, the session id and the
     * type.
     */
    public final void submitKyc(String aadhaar,String pancard,String email,String acno,String ifsc) {
        try {

            if (UserSession.Companion.isNetworkAvailable(KycOtpIPayActivity.this.getApplicationContext())) {
                loadingDialog = appUtils.createDialog(context, DialogType.PROGRESS, 0, false);

                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_USER_ID, appUtils.getUserId());
                params.put(AppConstants.PARAM_EMAIL, email);
                params.put(AppConstants.PARAM_AADHAAR, aadhaar);
                params.put(AppConstants.PARAM_PANCARD, pancard);
                params.put(AppConstants.PARAM_ACCOUNT_NO,acno);
                params.put(AppConstants.PARAM_IFSC,ifsc);
                params.put(AppConstants.PARAM_SESSION_ID, appUtils.getSessionId());
                params.put(AppConstants.PARAM_TYPE,AppConstants.TYPE_VALUE);
                KycRequestApi.getInstance(KycOtpIPayActivity.this.getApplicationContext()).postRequest(responseListener, AppConstants.URL_KYC_REQUEST, params);
            } else {
                appUtils.showDialog(context, DialogType.ALERT, getString(StringIds.error_title), getString(StringIds.network_error));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            if (AppConstants.DEBUG) {
                Log.e(TAG, e.toString());
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens. focusAndShowKeyboard later switches
        // this to visible when validation fails.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(LayoutIds.activity_kyc_otp);

        // context, responseListener and appUtils must be set before any click or result arrives,
        // because every request helper and dialog reads them.
        context = KycOtpIPayActivity.this;
        responseListener = this;
        requestType = AppConstants.DEFAULT_ACTION_LISTENER;
        appUtils = new UserSession(getApplicationContext());
        Toolbar toolbar = findViewById(ResourceIds.toolbar);
        toolbar.setTitle(getString(StringIds.kyc_otp_title));
        toolbar.setNavigationIcon(DrawableIds.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        try {

            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // A cast failure on any extra jumps to the catch, leaving that field and all later
                // ones with their earlier values.
                aadhaar = (String) bundle.get("aadhaar");
                pancard = (String) bundle.get("pancard");
                email = (String) bundle.get("email");
                acno = (String) bundle.get("acno");
                ifsc = (String) bundle.get("ifsc");
                otpReferenceId = (String) bundle.get("otpReferenceID");
                hash = (String) bundle.get("hash");

            }

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        otpInput = findViewById(ResourceIds.input_otp);
        errorView = findViewById(ResourceIds.error_otp);

        findViewById(ResourceIds.btn_resend_otp).setOnClickListener(this);
        findViewById(ResourceIds.btn_verify_otp).setOnClickListener(this);

    }
    @Override
    public void onResult(String requestType, String response) {

        try {
            // Dismissing first means the spinner closes on every result type, including errors,
            // before any dialog is shown.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            // Example: {"statuscode":"TXN","status":"done"} gives a success dialog titled TXN with
            // message "done". Any other code, or a missing statuscode (empty string), gives an
            // alert instead.
            if (requestType.equals("UPDATE")) {
                resendOtp();
                JSONObject responseObject = new JSONObject(response);
                // the re-sent KYC comes with a new OTP: verify with its reference and hash
                otpReferenceId = responseObject.optString("otpReferenceID", otpReferenceId);
                hash = responseObject.optString("hash", hash);
                String msg="";
                if (responseObject.has("status")) {
                    msg = responseObject.getString("status");
                }
                String status="";
                if (responseObject.has("statuscode")) {
                    status = responseObject.getString("statuscode");
                }
                if (status.equals("TXN")) {
                    appUtils.showDialog(context, DialogType.SUCCESS, status, msg);
                } else {
                    appUtils.showDialog(context, DialogType.ALERT, status, msg);
                }
                otpInput.setText("");
            } else if (requestType.equals("KYC_VALID")) {
                // In this branch, msg holds the statuscode and status holds the "status" text. The
                // dialog is titled with the code and is not cancelable. Its button finishes the
                // activity whether or not the code is TXN.
                resendOtp();

                JSONObject responseObject = new JSONObject(response);
                String msg="";
                String status="";
                if (responseObject.has("status")) {
                 status = responseObject.getString("status");
                }
                if (responseObject.has("statuscode")) {
                    msg = responseObject.getString("statuscode");
                }
                if (msg.equals("TXN")) {

                    ProgressDialog2.with(this).setType(DialogType.SUCCESS).setTitle(msg).setMessage(status).setCancelable(false).show(new DialogCallback() {
                        @Override
                        public void onButtonClick(Dialog dialog) {
                            super.onButtonClick(dialog);
                            ((Activity) context).finish();
                        }

                    });

                } else {
                    ProgressDialog2.with(this).setType(DialogType.ALERT).setTitle(msg).setMessage(status).setCancelable(false).show(new DialogCallback() {
                        @Override
                        public void onButtonClick(Dialog dialog) {
                            super.onButtonClick(dialog);
                            ((Activity) context).finish();
                        }

                    });
                }
                otpInput.setText("");
            } else if (requestType.equals("SUCCESS")) {

            } else if (requestType.equalsIgnoreCase("FAILED") && response.equalsIgnoreCase("LOGIN FAILED")) {
                // Reached only when both strings match ignoring case, for example "failed" with
                // "Login Failed". A FAILED result with any other response falls through to the
                // generic alert below.
                appUtils.setLoginStatus(AppConstants.LOGGED_OUT);
                startActivity(new Intent(context, LoginPageActivity.class));
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(AnimIds.slide_in, AnimIds.slide_out);
                // The toast is raised with the activity context after finish has been called, so
                // the message is shown as the login screen slides in.
                Toast.makeText(context, "" + response, Toast.LENGTH_LONG).show();

            } else if (requestType.equals("ERROR")) {
                appUtils.showDialog(context, DialogType.ALERT, getString(StringIds.error_title), response);

            } else {
                // Any unrecognised request type shows the raw response text as the alert message.
                appUtils.showDialog(context, DialogType.ALERT, getString(StringIds.error_title), response);

            }

            // Runs after every branch that completes without an exception, so the OTP field is
            // emptied even for SUCCESS and error results.
            otpInput.setText("");

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);

        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        try {
            // Resend only acts when all five KYC fields are non-empty; for example, an empty ifsc
            // means no request and no message to the user.
            if (v.getId() == ResourceIds.btn_resend_otp) {

                if(aadhaar.length()>0&&pancard.length()>0&&email.length()>0&&acno.length()>0&&ifsc.length()>0) {
                    submitKyc(aadhaar,pancard,email,acno,ifsc);
                }
            } else if (v.getId() == ResourceIds.btn_verify_otp) {

                // verifyOtp is only reached after validation passes, so an empty OTP is never
                // posted.
                if (validateOtpInput()) {

                    verifyOtp();
                }
            }
        }catch (Exception e)
        {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }
}
