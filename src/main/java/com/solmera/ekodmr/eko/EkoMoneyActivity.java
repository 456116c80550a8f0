/*
 * Takes a customer's mobile number, looks the customer up on the server, and routes the user to
 * customer creation, beneficiary handling, KYC update or an OTP dialog, depending on the tag of
 * the reply. onCreate wires the views, shows the balance and notice held in UserSession and, if
 * the session does not mark the status as loaded, requests the customer status. Typing exactly 10
 * characters reveals the submit button. Submit validates the number, stores it in the session,
 * sends the customer-info request and resets the AppData beneficiary lists. Every request replies
 * through onResult on this activity, which first dismisses any progress dialog and then switches
 * on the tag.
 */
package com.solmera.ekodmr.eko;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.solmera.activity.KycUpdateActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import api.CustomerStatusRequest;
import api.OtpValidateRequest;
import app.ids2.AnimIds;
import app.ids2.DrawableIds;
import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;
import androidx.appcompat.app.AppCompatActivity;
import config.AppConstants;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import data.AppData;
import dialog.DialogType;
import dialog.ProgressDialog2;
import ekoapi.CustomerInfoRequest;
import listener.ResponseListener;
import session.UserSession;

public class EkoMoneyActivity extends AppCompatActivity
        implements View.OnClickListener, ResponseListener {

    /**
     * Log key passed to Crashlytics by every catch block in this activity.
     */
    public static final String TAG = "EkoMoneyActivity";
    public TextView submitButton;
    public TextView errorText;
    public TextView headerText;
    public TextView displayMessageText;
    public TextView infoText;
    public EditText mobileField;
    /**
     * Set to this activity in onCreate, so the casts to Activity in onResult always succeed.
     */
    public Context context;
    /**
     * Also this activity, so every request sent from here replies to onResult below.
     */
    public ResponseListener responseListener;
    /**
     * Set only by fetchCustomerDetails and sendMobileRequest; loadCustomerStatus shows no progress
     * dialog, so its reply only dismisses whatever this field still holds.
     */
    public ProgressDialog2 progressDialog;
    public UserSession helper;
    /**
     * Thirteen dot views, each given its own frame animation in startLoadingAnimations.
     */
    public ImageView loadingDot1, loadingDot2, loadingDot3, loadingDot4, loadingDot5,
            loadingDot6, loadingDot7, loadingDot8, loadingDot9, loadingDot10,
            loadingDot11, loadingDot12, loadingDot13;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the keyboard hidden when the screen opens; requestFieldFocus switches the window
        // to always-visible input once a validation error focuses the field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityEkoMoney);

        // The context and listener must be set before any request or dialog below uses them.
        context = EkoMoneyActivity.this;
        responseListener = this;
        helper = new UserSession(context);
        androidx.appcompat.widget.Toolbar toolbar = findViewById(ResourceIds.toolbar);
        // Toolbar title and the display message both come from the service info stored in the
        // session.
        toolbar.setTitle(helper.getServiceInfo().getName());
        toolbar.setNavigationIcon(DrawableIds.backArrow);
        toolbar.setNavigationOnClickListener(v -> finish());

        loadingDot1 = findViewById(ResourceIds.dot1);
        loadingDot2 = findViewById(ResourceIds.dot2);
        loadingDot3 = findViewById(ResourceIds.dot3);
        loadingDot4 = findViewById(ResourceIds.dot4);
        loadingDot5 = findViewById(ResourceIds.dot5);
        loadingDot6 = findViewById(ResourceIds.dot6);
        loadingDot7 = findViewById(ResourceIds.dot7);
        loadingDot8 = findViewById(ResourceIds.dot8);
        loadingDot9 = findViewById(ResourceIds.dot9);
        loadingDot10 = findViewById(ResourceIds.dot10);
        loadingDot11 = findViewById(ResourceIds.dot11);
        loadingDot12 = findViewById(ResourceIds.dot12);
        loadingDot13 = findViewById(ResourceIds.dot13);

        displayMessageText = findViewById(ResourceIds.displayMessage);
        displayMessageText.setText(helper.getServiceInfo().getDisplaymessage());

        mobileField = findViewById(ResourceIds.mobileInput);
        errorText = findViewById(ResourceIds.mobileError);
        submitButton = findViewById(ResourceIds.submit);
        infoText = findViewById(ResourceIds.notice);
        // A notice of length 0 or 1 counts as empty and hides the bar; longer text is parsed as
        // HTML and shown on one selected line.
        if (helper.getNotice().length() > 1) {
            infoText.setVisibility(View.VISIBLE);
            infoText.setText(Html.fromHtml(helper.getNotice(), Html.FROM_HTML_MODE_LEGACY));
            infoText.setSingleLine(true);
            infoText.setSelected(true);
        } else {
            infoText.setVisibility(View.GONE);
        }
        headerText = findViewById(ResourceIds.balance);
        // The header reads label, a space, the currency constant and the amount; for example,
        // label "Balance" and amount "250" give "Balance " + CURRENCY + "250". The alternate label
        // and amount are used instead when the session flag is set.
        if (helper.isAlternateBalance()) {
            headerText.setText(helper.getAlternateLabel() + " " + AppConstants.CURRENCY + helper.getAlternateBalance());
        } else {
            headerText.setText(helper.getBalanceLabel() + " " + AppConstants.CURRENCY + helper.getBalance());
        }
        // onClick handles only this id; no other view registers this activity as its click
        // listener.
        findViewById(ResourceIds.submit).setOnClickListener(this);

        startLoadingAnimations();

        // The watcher reads mobileField directly, so it must be attached after mobileField is
        // found above.
        mobileField.addTextChangedListener(new MobileTextWatcher(mobileField));

        // Skipped when the session already marks the status as loaded; nothing in this activity
        // sets that flag itself.
        if (!helper.isStatusLoaded()) {
            loadCustomerStatus();
        }
    }

    /**
     * Acts only when attached to the mobile input view; for any other view the callbacks do
     * nothing.
     */
    public class MobileTextWatcher implements TextWatcher {
        public View view;
        public MobileTextWatcher(View view) { this.view = view; }
        public void afterTextChanged(Editable editable) { }
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (view.getId() == ResourceIds.mobileInput) {
                try {
                    // Show the submit button and hide the keyboard once a full 10-digit number is typed
                    if (mobileField.getText().toString().toLowerCase(Locale.getDefault()).length() == 10) {
                        submitButton.setVisibility(View.VISIBLE);
                        View view1 = mobileField;
                        if (view1 != null) {
                            // Hides the keyboard using the field's window token, so it closes as
                            // soon as the tenth character is typed.
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                        }
                    } else {
                        // Any other length, such as 9 after a deletion or 11, hides submit again;
                        // INVISIBLE keeps its space in the layout so nothing shifts.
                        submitButton.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    // Failures are logged and reported to Crashlytics instead of thrown, the
                    // pattern used across this activity.
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (helper.isAlternateBalance()) {
                headerText.setText(helper.getAlternateLabel() + " " + AppConstants.CURRENCY + helper.getAlternateBalance());
            } else {
                headerText.setText(helper.getBalanceLabel() + " " + AppConstants.CURRENCY + helper.getBalance());
            }
        } catch (Exception ex) {
            Log.e("Exception", " == " + ex);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case ResourceIds.submit:
                    try {
                        // The number goes into the session before the request is sent, so later
                        // screens read it from there (OTCActivity uses helper.getMobile()).
                        // Clearing the field afterwards fires the watcher with length 0, which
                        // hides submit again.
                        if (validateMobileNumber()) {
                            helper.setMobile(mobileField.getText().toString().trim());
                            sendMobileRequest(mobileField.getText().toString().trim());
                            mobileField.setText("");
                        }
                        // Runs on every submit press, even when validation fails, so beneficiary
                        // lists from an earlier lookup do not carry over.
                        AppData.beneficiaryList = new ArrayList<>();
                        AppData.filteredBeneficiaryList = new ArrayList<>();
                    } catch (Exception ex) {
                        Log.e("Exception", " == " + ex);
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }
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
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // Tags are matched as exact strings, so "0", "00" and "01" are different cases; any
            // tag not listed falls to the alert in the default case.
            switch (tag) {
                case "463":
                    // Opens customer creation with no payload; tag "01" below differs only by
                    // forwarding the response as EXTRA_DATA.
                    startActivity(new Intent(context, CreateCustomerActivity.class));
                    ((Activity) context).overridePendingTransition(AnimIds.enter, AnimIds.exit);
                    break;
                case "01":
                    Intent intent1 = new Intent(EkoMoneyActivity.this, CreateCustomerActivity.class);
                    intent1.putExtra(AppConstants.EXTRA_DATA, response);
                    startActivity(intent1);
                    ((Activity) context).overridePendingTransition(AnimIds.enter, AnimIds.exit);
                    break;
                case "00":
                    // Service "9" decides whether the customer has to be created before adding beneficiaries
                    if (!AppData.serviceList.isEmpty() && response.equals("true")) {
                        // The list is scanned only when it is non-empty and the response is
                        // exactly "true". The first service with id "9" decides and the loop stops
                        // there; if no service has that id, no screen is opened. Any other
                        // combination goes straight to AddBeneMain.
                        for (int i1 = 0; i1 < AppData.serviceList.size(); i1++) {
                            if (AppData.serviceList.get(i1).getId().equals("9")) {
                                // For example, status "0" opens CreateCustomerActivity, while "1"
                                // or any other value opens AddBeneMain.
                                if (AppData.serviceList.get(i1).getStatus().equals("0")) {
                                    startActivity(new Intent(context, CreateCustomerActivity.class));
                                    ((Activity) context).overridePendingTransition(AnimIds.enter, AnimIds.exit);
                                } else {
                                    startActivity(new Intent(context, AddBeneMain.class));
                                    ((Activity) context).overridePendingTransition(AnimIds.enter, AnimIds.exit);
                                }
                                break;
                            }
                        }
                    } else {
                        startActivity(new Intent(context, AddBeneMain.class));
                        ((Activity) context).overridePendingTransition(AnimIds.enter, AnimIds.exit);
                    }
                    break;
                // Tags "1317" and "876" both open KYC update with flag "false" and the slide-up
                // animation; "876" also shows the response first as a short centred toast.
                case "1317":
                    Intent intent = new Intent(context, KycUpdateActivity.class);
                    intent.putExtra(AppConstants.EXTRA_KYC_FLAG, "false");
                    ((Activity) context).startActivity(intent);
                    ((Activity) context).overridePendingTransition(AnimIds.enterUp, AnimIds.exit);
                    break;
                // Tags "1282" and "302" both open the OTP dialog, with the server response as its
                // message.
                case "1282":
                    showOtpDialog(response);
                    break;
                case "876":
                    Toast toast = Toast.makeText(context, response, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Intent userIntent = new Intent(context, KycUpdateActivity.class);
                    userIntent.putExtra(AppConstants.EXTRA_KYC_FLAG, "false");
                    ((Activity) context).startActivity(userIntent);
                    ((Activity) context).overridePendingTransition(AnimIds.enterUp, AnimIds.exit);
                    break;
                case "302":
                    showOtpDialog(response);
                    break;
                default:
                    // Unknown tags show the raw response text under the generic alert title.
                    helper.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), response);
                    break;
            }
        } catch (Exception ex) {
            Log.e("Exception", " == " + ex);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Builds a non-cancelable dialog, so only its two buttons close it: cancel just dismisses it,
     * and confirm sends the code through fetchCustomerDetails, whose reply comes back to onResult.
     */
    private void showOtpDialog(String message) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(LayoutIds.dialogOtp);

            TextView dialogText = (TextView) dialog.findViewById(ResourceIds.dialogMessage);
            dialogText.setText(message);

            final EditText otpEditText = dialog.findViewById(ResourceIds.otpInput);

            Button cancelButton = dialog.findViewById(ResourceIds.cancel);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Button submitOtpButton = dialog.findViewById(ResourceIds.confirm);
            submitOtpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The code must be more than one trimmed character. A single "5" leaves the
                    // dialog open with no message, while "52" or longer dismisses it and sends the
                    // request.
                    if (otpEditText.getText().toString().trim().length() > 1) {
                        dialog.dismiss();
                        fetchCustomerDetails(otpEditText.getText().toString().trim());
                    }
                }
            });

            dialog.show();

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Sends session, OTP and format to the OTP-validation URL behind a progress dialog; without a
     * connection, only a network alert appears and nothing is sent.
     */
    private void fetchCustomerDetails(String otp) {
        try {
            if (UserSession.connectivity.isConnected(context)) {
                progressDialog = helper.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_SESSION, helper.getSession());
                params.put(AppConstants.KEY_OTP, otp);
                params.put(AppConstants.KEY_FORMAT, AppConstants.FORMAT_VALUE);
                OtpValidateRequest.getInstance(context).send(responseListener, AppConstants.URL_VALIDATE_OTP, params);
            } else {
                helper.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), getString(StringIds.networkError));
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Requests the customer status with only session and format; no progress dialog is shown, so
     * the screen stays usable while it runs.
     */
    private void loadCustomerStatus() {
        try {
            if (UserSession.connectivity.isConnected(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_SESSION, helper.getSession());
                params.put(AppConstants.KEY_FORMAT, AppConstants.FORMAT_VALUE);
                CustomerStatusRequest.getInstance(context).send(responseListener, AppConstants.URL_CUSTOMER_STATUS, params);
            } else {
                helper.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), getString(StringIds.networkError));
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            Log.e("Exception", " == " + ex);
        }
    }

    /**
     * For each dot, clears the image so it does not cover the background, sets that dot's
     * animation drawable as the background, casts it and starts it. The cast requires each
     * dotAnimationN resource to be an AnimationDrawable; a failed cast jumps to the catch and
     * leaves the remaining dots still.
     */
    private void startLoadingAnimations() {
        try {
            loadingDot1.setImageDrawable(null);
            loadingDot1.setBackgroundResource(DrawableIds.dotAnimation1);
            final AnimationDrawable frameAnimation1 = (AnimationDrawable) loadingDot1.getBackground();
            frameAnimation1.start();

            loadingDot2.setImageDrawable(null);
            loadingDot2.setBackgroundResource(DrawableIds.dotAnimation2);
            AnimationDrawable frameAnimation2 = (AnimationDrawable) loadingDot2.getBackground();
            frameAnimation2.start();

            loadingDot3.setImageDrawable(null);
            loadingDot3.setBackgroundResource(DrawableIds.dotAnimation3);
            AnimationDrawable frameAnimation3 = (AnimationDrawable) loadingDot3.getBackground();
            frameAnimation3.start();

            loadingDot4.setImageDrawable(null);
            loadingDot4.setBackgroundResource(DrawableIds.dotAnimation4);
            AnimationDrawable frameAnimation4 = (AnimationDrawable) loadingDot4.getBackground();
            frameAnimation4.start();

            loadingDot5.setImageDrawable(null);
            loadingDot5.setBackgroundResource(DrawableIds.dotAnimation5);
            AnimationDrawable frameAnimation5 = (AnimationDrawable) loadingDot5.getBackground();
            frameAnimation5.start();

            loadingDot6.setImageDrawable(null);
            loadingDot6.setBackgroundResource(DrawableIds.dotAnimation6);
            AnimationDrawable frameAnimation6 = (AnimationDrawable) loadingDot6.getBackground();
            frameAnimation6.start();

            loadingDot7.setImageDrawable(null);
            loadingDot7.setBackgroundResource(DrawableIds.dotAnimation7);
            AnimationDrawable frameAnimation7 = (AnimationDrawable) loadingDot7.getBackground();
            frameAnimation7.start();

            loadingDot8.setImageDrawable(null);
            loadingDot8.setBackgroundResource(DrawableIds.dotAnimation8);
            AnimationDrawable frameAnimation8 = (AnimationDrawable) loadingDot8.getBackground();
            frameAnimation8.start();

            loadingDot9.setImageDrawable(null);
            loadingDot9.setBackgroundResource(DrawableIds.dotAnimation9);
            AnimationDrawable frameAnimation9 = (AnimationDrawable) loadingDot9.getBackground();
            frameAnimation9.start();

            loadingDot10.setImageDrawable(null);
            loadingDot10.setBackgroundResource(DrawableIds.dotAnimation10);
            AnimationDrawable frameAnimation10 = (AnimationDrawable) loadingDot10.getBackground();
            frameAnimation10.start();

            loadingDot11.setImageDrawable(null);
            loadingDot11.setBackgroundResource(DrawableIds.dotAnimation11);
            AnimationDrawable frameAnimation11 = (AnimationDrawable) loadingDot11.getBackground();
            frameAnimation11.start();

            loadingDot12.setImageDrawable(null);
            loadingDot12.setBackgroundResource(DrawableIds.dotAnimation12);
            AnimationDrawable frameAnimation12 = (AnimationDrawable) loadingDot12.getBackground();
            frameAnimation12.start();

            loadingDot13.setImageDrawable(null);
            loadingDot13.setBackgroundResource(DrawableIds.dotAnimation13);
            AnimationDrawable frameAnimation13 = (AnimationDrawable) loadingDot13.getBackground();
            frameAnimation13.start();
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The window switches to always-visible soft input only when focus is actually granted,
     * reversing the always-hidden mode set in onCreate.
     */
    private void requestFieldFocus(View v) {
        if (v.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Checks the trimmed text. Empty input gives the empty message, 1 to 9 characters give the
     * invalid message (for example, " 98765 " trims to 5), and 10 or more pass and hide the error.
     * Each failure also focuses the field, and an exception counts as invalid.
     */
    private boolean validateMobileNumber() {
        try {
            if (mobileField.getText().toString().trim().isEmpty()) {
                errorText.setText(getString(StringIds.mobileEmpty));
                errorText.setVisibility(View.VISIBLE);
                requestFieldFocus(mobileField);
                return false;
            } else if (mobileField.getText().toString().trim().length() <= 9) {
                errorText.setText(getString(StringIds.mobileInvalid));
                errorText.setVisibility(View.VISIBLE);
                requestFieldFocus(mobileField);
                return false;
            } else {
                errorText.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            Log.e("Exception", " == " + ex);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
        return true;
    }

    /**
     * Sends session, mobile and format to the customer-info URL behind a progress dialog that
     * onResult dismisses; the tag of the reply then picks the next screen there.
     */
    public final void sendMobileRequest(String mobileNumber) {
        try {
            if (UserSession.connectivity.isConnected(context)) {
                progressDialog = helper.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_SESSION, helper.getSession());
                params.put(AppConstants.KEY_MOBILE, mobileNumber);
                params.put(AppConstants.KEY_FORMAT, AppConstants.FORMAT_VALUE);
                CustomerInfoRequest.getInstance(context).send(responseListener, AppConstants.URL_CUSTOMER_INFO, params);
            } else {
                helper.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), getString(StringIds.networkError));
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            Log.e("Exception", " == " + ex);
        }
    }
}
