/*
 * Shows the server's settlement list and lets the user submit a new settlement, entered as a name
 * and a description in a dialog. Every request passes this activity as its listener. Responses
 * come back through onResult, where a tag picks what to show, and request errors come back through
 * onUpdate. Submitting needs the fine location permission and location turned on; otherwise the
 * activity asks for the permission or runs a location settings check. The result of the settings
 * check returns through onActivityResult with code 100. LocationUpdatesService is bound in onStart
 * and unbound in onStop, so locationService is only set between the connection callback and
 * onStop.
 */
package com.solmera.ipaysettlement.act;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ids2.ColorIds;
import app.ids2.DrawableIds;
import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;

import adapter.SettlementAdapter;
import data.AppData;
import api.ApiClient;
import api.ApiManager;
import com.solmera.service.LocationUpdatesService;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.snackbar.Snackbar;
import listener.ErrorListener;
import listener.RecyclerTouchListener;
import listener.ResponseListener;
import config.AppConstants;
import dialog.DialogType;
import dialog.ProgressDialog2;
import callback.DialogCallback;
import session.UserSession;

import java.util.HashMap;
import java.util.Map;
import androidx.appcompat.app.AppCompatActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;

/**
 * Activity that lists the settlements and lets the user submit a new settlement.
 * Submitting requires the location permission and enabled location settings.
 **/

public class SettlementActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, ErrorListener {
    /**
     * Used as the Crashlytics log message in each catch block and as the Log tag for debug output.
     */
    public static final String TAG = "SettlementActivity";
    /**
     * Set to this activity in onCreate. Dialogs, the settings client and the UserSession location
     * checks all receive it.
     */
    public Context context;
    /**
     * Set to this activity in onCreate and passed to ApiClient and ApiManager, so their responses
     * arrive in onResult and their errors in onUpdate.
     */
    public ResponseListener callback;
    /**
     * Built on the application context in onCreate. It supplies the token, stored location,
     * settlement status and settings, and shows the progress and alert dialogs.
     */
    public UserSession helper;
    public CoordinatorLayout coordinatorLayout;
    public LinearLayout container;
    public SettlementAdapter adapter;
    /**
     * Last valid input from the settlement dialog. The dialog is prefilled with these values, so
     * reopening it after a FAILED response shows what the user typed.
     */
    public String name, description;
    /**
     * Filled from helper.getSettlementStatus() each time a SETTLEMENT response arrives.
     */
    public TextView statusText;

    // Location update intervals in milliseconds
    private static final int UPDATE_INTERVAL = 10000; // 10 sec
    /**
     * These two intervals only build the LocationRequest that startLocationUpdates uses for the
     * settings check; the bound service makes the actual location requests.
     */
    private static final int FASTEST_INTERVAL = 5000; // 5 sec

    /**
     * Both are rebuilt on every call to startLocationUpdates; no other code reads them.
     */
    public SettingsClient locationClient;
    public LocationSettingsRequest settingsRequest;
    /**
     * Non-null only after onServiceConnected and before onStop or a disconnect. Calls to
     * requestLocationUpdates depend on that window.
     */
    public LocationUpdatesService locationService = null;
    /**
     * Tells onStop whether unbindService has a connection to release.
     */
    public boolean bound = false;

    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the last progress dialog shown by fetchSettlements or submitSettlement; hideProgress
     * dismisses it when any response or error arrives.
     */
    public ProgressDialog2 progressDialog;
    /**
     * Limits error recovery to one silent list reload. onUpdate sets it before reloading and
     * onResult clears it.
     */
    private boolean reloadAfterError = false;


    /**
     * Service callbacks binding event.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast holds only while the binder comes from LocationUpdatesService, the class
            // bound in onStart.
            LocationUpdatesService.LocalBinder binder = (LocationUpdatesService.LocalBinder) service;
            // Keeping the service reference lets the click handler, the settings check and
            // onActivityResult start location updates directly.
            locationService = binder.getService();
            bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Clearing the reference and the flag means onStop will not try to unbind a connection
            // that is already gone.
            locationService = null;
            bound = false;
        }
    };

    /**
     * Show dialog method to get the end user information for proceed further.
     */

    private void showSettlementDialog() {
        // Any exception while building the dialog, such as a missing view id, is only logged, and
        // no dialog appears.
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back presses and outside taps cannot close the dialog; only Cancel or a valid Submit
            // dismisses it.
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(LayoutIds.dialog_settlement);
            final TextView title = (TextView) dialog.findViewById(ResourceIds.dialog_title);
            final EditText nameText = (EditText) dialog.findViewById(ResourceIds.name_input);
            // Prefills the last submitted name and puts the cursor at the end of the text; the
            // same is done for the description below.
            nameText.setText(name);
            nameText.setSelection(nameText.length());
            final TextView nameError = (TextView) dialog.findViewById(ResourceIds.name_error);

            final EditText descriptionText = (EditText) dialog.findViewById(ResourceIds.description_input);
            descriptionText.setText(description);
            descriptionText.setSelection(descriptionText.length());
            final TextView descriptionError = (TextView) dialog.findViewById(ResourceIds.description_error);
            Button cancelButton = (Button) dialog.findViewById(ResourceIds.cancel_button);

            // Cancel button closes the dialog
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Button submitButton = (Button) dialog.findViewById(ResourceIds.submit_button);

            // Submit button validates both fields, then sends the settlement
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each error label is updated on its own, so both can show at once. Input is
                    // trimmed first, so a name of "   " counts as empty and shows the name error.
                    if (nameText.getText().toString().trim().length() < 1) {
                        nameError.setVisibility(View.VISIBLE);
                    } else {
                        nameError.setVisibility(View.GONE);
                    }
                    if (descriptionText.getText().toString().trim().length() < 1) {
                        descriptionError.setVisibility(View.VISIBLE);
                    } else {
                        descriptionError.setVisibility(View.GONE);
                    }
                    // The dialog closes and the request goes out only when both trimmed fields are
                    // non-empty; otherwise it stays open with the error labels showing.
                    if (nameText.getText().toString().trim().length() > 0 && descriptionText.getText().toString().trim().length() > 0) {
                        dialog.dismiss();
                        // The trimmed values are stored before submitting so that a FAILED
                        // response can reopen the dialog with them.
                        name = nameText.getText().toString().trim();
                        description = descriptionText.getText().toString().trim();
                        submitSettlement(nameText.getText().toString().trim(), descriptionText.getText().toString().trim());
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /**
     * Check the location permission is granted or not
     *
     * @return true if the location is already granted or not
     */

    private boolean hasLocationPermission() {
        // Only ACCESS_FINE_LOCATION is checked; coarse location alone returns false.
        int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    private void hideProgress() {
        // The null check covers the case where no progress dialog has been shown yet, for example
        // an error on a swipe refresh before any request with progress.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Fetches the settlement list from the server.
     */

    private void fetchSettlements(boolean isShowProgress) {
        // onCreate passes true for the first load. Swipe refresh and the silent reload after an
        // error pass false, because the swipe spinner or nothing at all is shown then.
        try {
            if (UserSession.Companion.isConnected(getApplicationContext())) {
                if (isShowProgress) {
                    progressDialog = helper.showProgress(context, DialogType.PROGRESS, 0, false);
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.TOKEN_KEY, helper.getToken());
                params.put(AppConstants.CLIENT_KEY, AppConstants.CLIENT_VALUE);
                // The list request uses ApiClient, while submitSettlement uses ApiManager. Both
                // report back through callback.
                ApiClient.getInstance(getApplicationContext()).sendRequest(callback, AppConstants.SETTLEMENT_LIST_URL, params);

            } else {
                // No request is sent when offline, so nothing else would stop the swipe spinner;
                // it is stopped here before the network alert.
                swipeRefreshLayout.setRefreshing(false);
                helper.showAlert(context, DialogType.ALERT, getString(StringIds.alert_title), getString(StringIds.network_error));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Request location permission method to start the location updates
     */

    private void requestLocationPermission() {
        // The platform returns true once the user has denied the permission without blocking
        // further prompts. In that case a snackbar explains the need first, and the request is
        // only made from its OK action.
        boolean shouldProvideRationale;
        shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION);

        if (shouldProvideRationale) {
            // Explain why the permission is needed before asking for it
            Snackbar.make(findViewById(ResourceIds.snackbar_container), StringIds.permission_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(StringIds.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Request permission
                            ActivityCompat.requestPermissions(SettlementActivity.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    34);
                        }
                    })
                    .show();
        } else {
            // Request code 34 is the value onRequestPermissionsResult matches to handle this
            // answer.
            ActivityCompat.requestPermissions(SettlementActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    34);
        }
    }

    /**
     * Checks the location settings and starts the location updates
     * once the settings are satisfied.
     */

    private void startLocationUpdates() {
        // Checks whether the device location settings allow high-accuracy updates at the 10 s and
        // 5 s intervals. It does not request locations itself; that happens in the service once
        // the check passes.
        locationClient = LocationServices.getSettingsClient(context);
        LocationRequest request = new LocationRequest();
        request.setInterval(UPDATE_INTERVAL);
        request.setFastestInterval(FASTEST_INTERVAL);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(request);
        settingsRequest = builder.build();
        try {
            locationClient.checkLocationSettings(settingsRequest)
                    .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                        @Override
                        public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                            // The check passed, so updates start in the bound service right away.
                            locationService.requestLocationUpdates();
                        }
                    })
                    .addOnFailureListener(this, new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // The failure is cast to ApiException to read its status code. For
                            // code 6 it is also cast to ResolvableApiException, which shows the
                            // system dialog to change settings.
                            int statusCode = ((ApiException) e).getStatusCode();
                            // 6: the settings can be fixed by showing the resolution dialog
                            if (statusCode == 6) {
                                try {
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // Request code 100 sends the user's choice in the system
                                    // dialog to onActivityResult. Other status codes get no dialog
                                    // and leave location off.
                                    rae.startResolutionForResult(SettlementActivity.this, 100);
                                } catch (IntentSender.SendIntentException sie) {

                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Submits the settlement together with the current location to the server.
     */

    public void submitSettlement(String name, String description) {

        // Sends the token, trimmed name, description, the location stored in helper and the client
        // key. The result arrives in onResult as SUCCESS, FAILED or another tag.
        try {
            if (UserSession.Companion.isConnected(getApplicationContext())) {
                // The progress dialog is always shown here and stays until onResult or onUpdate
                // calls hideProgress.
                progressDialog = helper.showProgress(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.TOKEN_KEY, helper.getToken());
                params.put(AppConstants.NAME_KEY, name);
                params.put(AppConstants.DESCRIPTION_KEY, description);
                params.put(AppConstants.LOCATION_KEY, helper.getLocation());
                params.put(AppConstants.CLIENT_KEY, AppConstants.CLIENT_VALUE);
                ApiManager.getInstance(context).sendRequest(callback, AppConstants.SETTLEMENT_SUBMIT_URL, params);
            } else {
                helper.showAlert(context, DialogType.ALERT, getString(StringIds.alert_title), getString(StringIds.network_error));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onUpdate(String tag, String error, String json) {
        // A request error closes any open progress and triggers one silent list reload; further
        // errors do not reload again until a response arrives in onResult.
        hideProgress();
        // The request has ended, so any pull-to-refresh spinner stops too.
        swipeRefreshLayout.setRefreshing(false);
        if (!reloadAfterError) {
            reloadAfterError = true;
            fetchSettlements(false);
        }
    }

    @Override
    public void onResult(String tag, String response) {

        // Clearing the flag first lets the next request error trigger its one silent reload again.
        try {
            reloadAfterError = false;
            hideProgress();
            swipeRefreshLayout.setRefreshing(false);
            // A null tag throws here inside the try and is only logged, which leaves the progress
            // closed and nothing else shown.
            if (tag.equals("SETTLEMENT")) {
                // load the data to list
                statusText.setText(helper.getSettlementStatus());
                setupRecyclerView();
            } else if (tag.equals("SUCCESS")) {
                // The success alert uses the tag as its title and the server response as its
                // message.
                helper.showAlert(context, DialogType.SUCCESS, tag, response);
            } else if (tag.equals("FAILED")) {
                // A FAILED submit shows an alert that cannot be cancelled. Its OK button reopens
                // the settlement dialog, prefilled with the stored name and description, so the
                // user can try again.
                ProgressDialog2.with(SettlementActivity.this)
                        .setType(DialogType.ALERT)
                        .setTitle(tag)
                        .setMessage(response)
                        .setCancelable(false)
                        .show(new DialogCallback() {
                            @Override
                            public void onOkClick(Dialog dialog) {
                                super.onOkClick(dialog);
                                showSettlementDialog();
                            }
                        });
            } else if (tag.equals("ELSE")) {
                // ELSE, ERROR and any unknown tag all show the same alert with the server response
                // as the message.
                helper.showAlert(context, DialogType.ALERT, getString(StringIds.alert_title), response);
            } else if (tag.equals("ERROR")) {
                helper.showAlert(context, DialogType.ALERT, getString(StringIds.alert_title), response);
            } else {
                helper.showAlert(context, DialogType.ALERT, getString(StringIds.alert_title), response);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Bind the values to the specific UI fields and setup the layout to display the information to end user
     */

    public void setupRecyclerView() {
        try {
            // Sets a shared static flag that the settlement list has been shown.
            AppConstants.SETTLEMENT_LIST_SHOWN = true;
            RecyclerView recyclerView = (RecyclerView) findViewById(ResourceIds.recycler_view);
            // A new adapter is created on every SETTLEMENT response and reads the current contents
            // of AppData.SETTLEMENT_LIST.
            adapter = new SettlementAdapter(SettlementActivity.this, AppData.SETTLEMENT_LIST);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.TouchCallback() {
                @Override
                public void onClick(View view, int position) {

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the location settings resolution started in startLocationUpdates, code 100, is
        // handled here.
        switch (requestCode) {
            // location settings resolution
            case 100:
                try {
                    switch (resultCode) {
                        case Activity.RESULT_OK:
                            try {
                                // The user accepted the settings change, so location updates start
                                // in the bound service.
                                locationService.requestLocationUpdates();
                            } catch (Exception e) {
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().log(TAG);
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                            break;

                        case Activity.RESULT_CANCELED:
                            // The user declined. If location is still off, the settings check runs
                            // again and shows the system dialog once more, so each refusal brings
                            // it back.
                            if (!UserSession.isLocationEnabled(context)) {
                                startLocationUpdates();
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                // Only the settlement button is handled, so clicks from other views do nothing.
                case ResourceIds.settlement_button:
                    if (hasLocationPermission()) {
                        // With the permission granted and location on, the dialog opens and
                        // location updates start while the user types. The stored location is then
                        // sent by submitSettlement.
                        if (UserSession.isLocationEnabled(context)) {
                            showSettlementDialog();
                            locationService.requestLocationUpdates();
                        } else if (!UserSession.isLocationEnabled(context)) {
                            // Location is off, so only the settings check runs and the dialog does
                            // not open; the user taps the button again after turning location on.
                            startLocationUpdates();
                        }
                    } else {
                        // Without the permission, an explanation dialog that cannot be cancelled
                        // appears first. Only its positive button leads to the system permission
                        // prompt.
                        ProgressDialog2.with(SettlementActivity.this)
                                .setType(DialogType.STANDARD)
                                .setTitle(getString(StringIds.location_permission_title))
                                .setMessage(getString(StringIds.location_permission_message))
                                .setIcon(DrawableIds.ic_location)
                                .setPositiveText(getResources().getString(StringIds.dialog_positive))
                                .setNegativeText(getResources().getString(StringIds.dialog_negative))
                                .setCancelable(false)
                                .show(new DialogCallback() {
                                    @Override
                                    public void onNegativeClick(Dialog dialog) {
                                        super.onNegativeClick(dialog);
                                    }

                                    @Override
                                    public void onPositiveClick(Dialog dialog) {
                                        super.onPositiveClick(dialog);
                                        // The permission is checked again, because it may have
                                        // been granted while the dialog was open. If it was, only
                                        // the location setting is checked.
                                        if (!hasLocationPermission()) {
                                            requestLocationPermission();
                                        } else if (!UserSession.isLocationEnabled(context)) {
                                            startLocationUpdates();
                                        }
                                    }
                                });
                    }
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(LayoutIds.activity_settlement);
        context = this;
        // Stored in a field so the anonymous listeners and API clients can pass this activity as
        // the response listener.
        callback = this;
        // Stored in a static field, which is cleared in onDestroy.
        AppConstants.CURRENT_ACTIVITY = this;
        helper = new UserSession(getApplicationContext());
        coordinatorLayout = (CoordinatorLayout) findViewById(ResourceIds.coordinator);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(ResourceIds.swipe_refresh);

        swipeRefreshLayout.setColorSchemeResources(
                ColorIds.swipe_color_1,
                ColorIds.swipe_color_2,
                ColorIds.swipe_color_3);

        Toolbar toolbar = (Toolbar) findViewById(ResourceIds.toolbar);
        // The toolbar title comes from the settings held by UserSession.
        toolbar.setTitle(helper.getSettings().getSettlementname());
        toolbar.setNavigationIcon(DrawableIds.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettlementActivity.this.finish();
            }
        });
        container = (LinearLayout) findViewById(ResourceIds.container);
        statusText = (TextView) findViewById(ResourceIds.status_text);
        findViewById(ResourceIds.settlement_button).setOnClickListener(this);

        // The first list load shows a blocking progress dialog; later refreshes do not.
        fetchSettlements(true);

        try {
            // Pull-to-refresh reloads the list without a progress dialog; the swipe spinner stops
            // in onResult or onUpdate.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    fetchSettlements(false);
                }
            });

            // The permission prompt runs once on entry too, so location can be ready before the
            // user taps the settlement button.
            if (!hasLocationPermission()) {
                ProgressDialog2.with(SettlementActivity.this)
                        .setType(DialogType.STANDARD)
                        .setTitle(getString(StringIds.location_permission_title))
                        .setMessage(getString(StringIds.location_permission_message))
                        .setIcon(DrawableIds.ic_location)
                        .setPositiveText(getResources().getString(StringIds.dialog_positive))
                        .setNegativeText(getResources().getString(StringIds.dialog_negative))
                        .setCancelable(false)
                        .show(new DialogCallback() {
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
                                    startLocationUpdates();
                                }
                            }
                        });
            } else {
                // The permission is already granted but location is off, so the settings check
                // runs right away.
                if (!UserSession.isLocationEnabled(context)) {
                    startLocationUpdates();
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /**
     * Callback received when a permissions request has been completed.
     */

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (AppConstants.DEBUG) {
            Log.e(TAG, "onRequestPermissionResult");
        }

        // location permission request
        if (requestCode == 34) {
            // An empty result array means the request was interrupted before the user answered, so
            // nothing changes.
            if (grantResults.length <= 0) {
                if (AppConstants.DEBUG) {
                    Log.e(TAG, "User interaction was cancelled.");
                }
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The permission was granted. If location is off, the settings check runs; if it
                // is on, nothing more happens until the user taps the settlement button.
                if (!UserSession.isLocationEnabled(context)) {
                    startLocationUpdates();
                }
            } else {
                // Permission denied. Notify the user via a SnackBar that they
                // will have to change permissions through settings in order to reset it.
                Snackbar.make(findViewById(ResourceIds.snackbar_container), StringIds.permission_denied_explanation, Snackbar.LENGTH_INDEFINITE)
                        .setActionTextColor(Color.WHITE)
                        .setAction(StringIds.settings, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Build intent that displays the App settings screen.
                                Intent intent = new Intent();
                                // Opens the app details page in system settings, where the user
                                // can grant the permission after denying it permanently.
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package",
                                        "com.solmera", null);
                                intent.setData(uri);
                                // The settings screen is started in a new task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .show();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        // BIND_AUTO_CREATE creates the service if it is not running. onServiceConnected later
        // fills locationService.
        super.onStart();
        // Bind to the location updates service.
        bindService(new Intent(this, LocationUpdatesService.class), serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // unbindService is called only if the connection was made; the reference is then cleared
        // either way, so no code uses the service while the activity is stopped.
        if (bound) {
            unbindService(serviceConnection);
            bound = false;
        }
        locationService = null;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The static reference is cleared only if it still points to this instance, so a newer
        // instance that has already replaced it keeps its reference.
        if (AppConstants.CURRENT_ACTIVITY == this) {
            AppConstants.CURRENT_ACTIVITY = null;
        }
        super.onDestroy();
    }
}
