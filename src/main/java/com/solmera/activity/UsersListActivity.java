/*
 * Shows the list of users of one type (taken from the launching intent, default "Vendor") and lets
 * the user search it and send a message. onCreate sets the title from that type, wires the clicks
 * and requests the list through VendorApi, and swipe-to-refresh repeats that request. Both
 * VendorApi and the message request in requestAction are handed this activity as their
 * ResponseListener, so onResult handles every result code. A "USER" result rebuilds the
 * RecyclerView from the shared AppData.usersList. The adapter gets this activity as its
 * ActionListener, and an "UNLOCK" action comes back through onDialogAction to reload the list.
 */
package com.solmera.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.UserListAdapter;

import app.login.RechargeApi;
import app.login.VendorApi;

import com.solmera.model.RechargeBean;

import config.AppConstants;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import data.AppData;

import dialog.DialogType;
import dialog.ProgressDialog2;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import listener.ActionListener;
import listener.RecyclerTouchListener;
import listener.ResponseListener;

import com.solmera.R;

import session.UserSession;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The activity is its own click, response and action listener, so one instance routes UI events,
 * server results and row actions.
 */
public class UsersListActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, ActionListener {

    /*******************************
     * Variables
     *******************************/
    public static final String className = UsersListActivity.class.getSimpleName();
    public Context context;
    public ResponseListener responseListener;
    public ActionListener actionListener;
    /**
     * Session helper used for the auth token, alert and progress dialogs, and the network check.
     */
    public UserSession preferences;
    /**
     * Holds the dialog from the latest animated request; onResult dismisses whichever dialog is
     * stored here.
     */
    public ProgressDialog2 progressDialog;
    public LinearLayout searchBar;
    public EditText searchInput, messageInput;
    /**
     * Replaced by a new adapter on every non-empty "USER" result; the search watcher reads this
     * field when it fires, so it always filters the current adapter.
     */
    public UserListAdapter adapter;
    public AppCompatImageView emptyImage;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Set by setupRecycler the first time it runs, so later rebuilds skip adding a second touch
     * listener and text watcher.
     */
    private boolean listenersAttached;
    /**
     * Selects the toolbar title and is sent as the user type in every list request.
     */
    public String mUserType = "Vendor";

    /**********************************************
     * Server response
     **********************************************/
    @Override
    public void onResult(String resultCode, String resultMessage) {
        try {
            // Reads the field once into a local, so the null check and the dismiss use the same
            // dialog.
            ProgressDialog2 pDialog = progressDialog;
            if (pDialog != null) {
                pDialog.dismiss();
            }
            // Stops the refresh spinner for every result code, errors included, so a
            // pull-to-refresh never stays spinning.
            swipeRefresh.setRefreshing(false);

            // Result codes are compared exactly and case-sensitively; "USER" means the list
            // request answered and AppData.usersList is read to choose between the list and the
            // empty image.
            if (resultCode.equals("USER")) {
                if (!AppData.usersList.isEmpty()) {
                    findViewById(R.id.user_recycler_view).setVisibility(View.VISIBLE);
                    // Rebuilds the adapter from the current AppData.usersList, so a refresh shows
                    // the new contents.
                    setupRecycler();
                    emptyImage.setVisibility(View.GONE);
                    emptyImage.setImageResource(R.drawable.empty_history);
                } else {
                    findViewById(R.id.user_recycler_view).setVisibility(View.GONE);
                    emptyImage.setVisibility(View.VISIBLE);
                    // An empty list hides the recycler and shows the no-users picture in the same
                    // image view.
                    emptyImage.setImageResource(R.drawable.no_users);
                }
            } else if (resultCode.equals("ELSE")) {
                // "ELSE", "NOUSER" and "ERROR" all show the server message under the generic oops
                // title.
                preferences.showAlert(context, DialogType.ALERT, getString(R.string.oops), resultMessage);
            } else if (resultCode.equals("NOUSER")) {
                preferences.showAlert(context, DialogType.ALERT, getString(R.string.oops), resultMessage);
            } else if (resultCode.equals("ERROR")) {
                preferences.showAlert(context, DialogType.ALERT, getString(R.string.oops), resultMessage);
            } else {
                // Any other code becomes the alert title, with the server message as its body.
                preferences.showAlert(context, DialogType.ALERT, resultCode, resultMessage);
            }
        } catch (Exception e) {
            // Exceptions are sent to Crashlytics tagged with the class name, then logged, and
            // never rethrown.
            FirebaseCrashlytics.getInstance().log(className);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onDialogAction(UserSession preferences, RechargeBean rechargeBean, String userAction, String title, String message) {
        try {
            // Only the "UNLOCK" action does anything; it reloads the list with the same arguments
            // onCreate uses, so the rows show their new state.
            if (userAction.equals("UNLOCK")) {
                requestUsers(AppConstants.UNLOCK_USER, "Userlist", AppConstants.FLOATING_BAR, mUserType);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

    /**********************************************
     * Click handling
     **********************************************/
    @Override
    public void onClick(View v) {
        try {
            // The search icon and the search container swap visibility, so only one of them shows
            // at a time.
            if (v.getId() == R.id.search_bar) {
                searchBar.setVisibility(View.VISIBLE);
                findViewById(R.id.search_bar).setVisibility(View.GONE);
            } else if (v.getId() == R.id.close_bar) {
                searchBar.setVisibility(View.GONE);
                findViewById(R.id.search_bar).setVisibility(View.VISIBLE);

                try {
                    // Hiding the keyboard can fail on its own; this inner try keeps that from
                    // skipping the reset steps below.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                // Clearing the text fires the watcher added in setupRecycler, which passes the
                // empty string to adapter.filter; before the first non-empty list arrives there is
                // no watcher.
                searchInput.setText("");
            } else if (v.getId() == R.id.send_message) {
                try {
                    // When validation fails, validateInput has already shown the alert, and the
                    // typed text stays in place.
                    if (validateInput()) {
                        requestAction(messageInput.getText().toString().trim(), null, true);
                        messageInput.setText("");
                    }
                    // The keyboard is hidden whether or not the message was sent.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                } catch (Exception e) {
                    // On a failure the typed message is cleared as well.
                    messageInput.setText("");
                    FirebaseCrashlytics.getInstance().log(className);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("Exception", " == " + e);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(className);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Mobile keyboard
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Load view
        setContentView(R.layout.activity_user_list);
        context = this;
        // Stored as fields so the request methods and the adapter get this activity as their
        // listener.
        responseListener = this;
        actionListener = this;
        preferences = new UserSession(getApplicationContext());
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2, R.color.refresh_progress_3);

        // Components setup
        preferences = new UserSession(getApplicationContext());
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Replaces the default type only when the intent carries extras.
                mUserType = (String) bundle.get(AppConstants.USER_TYPE);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Picks the title by exact match: "Vendor", "Dealer" and "MDealer" have their own titles,
        // and any other value gets the retailer title.
        if (mUserType.equals("Vendor")) toolbar.setTitle(getResources().getString(R.string.title_activity_mfs_vendor));
        else if (mUserType.equals("Dealer")) toolbar.setTitle(getResources().getString(R.string.title_activity_mfs_dealer));
        else if (mUserType.equals("MDealer")) toolbar.setTitle(getResources().getString(R.string.title_activity_mfs_mdealer));
        else toolbar.setTitle(getResources().getString(R.string.title_activity_mfs_retailer));
        toolbar.setNavigationIcon(R.drawable.close_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.search_bar).setOnClickListener(this);
        searchBar = (LinearLayout) findViewById(R.id.search_bar_container);
        searchInput = (EditText) findViewById(R.id.search_bar_input);
        findViewById(R.id.close_bar).setOnClickListener(this);
        messageInput = (EditText) findViewById(R.id.message);
        findViewById(R.id.send_message).setOnClickListener(this);
        emptyImage = (AppCompatImageView) findViewById(R.id.confirm_image);

        // Setup users layout
        requestUsers(AppConstants.UNLOCK_USER, "Userlist", AppConstants.FLOATING_BAR, mUserType);
        // onSwipeRefresh
        try {
            // A pull-to-refresh sends the same request as the initial load, including the
            // FLOATING_BAR flag that decides whether a progress dialog is shown.
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    requestUsers(AppConstants.UNLOCK_USER, "Userlist", AppConstants.FLOATING_BAR, mUserType);
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(className);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**********************************************
     * Setup Recycler view
     **********************************************/
    public void setupRecycler() {
        try {
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.user_recycler_view);
            recyclerView.setVisibility(View.VISIBLE);
            // Setting the layout manager, animator and adapter again on each call is harmless,
            // because each call replaces the previous ones.
            recyclerView.setFitsSystemWindows(true);
            // The adapter holds the shared AppData.usersList and this activity as its
            // ActionListener.
            adapter = new UserListAdapter(context, AppData.usersList, actionListener);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            // The listeners below read the current adapter field, so they are attached only once.
            if (listenersAttached) return;
            listenersAttached = true;
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.TouchCallback() {
                @Override
                public void onClick(View view, int position) {
                }

                @Override
                public void onLongClick(View view, int position) {
                }
            }));

            searchInput = (EditText) findViewById(R.id.search_bar_input);
            searchInput.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    // The query is lowercased with the default locale before filtering; typing
                    // "ALI" filters with "ali".
                    adapter.filter(searchInput.getText().toString().toLowerCase(Locale.getDefault()));
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(className);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**********************************************
     * Request users list
     **********************************************/
    public final void requestUsers(String webMethod, String type, boolean animate, String userType) {
        try {
            // When offline, no request is sent: the refresh spinner is stopped here, because
            // onResult will not run, and an alert explains why.
            if (UserSession.Companion.isNetworkAvailable(getApplicationContext())) {
                if (animate) {
                    // The new dialog replaces the stored one, so only the latest dialog is
                    // dismissed by onResult.
                    progressDialog = preferences.showDialog(context, DialogType.PROGRESS, 0, false);
                }

                // The payload sent to USER_LIST_METHOD holds the session token, the user type and
                // the platform marker.
                Map<String, String> rechargeData = new HashMap<>();
                rechargeData.put(AppConstants.TOKEN, preferences.getToken());
                rechargeData.put(AppConstants.USER_TYPE, userType);
                rechargeData.put(AppConstants.TYPE, AppConstants.ANDROID);
                VendorApi.getInstance(getApplicationContext()).request(responseListener, AppConstants.USER_LIST_METHOD, rechargeData);
            } else {
                swipeRefresh.setRefreshing(false);
                preferences.showAlert(context, DialogType.ALERT, getString(R.string.oops), getString(R.string.no_connection));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(className);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**********************************************
     * Validate UserInput
     **********************************************/
    public final boolean validateInput() {
        try {
            // Trimming first makes whitespace-only input such as "   " count as empty and be
            // rejected.
            if (messageInput.getText().toString().trim().length() < 1) {
                preferences.showAlert(context, DialogType.ALERT, getString(R.string.oops), getString(R.string.invalid_message));
                return false;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(className);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
            // Any exception during validation counts as invalid input, so nothing is sent.
            return false;
        }
        return true;
    }

    /**********************************************
     * Send entered message
     **********************************************/
    public final void requestAction(String message, String messageId, boolean animate) {
        try {
            if (UserSession.Companion.isNetworkAvailable(getApplicationContext())) {
                if (animate) {
                    progressDialog = preferences.showDialog(context, DialogType.PROGRESS, 0, false);
                }

                // The payload holds the token, the trimmed message text and the platform marker.
                Map<String, String> actionData = new HashMap<>();
                actionData.put(AppConstants.TOKEN, preferences.getToken());
                actionData.put(AppConstants.MESSAGE, message);
                actionData.put(AppConstants.TYPE, AppConstants.ANDROID);
                // Results go to the same onResult; a code such as "ERROR" shows the oops alert.
                RechargeApi.getInstance(getApplicationContext()).request(responseListener, AppConstants.ACTION, actionData);
            } else {
                preferences.showAlert(context, DialogType.ALERT, getString(R.string.oops), getString(R.string.no_connection));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(className);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

}
