/*
 * Hosts the signed-in home screen: on creation it picks which server fetches to issue, based on
 * session timing and saved responses, builds the drawer header and a role-dependent menu grid, and
 * places one of two home fragments. Each fetch method checks connectivity and posts through a
 * requester singleton. Some pass this activity as listener, so their results return to onResult,
 * which dismisses the progress dialog and handles logout, success or error. Actions from other
 * screens arrive through onDialogAction, keyed by a status string. Location work binds a local
 * service, then asks for permission and runs a settings check, sharing bind flags with onStart and
 * onStop.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.solmera.R;
import com.solmera.model.MenuTabBean;
import com.solmera.model.RechargeBean;
import com.solmera.payment.KycPageActivity;
import com.solmera.secure.ForgotMpinActivity;
import com.solmera.secure.PinEnableDisActivity;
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
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import adapters.MenuAdapter;

import callback.DialogCallback;

import config.AppConstants;

import session.UserSession;

import dialog.DialogType;
import dialog.ProgressDialog2;

import app.home.HomeFragment;
import app.home.HomeFragment2;

import util.ImageViewHelper;

import listener.ActionListener;
import listener.ResponseListener;

import login.AccountSummaryRequester;
import login.BalanceRequester;
import app.login.LoginResponseHandler;
import login.MemberInfoRequester;
import login.MerchantInfoRequester;
import login.NotificationRequester;
import login.ProfileRequester;
import app.login.RefundRequester;
import login.ReportsRequester;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import eu.dkaratzas.android.inapp.update.InAppUpdateManager;
import eu.dkaratzas.android.inapp.update.InAppUpdateStatus;
import eu.dkaratzas.android.inapp.update.Constants;

/**
 * Implements five callback interfaces so click, drawer-navigation, server-response, dialog-action
 * and in-app-update callbacks all land in this single instance and share its fields.
 */
public class MainGateActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener, ResponseListener, ActionListener, InAppUpdateManager.InAppUpdateHandler {
    /**
     * Used both as the Logcat tag and as the breadcrumb text logged to Crashlytics before each
     * recorded exception.
     */
    public static final String TAG;
    /**
     * Time in milliseconds of the last back press that did not exit; static, so it belongs to the
     * class rather than to one activity instance, and is compared against a 2000 ms window in the
     * back-press callback.
     */
    public static long back_pressed;
    public DrawerLayout drawerLayout;
    /**
     * Holds the Bundle handed to onCreate, which is null on a fresh launch and non-null when the
     * activity is recreated.
     */
    public Bundle savedInstanceState = null;
    public NavigationView navigationView;
    public TextView userNameText;
    public TextView versionText;
    public TextView appVersionText;
    public ImageView profileImage;
    public View headerView;
    public GridView menuGrid;
    public MenuAdapter menuAdapter;
    /**
     * Set to this activity in onCreate; the many casts of context to Activity rely on that
     * assignment having happened first.
     */
    public Context context;
    public UserSession session;
    /**
     * Assigned only by fetchDashboard, which shows a progress dialog, and dismissed at the start
     * of onResult when non-null.
     */
    public ProgressDialog2 progressDialog;
    /**
     * Both listener fields point at this activity; requests that pass responseListener deliver
     * their outcome to onResult, while requests passing null get no callback here.
     */
    public ResponseListener responseListener;
    public ActionListener resultListener;
    /**
     * Built anew on every checkForAppUpdate call; onActivityResult and onInAppUpdateStatus use
     * whichever manager was built last, so they expect a check to have run first.
     */
    public InAppUpdateManager appUpdateManager;
    /**
     * Set only when the user picks the update-check menu item, so the next status callback can
     * show a one-time confirmation toast.
     */
    public boolean updateRequested = false;

    /**
     * Request code for the fine-location permission prompt; onRequestPermissionsResult acts only
     * on this code.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 34;
    /**
     * Passed to the update manager builder and matched in onActivityResult to recognise the result
     * of the update flow.
     */
    private static final int REQUEST_CODE_APP_UPDATE = 1100;

    static {
        // Initialised in the static block, which runs once when the class loads, before any
        // instance exists.
        TAG = "MainGateActivity";
        // Process-wide switch that lets compat widgets inflate vector drawables from resources; it
        // must run before any layout using them is inflated, hence the static initialiser.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * locationRequested becomes true only after bindLocationService has run, so the service is
     * re-bound on start only once a location request has been made, and never twice while
     * serviceBound is still set.
     */
    @Override
    public void onStart() {
        super.onStart();
        // A binding released in onStop is made again when the screen comes back.
        if (locationRequested && !serviceBound && bindService(new Intent(this, LocationUpdatesService.class), serviceConnection, Context.BIND_AUTO_CREATE))
            serviceBound = true;
    }

    @Override
    public void onStop() {

        // Unbinding a connection that is not bound throws IllegalArgumentException, so unbinding
        // happens only while the flag says bound. The flag is set when bindService succeeds and
        // cleared here after unbinding.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Each global reference is cleared only while it still points at this instance, so a newer
        // instance that already registered itself in onCreate keeps its registration when this one
        // is destroyed.
        if (AppConstants.currentActivity == this) AppConstants.currentActivity = null;
        if (AppConstants.ACTION_LISTENER == this) AppConstants.ACTION_LISTENER = null;
        if (AppConstants.menuListener == this) AppConstants.menuListener = null;
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Checks only ACCESS_FINE_LOCATION; coarse-only grants count as not granted here.
     */
    private boolean hasLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Asks for fine location under request code 34; the user's answer is delivered to
     * onRequestPermissionsResult.
     */
    private void requestLocationPermission() {
        boolean shouldProvideRationale =
                ActivityCompat
                        .shouldShowRequestPermissionRationale(this,
                                Manifest.permission.ACCESS_FINE_LOCATION);
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        if (shouldProvideRationale) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_LOCATION_PERMISSION);
        } else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_LOCATION_PERMISSION);
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (AppConstants.DEBUG)
            Log.e(TAG, "onRequestPermissionResult");

        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                if (AppConstants.DEBUG)
                    Log.e(TAG, "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // After a grant, the settings check starts when location is still off, and
                // otherwise updates start on the bound service.
                if (!UserSession.isLocationEnabled(context))
                    startLocationUpdates();
                else if (locationService != null)
                    locationService.startUpdates();
            } else {
                // On denial the app-details settings screen is opened so the permission can be
                // granted there, since the in-app prompt may no longer be shown once the user has
                // declined.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package URI is built from a fixed package string, not from getPackageName(),
                // so it must match the application id for the right settings page to open.
                Uri uri = Uri.fromParts("package", "com.solmera", null);
                intent.setData(uri);
                // NEW_TASK lets the system settings screen run in its own task rather than inside
                // this app's back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

            // Result of the update flow started with code 1100; when the user cancels,
            // checkForAppUpdate runs again on the existing manager so the update check repeats.
            if (requestCode == REQUEST_CODE_APP_UPDATE) {
                if (resultCode == RESULT_CANCELED) {
                    appUpdateManager.checkForAppUpdate();
                }
            }


        // Result of the location-settings resolution dialog started in startLocationUpdates with
        // code 100; the notification permission prompt also uses 100, but its answer goes to
        // onRequestPermissionsResult, not here.
        if (requestCode == REQUEST_CHECK_SETTINGS) {

            switch (resultCode) {

                case Activity.RESULT_OK:
                    // All required changes were successfully made
                    locationService.startUpdates();
                    break;
                case Activity.RESULT_CANCELED:
                    // The user was asked to change settings, but chose not to
                    if (!UserSession.isLocationEnabled(context))
                        startLocationUpdates();
                    break;
                default:
                    break;
            }

        }

        // The superclass call comes last so hosted fragments still receive results after this
        // activity has handled its own codes.
        super.onActivityResult(requestCode, resultCode, intent);

    }


    /**
     * Handles the three clickable views in the drawer header; any other view id falls through and
     * does nothing.
     */
    @Override
    public void onClick(View view) {
        try {
            Intent intent;
            Activity activity;
            if (view.getId() == R.id.profileHeader) {
                // The drawer is looked up again rather than relying on the field, then closed
                // before the profile screen opens so it is shut on return.
                drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawerLayout.closeDrawer(GravityCompat.START);
                intent = new Intent(context, UserProfileActivity.class);
                activity = (Activity) context;
                activity.startActivity(intent);
            } else if (view.getId() == R.id.termsConditions) {
                intent = new Intent(context, AppPolicyActivity.class);
                intent.putExtra(AppConstants.EXTRA_TITLE, context.getResources().getString(R.string.title_terms_conditions));
                // The policy pages are loaded from BASE_URL plus a fixed path, passed with a title
                // to the shared web-page activity.
                intent.putExtra(AppConstants.EXTRA_URL, AppConstants.BASE_URL + "/terms-conditions");
                activity = (Activity) context;
                activity.startActivity(intent);
            } else if (view.getId() == R.id.privacyPolicy) {
                intent = new Intent(context, AppPolicyActivity.class);
                intent.putExtra(AppConstants.EXTRA_TITLE, context.getResources().getString(R.string.title_privacy_policy));
                intent.putExtra(AppConstants.EXTRA_URL, AppConstants.BASE_URL + "/privacy-policy");
                activity = (Activity) context;
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            // Failures while launching are logged and reported to Crashlytics instead of crashing
            // the screen.
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the keyboard hidden when this window first appears; set before setContentView so
        // it applies to the initial layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_gate);
        this.savedInstanceState = savedInstanceState;


        // These assignments precede every fetch below, because the requests use responseListener
        // and other screens reach this instance through the globals.
        context = this;
        responseListener = this;
        resultListener = this;
        // Registers this instance as the current activity and as the global action and menu
        // listener; onDestroy undoes only the registrations that still point here.
        AppConstants.currentActivity = this; AppConstants.ACTION_LISTENER = AppConstants.menuListener = this;

        // The session is built on the application context so it does not hold this activity beyond
        // its lifetime.
        session = new UserSession(getApplicationContext());
        try {
            // Refresh everything once a day within the configured hours
            if(!session.isRefreshDue()) {
                Calendar cal = Calendar.getInstance();
                int currHour = cal.get(Calendar.HOUR_OF_DAY);
                if (currHour >= session.getStartHour() && currHour < session.getEndHour()) {
                    if (System.currentTimeMillis() > session.getNextRefreshTime()) {
                        // 20*60*60*1000 = 72,000,000 ms, which is 20 hours; the int product fits
                        // without overflow and is widened to long when added.
                        session.setNextRefreshTime(System.currentTimeMillis() + (20*60*60*1000));
                        fetchUserProfile();
                        fetchNotifications();
                        fetchAccountSummary();
                        fetchDashboard();
                        fetchMerchantInfo();
                        fetchBalance();
                        fetchReports();
                    }
                }
            }
            // A pending forced refresh is consumed here: the flag is cleared and the next refresh
            // time set before fetching, so the next launch does not repeat it. Non-Members also
            // fetch balance, reports and merchant info, while Members fetch member info instead.
            if(session.isRefreshDue()) {
                session.setRefreshDue(false);
                session.setNextRefreshTime(System.currentTimeMillis() + (20*60*60*1000));
                fetchDashboard();
                fetchUserProfile();
                fetchNotifications();
                fetchAccountSummary();
                if(!session.getUserRole().equals("Member")) {
                    fetchBalance();
                    fetchReports();
                    fetchMerchantInfo();
                }
                else
                    fetchMemberInfo();
            }
            else
            {
                // Use the saved responses where available, otherwise fetch them
                if(!session.getSavedUserProfile().isEmpty())
                    session.loadUserProfile(session.getSavedUserProfile());
                else
                    fetchUserProfile();
                // Each saved response is loaded into the session only when non-empty; an empty
                // saved string triggers a network fetch instead.
                if(!session.getSavedNotifications().isEmpty())
                    session.loadNotifications(session.getSavedNotifications(),null);
                else
                    fetchNotifications();
                if(!session.getSavedAccountSummary().isEmpty())
                    session.loadAccountSummary(session.getSavedAccountSummary());
                else
                    fetchAccountSummary();
                // Balance and reports are kept only for non-Member roles; Members load or fetch
                // member info in their place.
                if(!session.getUserRole().equals("Member")) {
                    if(!session.getSavedBalance().isEmpty())
                        session.loadBalance(session.getSavedBalance());
                    else
                        fetchBalance();
                    if(!session.getSavedReports().isEmpty())
                        session.loadReports(session.getSavedReports());
                    else
                        fetchReports();
                }
                else
                {

                    if(!session.getSavedMemberInfo().isEmpty())
                        session.loadMemberInfo(session.getSavedMemberInfo());
                    else
                        fetchMemberInfo();
                }
            }
            // Saved merchant info is loaded on every path when present, but it is not fetched here
            // when empty.
            if(!session.getSavedMerchantInfo().isEmpty())
                session.loadMerchantInfo(session.getSavedMerchantInfo());
            // The notice dialog is shown only to non-Members, and only when the stored flag is
            // exactly the string "true".
            if(!session.getUserRole().equals("Member") && session.getInfoDialogFlag().equals("true"))
                showInfoDialog();

            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            // No toolbar is passed to the toggle; it is attached so drawer state is kept in sync
            // through syncState.
            ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, null, R.string.navigable, R.string.not_navigable);
            drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
            navigationView = (NavigationView) findViewById(R.id.nav_view); navigationView.setNavigationItemSelectedListener(this);
            // Header index 0 is the first header view of the NavigationView; every drawer widget
            // below, including the menu grid, is found inside it.
            headerView = navigationView.getHeaderView(0);
            userNameText = headerView.findViewById(R.id.userName);
            userNameText.setText(session.getUserName());
            versionText = headerView.findViewById(R.id.version);
            versionText.setText("App Version : 1.7");
            profileImage = (ImageView) headerView.findViewById(R.id.profile_image);
            // A non-empty picture path is appended to the session base URL and loaded with a
            // placeholder shown while loading; an empty path sets the placeholder directly.
            if(!session.getProfile().getProfilepicturepath().isEmpty()) {
                Picasso.get()
                        .load(session.getBaseUrl() + session.getProfile().getProfilepicturepath())
                        .placeholder(R.drawable.placeholder)
                        .into(profileImage);
            }
            else
                ImageViewHelper.setPlaceholder(profileImage, R.drawable.placeholder,true);

            appVersionText = headerView.findViewById(R.id.appVersionText);
            // The installed versionName is read from the package manager; a lookup failure is
            // recorded and leaves the text unchanged without aborting the rest of onCreate.
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
                String versionName = pInfo.versionName;
                appVersionText.setText("App Version: " + versionName);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("Exception", " == " + e);
            }
            // menuGrid must be assigned before setupMenu runs, since setupMenu sets its adapter;
            // that is why setupMenu is called further down.
            menuGrid = headerView.findViewById(R.id.menuGrid);
            headerView.findViewById(R.id.profileHeader).setOnClickListener(this);
            headerView.findViewById(R.id.termsConditions).setOnClickListener(this);
            headerView.findViewById(R.id.privacyPolicy).setOnClickListener(this);

            // Members get HomeFragment2 and every other role gets HomeFragment, both placed in the
            // same container; onDialogAction repeats this choice for HOME_PAGE.
            if (session.getUserRole().equals("Member")) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.mainfragment, HomeFragment2.newInstance());
                fragmentTransaction.commit();
            } else {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.mainfragment, HomeFragment.newInstance());
                fragmentTransaction.commit();
            }
            // From API 33 notifications need a runtime grant; the prompt uses code 100, which
            // onRequestPermissionsResult does not act on, so the answer only takes effect through
            // the system setting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.POST_NOTIFICATIONS)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.POST_NOTIFICATIONS},
                            100);
                }
            }
            // When MPIN is enabled and a reset is flagged, non-Members are sent straight to the
            // reset screen on top of this one.
            if(session.isMpinEnabled() && session.isPinResetRequired() && !session.getUserRole().equals("Member")) {
                Intent intent = new Intent(context, ForgotMpinActivity.class);
                Activity activity = (Activity) context;
                activity.startActivity(intent);

            }

            setupMenu();
            // The in-app update check runs at startup only when the session enables it; the menu
            // item can still start one on demand.
            if(session.isUpdateCheckEnabled())
                checkForAppUpdate();
            // Double back press to exit: exit happens only when the previous press was under 2000
            // ms ago. Example: a press at t=10,000 stores 10,000; a press at 11,500 sees 12,000 >
            // 11,500 and finishes; a press at 12,500 instead shows the toast again and stores
            // 12,500.
            registerBackPressCallback(new Runnable() {
                @Override
                public void run() {

                    try {
                        if (back_pressed + 2000 > System.currentTimeMillis()) {
                            finish();
                        } else {
                            Toast.makeText(context, getString(R.string.press_back_again_to_exit), Toast.LENGTH_SHORT).show();
                            back_pressed = System.currentTimeMillis();
                            // A single press that does not exit also closes the drawer if it is
                            // open.
                            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                            drawerLayout.closeDrawer(GravityCompat.START);
                        }
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Built and kept by startLocationUpdates each time the settings check runs.
     */
    public LocationSettingsRequest locationSettings;
    public SettingsClient locationClient;
    /**
     * Updates are requested every 10,000 ms, while results are accepted as often as every 5,000
     * ms.
     */
    private static final long UPDATE_INTERVAL = 10000, FASTEST_INTERVAL = 5000; // = 5 seconds
    /**
     * Request code for the settings resolution dialog, matched in onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Builds a high-accuracy request at the intervals above and asks Play services whether device
     * settings satisfy it. On success updates start on the bound service; when a user-fixable
     * problem is reported, the system dialog is launched and its outcome returns through
     * onActivityResult. Other failure codes end the attempt silently.
     */
    private void startLocationUpdates() {
        // Create the location request to start receiving updates
        locationClient = LocationServices.getSettingsClient(context);
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Create LocationSettingsRequest object using location request
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        locationSettings = builder.build();

        // Check whether location settings are satisfied
        try {
            // Both listeners are registered with this activity as scope, so Play services detaches
            // them when the activity stops.
            locationClient.checkLocationSettings(locationSettings)
                    .addOnSuccessListener(
                            this,
                            new OnSuccessListener<LocationSettingsResponse>() {
                                @Override
                                public void onSuccess(
                                        LocationSettingsResponse locationSettingsResponse) {
                                    locationService.startUpdates();
                                }
                            })
                    .addOnFailureListener(
                            this,
                            new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    // The failure is cast to ApiException to read the status code;
                                    // only RESOLUTION_REQUIRED leads to a dialog.
                                    int statusCode = ((ApiException) e).getStatusCode();
                                    if (statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                                        try {
                                            // Show the dialog by calling startResolutionForResult(), and check the
                                            // result in onActivityResult().
                                            ResolvableApiException rae = (ResolvableApiException) e;
                                            rae.startResolutionForResult(MainGateActivity.this, REQUEST_CHECK_SETTINGS);
                                        } catch (IntentSender.SendIntentException sie) {
                                            // ignored
                                        }
                                    }
                                }
                            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Dispatches on statusType from other screens: "Menu" opens the drawer, "AUTO" and "REFRESH"
     * issue fetches, "HOME_PAGE" swaps the home fragment, "log" and "logall" upload logs, and
     * "loc" starts location work. Unknown values do nothing; a null statusType is caught and
     * reported.
     */
    @Override
    public void onDialogAction(UserSession session, RechargeBean rechargeBean, String statusType, String status, String statusMessage) {
        try {
            if (statusType.equals("Menu")) {
                ((DrawerLayout) findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
                setupMenu();
            } else if (statusType.equals("AUTO")) {
                fetchDashboard();
                fetchNotifications();
            } else if (statusType.equals("REFRESH")) {
                fetchNotifications();
                fetchAccountSummary();
                fetchMerchantInfo();
                fetchBalance();
                fetchReports();
                fetchDashboard();
            } else if (statusType.equals("HOME_PAGE")) {
                if (this.session.getUserRole().equals("Member")) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.mainfragment, HomeFragment2.newInstance());
                    fragmentTransaction.commit();

                } else {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.mainfragment, HomeFragment.newInstance());
                    fragmentTransaction.commit();
                }
            }
            else if (statusType.equals("log")) {
                fetchLogs(false);
            }
            else if (statusType.equals( "logall")) {
                fetchLogs(true);
            }
            // Checked separately from the else-if chain above; only the value "loc" reaches
            // bindLocationService.
            if (statusType.equals("loc"))
            {
                bindLocationService();
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Each call builds a new manager with request code 1100, resuming interrupted updates and
     * routing callbacks to this activity, switches it to immediate mode, then checks. The result
     * arrives in onInAppUpdateStatus or onInAppUpdateError.
     */
    public final void checkForAppUpdate() {
        try {
            appUpdateManager = InAppUpdateManager.Builder(this, REQUEST_CODE_APP_UPDATE)
                    .resumeUpdates(true).handler(this);
            appUpdateManager.mode(Constants.UpdateMode.IMMEDIATE);
            appUpdateManager.checkForAppUpdate();


        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * True from a successful bindService until onStop unbinds; it guards against unbinding twice
     * and against binding twice in onStart.
     */
    public boolean serviceBound = false;
    /**
     * Set once bindLocationService has run, so onStart only rebinds after location has actually
     * been requested.
     */
    private boolean locationRequested = false;
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected; binding is asynchronous,
     * so it can still be null right after bindService returns.
     */
    public LocationUpdatesService locationService = null;
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast to LocalBinder works because the service runs in this process and returns
            // its local binder.
            LocationUpdatesService.LocalBinder binder = (LocationUpdatesService.LocalBinder) iBinder;
            locationService = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only the service reference is cleared on disconnect; serviceBound stays set, so
            // onStop still unbinds the connection.
            locationService = null;
        }
    };

    /**
     * Marks location as requested, binds the service, then takes one of three paths: without
     * permission an explanation dialog is shown first; with permission but location off the
     * settings check runs; otherwise updates start at once if the service is already connected.
     */
    public final void bindLocationService() {
        try {
            Intent serviceIntent = new Intent(this, LocationUpdatesService.class);
            locationRequested = true;
            if (bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE))
                serviceBound = true;
            // The dialog cannot be cancelled; choosing "not now" only dismisses it, while the
            // positive button re-checks permission and either prompts for it or continues to the
            // settings check.
            if (!hasLocationPermission()) {
                ProgressDialog2.create(this)
                        .setDialogType(DialogType.STANDARD)
                        .setTitle(getString(R.string.allow_access))
                        .setMessage(getString(R.string.xp_location_mobile_description))
                        .setIcon(R.drawable.location)
                        .setPositiveButton(getResources().getString(R.string.okay))
                        .setNegativeButton(getResources().getString(R.string.not_now))
                        .setCancelable(false)
                        .show(new DialogCallback() {
                            @Override public void onNegative(Dialog dialog) {
                                super.onNegative(dialog);
                            }

                            @Override public void onPositive(Dialog dialog) {
                                super.onPositive(dialog);
                                if (!hasLocationPermission())
                                    requestLocationPermission();
                                else if (!UserSession.isLocationEnabled(context))
                                    startLocationUpdates();
                            }
                        });
            } else if (!UserSession.isLocationEnabled(context)) {
                startLocationUpdates();
            } else if (locationService != null) {
                locationService.startUpdates();
            }
        }
        catch (Exception e)
        {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Posts the mobile number and source either to the all-logs URL or to the single-day URL,
     * depending on the flag; the response returns to onResult. Offline, an alert is shown instead.
     */
    public void fetchLogs(boolean all) {
        try {
            if (UserSession.networkChecker.isOnline(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_MOBILE, session.getMobileNumber());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_ANDROID);
                if(all)
                    RefundRequester.getInstance(context).postRequest(responseListener, AppConstants.LOGS_ALL_URL, params);
                else
                    RefundRequester.getInstance(context).postRequest(responseListener, AppConstants.LOGS_URL,params);

            } else {
                session.showAlert(context, DialogType.ALERT, getString(R.string.no_internet_heading), getString(R.string.no_internet_message));
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Same request shape as the log upload, sent to the payment-requests URL; reached only after
     * confirmation in menu item 23.
     */
    public void fetchPaymentRequests() {
        try {
            if (UserSession.networkChecker.isOnline(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_MOBILE, session.getMobileNumber());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_ANDROID);
                RefundRequester.getInstance(context).postRequest(responseListener, AppConstants.PAYMENT_REQUESTS_URL, params);
            } else {
                session.showAlert(context, DialogType.ALERT, getString(R.string.no_internet_heading), getString(R.string.no_internet_message));
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Handles responses for requests sent with this listener: the progress dialog is dismissed
     * first, then type decides between logout, UI refresh or an alert.
     */
    @Override
    public void onResult(String type, String response) {
        try {
            if (progressDialog != null)
                progressDialog.dismiss();
            // Logout removes the stored session key, opens the login screen and finishes this one
            // with a fade; the server message is shown as a toast.
            if (type.equals("LOGOUT")) {
                session.removeValue(AppConstants.KEY_SESSION);
                Intent intent = new Intent(context, LoginPageActivity.class);
                context.startActivity(intent);
                Activity activity = (Activity) context;
                activity.finish();
                activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                Toast.makeText(context, "" + response,Toast.LENGTH_LONG).show();
            } else if (type.equals("SUCCESS")) {
                userNameText.setText(session.getUserName());
                versionText.setText("App Version : 1.7");
                setupMenu();
                if(AppConstants.actionListener!=null)
                    AppConstants.actionListener.onDialogAction(null,null,"HOME","","");
            }
            else
            {
                // Both comparisons ignore case, so a FAILED response reading "login failed" is
                // handled exactly like a logout.
                if(type.equalsIgnoreCase("FAILED") && response.equalsIgnoreCase("LOGIN FAILED"))
                {
                    session.removeValue(AppConstants.KEY_SESSION);
                    Intent intent = new Intent(context, LoginPageActivity.class);
                    context.startActivity(intent);
                    Activity activity = (Activity) context;
                    activity.finish();
                    activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                    Toast.makeText(context, "" + response,Toast.LENGTH_LONG).show();
                }
                else
                    ProgressDialog2.create(context).setDialogType(DialogType.ALERT).setTitle(type).setMessage(response).setCancelable(false)
                            .show(new DialogCallback() {
                                @Override
                                public void onShow(Dialog dialog) {
                                    super.onShow(dialog);
                                }
                            });
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Builds the list and attaches the adapter only when it is non-empty. The click handler calls
     * buildMenuItems again and reads position i, so positions line up only while the session role
     * and flags match those used when the adapter was built.
     */
    public final void setupMenu() {

        try {
            if (!buildMenuItems().isEmpty()) {
                menuAdapter = new MenuAdapter(context, buildMenuItems(), "");
                menuGrid.setAdapter(menuAdapter);
                menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Intent intent;
                        Activity activity;
                        // Cases ending in break share the launch at the end of the switch; cases
                        // ending in return either start their own screen, run an action here, or,
                        // like default, do nothing.
                        switch (((MenuTabBean) buildMenuItems().get(i)).getId()) {
                            case 1:
                                intent = new Intent(context, TransactionNumberActivity.class);
                                break;
                            case 2:
                                intent = new Intent(context, AllReportsActivity.class);
                                break;
                            case 3:
                                intent = new Intent(context, CommListViewActivity.class);
                                break;
                            case 4:
                                intent = new Intent(context, KycUpdateActivity.class);
                                break;
                            case 5:
                                intent = new Intent(context, PaymentReqActivity.class);
                                break;
                            case 6:
                                intent = new Intent(context, BankAccountDetailsActivity.class);
                                break;
                            case 7:
                                intent = new Intent(context, HelplineActivity.class);
                                break;
                            case 8:
                                intent = new Intent(context, UpdatePasswordActivity.class);
                                break;
                            case 9:
                                // The MPIN reset and MPIN toggle screens close the drawer after
                                // launching, unlike the cases that end in break.
                                intent = new Intent(context, ForgotMpinActivity.class);
                                activity = (Activity) context;
                                activity.startActivity(intent);
                                // Close the drawer
                                drawerLayout.closeDrawer(GravityCompat.START);
                                return;
                            case 21:
                                intent = new Intent(context, PinEnableDisActivity.class);
                                activity = (Activity) context;
                                activity.startActivity(intent);
                                // Close the drawer
                                drawerLayout.closeDrawer(GravityCompat.START);
                                return;
                            case 10:
                                intent = new Intent(context, LoginDeviceHistoryActivity.class);
                                break;
                            case 11:
                                intent = new Intent(context, AboutCompanyActivity.class);
                                break;
                            case 12:
                                intent = new Intent(context, ContactDetailsActivity.class);
                                break;
                            case 13:
                                intent = new Intent(MainGateActivity.this.context, AppPolicyActivity.class);
                                intent.putExtra(AppConstants.EXTRA_TITLE, context.getResources().getString(R.string.title_terms_conditions));
                                intent.putExtra(AppConstants.EXTRA_URL, AppConstants.BASE_URL + "/terms-conditions");
                                break;
                            case 14:
                                intent = new Intent(MainGateActivity.this.context, AppPolicyActivity.class);
                                intent.putExtra(AppConstants.EXTRA_TITLE, context.getResources().getString(R.string.title_privacy_policy));
                                intent.putExtra(AppConstants.EXTRA_URL, AppConstants.BASE_URL + "/privacy-policy");
                                break;
                            case 15:
                                intent = new Intent(MainGateActivity.this.context, AppPolicyActivity.class);
                                intent.putExtra(AppConstants.EXTRA_TITLE, context.getResources().getString(R.string.title_refund_policy));
                                intent.putExtra(AppConstants.EXTRA_URL, AppConstants.BASE_URL + "/refund-policy");
                                break;
                            case 16:
                                intent = new Intent(context, ReferActivity.class);
                                break;
                            case 17:

                                // Opening app settings also finishes this activity, so returning
                                // from settings does not land back here.
                                intent = new Intent(context, AppSettingActivity.class);
                                activity = (Activity) context;
                                activity.startActivity(intent);
                                activity.finish();

                                return;

                            case 18:
                                intent = new Intent(MainGateActivity.this.context, AppPolicyActivity.class);
                                intent.putExtra(AppConstants.EXTRA_TITLE, context.getResources().getString(R.string.title_delete_account));
                                intent.putExtra(AppConstants.EXTRA_URL, AppConstants.BASE_URL + "/deletemyaccount");
                                break;
                            case 19:
                                // Items 19 and 20 upload logs directly: false sends the single-day
                                // set and true sends all.
                                fetchLogs(false);
                                return;

                            case 20:
                                fetchLogs(true);
                                return;
                            case 22:
                                // The flag is set after the check is started; the toast in
                                // onInAppUpdateStatus shows only when a status callback arrives
                                // after this assignment.
                                checkForAppUpdate();
                                updateRequested=true;
                                return;
                            case 23:
                                // Asks for confirmation first; only the positive button sends the
                                // payment-requests fetch.
                                ProgressDialog2.create(context).setDialogType(DialogType.STANDARD).setTitle(getString(R.string.fetch_payment_request_title)).setMessage(getString(R.string.fetch_payment_request_description)).setIcon(R.drawable.payment_pending).setCancelable(false)
                                        .show(new DialogCallback() {
                                            @Override
                                            public void onNegative(Dialog dialog) {
                                                super.onNegative(dialog);
                                            }

                                            @Override
                                            public void onPositive(Dialog dialog) {
                                                super.onPositive(dialog);

                                                fetchPaymentRequests();

                                            }
                                        });

                                return;
                            case 24:
                                intent = new Intent(context, KycPageActivity.class);
                                // The same extra and value are passed to the KYC screen on every
                                // launch from here.
                                intent.putExtra(AppConstants.EXTRA_SHOW_EXTRA,"OFF");
                            break;
                            case 100:
                                intent = new Intent(context, CreateAccountActivity.class);
                                break;
                            case 101:
                                intent = new Intent(context, BalanceTransferActivity.class);
                                break;
                            case 103:
                                intent = new Intent(context, UsersListActivity.class);
                                // Items 103 to 105 open the same user list with different
                                // user-type extras, launching directly and returning.
                                intent.putExtra(AppConstants.EXTRA_USER_TYPE,"MDealer");
                                MainGateActivity.this.startActivity(intent);
                                return;
                            case 104:
                                intent = new Intent(context, UsersListActivity.class);
                                intent.putExtra(AppConstants.EXTRA_USER_TYPE,"Dealer");
                                MainGateActivity.this.startActivity(intent);
                                return;
                            case 105:
                                intent = new Intent(context, UsersListActivity.class);
                                intent.putExtra(AppConstants.EXTRA_USER_TYPE,"Vendor");
                                MainGateActivity.this.startActivity(intent);
                                return;
                            case 106:
                                intent = new Intent(context, UserPaymentRequestActivity.class);
                                break;
                            case 107:
                                intent = new Intent(context, DownLineUsersActivity.class);
                                break;
                            // Refresh item, placed first in both role lists; it issues the same
                            // fetches as the "REFRESH" action.
                            case 2100:
                                fetchNotifications();
                                fetchAccountSummary();
                                fetchMerchantInfo();
                                fetchBalance();
                                fetchReports();
                                fetchDashboard();
                                return;
                            default:
                                return;
                        }
                        // Reached only by cases that break with intent set; every other path
                        // returns before this line.
                        activity = (Activity) context;
                        activity.startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The selected item is not used; every selection just closes the drawer and reports it as
     * handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        try {
            item.getItemId();

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
            return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
            return false;
        }
    }

    /**
     * The only fetch that shows a progress dialog; it posts empty params with the fixed "1"
     * argument, and the dialog is dismissed when onResult runs.
     */
    public final void fetchDashboard() {
        try {
            if (UserSession.networkChecker.isOnline(context)) {
                progressDialog = session.showProgress(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                LoginResponseHandler.getInstance(getApplicationContext()).postRequest(responseListener, "1", AppConstants.DASHBOARD_URL,params);

            } else {
                session.showAlert(context, DialogType.ALERT, getString(R.string.no_internet_heading), getString(R.string.no_internet_message));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Connectivity is checked against the application context here, while most other fetches use
     * the activity context.
     */
    public void fetchUserProfile() {
        try {
            if (UserSession.networkChecker.isOnline(getApplicationContext())) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_MOBILE, session.getMobileNumber());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_ANDROID);
                ProfileRequester.getInstance(getApplicationContext()).postRequest(responseListener, AppConstants.PROFILE_URL, params);
            } else {
                session.showAlert(context, DialogType.ALERT, getString(R.string.no_internet_heading), getString(R.string.no_internet_message));
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Passes a null listener, so no result reaches onResult; only the source parameter is sent.
     */
    private void fetchNotifications() {
        try {


            if (UserSession.networkChecker.isOnline(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_ANDROID);
                NotificationRequester.getInstance(context).postRequest(null, AppConstants.NOTIFICATIONS_URL, params);
            } else {
                session.showAlert(context, DialogType.ALERT, getString(R.string.no_internet_heading), getString(R.string.no_internet_message));
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Sent with a null listener, so this activity gets no callback for the balance response.
     */
    public void fetchBalance() {
        try {
            if (UserSession.networkChecker.isOnline(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_MOBILE, session.getMobileNumber());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_ANDROID);
                BalanceRequester.getInstance(context).postRequest(null, AppConstants.BALANCE_URL, params);


            } else {
                session.showAlert(context, DialogType.ALERT, getString(R.string.no_internet_heading), getString(R.string.no_internet_message));
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Sent with a null listener, like the balance fetch.
     */
    public void fetchReports() {
        try {
            if (UserSession.networkChecker.isOnline(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_MOBILE, session.getMobileNumber());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_ANDROID);
                ReportsRequester.getInstance(context).postRequest(null, AppConstants.REPORTS_URL, params);
            } else {
                session.showAlert(context, DialogType.ALERT, getString(R.string.no_internet_heading), getString(R.string.no_internet_message));
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Fetched only for the Member role during onCreate; null listener, so no onResult callback.
     */
    public void fetchMemberInfo() {
        try {
            if (UserSession.networkChecker.isOnline(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_MOBILE, session.getMobileNumber());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_ANDROID);
                MemberInfoRequester.getInstance(context).postRequest(null, AppConstants.MEMBER_INFO_URL, params);
            } else {
                session.showAlert(context, DialogType.ALERT, getString(R.string.no_internet_heading), getString(R.string.no_internet_message));
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * The callback is enabled from creation and tied to this activity's lifecycle, so it is
     * removed when the activity is destroyed. While registered it consumes every back press, so
     * the default finish never happens and only the Runnable decides.
     */
    public void registerBackPressCallback(final  Runnable action) {
        try {
            OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
                @Override
                public void handleOnBackPressed() {
                    action.run();

                }
            };
            getOnBackPressedDispatcher().addCallback(this, callback);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Any update error is shown to the user as a long toast carrying the error code and throwable
     * text.
     */
    @Override
    public void onInAppUpdateError(int errCode, Throwable throwable) {
        Toast.makeText(context,"InAppUpdateError : "+ errCode +" "+throwable,Toast.LENGTH_LONG).show();
    }

    /**
     * Passes this activity as listener, so the account summary response is delivered to onResult.
     */
    public final void fetchAccountSummary() {
        try {
            if (UserSession.networkChecker.isOnline(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_MOBILE, session.getMobileNumber());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_ANDROID);
                AccountSummaryRequester.getInstance(context).postRequest(responseListener, AppConstants.ACCOUNT_SUMMARY_URL, params);


            } else {
                session.showAlert(context, DialogType.ALERT, getString(R.string.no_internet_heading), getString(R.string.no_internet_message));
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Uses the application context for the requester and passes this activity as listener.
     */
    public final void fetchMerchantInfo() {
        try {
            if (UserSession.networkChecker.isOnline(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_MOBILE, session.getMobileNumber());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_ANDROID);
                MerchantInfoRequester.getInstance(getApplicationContext()).postRequest(responseListener, AppConstants.MERCHANT_INFO_URL, params);
            } else {
                session.showAlert(context, DialogType.ALERT, getString(R.string.no_internet_heading), getString(R.string.no_internet_message));
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * The toast is shown on the first status callback after a menu-started check, whatever that
     * status is, and the flag is then cleared. A downloaded update is installed through
     * completeUpdate.
     */
    @Override
    public void onInAppUpdateStatus(InAppUpdateStatus appUpdateStatus) {
        if (updateRequested) {
            Toast.makeText(context, "Application is up to date.", Toast.LENGTH_LONG).show();
            updateRequested=false;
        }
        if (appUpdateStatus.isDownloaded()) {
            appUpdateManager.completeUpdate();
        }
    }

    /**
     * Returns a fresh list on every call: the refresh item always comes first, followed by a fixed
     * Member list or a role-dependent list for every other role. An exception partway through
     * returns only the items added before it.
     */
    public List buildMenuItems() {

        List<MenuTabBean> menuItems = new ArrayList<>();
        try {
            // The last constructor argument is passed as the string "true" or "false", as
            // MenuAdapter expects.
            menuItems.add(new MenuTabBean(2100, R.drawable.refresh,
                    getResources().getString(R.string.refresh),
                    "false"));
            if (session.getUserRole().equals("Member")) {
                menuItems.add(new MenuTabBean(10, R.mipmap.login_history,
                        getResources().getString(R.string.login_history),
                        "true"));
                menuItems.add(new MenuTabBean(12, R.mipmap.contact_us,
                        getResources().getString(R.string.contact_us), "true"));

                menuItems.add(new MenuTabBean(16, R.drawable.refer,
                        getResources().getString(R.string.refer), "false"));
                menuItems.add(new MenuTabBean(13, R.drawable.mail,
                        getResources().getString(R.string.terms_conditions), "false"));
                menuItems.add(new MenuTabBean(14, R.drawable.mail,
                        getResources().getString(R.string.privacy_policy), "false"));
                menuItems.add(new MenuTabBean(15, R.drawable.mail,
                        getResources().getString(R.string.refund_policy), "false"));
                menuItems.add(new MenuTabBean(18, R.drawable.mail, getResources().getString(R.string.delete_account),
                        "false"));
                menuItems.add(new MenuTabBean(17, R.mipmap.setting,
                        getResources().getString(R.string.app_settings), "true"));
                menuItems.add(new MenuTabBean(22, R.drawable.app_update,
                        getResources().getString(R.string.title_check_update), "false"));

                // The per-day log item's label has the device manufacturer appended to the string
                // resource.
                menuItems.add(new MenuTabBean(19, R.drawable.send,
                        getResources().getString(R.string.reportperday) + Build.MANUFACTURER, "false"));
                menuItems.add(new MenuTabBean(20, R.drawable.send_all,
                        getResources().getString(R.string.reportperweek), "false"));
                menuItems.add(new MenuTabBean(23, R.drawable.payment_pending,
                        getResources().getString(R.string.fetch_payment_request), "false"));
            } else {
                // Dealer-tier roles get account creation and, based on session flags, transfer,
                // user-management and downline items ahead of the common items.
                if (session.getUserRole().equals("SDealer") || session.getUserRole().equals("MDealer") || session.getUserRole().equals("Dealer") ) {
                    menuItems.add(new MenuTabBean(100, R.mipmap.create_user,
                            getResources().getString(R.string.create_new_account),
                            "true"));
                    // When the payment menu exists, id 101 is added once; the enabled flag only
                    // picks which label it shows.
                    if(session.hasPaymentMenu()) {
                        if(session.isPaymentMenuEnabled())
                            menuItems.add(new MenuTabBean(101, R.drawable.pay_button,
                                    getResources().getString(R.string.transfer_payment_using_portal),
                                    "false"));
                        else
                            menuItems.add(new MenuTabBean(101, R.drawable.pay_button,
                                    getResources().getString(R.string.transfer_payment),
                                    "false"));
                    }
                    // Managing SDealers needs the SDealer role itself, MDealers need SDealer or
                    // MDealer, and Vendors need any of the three dealer roles, each also gated by
                    // its session permission.
                    if(session.getUserRole().equals("SDealer") && session.canManageSDealers())
                        menuItems.add(new MenuTabBean(103, R.drawable.users_list,
                                getResources().getString(R.string.manage_sdealer),
                                "false"));
                    if((session.getUserRole().equals("SDealer") || session.getUserRole().equals("MDealer")) && session.canManageMDealers())
                        menuItems.add(new MenuTabBean(104, R.drawable.users_list,
                                getResources().getString(R.string.manage_mdealer),
                                "false"));
                    if((session.getUserRole().equals("SDealer") || session.getUserRole().equals("MDealer") || session.getUserRole().equals("Dealer")) && session.canManageDealers())
                        menuItems.add(new MenuTabBean(105, R.drawable.users_list,
                                getResources().getString(R.string.manage_vendor),
                                "false"));
                    if(session.canSendPaymentRequests())
                        menuItems.add(new MenuTabBean(106, R.drawable.payment_button,
                                getResources().getString(R.string.payment_requests),
                                "false"));
                    if(session.canCreateAccount())
                        menuItems.add(new MenuTabBean(107, R.mipmap.down_line_user_add,
                                getResources().getString(R.string.downline_users_menu),
                                "true"));



                }
                menuItems.add(new MenuTabBean(1, R.drawable.send_location,
                        getResources().getString(R.string.check_transaction),
                        "false"));
                menuItems.add(new MenuTabBean(2, R.drawable.report,
                        getResources().getString(R.string.all_reports),
                        "false"));
                menuItems.add(new MenuTabBean(3, R.drawable.community,
                        getResources().getString(R.string.communications),
                        "false"));
                menuItems.add(new MenuTabBean(4, R.drawable.contact,
                        getResources().getString(R.string.company_information),
                        "false"));
                if(session.canUsePaymentRequests())
                    menuItems.add(new MenuTabBean(5, R.drawable.payment,
                            getResources().getString(R.string.payment_request),
                            "false"));
                if(!session.getUserRole().equals("Member"))
                    menuItems.add(new MenuTabBean(6, R.drawable.bank,
                            getString(R.string.bank_details),
                            "false"));
                menuItems.add(new MenuTabBean(7, R.drawable.helpline,
                        getString(R.string.helpline),
                        "false"));
                menuItems.add(new MenuTabBean(8, R.drawable.password,
                        getResources().getString(R.string.settings_menu_change_password),
                        "false"));
                // The forgot-MPIN item appears only when MPIN is enabled, while the enable/disable
                // item (21) is always listed.
                if(session.isMpinEnabled())
                    menuItems.add(new MenuTabBean(9, R.drawable.mpin,
                            getString(R.string.forgot_mpin),
                            "false"));
                menuItems.add(new MenuTabBean(21, R.drawable.mpin,
                        getString(R.string.menu_enable_disable_mpin),
                        "false"));
                menuItems.add(new MenuTabBean(10, R.mipmap.login_history,
                        getResources().getString(R.string.login_history),
                        "true"));
                menuItems.add(new MenuTabBean(11, R.drawable.info,
                        getResources().getString(R.string.app_info),
                        "false"));
                menuItems.add(new MenuTabBean(12, R.mipmap.contact_us,
                        getResources().getString(R.string.contact_us),
                        "true"));
                menuItems.add(new MenuTabBean(16, R.drawable.refer,
                        getResources().getString(R.string.refer), "false"));
                menuItems.add(new MenuTabBean(13, R.drawable.mail,
                        getResources().getString(R.string.terms_conditions), "false"));
                menuItems.add(new MenuTabBean(14, R.drawable.mail,
                        getResources().getString(R.string.privacy_policy), "false"));
                menuItems.add(new MenuTabBean(15, R.drawable.mail,
                        getResources().getString(R.string.refund_policy), "false"));
                menuItems.add(new MenuTabBean(18, R.drawable.mail, getResources().getString(R.string.delete_account),
                        "false"));
                menuItems.add(new MenuTabBean(17, R.mipmap.setting,
                        getResources().getString(R.string.app_settings), "true"));
                menuItems.add(new MenuTabBean(22, R.drawable.app_update,
                        getResources().getString(R.string.title_check_update), "false"));
                menuItems.add(new MenuTabBean(19, R.drawable.send,
                        getResources().getString(R.string.reportperday) + Build.MANUFACTURER, "false"));
                menuItems.add(new MenuTabBean(20, R.drawable.send_all,
                        getResources().getString(R.string.reportperweek), "false"));
                menuItems.add(new MenuTabBean(23, R.drawable.payment_pending,
                        getResources().getString(R.string.fetch_payment_request), "false"));
            }

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return menuItems;
    }

    /**
     * Shows the session notice in a title-less dialog with a transparent window background,
     * rendering the stored HTML in a WebView with no base URL. The dialog is created fresh on each
     * call and not kept in a field.
     */
    public final void showInfoDialog() {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // requireNonNull turns a missing dialog window into an exception, which the catch
            // below records.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.new_notice);
            TextView titleText = dialog.findViewById(R.id.title_id);
            titleText.setText(session.getNoticeTitle());
            WebView headerHtmlText = dialog.findViewById(R.id.html_txt_id);
            headerHtmlText.loadDataWithBaseURL(null, session.getNoticeHtml(), "text/html", "UTF-8", null);


            dialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }
}
