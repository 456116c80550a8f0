/*
 * Lets the user enter or scan a UPI payee id, checks it with the server, and moves on to
 * UPIQRScanActivity with the payee's name, id and QR text. Typed input is checked live by
 * InputTextWatcher through validatePayeeInput. The verify button sends the id through
 * submitPaymentRequest, and ApiRequest reports back to onResult. A scan goes out to
 * QrCodeActivity, and its text is parsed in onActivityResult. Location permission, location
 * settings and a bound LocationUpdatesService are checked or started before verifying, and the
 * service is bound in onStart and unbound in onStop.
 */
package com.solmera.upiqrcode;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import callback.DialogCallback;

import com.solmera.qrcodescanner.QrCodeActivity;
import com.solmera.service.LocationUpdatesService;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import config.AppConstants;
import dialog.DialogType;
import dialog.ProgressDialog2;
import listener.ResponseListener;
import request.ApiRequest;
import app.ids2.AnimIds;
import app.ids2.DrawableIds;
import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;
import session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UPIPayActivity extends AppCompatActivity implements OnClickListener, ResponseListener {

    // App Components
    private Context context;
    /**
     * Set to this activity in onCreate and handed to ApiRequest, so server replies arrive in
     * onResult.
     */
    private ResponseListener resultListener;
    private UserSession appHelper;
    /**
     * Assigned by submitPaymentRequest when a request starts, and dismissed by dismissProgress
     * once onResult runs.
     */
    private ProgressDialog2 progressDialog;
    /**
     * Both location settings fields are rebuilt on every checkLocationSettings call; nothing else
     * reads them.
     */
    private SettingsClient locationClient;
    private LocationSettingsRequest locationSettingsRequest;
    private final String logTag = "QRCScanner-MainActivity";
    /**
     * Extra name that onActivityResult reads to get the decoded text back from the scanner.
     */
    private final String scanResultExtraKey = "got_qr_scan_relult";
    private final String errorDecodingKey = "error_decoding_image";
    /**
     * Set only by serviceConnection; null until the bind started in onStart connects, and again
     * after a disconnect.
     */
    private LocationUpdatesService locationService = null;
    /**
     * True only between onServiceConnected and an unbind, so onStop unbinds only a connection that
     * exists.
     */
    private boolean isBound = false;

    // UI Components
    private TextView payToLabel, errorText;
    private EditText upiIdInput;

    // Data
    private String payeeVpa, payeeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_upi_pay);

        // Initialize Context
        this.context = this;
        this.resultListener = this;
        this.appHelper = new UserSession(this.context);

        // Setup Toolbar
        Toolbar toolbar = (Toolbar) findViewById(ResourceIds.toolbar);
        toolbar.setTitle(this.context.getResources().getString(StringIds.upi_pay_title));
        toolbar.setNavigationIcon(DrawableIds.ic_back);
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Initialize UI Components
        payToLabel = (TextView)findViewById(ResourceIds.pay_to_text);
        upiIdInput = (EditText)findViewById(ResourceIds.upi_id_input);
        // Requests focus and asks for a visible keyboard; the ALWAYS_HIDDEN mode set later in this
        // method replaces that mode, so the screen opens with the keyboard hidden.
        focusAndShowKeyboard(upiIdInput);
        errorText = (TextView)findViewById(ResourceIds.error_text);
        // The payee block stays hidden until onResult gets a SUCCESS reply and fills the name.
        findViewById(ResourceIds.payee_layout).setVisibility(View.GONE);

        // Set Click Listeners
        findViewById(ResourceIds.verify_button).setOnClickListener(this);
        findViewById(ResourceIds.proceed_button).setOnClickListener(this);

        // INVISIBLE rather than GONE keeps the button's space in the layout, so views placed
        // around it do not move when UPI is off for this session.
        if (this.appHelper.isUpiEnabled()) {
            findViewById(ResourceIds.verify_button).setVisibility(View.VISIBLE);
        } else {
            findViewById(ResourceIds.verify_button).setVisibility(View.INVISIBLE);
        }


        findViewById(ResourceIds.scan_button).setOnClickListener(this);

        // Add Text Watcher
        upiIdInput.addTextChangedListener(new InputTextWatcher(upiIdInput));

        // Keep the soft keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Check permissions
        if (!hasLocationPermission()) {
            // Without location permission a rationale dialog is built; its positive button asks
            // for the permission, or checks location settings if the permission was granted in the
            // meantime. With the permission but location off, the settings check runs at once.
            ProgressDialog2.create(this)
                    .setType(DialogType.STANDARD)
                    .setTitle(getString(StringIds.location_permission_title))
                    .setMessage(getString(StringIds.location_permission_message))
                    .setIcon(DrawableIds.ic_location)
                    .setPositiveButton(getResources().getString(StringIds.positive_button))
                    .setNegativeButton(getResources().getString(StringIds.negative_button))
                    .setCancelable(false)
                    .setCallback(new DialogCallback() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            super.onNegativeClick(dialog);
                        }

                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            super.onPositiveClick(dialog);
                            if (!hasLocationPermission()) {
                                requestLocationPermission();
                            } else if (!UserSession.isLocationEnabled(context)) {
                                checkLocationSettings();
                            }
                        }
                    });
        } else if (!UserSession.isLocationEnabled(this.context)) {
            checkLocationSettings();
        }
    }

    /**
     * Reports whether CAMERA is currently granted; onClick checks it before it starts the scanner.
     */
    private boolean hasCameraPermission() {
        int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasLocationPermission() {
        int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request code 34 routes the answer to the location branch of onRequestPermissionsResult,
     * which starts location updates if the user grants it.
     */
    private void requestLocationPermission() {
        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (shouldProvideRationale) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 34);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 34);
        }
    }

    /**
     * Request code 2 routes the answer to the camera branch of onRequestPermissionsResult, which
     * only reacts to a denial.
     */
    private void requestCameraPermission() {
        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
        if (shouldProvideRationale) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
        }
    }

    /**
     * Asks Play services whether the device's current location settings can serve a high accuracy
     * request. If they cannot but the user can fix them, a system dialog is shown, and its answer
     * returns to onActivityResult under request code 100.
     */
    private void checkLocationSettings() {
        locationClient = LocationServices.getSettingsClient(this.context);

        LocationRequest locationRequest = new LocationRequest();
        // Intervals are in milliseconds: 10 * 1000 = 10000 ms normal, 5 * 1000 = 5000 ms fastest.
        // The request is only used to describe the needed settings here, not to receive locations.
        locationRequest.setInterval(10 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        locationSettingsRequest = builder.build();

        try {
            locationClient.checkLocationSettings(locationSettingsRequest)
                    .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                        @Override
                        public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        }
                    })
                    .addOnFailureListener(this, new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // The cast treats every failure as an ApiException. Only
                            // RESOLUTION_REQUIRED leads to action; any other status code falls
                            // through the switch and nothing happens.
                            int statusCode = ((ApiException) e).getStatusCode();
                            switch (statusCode) {
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    try {
                                        ResolvableApiException rae = (ResolvableApiException) e;
                                        // Shows the system prompt to turn location on; the outcome
                                        // arrives in onActivityResult with code 100, where
                                        // RESULT_OK starts location updates.
                                        rae.startResolutionForResult(UPIPayActivity.this, 100);
                                    } catch (IntentSender.SendIntentException sie) {
                                    }
                                    break;
                            }
                        }
                    });
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /** Sends the entered UPI id to the server */
    public void submitPaymentRequest(String inputData) {
        try {
            if (UserSession.NetworkUtils.isConnected(this.context)) {
                progressDialog = appHelper.showDialog(this.context, DialogType.PROGRESS, 0, false);

                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_USER_ID, appHelper.getUserId());
                params.put(AppConstants.KEY_SESSION_TOKEN, appHelper.getSessionToken());
                params.put(AppConstants.KEY_PAYEE_VPA, inputData);
                params.put(AppConstants.KEY_DEVICE_ID, appHelper.getDeviceId());
                // The request type value marks this call as a UPI check; onResult acts on the
                // reply only when its result tag is "UPI".
                params.put(AppConstants.KEY_REQUEST_TYPE, AppConstants.REQUEST_TYPE_UPI);

                ApiRequest.getInstance(this.context).send(
                        resultListener, AppConstants.API_VERIFY_UPI, params
                );
            } else {
                appHelper.showMessage(this.context, DialogType.ALERT,
                        this.getString(StringIds.alert_title), this.getString(StringIds.no_internet));
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 101 is the QrCodeActivity scan started from onClick; code 100 is the location
        // settings prompt started in checkLocationSettings.
        switch (requestCode) {
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        if (data != null) {
                            String result = data.getStringExtra(scanResultExtraKey);
                            try {
                                if (result != null) {
                                    if (result.contains("upi://pay?")) {
                                        String[] temp = result.replace("upi://pay?", "").split("&");
                                        payeeVpa = "";
                                        payeeName = "";
                                        for (String a : temp) {
                                            // contains, not startsWith, matches a segment holding
                                            // "pa=" anywhere, and a later matching segment
                                            // overwrites an earlier one.
                                            if (a.contains("pa=")) {
                                                payeeVpa = a.replaceFirst("pa=", "");
                                            }
                                            if (a.contains("pn=")) {
                                                // Only the first %20 is turned into a space, so
                                                // "A%20B%20C" becomes "A B%20C"; no other escape
                                                // codes are decoded.
                                                payeeName = a.replaceFirst("pn=", "").replaceFirst("%20", " ");
                                            }
                                        }
                                        // Both fields are cleared before the loop, so one that no
                                        // segment sets stays empty.
                                        if (payeeVpa.length() > 0) {
                                            upiIdInput.setText(payeeVpa);
                                            upiIdInput.setSelection(upiIdInput.length());
                                        }
                                        if (payeeName.length() > 0) {
                                            payToLabel.setText("Pay to " + payeeName);
                                        }
                                        // Opens the next screen only when both the id and the name
                                        // came from the QR. With just an id, the field is filled
                                        // and the user stays here to verify or proceed.
                                        if (payeeVpa.length() > 0 && payeeName.length() > 0 && result.length() > 0) {
                                            Intent intent = new Intent(context, UPIQRScanActivity.class);
                                            intent.putExtra(AppConstants.KEY_PAYEE_NAME, payeeName);
                                            intent.putExtra(AppConstants.KEY_PAYEE_VPA, payeeVpa);
                                            intent.putExtra(AppConstants.KEY_QR_DATA, result);
                                            ((Activity)context).startActivity(intent);
                                            ((Activity)context).overridePendingTransition(AnimIds.enter, AnimIds.exit);
                                        }
                                    }
                                } else {
                                    Toast.makeText(context, context.getResources().getString(StringIds.scan_error), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, context.getResources().getString(StringIds.scan_error), Toast.LENGTH_LONG).show();
                            }
                        }

                    } catch (Exception e) {
                        Log.e("Exception", " == " + e);
                    }

                }
                break;
            case 100:
                try {
                    switch (resultCode) {
                        case Activity.RESULT_OK:
                            // Runs only when the user accepts the location prompt; a refusal
                            // leaves updates off, and a later verify tap checks settings again.
                            locationService.startLocationUpdates();
                            break;
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The three buttons are told apart by view id; each branch has its own catch, so a
            // failure in one is logged without reaching the outer handler.
            if (v.getId() == ResourceIds.verify_button) {
                try {
                    // The order matters: permission is checked first, then valid input with
                    // location on, then location alone. Example: empty input with location off
                    // gives false from validatePayeeInput, so the first else-if is skipped and the
                    // last one opens the settings check, while the empty-id error is also shown.
                    if (!hasLocationPermission()) {
                        ProgressDialog2.create(this)
                                .setType(DialogType.STANDARD)
                                .setTitle(getString(StringIds.location_permission_title))
                                .setMessage(getString(StringIds.location_permission_message))
                                .setIcon(DrawableIds.ic_location)
                                .setPositiveButton(getResources().getString(StringIds.positive_button))
                                .setNegativeButton(getResources().getString(StringIds.negative_button))
                                .setCancelable(false)
                                .setCallback(new DialogCallback() {
                                    @Override
                                    public void onNegativeClick(Dialog dialog) {
                                        super.onNegativeClick(dialog);
                                    }

                                    @Override
                                    public void onPositiveClick(Dialog dialog) {
                                        super.onPositiveClick(dialog);
                                        if (!hasLocationPermission()) {
                                            requestLocationPermission();
                                        } else if (!UserSession.isLocationEnabled(context)) {
                                            checkLocationSettings();
                                        }
                                    }
                                });
                    } else if (validatePayeeInput() && UserSession.isLocationEnabled(context)) {
                        // Location updates start before the request is sent; both calls rely on
                        // the service bound in onStart having connected.
                        locationService.startLocationUpdates();
                        submitPaymentRequest(upiIdInput.getText().toString().trim());
                    } else if (!UserSession.isLocationEnabled(context)) {
                        checkLocationSettings();
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().log(logTag);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (v.getId() == ResourceIds.scan_button) {
                try {
                    if (!hasCameraPermission()) {
                        ProgressDialog2.create(this)
                                .setType(DialogType.STANDARD)
                                .setTitle(getString(StringIds.camera_permission_title))
                                .setMessage(getString(StringIds.camera_permission_message))
                                .setIcon(DrawableIds.ic_camera)
                                .setPositiveButton(getResources().getString(StringIds.positive_button))
                                .setNegativeButton(getResources().getString(StringIds.negative_button))
                                .setCancelable(false)
                                .setCallback(new DialogCallback() {
                                    @Override
                                    public void onNegativeClick(Dialog dialog) {
                                        super.onNegativeClick(dialog);
                                    }

                                    @Override
                                    public void onPositiveClick(Dialog dialog) {
                                        super.onPositiveClick(dialog);
                                        if (!hasCameraPermission()) {
                                            requestCameraPermission();
                                        }
                                    }
                                });

                    } else if (hasCameraPermission()) {
                        Intent intent = new Intent(this, QrCodeActivity.class);
                        startActivityForResult(intent, 101);
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().log(logTag);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (v.getId() == ResourceIds.proceed_button) {
                try {
                    // Skips the server check and the payee name: the typed id is passed both as
                    // the VPA and as the QR data, and the name is sent as an empty string.
                    if (validatePayeeInput()) {
                        Intent intent = new Intent(context, UPIQRScanActivity.class);
                        intent.putExtra(AppConstants.KEY_PAYEE_NAME, "");
                        intent.putExtra(AppConstants.KEY_PAYEE_VPA, upiIdInput.getText().toString().trim());
                        intent.putExtra(AppConstants.KEY_QR_DATA, upiIdInput.getText().toString().trim());
                        ((Activity)context).startActivity(intent);
                        ((Activity)context).overridePendingTransition(AnimIds.enter, AnimIds.exit);
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (AppConstants.DEBUG) {
            Log.e(logTag, "onRequestPermissionResult");
        }

        // An empty grantResults array means the permission dialog was dismissed with no answer, so
        // only a debug log is written. Code 34 is location: a grant starts updates right away.
        if (requestCode == 34) {
            if (grantResults.length <= 0) {
                if (AppConstants.DEBUG) {
                    Log.e(logTag, "User interaction was cancelled.");
                }
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationService.startLocationUpdates();
            } else {
                // A denial shows a snackbar that stays until dismissed; its action opens the
                // system app details screen for the package "com.solmera", where the permission
                // can be granted by hand.
                Snackbar.make(findViewById(ResourceIds.root_layout), StringIds.permission_denied,
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(StringIds.settings, new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", "com.solmera", null);
                                intent.setData(uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }).show();
            }
        }
        // Code 1 gets the same handling as the camera code below: nothing on a grant, a settings
        // snackbar on a denial.
        if (requestCode == 1) {
            if (grantResults.length <= 0) {
                if (AppConstants.DEBUG) {
                    Log.e(logTag, "User interaction was cancelled.");
                }
            } else if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(findViewById(ResourceIds.root_layout), StringIds.permission_denied,
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(StringIds.settings, new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", "com.solmera", null);
                                intent.setData(uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }).show();
            }
        }
        // Camera code 2: a grant does nothing here, so the user taps scan again to open the
        // scanner.
        if (requestCode == 2) {
            if (grantResults.length <= 0) {
                if (AppConstants.DEBUG) {
                    Log.e(logTag, "User interaction was cancelled.");
                }
            } else if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(findViewById(ResourceIds.root_layout), StringIds.permission_denied,
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(StringIds.settings, new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", "com.solmera", null);
                                intent.setData(uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }).show();
            }
        }
    }

    /**
     * Fills locationService when the bind made in onStart connects and clears it on disconnect.
     * The cast relies on LocationUpdatesService returning its LocalBinder from onBind.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            LocationUpdatesService.LocalBinder binder = (LocationUpdatesService.LocalBinder) service;
            locationService = binder.getService();
            isBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            locationService = null;
            isBound = false;
        }
    };

    @Override
    public void onResult(String result, String responseBody) {
        try {
            dismissProgress();
            if (result.equals("UPI")) {
                if (!responseBody.equals("null") && !responseBody.equals("") && !responseBody.equals("[]")) {
                    JSONObject json = new JSONObject(responseBody);
                    String status = json.has("status") ? json.getString("status") : "";
                    String remark = json.has("remark") ? json.getString("remark") : "";
                    String acname = json.has("acname") ? json.getString("acname") : "";

                    // On SUCCESS the id is taken again from the input field rather than from the
                    // request, so text edited while waiting would be used. If acname is empty, the
                    // label reads "Pay to " and the layout shows, but no navigation happens.
                    if (status.equals("SUCCESS")) {
                        payeeVpa = upiIdInput.getText().toString().trim();
                        payeeName = acname;
                        payToLabel.setText("Pay to " + payeeName);
                        findViewById(ResourceIds.payee_layout).setVisibility(View.VISIBLE);

                        // Navigate to UPI QR Scan Activity
                        if (!payeeVpa.isEmpty() && !payeeName.isEmpty()) {
                            Intent intent = new Intent(context, UPIQRScanActivity.class);
                            intent.putExtra(AppConstants.KEY_PAYEE_NAME, payeeName);
                            intent.putExtra(AppConstants.KEY_PAYEE_VPA, payeeVpa);
                            // When the id was typed and verified, the id itself stands in as the
                            // QR data for the next screen.
                            intent.putExtra(AppConstants.KEY_QR_DATA, payeeVpa);
                            ((Activity)context).startActivity(intent);
                            ((Activity)context).overridePendingTransition(AnimIds.enter, AnimIds.exit);
                        }
                    } else {
                        Toast.makeText(context, remark, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (result.equals("FAILED")) {
                appHelper.showMessage(context, DialogType.ALERT,
                        getString(StringIds.alert_title), responseBody);
            } else if (result.equals("ERROR")) {
                appHelper.showMessage(context, DialogType.ALERT,
                        getString(StringIds.alert_title), responseBody);
            } else {
                appHelper.showMessage(context, DialogType.ALERT,
                        getString(StringIds.alert_title), responseBody);
            }

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Checks the id field after each change. When the field is empty or all spaces it only hides
     * the error, so clearing the field does not show the empty-id message or move focus.
     */
    private class InputTextWatcher implements TextWatcher {
        private View view;

        private InputTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (this.view.getId() == ResourceIds.upi_id_input) {
                try {
                    if (!upiIdInput.getText().toString().trim().isEmpty()) {
                        validatePayeeInput();
                    } else {
                        errorText.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().log(logTag);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }

        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Returns false and shows the empty-id error, with focus and keyboard, when the trimmed input
     * is empty; otherwise it hides the error and returns true. An exception is logged and the
     * method returns true.
     */
    private boolean validatePayeeInput() {
        try {
            if (upiIdInput.getText().toString().trim().isEmpty()) {
                errorText.setText(getString(StringIds.empty_upi_id_error));
                errorText.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(upiIdInput);
                return false;
            } else {
                errorText.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return true;
    }

    /**
     * Null when no request was sent from this screen, which is why the check is needed before
     * dismissing.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void focusAndShowKeyboard(View view) {
        // The keyboard mode changes only if the view actually takes focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Unbinding here matches the bind in onStart, so the service connection does not outlive
        // the visible activity.
        if (isBound) {
            unbindService(serviceConnection);
            isBound = false;
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Bind to location service
        Intent intent = new Intent(this, LocationUpdatesService.class);
        // BIND_AUTO_CREATE starts the service if it is not running. The connection arrives later,
        // through serviceConnection, so locationService stays null until then.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
}
