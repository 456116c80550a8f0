/*
 * Runs the sign-up screen that finishes a registration after a one-time code has been sent to a
 * mobile number taken from the previous screen. onCreate reads the number, a hash and a referral
 * code from the intent, shows the number read-only, wires live field checks and starts the resend
 * countdown. A resend click posts the number again, and a register click checks the code length
 * and each field before posting every field plus the stored hash. Each request shows a progress
 * dialog that onResult dismisses before it branches on the reply tag: a fresh code reply replaces
 * the hash and restarts the countdown, and success closes this screen for either the main screen
 * or the KYC screen.
 */
package com.solmera.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.chaos.view.PinView;
import com.solmera.payment.KycPageActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import config.AppConstants;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import dialog.DialogType;
import dialog.ProgressDialog2;
import listener.ResponseListener;
import app.login.LoginResponseHandler;
import app.login.RegistrationRequestSender;
import app.login.SignupRequestSender;
import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;
import session.UserSession;

public class RegisterPageActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public static final String TAG = "RegisterPageActivity";
    /**
     * Built in onCreate and used by every request and message, so nothing here may run before
     * onCreate assigns it.
     */
    public UserSession appSession;
    /**
     * Replaced by each request that passes the network check and dismissed at the top of onResult,
     * so one reply closes whichever dialog was opened last.
     */
    public ProgressDialog2 progressHandle;
    /**
     * Set to this activity in onCreate; every request sender is given it, which is how replies
     * arrive in onResult.
     */
    public ResponseListener responseListener;
    public Context context;
    private EditText mobileEditText;
    private EditText emailEditText;
    private EditText nameEditText;
    private EditText codeEditText;
    private EditText referralEditText;
    private TextView mobileError;
    private TextView emailError;
    private TextView nameError;
    private TextView codeError;
    private TextView extraError;
    private String pendingText = "";
    private TextView phoneLabel;
    private PinView pinView;
    private TextView timerText;
    private TextView resendText;
    /**
     * From the intent extras; if the bundle exists but lacks the key, this becomes null rather
     * than empty.
     */
    private String presetMobile = "";
    /**
     * Starts as the hash passed in the intent and is replaced by each code reply with status
     * LOGINOTP; submitRegistration sends whatever value it holds at that moment.
     */
    private String otpHash = "";
    private String referralCode = "";
    /**
     * Only one timer exists at a time: startCountdown cancels the previous one and onDestroy
     * cancels the last one.
     */
    private CountDownTimer countdownTimer;

    private static boolean isValidEmail(String email) {
        // A null or empty string fails at the first check, so the pattern is only run on real
        // text.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Posts an empty parameter map to the OTP address and is reached only when a reply arrives
     * with the tag OTP. Offline, it shows the no-internet alert and opens no progress dialog.
     */
    private void requestOtp() {
        try {
            if (UserSession.network.isAvailable(context)) {
                progressHandle = appSession.showDialog(context, DialogType.PROGRESS, 0, false);
                HashMap<String, String> hashMap = new HashMap<>();
                LoginResponseHandler.getInstance(getApplicationContext()).postRequest(responseListener, "1", AppConstants.OTP_URL, hashMap);
            } else {
                appSession.showMessage(context,
                        DialogType.ALERT,
                        getString(StringIds.alert_title),
                        getString(StringIds.no_internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // Re-validates a field whenever its text changes, hiding the error once the field is emptied.
    public class FieldWatcher implements TextWatcher {
        /**
         * The field this watcher was attached to; its id decides which of the three checks runs.
         */
        public final View view;

        public FieldWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // An emptied field only hides its error here, so a blank field shows no message while
            // typing; the empty-field messages appear only when the register click runs the same
            // checks.
            try {
                if (view.getId() == ResourceIds.name_input) {
                    if (!getNameEditText().getText().toString().trim().isEmpty()) {
                        checkName();
                    } else {
                        getNameError().setVisibility(View.GONE);
                    }
                }
                // Only name, email and mobile have watchers; the code field is checked only on the
                // register click.
                if (view.getId() == ResourceIds.email_input) {
                    if (!getEmailEditText().getText().toString().trim().isEmpty()) {
                        checkEmail();
                    } else {
                        getEmailError().setVisibility(View.GONE);
                    }
                }
                if (view.getId() == ResourceIds.mobile_input) {
                    if (!getMobileEditText().getText().toString().trim().isEmpty()) {
                        checkMobile();
                    } else {
                        getMobileError().setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                Log.e("Exception", " == " + e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }
    }

    /**
     * Shows or hides the email error and returns whether the trimmed text is a well-formed
     * address. Any exception is reported and counts as invalid.
     */
    private boolean validateEmail() {
        boolean isValid = true;
        boolean fallback = false;
        try {
            String email = emailEditText.getText().toString().trim();
            if ((!email.isEmpty() && isValidEmail(email))) {
                emailError.setVisibility(View.GONE);
            } else {
                emailError.setText(getString(StringIds.invalid_email));
                emailError.setVisibility(View.VISIBLE);
                isValid = false;
            }
            return isValid;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return fallback;
        }
    }

    private boolean checkEmail() {
        return validateEmail();
    }

    /**
     * Fails only on blank input: "  " trims to empty and shows the empty-name message, while any
     * single visible character passes.
     */
    private boolean validateName() {
        boolean isValid = true;
        boolean fallback = false;
        try {
            if (nameEditText.getText().toString().trim().isEmpty()) {
                nameError.setText(getString(StringIds.empty_name));
                nameError.setVisibility(View.VISIBLE);
                isValid = false;
            } else {
                nameError.setVisibility(View.GONE);
            }
            return isValid;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return fallback;
        }
    }

    private boolean checkName() {
        return validateName();
    }

    /**
     * The trimmed number must be at least ten characters: "9876543210" passes, "987654321" has
     * nine and shows the invalid-number message. Spaces inside the number count toward the length.
     */
    private boolean validateMobile() {
        boolean isValid = true;
        boolean fallback = false;

        try {
            if (mobileEditText.getText().toString().trim().isEmpty()) {
                mobileError.setText(getString(StringIds.empty_mobile));
                mobileError.setVisibility(View.VISIBLE);
                isValid = false;
            } else if (mobileEditText.getText().toString().trim().length() <= 9) {
                mobileError.setText(getString(StringIds.invalid_mobile));
                mobileError.setVisibility(View.VISIBLE);
                isValid = false;
            } else {
                mobileError.setVisibility(View.GONE);
            }
            return isValid;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return fallback;
        }
    }

    private boolean checkMobile() {
        return validateMobile();
    }

    /**
     * Blank input shows the empty-code message; any other text passes without format checks.
     */
    private boolean validateCode() {
        boolean isValid = true;
        boolean fallback = false;

        try {
            if (codeEditText.getText().toString().trim().isEmpty()) {
                codeError.setText(getString(StringIds.empty_code));
                codeError.setVisibility(View.VISIBLE);
                isValid = false;
            } else {
                codeError.setVisibility(View.GONE);
            }
            return isValid;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return fallback;
        }
    }

    // Shows a mm:ss countdown; the resend option appears only once it runs out.
    public void startCountdown(final int seconds, final TextView textView) {
        // The extra second lets the first tick, which arrives a few milliseconds under the total,
        // still truncate to the full count. For 60 seconds the timer runs 61000 ms and shows 01:00
        // first. The int product overflows for counts above about 2147482 seconds. Each call
        // cancels the earlier timer before starting a new one.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new CountDownTimer(seconds * 1000 + 1000, 1000L) {
            @Override
            public void onTick(long millis) {
                // Each tick shows the timer and hides resend again, so restarting after a finished
                // countdown swaps the two views back.
                getTimerText().setVisibility(View.VISIBLE);
                getResendText().setVisibility(View.GONE);
                // Whole seconds are truncated: 125400 ms gives 125 seconds, which splits into 2
                // minutes and 5 seconds and shows 02:05.
                int seconds = (int) (millis / 1000);
                int minutes = (seconds / 60);
                seconds = seconds % 60;

                int seconds1 = seconds;
                int minutes1 = minutes;
                // Text goes to the view passed in while visibility is switched on timerText; every
                // caller here passes timerText, so both are the same view.
                textView.setText(String.format("%02d", minutes1) + ":" + String.format("%02d", seconds1));
            }

            @Override
            public void onFinish() {
                // The last tick can leave 00:01 on screen, so the text is set to zero explicitly
                // before resend is shown.
                textView.setText("00:00");
                getTimerText().setVisibility(View.GONE);
                getResendText().setVisibility(View.VISIBLE);
                getResendText().setTextColor(Color.BLACK);
            }
        }.start();
    }

    /**
     * Asks the server to send a new code to the given number, with client id and channel. The
     * reply comes back through onResult, where the tag OTP_LOGINOTP handles it.
     */
    public final void submitMobile(String mobileNo) {
        try {
            if (UserSession.network.isAvailable(context)) {
                progressHandle = appSession.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_MOBILE, mobileNo);
                params.put(AppConstants.KEY_CLIENT_ID, appSession.getClientId());
                params.put(AppConstants.KEY_CHANNEL, AppConstants.CHANNEL_VALUE);

                SignupRequestSender instance = SignupRequestSender.getInstance(getApplicationContext());
                instance.postRequest(responseListener, AppConstants.SIGNUP_OTP_URL, params);

            } else {
                appSession.showMessage(context,
                        DialogType.ALERT,
                        getString(StringIds.alert_title),
                        getString(StringIds.no_internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String tag, String response) {
        try {
            if (progressHandle != null) {
                progressHandle.dismiss();
            }
            if (tag.equals("OTP_LOGINOTP")) {
                // A missing key makes getString throw; the catch at the end then logs it and no
                // message reaches the user.
                JSONObject jsonObject = new JSONObject(response);
                String statusCode = jsonObject.getString("statuscode");
                String status = jsonObject.getString("status");
                if (statusCode.equals("LOGINOTP")) {
                    String isRegStatus = jsonObject.getString("isreg");
                    // The hash is replaced whenever the status code is LOGINOTP, even if the
                    // number turns out to be registered already.
                    otpHash = jsonObject.getString("hash");
                    // Only the exact strings false and true are handled; any other isreg value
                    // changes the hash but starts no countdown and shows nothing.
                    if (isRegStatus.equals("false")) {
                        startCountdown(appSession.getOtpTimerSeconds(), timerText);
                    }
                    if (isRegStatus.equals("true")) {
                        appSession.showMessage(context,
                                DialogType.FAILED,
                                getResources().getString(StringIds.failed_title),
                                "User already registered.");
                    }
                } else {
                    // For any other status code the raw code becomes the dialog title and the
                    // status text its message.
                    appSession.showMessage(context,
                            DialogType.FAILED,
                            statusCode,
                            status);
                }
            } else if (tag.equals("OTP")) {
                requestOtp();
            } else if (tag.equals("SUCCESS")) {
                // Both paths finish this screen: an APPROVED KYC status marks the session logged
                // in and opens the main screen, and any other status opens the KYC screen with its
                // flag set to ON.
                if (appSession.getKycStatus().equals("APPROVED")) {
                    appSession.setLoggedIn(true);
                    startActivity(new Intent(context, MainGateActivity.class));
                    ((Activity) context).finish();
                } else {
                    Intent intent = new Intent(context, KycPageActivity.class);
                    intent.putExtra(AppConstants.KEY_KYC_FLAG, "ON");
                    ((Activity) context).startActivity(intent);
                    ((Activity) context).finish();
                }
            } else if (tag.equals("FAILED")) {
                appSession.showMessage(context,
                        DialogType.FAILED,
                        getString(StringIds.alert_title),
                        response);
            } else if (tag.equals("ERROR")) {
                appSession.showMessage(context,
                        DialogType.ALERT,
                        getString(StringIds.alert_title),
                        response);
            } else {
                appSession.showMessage(context,
                        DialogType.ALERT,
                        getString(StringIds.alert_title),
                        response);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Collects every field as it is at click time, along with session ids, the current hash and
     * the device manufacturer and model joined by a space, and posts them to the registration
     * address. The reply arrives in onResult.
     */
    public final void submitRegistration(String otp) {
        try {
            if (UserSession.network.isAvailable(context)) {
                progressHandle = appSession.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_CLIENT_ID, appSession.getClientId());
                params.put(AppConstants.KEY_MOBILE, mobileEditText.getText().toString().trim());
                params.put(AppConstants.KEY_CLIENT_TOKEN, appSession.getClientToken());
                params.put(AppConstants.KEY_CHANNEL, AppConstants.CHANNEL_VALUE);
                params.put(AppConstants.KEY_DOMAIN, AppConstants.DOMAIN_VALUE);
                params.put(AppConstants.KEY_OTP, otp);
                params.put(AppConstants.KEY_HASH, otpHash);
                params.put(AppConstants.KEY_REFERRAL, referralEditText.getText().toString().trim());
                params.put(AppConstants.KEY_CLIENT_SERIAL, appSession.getClientSerial());
                params.put(AppConstants.KEY_CODE, codeEditText.getText().toString().trim());
                params.put(AppConstants.KEY_NAME, nameEditText.getText().toString().trim());
                params.put(AppConstants.KEY_EMAIL, emailEditText.getText().toString().trim());
                // The manufacturer and model are joined with a single space.
                params.put(AppConstants.KEY_DEVICE, Build.MANUFACTURER + " " + Build.MODEL);
                params.put(AppConstants.KEY_PLATFORM, "android");
                RegistrationRequestSender instance = RegistrationRequestSender.getInstance(getApplicationContext());
                instance.postRequest(responseListener, AppConstants.REGISTER_URL, params);

            } else {
                appSession.showMessage(context,
                        DialogType.ALERT,
                        getString(StringIds.alert_title),
                        getString(StringIds.no_internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == ResourceIds.resend_otp) {
                // A resend is only sent when the number passes the length check, which also shows
                // its error if it fails.
                if (checkMobile()) {
                    submitMobile(mobileEditText.getText().toString().trim());
                }
            } else if (view.getId() == ResourceIds.register_button) {
                Editable pin = pinView.getText();
                // A null pin throws here; the outer catch records it and the click does nothing
                // visible.
                Objects.requireNonNull(pin);
                // Requires at least six characters and no fewer than the pin view's item count.
                if (pin.toString().trim().length() <= 5 || pin.toString().trim().length() < pinView.getItemCount()) {
                    appSession.showMessage(context,
                            DialogType.ALERT,
                            getString(StringIds.alert_title),
                            getString(StringIds.invalid_otp));
                } else if (checkMobile() && checkName() && checkEmail() && validateCode()) {
                    submitRegistration(pinView.getText().toString().trim());
                }
            } else if (view.getId() == ResourceIds.login_link) {
                // Opens the login screen and closes this one so back does not return here.
                startActivity(new Intent(context, LoginPageActivity.class));
                finish();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard stays hidden when the screen opens, even though the name field can be
        // edited.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // context and responseListener are set first because the session, the requests and
        // onResult all rely on them.
        context = this;
        responseListener = this;
        appSession =  new UserSession(getApplicationContext());

        try {
            // Extras are read before the layout is set, so the values are ready when the fields
            // are filled below.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                presetMobile = (String) bundle.get(AppConstants.EXTRA_MOBILE);
                otpHash = (String) bundle.get(AppConstants.KEY_HASH);
                referralCode = (String) bundle.get(AppConstants.KEY_REFERRAL);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        setContentView(LayoutIds.activity_register);
        nameEditText = findViewById(ResourceIds.name_input);
        emailEditText = findViewById(ResourceIds.email_input);
        mobileEditText = findViewById(ResourceIds.mobile_input);
        codeEditText = findViewById(ResourceIds.code_input);
        referralEditText = findViewById(ResourceIds.referral_input);
        // setText with a null referral code leaves the field empty.
        referralEditText.setText(referralCode);
        nameError = findViewById(ResourceIds.name_error);
        emailError = findViewById(ResourceIds.email_error);
        mobileError = findViewById(ResourceIds.mobile_error);
        codeError = findViewById(ResourceIds.code_error);
        extraError = findViewById(ResourceIds.extra_error);
        // Watchers are attached before the preset number is written, so setting it runs
        // checkMobile at once and shows the invalid-number error if the number is under ten
        // characters.
        mobileEditText.addTextChangedListener(new FieldWatcher(mobileEditText));
        emailEditText.addTextChangedListener(new FieldWatcher(emailEditText));
        nameEditText.addTextChangedListener(new FieldWatcher(nameEditText));
        // The mobile number comes from the previous screen and cannot be edited here.
        mobileEditText.setText(presetMobile);
        mobileEditText.setFocusable(false);
        mobileEditText.setEnabled(false);
        mobileEditText.setCursorVisible(false);
        mobileEditText.setKeyListener(null);
        mobileEditText.setBackgroundColor(Color.TRANSPARENT);
        phoneLabel = findViewById(ResourceIds.phone_label);
        // Shows the session number from its ninth character onward, so a ten-digit number shows
        // its last two digits. A number shorter than eight characters throws here, outside any try
        // block.
        phoneLabel.setText(getString(StringIds.otp_sent_to) + appSession.getMobileNumber().substring(8));
        pinView = findViewById(ResourceIds.pin_view);
        // Only an eight-digit OTP length changes the pin view and the shared OTP_LENGTH constant;
        // any other value keeps the item count from the layout.
        if (appSession.getOtpLength() == 8) {
            pinView.setItemCount(8);
            AppConstants.OTP_LENGTH = 8;
        }
        timerText = findViewById(ResourceIds.timer_text);
        timerText.setVisibility(View.VISIBLE);
        // The timer starts before resendText is bound below; this works because a started
        // CountDownTimer posts its first tick to the main thread, which runs after onCreate
        // returns.
        startCountdown(appSession.getOtpTimerSeconds(), timerText);
        resendText = findViewById(ResourceIds.resend_otp);
        resendText.setVisibility(View.GONE);
        findViewById(ResourceIds.login_link).setOnClickListener(this);
        findViewById(ResourceIds.resend_otp).setOnClickListener(this);
        findViewById(ResourceIds.register_button).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels the running timer so its ticks do not keep updating the views of a screen that
        // is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * The accessors below are what the watcher and timer callbacks use to reach the views bound in
     * onCreate.
     */
    private TextView getResendText() {
        return resendText;
    }

    private TextView getEmailError() {
        return emailError;
    }

    private TextView getNameError() {
        return nameError;
    }

    private TextView getMobileError() {
        return mobileError;
    }

    private EditText getEmailEditText() {
        return emailEditText;
    }

    private EditText getNameEditText() {
        return nameEditText;
    }

    private EditText getMobileEditText() {
        return mobileEditText;
    }

    private TextView getTimerText() {
        return timerText;
    }
}
