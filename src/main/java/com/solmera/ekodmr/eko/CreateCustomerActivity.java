/*
 * Collects a new customer's details on a form and submits them to the create-customer endpoint.
 * The mobile field is prefilled from the session. Tapping submit runs the field validators in a
 * fixed order; the first one that fails shows its error text, focuses its field and stops the
 * chain. When all pass, submitCustomer opens a progress dialog and sends the trimmed values with
 * the session token and source. onResult dismisses that dialog and, on code "00", opens
 * OTCActivity with the entered email and finishes this screen; any other code shows the server's
 * message in an alert.
 */
package com.solmera.ekodmr.eko;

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

import androidx.appcompat.app.AppCompatActivity;
import config.AppConstants;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import dialog.DialogType;
import dialog.ProgressDialog2;
import listener.ResponseListener;
import requests.CreateCustomerRequest;
import app.ids2.AnimIds;
import app.ids2.DrawableIds;
import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;
import session.UserSession;

public class CreateCustomerActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public static final String TAG = "CreateCustomerActivity";
    public Context context;
    public UserSession helper;
    public ResponseListener responseListener;
    /**
     * Each input field is paired with a TextView that shows its validation error.
     */
    public EditText mobileField, emailField, firstNameField, lastNameField, addressField, dateOfBirthField,
            pincodeField, stateField;
    public TextView mobileError, emailError, firstNameError, lastNameError,
            addressError, dateOfBirthError, pincodeError, stateError;
    public ProgressDialog2 progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on open; requestFocusWithKeyboard switches to ALWAYS_VISIBLE
        // once a validator moves focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(LayoutIds.activity_create_customer);
        context = this;
        responseListener = this;
        helper = new UserSession(getApplicationContext());
        Toolbar tool_bar = (Toolbar) findViewById(ResourceIds.toolbar);
        tool_bar.setTitle(getResources().getString(StringIds.create_customer_title));
        tool_bar.setNavigationIcon(DrawableIds.ic_back);
        tool_bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCustomerActivity.this.finish();
            }
        });
        /*Prefill the mobile number from the session*/
        mobileField = findViewById(ResourceIds.input_mobile);
        // The user may still edit this value, and validateMobile checks the edited text.
        mobileField.setText(helper.getMobile());
        mobileError = findViewById(ResourceIds.error_mobile);


        emailField = findViewById(ResourceIds.input_email);
        emailError = findViewById(ResourceIds.error_email);

        firstNameField = findViewById(ResourceIds.input_first_name);
        firstNameError = findViewById(ResourceIds.error_first_name);

        lastNameField = findViewById(ResourceIds.input_last_name);
        lastNameError = findViewById(ResourceIds.error_last_name);

        addressField = findViewById(ResourceIds.input_address);
        addressError = findViewById(ResourceIds.error_address);

        dateOfBirthField = findViewById(ResourceIds.input_dob);
        dateOfBirthError = findViewById(ResourceIds.error_dob);

        pincodeField = findViewById(ResourceIds.input_pincode);
        pincodeError = findViewById(ResourceIds.error_pincode);

        stateField = findViewById(ResourceIds.input_state);
        stateError = findViewById(ResourceIds.error_state);


        // The activity itself handles the click, and onClick filters by view id.
        findViewById(ResourceIds.btn_submit).setOnClickListener(this);
    }

    /**
     * Shows the keyboard only when the view actually took focus. Nothing here resets the mode, so
     * it stays ALWAYS_VISIBLE for the rest of the screen's life.
     */
    private void requestFocusWithKeyboard(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    //Validations for all create customer fields
    private boolean validateFirstName() {
        try {
            // Every validator follows this pattern: a value that is empty after trim shows the
            // error and returns false; otherwise the error is hidden and true is returned.
            // Whitespace-only input such as "  " counts as empty.
            if (firstNameField.getText().toString().trim().isEmpty()) {
                firstNameError.setText(getString(StringIds.err_first_name));
                firstNameError.setVisibility(View.VISIBLE);
                requestFocusWithKeyboard(firstNameField);
                return false;
            }
            firstNameError.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Reached only after an exception; returning false blocks submission instead of sending an
        // unchecked value.
        return false;
    }

    private boolean validateLastName() {
        try {
            if (lastNameField.getText().toString().trim().isEmpty()) {
                lastNameError.setText(getString(StringIds.err_last_name));
                lastNameError.setVisibility(View.VISIBLE);
                requestFocusWithKeyboard(lastNameField);
                return false;
            }
            lastNameError.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    private boolean validateDateOfBirth() {
        try {
            if (dateOfBirthField.getText().toString().trim().isEmpty()) {
                dateOfBirthError.setText(getString(StringIds.err_dob));
                dateOfBirthError.setVisibility(View.VISIBLE);
                requestFocusWithKeyboard(dateOfBirthField);
                return false;
            }
            dateOfBirthError.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    private boolean validateAddress() {
        try {
            if (addressField.getText().toString().trim().isEmpty()) {
                addressError.setText(getString(StringIds.err_address));
                addressError.setVisibility(View.VISIBLE);
                requestFocusWithKeyboard(addressField);
                return false;
            }
            addressError.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    public final boolean validateState() {
        try {
            if (stateField.getText().toString().trim().isEmpty()) {
                stateError.setText(getString(StringIds.err_state));
                stateError.setVisibility(View.VISIBLE);
                requestFocusWithKeyboard(stateField);
                return false;
            }
            stateError.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    public final boolean validateEmail() {
        try {
            // Only emptiness is checked here; the address format is not.
            if (emailField.getText().toString().trim().isEmpty()) {
                emailError.setText(getString(StringIds.err_email));
                emailError.setVisibility(View.VISIBLE);
                requestFocusWithKeyboard(emailField);
                return false;
            }
            emailError.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    public final boolean validateMobile() {
        try {
            if (mobileField.getText().toString().trim().isEmpty()) {
                mobileError.setText(getString(StringIds.err_mobile));
                mobileError.setVisibility(View.VISIBLE);
                requestFocusWithKeyboard(mobileField);
                return false;
            } else {
                // Rejects nine or fewer characters after trim: "987654321" (9) fails, "9876543210"
                // (10) passes. Only the length is tested here.
                if (mobileField.getText().toString().trim().length() <= 9) {
                    mobileError.setText(getString(StringIds.err_mobile_length));
                    mobileError.setVisibility(View.VISIBLE);
                    requestFocusWithKeyboard(mobileField);
                    return false;
                }
            }
            mobileError.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    public final boolean validatePincode() {
        try {
            if (pincodeField.getText().toString().trim().isEmpty()) {
                pincodeError.setText(getString(StringIds.err_pincode));
                pincodeError.setVisibility(View.VISIBLE);
                requestFocusWithKeyboard(pincodeField);
                return false;
            }
            pincodeError.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    // Function to submit all Customer fields

    public final void submitCustomer(String mobile, String email, String first_name, String last_name, String address, String dob, String pincode, String state) {
        try {
            if (UserSession.NetworkUtils.isConnected(context)) {
                // Opened before the request so that onResult can dismiss it. When offline, no
                // dialog is created and only the alert shows.
                progressDialog = helper.createDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                // Besides the eight form values, the request carries the session token and a fixed
                // source value.
                params.put(AppConstants.KEY_SESSION_TOKEN, helper.getSessionToken());
                params.put(AppConstants.KEY_MOBILE, mobile);
                params.put(AppConstants.KEY_EMAIL, email);
                params.put(AppConstants.KEY_FIRST_NAME, first_name);
                params.put(AppConstants.KEY_LAST_NAME, last_name);
                params.put(AppConstants.KEY_ADDRESS, address);
                params.put(AppConstants.KEY_DOB, dob);
                params.put(AppConstants.KEY_PINCODE, pincode);
                params.put(AppConstants.KEY_STATE, state);
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_VALUE);
                // The server reply arrives in onResult through responseListener, which onCreate
                // sets to this activity.
                CreateCustomerRequest.getInstance(context).send(responseListener, AppConstants.URL_CREATE_CUSTOMER, params);
            } else {
                helper.showMessage(context, DialogType.ALERT, getString(StringIds.alert_title), getString(StringIds.network_error));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    //Response Handling
    @Override
    public void onResult(String errorCode, String message) {
        try {
            // Guards against a dialog that was never created.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Only the exact code "00" counts as success; codes such as "0" or "01" fall through
            // to the alert branch with the server's message.
            if (errorCode.equals("00")) {
                Intent intent = new Intent(CreateCustomerActivity.this, OTCActivity.class);
                // Reads the email from the field again instead of from the submitted params; the
                // two match unless the field changed while the request was pending.
                intent.putExtra(AppConstants.EXTRA_EMAIL, emailField.getText().toString().trim());
                startActivity(intent);
                // finish removes this form from the back stack, so going back from OTCActivity
                // skips it. The transition override follows so the custom animation applies.
                finish();
                overridePendingTransition(AnimIds.enter, AnimIds.exit);
            }
            else {
                // Shows the server's message as is; the form stays filled so the user can correct
                // it and resubmit.
                helper.showMessage(context, DialogType.ALERT, getString(StringIds.alert_title),message);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Checks the id because the activity is the listener; only btn_submit is registered in
            // onCreate.
            if (v.getId() == ResourceIds.btn_submit) {
                try {
                    // && short-circuits, so validation stops at the first failing field and only
                    // that field's error is updated. Errors on later fields keep whatever
                    // visibility they had from a previous tap.
                    if (validateMobile() && validateEmail() && validateFirstName() && validateLastName()
                            && validateAddress() && validateDateOfBirth() && validatePincode() && validateState()) {
                        // Values are trimmed again here because the validators trim only for their
                        // checks and do not write back to the fields.
                        submitCustomer(mobileField.getText().toString().trim(), emailField.getText().toString().trim()
                                , firstNameField.getText().toString().trim(), lastNameField.getText().toString().trim()
                                , addressField.getText().toString().trim(), dateOfBirthField.getText().toString().trim()
                                , pincodeField.getText().toString().trim(), stateField.getText().toString().trim());
                    }

                } catch (Exception e) {
                    // This inner catch handles validation or submit failures; the outer one covers
                    // the id lookup.
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
