/*
 * Shows the scan results held in AppData.scanResults in a RecyclerView, or an empty-state image
 * when that list is empty, and supports swipe-to-refresh. onCreate creates the UserSession helper,
 * sets this fragment as both listeners and publishes it in AppConstants.captureFragment, which
 * onDestroy clears. loadData sends the session token to the scan list URL through Analytics with
 * this fragment as the callback. onResult stops the spinner, then rebuilds the list from
 * AppData.scanResults on "REQ" or shows an alert for any other status. onUpdate ignores its
 * arguments and reloads.
 */
package app.home;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ids2.ColorIds;
import app.ids2.DrawableIds;
import app.ids2.LayoutIds;
import app.ids2.StringIds;
import res.ViewIds;
import app.login.Analytics;

import data.AppData;

import listener.ErrorListener;
import listener.ResponseListener;

import config.AppConstants;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dialog.DialogType;

import adapter.ScanResultAdapter;

import session.UserSession;

import java.util.HashMap;

public class CaptureFragment extends Fragment implements ResponseListener, ErrorListener {
    /**
     * Written to Crashlytics as a log line just before each recorded exception.
     */
    public static final String TAG = "c";
    /**
     * Both listener fields point at this fragment once onCreate has run, which is before
     * onCreateView passes errorListener into the adapter.
     */
    public ErrorListener errorListener;
    public ResponseListener resultListener;
    public UserSession dialogHelper;
    /**
     * Assigned in onCreateView, so onResult checks it for null in case a response arrives without
     * a view.
     */
    public SwipeRefreshLayout refreshLayout;
    public View rootView;
    public RecyclerView recyclerView;
    public AppCompatImageView emptyImage;

    @Override
    public void onUpdate(String msg, String message, String AccessToken) {
        loadData();
    }

    @Override
    public void onResult(String status, String txnResult) {
        try {

            if (refreshLayout != null)
                refreshLayout.setRefreshing(false);

            // A null status throws on equals and ends in the catch with only the spinner stopped;
            // "REQ" builds a new adapter on every response instead of updating the old one.
            if (status.equals("REQ")) {
                recyclerView = (RecyclerView) rootView.findViewById(ViewIds.recyclerView);
                if (!AppData.scanResults.isEmpty()) {
                    ScanResultAdapter scanResultAdapter = new ScanResultAdapter(getActivity(), AppData.scanResults, errorListener);
                    recyclerView.setHasFixedSize(true);
                    final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(scanResultAdapter);
                    rootView.findViewById(ViewIds.recyclerView).setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.GONE);
                    emptyImage.setImageResource(DrawableIds.listImage);
                } else {
                    rootView.findViewById(ViewIds.recyclerView).setVisibility(View.GONE);
                    emptyImage.setVisibility(View.VISIBLE);
                    emptyImage.setImageResource(DrawableIds.emptyListImage);
                }
            } else if (status.equals("ELSE")) {
                dialogHelper.showDialog(requireActivity(), DialogType.ALERT, status, txnResult);
            } else if (status.equals("FAILED")) {
                dialogHelper.showDialog(requireActivity(), DialogType.ALERT, status, txnResult);
            } else if (status.equals("ERROR")) {
                dialogHelper.showDialog(requireActivity(), DialogType.ALERT, status, txnResult);
            } else {
                dialogHelper.showDialog(requireActivity(), DialogType.ALERT, status, txnResult);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate; onCreateView sets the same mode again through
        // requireActivity.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        dialogHelper = new UserSession(getActivity());
        resultListener = this;
        errorListener = this;
        AppConstants.captureFragment = this;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Inflate the layout for this fragment
        rootView = inflater.inflate(LayoutIds.fragmentCapture, container, false);
        // Looked up before the try so the catch below can stop its spinner.
        refreshLayout = rootView.findViewById(ViewIds.swipeRefresh);
        refreshLayout.setColorSchemeResources(ColorIds.schemeFirst, ColorIds.schemeSecond, ColorIds.schemeThird);
        try {
            emptyImage = rootView.findViewById(ViewIds.emptyImage);
            recyclerView = (RecyclerView) rootView.findViewById(ViewIds.recyclerView);
            // Shows whatever results are already cached before the network reload below, using the
            // same logic as onResult's "REQ" branch.
            if (!AppData.scanResults.isEmpty()) {
                ScanResultAdapter scanResultAdapter = new ScanResultAdapter(getActivity(), AppData.scanResults, errorListener);
                recyclerView.setHasFixedSize(true);
                final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(scanResultAdapter);
                rootView.findViewById(ViewIds.recyclerView).setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.GONE);
                emptyImage.setImageResource(DrawableIds.listImage);
            } else {
                rootView.findViewById(ViewIds.recyclerView).setVisibility(View.GONE);
                emptyImage.setVisibility(View.VISIBLE);
                emptyImage.setImageResource(DrawableIds.emptyListImage);
            }

            // A reload runs on every view creation, and the listener adds one per swipe.
            loadData();

            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadData();
                }
            });
        } catch (Exception e) {
            refreshLayout.setRefreshing(false);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Cleared only if it still points here, so a newer instance that replaced this one stays
        // published.
        if (AppConstants.captureFragment == this) {
            AppConstants.captureFragment = null;
        }
        super.onDestroy();
    }

    /**
     * Needs refreshLayout and dialogHelper to be set, so it must run after onCreateView; called
     * earlier, the null refreshLayout throws and the error is only logged.
     */
    public void loadData() {
        try {
            // When offline, no request is sent: the spinner stops and a no-connection alert is
            // shown.
            if (UserSession.NetworkUtils.isAvailable(requireActivity())) {
                refreshLayout.setRefreshing(true);
                HashMap<String, String> param = new HashMap<String, String>();
                // The request carries the stored session token under tokenKey plus one fixed extra
                // pair, and its result returns through resultListener.onResult.
                param.put(AppConstants.tokenKey, dialogHelper.getToken());
                param.put(AppConstants.extraKey, AppConstants.extraValue);
                Analytics.getInstance(requireActivity()).request(resultListener, AppConstants.scanListUrl, param);
            } else {
                refreshLayout.setRefreshing(false);
                dialogHelper.showDialog(getActivity(), DialogType.ALERT, getString(StringIds.noConnectionTitle), getString(StringIds.noConnectionMessage));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }

    }


}
