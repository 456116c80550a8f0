/*
 * Shows a balance report for a chosen date range in two panels: the details panel for the primary
 * wallet and the summary panel for the secondary wallet. onCreate sets both ends of the range to
 * today, wires the two pickers and the search button, and calls requestSummary at once. Replies
 * come back through onResult on this same activity. A "RPM" reply fills the details panel and,
 * when reports are enabled, chains requestReport with the same dates. A "RPD" reply fills the
 * summary panel. Both request methods and onResult share the progressDialog field, so each request
 * replaces it and each reply dismisses the latest one.
 */
package com.solmera.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import dialog.ProgressDialog2;
import dialog.DialogType;

import requests.ReportRequest;
import requests.SummaryRequest;

import app.ids2.DrawableIds;
import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;

import config.AppConstants;
import util.ImageViewHelper;
import data.AppData;
import listener.ResponseListener;
import session.UserSession;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

public class ReportBalActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * Written to the Crashlytics log in every catch block of this class.
     */
    public static final String TAG = ReportBalActivity.class.getSimpleName();

    static {
        // Runs once when the class loads, so it takes effect before any instance inflates its
        // layout or toolbar icons.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public Context context;
    public UserSession appHelper;
    /**
     * Picker state for both ends of the range. The 1 values are placeholders that onCreate
     * overwrites with today. Months follow Calendar numbering, where the first month is 0.
     */
    public int fromDay = 1, fromMonth = 1, fromYear = 1, toDay = 1, toMonth = 1, toYear = 1;
    public ProgressDialog2 progressDialog;
    /**
     * Points at this activity, so every request sent from here reports back to onResult below.
     */
    public ResponseListener callback;
    //variable for app view
    public TextView walletTitleView, summaryTitleView, userNameView, detailOpeningBalanceView, detailClosingBalanceView, detailAddBalanceView, detailBalTransferView, detailTotalRechargeView, detailAddOldRefundView, detailCommissionView, detailSurchargeView, summaryOpeningBalanceView, summaryClosingBalanceView, summaryAddBalanceView, summaryBalTransferView, summaryTotalRechargeView, summaryAddOldRefundView, summaryCommissionView, summarySurchargeView;

    public TextView fromDateView, toDateView;
    public AppCompatImageView profileImageView;
    public DatePickerDialog fromDatePicker, toDatePicker;
    public Calendar calendar;
    public LinearLayout summaryLayout, detailsLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(LayoutIds.activity_report_balance);
        context = ReportBalActivity.this;
        callback = this;
        appHelper = new UserSession(getApplicationContext());
        Toolbar toolbar = findViewById(ResourceIds.toolbar);
        toolbar.setTitle(AppConstants.REPORT_TITLE);
        toolbar.setNavigationIcon(DrawableIds.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Today's day, month and year seed both pickers, so each opens on today until the user
        // picks a date. MONTH is zero-based, which is the form DatePickerDialog expects.
        calendar = Calendar.getInstance();
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        fromMonth = calendar.get(Calendar.MONTH);
        fromYear = calendar.get(Calendar.YEAR);

        toDay = calendar.get(Calendar.DAY_OF_MONTH);
        toMonth = calendar.get(Calendar.MONTH);
        toYear = calendar.get(Calendar.YEAR);

        fromDateView = (TextView) findViewById(ResourceIds.from_date);
        toDateView = (TextView) findViewById(ResourceIds.to_date);


        userNameView = findViewById(ResourceIds.user_name);
        profileImageView = findViewById(ResourceIds.profile_image);
        // A non-empty picture path is appended to the session base URL and loaded by Picasso,
        // which shows the placeholder while loading. An empty path sets the placeholder directly.
        if (appHelper.getUserProfile().getProfilepicturepath().length() > 0) {
            Picasso.get().load(appHelper.getBaseUrl() + appHelper.getUserProfile().getProfilepicturepath()).placeholder(DrawableIds.ic_user_placeholder).into(profileImageView);
        } else {
            ImageViewHelper.setImage(profileImageView, DrawableIds.ic_user_placeholder, true);
        }

        detailsLayout = findViewById(ResourceIds.details_layout);
        walletTitleView = findViewById(ResourceIds.details_title);
        // The details panel is labelled with the primary wallet, and the summary panel below with
        // the secondary wallet.
        walletTitleView.setText(AppConstants.REPORT_TITLE + " ( " + appHelper.getPrimaryWalletLabel() + " )");

        detailOpeningBalanceView = findViewById(ResourceIds.details_opening_balance);
        detailClosingBalanceView = findViewById(ResourceIds.details_closing_balance);
        detailAddBalanceView = findViewById(ResourceIds.details_add_balance);
        detailBalTransferView = findViewById(ResourceIds.details_bal_transfer);
        detailTotalRechargeView = findViewById(ResourceIds.details_total_recharge);
        detailAddOldRefundView = findViewById(ResourceIds.details_add_old_refund);
        detailCommissionView = findViewById(ResourceIds.details_commission);
        detailSurchargeView = findViewById(ResourceIds.details_surcharge);

        summaryLayout = findViewById(ResourceIds.summary_layout);
        summaryTitleView = findViewById(ResourceIds.summary_title);
        summaryTitleView.setText(AppConstants.REPORT_TITLE + " ( " + appHelper.getSecondaryWalletLabel() + " )");
        summaryOpeningBalanceView = findViewById(ResourceIds.summary_opening_balance);
        summaryClosingBalanceView = findViewById(ResourceIds.summary_closing_balance);
        summaryAddBalanceView = findViewById(ResourceIds.summary_add_balance);
        summaryBalTransferView = findViewById(ResourceIds.summary_bal_transfer);
        summaryTotalRechargeView = findViewById(ResourceIds.summary_total_recharge);
        summaryAddOldRefundView = findViewById(ResourceIds.summary_add_old_refund);
        summaryCommissionView = findViewById(ResourceIds.summary_commission);
        summarySurchargeView = findViewById(ResourceIds.summary_surcharge);

        // Both fields start as today's date in AppConstants.DATE_FORMAT. These texts, not the int
        // fields, are what the requests send.
        fromDateView.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
        toDateView.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));

        findViewById(ResourceIds.pick_from_date).setOnClickListener(this);
        findViewById(ResourceIds.pick_to_date).setOnClickListener(this);
        findViewById(ResourceIds.search_button).setOnClickListener(this);

        // Loads the report for today as soon as the screen opens, without waiting for a search
        // tap.
        requestSummary(fromDateView.getText().toString().trim(), toDateView.getText().toString().trim());
    }

    /**
     * Opens a date dialog on the last chosen start date, writes the pick into fromDateView, and
     * stores it so the next opening starts there.
     */
    private void showFromDatePicker() {
        try {
            fromDatePicker = new DatePickerDialog(ReportBalActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                    // selectedMonth is zero-based, and the addition runs before the string
                    // concatenation. Picking day 5 of the third month gives 2 + 1 = 3, so the
                    // string is "3/5/" followed by the year.
                    Date mdate = new Date(selectedMonth + 1 + "/" + selectedDay + "/" + selectedYear);

                    fromDateView.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT, Locale.ENGLISH).format(mdate));

                    fromYear = selectedYear;
                    fromMonth = selectedMonth;
                    fromDay = selectedDay;
                }
            }, fromYear, fromMonth, fromDay);
            // Days after the current moment cannot be picked, so the range never ends in the
            // future.
            fromDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            fromDatePicker.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Same flow as showFromDatePicker, but for the end of the range, held in toDateView and the
     * to* fields.
     */
    private void showToDatePicker() {
        try {
            toDatePicker = new DatePickerDialog(ReportBalActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                    Date mdate = new Date(selectedMonth + 1 + "/" + selectedDay + "/" + selectedYear);
                    toDateView.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT, Locale.ENGLISH).format(mdate));
                    toYear = selectedYear;
                    toMonth = selectedMonth;
                    toDay = selectedDay;
                }
            }, toYear, toMonth, toDay);
            toDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            toDatePicker.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Sends the balance-report call for the given range, and the reply arrives later in onResult.
     * Without a network connection it shows an alert and sends nothing.
     */
    public final void requestReport(final String mFromDate, final String mToDate) {
        try {
            if (UserSession.Companion.isNetworkAvailable(context)) {


                // Stored in the shared field so onResult can dismiss it when the reply arrives. A
                // second request made before a reply overwrites the reference.
                progressDialog = appHelper.createDialog(context, DialogType.PROGRESS, 0, false);


                // All four values go as string parameters. The session key ties the call to the
                // logged-in user, and the dates are passed exactly as formatted in the date views.
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.PARAM_SESSION_KEY, appHelper.getSessionKey());
                params.put(AppConstants.PARAM_FROM_DATE, mFromDate);
                params.put(AppConstants.PARAM_TO_DATE, mToDate);
                params.put(AppConstants.PARAM_APP_TYPE, AppConstants.APP_TYPE);
                ReportRequest.getInstance(context).sendRequest(callback, AppConstants.URL_BALANCE_REPORT, params);
            } else {


                appHelper.showMessageDialog(context, DialogType.ALERT, getString(StringIds.alert_title), getString(StringIds.network_error));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Same parameters and flow as requestReport, but sent to the summary URL through
     * SummaryRequest. This is the call made on open and on each search tap.
     */
    public final void requestSummary(final String mFromDate, final String mToDate) {
        try {
            if (UserSession.Companion.isNetworkAvailable(context)) {


                progressDialog = appHelper.createDialog(context, DialogType.PROGRESS, 0, false);


                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.PARAM_SESSION_KEY, appHelper.getSessionKey());
                params.put(AppConstants.PARAM_FROM_DATE, mFromDate);
                params.put(AppConstants.PARAM_TO_DATE, mToDate);
                params.put(AppConstants.PARAM_APP_TYPE, AppConstants.APP_TYPE);
                SummaryRequest.getInstance(context).sendRequest(callback, AppConstants.URL_BALANCE_SUMMARY, params);
            } else {


                appHelper.showMessageDialog(context, DialogType.ALERT, getString(StringIds.alert_title), getString(StringIds.network_error));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Reveals the summary panel and copies each field of AppData.balanceSummary into its view as
     * text. It reads whatever that shared object holds at the time of the call.
     */
    public final void showSummary() {
        try {
            summaryLayout.setVisibility(View.VISIBLE);

            summaryOpeningBalanceView.setText(AppData.balanceSummary.getOpeningbal());
            summaryClosingBalanceView.setText(AppData.balanceSummary.getClosingbalance());
            summaryAddBalanceView.setText(AppData.balanceSummary.getAddbalance());
            summaryBalTransferView.setText(AppData.balanceSummary.getBaltransfer());
            summaryTotalRechargeView.setText(AppData.balanceSummary.getTotalrecharge());
            summaryAddOldRefundView.setText(AppData.balanceSummary.getAddoldrefund());
            summaryCommissionView.setText(AppData.balanceSummary.getCommission());
            summarySurchargeView.setText(AppData.balanceSummary.getSurcharge());

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Reveals the details panel and fills it, plus the user name in the header, from the shared
     * AppData.balanceDetails object.
     */
    public final void showDetails() {
        try {
            detailsLayout.setVisibility(View.VISIBLE);

            userNameView.setText(AppData.balanceDetails.getUser());

            detailOpeningBalanceView.setText(AppData.balanceDetails.getOpeningbal());
            detailClosingBalanceView.setText(AppData.balanceDetails.getClosingbalance());
            detailAddBalanceView.setText(AppData.balanceDetails.getAddbalance());
            detailBalTransferView.setText(AppData.balanceDetails.getBaltransfer());
            detailTotalRechargeView.setText(AppData.balanceDetails.getTotalrecharge());
            detailAddOldRefundView.setText(AppData.balanceDetails.getAddoldrefund());
            detailCommissionView.setText(AppData.balanceDetails.getCommission());
            detailSurchargeView.setText(AppData.balanceDetails.getSurcharge());

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }


    /**
     * Handles every reply to requests sent by this activity. The result string picks the branch,
     * and the message is shown only for results other than "RPM" and "RPD".
     */
    @Override
    public void onResult(String result, String message) {

        try {
            // The dialog is dismissed before branching, so any reply, including an error, closes
            // the spinner.
            if (progressDialog != null)
                progressDialog.dismiss();
            if (result.equals("RPM")) {

                showDetails();

                // The second call goes out only when the session has reports enabled; otherwise
                // the summary panel is set to GONE. The chained call creates a new progress dialog
                // right after the previous one was dismissed.
                if (appHelper.isReportEnabled()) {
                    // The dates are read again from the views, so they match the first call's
                    // range unless the user changed them in between.
                    requestReport(fromDateView.getText().toString().trim(), toDateView.getText().toString().trim());
                    summaryLayout.setVisibility(View.VISIBLE);
                } else
                    summaryLayout.setVisibility(View.GONE);

            } else if (result.equals("RPD")) {
                showSummary();
            } else if (result.equals("ERROR")) {
                // The dialog title is the raw result code and the body is the server message. Any
                // unrecognised result is shown the same way in the branch below.
                appHelper.showMessageDialog(context, DialogType.ALERT, result, message);
            } else {
                appHelper.showMessageDialog(context, DialogType.ALERT, result, message);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }

    }

    /**
     * Routes taps from the two date pickers and the search button. The toolbar back arrow has its
     * own listener in onCreate.
     */
    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == ResourceIds.pick_from_date) {
                showFromDatePicker();
            } else if (view.getId() == ResourceIds.pick_to_date) {
                showToDatePicker();
            } else if (view.getId() == ResourceIds.search_button) {
                // Search starts the same chain as onCreate: requestSummary first, with any
                // follow-up call decided in onResult.
                requestSummary(fromDateView.getText().toString().trim(), toDateView.getText().toString().trim());
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }
}
