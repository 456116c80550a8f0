/*
 * Drives the OTP screen used on the registration path. onCreate reads a session key and a hash
 * value from the launching intent, then sets up the number label, PIN length, countdown and SMS
 * auto-fill as OtpPageActivity does. Verifying posts the code, the session key and the current
 * hash to the registration action. The resend button goes through resendLoginOtp, and an OTP reply
 * in onResult chains a further send request. All replies arrive in onResult, which parses JSON in
 * the OTP_LOGINOTP case, can replace hashValue for the next verification, and sends approved
 * accounts to the main screen and all others to KYC.
 */
package com.solmera.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.chaos.view.PinView;
import com.solmera.payment.KycPageActivity;
import com.solmera.receiver.MySMSBroadcastReceiver;

import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;
import app.login.LoginResponseHandler;
import app.login.RegistrationRequestSender;
import app.login.SignupRequestSender;

import config.AppConstants;

import com.google.android.gms.tasks.Task;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.appcompat.app.AppCompatActivity;

import listener.ResponseListener;

import dialog.DialogType;
import dialog.ProgressDialog2;

import session.UserSession;

import com.google.android.gms.auth.api.phone.SmsRetriever;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class OtpPageHashActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public static final String LOG_TAG = "OtpPageHashActivity";
    public TextView resendButton, timerView, phoneLabel;
    public Context context;
    /**
     * sessionKey and hashValue start empty and are filled from the intent extras in onCreate; an
     * OTP_LOGINOTP reply can later replace hashValue.
     */
    public String draftOtp = "",  sessionKey = "", hashValue = "";
    public PinView pinView;
    public UserSession appHelper;
    public ProgressDialog2 progressDialog;
    public ResponseListener callback;
    public MySMSBroadcastReceiver smsReceiver;
    /**
     * The running countdown; startCountdown cancels it before starting a new one, and onDestroy
     * cancels it too.
     */
    private CountDownTimer countDownTimer;

    /**
     * Back opens LoginPageActivity and finishes this screen; a failure while registering the
     * callback is only logged.
     */
    private void registerBackHandler() {
        try {
            OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    Intent intent = new Intent(context, LoginPageActivity.class);
                    startActivity(intent);
                    finish();
                }
            };

            getOnBackPressedDispatcher().addCallback(this, callback);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Sends the code together with sessionKey and the current hashValue to the registration
     * action. Unlike OtpPageActivity, it includes no mobile number or reference id. Without a
     * connection only an alert is shown.
     */
    private void verifyOtp(String otp) {
        try {
            if (UserSession.NetworkUtils.isConnected(getApplicationContext())) {
                progressDialog = appHelper.showProgress(context, DialogType.PROGRESS, 0, false);

                Map<String, String> dataMap = new HashMap<>();
                dataMap.put(AppConstants.KEY_DEVICE_ID, appHelper.getDeviceId());
                dataMap.put(AppConstants.KEY_SESSION_KEY, sessionKey);
                dataMap.put(AppConstants.KEY_APP_VERSION, appHelper.getAppVersion());
                dataMap.put(AppConstants.KEY_DEVICE_TOKEN, appHelper.getDeviceToken());
                dataMap.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                dataMap.put(AppConstants.KEY_OTP, otp);
                // Uses whatever hashValue holds at call time, so a newer hash from onResult
                // replaces the one from the intent.
                dataMap.put(AppConstants.EXTRA_HASH_VALUE, hashValue);
                dataMap.put(AppConstants.KEY_DEVICE_MODEL, Build.MANUFACTURER + " " + Build.MODEL);
                dataMap.put(AppConstants.KEY_PLATFORM, "android");
                dataMap.put(AppConstants.KEY_CLIENT_TYPE, AppConstants.DEVICE_TYPE_ANDROID);

                RegistrationRequestSender.getInstance(getApplicationContext()).postRequest(callback, AppConstants.ACTION_REGISTER, dataMap);

            } else {
                appHelper.showDialog(context, DialogType.ALERT, getString(StringIds.dialog_title), getString(StringIds.no_internet_message));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * No-op listeners for the SMS retriever task: whether it starts or fails has no effect on the
     * screen.
     */
    private static void onTaskSuccess(Void aVoid) {
    }

    private static void onTaskError(Exception e) {
    }

    private void startSmsRetriever() {
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();

        task.addOnSuccessListener(OtpPageHashActivity::onTaskSuccess);
        task.addOnFailureListener(OtpPageHashActivity::onTaskError);
    }

    /**
     * Called from onResult on an OTP reply. It posts an empty parameter map with the send-OTP
     * action through LoginResponseHandler, and that reply also comes back to onResult.
     */
    public final void resendOtp() {
        try{
            if (UserSession.NetworkUtils.isConnected(context)) {
                progressDialog = appHelper.showProgress(context, DialogType.PROGRESS,0, false);

                HashMap<String, String> data = new HashMap <> ();

                LoginResponseHandler.getInstance(getApplicationContext()).postRequest(callback, "1", AppConstants.ACTION_SEND_OTP,
                        data);

            }  else {
                appHelper.showDialog(context, DialogType.ALERT, getString(StringIds.dialog_title), getString(StringIds.no_internet_message));
            }

        }  catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Handles the resend button. It posts the given session key and the device id with the signup
     * OTP action through SignupRequestSender. The parameter shadows the field; onClick passes the
     * field's value.
     */
    public final void resendLoginOtp(String sessionKey) {

        try{
            if (UserSession.NetworkUtils.isConnected(context)) {
                progressDialog = appHelper.showProgress(context, DialogType.PROGRESS, 0,
                        false);

                Map<String, String> params = new HashMap <> ();
                params.put(AppConstants.KEY_SESSION_KEY, sessionKey);
                params.put(AppConstants.KEY_DEVICE_ID, appHelper.getDeviceId());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);

                SignupRequestSender.getInstance(getApplicationContext()).postRequest(callback, AppConstants.ACTION_SIGNUP_OTP, params);
            } else {
                appHelper.showDialog(context, DialogType.ALERT, getString(StringIds.dialog_title), getString(StringIds.no_internet_message));
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The same countdown as on the login OTP screen: the timeout plus one second, ticking once a
     * second and showing the resend button at the end.
     */
    public void startCountdown(int timeoutSeconds, final TextView textView) {

        // Example: 60 seconds gives 61000 ms, computed as an int and then widened to long.
        long durationInMillis = timeoutSeconds * 1000 + 1000;

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(durationInMillis, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                getTimerView(OtpPageHashActivity.this).setVisibility(View.VISIBLE);
                getResendView(OtpPageHashActivity.this).setVisibility(View.GONE);
                // Example: 61000 ms left gives 61 whole seconds, shown as 01:01.
                int seconds = (int) (millisUntilFinished / 1000) % 60;
                int minutes = (int) (millisUntilFinished / 1000) / 60;
                textView.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
            }

            @Override
            public void onFinish() {
                // Forced to 00:00 because the last tick may stop above zero.
                textView.setText("00:00");
                getTimerView(OtpPageHashActivity.this).setVisibility(View.GONE);
                getResendView(OtpPageHashActivity.this).setVisibility(View.VISIBLE);
                getResendView(OtpPageHashActivity.this).setTextColor(Color.BLACK);
            }

        }.start();
    }

    @Override
    public void onResult(String message, String error) {

        try {

            // Dismissed first so the spinner closes on every path; on the OTP path, resendOtp then
            // opens a new one.
            if (progressDialog != null) progressDialog.dismiss();

            if(message.equals("OTP")) {
                //Send OTP Request
                resendOtp();
            } else if(message.equals("OTP_LOGINOTP")) {
                JSONObject jsonObject;

                // Here the second argument is a JSON string, not an error text. getString throws
                // JSONException if statuscode, status, isreg or hash is missing, and that ends in
                // the catch below.
                jsonObject = new JSONObject(error);
                String statusCode = jsonObject.getString("statuscode");
                String status = jsonObject.getString("status");

                if (statusCode.equals("LOGINOTP")) {
                    String isReg = jsonObject.getString("isreg");
                    // Stored before isreg is checked, so even a refused number replaces the hash
                    // used by the next verify.
                    hashValue = jsonObject.getString("hash");

                    // This screen logs a registered number in: "true" restarts the countdown,
                    // "false" (the number has no account) is refused. Any other value does neither.
                    if (isReg.equals("true")) {
                        startCountdown(appHelper.getOtpTimeout(), timerView);
                    }
                    if (isReg.equals("false")) {
                        appHelper.showDialog(context, DialogType.FAILED, statusCode, "Mobile number not registered.");
                    }
                } else {
                    // Any other status code is shown with the JSON status text as the message.
                    appHelper.showDialog(context, DialogType.FAILED, statusCode, status);
                }
            } else if (message.equals("SUCCESS")) {
                // Only an account status of exactly APPROVED marks the session logged in. Any
                // other value, including a different letter case, opens KYC instead and leaves the
                // logged-in flag unset. A null status throws and is only logged.
                if (appHelper.getAccountStatus().equals("APPROVED")) {
                    appHelper.setLoggedIn(true);
                    Intent intent = new Intent(context, MainGateActivity.class);
                    context.startActivity(intent);
                    ((Activity)context).finish();
                }else {
                    Intent intent = new Intent(context, KycPageActivity.class);
                    // Passes EXTRA_KYC_REQUIRED to the KYC screen with the string value ON.
                    intent.putExtra(AppConstants.EXTRA_KYC_REQUIRED, "ON");
                    ((Activity)context).startActivity(intent);
                    ((Activity)context).finish();
                }
            }else if (message.equals("FAILED")) {
                appHelper.showDialog(context, DialogType.FAILED, message, error);
            } else {
                // Unknown codes get the generic title and the raw error text.
                appHelper.showDialog(context, DialogType.FAILED, getString(StringIds.dialog_title), error);
            }

        }  catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onClick(View view) {

        try{
            // Verify sends only when the trimmed PIN is longer than five characters; resend uses
            // the session key from the intent.
            if (view.getId() == ResourceIds.btn_verify) {
                if (pinView.getText().toString().trim().length() > 5) {
                    verifyOtp(pinView.getText().toString().trim());
                }
            } else if (view.getId() == ResourceIds.btn_resend) {
                resendLoginOtp(sessionKey);
            }

        }  catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Same setup order as OtpPageActivity: keyboard mode before super, layout before view lookups,
     * and the session helper before the number, OTP length and timeout are read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_otp);

        context = OtpPageHashActivity.this;
        callback = this;
        appHelper = new UserSession(getApplicationContext());

        registerBackHandler();

        try {
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                // Missing keys give null values through Bundle.get. A non-String value throws
                // ClassCastException, which is caught below; if that happens on the second read,
                // sessionKey keeps the value already assigned.
                sessionKey = (String) extras.get(AppConstants.EXTRA_SESSION_KEY);
                hashValue = (String) extras.get(AppConstants.EXTRA_HASH_VALUE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        phoneLabel = findViewById(ResourceIds.txt_mobile);
        // Throws StringIndexOutOfBoundsException if the stored number has fewer than eight
        // characters; this call is outside any try.
        phoneLabel.setText(getString(StringIds.mobile_prefix_label) + appHelper.getMobileNumber().substring(8));

        pinView = findViewById(ResourceIds.pin_view);
        // Changes the shared static AppConstants.OTP_LENGTH only for eight-digit codes and never
        // resets it.
        if(appHelper.getOtpLength() == 8 ) {
            pinView.setItemCount(8);
            AppConstants.OTP_LENGTH = 8;
        }

        timerView = findViewById(ResourceIds.txt_timer);
        timerView.setVisibility(View.VISIBLE);
        // Started on creation so that the resend button stays hidden for the first timeout period.
        startCountdown(appHelper.getOtpTimeout(), timerView);

        resendButton = findViewById(ResourceIds.btn_resend);
        resendButton.setVisibility(View.GONE);

        findViewById(ResourceIds.btn_resend).setOnClickListener(this);
        findViewById(ResourceIds.btn_verify).setOnClickListener(this);

        // Call Sms Retriever API method
        startSmsRetriever();

        // Set listener to get the message
        smsReceiver = new MySMSBroadcastReceiver();
        // Receives retriever broadcasts only from holders of the Play services SEND permission, on
        // the main thread, since no scheduler is given.
        registerReceiver(smsReceiver, new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"),
                "com.google.android.gms.auth.api.phone.permission.SEND", null, Context.RECEIVER_EXPORTED);
        smsReceiver.setSmsListener(new MySMSBroadcastReceiver.SmsListener() {
            @Override
            public void onSmsReceived(String otp) {
                // Set the OTP into the PinView
                getPinView(OtpPageHashActivity.this).setText(otp);

                // Check if OTP length is valid
                if (Objects.requireNonNull(getPinView(OtpPageHashActivity.this).getText()).toString().trim().length() > 5) {
                    // Auto-filled codes go through verifyOtp like a button press, with the same
                    // length check.
                    submitOtp(OtpPageHashActivity.this, getPinView(OtpPageHashActivity.this).getText().toString().trim());
                }
            }

            @Override
            public void onTimeout() {
            }
        });

    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver and cancels the countdown, so no callback touches this screen's
        // views after it is destroyed.
        super.onDestroy();
        if (smsReceiver != null) {
            context.unregisterReceiver(smsReceiver);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * These static accessors let the anonymous timer and receiver callbacks reach the private
     * verifyOtp and the views through an explicit instance.
     */
    public static void submitOtp(OtpPageHashActivity activity, String otp) {
        activity.verifyOtp(otp);
    }

    public static TextView getResendView(OtpPageHashActivity activity) {
        return activity.resendButton;
    }
    public static PinView getPinView(OtpPageHashActivity activity) {
        return activity.pinView;
    }
    public static TextView getTimerView(OtpPageHashActivity activity) {
        return activity.timerView;
    }
}
