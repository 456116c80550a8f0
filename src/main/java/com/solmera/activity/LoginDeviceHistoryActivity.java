/*
 * Lists the account's login device history in a RecyclerView, with pull-to-refresh and a
 * collapsible search box. loadDeviceHistory checks connectivity, shows a progress dialog, and
 * sends the session id and client type to the login-history endpoint with this activity as the
 * ResponseListener. onResult closes the dialog and stops the refresh spinner. On a LASTLOGIN reply
 * it calls setupHistoryList, which binds a new HistoryAdapter over AppData.loginHistory. The
 * search text watcher is added on the first setup and filters whichever adapter is current.
 * Closing the search clears the box, which sends an empty query to that filter.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solmera.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import config.AppConstants;

import data.AppData;

import dialog.DialogType;
import dialog.ProgressDialog2;

import loginhistory.HistoryAdapter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import listener.RecyclerTouchListener;
import listener.ResponseListener;

import api.ApiClient;

import session.UserSession;

public class LoginDeviceHistoryActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public static final String TAG = "LoginDeviceHistoryActivity";
    public Context context;
    public LinearLayout searchContainer;
    public EditText searchInput;
    public ProgressDialog2 progressDialog;
    public SwipeRefreshLayout swipeRefresh;
    public HistoryAdapter adapter;
    /**
     * Set once setupHistoryList has added the touch listener and text watcher, and never cleared.
     * Later refreshes rebuild only the adapter.
     */
    private boolean listenersAttached;
    public UserSession session;
    /**
     * Points at this activity and is passed to ApiClient, so replies arrive in onResult.
     */
    public ResponseListener responseListener;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Static accessors through which the anonymous listeners reach this activity's fields and its
     * load method.
     */
    public static EditText getSearchInput(LoginDeviceHistoryActivity loginDeviceHistoryActivity) {
        return loginDeviceHistoryActivity.searchInput;
    }

    public static HistoryAdapter getAdapter(LoginDeviceHistoryActivity loginDeviceHistoryActivity) {
        return loginDeviceHistoryActivity.adapter;
    }

    public static void reloadHistory(LoginDeviceHistoryActivity loginDeviceHistoryActivity) {
        loginDeviceHistoryActivity.loadDeviceHistory();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The search field does not raise the keyboard on open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_login_device_history);
        this.context = this;
        this.responseListener = this;
        this.session = new UserSession(getApplicationContext());
        this.swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        // Colors for the pull-to-refresh spinner.
        this.swipeRefresh.setColorSchemeResources(R.color.swipe_refresh_primary, R.color.swipe_refresh_secondary, R.color.swipe_refresh_tertiary);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_login_history));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LoginDeviceHistoryActivity.this.finish();
            }
        });
        this.searchContainer = (LinearLayout) findViewById(R.id.search_layout);
        this.searchInput = (EditText) findViewById(R.id.search_field);
        findViewById(R.id.search_close).setOnClickListener(this);
        findViewById(R.id.search_open).setOnClickListener(this);
        // loadDeviceHistory catches its own exceptions, so the refresh listener below is attached
        // even when the first load fails.
        try {
            loadDeviceHistory();
            this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                public void onRefresh() {
                    LoginDeviceHistoryActivity.reloadHistory(LoginDeviceHistoryActivity.this);
                }
            });
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Dismisses only the dialog most recently shown by loadDeviceHistory. The field stays null
     * until one has been shown.
     */
    private void dismissProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * With network, it opens a progress dialog, sends the request and leaves the refresh spinner
     * running until onResult. Without network, it stops the spinner at once, shows an alert and
     * sends nothing.
     */
    public final void loadDeviceHistory() {
        try {
            if (UserSession.network.isAvailable(getApplicationContext())) {
                this.progressDialog = this.session.showProgress(this.context, DialogType.PROGRESS, 0, false);
                Map hashMap = new HashMap();
                hashMap.put(AppConstants.KEY_SESSION_ID, this.session.getSessionId());
                hashMap.put(AppConstants.KEY_CLIENT_TYPE, AppConstants.CLIENT_TYPE);
                // The reply arrives later through responseListener, so this method returns before
                // any history data exists.
                ApiClient.getInstance(getApplicationContext()).sendRequest(this.responseListener, AppConstants.LOGIN_HISTORY_URL, hashMap);
                return;
            }
            this.swipeRefresh.setRefreshing(false);
            this.session.showDialog(this.context, DialogType.ALERT, getString(R.string.alert_title), getString(R.string.network_error));
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Called on each LASTLOGIN reply. It creates a new adapter over the current
     * AppData.loginHistory and replaces the previous one on the same RecyclerView, so refreshed
     * data is shown.
     */
    public void setupHistoryList() {
        try {
            AppConstants.listLoaded = true;
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            // Tells the RecyclerView that content changes do not alter its own size, so it can
            // skip re-measuring itself.
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            this.adapter = new HistoryAdapter(this, AppData.loginHistory);
            recyclerView.setAdapter(this.adapter);
            // The listeners below read the current adapter field, so they are attached only once.
            if (listenersAttached) return;
            listenersAttached = true;
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this.context, recyclerView, new RecyclerTouchListener.TouchCallback() {
                public void onLongClick(View view, int i) {
                }

                public void onClick(View view, int i) {
                }
            }));
            // The watcher looks up the adapter through the static getter on every change instead
            // of capturing it, so it always filters the adapter made by the latest setup.
            EditText editText = (EditText) findViewById(R.id.search_field);
            this.searchInput = editText;
            editText.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                public void afterTextChanged(Editable editable) {
                    // The query is lower-cased with the device's default locale before filtering.
                    // An empty box passes an empty string.
                    LoginDeviceHistoryActivity.getAdapter(LoginDeviceHistoryActivity.this).filter(LoginDeviceHistoryActivity.getSearchInput(LoginDeviceHistoryActivity.this).getText().toString().toLowerCase(Locale.getDefault()));
                }

                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onResult(String type, String result) {
        try {
            dismissProgress();
            this.swipeRefresh.setRefreshing(false);
            if (type.equals("LASTLOGIN")) {
                setupHistoryList();
            } else if (type.equals("ERROR") || type.equals("ELSE")) {
                // An error whose message is the literal text [] carries no detail, so a generic
                // message replaces it. Otherwise the reply type becomes the dialog title and the
                // message its body.
                if (result.equals("[]")) {
                    this.session.showDialog(this.context, DialogType.ALERT, getString(R.string.alert_title), getString(R.string.response_error));
                } else {
                    this.session.showDialog(this.context, DialogType.ALERT, type, result);
                }
            } else {
                // Any type other than LASTLOGIN, ERROR or ELSE shows the generic response error.
                this.session.showDialog(this.context, DialogType.ALERT, getString(R.string.alert_title), getString(R.string.response_error));
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void onClick(View view) {
        try {
            if (view.getId() == R.id.search_close) {
                // Closing the search hides the field and brings back the open button.
                this.searchContainer.setVisibility(View.GONE);
                findViewById(R.id.search_open).setVisibility(View.VISIBLE);
                try {
                    ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(this.searchContainer.getWindowToken(), 0);
                } catch (Exception unused) {
                }
                // Keeps the keyboard from coming back when the window next gains focus.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                // Clearing the text fires the watcher, once it has been added, which hands an
                // empty query to the adapter's filter.
                this.searchInput.setText("");
            } else if (view.getId() == R.id.search_open) {
                // Opening only shows the box. Focus and keyboard are left to the user.
                this.searchContainer.setVisibility(View.VISIBLE);
                findViewById(R.id.search_open).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }
}
