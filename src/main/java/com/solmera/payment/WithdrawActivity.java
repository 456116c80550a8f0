/*
 * Shows the user's wallet balances, linked bank or VPA account, KYC state and account links, and
 * lets the user start a withdrawal. onCreate builds the UserSession, sends the balance request,
 * fills the views from the session, and makes back finish the screen. The activity is its own
 * ResponseListener: balance, refund and withdrawal replies all arrive in onResult, which branches
 * on the result type and can re-run setupViews or fetchBalance. A withdrawal runs from the
 * withdraw tap through the balance check, showWithdrawOptions and a confirmation dialog to
 * startWithdraw. fetchBalance and startWithdraw store the progress dialog in a shared field, and
 * onResult closes it.
 */
package com.solmera.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import callback.DialogCallback;

import com.solmera.activity.AppPolicyActivity;
import com.solmera.activity.ContactDetailsActivity;
import com.solmera.activity.ReferActivity;

import config.AppConstants;

import dialog.DialogType;
import dialog.ProgressDialog2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import util.ImageViewHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import listener.ResponseListener;

import app.login.BalanceApi;
import app.login.RefundRequester;
import app.login.WithdrawRequester;

import app.ids2.DrawableIds;
import app.ids2.ImageLoadOptions;
import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;

import session.UserSession;

import verification.BankVerificationHelper;
import verification.BankVerificationListener;

public class WithdrawActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * Set to this activity in onCreate. The casts to Activity in onClick depend on it holding an
     * Activity.
     */
    public Context context;
    /**
     * Also this activity. It is passed to each requester so that every reply comes back through
     * onResult.
     */
    public ResponseListener responseListener;
    public UserSession userSession;
    /**
     * Created by fetchBalance and startWithdraw and dismissed at the start of onResult.
     * fetchRefundDetails creates none, so a refund reply only dismisses the dialog left from an
     * earlier call, if there is one.
     */
    public ProgressDialog2 progressDialog;
    public TextView nameText, balanceText, secondaryBalanceText, versionText, noteText;
    public ImageView profileImage;
    public TextView accountText;
    /**
     * Written to the Crashlytics log before each recorded exception, so reports show which screen
     * failed.
     */
    public static final String TAG = WithdrawActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(LayoutIds.activity_withdraw);

        context = this;
        userSession = new UserSession(context);
        responseListener = this;


        // The balance request is sent before the views are filled. setupViews first shows the
        // values already in the session, and a later "SUCCESS" reply makes onResult run setupViews
        // again.
        fetchBalance();
        setupViews();
        // System back finishes the screen through the dispatcher callback registered in
        // setBackAction.
        setBackAction(() -> finish());

    }

    /**
     * Sends the user id and source to the balance endpoint, but only when the device is online.
     * Offline, the user sees an alert, no request is sent and progressDialog keeps its old value.
     * Exceptions are recorded to Crashlytics and logcat and are not rethrown.
     */
    private void fetchBalance() {
        try {
            if (UserSession.NetworkUtils.isConnected(context)) {
                // Shown before the request so that the dialog is already in progressDialog when
                // onResult needs to dismiss it.
                progressDialog = userSession.createDialog(context, DialogType.PROGRESS, 0, false);

                Map<String, String> mParams = new HashMap<>();
                mParams.put(AppConstants.KEY_USER_ID, userSession.getUserId());
                mParams.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_VALUE);

                BalanceApi.getInstance(context).request(responseListener, AppConstants.URL_BALANCE, mParams);

            } else {
                userSession.showMessage(context, DialogType.ALERT, getString(StringIds.error_title), getString(StringIds.network_error_message));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Sends the same two parameters as fetchBalance to the refund endpoint, without a progress
     * dialog. In this class it is called from the positive button of the refund confirmation in
     * onClick.
     */
    public void fetchRefundDetails() {
        try {
            if (UserSession.NetworkUtils.isConnected(context)) {

                Map<String, String> mParams = new HashMap<>();
                mParams.put(AppConstants.KEY_USER_ID, userSession.getUserId());
                mParams.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_VALUE);

                RefundRequester.getInstance(context).request(responseListener, AppConstants.URL_REFUND, mParams);

            } else {
                userSession.showMessage(context, DialogType.ALERT, getString(StringIds.error_title), getString(StringIds.network_error_message));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Reads every displayed value from UserSession, so calling it again repaints the screen from
     * the current session. Because everything runs in one try block, an exception at any step
     * skips all later steps, including the click listener registration below.
     */
    public void setupViews() {
        try {

            profileImage = (ImageView) findViewById(ResourceIds.profile_image);

            // A non-empty picture path is appended to the base URL and loaded by Picasso with a
            // placeholder. An empty path shows the bundled default drawable.
            if (userSession.getUserProfile().getProfilepicturepath().length() > 0) {
                Picasso.get().load(userSession.getBaseUrl() + userSession.getUserProfile().getProfilepicturepath()).placeholder(ImageLoadOptions.placeholder).into(profileImage);
            } else {
                ImageViewHelper.setImage(profileImage, DrawableIds.ic_default_profile, true);
            }

            nameText = (TextView) findViewById(ResourceIds.user_name);
            nameText.setText(userSession.getDisplayName());
            balanceText = (TextView) findViewById(ResourceIds.balance);
            secondaryBalanceText = (TextView) findViewById(ResourceIds.secondary_balance);
            noteText = (TextView) findViewById(ResourceIds.note);
            versionText = (TextView) findViewById(ResourceIds.app_version);
            versionText.setText("App Version : 1.7");

            accountText = findViewById(ResourceIds.account_details);

            // Bank verification is checked first. When the bank account is verified, the VPA flag
            // is never consulted.
            if (userSession.getUserProfile().Bankacverify.Isverified) {
                // Both the bank name and the account number must be non-empty to show the masked
                // account. For example, number "123456789012" is shown as "XXXXXXXX9012". A number
                // shorter than four characters makes substring throw, and the catch below records
                // it.
                if (!userSession.getBankName().isEmpty() && !userSession.getBankAccountNumber().isEmpty()) {
                    // Only the last four digits of the account number are shown
                    accountText.setText(userSession.getBankName() + "\nXXXXXXXX" + userSession.getBankAccountNumber().substring(userSession.getBankAccountNumber().length() - 4));
                    accountText.setTextColor(Color.parseColor("#009900"));
                    findViewById(ResourceIds.withdraw).setVisibility(View.VISIBLE);
                    findViewById(ResourceIds.add_bank).setVisibility(View.GONE);
                } else {
                    // setText with a resource id loads that string, which asks the user to add a
                    // bank account, and the withdraw button is swapped for add_bank.
                    accountText.setText(StringIds.add_bank_account);
                    accountText.setTextColor(Color.parseColor("#FF1616"));
                    findViewById(ResourceIds.withdraw).setVisibility(View.GONE);
                    findViewById(ResourceIds.add_bank).setVisibility(View.VISIBLE);
                }

            } else if (userSession.getUserProfile().VPAverify.Isverified) {
                // With only the VPA verified, just the withdraw button is made visible.
                // accountText and add_bank are not changed here and keep their layout or earlier
                // state.
                findViewById(ResourceIds.withdraw).setVisibility(View.VISIBLE);
            } else {
                accountText.setText(StringIds.add_bank_account);
                accountText.setTextColor(Color.parseColor("#FF1616"));
                findViewById(ResourceIds.withdraw).setVisibility(View.GONE);
                findViewById(ResourceIds.add_bank).setVisibility(View.VISIBLE);
            }

            // With a secondary wallet, both balances are shown as label, " : ", currency and
            // amount, e.g. "Main : " + CURRENCY + "250", and the note is hidden. Otherwise only
            // currency plus main balance is shown and the note appears.
            if (userSession.hasSecondaryWallet()) {
                secondaryBalanceText.setVisibility(View.VISIBLE);

                balanceText.setText(userSession.getMainWalletLabel() + " : " + AppConstants.CURRENCY + userSession.getMainBalance());
                secondaryBalanceText.setText(userSession.getSecondaryWalletLabel() + " : " + AppConstants.CURRENCY + userSession.getSecondaryBalance());

                noteText.setVisibility(View.GONE);
            } else {
                secondaryBalanceText.setVisibility(View.GONE);

                balanceText.setText(AppConstants.CURRENCY + userSession.getMainBalance());

                noteText.setVisibility(View.VISIBLE);
            }

            // Every tap is routed to onClick, which tells the views apart by id.
            // setOnClickListener replaces earlier listeners, so repeated setupViews calls do not
            // stack handlers.
            findViewById(ResourceIds.back).setOnClickListener(this);
            findViewById(ResourceIds.support).setOnClickListener(this);
            findViewById(ResourceIds.withdraw).setOnClickListener(this);
            findViewById(ResourceIds.bank_account).setOnClickListener(this);
            findViewById(ResourceIds.add_bank).setOnClickListener(this);
            findViewById(ResourceIds.withdraw_reports).setOnClickListener(this);
            findViewById(ResourceIds.kyc).setOnClickListener(this);

            // The KYC entry and its section are shown only when KYC is enabled. The verified badge
            // needs the status to equal "APPROVED" exactly, in the same case.
            if (userSession.isKycEnabled()) {
                findViewById(ResourceIds.kyc).setVisibility(View.VISIBLE);
                findViewById(ResourceIds.kyc_section).setVisibility(View.VISIBLE);

                if (userSession.getKycStatus().equals("APPROVED")) {
                    findViewById(ResourceIds.kyc_verified).setVisibility(View.VISIBLE);
                } else {
                    findViewById(ResourceIds.kyc_verified).setVisibility(View.GONE);
                }

            } else {
                findViewById(ResourceIds.kyc_section).setVisibility(View.GONE);
                findViewById(ResourceIds.kyc).setVisibility(View.GONE);
            }

            findViewById(ResourceIds.refer).setOnClickListener(this);
            findViewById(ResourceIds.contact).setOnClickListener(this);
            findViewById(ResourceIds.refund_policy).setOnClickListener(this);
            findViewById(ResourceIds.delete_account).setOnClickListener(this);
            findViewById(ResourceIds.refund).setOnClickListener(this);
            findViewById(ResourceIds.logout).setOnClickListener(this);
            findViewById(ResourceIds.logout_all).setOnClickListener(this);
            findViewById(ResourceIds.terms).setOnClickListener(this);
            findViewById(ResourceIds.privacy_policy).setOnClickListener(this);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }
    }

    /**
     * Builds a new options dialog on each call from the bank and VPA data held in the session.
     * Choosing an option closes it and opens a confirmation, and only the confirmation's positive
     * button calls startWithdraw.
     */
    public final void showWithdrawOptions() {
        try {

            final Dialog withdrawDialog = new Dialog(context);
            withdrawDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            withdrawDialog.setCancelable(true);
            // The transparent window background lets the layout's own background shape show
            // instead of the default dialog frame.
            withdrawDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            withdrawDialog.setContentView(LayoutIds.dialog_withdraw_options);


            TextView bankname = (TextView) withdrawDialog.findViewById(ResourceIds.bank_name);
            TextView bankaccount = (TextView) withdrawDialog.findViewById(ResourceIds.bank_account_number);
            TextView accountname = (TextView) withdrawDialog.findViewById(ResourceIds.account_holder_name);

            bankname.setText(userSession.getBankName());
            bankaccount.setText(userSession.getBankAccountNumber());
            accountname.setText(userSession.getAccountHolderName());

            // The bank option is hidden when any one of name, account number or holder name is
            // empty.
            if (userSession.getBankName().isEmpty() || userSession.getBankAccountNumber().isEmpty() || userSession.getAccountHolderName().isEmpty()) {
                withdrawDialog.findViewById(ResourceIds.withdraw_options).setVisibility(View.GONE);
                withdrawDialog.findViewById(ResourceIds.bank_account).setVisibility(View.GONE);
            } else {
                withdrawDialog.findViewById(ResourceIds.withdraw_options).setVisibility(View.VISIBLE);
                withdrawDialog.findViewById(ResourceIds.bank_account).setVisibility(View.VISIBLE);
            }

            TextView vpaname = (TextView) withdrawDialog.findViewById(ResourceIds.vpa_name);
            TextView vpa = (TextView) withdrawDialog.findViewById(ResourceIds.vpa);

            vpaname.setText(userSession.getUserProfile().VPAverify.vpaname);
            vpa.setText(userSession.getUserProfile().VPAverify.vpa);

            // The VPA option is hidden only when vpaname or vpa is null. Empty strings still show
            // it. This block runs after the bank check, so it decides the final visibility of
            // withdraw_options.
            if (Objects.isNull(userSession.getUserProfile().VPAverify.vpaname) || Objects.isNull(userSession.getUserProfile().VPAverify.vpa)) {
                withdrawDialog.findViewById(ResourceIds.withdraw_options).setVisibility(View.GONE);
                withdrawDialog.findViewById(ResourceIds.upi_option).setVisibility(View.GONE);
            } else {
                withdrawDialog.findViewById(ResourceIds.withdraw_options).setVisibility(View.VISIBLE);
                withdrawDialog.findViewById(ResourceIds.upi_option).setVisibility(View.VISIBLE);
            }

            // Closes the options dialog, then asks for confirmation. The confirmation cannot be
            // cancelled by tapping outside, and only its positive button sends the "BANK"
            // withdrawal.
            withdrawDialog.findViewById(ResourceIds.bank_account).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    withdrawDialog.dismiss();

                    ProgressDialog2.builder(context).setType(DialogType.STANDARD).setTitle(getString(StringIds.withdraw_title))
                            .setMessage(getString(StringIds.withdraw_bank_message)).setIcon(DrawableIds.ic_withdraw).setCancelable(false)
                            .setButtonText(getString(StringIds.withdraw_button)).setButtonBackground(DrawableIds.bg_positive_button)
                            .show(new DialogCallback() {
                                @Override
                                public void onNegative(Dialog dialogBox) {
                                    // The negative button only runs the base callback. No request
                                    // is made.
                                    super.onNegative(dialogBox);
                                }

                                @Override
                                public void onPositive(Dialog dialogBox) {
                                    super.onPositive(dialogBox);

                                    startWithdraw("BANK");
                                }
                            });

                }
            });

            // Same flow as the bank option, but the confirmation text is the UPI message and the
            // positive button sends the "UPI" withdrawal.
            withdrawDialog.findViewById(ResourceIds.upi_option).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    withdrawDialog.dismiss();

                    ProgressDialog2.builder(context).setType(DialogType.STANDARD).setTitle(getString(StringIds.withdraw_title))
                            .setMessage(getString(StringIds.withdraw_upi_message)).setIcon(DrawableIds.ic_withdraw).setCancelable(false)
                            .setButtonText(getString(StringIds.withdraw_button)).setButtonBackground(DrawableIds.bg_positive_button)
                            .show(new DialogCallback() {
                                @Override
                                public void onNegative(Dialog dialogBox) {
                                    super.onNegative(dialogBox);
                                }

                                @Override
                                public void onPositive(Dialog dialogBox) {
                                    super.onPositive(dialogBox);

                                    startWithdraw("UPI");
                                }
                            });

                }
            });


            // Shown only after both options are filled and wired, so the first frame already has
            // the right sections hidden.
            withdrawDialog.show();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }
    }

    /**
     * Registers an enabled callback tied to this activity's lifecycle. It replaces the default
     * back behaviour with the given action and is removed when the activity is destroyed.
     */
    public void setBackAction(Runnable action) {
        try {
            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    action.run();
                }
            });
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Sends a withdrawal to the bank or UPI endpoint, chosen by the flag. Any flag other than
     * "BANK" or "UPI" sends no request. The progress dialog is shown before any verification so
     * that it stays up across both paths until onResult closes it.
     */
    public final void startWithdraw(String withdrawFlag) {
        try {
            if (UserSession.NetworkUtils.isConnected(context)) {
                progressDialog = userSession.createDialog(context, DialogType.PROGRESS, 0, false);

                // When verification is required, the request is built inside the callback and
                // carries the verification token in addition to the usual fields.
                if (userSession.isVerificationRequired()) {
                    // The request is sent only once verification hands back its token
                    BankVerificationHelper.verify(context, new BankVerificationListener() {
                        @Override
                        public void onVerified(String token, String bId, String lat) {

                            Map<String, String> mParams = new HashMap<>();
                            mParams.put(AppConstants.KEY_USER_ID, userSession.getUserId());
                            mParams.put(AppConstants.KEY_SESSION_TOKEN, userSession.getSessionToken());
                            mParams.put(AppConstants.KEY_VERIFICATION_TOKEN, token);

                            // The request id joins the user id and the current epoch milliseconds,
                            // e.g. user "42" gives "42_1234567890123". Two taps in different
                            // milliseconds get different ids.
                            mParams.put(AppConstants.KEY_REQUEST_ID, userSession.getUserId() + "_" + System.currentTimeMillis());
                            mParams.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_VALUE);

                            if (withdrawFlag.equals("BANK")) {
                                WithdrawRequester.getInstance(context).request(responseListener, AppConstants.URL_WITHDRAW_BANK, mParams);
                            } else if (withdrawFlag.equals("UPI")) {
                                WithdrawRequester.getInstance(context).request(responseListener, AppConstants.URL_WITHDRAW_UPI, mParams);
                            }

                        }
                    });
                } else {
                    // Without verification the request has the same fields but no verification
                    // token.
                    Map<String, String> mParams = new HashMap<>();

                    mParams.put(AppConstants.KEY_USER_ID, userSession.getUserId());
                    mParams.put(AppConstants.KEY_SESSION_TOKEN, userSession.getSessionToken());

                    mParams.put(AppConstants.KEY_REQUEST_ID, userSession.getUserId() + "_" + System.currentTimeMillis());
                    mParams.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_VALUE);

                    if (withdrawFlag.equals("BANK")) {
                        WithdrawRequester.getInstance(context).request(responseListener, AppConstants.URL_WITHDRAW_BANK, mParams);
                    } else if (withdrawFlag.equals("UPI")) {
                        WithdrawRequester.getInstance(context).request(responseListener, AppConstants.URL_WITHDRAW_UPI, mParams);
                    }
                }

            } else {
                // Offline, no dialog is created and no request is sent. Only the alert is shown.
                userSession.showMessage(context, DialogType.ALERT, getString(StringIds.error_title), getString(StringIds.network_error_message));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Handles every reply from the requesters, branching on the type string. The progress dialog
     * is closed first for every type. A null type throws at the first comparison and is only
     * logged.
     */
    @Override
    public void onResult(String type, String response) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }


            if (type.equals("SUCCESS")) {
                // A "SUCCESS" reply repaints the whole screen from the session.
                setupViews();
            } else if (type.equals("WITHDRAW")) {

                // After a withdrawal, the server's response text is shown as the success message,
                // and fetchBalance sends a new balance request with a new progress dialog.
                userSession.showMessage(context, DialogType.SUCCESS, getString(StringIds.success_title), response);

                fetchBalance();
            } else if (type.equals("LOGOUT")) {
                // The session is reset before the log-out-all action runs. finish is called only
                // when a listener is set, but the toast is shown either way.
                userSession.setSession(AppConstants.DEFAULT_SESSION);
                if (AppConstants.ACTION_LISTENER != null) {
                    AppConstants.ACTION_LISTENER.onAction(userSession, null, "logall", "", "");
                    finish();
                }
                Toast.makeText(context, "" + response, Toast.LENGTH_LONG).show();
            } else if (type.equals("FAILED")) {
                userSession.showMessage(context, DialogType.FAILED, getString(StringIds.error_title), response);
            } else if (type.equals("ERROR")) {
                userSession.showMessage(context, DialogType.FAILED, getString(StringIds.error_title), response);
            } else {
                // Any type not matched above becomes the dialog title. For example, type "LIMIT"
                // with response "x" shows "LIMIT" over "x".
                userSession.showMessage(context, DialogType.FAILED, type, response);
            }

        } catch (Exception e) {

            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Dispatches taps by view id. Ids with no branch do nothing. Any exception inside a branch is
     * recorded to Crashlytics and the screen stays open.
     */
    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == ResourceIds.back) {

                this.finish();

            } else if (view.getId() == ResourceIds.support) {

                // "TEXT" in the link template is replaced by the support contact
                Uri uri = Uri.parse(AppConstants.SUPPORT_URL.replace("TEXT", userSession.getSupportContact()));
                // Every "TEXT" in the support link template is replaced before parsing, and the
                // resulting URI is opened with ACTION_VIEW.
                Intent wp = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(wp);

            } else if (view.getId() == ResourceIds.withdraw) {

                // The balance check and the options dialog run only when location is enabled. When
                // it is off, the tap shows nothing here.
                if (UserSession.isLocationEnabled(context)) {

                    // The balance string is parsed on each tap. "100" passes and "99.50" does not.
                    // A non-numeric balance throws and is caught below.
                    if (Double.parseDouble(userSession.getMainBalance()) >= 100) {
                        showWithdrawOptions();
                    } else {
                        // The toast repeats the raw balance string from the session.
                        Toast.makeText(context, "Minimum ₹ 100. Insufficient funds. Unable to withdraw " + userSession.getMainBalance(), Toast.LENGTH_SHORT).show();
                    }
                }

                // The "loc" action is sent on every withdraw tap, whether location is on or not
                // and whether the balance passed.
                if (AppConstants.ACTION_LISTENER != null) {
                    AppConstants.ACTION_LISTENER.onAction(userSession, null, "loc", "", "");
                }

            } else if (view.getId() == ResourceIds.bank_account) {

                // Opening the bank form also finishes this screen, so back from that form does not
                // return to this instance.
                Intent intent = new Intent(context, BankAddActivity.class);
                ((Activity) context).startActivity(intent);
                ((Activity) context).finish();

            } else if (view.getId() == ResourceIds.add_bank) {

                Intent intent = new Intent(context, BankAddActivity.class);
                ((Activity) context).startActivity(intent);
                ((Activity) context).finish();

            } else if (view.getId() == ResourceIds.withdraw_reports) {

                Intent intent = new Intent(context, WithdrawReportsActivity.class);
                ((Activity) context).startActivity(intent);

            } else if (view.getId() == ResourceIds.kyc) {

                Intent intent = new Intent(context, KycPageActivity.class);
                // The KYC page is always opened here with mode "OFF".
                intent.putExtra(AppConstants.EXTRA_KYC_MODE, "OFF");
                ((Activity) context).startActivity(intent);

            } else if (view.getId() == ResourceIds.refer) {

                Intent intent = new Intent(context, ReferActivity.class);
                startActivity(intent);

            } else if (view.getId() == ResourceIds.contact) {

                Intent intent = new Intent(context, ContactDetailsActivity.class);
                ((Activity) context).startActivity(intent);

            } else if (view.getId() == ResourceIds.refund_policy) {

                Intent intent = new Intent(context, AppPolicyActivity.class);
                // Each policy page opens AppPolicyActivity with a localized title and the session
                // base URL plus a fixed path, e.g. base + "/refund-policy".
                intent.putExtra(AppConstants.EXTRA_TITLE, context.getResources().getString(StringIds.refund_policy));
                intent.putExtra(AppConstants.EXTRA_URL, userSession.getBaseUrl() + "/refund-policy");
                ((Activity) context).startActivity(intent);

            } else if (view.getId() == ResourceIds.delete_account) {

                Intent intent = new Intent(context, AppPolicyActivity.class);
                intent.putExtra(AppConstants.EXTRA_TITLE, context.getResources().getString(StringIds.delete_account));
                intent.putExtra(AppConstants.EXTRA_URL, userSession.getBaseUrl() + "/deletemyaccount");
                ((Activity) context).startActivity(intent);

            } else if (view.getId() == ResourceIds.refund) {

                // The refund request is sent only from the positive button of this non-cancelable
                // confirmation.
                ProgressDialog2.builder(context).setType(DialogType.STANDARD).setTitle(getString(StringIds.refund_title))
                        .setMessage(getString(StringIds.refund_message)).setIcon(DrawableIds.ic_refund).setCancelable(false)
                        .show(new DialogCallback() {
                            @Override
                            public void onNegative(Dialog dialogBox) {
                                super.onNegative(dialogBox);
                            }

                            @Override
                            public void onPositive(Dialog dialogBox) {
                                super.onPositive(dialogBox);

                                fetchRefundDetails();
                            }
                        });

            } else if (view.getId() == ResourceIds.logout) {

                // "log" and "logall" are passed to the shared listener, which performs the action.
                // Without a listener, the tap does nothing and the screen stays open.
                if (AppConstants.ACTION_LISTENER != null) {
                    AppConstants.ACTION_LISTENER.onAction(userSession, null, "log", "", "");
                    finish();
                }

            } else if (view.getId() == ResourceIds.logout_all) {

                if (AppConstants.ACTION_LISTENER != null) {
                    AppConstants.ACTION_LISTENER.onAction(userSession, null, "logall", "", "");
                    finish();
                }

            } else if (view.getId() == ResourceIds.terms) {

                Intent intent = new Intent(context, AppPolicyActivity.class);
                intent.putExtra(AppConstants.EXTRA_TITLE, context.getResources().getString(StringIds.terms_conditions));
                intent.putExtra(AppConstants.EXTRA_URL, userSession.getBaseUrl() + "/terms-conditions");
                ((Activity) context).startActivity(intent);

            } else if (view.getId() == ResourceIds.privacy_policy) {

                // Same pattern as the other policy pages, with the "/privacy-policy" path.
                Intent intent = new Intent(context, AppPolicyActivity.class);
                intent.putExtra(AppConstants.EXTRA_TITLE, context.getResources().getString(StringIds.privacy_policy));
                intent.putExtra(AppConstants.EXTRA_URL, userSession.getBaseUrl() + "/privacy-policy");
                ((Activity) context).startActivity(intent);

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }
    }
}
