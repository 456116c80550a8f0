/*
 * Drives the OTP entry screen for an existing login. onCreate reads the reference id from the
 * launching intent, shows part of the stored mobile number, sizes the PIN field, starts the resend
 * countdown and registers an SMS receiver that fills in and submits the code. Verify clicks,
 * resend clicks and auto-filled codes all end in network requests whose replies come back through
 * onResult. onResult dismisses the progress dialog kept in a field and then routes on the reply
 * code. A countdown hides the resend button until it runs out; starting a new countdown cancels
 * the previous one, and onDestroy cancels it and unregisters the receiver.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.chaos.view.PinView;
import com.solmera.receiver.MySMSBroadcastReceiver;

import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;
import app.login.LoginResponseHandler;
import app.login.OtpRequestSender;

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
import java.util.Timer;

public class OtpPageActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public static final String LOG_TAG = "OtpPageActivity";
    public TextView resendButton, timerView, phoneLabel;
    public Timer countDownTimer = new Timer();
    /**
     * Holds the running countdown so that startCountdown and onDestroy can cancel it; it is null
     * until onCreate starts the first one.
     */
    private CountDownTimer activeCountdown;

    public Context context;
    public PinView pinView;
    /**
     * Starts empty; onCreate overwrites it from the launching intent's extras, and both verify and
     * resend send it to the server.
     */
    public String referenceId = "";
    public UserSession appHelper;
    /**
     * Set by each request before it is sent and dismissed at the top of onResult; a later request
     * replaces the reference.
     */
    public ProgressDialog2 progressDialog;
    /**
     * Always this activity, set in onCreate, and passed to the request senders so their replies
     * arrive in onResult.
     */
    public ResponseListener callback;
    /**
     * Kept so that onDestroy can unregister the same instance that onCreate registered.
     */
    public MySMSBroadcastReceiver smsReceiver;

    /**
     * Posts the entered code with the mobile number, reference id and device details. Without a
     * connection it shows an alert and sends nothing. Any exception, for example from a session
     * getter, is logged to Crashlytics and the screen stays as it is.
     */
    private void verifyOtp(String otp) {
        try {
            if (UserSession.NetworkUtils.isConnected(getApplicationContext())) {
                // Kept in the field so that onResult can dismiss it when the reply arrives.
                progressDialog = appHelper.showProgress(context, DialogType.PROGRESS, 0,
                        false);

                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_MOBILE, appHelper.getMobileNumber());
                params.put(AppConstants.KEY_REFERENCE_ID, referenceId);
                params.put(AppConstants.KEY_OTP, otp);
                params.put(AppConstants.KEY_DEVICE_ID, appHelper.getDeviceId());
                params.put(AppConstants.KEY_DEVICE_TOKEN, appHelper.getDeviceToken());
                params.put(AppConstants.KEY_APP_VERSION, appHelper.getAppVersion());
                params.put(AppConstants.KEY_DEVICE_TYPE, AppConstants.DEVICE_TYPE_ANDROID);
                params.put(AppConstants.KEY_DEVICE_MODEL, Build.MANUFACTURER + " " + Build.MODEL);
                params.put(AppConstants.KEY_PLATFORM, "android");
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);

                OtpRequestSender.getInstance(getApplicationContext()).postRequest(callback, AppConstants.ACTION_VERIFY_OTP, params);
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
     * Makes Back open LoginPageActivity and close this screen, instead of going back through the
     * task stack. The callback is tied to this activity's lifecycle, so it is removed when the
     * activity is destroyed.
     */
    public final void registerBackHandler() {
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
            e.printStackTrace();
        }
    }

    /**
     * Asks for a fresh code using the same fields as verifyOtp, minus the code itself. It sends
     * through LoginResponseHandler rather than OtpRequestSender, and the reply also arrives in
     * onResult.
     */
    public final void resendOtp() {
        try {
            if (UserSession.NetworkUtils.isConnected(context)) {
                progressDialog = appHelper.showProgress(context, DialogType.PROGRESS, 0,
                        false);

                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_MOBILE, appHelper.getMobileNumber());
                params.put(AppConstants.KEY_REFERENCE_ID, referenceId);
                params.put(AppConstants.KEY_DEVICE_ID, appHelper.getDeviceId());
                params.put(AppConstants.KEY_DEVICE_TOKEN, appHelper.getDeviceToken());
                params.put(AppConstants.KEY_APP_VERSION, appHelper.getAppVersion());
                params.put(AppConstants.KEY_DEVICE_TYPE, AppConstants.DEVICE_TYPE_ANDROID);
                params.put(AppConstants.KEY_DEVICE_MODEL, Build.MANUFACTURER + " " + Build.MODEL);
                params.put(AppConstants.KEY_PLATFORM, "android");
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);

                LoginResponseHandler.getInstance(getApplicationContext()).postRequest(callback, "0", AppConstants.ACTION_RESEND_OTP, params);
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
     * Shows an mm:ss countdown in textView and swaps it for the resend button when the time runs
     * out.
     */
    public void startCountdown(int timeoutSeconds, final TextView textView) {

        // Adds one extra second to the timeout. The product is computed as an int and then widened
        // to long; for example, 30 seconds gives 31000 ms.
        long durationInMillis = timeoutSeconds * 1000 + 1000;

        // Cancelling first stops two timers from toggling the same views when onResult restarts
        // the countdown.
        if (activeCountdown != null) activeCountdown.cancel();
        activeCountdown = new CountDownTimer(durationInMillis, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Every tick hides the resend button again, so a restarted countdown also hides a
                // button that an earlier finish had shown.
                getTimerView(OtpPageActivity.this).setVisibility(View.VISIBLE);
                getResendView(OtpPageActivity.this).setVisibility(View.GONE);
                // Example: 90500 ms left gives 90 whole seconds, which is 1 minute and 30 seconds,
                // shown as 01:30.
                int seconds = (int) (millisUntilFinished / 1000) % 60;
                int minutes = (int) (millisUntilFinished / 1000) / 60;
                textView.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
            }

            @Override
            public void onFinish() {
                // The last tick may stop above zero, so the text is set to 00:00 explicitly before
                // the resend button is shown.
                textView.setText("00:00");
                getTimerView(OtpPageActivity.this).setVisibility(View.GONE);
                getResendView(OtpPageActivity.this).setVisibility(View.VISIBLE);
                getResendView(OtpPageActivity.this).setTextColor(Color.BLACK);
            }

        }.start();
    }

    /**
     * Starts the Play services SMS retriever, so that a matching incoming SMS arrives as the
     * broadcast registered in onCreate.
     */
    public final void startSmsRetriever() {
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();

        // The outcome of starting the retriever is not acted on
        task.addOnSuccessListener(aVoid -> {
        });

        task.addOnFailureListener(e -> {
        });
    }

    /**
     * Routes on the reply code. LOGINOTP shows the message and restarts the countdown. SUCCESS
     * marks the session logged in and opens MainGateActivity. FAILED and any other code show a
     * failure dialog with the error text. A null message throws and is only logged.
     */
    @Override
    public void onResult(String message, String error) {
        try {

            // Dismissed before routing, so the spinner closes for every reply code, failures
            // included.
            if (progressDialog != null) progressDialog.dismiss();

            if (message.equals("LOGINOTP")) {
                appHelper.showDialog(context, DialogType.SUCCESS, message, error);
                startCountdown(appHelper.getOtpTimeout(), timerView);
            } else if (message.equals("SUCCESS")) {
                // Marks the session logged in before opening MainGateActivity; finishing this
                // screen keeps Back from returning to the OTP page.
                appHelper.setLoggedIn(true);
                Intent intent = new Intent(context, MainGateActivity.class);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else if (message.equals("FAILED")) {
                appHelper.showDialog(context, DialogType.FAILED, message, error);
            } else {
                // Unknown codes use the generic dialog title rather than the code itself.
                appHelper.showDialog(context, DialogType.FAILED, getString(StringIds.dialog_title), error);
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

        try {
            // Verify sends only when the trimmed PIN has more than five characters; shorter input
            // is ignored without any message. With eight-digit codes, a six- or seven-character
            // entry is still sent.
            if (view.getId() == ResourceIds.btn_verify) {
                if (pinView.getText().toString().trim().length() > 5) {
                    verifyOtp(pinView.getText().toString().trim());
                }

            } else if (view.getId() == ResourceIds.btn_resend) {
                resendOtp();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Order matters here: the content view must be set before the findViewById calls, and the
     * session helper must exist before the mobile number, OTP length and timeout are read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the keyboard stays hidden when the window first
        // appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_otp);

        context = OtpPageActivity.this;
        callback = this;
        appHelper = new UserSession(getApplicationContext());

        registerBackHandler();

        try {
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                // If the extras lack the key, Bundle.get returns null and referenceId becomes
                // null. A non-String value throws ClassCastException, which is caught and
                // recorded.
                referenceId = (String) extras.get(AppConstants.KEY_REFERENCE_ID);
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        phoneLabel = findViewById(ResourceIds.txt_mobile);
        // Shows the number from index 8 onward, after the prefix label. A stored number shorter
        // than eight characters throws StringIndexOutOfBoundsException here, outside any try.
        phoneLabel.setText(getString(StringIds.mobile_prefix_label) + appHelper.getMobileNumber().substring(8));

        pinView = findViewById(ResourceIds.pin_view);
        // Only a length of exactly 8 changes the PIN field; otherwise the layout's item count is
        // kept. The static AppConstants.OTP_LENGTH is shared app-wide, and it is set to 8 here but
        // never set back.
        if (appHelper.getOtpLength() == 8) {
            pinView.setItemCount(8);
            AppConstants.OTP_LENGTH = 8;
        }

        timerView = findViewById(ResourceIds.txt_timer);
        timerView.setVisibility(View.VISIBLE);
        startCountdown(appHelper.getOtpTimeout(), timerView);

        resendButton = findViewById(ResourceIds.btn_resend);
        // Stays hidden until the first countdown finishes.
        resendButton.setVisibility(View.GONE);

        findViewById(ResourceIds.btn_resend).setOnClickListener(this);
        findViewById(ResourceIds.btn_verify).setOnClickListener(this);

        // Call Sms Retriever API method
        startSmsRetriever();

        // Set listener to get the message
        smsReceiver = new MySMSBroadcastReceiver();

        // Only broadcasts from senders holding the Play services SEND permission are delivered.
        // The null scheduler means the receiver runs on the main thread, where it can update the
        // PIN view.
        registerReceiver(smsReceiver, new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"),
                "com.google.android.gms.auth.api.phone.permission.SEND", null, Context.RECEIVER_EXPORTED);

        smsReceiver.setSmsListener(new MySMSBroadcastReceiver.SmsListener() {
            @Override
            public void onSmsReceived(String otp) {
                // Set the OTP into the PinView
                getPinView(OtpPageActivity.this).setText(otp);

                // Check if OTP length is valid
                if (Objects.requireNonNull(getPinView(OtpPageActivity.this).getText()).toString().trim().length() > 5) {
                    // Auto-filled codes go through the same verifyOtp path as the button, with the
                    // same more-than-five-characters check.
                    submitOtp(OtpPageActivity.this, getPinView(OtpPageActivity.this).getText().toString().trim());
                }
            }

            @Override
            public void onTimeout() {
            }
        });

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown stops its callbacks from touching the views of a destroyed
        // screen.
        if (activeCountdown != null) activeCountdown.cancel();
        if (smsReceiver != null) {
            context.unregisterReceiver(smsReceiver);
        }
    }

    /**
     * These static helpers let the anonymous timer and receiver callbacks reach the private
     * verifyOtp and the view fields through an explicit instance.
     */
    public static void submitOtp(OtpPageActivity activity, String otp) {
        activity.verifyOtp(otp);
    }

    public static TextView getResendView(OtpPageActivity activity) {
        return activity.resendButton;
    }
    public static PinView getPinView(OtpPageActivity activity) {
        return activity.pinView;
    }
    public static TextView getTimerView(OtpPageActivity activity) {
        return activity.timerView;
    }
}
