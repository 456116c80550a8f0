/*
 * Lets the user enter a code for the mobile number stored in UserSession, verify it, or ask for it
 * again. Verify checks that the field is not blank, then sends session, mobile, the stored
 * reference and the code; resend sends session and mobile. Every reply returns through onResult:
 * "00" opens AddBeneMain and closes this screen, "0" shows a success dialog whose confirm sends
 * the customer-info request again, "OTP" shows a success dialog only, and any other tag shows an
 * alert. The mobile has to be in the session already, as EkoMoneyActivity's submit stores it.
 */
package com.solmera.ekodmr.eko;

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

import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;
import java.util.Map;

import app.ids2.AnimIds;
import app.ids2.DrawableIds;
import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;

import androidx.appcompat.app.AppCompatActivity;
import callback.DialogCallback;
import config.AppConstants;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import dialog.DialogType;
import dialog.ProgressDialog2;
import ekoapi.CustomerInfoRequest;
import ekoapi.ResendOtcRequest;
import ekoapi.VerifyOtcRequest;
import listener.ResponseListener;
import session.UserSession;

public class OTCActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public static final String TAG = "OTCActivity";
    /**
     * The activity itself, so progress dialogs and alerts attach to this screen, while the session
     * and some requests use the application context.
     */
    public Context context;
    public ResponseListener responseListener;
    public UserSession helper;
    public ProgressDialog2 progressDialog;

    public EditText otpField;
    public TextView errorText;
    /**
     * Filled from EXTRA_DATA when the launching intent has extras; it stays null otherwise.
     */
    public String extraValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden; requestFieldFocus switches it to always visible when
        // validation fails.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(LayoutIds.activityOtc);

        context = OTCActivity.this;
        responseListener = this;
        helper = new UserSession(getApplicationContext());
        Toolbar toolbar = findViewById(ResourceIds.toolbar);
        toolbar.setTitle(getString(StringIds.otcTitle));
        toolbar.setNavigationIcon(DrawableIds.backArrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        errorText = findViewById(ResourceIds.otcError);
        otpField = findViewById(ResourceIds.otcInput);

        try {

            // A missing bundle leaves extraValue null, and a failed cast to String is only logged,
            // so the screen still opens.
            Bundle bd = getIntent().getExtras();

            if (bd != null) {
                extraValue = (String) bd.get(AppConstants.EXTRA_DATA);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }

        findViewById(ResourceIds.verify).setOnClickListener(this);
        findViewById(ResourceIds.resend).setOnClickListener(this);
    }

    /**
     * Sends the same customer-info request as EkoMoneyActivity's submit, for the given mobile; its
     * reply comes back to this activity's onResult.
     */
    private void requestOtp(String mobileNumber) {
        try {
            if (UserSession.connectivity.isConnected(getApplicationContext())) {
                progressDialog = helper.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_SESSION, helper.getSession());
                params.put(AppConstants.KEY_MOBILE, mobileNumber);
                params.put(AppConstants.KEY_FORMAT, AppConstants.FORMAT_VALUE);
                CustomerInfoRequest.getInstance(context).send(responseListener, AppConstants.URL_CUSTOMER_INFO, params);
            } else {
                helper.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), getString(StringIds.networkError));
            }
        } catch (Exception ex){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            Log.e("Exception", " == " + ex);
        }
    }

    private void requestFieldFocus(View v) {
        if (v.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Mobile and reference come from the session rather than this screen, so both must have been
     * stored earlier; only the code comes from the field.
     */
    public final void verifyOtp(String otp) {
        try {
            if(UserSession.connectivity.isConnected(getApplicationContext())){
                progressDialog = helper.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_SESSION, helper.getSession());
                params.put(AppConstants.KEY_MOBILE, helper.getMobile());
                params.put(AppConstants.KEY_REFERENCE, helper.getOtcReference());
                params.put(AppConstants.KEY_OTP, otp);
                params.put(AppConstants.KEY_FORMAT, AppConstants.FORMAT_VALUE);
                VerifyOtcRequest.getInstance(getApplicationContext()).send(responseListener, AppConstants.URL_VERIFY_OTC, params);
            } else {
                helper.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), getString(StringIds.networkError));
            }
        } catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Asks for a new code for the session's mobile; the reply is handled by tag in onResult like
     * the others.
     */
    public final void resendOtp() {
        try {
            if(UserSession.connectivity.isConnected(getApplicationContext())){
                progressDialog = helper.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_SESSION, helper.getSession());
                params.put(AppConstants.KEY_MOBILE, helper.getMobile());
                params.put(AppConstants.KEY_FORMAT, AppConstants.FORMAT_VALUE);
                ResendOtcRequest.getInstance(context).send(responseListener, AppConstants.URL_RESEND_OTC, params);
            } else {
                helper.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), getString(StringIds.networkError));
            }
        } catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Rejects only blank input; any non-empty trimmed text, even one character, passes. A failure
     * shows the empty message and focuses the field.
     */
    public final boolean validateOtpInput() {
        try {
            if (otpField.getText().toString().trim().isEmpty()) {
                errorText.setText(getString(StringIds.otcEmpty));
                errorText.setVisibility(View.VISIBLE);
                requestFieldFocus(otpField);
                return false;
            } else {
                errorText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Verify runs only after validation passes, while resend needs no input and is always sent.
     */
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case ResourceIds.verify:
                    if (validateOtpInput()) {
                        verifyOtp(otpField.getText().toString().trim());
                    }
                    break;
                case ResourceIds.resend:
                    resendOtp();
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            Log.e("Exception", " == " + ex);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    @Override
    public void onResult(String tag, String response) {
        try {
            if(progressDialog != null) {
                progressDialog.dismiss();
            }

            // The success dialog cannot be cancelled, so the user must confirm it, and confirming
            // sends the customer-info request for the stored mobile.
            if(tag.equals("0")) {
                ProgressDialog2.with(OTCActivity.this)
                        .setType(DialogType.SUCCESS)
                        .setTitle(context.getResources().getString(StringIds.successTitle))
                        .setMessage(response)
                        .setCancelable(false)
                        .show(new DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                super.onConfirm(dialog);
                                requestOtp(helper.getMobile());
                            }
                        });
            } else if(tag.equals("00")) {
                // Finishing removes this screen from the back stack, so pressing back on
                // AddBeneMain does not return here.
                startActivity(new Intent(context, AddBeneMain.class));
                ((Activity) context).overridePendingTransition(AnimIds.enter, AnimIds.exit);
                ((Activity) context).finish();
            } else if(tag.equals("OTP")) {

                // The confirm handler adds nothing beyond the base callback, so this dialog only
                // reports the message.
                ProgressDialog2.with(OTCActivity.this)
                        .setType(DialogType.SUCCESS)
                        .setTitle(context.getResources().getString(StringIds.successTitle))
                        .setMessage(response)
                        .setCancelable(false)
                        .show(new DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                super.onConfirm(dialog);

                            }
                        });

            } else {
                // Any other tag shows the raw response under the generic alert title.
                helper.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), response);
            }
        } catch (Exception ex){
            Log.e("Exception", " == " + ex);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }
}
