/*
 * Shows the user's notifications with pull-to-refresh, loading data through three request
 * singletons that all reply to this activity's onResult. onCreate sets up the toolbar and refresh
 * listener, requests the summary when a session id exists, and requests the count in every case.
 * onResult shows either the list or an empty-state image for an ND reply, refetches the summary
 * after a SUCCESS reply, and shows a network alert for any other type. The action button fetches
 * the full list. Each adapter is given this activity as its ErrorListener, and its onUpdate
 * callback also refetches the summary.
 */
package com.solmera.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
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

import java.util.HashMap;
import java.util.Map;

import listener.ErrorListener;
import listener.RecyclerTouchListener;
import listener.ResponseListener;

import notification.NotificationAdapter;

import request.NotificationCountRequest;
import request.NotificationListRequest;
import request.NotificationSummaryRequest;

import session.UserSession;

public class NotificationActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, ErrorListener {
    public static final String TAG = "NotificationActivity";
    public Context context;
    public ResponseListener responseListener;
    public SwipeRefreshLayout swipeRefresh;
    public UserSession session;
    public NotificationAdapter adapter;
    public AppCompatImageView emptyImage;
    /**
     * This activity in its ErrorListener role, handed to every NotificationAdapter that
     * setupRecyclerView creates.
     */
    public ErrorListener itemClickListener;
    /**
     * Kept so setupRecyclerView can remove the previous touch listener before adding a new one.
     */
    private RecyclerView.OnItemTouchListener touchListener;
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * Static accessors through which the anonymous refresh listener reaches the session, the
     * spinner and the summary fetch.
     */
    public static UserSession getSession(NotificationActivity notificationActivity) {
        return notificationActivity.session;
    }

    public static SwipeRefreshLayout getSwipeRefresh(NotificationActivity notificationActivity) {
        return notificationActivity.swipeRefresh;
    }

    public static void reloadNotifications(NotificationActivity notificationActivity) {
        notificationActivity.fetchNotificationSummary();
    }

    /**
     * Sends the session id and client type to the count endpoint. Unlike the other two fetches it
     * never touches the refresh spinner. Without network it only shows an alert.
     */
    public final void fetchNotificationCount() {
        try {
            if (UserSession.network.isAvailable(getApplicationContext())) {
                Map hashMap = new HashMap();
                hashMap.put(AppConstants.KEY_SESSION_ID, this.session.getSessionId());
                hashMap.put(AppConstants.KEY_CLIENT_TYPE, AppConstants.CLIENT_TYPE);
                NotificationCountRequest.getInstance(getApplicationContext()).sendRequest(this.responseListener, AppConstants.NOTIFICATION_COUNT_URL, hashMap);
                return;
            }
            this.session.showDialog(this.context, DialogType.ALERT, getString(R.string.alert_title), getString(R.string.network_error));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Starts the refresh spinner itself, because this fetch is started by a button rather than a
     * pull. The notification id key is sent with an empty value.
     */
    public final void fetchNotificationList() {
        try {
            if (UserSession.network.isAvailable(getApplicationContext())) {
                this.swipeRefresh.setRefreshing(true);
                Map hashMap = new HashMap();
                hashMap.put(AppConstants.KEY_SESSION_ID, this.session.getSessionId());
                hashMap.put(AppConstants.KEY_NOTIFICATION_ID, "");
                hashMap.put(AppConstants.KEY_CLIENT_TYPE, AppConstants.CLIENT_TYPE);
                NotificationListRequest.getInstance(this.context).sendRequest(this.responseListener, AppConstants.NOTIFICATION_LIST_URL, hashMap);
                return;
            }
            this.swipeRefresh.setRefreshing(false);
            this.session.showDialog(this.context, DialogType.ALERT, getString(R.string.alert_title), getString(R.string.network_error));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Shared by pull-to-refresh, onUpdate, SUCCESS replies and onCreate. With network, the spinner
     * keeps running until onResult stops it. Without network, it stops the spinner and shows an
     * alert.
     */
    public final void fetchNotificationSummary() {
        try {
            if (UserSession.network.isAvailable(getApplicationContext())) {
                Map hashMap = new HashMap();
                hashMap.put(AppConstants.KEY_SESSION_ID, this.session.getSessionId());
                hashMap.put(AppConstants.KEY_CLIENT_TYPE, AppConstants.CLIENT_TYPE);
                NotificationSummaryRequest.getInstance(getApplicationContext()).sendRequest(this.responseListener, AppConstants.NOTIFICATION_SUMMARY_URL, hashMap);
                return;
            }
            this.swipeRefresh.setRefreshing(false);
            this.session.showDialog(this.context, DialogType.ALERT, getString(R.string.alert_title), getString(R.string.network_error));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_notification);
        this.context = this;
        this.responseListener = this;
        this.itemClickListener = this;
        this.session = new UserSession(getApplicationContext());
        this.swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        this.swipeRefresh.setColorSchemeResources(R.color.swipe_refresh_primary, R.color.swipe_refresh_secondary, R.color.swipe_refresh_tertiary);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_notifications));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                NotificationActivity.this.finish();
            }
        });
        this.emptyImage = (AppCompatImageView) findViewById(R.id.empty_image);
        try {
            this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                public void onRefresh() {
                    // A pull with a null or empty session id only shows a toast and returns, so no
                    // request is sent.
                    if (NotificationActivity.getSession(NotificationActivity.this).getSessionId() == null || NotificationActivity.getSession(NotificationActivity.this).getSessionId().isEmpty()) {
                        Toast.makeText(NotificationActivity.this.context, NotificationActivity.this.context.getResources().getString(R.string.session_error), Toast.LENGTH_LONG).show();
                        return;
                    }
                    NotificationActivity.getSwipeRefresh(NotificationActivity.this).setRefreshing(true);
                    NotificationActivity.reloadNotifications(NotificationActivity.this);
                }
            });
            // The first summary load needs a session id. A missing one is reported by toast
            // instead of being sent to the server.
            if (this.session.getSessionId() == null || this.session.getSessionId().isEmpty()) {
                Toast.makeText(this.context, this.context.getResources().getString(R.string.session_error), Toast.LENGTH_LONG).show();
            } else {
                fetchNotificationSummary();
            }
            // The count request is sent whether or not the session check above passed.
            fetchNotificationCount();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
        // Wired after the try block, so the action button is registered even if the setup above
        // throws.
        findViewById(R.id.notification_action).setOnClickListener(this);
    }

    /**
     * Rebuilds the adapter from AppData.notifications on each ND reply that has data, so the list
     * shows the latest fetch. It also makes the RecyclerView visible again after an empty result.
     */
    public void setupRecyclerView() {
        try {
            AppConstants.listLoaded = true;
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setFitsSystemWindows(true);
            this.adapter = new NotificationAdapter(this, AppData.notifications, this.itemClickListener);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(this.adapter);
            // Removing the listener from the previous call leaves exactly one touch listener on
            // the view, however many times the list is rebuilt.
            if (this.touchListener != null) {
                recyclerView.removeOnItemTouchListener(this.touchListener);
            }
            recyclerView.addOnItemTouchListener(this.touchListener = new RecyclerTouchListener(this.context, recyclerView, new RecyclerTouchListener.TouchCallback() {
                public void onLongClick(View view, int i) {
                }

                public void onClick(View view, int i) {
                }
            }));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Callback from the adapter. Its arguments are not read; it only refetches the summary when a
     * session id is present.
     */
    @Override
    public void onUpdate(String action, String message, String data) {
        try {
            if (this.session.getSessionId() == null || this.session.getSessionId().isEmpty()) {
                Toast.makeText(this.context, this.context.getResources().getString(R.string.session_error), Toast.LENGTH_LONG).show();
            } else {
                fetchNotificationSummary();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onResult(String type, String result) {
        try {
            // Every reply stops the spinner first, whatever its type.
            this.swipeRefresh.setRefreshing(false);
            // ND with an empty AppData.notifications shows the no-notification image in place of
            // the list. Otherwise the list is shown, rebound, and the image hidden.
            if (type.equals("ND")) {
                if (AppData.notifications.isEmpty()) {
                    findViewById(R.id.recycler_view).setVisibility(View.GONE);
                    this.emptyImage.setVisibility(View.VISIBLE);
                    this.emptyImage.setImageResource(R.drawable.img_no_notification);
                } else {
                    findViewById(R.id.recycler_view).setVisibility(View.VISIBLE);
                    setupRecyclerView();
                    this.emptyImage.setVisibility(View.GONE);
                    this.emptyImage.setImageResource(R.drawable.img_no_notification);
                }
            } else if (type.equals("SUCCESS")) {
                // Uses equals("") where the other checks use isEmpty. Both reject a zero-length
                // id.
                if (this.session.getSessionId() == null || this.session.getSessionId().equals("")) {
                    Toast.makeText(this.context, this.context.getResources().getString(R.string.session_error), Toast.LENGTH_LONG).show();
                } else {
                    fetchNotificationSummary();
                }
            } else {
                // Any type other than ND or SUCCESS shows the network error alert.
                this.session.showDialog(this.context, DialogType.ALERT, getString(R.string.alert_title), getString(R.string.network_error));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    public void onClick(View view) {
        try {
            // Only the action button is handled here. Any other view returns at once.
            if (view.getId() != R.id.notification_action) {
                return;
            }
            if (this.session.getSessionId() == null || this.session.getSessionId().isEmpty()) {
                Toast.makeText(this.context, this.context.getResources().getString(R.string.session_error), Toast.LENGTH_LONG).show();
            } else {
                fetchNotificationList();
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
