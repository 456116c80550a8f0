/*
 * Drives the login screen in stages: a mobile number is entered first, and the submit and login
 * buttons only become clickable once the terms checkbox is ticked. Each network request goes
 * through a sender singleton with this activity as its ResponseListener. Every reply comes back to
 * onResult, whose type string decides what happens next: reveal the password row, open the OTP,
 * registration, KYC or main screen, or show a message. Alongside the login steps, onCreate clears
 * the stored session and saves the messaging token. The activity also binds LocationUpdatesService
 * between onStart and onStop, and leads the user through the fine-location permission and the
 * device location settings. The progressDialog field holds the last spinner shown, so onResult can
 * dismiss it whichever request raised it.
 */
package com.solmera.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solmera.R;
import com.solmera.payment.KycPageActivity;
import com.solmera.service.LocationUpdatesService;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import listener.ResponseListener;
import config.AppConstants;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import androidx.appcompat.app.AppCompatActivity;
import dialog.DialogType;
import dialog.ProgressDialog2;
import callback.DialogCallback;
import session.UserSession;
import app.login.DeviceInfoRequestSender;
import app.login.LoginOtpRequestSender;
import app.login.LoginResponseHandler;
import app.login.OtpRequestSender;
import app.login.SignupRequestSender;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginPageActivity extends AppCompatActivity implements View.OnClickListener,
        ResponseListener {

    public static final String TAG = "LoginPageActivity";
    /**
     * Despite its name this holds a SettingsClient. It is only assigned in requestLocationUpdates,
     * where it checks whether the device location settings meet the request.
     */
    public SettingsClient mFusedLocationClient;
    /**
     * Keeps the last LocationSettingsRequest built by requestLocationUpdates. The method itself
     * uses its own local copy for the check.
     */
    public LocationSettingsRequest locationRequest;
    public Context context;
    public EditText mobileeditText;
    public EditText passwordeditText;
    public TextView mobileerror_tv;
    public TextView passworderror_tv;
    /**
     * Set to this activity in onCreate and handed to every request sender, so all server replies
     * arrive in onResult.
     */
    public ResponseListener responseListener;
    public UserSession session;
    /**
     * Overwritten by each request that shows a spinner, and dismissed at the top of onResult. If
     * two requests overlap, only the latest dialog is held here.
     */
    public ProgressDialog2 progressDialog;
    public TextView eye_tv;
    public TextView version_tv;
    public Button login_btn;
    /**
     * True while the password is masked. The eye click flips it and switches the input type to
     * match.
     */
    public boolean passwordToggleVisible = true;
    /**
     * Stays empty unless the activity was started by an ACTION_VIEW intent with data. It is only
     * forwarded when a new user is sent to registration.
     */
    public String deepLinkValue = "";
    /**
     * Mirrors the terms checkbox. Submit and login both require it in addition to the button being
     * clickable.
     */
    public boolean getTermsClick = false;
    /**
     * Filled and cleared only by mServiceConnection. It stays null until binding completes, so
     * callers must check it or tolerate null.
     */
    public LocationUpdatesService mService = null;
    public boolean mBound = false;


    // Monitors the state of the connection to the service.
    public final ServiceConnection mServiceConnection = new ServiceConnection()  {

        // Binding is asynchronous, so mService and mBound are only usable after this callback
        // runs. The cast requires the service to return its LocalBinder, which holds when it runs
        // in this process.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LocationUpdatesService.LocalBinder binder = (LocationUpdatesService.LocalBinder) service;
            mService = binder.getService();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the service's connection is lost, not on a normal
            // unbindService, which is why onStop resets mBound itself.
            mService = null;
            mBound = false;
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens. Later steps switch this mode again to
        // hide the keyboard or, on a validation error, show it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.login_page);
        context = this;
        responseListener = this;

        // Clearing the token, logged-in flag and session data here means any earlier login is
        // discarded each time this screen is created.
        session = new UserSession(context);
        session.setSessionToken("");
        session.setLoggedIn(false);
        session.setSessionData("");

        try{
            // Runs after context and responseListener are assigned, because it reads both. Its
            // reply, like every other, is delivered to onResult.
            submitDeviceDetails();
            mobileeditText = findViewById(R.id.mobile_et);
            mobileerror_tv = findViewById(R.id.mobile_error_tv);
            // The password row, login button and get-OTP button start hidden. Only an OTP_VAL
            // reply other than "1" reveals them, leaving submit as the single action at first.
            findViewById(R.id.password_ll).setVisibility(View.GONE);
            passwordeditText = findViewById(R.id.password_et);
            passworderror_tv = findViewById(R.id.password_error_tv);
            eye_tv = findViewById(R.id.eye_tv);
            findViewById(R.id.eye_ll).setOnClickListener(this);
            login_btn = findViewById(R.id.login_btn);
            login_btn.setVisibility(View.GONE);
            findViewById(R.id.submit_btn).setOnClickListener(this);
            findViewById(R.id.login_btn).setOnClickListener(this);
            findViewById(R.id.getotp_btn).setOnClickListener(this);
            findViewById(R.id.getotp_btn).setVisibility(View.GONE);
            findViewById(R.id.terms_cons_tv).setOnClickListener(this);
            findViewById(R.id.terms_use_tv).setOnClickListener(this);
            findViewById(R.id.contactus_tv).setOnClickListener(this);
            findViewById(R.id.appfaq_tv).setOnClickListener(this);

            // The watcher resets the layout to the submit-only state whenever the number is
            // cleared, and re-validates on every edit.
            mobileeditText.addTextChangedListener(new afterTextwatcher(mobileeditText));

            version_tv = (TextView)findViewById(R.id.version_tv);
            try
            {
                // A failure to read the package version is only logged; the rest of setup still
                // runs.
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                String versiontext = "App Version: "+pInfo.versionName;
                version_tv.setText(versiontext);
            }catch (Exception e)
            {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("Exception", " == " + e);
            }

            // for consider terms checked or not
            getTermsClick = false;
            // Must come after the setOnClickListener calls above, because setting a click listener
            // makes a view clickable again. The buttons stay greyed and unclickable until the
            // checkbox is ticked.
            findViewById(R.id.submit_btn).setBackground(ContextCompat.getDrawable(context, R.drawable.round_shape));
            findViewById(R.id.submit_btn).setClickable(false);
            findViewById(R.id.login_btn).setBackground(ContextCompat.getDrawable(context, R.drawable.round_shape));
            findViewById(R.id.login_btn).setClickable(false);

            ((CheckBox) findViewById(R.id.checkBox1)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Both buttons are enabled or disabled together, and getTermsClick is kept in
                    // step, because onClick checks the flag as well.
                    if (isChecked) {
                        getTermsClick = true;
                        findViewById(R.id.submit_btn).setBackground(ContextCompat.getDrawable(context, R.drawable.button_shape_submit));
                        findViewById(R.id.submit_btn).setClickable(true);
                        findViewById(R.id.login_btn).setBackground(ContextCompat.getDrawable(context, R.drawable.button_shape_submit));
                        findViewById(R.id.login_btn).setClickable(true);

                    } else {
                        getTermsClick = false;
                        findViewById(R.id.submit_btn).setBackground(ContextCompat.getDrawable(context, R.drawable.round_shape));
                        findViewById(R.id.submit_btn).setClickable(false);

                        findViewById(R.id.login_btn).setBackground(ContextCompat.getDrawable(context, R.drawable.round_shape));
                        findViewById(R.id.login_btn).setClickable(false);
                    }
                }
            });


            // The token arrives asynchronously and is only stored in the session. submitLogin
            // later sends whatever the session holds, so a login made before this completes sends
            // the earlier stored value.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    if (!task.isSuccessful()) {
                        if (AppConstants.DEBUG)
                            Log.w("TOKEN Failed", task.getException());
                        return;
                    }

                    String token = task.getResult();

                    session.setDeviceToken(token);
                    if (AppConstants.DEBUG)
                        Log.e("TOKEN", token);
                }
            });

            // Binds here and again in onStart whenever mBound is false. BIND_AUTO_CREATE starts
            // the service if it is not already running.
            final Intent intent = new Intent(this, LocationUpdatesService.class);

            bindService(intent, mServiceConnection,
                    Context.BIND_AUTO_CREATE);

            // Without fine-location permission, an explanation dialog comes first, and its
            // positive button requests the permission. If the permission was granted meanwhile, it
            // goes straight to the settings check. When the permission is already held, the
            // settings check runs unless updates are already being requested, in which case
            // requestLocationPermission is called.
            if (!isFineLocationGranted()) {
                ProgressDialog2.builder(this)
                        .setType(DialogType.STANDARD)
                        .setTitle(getString(R.string.location_permission_title))
                        .setMessage(getString(R.string.location_permission_text))
                        .setIcon(R.drawable.ic_location)
                        .setPositiveText(getResources().getString(R.string.permission_btn_txt))
                        .setNegativeText(getResources().getString(R.string.cancel_btn))
                        .setCancelable(false)
                        .show(new DialogCallback() {
                            @Override
                            public void onNegativeClick(Dialog dialog) {
                                super.onNegativeClick(dialog);
                            }

                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                super.onPositiveClick(dialog);
                                // Permission is re-checked on the click because it may have
                                // changed while the dialog was open.
                                if (!isFineLocationGranted()) {
                                    requestLocationPermission();
                                } else if (!UserSession.isRequestingLocationUpdates(context)) {
                                    requestLocationUpdates();
                                }
                            }
                        });
            } else if (!UserSession.isRequestingLocationUpdates(context)) {
                requestLocationUpdates();
            } else {
                requestLocationPermission();
            }

            // Android 13+ API 33+ onwards check if the permission is granted or not
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices
                // skip this request. Its request code 100 reaches onRequestPermissionsResult,
                // which only acts on code 34. The settings resolution result that also uses 100
                // arrives in onActivityResult instead, so the two do not collide.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 100);
                }
            }

            try {

                final Intent intent2 = getIntent();
                final String action = intent2.getAction();
                final Uri data = intent2.getData();

                if (Intent.ACTION_VIEW.equals(action) && data != null) {
                    // Keeps only the last path segment. For example, a path such as /invite/abc
                    // yields "abc".
                    deepLinkValue = data.getLastPathSegment();
                }

            } catch (Exception e) {
                Log.e("Exception", " == " + e);
            }

        } catch (Exception e) {
            // Any exception in the setup above is only logged, and the steps after the failing one
            // are skipped.
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public final boolean isFineLocationGranted() {
        // Only ACCESS_FINE_LOCATION is checked; coarse location alone counts as not granted.
        return (ContextCompat.checkSelfPermission(LoginPageActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) ? true : false;
    }


    @Override
    public void onClick(View v) {
        try {

            if (v.getId() == R.id.eye_ll) {
                // First tap: shows the text and darkens the eye label. Second tap: masks it again.
                if (passwordToggleVisible) {
                    passwordeditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Typeface and cursor are reapplied after each input type change, so the field
                    // keeps bold text and the caret stays at the end.
                    passwordeditText.setTypeface(null, Typeface.BOLD);
                    passwordeditText.setSelection(passwordeditText.getText().length());
                    passwordToggleVisible = false;
                    eye_tv.setTextColor(Color.BLACK);
                } else {
                    passwordeditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordeditText.setTypeface(null, Typeface.BOLD);
                    passwordeditText.setSelection(passwordeditText.getText().length());
                    passwordToggleVisible = true;
                    eye_tv.setTextColor(Color.parseColor("#90000000"));
                }
            } else if (v.getId() == R.id.submit_btn) {
                // The mobile number is saved to the session before the OTP request, so later
                // screens can read it.
                if (validateMobileNumber() && getTermsClick) {
                    session.setMobileNumber(mobileeditText.getText().toString().trim());
                    requestOtp(mobileeditText.getText().toString().trim());
                }
                // The keyboard is hidden whether or not validation passed. Because this runs after
                // validation, it overrides the visible mode that focusInvalidField may have set.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mobileeditText.getWindowToken(), 0);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            } else if (v.getId() == R.id.login_btn) {
                // Thanks to short-circuit evaluation, an invalid mobile number stops here and
                // validatePassword never runs, so the password error is not refreshed.
                if ((validateMobileNumber() && validatePassword()) && getTermsClick) {
                    session.setMobileNumber(mobileeditText.getText().toString().trim());
                    submitLogin();
                }

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mobileeditText.getWindowToken(), 0);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            } else if (v.getId() == R.id.getotp_btn) {
                // Only the mobile number is validated on this path; the password and terms flag
                // are not checked.
                if (validateMobileNumber()) {
                    requestLoginOtp();
                }

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(passwordeditText.getWindowToken(), 0);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            } else if (v.getId() == R.id.terms_cons_tv) {
                Intent intent;
                intent = new Intent(context, AppPolicyActivity.class);
                // Each policy screen gets a title and a URL built from BASE_URL. The FAQ entry
                // below passes BASE_URL alone.
                intent.putExtra(AppConstants.KEY_TITLE, context.getResources().getString(R.string.term_cond_txt));
                intent.putExtra(AppConstants.KEY_URL, AppConstants.BASE_URL + "/terms-conditions");
                ((Activity) context).startActivity(intent);
            } else if (v.getId() == R.id.terms_use_tv) {
                Intent intent;
                intent = new Intent(context, AppPolicyActivity.class);
                intent.putExtra(AppConstants.KEY_TITLE, context.getResources().getString(R.string.privacy_policy_txt));
                intent.putExtra(AppConstants.KEY_URL, AppConstants.BASE_URL + "/privacy-policy");
                ((Activity) context).startActivity(intent);
            } else if (v.getId() == R.id.contactus_tv) {
                Intent intent;
                // The contact screen is opened with no extras.
                intent = new Intent(context, ContactDetailsActivity.class);
                ((Activity) context).startActivity(intent);
            } else if (v.getId() == R.id.appfaq_tv) {
                Intent intent;
                intent = new Intent(context, AppPolicyActivity.class);
                intent.putExtra(AppConstants.KEY_TITLE, context.getResources().getString(R.string.get_within_questions1));
                intent.putExtra(AppConstants.KEY_URL, AppConstants.BASE_URL);
                ((Activity) context).startActivity(intent);
            }
        } catch (Exception e) {
            // Any failure in a click handler is logged and the click is dropped.
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    //Request For OTP
    public final void requestOtp(String phonenumber) {
        try {
            // When offline, an alert is shown and no request or spinner is created. Otherwise the
            // spinner stays until onResult dismisses it.
            if (UserSession.NetworkUtils.isConnected(context)) {
                progressDialog = session.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_MOBILE, phonenumber);
                params.put(AppConstants.PARAM_DEVICE_TYPE, AppConstants.DEVICE_TYPE);

                // The application context is passed so the singleton sender does not hold this
                // activity. Replies still go to responseListener.
                OtpRequestSender.getInstance(getApplicationContext()).sendRequest(responseListener, AppConstants.URL_SEND_OTP, params);
            } else {
                session.showMessage(context, DialogType.ALERT, getString(R.string.network_error_txt), getString(R.string.network_check_txt));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    // Sends the device type to the server
    private void submitDeviceDetails() {
        // Sends only the device type. Unlike the other requests, it shows no progress dialog, yet
        // its reply still reaches onResult, which dismisses any dialog currently held.
        try {
            if (UserSession.NetworkUtils.isConnected(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_DEVICE_TYPE, AppConstants.DEVICE_TYPE);

                DeviceInfoRequestSender.getInstance(context).sendRequest(responseListener, AppConstants.URL_DEVICE_INFO, params);
            } else {
                session.showMessage(context, DialogType.ALERT, getString(R.string.network_error_txt), getString(R.string.network_check_txt));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }


    // Submit mobile number and password for login
    private void submitLogin() {
        // Builds the login body from the trimmed text fields plus device data kept in the session,
        // including the messaging token saved in onCreate. A success reply is expected as type
        // "SUCCESS" in onResult.
        try {
            if (UserSession.NetworkUtils.isConnected(context)) {
                progressDialog = session.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_MOBILE, mobileeditText.getText().toString().trim());
                params.put(AppConstants.PARAM_PASSWORD, passwordeditText.getText().toString().trim());
                params.put(AppConstants.PARAM_DEVICE_ID, session.getDeviceId());
                params.put(AppConstants.PARAM_DEVICE_NAME, session.getDeviceName());
                params.put(AppConstants.PARAM_DEVICE_TOKEN, session.getDeviceToken());
                params.put(AppConstants.PARAM_APP_VERSION, AppConstants.APP_VERSION);
                // Combines manufacturer and model with a space, for example "Maker Model1".
                params.put(AppConstants.PARAM_DEVICE_MODEL, Build.MANUFACTURER + " " + Build.MODEL);
                params.put(AppConstants.KEY_URL, "android");
                params.put(AppConstants.PARAM_DEVICE_TYPE, AppConstants.DEVICE_TYPE);
                LoginResponseHandler.getInstance(getApplicationContext()).sendRequest(responseListener, "0", AppConstants.URL_LOGIN, params);
            } else {
                session.showMessage(context, DialogType.ALERT, getString(R.string.network_error_txt), getString(R.string.network_check_txt));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    public final void verifyOtp(String otp) {
        try {
            // Sends the given value as the OTP along with the session's device id; the reply comes
            // back to onResult.
            if (UserSession.NetworkUtils.isConnected(context)) {
                progressDialog = session.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_OTP, otp);
                params.put(AppConstants.PARAM_DEVICE_ID, session.getDeviceId());
                params.put(AppConstants.PARAM_DEVICE_TYPE, AppConstants.DEVICE_TYPE);

                SignupRequestSender.getInstance(getApplicationContext()).sendRequest(responseListener, AppConstants.URL_VERIFY_OTP, params);
            } else {
                session.showMessage(context, DialogType.ALERT, getString(R.string.network_error_txt), getString(R.string.network_check_txt));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    public final void requestLoginOtp() {
        try {
            // Uses the current text of the mobile field rather than the value saved to the
            // session.
            if (UserSession.NetworkUtils.isConnected(context)) {
                progressDialog = session.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_MOBILE, mobileeditText.getText().toString().trim());
                params.put(AppConstants.PARAM_DEVICE_TYPE, AppConstants.DEVICE_TYPE);

                LoginOtpRequestSender.getInstance(context).sendRequest(responseListener, AppConstants.URL_LOGIN_OTP, params);
            } else {
                session.showMessage(context, DialogType.ALERT, getString(R.string.network_error_txt), getString(R.string.network_check_txt));
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onStop() {

        // Only unbinds when a connection was made, since unbinding a connection that is not bound
        // throws IllegalArgumentException.
        if (mBound) {
            unbindService(mServiceConnection);
            mBound = false;
        }

        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebinds when the activity returns to the foreground after onStop has released the
        // service.
        if (!mBound) {
            bindService(new Intent(this, LocationUpdatesService.class), mServiceConnection,
                    Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResult(String type, String result) {

        try {
            // Runs first so that every reply, including failures, removes the spinner before the
            // branches below run.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // For OTP_VAL, "1" keeps the submit-only layout and calls verifyOtp. Any other result
            // switches to the password layout, showing get-OTP and login and hiding submit.
            if (type.equals("OTP_VAL")) {
                if (result.equals("1")) {

                    findViewById(R.id.getotp_btn).setVisibility(View.GONE);
                    findViewById(R.id.password_ll).setVisibility(View.GONE);
                    login_btn.setVisibility(View.GONE);
                    findViewById(R.id.submit_btn).setVisibility(View.VISIBLE);
                    verifyOtp(mobileeditText.getText().toString().trim());

                } else {
                    findViewById(R.id.getotp_btn).setVisibility(View.VISIBLE);
                    findViewById(R.id.password_ll).setVisibility(View.VISIBLE);
                    login_btn.setVisibility(View.VISIBLE);
                    findViewById(R.id.submit_btn).setVisibility(View.GONE);
                }


            } else if (type.equals("OTP_LOGINOTP")) {
                // The reply must be JSON with statuscode and status. A missing key throws
                // JSONException, which the catch below only logs.
                JSONObject jsonObject = new JSONObject(result);
                String resultcode = jsonObject.getString("statuscode");
                String message = jsonObject.getString("status");
                // Only statuscode "LOGINOTP" continues. Registered users go to the hash OTP
                // screen; unregistered users go to registration along with the deep link. An isreg
                // value other than "true" or "false" does nothing.
                if (resultcode.equals("LOGINOTP")) {
                    String isregistered = jsonObject.getString("isreg");
                    String hash = jsonObject.getString("hash");

                    if (isregistered.equals("true")) {

                        Intent intent = new Intent(context, OtpPageHashActivity.class);
                        intent.putExtra(AppConstants.KEY_MOBILE, mobileeditText.getText().toString().trim());
                        intent.putExtra(AppConstants.KEY_HASH, hash);
                        ((Activity) context).startActivity(intent);
                        ((Activity) context).finish();
                    } else if (isregistered.equals("false")) {
                        Intent intent = new Intent(context, RegisterPageActivity.class);
                        intent.putExtra(AppConstants.KEY_MOBILE, mobileeditText.getText().toString().trim());
                        intent.putExtra(AppConstants.KEY_HASH, hash);
                        intent.putExtra(AppConstants.KEY_DEEP_LINK,deepLinkValue);
                        ((Activity) context).startActivity(intent);
                        ((Activity) context).finish();
                    }
                } else {
                    // The status code is shown as the dialog title and the status text as its
                    // body.
                    session.showMessage(context, DialogType.FAILED, resultcode, message);
                }

            } else if (type.equals("SUCCESS")) {
                // Marks the session logged in before choosing a screen. Members whose KYC status
                // is not "APPROVED" are sent to KYC in mode "ON"; approved members and every other
                // user type go to the main screen.
                session.setLoggedIn(true);
                if (session.getUserType().equals("Member")) {

                    if (session.getKycStatus().equals("APPROVED")) {
                        Intent intent = new Intent(context,MainGateActivity.class);
                        startActivity(intent);
                        ((Activity)context).finish();
                    } else {
                        Intent intent = new Intent(context, KycPageActivity.class);
                        intent.putExtra(AppConstants.KEY_KYC_MODE, "ON");
                        ((Activity) context).startActivity(intent);
                        ((Activity) context).finish();
                    }

                } else {

                    Intent intent = new Intent(context, MainGateActivity.class);
                    startActivity(intent);
                    ((Activity) context).finish();
                }

            } else if (type.equals("LOGINOTP")) {
                Intent intent;
                intent = new Intent(context, OtpPageActivity.class);
                // The typed password is passed on to the OTP screen, and this screen is finished.
                intent.putExtra(AppConstants.PARAM_PASSWORD, passwordeditText.getText().toString().trim());
                ((Activity) context).startActivity(intent);
                ((Activity) context).finish();

            } else if (type.equals("SEND")) {
                // A SEND reply shows its result text as a success message.
                session.showMessage(context, DialogType.SUCCESS, context.getString(R.string.message_txt), result);

            } else if (type.equals("SET")) {


            } else {
                // Any unrecognised type is shown as a failure, with the type as the title and the
                // result as the message. SET replies deliberately show nothing.
                session.showMessage(context, DialogType.FAILED, type, result);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }


    /** Permission Code for Fine Location Service of the Application **/
    public final void requestLocationPermission() {
        // The rationale is shown when the system says one is due, typically after an earlier
        // denial. Either way the request uses code 34, which onRequestPermissionsResult matches.
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION);

        if (shouldProvideRationale) {
            ProgressDialog2.builder(this)
                    .setType(DialogType.IOS)
                    .setTitle(getResources().getString(R.string.permission_txt))
                    .setMessage(getResources().getString(R.string.permission_used_txt))
                    .setPositiveText(getResources().getString(R.string.permission_btn_txt))
                    .setNegativeText(getResources().getString(R.string.cancel_btn))
                    .setCancelable(false)
                    .show(new DialogCallback() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            super.onNegativeClick(dialog);
                        }

                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            super.onPositiveClick(dialog);
                            ActivityCompat.requestPermissions(LoginPageActivity.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    34);
                        }
                    });
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    34);
        }
    }


    /** Checks the device location settings and asks the user to resolve them if needed **/
    public final void requestLocationUpdates() {

        // The request (10 s interval, 5 s fastest, high accuracy) is only used to check the device
        // settings here. The updates themselves are started by the service after the settings are
        // resolved.
        mFusedLocationClient = LocationServices.getSettingsClient(context);
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Create LocationSettingsRequest object using location request
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        LocationSettingsRequest locationSettingsRequest = this.locationRequest = builder.build();

        try {
            // Listeners registered with an activity are removed when it stops, so a result
            // arriving after onStop is dropped. A successful check needs no action.
            mFusedLocationClient.checkLocationSettings(locationSettingsRequest).addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

                }
            }).addOnFailureListener(this, new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Assumes the failure is an ApiException. Only RESOLUTION_REQUIRED is handled;
                    // other status codes leave the settings unresolved silently.
                    int statusCode = ((ApiException) e).getStatusCode();
                    switch (statusCode) {

                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                            // Location settings are not satisfied, but this can be fixed
                            // by showing the user a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                ResolvableApiException resolvableApiException =
                                        (ResolvableApiException) e;
                                // Opens the system settings dialog. Its outcome returns to
                                // onActivityResult with request code 100.
                                resolvableApiException.startResolutionForResult(LoginPageActivity.this, 100);

                            } catch (IntentSender.SendIntentException sendEx) {
                                // Ignore the error.
                            }
                            break;
                    }
                }
            });
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Checks the entered mobile number and shows an error if it is invalid.
     */
    private boolean validateMobileNumber() {
        // Blank input always fails. With the length check on, the trimmed number needs at least 10
        // characters: "987654321" (9) fails, "9876543210" (10) passes. With the check off, any
        // non-blank number passes.
        try {
            if ((mobileeditText.getText().toString().trim().isEmpty())) {
                mobileerror_tv.setText(getString(R.string.please_enter_mobile));
                mobileerror_tv.setVisibility(View.VISIBLE);
                focusInvalidField(mobileeditText);
                return false;
            } else {
                // Each failure shows the same error text and focuses the field; each success hides
                // the error.
                if (session.isMobileLengthCheckEnabled()) {
                    if (mobileeditText.getText().toString().trim().length() > 9) {
                        mobileerror_tv.setVisibility(View.GONE);
                        return true;
                    } else {
                        mobileerror_tv.setText(getString(R.string.please_enter_mobile));
                        mobileerror_tv.setVisibility(View.VISIBLE);
                        focusInvalidField(mobileeditText);
                        return false;
                    }
                } else {

                    // The length-check flag is read again here; when it reports disabled, the
                    // number passes if it is non-blank.
                    if (!session.isMobileLengthCheckEnabled()) {
                        if (mobileeditText.getText().toString().trim().isEmpty()) {
                            mobileerror_tv.setText(getString(R.string.please_enter_mobile));
                            mobileerror_tv.setVisibility(View.VISIBLE);
                            focusInvalidField(mobileeditText);
                            return false;
                        } else {
                            mobileerror_tv.setVisibility(View.GONE);
                            return true;
                        }
                    } else {
                        mobileerror_tv.setVisibility(View.GONE);
                        return true;
                    }
                }

            }
        } catch (Exception e) {
            // An unexpected error counts as invalid, so no request is sent.
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }

    }

    /**
     * Checks that a password was entered and shows an error if not.
     */
    public final boolean validatePassword() {
        // Only checks that the trimmed password is non-blank; its length and content are not
        // checked.
        try {
            if ((passwordeditText.getText().toString().trim().isEmpty())) {
                passworderror_tv.setText(getString(R.string.please_enter_password));
                passworderror_tv.setVisibility(View.VISIBLE);
                focusInvalidField(passwordeditText);
                return false;
            } else {
                passworderror_tv.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }

    }


    private void focusInvalidField(View view) {
        // The keyboard is forced visible only if the view actually took focus.
        if (view.requestFocus())
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 here is the location settings resolution started in requestLocationUpdates. Other
        // request codes are ignored.
        if (requestCode == 100) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // All required changes were successfully made
                    try {
                        Log.e(TAG, "User agreed to make required location settings changes.");
                        // Asks the bound service to start updates. If binding has not completed,
                        // mService is null and the catch below only logs the failure.
                        mService.requestLocationUpdates();
                    } catch (Exception e) {
                        Log.e("Exception", " == " + e);
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    // The user was asked to change settings, but chose not to
                    try {
                        // Declining the settings change is logged and nothing else happens.
                        Log.e(TAG, "User chose not to make required location settings changes.");
                    } catch (Exception e) {
                        Log.e("Exception", " == " + e);
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
            }
        }
    }



    /** Permission Result Code for Fine Location Service of the Application **/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (AppConstants.DEBUG)
            Log.e(TAG, "onRequestPermissionResult");
        // Only code 34, the fine-location request, is handled. The notification request (code 100)
        // ends here with no action.
        if (requestCode == 34) {
            // An interrupted permission dialog delivers empty arrays, so that case is only logged.
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                if (AppConstants.DEBUG)
                    Log.e(TAG, "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission was granted.
                if (!UserSession.isRequestingLocationUpdates(context)) {
                    // On grant, the settings check runs first unless updates are already being
                    // requested. In that case the bound service is asked directly, provided it is
                    // connected.
                    requestLocationUpdates();
                } else {
                    if (mService!=null)
                        mService.requestLocationUpdates();
                }
            } else {
                // Permission denied: offer to open the app settings screen.
                ProgressDialog2.builder(this)
                        .setType(DialogType.IOS)
                        .setTitle(getResources().getString(R.string.permission_txt))
                        .setMessage(getResources().getString(R.string.permission_denied_text))
                        .setPositiveText(getResources().getString(R.string.permission_denied_txt))
                        .setNegativeText(getResources().getString(R.string.cancel_btn))
                        .setCancelable(false)
                        .show(new DialogCallback() {
                            @Override
                            public void onNegativeClick(Dialog dialog) {
                                super.onNegativeClick(dialog);
                            }

                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                super.onPositiveClick(dialog);
                                // After a denial the app cannot ask again, so the positive button
                                // opens this app's system details page, where the user can grant
                                // the permission by hand.
                                Intent i = new Intent();
                                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                i.setData(Uri.fromParts("package", getPackageName(), null));
                                // FLAG_ACTIVITY_NEW_TASK opens the settings page in its own task
                                // rather than on top of this activity's stack.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            }
                        });
            }
        }
    }


    /**
     * Holds the view it was created for and only reacts when that view is the mobile field.
     */
    public class afterTextwatcher implements TextWatcher {
        public View view;

        public afterTextwatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                if (view.getId() == R.id.mobile_et) {
                    // Validates on every edit, so a short number shows the error and requests the
                    // keyboard while the user is still typing.
                    if (!mobileeditText.getText().toString().trim().isEmpty()) {
                        validateMobileNumber();
                    } else {
                        mobileerror_tv.setVisibility(View.GONE);
                    }


                    // Clearing the number returns the screen to the submit-only layout, undoing
                    // the password layout that an OTP_VAL reply may have revealed.
                    if (mobileeditText.getText().toString().trim().length() == 0) {
                        findViewById(R.id.getotp_btn).setVisibility(View.GONE);
                        findViewById(R.id.password_ll).setVisibility(View.GONE);
                        login_btn.setVisibility(View.GONE);
                        findViewById(R.id.submit_btn).setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                // A failure while reacting to an edit is logged and the edit itself stands.
                Log.e("Exception", " == " + e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        }
    }

}
