/*
 * Lets the user find another user to pay, either by typing a ten-character username or by scanning
 * a QR code. Both paths end in requestUserLookup, whose reply arrives in onResult. A "200" reply
 * opens QRScannerNormalActivity with the reply message as its data. The scan path checks the
 * camera permission, then starts BarcodeScanningActivity with request code 101 and reads its JSON
 * result in onActivityResult. The typed path runs on every keystroke through UsernameTextWatcher,
 * which validates the input and sends the lookup once the text is exactly ten characters long.
 */
package com.solmera.activity;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.solmera.qrcodescanner.BarcodeScanningActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import dialog.ProgressDialog2;
import dialog.DialogType;

import app.ids2.DrawableIds;
import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;

import config.AppConstants;
import listener.ResponseListener;
import session.UserSession;
import callback.DialogCallback;
import requests.UserLookupRequest;

import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AppCompatActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import androidx.core.content.ContextCompat;

public class ScanPayNormalActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public final String TAG = ScanPayNormalActivity.class.getSimpleName();
    /**
     * Extra key under which the scanner activity returns its decoded text. It has to match the key
     * that activity writes.
     */
    public final String qrResultKey = "GOT_QR_SCAN_RELULT";
    /**
     * Extra key read only when the scanner returns without RESULT_OK, to tell a decoding failure
     * apart from a result that carries no error.
     */
    public final String errorDecodingKey = "error_decoding_image";
    public Context context;

    public UserSession appHelper;

    public EditText codeInput;
    public TextView errorView;
    public ProgressDialog2 progressDialog;
    /**
     * Points at this activity, so lookup replies come back to onResult.
     */
    public ResponseListener callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_scan_pay_normal);
        context = ScanPayNormalActivity.this;
        callback = this;
        appHelper = new UserSession(context);
        Toolbar toolbar = findViewById(ResourceIds.toolbar);
        toolbar.setTitle(getString(StringIds.title_scan_pay));
        toolbar.setNavigationIcon(DrawableIds.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        codeInput = (EditText) findViewById(ResourceIds.input_username);
        // Focusing switches the keyboard to always visible, but the ALWAYS_HIDDEN mode set at the
        // end of onCreate comes later and replaces it.
        focusInput(codeInput);
        errorView = (TextView) findViewById(ResourceIds.error_username);

        findViewById(ResourceIds.scan_button).setOnClickListener(this);
        findViewById(ResourceIds.my_qr_button).setOnClickListener(this);

        // The watcher acts only when the trimmed text is non-empty, so clearing the field just
        // hides the error.
        codeInput.addTextChangedListener(new UsernameTextWatcher(codeInput));

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                if (data == null)
                    return;
                String result = data.getStringExtra(qrResultKey);

                if (result != null) {
                    try {
                        // Defaults to "0", which is one character long. A JSON object without a
                        // "username" key therefore fails the length check and shows the raw
                        // scanned text.
                        String data2 = "0";
                        JSONObject jsonObject1 = new JSONObject(result);

                        if (jsonObject1.has("username"))
                            data2 = jsonObject1.getString("username");

                        // Only a ten-character username is looked up; an eight-character one, for
                        // example, toasts the whole scanned string instead. Text that is not a
                        // JSON object throws and shows the invalid-code toast.
                        if (data2.length() == 10) {
                            requestUserLookup(data2);
                        } else {
                            Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, context.getResources().getString(StringIds.invalid_code), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(StringIds.invalid_code), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Any non-OK result lands here. An alert appears only when the error extra is present,
            // so a result without it closes quietly.
            if (data == null)
                return;
            String error = data.getStringExtra(errorDecodingKey);
            if (error != null) {
                appHelper.showMessageDialog(context, DialogType.FAILED, getString(StringIds.alert_title), getString(StringIds.error_decoding));
            }

        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        try {
            if (view.getId() == ResourceIds.scan_button) {
                try {
                    // When the permission is missing, a prompt is built with allow and deny
                    // buttons, and only allow asks the system for the camera. The scanner opens in
                    // this same tap only if the permission is already granted.
                    if (!hasCameraPermission()) {

                        ProgressDialog2.builder(this).setType(DialogType.STANDARD).setTitle(getString(StringIds.camera_permission_title)).setMessage(getString(StringIds.camera_permission_message)).setIcon(DrawableIds.ic_camera).setPositiveText(getResources().getString(StringIds.allow)).setNegativeText(getResources().getString(StringIds.deny)).setCancelable(false).setListener(new DialogCallback() {
                            @Override
                            public void onNegativeClick(Dialog customDialog) {
                                super.onNegativeClick(customDialog);
                            }

                            @Override
                            public void onPositiveClick(Dialog customDialog) {
                                super.onPositiveClick(customDialog);
                                if (!hasCameraPermission())
                                    requestCameraPermission();
                            }
                        });

                    }
                    if (hasCameraPermission()) {
                        Intent toBarcodeScanningActivity = new Intent(context, BarcodeScanningActivity.class);
                        // Request code 101 is the value onActivityResult checks before reading the
                        // scanned text.
                        startActivityForResult(toBarcodeScanningActivity, 101);
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (view.getId() == ResourceIds.my_qr_button) {
                try {
                    Intent intent = new Intent(context, QRCodeNormalActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }


    }

    /**
     * 0 is PackageManager.PERMISSION_GRANTED, so this returns true only when the camera permission
     * is granted.
     */
    public final boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == 0;
    }

    /**
     * Asks the system for the camera with request code 1, which identifies this request in the
     * permission-result callback.
     */
    public final void requestCameraPermission() {
        boolean r = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
        if (r) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    /**
     * For empty or short input, it shows an error, refocuses the field and returns false;
     * otherwise it hides the error. For example, "12345" (five characters) gets the invalid-number
     * message, while ten or more characters pass. An exception inside still ends in true.
     */
    private boolean validateInput() {
        try {

            if (codeInput.getText().toString().trim().length() < 1) {
                errorView.setText(getString(StringIds.error_empty_number));
                errorView.setVisibility(View.VISIBLE);
                focusInput(codeInput);
                return false;
            } else if (codeInput.getText().toString().trim().length() <= 9) {
                errorView.setText(getString(StringIds.error_invalid_number));
                errorView.setVisibility(View.VISIBLE);
                focusInput(codeInput);
                return false;
            } else
                errorView.setVisibility(View.GONE);

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return true;
    }


    /**
     * The window switches to keeping the keyboard visible only when the view actually takes focus.
     */
    private void focusInput(final View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Sends the lookup for the given username together with the session key. Without a network
     * connection it shows an alert and sends nothing. The progress dialog is kept in the shared
     * field for onResult to dismiss.
     */
    public final void requestUserLookup(String user) {

        try {
            if (UserSession.Companion.isNetworkAvailable(context)) {

                progressDialog = appHelper.createDialog(context, DialogType.PROGRESS, 0, false);


                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.PARAM_SESSION_KEY, appHelper.getSessionKey());
                params.put(AppConstants.PARAM_USERNAME, user);
                params.put(AppConstants.PARAM_APP_TYPE, AppConstants.APP_TYPE);

                UserLookupRequest.getInstance(context).sendRequest(callback, AppConstants.URL_USER_LOOKUP, params);

            } else {


                appHelper.showMessageDialog(context, DialogType.ALERT, getString(StringIds.alert_title), getString(StringIds.network_error));
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * On "200", the message is passed on unchanged as EXTRA_DATA, with EXTRA_FLAG set to the
     * string "false". Every other result, "201" included, shows the message in an alert.
     */
    @Override
    public void onResult(String result, String message) {
        try {
            if (progressDialog != null)
                progressDialog.dismiss();
            if (result.equals("200")) {
                Intent qrCode = new Intent(context, QRScannerNormalActivity.class);
                qrCode.putExtra(AppConstants.EXTRA_DATA, message);
                qrCode.putExtra(AppConstants.EXTRA_FLAG, "false");
                ((Activity) context).startActivity(qrCode);
            } else if (result.equals("201")) {
                appHelper.showMessageDialog(context, DialogType.ALERT, getString(StringIds.alert_title), message);
            } else {
                appHelper.showMessageDialog(context, DialogType.ALERT, getString(StringIds.alert_title), message);
            }

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Watches the username field. Only onTextChanged does any work, and the id check limits it to
     * input_username.
     */
    public class UsernameTextWatcher implements TextWatcher {
        public View view;

        public UsernameTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (view.getId() == ResourceIds.input_username) {
                try {
                    // Runs on each keystroke. validateInput updates the error line first. Exactly
                    // ten characters then trigger the lookup, unless they equal the user's own
                    // mobile number, which gets the invalid-code toast instead. Nine or eleven
                    // characters just refocus the field. Because this runs per change, editing a
                    // value back to ten characters sends a new lookup each time.
                    if (!codeInput.getText().toString().trim().isEmpty()) {
                        validateInput();
                        if (codeInput.getText().toString().trim().length() == 10) {
                            if (!codeInput.getText().toString().trim().equals(appHelper.getMobileNumber()))
                                requestUserLookup(codeInput.getText().toString().trim());
                            else
                                Toast.makeText(context, context.getResources().getString(StringIds.invalid_code), Toast.LENGTH_LONG).show();
                        } else
                            focusInput(codeInput);
                    } else
                        errorView.setVisibility(View.GONE);

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

}
