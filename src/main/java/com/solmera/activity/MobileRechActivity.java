package com.solmera.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import data.AppData;

import androidx.appcompat.app.AppCompatActivity;

import callbacks.RechargeCallback;

import com.solmera.model.RechargeBean;
import com.solmera.payment.PaymentManager;
import com.solmera.secure.TransactionPinActivity;
import com.google.android.material.tabs.TabLayout;

import config.AppConstants;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import callback.DialogCallback;

import dialog.DialogType;
import dialog.ProgressDialog2;

import history.HistoryAdapter;
import history.HistoryEntry;
import history.HistoryStore;
import history.OperatorListener;

import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import listener.ActionListener;
import listener.PaymentListener;
import listener.RecyclerTouchListener;
import listener.ResponseListener;

import operators.OperatorCallback;

import org.json.JSONObject;

import pager.TabPagerAdapter;

import plancache.TypeStore;

import planrequests.BillRequester;
import planrequests.OperatorTabFragment;
import planrequests.PlanRequester;

import app.login.CustomerInfoRequester;
import app.login.RemitApi;

import app.ids2.AnimIds;
import app.ids2.DrawableIds;
import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;

import session.UserSession;

/**
 * SetTextI18n is suppressed because several setText calls build their text by joining the currency
 * symbol to balances and amounts.
 */
@SuppressLint("SetTextI18n")
public class MobileRechActivity extends AppCompatActivity implements View.OnClickListener, PaymentListener, OperatorCallback, ResponseListener, ActionListener, RechargeCallback, OperatorListener {

    /**
     * Prefix for the Crashlytics log messages written in the catch blocks; some calls add a short
     * suffix to mark the method.
     */
    public static final String TAG = "MobileRechActivity";

    /**
     * Provider type used to find the wallet rule in updateWalletBalance and the PIN setting in
     * startRecharge; it is not reassigned in this class.
     */
    public String providerType = "Prepaid";
    public String selectedValue = "";
    /**
     * Gate for the automatic customer lookup: FieldTextWatcher clears it before calling
     * fetchCustomerInfo, so later edits that bring the number back to ten characters send no
     * second request until onResult or the offline branch sets it again.
     */
    public boolean autoFetchEnabled = true;
    /**
     * Both hold the selected operator's settings as strings and are compared with "true" in
     * fetchDetailsIfNeeded, where the offer flag takes precedence over the simple-plan flag.
     */
    public String offerEnabled = "";
    public String simplePlanEnabled = "";
    /**
     * Chosen payment route: "Wallet" leads to submitRecharge, an empty string means nothing is
     * chosen yet, and any other value is a gateway mode handed to PaymentManager; showWalletDialog
     * resets it each time it opens.
     */
    public String paymentMode = "Wallet";

    // Listeners
    public Context appContext;
    /**
     * onCreate points each listener field at this activity; responseListener and
     * paymentResponseListener are passed to the request helpers so that their replies come back
     * here.
     */
    public ResponseListener responseListener;
    public PaymentListener paymentResponseListener;
    public RechargeCallback paymentListener;
    public OperatorCallback operatorCallback = null;
    public ActionListener operatorFetchListener = null;
    public OperatorListener operatorSelectListener;

    // Session Manager
    public UserSession sessionManager;

    // Progress Dialog
    public ProgressDialog2 progressDialog;

    // Layouts
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TabPagerAdapter pagerAdapter;

    /**
     * Distinct plan types in first-seen order, one tab each; it is a raw ArrayList, so
     * buildFragments casts each entry to String.
     */
    public ArrayList tabTypes;

    // Dialog Box Elements
    public TextView dialogTitleText, operatorNameText, circleNameText;
    public LinearLayout f1Layout, f2Layout;
    public EditText field1Input, field2Input, searchInput;

    public ImageView operatorIcon;
    public EditText mobileInput, amountInput;
    public Button submitButton;
    public TextView noticeText, walletBalanceText, mobileError, amountError;
    /**
     * Which wallet the balance was read from, "main" or "dmr", set by updateWalletBalance and
     * passed to PaymentManager.
     */
    public String walletType = "main";
    public TextView f1Error, f2Error;

    // Dropdowns
    public LinearLayout dropdownLayout1, dropdownLayout2;
    public EditText dropdownInput1, dropdownInput2;
    /**
     * Names shown in the option dialogs, rebuilt from AppData for the current providerCode; the
     * search filter replaces these lists while a dialog is open.
     */
    public ArrayList<String> f1Options, f2Options;
    /**
     * f1Value and f2Value hold the value, not the display name, of the last dropdown pick, and
     * submitRecharge sends them for dropdown fields; airtelCircle keeps the circle name from the
     * last lookup or operator pick and is used for the plan URL.
     */
    public String providerCode = "", operatorName = "", operatorIconUrl = "", airtelCircle = "", firstHintText = "", f1Value, f2Value;
    public String operatorId = "";
    /**
     * These defaults apply until loadOperatorConfig copies the operator's limits. validateNumber
     * compares the trimmed length against them inclusively, so with a minimum and maximum of 10
     * only ten characters pass.
     */
    public int mobileMinLength = 1;
    public int mobileMaxLength = 9;
    /**
     * Amount bounds, also inclusive, which loadOperatorConfig replaces with the operator's minimum
     * and maximum amounts.
     */
    public int minimumAmount = 1;
    public int maximumAmount = 100000;
    /**
     * Error texts shown by the validators; loadOperatorConfig rebuilds each one as "invalid "
     * followed by the operator's label.
     */
    public String firstError = "invalid ", f2MsgText = "invalid ";
    public String f1MsgText = "invalid ", amountErrorMessage = "invalid ";
    /**
     * Amount to charge through a gateway, formatted to two decimals by showWalletDialog and passed
     * to PaymentManager; in combined mode it is the shortfall rather than the full amount.
     */
    public String amount = "0.0";
    /**
     * Balance of the wallet chosen by updateWalletBalance, used for the shortfall and the
     * low-balance checks.
     */
    public double walletBalance = 0;

    // ListView
    public ListView listView;
    public ArrayAdapter<String> arrayAdapter;
    public AlertDialog.Builder dialogBuilder;

    public boolean b_status = false;

    // Fields Enable Status
    public boolean field1Visible = false;
    public boolean field1IsDropdown = false;
    public boolean field1IsTextbox = false;
    public boolean field2Visible = false;
    public boolean field2IsDropdown = false;
    public boolean field2IsTextbox = false;
    /**
     * The mandatory flags matter only for visible fields. The labels are set only for dropdown
     * fields, where they serve as the search hint and as the alert text when a required dropdown
     * is empty.
     */
    public boolean field1Mandatory = false;
    public boolean field2Mandatory = false;
    public String field1Label = "";
    public String field2Label = "";

    /**
     * Wires up the screen but keeps the recharge section hidden; the submit button and the
     * dropdown selectors get their click handler only later, in loadOperatorConfig, so nothing can
     * be submitted before an operator is loaded.
     */
    @Override
    public void onCreate(Bundle bundle) {

        // Set before super.onCreate so the keyboard stays hidden when the window first appears;
        // focusView and the submit handler change this mode later.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(bundle);
        setContentView(LayoutIds.mobileRecharge);
        appContext = this;
        responseListener = this;
        paymentResponseListener = this;
        operatorCallback = this;
        // These static holders let other screens reach this instance; onDestroy clears each one
        // only if it still refers to this activity.
        AppConstants.CURRENT_ACTIVITY_MAIN = this;
        paymentListener = this;
        AppConstants.CURRENT_ACTIVITY = this;
        operatorFetchListener = this;
        AppConstants.CURRENT_ACTIVITY_LISTENER = this;
        operatorSelectListener = this;
        HistoryStore.activity = this; app.history.HistoryConstants.paymentCallback = this;
        sessionManager = new UserSession(appContext);

        Toolbar toolbar = findViewById(ResourceIds.toolbar);
        toolbar.setTitle(getString(StringIds.mobileRecharge));
        toolbar.setNavigationIcon(DrawableIds.navigationIcon);
        toolbar.setNavigationOnClickListener(v -> finish());

        noticeText = findViewById(ResourceIds.noticeText);

        // A notice of one character or less counts as empty; longer text is parsed as HTML and
        // shown on a single selected line.
        if (sessionManager.getNotice().length() > 1) {
            noticeText.setVisibility(View.VISIBLE);

            noticeText.setText(Html.fromHtml(sessionManager.getNotice(), Html.FROM_HTML_MODE_LEGACY));
            noticeText.setSingleLine(true);
            noticeText.setSelected(true);

        } else {
            noticeText.setVisibility(View.GONE);
        }
        walletBalanceText = findViewById(ResourceIds.walletBalance);
        // Called only after walletBalanceText is found, because updateWalletBalance writes into
        // it.
        updateWalletBalance();

        operatorIcon = findViewById(ResourceIds.operatorIcon);
        operatorNameText = findViewById(ResourceIds.operatorName);
        circleNameText = findViewById(ResourceIds.circleName);

        // Hidden until loadOperatorConfig reveals it for a chosen operator.
        findViewById(ResourceIds.rechargeDetails).setVisibility(View.GONE);

        // Mobile Number
        mobileInput = findViewById(ResourceIds.mobileInput);
        mobileError = findViewById(ResourceIds.mobileError);
        // One FieldTextWatcher class serves every input and branches on the view id; for the
        // number field it drives the automatic lookup.
        mobileInput.addTextChangedListener(new FieldTextWatcher(mobileInput));

        // Amount
        amountInput = findViewById(ResourceIds.amountInput);
        amountError = findViewById(ResourceIds.amountError);
        // The amount watcher validates while the user types and shows the amount on the submit
        // button.
        amountInput.addTextChangedListener(new FieldTextWatcher(amountInput));

        // Tab Layouts
        viewPager = findViewById(ResourceIds.planPager);
        tabLayout = findViewById(ResourceIds.planTabs);

        // Submit Button
        submitButton = findViewById(ResourceIds.submitButton);

        // On Click Listeners
        findViewById(ResourceIds.contactPicker).setOnClickListener(this);
        // Both buttons share onClick, which dispatches on the view id.
        findViewById(ResourceIds.changeOperator).setOnClickListener(this);
    }


    /**
     * Fills the amount from a picked plan, and a null or empty suggestion leaves the field alone.
     * Setting the text fires the amount watcher, which validates the amount and updates the button
     * label.
     */
    @Override
    public void onAmountSelected(String suggestedAmount, String selectedAmount, String amountText) {
        try {
            if (suggestedAmount != null && suggestedAmount.length() > 0) {
                amountInput.setText(suggestedAmount);
                // Moves the cursor after the inserted amount.
                amountInput.setSelection(amountInput.length());
                focusView(amountInput);
            }
        } catch (Exception exception) {
            Log.e("Exception", " == " + exception);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }


    /**
     * Shows the outcome of a recharge. With status "RECHARGE" and a bean, the dialog style follows
     * the bean's status: SUCCESS and PENDING both use the success style, FAILED uses the failure
     * style and anything else an alert, each titled with the status and showing the remark.
     * "ERROR" shows the message under the alert title; any other status becomes the title itself.
     */
    @Override
    public void onRechargeResult(String status, String message, RechargeBean rechargeBean) {
        try {

            // The progress dialog opened by startRecharge is closed first so that it does not
            // cover the result.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (status.equals("RECHARGE") && rechargeBean != null) {
                if (rechargeBean.getStatus().equals("SUCCESS")) {
                    ProgressDialog2.getInstance(this).setType(DialogType.SUCCESS).setTitle(rechargeBean.getStatus()).setMessage(rechargeBean.getRemark()).setCancelable(false).setCallback(new DialogCallback() {
                        @Override
                        public void onDismiss(Dialog dialog) {
                            super.onDismiss(dialog);
                        }
                    });
                } else if (rechargeBean.getStatus().equals("PENDING")) {
                    ProgressDialog2.getInstance(this).setType(DialogType.SUCCESS).setTitle(rechargeBean.getStatus()).setMessage(rechargeBean.getRemark()).setCancelable(false).setCallback(new DialogCallback() {
                        @Override
                        public void onDismiss(Dialog dialog) {
                            super.onDismiss(dialog);
                        }
                    });
                } else if (rechargeBean.getStatus().equals("FAILED")) {
                    ProgressDialog2.getInstance(this).setType(DialogType.FAILED).setTitle(rechargeBean.getStatus()).setMessage(rechargeBean.getRemark()).setCancelable(false).setCallback(new DialogCallback() {
                        @Override
                        public void onDismiss(Dialog dialog) {
                            super.onDismiss(dialog);
                        }
                    });
                } else {
                    ProgressDialog2.getInstance(this).setType(DialogType.ALERT).setTitle(rechargeBean.getStatus()).setMessage(rechargeBean.getRemark()).setCancelable(false).setCallback(new DialogCallback() {
                        @Override
                        public void onDismiss(Dialog dialog) {
                            super.onDismiss(dialog);
                        }
                    });
                }

                // The inputs are cleared only for an actual recharge result. Reloading the
                // operator config also re-reads the wallet balance from the session.
                mobileInput.setText("");
                amountInput.setText("");

                loadOperatorConfig(providerCode);
            } else if (status.equals("ERROR")) {
                ProgressDialog2.getInstance(this).setType(DialogType.ALERT).setTitle(getString(StringIds.alertTitle)).setMessage(message).setCancelable(false).setCallback(new DialogCallback() {
                    @Override
                    public void onDismiss(Dialog dialog) {
                        super.onDismiss(dialog);
                    }
                });
            } else {
                ProgressDialog2.getInstance(this).setType(DialogType.ALERT).setTitle(status).setMessage(message).setCancelable(false).setCallback(new DialogCallback() {
                    @Override
                    public void onDismiss(Dialog dialog) {
                        super.onDismiss(dialog);
                    }
                });
            }
        } catch (Exception exception) {
            Log.e("Exception", " == " + exception);
            FirebaseCrashlytics.getInstance().log(TAG + "  oR");
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    // Functions for Dialog Box
    public void showF1Dialog(Context context) {
        // Opens a searchable list of the field-one names for the current operator. The choice is
        // made by tapping a row, which writes the name into dropdownInput1 and the matching value
        // into f1Value; the Select and Cancel buttons only close the dialog.
        try {
            View inflate = View.inflate(context, LayoutIds.optionDialog, null);
            // Rebuilds f1Options before the adapter is created, so the list starts complete for
            // the current providerCode.
            loadFieldOneOptions();
            dialogTitleText = inflate.findViewById(ResourceIds.selectedValue);
            listView = inflate.findViewById(ResourceIds.optionList);
            arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, f1Options);

            searchInput = inflate.findViewById(ResourceIds.searchInput);
            // Uses field1Label as the search hint; it stays empty unless loadOperatorConfig found
            // field one configured as a dropdown.
            searchInput.setHint(field1Label);

            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {

                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    // Each keystroke starts again from the full list, so deleting characters
                    // widens the results, and an empty query shows every name.
                    if (charSequence.length() == 0) {
                        loadFieldOneOptions();
                        listView.setAdapter(new ArrayAdapter<>(appContext, android.R.layout.simple_list_item_1, f1Options));
                    } else {

                        loadFieldOneOptions();

                        // Case-insensitive substring match: typing "ai" keeps "Main" and "AIR" but
                        // drops "Mango".
                        ArrayList arrayList = new ArrayList(f1Options.size());

                        for (int i4 = 0; i4 < f1Options.size(); i4++) {
                            String string = f1Options.get(i4);
                            if (string.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                arrayList.add(string);
                            }
                        }

                        f1Options.clear();

                        // f1Options now holds only the matches, so a row position in the click
                        // handler indexes the filtered list.
                        f1Options = arrayList;

                        listView.setAdapter(new ArrayAdapter(appContext, android.R.layout.simple_list_item_1, f1Options));
                    }
                    arrayAdapter.notifyDataSetChanged();
                }
            });

            listView.setAdapter(arrayAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                    // Looks up the tapped name across all of AppData.fieldOneList, not only the
                    // current operator's entries, and stops at the first entry with that name.
                    if (AppData.fieldOneList != null && AppData.fieldOneList.size() > 0) {

                        for (int a = 0; a < AppData.fieldOneList.size(); a++) {

                            if (AppData.fieldOneList.get(a).getName().equals(f1Options.get(position))) {

                                dropdownInput1.setText(AppData.fieldOneList.get(a).getName());
                                f1Value = AppData.fieldOneList.get(a).getValue();
                                // The dialog header shows the chosen value as feedback.
                                dialogTitleText.setText(AppData.fieldOneList.get(a).getValue());
                                break;
                            }
                        }
                    }
                }
            });

            // Neither button does anything of its own: AlertDialog closes on either one, and the
            // row tapped last stays selected.
            dialogBuilder = new AlertDialog.Builder(context).setView(inflate).setPositiveButton("Select", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            dialogBuilder.create().show();
        } catch (Exception exception) {
            Log.e("Exception", " == " + exception);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    public void showF2Dialog(Context context) {
        // Works like showF1Dialog for field two: it writes into dropdownInput2 and f2Value and
        // uses field2Label as the hint.
        try {

            View inflate = View.inflate(context, LayoutIds.optionDialog, null);
            loadFieldTwoOptions();

            dialogTitleText = inflate.findViewById(ResourceIds.selectedValue);
            listView = inflate.findViewById(ResourceIds.optionList);
            arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, f2Options);

            searchInput = inflate.findViewById(ResourceIds.searchInput);
            searchInput.setHint(field2Label);

            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {

                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    if (charSequence.length() == 0) {
                        loadFieldTwoOptions();
                        listView.setAdapter(new ArrayAdapter<>(appContext, android.R.layout.simple_list_item_1, f2Options));
                    } else {

                        // As in the field-one dialog, the full list is rebuilt before every filter
                        // pass.
                        loadFieldTwoOptions();

                        ArrayList arrayList = new ArrayList(f2Options.size());

                        for (int i4 = 0; i4 < f2Options.size(); i4++) {
                            String string = f2Options.get(i4);
                            if (string.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                arrayList.add(string);
                            }
                        }

                        f2Options.clear();

                        f2Options = arrayList;

                        listView.setAdapter(new ArrayAdapter(appContext, android.R.layout.simple_list_item_1, f2Options));
                    }
                    arrayAdapter.notifyDataSetChanged();
                }
            });

            listView.setAdapter(arrayAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                    if (AppData.fieldTwoList != null && AppData.fieldTwoList.size() > 0) {

                        for (int a = 0; a < AppData.fieldTwoList.size(); a++) {

                            // The first entry in the whole list with a matching name wins,
                            // whatever its id.
                            if (AppData.fieldTwoList.get(a).getName().equals(f2Options.get(position))) {

                                dropdownInput2.setText(AppData.fieldTwoList.get(a).getName());
                                f2Value = AppData.fieldTwoList.get(a).getValue();
                                dialogTitleText.setText(AppData.fieldTwoList.get(a).getValue());
                                break;
                            }
                        }
                    }
                }
            });

            dialogBuilder = new AlertDialog.Builder(context).setView(inflate).setPositiveButton("Select", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            dialogBuilder.create().show();
        } catch (Exception exception) {
            Log.e("Exception", " == " + exception);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    // Select Field1 Options
    private void loadFieldOneOptions() {

        // Collects, in list order, the names of the field-one entries whose id equals
        // providerCode. The counter c only ever appends, so the order follows
        // AppData.fieldOneList, and the result is empty when there is no list or no entry matches.
        f1Options = new ArrayList<>();
        int c = 0;
        if (AppData.fieldOneList != null && AppData.fieldOneList.size() > 0) {

            for (int i = 0; i < AppData.fieldOneList.size(); i++) {
                if (AppData.fieldOneList.get(i).getId().equals(providerCode)) {

                    f1Options.add(c, AppData.fieldOneList.get(i).getName());
                    c++;
                }
            }
        }
    }

    // Select Field2 Options
    private void loadFieldTwoOptions() {

        // Field-two counterpart of loadFieldOneOptions, filtered on the same providerCode.
        f2Options = new ArrayList<>();
        int c = 0;
        if (AppData.fieldTwoList != null && AppData.fieldTwoList.size() > 0) {

            for (int i = 0; i < AppData.fieldTwoList.size(); i++) {
                if (AppData.fieldTwoList.get(i).getId().equals(providerCode)) {

                    f2Options.add(c, AppData.fieldTwoList.get(i).getName());
                    c++;
                }
            }
        }
    }

    /**
     * Sends one recharge for the given number, amount, operator and field values, and only shows
     * an alert when offline. If the setting for providerType is "true" and the session has a PIN
     * enabled, TransactionPinActivity receives the details as extras instead; otherwise the
     * request is posted to the server and the reply comes back through paymentResponseListener.
     */
    private void startRecharge(String mobileNumber, String rechargeAmount, String operatorCode, String value1, String value2) {

        try {
            if (UserSession.NetworkUtils.isOnline(appContext)) {

                if (UserSession.getSetting(providerType).equals("true") && sessionManager.isPinEnabled()) {

                    // Summary shown on the PIN screen: the operator name, the number and the
                    // amount with the currency symbol, on three lines.
                    String mBillDetails = "Operator : " + operatorName + "\nMobile Number : " + mobileNumber + "\nAmount " + AppConstants.CURRENCY_SYMBOL + rechargeAmount;
                    Intent intent = new Intent(appContext, TransactionPinActivity.class);
                    intent.putExtra(AppConstants.EXTRA_TRANSACTION_TYPE, AppConstants.VALUE_MOBILE_RECHARGE);
                    intent.putExtra(AppConstants.EXTRA_MOBILE, mobileNumber);
                    intent.putExtra(AppConstants.EXTRA_PROVIDER_CODE, operatorCode);
                    intent.putExtra(AppConstants.EXTRA_AMOUNT, rechargeAmount);
                    intent.putExtra(AppConstants.EXTRA_REMARKS, "");
                    intent.putExtra(AppConstants.EXTRA_FIELD1_VALUE, value1);
                    intent.putExtra(AppConstants.EXTRA_FIELD2_VALUE, value2);
                    // This method sets all eight slot extras to "0" for a mobile recharge.
                    intent.putExtra(AppConstants.EXTRA_SLOT_1, "0");
                    intent.putExtra(AppConstants.EXTRA_SLOT_2, "0");
                    intent.putExtra(AppConstants.EXTRA_SLOT_3, "0");
                    intent.putExtra(AppConstants.EXTRA_SLOT_4, "0");
                    intent.putExtra(AppConstants.EXTRA_SLOT_5, "0");
                    intent.putExtra(AppConstants.EXTRA_SLOT_6, "0");
                    intent.putExtra(AppConstants.EXTRA_SLOT_7, "0");
                    intent.putExtra(AppConstants.EXTRA_SLOT_8, "0");
                    intent.putExtra(AppConstants.EXTRA_ICON_URL, operatorIconUrl);
                    intent.putExtra(AppConstants.EXTRA_MESSAGE, mBillDetails);

                    ((Activity) appContext).startActivity(intent);
                    ((Activity) appContext).overridePendingTransition(AnimIds.enter, AnimIds.exit);
                    // The details now travel in the intent, so the fields here are cleared as soon
                    // as the PIN screen opens.
                    mobileInput.setText("");
                    amountInput.setText("");

                } else {
                    // Kept in the field so that the reply callbacks can dismiss it.
                    progressDialog = sessionManager.createProgressDialog(appContext, DialogType.PROGRESS, 0, false);

                    Map<String, String> requestParams = new HashMap<>();
                    requestParams.put(AppConstants.KEY_USER_ID, sessionManager.getUserId());
                    requestParams.put(AppConstants.EXTRA_MOBILE, mobileNumber);
                    requestParams.put(AppConstants.EXTRA_PROVIDER_CODE, operatorCode);
                    requestParams.put(AppConstants.EXTRA_AMOUNT, rechargeAmount);
                    requestParams.put(AppConstants.EXTRA_FIELD1_VALUE, value1);
                    requestParams.put(AppConstants.EXTRA_FIELD2_VALUE, value2);
                    // Marks the request as a recharge; the user id comes from the session, not
                    // from the caller.
                    requestParams.put(AppConstants.KEY_TRANSACTION_TYPE, AppConstants.VALUE_RECHARGE);
                    RemitApi.getInstance(appContext).post(paymentResponseListener, AppConstants.REQUEST_RECHARGE, requestParams);
                }
            } else {
                sessionManager.showAlert(appContext, DialogType.ALERT, getString(StringIds.alertTitle), getString(StringIds.networkError));
            }
        } catch (Exception exception) {
            Log.e("Exception", " == " + exception);
            FirebaseCrashlytics.getInstance().log(TAG + "  oRC");
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }


    /**
     * Handles replies to the lookup and plan requests. Every reply first closes the progress
     * dialog and re-arms autoFetchEnabled. "OPCODE" carries the operator lookup; "R" continues
     * with a plan fetch for the stored circle, "S" builds the plan tabs from TypeStore, "ERROR"
     * does nothing further, and any other type shows result as an alert.
     */
    @Override
    public void onResult(String type, String result) {
        try {

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (!type.equals("OPCODE")) {
                // a failed lookup re-arms it too, so the next number is looked up
                autoFetchEnabled = true;
                if (type.equals("R")) {
                    fetchBillDetails(airtelCircle);
                } else if (type.equals("S")) {
                    showOperatorTabs();
                } else if (type.equals("ERROR")) {

                } else {
                    sessionManager.showAlert(appContext, DialogType.ALERT, getString(StringIds.alertTitle), result);
                }


            } else {

                try {

                    autoFetchEnabled = true;

                    // The literal strings "null", "" and "[]" count as no match and send the user
                    // to the operator picker.
                    if (!result.equals("null") && !result.equals("") && !result.equals("[]")) {

                        JSONObject mObject = new JSONObject(result);

                        // getString throws when either key is missing; the inner catch only logs,
                        // so in that case neither an operator nor the picker is shown.
                        String mOperatorId = mObject.getString("opid");
                        String mCircleName = mObject.getString("cname");

                        if (mOperatorId.length() > 0 && mCircleName.length() > 0) {

                            findViewById(ResourceIds.circleName).setVisibility(View.VISIBLE);
                            findViewById(ResourceIds.changeOperator).setVisibility(View.VISIBLE);

                            // A circle spelled "null" still counts as present: the label keeps its
                            // previous text, but airtelCircle stores "null".
                            if (!mCircleName.equalsIgnoreCase("null")) {
                                circleNameText.setText(mCircleName);
                            }

                            airtelCircle = mCircleName;

                            selectOperator(mOperatorId);
                            // Returning skips hideTabs below, which would otherwise empty
                            // TypeStore.items and hide the pager that selectOperator's fetch may
                            // fill.
                            return;
                        } else {
                            // An empty operator id or circle is treated like no match: the circle
                            // row is hidden and the user picks the operator manually.
                            findViewById(ResourceIds.circleName).setVisibility(View.GONE);
                            findViewById(ResourceIds.changeOperator).setVisibility(View.GONE);

                            Intent intent = new Intent(appContext, OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.EXTRA_TITLE, appContext.getResources().getString(StringIds.mobileRecharge));
                            intent.putExtra(AppConstants.EXTRA_SOURCE, AppConstants.VALUE_MOBILE_RECHARGE);
                            intent.putExtra(AppConstants.EXTRA_FIELD1_VALUE, "");
                            ((Activity) appContext).startActivity(intent);
                            ((Activity) appContext).overridePendingTransition(AnimIds.enter, AnimIds.exit);

                        }
                    } else {
                        findViewById(ResourceIds.circleName).setVisibility(View.GONE);
                        findViewById(ResourceIds.changeOperator).setVisibility(View.GONE);

                        Intent intent = new Intent(appContext, OperatorsSelectActivity.class);
                        intent.putExtra(AppConstants.EXTRA_TITLE, appContext.getResources().getString(StringIds.mobileRecharge));
                        intent.putExtra(AppConstants.EXTRA_SOURCE, AppConstants.VALUE_MOBILE_RECHARGE);
                        intent.putExtra(AppConstants.EXTRA_FIELD1_VALUE, "");
                        ((Activity) appContext).startActivity(intent);
                        ((Activity) appContext).overridePendingTransition(AnimIds.enter, AnimIds.exit);
                    }

                    // Reached only when the picker was opened, so plans left from the previous
                    // operator are cleared.
                    hideTabs();

                } catch (Exception exception) {
                    Log.e("Exception", " == " + exception);
                }


            }
        } catch (Exception exception) {
            Log.e("Exception", " == " + exception);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    /**
     * Requests the plan list for providerCode and the circle code that the session maps from
     * circleName. The URL is the session template with the user id, circle code and operator code
     * substituted and spaces encoded as %20; the reply reaches this activity through
     * responseListener.
     */
    public final void fetchBillDetails(String circleName) {

        try {

            if (UserSession.NetworkUtils.isOnline(appContext)) {
                progressDialog = sessionManager.createProgressDialog(appContext, DialogType.PROGRESS, 0, false);

                // replaceAll reads each placeholder constant as a regular expression and treats $
                // and backslash in a substituted value specially, so both must be plain text for
                // the template to fill as intended.
                String url = AppConstants.BASE_URL + sessionManager.getSimplePlanUrl().replaceAll(AppConstants.PLACEHOLDER_USER_ID, sessionManager.getUserId()).replaceAll(AppConstants.PLACEHOLDER_TYPE, sessionManager.getCircleCode(circleName)).replaceAll(AppConstants.PLACEHOLDER_PROVIDER, providerCode).replaceAll(" ", "%20");
                // The parameter map stays empty because all request data is in the URL.
                Map<String, String> requestParams = new HashMap<>();

                PlanRequester.getInstance(appContext).request(responseListener, url, requestParams);
            } else {
                sessionManager.showAlert(appContext, DialogType.ALERT, getString(StringIds.alertTitle), getString(StringIds.networkError));
            }

        } catch (Exception exception) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(exception);
            Log.e("Exception", " == " + exception);
        }
    }

    /**
     * Switches the screen to the operator with the given code, accepting only an entry that is
     * both "Prepaid" and enabled. The first such match sets the name, icon, id and the offer and
     * plan flags, reloads the form and may start a fetch. With no match, or no operator list,
     * every operator field keeps its previous value.
     */
    private void selectOperator(String operatorCode) {

        try {
            if (AppData.operatorList != null && !AppData.operatorList.isEmpty()) {
                for (int a = 0; a < AppData.operatorList.size(); a++) {
                    if (AppData.operatorList.get(a).getProvidercode().equals(operatorCode) && AppData.operatorList.get(a).getProvidertype().equals("Prepaid") && AppData.operatorList.get(a).getIsenabled().equals("true")) {
                        providerCode = AppData.operatorList.get(a).getProvidercode();
                        operatorName = AppData.operatorList.get(a).getProvidername();
                        operatorIconUrl = AppData.operatorList.get(a).getProvidericon();
                        operatorId = AppData.operatorList.get(a).getId();
                        simplePlanEnabled = AppData.operatorList.get(a).getEnablesimpleplan();
                        offerEnabled = AppData.operatorList.get(a).getEnableroffer();
                        // loadOperatorConfig runs first so the form matches providerCode, and
                        // fetchDetailsIfNeeded then reads the flags set just above.
                        loadOperatorConfig(providerCode);
                        fetchDetailsIfNeeded();
                        break;
                    }
                }
            } else {
                return;
            }
        } catch (Exception exception) {
            Log.e("Exception", " == " + exception);
        }
    }

    /**
     * Receives an operator and circle chosen elsewhere. providerCode is assigned before
     * selectOperator runs, so it holds the new code even when no enabled prepaid entry matches,
     * while the name and icon stay from the previous operator.
     */
    @Override
    public void onDialogAction(UserSession sessionManager, RechargeBean rechargeBean, String selectedOperatorCode, String circleName, String extra) {

        try {

            providerCode = selectedOperatorCode;

            findViewById(ResourceIds.circleName).setVisibility(View.VISIBLE);
            findViewById(ResourceIds.changeOperator).setVisibility(View.VISIBLE);

            // As in onResult, the text "null" leaves the label unchanged but is still stored in
            // airtelCircle.
            if (!circleName.equalsIgnoreCase("null")) {
                circleNameText.setText(circleName);
            }

            airtelCircle = circleName;

            selectOperator(providerCode);

        } catch (Exception exception) {
            Log.e("Exception", " == " + exception);
        }
    }

    /**
     * When offers are enabled for the operator, only the offer lookup runs. The plan fetch runs
     * directly only when offers are off and simple plans are on; with both off, nothing is
     * requested.
     */
    public final void fetchDetailsIfNeeded() {

        try {

            if (offerEnabled.equals("true")) {

                fetchOperatorByMobile();

            } else {
                if (simplePlanEnabled.equals("true")) {
                    fetchBillDetails(airtelCircle);
                }

            }

        } catch (Exception exception) {
            Log.e("Exception", " == " + exception);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    /**
     * Requests offers for the current number and operator. TypeStore.items is emptied first, even
     * when offline, so plans from an earlier request are gone; the trimmed number, the user id and
     * providerCode are substituted into the session's offer URL template.
     */
    public final void fetchOperatorByMobile() {

        try {
            TypeStore.items = new ArrayList<>();
            if (UserSession.NetworkUtils.isOnline(appContext)) {
                progressDialog = sessionManager.createProgressDialog(appContext, DialogType.PROGRESS, 0, false);

                Map<String, String> requestParams = new HashMap<>();

                String url = AppConstants.BASE_URL + sessionManager.getROfferUrl().replaceAll(AppConstants.PLACEHOLDER_USER_ID, sessionManager.getUserId()).replaceAll(AppConstants.PLACEHOLDER_MOBILE, mobileInput.getText().toString().trim()).replaceAll(AppConstants.PLACEHOLDER_PROVIDER, providerCode).replaceAll(" ", "%20");

                BillRequester.getInstance(appContext).request(responseListener, url, requestParams);
            } else {
                sessionManager.showAlert(appContext, DialogType.ALERT, getString(StringIds.alertTitle), getString(StringIds.networkError));
            }

        } catch (Exception exception) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(exception);
            Log.e("Exception", " == " + exception);
        }
    }

    /**
     * Builds one tab per distinct plan type in TypeStore.items, in first-seen order: the types
     * Topup, Data, Topup, SMS give three tabs, Topup, Data and SMS. With no items the pager is
     * hidden and the list is reset.
     */
    public final void showOperatorTabs() {

        try {

            if (TypeStore.items.size() > 0) {
                findViewById(ResourceIds.planPager).setVisibility(View.VISIBLE);
                findViewById(ResourceIds.planTabs).setVisibility(View.VISIBLE);

                // tabTypes must be filled before buildFragments runs, because that method makes
                // one fragment per entry and the adapter pairs fragments with titles by index.
                tabTypes = new ArrayList<>();

                if (TypeStore.items != null && !TypeStore.items.isEmpty()) {

                    for (int i = 0; i < TypeStore.items.size(); i++) {

                        if (!tabTypes.contains(TypeStore.items.get(i).getType())) {

                            tabTypes.add(TypeStore.items.get(i).getType());
                        }
                    }
                }

                // A new adapter is built on each call, and setupWithViewPager then recreates the
                // tabs from it.
                pagerAdapter = new TabPagerAdapter(appContext, getSupportFragmentManager(), buildFragments(), tabTypes);

                viewPager.setAdapter(pagerAdapter);
                tabLayout.setupWithViewPager(viewPager);
            } else {
                hideTabs();
            }
        } catch (Exception exception) {
            Log.e("Exception", " == " + exception);
        }
    }

    /**
     * Replaces the shared TypeStore.items with a new empty list, so later readers see no plans,
     * and hides both pager views.
     */
    private void hideTabs() {

        try {
            TypeStore.items = new ArrayList<>();
            findViewById(ResourceIds.planPager).setVisibility(View.GONE);
            findViewById(ResourceIds.planTabs).setVisibility(View.GONE);
        } catch (Exception exception) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(exception);
            Log.e("Exception", " == " + exception);
        }
    }

    /**
     * Each OperatorTabFragment gets its tab index and plan type as arguments. If tabTypes is null,
     * the exception is logged and an empty list is returned.
     */
    private List buildFragments() {

        List<Fragment> arrayList = new ArrayList<>();

        try {
            for (int i = 0; i < tabTypes.size(); i++) {

                Bundle bundle = new Bundle();
                bundle.putInt("position", i);
                bundle.putString("type", (String) tabTypes.get(i));
                arrayList.add(Fragment.instantiate(appContext, OperatorTabFragment.class.getName(), bundle));
            }
        } catch (Exception exception) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(exception);
            Log.e("Exception", " == " + exception);
        }

        return arrayList;
    }

    /**
     * Fills the form for the operator in providerCode from AppData.operatorList. It refreshes the
     * balance, loads the icon, reveals the recharge section and binds the submit and dropdown
     * buttons. Then, for each enabled entry with that code, it copies the number and amount
     * limits, input types and hints, and sets up field one and field two as a text box, a dropdown
     * or hidden.
     */
    private void loadOperatorConfig(String opCode) {

        try {
            updateWalletBalance();
            // Load Operator Details into the activity
            Picasso.get().load(operatorIconUrl).into(operatorIcon);
            operatorNameText.setText(operatorName);

            findViewById(ResourceIds.rechargeDetails).setVisibility(View.VISIBLE);
            findViewById(ResourceIds.rechargeOptions).setVisibility(View.VISIBLE);
            findViewById(ResourceIds.submitButton).setVisibility(View.VISIBLE);
            // The submit handler is attached here rather than in onCreate, so the button works
            // only once an operator has been loaded.
            findViewById(ResourceIds.submitButton).setOnClickListener(this);

            // Keeps the keyboard hidden while the form changes; focusView may show it again on a
            // validation error.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            try {

                dropdownLayout1 = findViewById(ResourceIds.dropdownOneLayout);
                dropdownInput1 = findViewById(ResourceIds.dropdownOneInput);
                findViewById(ResourceIds.dropdownOneSelect).setOnClickListener(this);

                f1Layout = findViewById(ResourceIds.fieldOneLayout);
                field1Input = findViewById(ResourceIds.fieldOneInput);
                f1Error = findViewById(ResourceIds.fieldOneError);


                dropdownLayout2 = findViewById(ResourceIds.dropdownTwoLayout);
                dropdownInput2 = findViewById(ResourceIds.dropdownTwoInput);
                findViewById(ResourceIds.dropdownTwoSelect).setOnClickListener(this);

                f2Layout = findViewById(ResourceIds.fieldTwoLayout);
                field2Input = findViewById(ResourceIds.fieldTwoInput);
                f2Error = findViewById(ResourceIds.fieldTwoError);


                if (AppData.operatorList != null && AppData.operatorList.size() > 0) {

                    for (int i = 0; i < AppData.operatorList.size(); i++) {
                        // Unlike selectOperator, there is no Prepaid check here. Every enabled
                        // entry with this code is applied in list order, so a later duplicate
                        // overwrites an earlier one.
                        if (AppData.operatorList.get(i).getProvidercode().equals(providerCode)) {

                            if (AppData.operatorList.get(i).getIsenabled().equals("true")) {

                                mobileInput.setHint(AppData.operatorList.get(i).getMnlabel());
                                mobileMinLength = AppData.operatorList.get(i).getMnlengthmin();
                                mobileMaxLength = AppData.operatorList.get(i).getMnlengthmax();
                                // For any other data type, the number field keeps its previous
                                // input type.
                                if (AppData.operatorList.get(i).getMndatatype().equals("ALPHANUMERIC")) {
                                    mobileInput.setInputType(InputType.TYPE_CLASS_TEXT);
                                } else if (AppData.operatorList.get(i).getMndatatype().equals("NUMERIC")) {
                                    mobileInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                                }


                                amountInput.setHint(AppData.operatorList.get(i).getAmtlabel());
                                // validateAmount applies these bounds inclusively: with 10 and
                                // 1000, both 10 and 1000 pass while 9.5 fails.
                                minimumAmount = AppData.operatorList.get(i).getMinamt();
                                maximumAmount = AppData.operatorList.get(i).getMaxamt();

                                // A field becomes a text box or a dropdown only when show is
                                // "true" and the type is exactly one of those two words; any other
                                // combination hides it and clears its type flags.
                                if (AppData.operatorList.get(i).getShowfield1().equals("true") && AppData.operatorList.get(i).getField1type().equals("textbox")) {

                                    field1Visible = true;
                                    field1IsTextbox = true;
                                    field1IsDropdown = false;
                                    dropdownLayout1.setVisibility(View.GONE);

                                    f1Layout.setVisibility(View.VISIBLE);

                                    field1Input.setHint(AppData.operatorList.get(i).getField1label());

                                    // Unknown data types fall back to plain text for the extra
                                    // fields.
                                    if (AppData.operatorList.get(i).getField1datatype().equals("ALPHANUMERIC")) {
                                        field1Input.setInputType(InputType.TYPE_CLASS_TEXT);
                                    } else if (AppData.operatorList.get(i).getField1datatype().equals("NUMERIC")) {
                                        field1Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    } else {
                                        field1Input.setInputType(InputType.TYPE_CLASS_TEXT);
                                    }

                                    field1Mandatory = AppData.operatorList.get(i).isField1ismandatory();

                                } else if (AppData.operatorList.get(i).getShowfield1().equals("true") && AppData.operatorList.get(i).getField1type().equals("dropdown")) {

                                    field1Visible = true;
                                    field1IsDropdown = true;
                                    field1IsTextbox = false;
                                    f1Layout.setVisibility(View.GONE);

                                    dropdownLayout1.setVisibility(View.VISIBLE);

                                    field1Label = AppData.operatorList.get(i).getField1label();

                                    dropdownInput1.setHint(field1Label);
                                    // Preloads the names for the dropdown; showF1Dialog reloads
                                    // them when it opens.
                                    loadFieldOneOptions();

                                    field1Mandatory = AppData.operatorList.get(i).isField1ismandatory();

                                } else {
                                    field1Visible = false;
                                    field1IsTextbox = false;
                                    f1Layout.setVisibility(View.GONE);
                                    field1IsDropdown = false;
                                    dropdownLayout1.setVisibility(View.GONE);
                                }

                                if (AppData.operatorList.get(i).getShowfield2().equals("true") && AppData.operatorList.get(i).getField2type().equals("textbox")) {

                                    field2Visible = true;
                                    field2IsTextbox = true;
                                    field2IsDropdown = false;
                                    dropdownLayout2.setVisibility(View.GONE);

                                    f2Layout.setVisibility(View.VISIBLE);


                                    field2Input.setHint(AppData.operatorList.get(i).getField2label());

                                    if (AppData.operatorList.get(i).getField2datatype().equals("ALPHANUMERIC")) {
                                        field2Input.setInputType(InputType.TYPE_CLASS_TEXT);
                                    } else if (AppData.operatorList.get(i).getField2datatype().equals("NUMERIC")) {
                                        field2Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    } else {
                                        field2Input.setInputType(InputType.TYPE_CLASS_TEXT);
                                    }

                                    field2Mandatory = AppData.operatorList.get(i).isField2ismandatory();

                                } else if (AppData.operatorList.get(i).getShowfield2().equals("true") && AppData.operatorList.get(i).getField2type().equals("dropdown")) {

                                    field2Visible = true;
                                    field2IsDropdown = true;
                                    field2IsTextbox = false;
                                    f2Layout.setVisibility(View.GONE);

                                    dropdownLayout2.setVisibility(View.VISIBLE);

                                    field2Label = AppData.operatorList.get(i).getField2label();

                                    dropdownInput2.setHint(field2Label);
                                    // Preloads the field-two names in the same way.
                                    loadFieldTwoOptions();

                                    field2Mandatory = AppData.operatorList.get(i).isField2ismandatory();

                                } else {

                                    field2Visible = false;
                                    field2IsDropdown = false;
                                    dropdownLayout2.setVisibility(View.GONE);
                                    field2IsTextbox = false;
                                    f2Layout.setVisibility(View.GONE);
                                }


                                b_status = AppData.operatorList.get(i).isEnablefetchbill();
                                // The error texts are built even for hidden fields; with a null
                                // label the text reads "invalid null".
                                firstError = "invalid " + AppData.operatorList.get(i).getMnlabel();
                                f1MsgText = "invalid " + AppData.operatorList.get(i).getField1label();
                                f2MsgText = "invalid " + AppData.operatorList.get(i).getField2label();
                                amountErrorMessage = "invalid " + AppData.operatorList.get(i).getAmtlabel();

                                field1Input.addTextChangedListener(new FieldTextWatcher(field1Input));
                                field2Input.addTextChangedListener(new FieldTextWatcher(field2Input));
                            }
                        }
                    }
                }

            } catch (Exception exception) {
                Log.e("Exception", " == " + exception);
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(exception);
            }

        } catch (Exception exception) {
            Log.e("Exception", " == " + exception);
        }

    }

    // Handle On Click Events
    @Override
    protected void onDestroy() {
        // Each static holder is cleared only if it still points to this instance, so a newer
        // instance that has already registered itself stays in place.
        if (AppConstants.CURRENT_ACTIVITY_MAIN == this) AppConstants.CURRENT_ACTIVITY_MAIN = null;
        if (AppConstants.CURRENT_ACTIVITY == this) AppConstants.CURRENT_ACTIVITY = null;
        if (AppConstants.CURRENT_ACTIVITY_LISTENER == this) AppConstants.CURRENT_ACTIVITY_LISTENER = null;
        if (HistoryStore.activity == this) HistoryStore.activity = null;
        if (app.history.HistoryConstants.paymentCallback == this) app.history.HistoryConstants.paymentCallback = null;
        super.onDestroy();
    }

    /**
     * Dispatches every click by view id: contact picker, change operator, the two dropdown
     * selectors and submit.
     */
    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == ResourceIds.contactPicker) {
                // Opens the phone-number picker; onActivityResult checks the same request code,
                // 91, to handle the result.
                startActivityForResult(new Intent("android.intent.action.PICK", ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 91, null);
            } else if (view.getId() == ResourceIds.changeOperator) {

                // Changing operator hides the circle row and the old plans and opens the operator
                // picker.
                findViewById(ResourceIds.circleName).setVisibility(View.GONE);
                findViewById(ResourceIds.changeOperator).setVisibility(View.GONE);

                Intent intent = new Intent(appContext, OperatorsSelectActivity.class);
                intent.putExtra(AppConstants.EXTRA_TITLE, appContext.getResources().getString(StringIds.mobileRecharge));
                intent.putExtra(AppConstants.EXTRA_SOURCE, AppConstants.VALUE_MOBILE_RECHARGE);
                intent.putExtra(AppConstants.EXTRA_FIELD1_VALUE, "");
                ((Activity) appContext).startActivity(intent);
                ((Activity) appContext).overridePendingTransition(AnimIds.enter, AnimIds.exit);

                hideTabs();

            } else if (view.getId() == ResourceIds.dropdownOneSelect) {

                try {

                    // The dialog opens only when AppData holds field-one entries; otherwise the
                    // click does nothing.
                    if (AppData.fieldOneList != null && !AppData.fieldOneList.isEmpty()) {
                        showF1Dialog(appContext);
                    }

                } catch (Exception exception) {
                    Log.e("Exception", " == " + exception);
                }


            } else if (view.getId() == ResourceIds.dropdownTwoSelect) {

                try {

                    // Same guard for field two.
                    if (AppData.fieldTwoList != null && AppData.fieldTwoList.size() > 0) {
                        showF2Dialog(appContext);
                    }

                } catch (Exception exception) {
                    Log.e("Exception", " == " + exception);
                }

            } else if (view.getId() == ResourceIds.submitButton) {

                try {

                    // The checks run left to right and stop at the first failure, which shows its
                    // own error. The operator comes first because the other checks rely on its
                    // config.
                    if (checkOperator() && validateNumber() && checkDropdown1() && checkF1() && checkDropdown2() && checkF2() && validateAmount()) {
                        // Only users of type "Member" go through the gateway modes; every other
                        // user gets the confirmation dialog straight away.
                        if (sessionManager.getUserType().equals("Member")) {

                            // In "gateway" mode a gateway must be enabled, and the full amount
                            // goes to the wallet dialog, which hides the wallet row in this mode.
                            if (sessionManager.getGatewayMode().equals("gateway")) {

                                if (sessionManager.isGatewayEnabled() || sessionManager.isSecondaryGatewayEnabled()) {

                                    Double mAmt = Double.parseDouble(amountInput.getText().toString().trim());

                                    showWalletDialog(mAmt);


                                } else {
                                    Toast toast = Toast.makeText(appContext, StringIds.gatewayDisabled, Toast.LENGTH_LONG);
                                    toast.show();
                                }

                            } else if (sessionManager.getGatewayMode().equals("walletandgatewayseparate")) {

                                // Separate mode also sends the full amount to the dialog, where
                                // the wallet starts out selected.
                                if (sessionManager.isGatewayEnabled() || sessionManager.isSecondaryGatewayEnabled()) {

                                    Double mAmt = Double.parseDouble(amountInput.getText().toString().trim());

                                    showWalletDialog(mAmt);

                                } else {
                                    Toast toast = Toast.makeText(appContext, StringIds.gatewayDisabled, Toast.LENGTH_LONG);
                                    toast.show();
                                }

                            } else {

                                if (sessionManager.getGatewayMode().equals("walletandgatewaycombine")) {

                                    if (sessionManager.isGatewayEnabled() || sessionManager.isSecondaryGatewayEnabled()) {

                                        // Combined mode charges the wallet first. With a balance
                                        // of 150 and an amount of 200, the dialog is asked to
                                        // collect 50 through a gateway; a balance that covers the
                                        // amount skips the dialog.
                                        if (walletBalance < Double.parseDouble(amountInput.getText().toString().trim())) {
                                            Double mAmt = Double.parseDouble(amountInput.getText().toString().trim()) - walletBalance;

                                            showWalletDialog(mAmt);

                                        } else {

                                            // Confirming submits the entered values, and
                                            // cancelling clears both inputs.
                                            ProgressDialog2.getInstance(appContext)
                                                    .setType(DialogType.STANDARD)
                                                    .setMessage(operatorName + "\n" +
                                                            mobileInput.getText().toString().trim() + "\n" +
                                                            AppConstants.CURRENCY_SYMBOL + amountInput.getText().toString().trim()
                                                    )
                                                    .setTitle(getString(StringIds.confirmTitle))
                                                    .setIcon(operatorIcon.getDrawable())
                                                    .setPositiveText(getResources().getString(StringIds.confirmText))
                                                    .setNegativeText(getResources().getString(StringIds.cancelText))
                                                    .setCancelable(false)
                                                    .setCallback(new DialogCallback() {
                                                        @Override
                                                        public void onCancel(Dialog dialog) {
                                                            super.onCancel(dialog);
                                                            mobileInput.setText("");
                                                            amountInput.setText("");
                                                        }

                                                        @Override
                                                        public void onConfirm(Dialog dialog) {
                                                            super.onConfirm(dialog);

                                                            submitRecharge();

                                                        }
                                                    });
                                        }

                                    } else {
                                        Toast toast = Toast.makeText(appContext, StringIds.gatewayDisabled, Toast.LENGTH_LONG);
                                        toast.show();
                                    }

                                } else {

                                    // Any other gateway mode needs no gateway and goes straight to
                                    // confirmation.
                                    ProgressDialog2.getInstance(appContext)
                                            .setType(DialogType.STANDARD)
                                            .setMessage(operatorName + "\n" +
                                                    mobileInput.getText().toString().trim() + "\n" +
                                                    AppConstants.CURRENCY_SYMBOL + amountInput.getText().toString().trim()
                                            )
                                            .setTitle(getString(StringIds.confirmTitle))
                                            .setIcon(operatorIcon.getDrawable())
                                            .setPositiveText(getResources().getString(StringIds.confirmText))
                                            .setNegativeText(getResources().getString(StringIds.cancelText))
                                            .setCancelable(false)
                                            .setCallback(new DialogCallback() {
                                                @Override
                                                public void onCancel(Dialog dialog) {
                                                    super.onCancel(dialog);
                                                    mobileInput.setText("");
                                                    amountInput.setText("");
                                                }

                                                @Override
                                                public void onConfirm(Dialog dialog) {
                                                    super.onConfirm(dialog);

                                                    submitRecharge();

                                                }
                                            });
                                }
                            }

                        } else {
                            ProgressDialog2.getInstance(appContext)
                                    .setType(DialogType.STANDARD)
                                    .setMessage(operatorName + "\n" +
                                            mobileInput.getText().toString().trim() + "\n" +
                                            AppConstants.CURRENCY_SYMBOL + amountInput.getText().toString().trim()
                                    )
                                    .setTitle(getString(StringIds.confirmTitle))
                                    .setIcon(operatorIcon.getDrawable())
                                    .setPositiveText(getResources().getString(StringIds.confirmText))
                                    .setNegativeText(getResources().getString(StringIds.cancelText))
                                    .setCancelable(false)
                                    .setCallback(new DialogCallback() {
                                        @Override
                                        public void onCancel(Dialog dialog) {
                                            super.onCancel(dialog);
                                            mobileInput.setText("");
                                            amountInput.setText("");
                                        }

                                        @Override
                                        public void onConfirm(Dialog dialog) {
                                            super.onConfirm(dialog);

                                            submitRecharge();

                                        }
                                    });
                        }
                    }

                    // Hide Keyboard
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Runs whether or not validation passed, so a keyboard that focusView asked
                    // for is hidden again.
                    imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                } catch (Exception exception) {
                    Log.e("Exception", " == " + exception);
                    FirebaseCrashlytics.getInstance().log(TAG + "  rechclk()");
                    FirebaseCrashlytics.getInstance().recordException(exception);
                }
            }

        } catch (Exception exception) {
            Log.e("Exception", " == " + exception);
            FirebaseCrashlytics.getInstance().log(TAG + "  onClk");
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    // Update Wallet Balance
    public void updateWalletBalance() {
        // Picks the wallet for providerType and shows its balance. When provider types are loaded,
        // the matching entry's main-wallet flag chooses main or dmr, a later duplicate wins, and
        // with no match nothing changes. Without that list the session's dmr setting decides. A
        // balance that does not parse leaves walletBalance as it was, though walletType may
        // already have changed.
        try {
            if (AppData.providerTypes != null && !AppData.providerTypes.isEmpty()) {

                for (int i = 0; i < AppData.providerTypes.size(); i++) {
                    if (AppData.providerTypes.get(i).getProvidertype().equals(providerType)) {
                        if (AppData.providerTypes.get(i).getUsemainwallet().equals("true")) {
                            walletType = "main";
                            walletBalance = Double.parseDouble(sessionManager.getMainBalance());
                            walletBalanceText.setText(AppConstants.CURRENCY_SYMBOL + sessionManager.getMainBalance());
                        } else {
                            walletType = "dmr";
                            walletBalance = Double.parseDouble(sessionManager.getDmrBalance());
                            walletBalanceText.setText(AppConstants.CURRENCY_SYMBOL + sessionManager.getDmrBalance());
                        }
                    }
                }
            } else {
                if (sessionManager.useDmrWallet()) {
                    walletType = "dmr";
                    walletBalance = Double.parseDouble(sessionManager.getDmrBalance());
                    walletBalanceText.setText(AppConstants.CURRENCY_SYMBOL + sessionManager.getDmrBalance());
                } else {
                    walletType = "main";
                    walletBalance = Double.parseDouble(sessionManager.getMainBalance());
                    walletBalanceText.setText(AppConstants.CURRENCY_SYMBOL + sessionManager.getMainBalance());
                }
            }
        } catch (Exception exception) {
            Log.e("Exception", " == " + exception);
        }
    }

    //OnResponse Success Listener
    @Override
    public void onOperatorsRefreshed(UserSession sessionManager, String response_type, String optional_message, Map data) {
        try {
            // Reloads the form for the current operator so that refreshed operator data in AppData
            // takes effect.
            loadOperatorConfig(providerCode);

        } catch (Exception exception) {
            Log.e("Exception", " == " + exception);
            FirebaseCrashlytics.getInstance().log(TAG + "  oRC");
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    @Override
    public void onResult(String type, String id, String pin, com.google.gson.JsonObject payload) {
        try {
            // Submits the recharge with whatever the form holds when this callback arrives.
            submitRecharge();
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

    // Proceed for the Recharge
    public void submitRecharge() {

        // Gathers the two extra values and calls startRecharge. A dropdown field contributes its
        // stored value (f1Value or f2Value), a text box its trimmed text and a hidden field an
        // empty string; the number and amount are the trimmed inputs. For example, field one as a
        // dropdown holding value X and field two as a text box holding " 12 " send X and "12".
        try {
            if (field1Visible && field2Visible) {

                // Both Dropdown
                if (field1IsDropdown && field2IsDropdown) {

                    String mobile = mobileInput.getText().toString().trim();
                    String amount = amountInput.getText().toString().trim();
                    String field1 = f1Value;
                    String field2 = f2Value;

                    startRecharge(mobile, amount, providerCode, field1, field2);

                    // Field 1 - Dropdown / Field 2 - Textbox
                } else if (field1IsDropdown && field2IsTextbox) {

                    String mobile = mobileInput.getText().toString().trim();
                    String amount = amountInput.getText().toString().trim();
                    String field1 = f1Value;
                    String field2 = field2Input.getText().toString().trim();

                    startRecharge(mobile, amount, providerCode, field1, field2);

                    // Field 1 - Textbox / Field 2 - Dropdown
                } else if (field1IsTextbox && field2IsDropdown) {

                    String mobile = mobileInput.getText().toString().trim();
                    String amount = amountInput.getText().toString().trim();
                    String field1 = field1Input.getText().toString().trim();
                    String field2 = f2Value;

                    startRecharge(mobile, amount, providerCode, field1, field2);

                    // Both Textbox
                } else if (field1IsTextbox && field2IsTextbox) {

                    String mobile = mobileInput.getText().toString().trim();
                    String amount = amountInput.getText().toString().trim();
                    String field1 = field1Input.getText().toString().trim();
                    String field2 = field2Input.getText().toString().trim();

                    startRecharge(mobile, amount, providerCode, field1, field2);

                }

            } else if (field1Visible) {

                if (field1IsTextbox) {

                    String mobile = mobileInput.getText().toString().trim();
                    String amount = amountInput.getText().toString().trim();
                    String field1 = field1Input.getText().toString().trim();
                    String field2 = "";

                    startRecharge(mobile, amount, providerCode, field1, field2);


                } else if (field1IsDropdown) {

                    String mobile = mobileInput.getText().toString().trim();
                    String amount = amountInput.getText().toString().trim();
                    String field1 = f1Value;
                    String field2 = "";

                    startRecharge(mobile, amount, providerCode, field1, field2);

                } else {

                    String mobile = mobileInput.getText().toString().trim();
                    String amount = amountInput.getText().toString().trim();
                    String field1 = "";
                    String field2 = "";

                    startRecharge(mobile, amount, providerCode, field1, field2);

                }

            } else if (field2Visible) {

                if (field2IsTextbox) {

                    String mobile = mobileInput.getText().toString().trim();
                    String amount = amountInput.getText().toString().trim();
                    String field1 = "";
                    String field2 = field2Input.getText().toString().trim();

                    startRecharge(mobile, amount, providerCode, field1, field2);

                } else if (field2IsDropdown) {

                    String mobile = mobileInput.getText().toString().trim();
                    String amount = amountInput.getText().toString().trim();
                    String field1 = "";
                    String field2 = f2Value;

                    startRecharge(mobile, amount, providerCode, field1, field2);

                } else {

                    String mobile = mobileInput.getText().toString().trim();
                    String amount = amountInput.getText().toString().trim();
                    String field1 = "";
                    String field2 = "";

                    startRecharge(mobile, amount, providerCode, field1, field2);

                }
            } else {

                String mobile = mobileInput.getText().toString().trim();
                String amount = amountInput.getText().toString().trim();
                String field1 = "";
                String field2 = "";
                startRecharge(mobile, amount, providerCode, field1, field2);

            }
        } catch (Exception exception) {
            // Errors here are only printed to the log, not reported to Crashlytics.
            exception.printStackTrace();
        }
    }

    /**
     * Shows the wallet and gateway choice for the given amount, which is either the full amount or
     * the shortfall. paymentMode starts empty, so Proceed needs a choice, except in separate mode
     * where the wallet is preselected; in combined mode the wallet tick shows, but a gateway row
     * must still be picked.
     */
    private void showWalletDialog(Double setWalletBalance1) {

        try {

            paymentMode = "";

            // Locale.US keeps a dot as the decimal separator, so parseDouble below and
            // PaymentManager read the same text; 49.75 stays 49.75.
            DecimalFormat format = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
            amount = format.format(setWalletBalance1);

            // Anything under 1 is raised to 1: a shortfall of 0.5 is sent as "1".
            if (Double.parseDouble(amount) <= 0.99) {
                amount = "1";
            }


            Dialog dialogX = new Dialog(appContext);
            dialogX.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogX.setCancelable(true);
            Objects.requireNonNull(dialogX.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
            dialogX.setContentView(LayoutIds.walletDialog);

            ((TextView) dialogX.findViewById(ResourceIds.walletDialogTitle)).setText(getString(StringIds.walletTitle) + " Wallet");
            ((TextView) dialogX.findViewById(ResourceIds.walletDialogBalance)).setText(AppConstants.CURRENCY_SYMBOL + walletBalance);

            // Pure gateway mode hides the wallet row entirely.
            if (sessionManager.getGatewayMode().equals("gateway")) {
                dialogX.findViewById(ResourceIds.walletOption).setVisibility(View.GONE);
            } else {
                dialogX.findViewById(ResourceIds.walletOption).setVisibility(View.VISIBLE);
            }

            if (sessionManager.getGatewayMode().equals("walletandgatewaycombine")) {

                dialogX.findViewById(ResourceIds.walletSelected).setVisibility(View.VISIBLE);
                dialogX.findViewById(ResourceIds.lowBalanceMessage).setVisibility(View.GONE);

            } else if (sessionManager.getGatewayMode().equals("walletandgatewayseparate")) {

                paymentMode = "Wallet";
                dialogX.findViewById(ResourceIds.walletSelected).setVisibility(View.VISIBLE);
                dialogX.findViewById(ResourceIds.lowBalanceMessage).setVisibility(View.GONE);

            } else {
                // In the remaining modes the wallet tick is hidden and a low-balance note appears
                // when the balance is below the full entered amount.
                if (walletBalance < Double.parseDouble(amountInput.getText().toString().trim())) {
                    dialogX.findViewById(ResourceIds.walletSelected).setVisibility(View.INVISIBLE);
                    dialogX.findViewById(ResourceIds.lowBalanceMessage).setVisibility(View.VISIBLE);
                } else {
                    dialogX.findViewById(ResourceIds.walletSelected).setVisibility(View.VISIBLE);
                    dialogX.findViewById(ResourceIds.lowBalanceMessage).setVisibility(View.GONE);
                }
            }

            HistoryStore historyStore = new HistoryStore(appContext);
            // The history store supplies the rows; tapping the wallet row loads with the same
            // argument, 500000, so both show the same starting list.
            List<HistoryEntry> HistoryEntryList = historyStore.load(500000);

            RecyclerView historyRecycler = (RecyclerView) dialogX.findViewById(ResourceIds.gatewayList);
            // The adapter receives the formatted amount with the currency symbol.
            HistoryAdapter HistoryAdapter = new HistoryAdapter(appContext, HistoryEntryList, AppConstants.CURRENCY_SYMBOL + amount);

            historyRecycler.setLayoutManager(new LinearLayoutManager(appContext));
            historyRecycler.setItemAnimator(new DefaultItemAnimator());
            historyRecycler.setAdapter(HistoryAdapter);
            historyRecycler.addOnItemTouchListener(new RecyclerTouchListener(appContext, historyRecycler, new RecyclerTouchListener.TouchCallback() {
                @Override
                public void onItemClick(View view, int position) {

                    HistoryStore historyStore1 = new HistoryStore(appContext);
                    // Tapping a row swaps the list for the entries loaded under that row's id and
                    // takes that row's mode as paymentMode; position indexes HistoryEntryList, the
                    // list loaded first.
                    HistoryAdapter.setItems(historyStore1.load(HistoryEntryList.get(position).getEntryId()));

                    // In combined mode the wallet stays ticked because it still pays its part; in
                    // other modes the tick is cleared.
                    if (sessionManager.getGatewayMode().equals("walletandgatewaycombine")) {
                        dialogX.findViewById(ResourceIds.walletSelected).setVisibility(View.VISIBLE);
                    } else {
                        dialogX.findViewById(ResourceIds.walletSelected).setVisibility(View.INVISIBLE);
                    }

                    paymentMode = HistoryEntryList.get(position).getMode();
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));
            // Tapping the wallet row reloads the opening list and shows the tick; where the wallet
            // pays the whole amount (separate mode) it also chooses the wallet again.
            dialogX.findViewById(ResourceIds.walletOption).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    HistoryStore historyStore1 = new HistoryStore(appContext);
                    HistoryAdapter.setItems(historyStore1.load(500000));
                    dialogX.findViewById(ResourceIds.walletSelected).setVisibility(View.VISIBLE);
                    if (sessionManager.getGatewayMode().equals("walletandgatewayseparate")) {
                        paymentMode = "Wallet";
                    }
                }
            });
            dialogX.findViewById(ResourceIds.proceedButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Proceed is refused with a toast until a mode has been chosen.
                    if (!paymentMode.equals("") && paymentMode.length() > 0) {
                        dialogX.dismiss();

                        ProgressDialog2.getInstance(appContext)
                                .setType(DialogType.STANDARD)
                                .setMessage(operatorName + "\n" +
                                        mobileInput.getText().toString().trim() + "\n" +
                                        AppConstants.CURRENCY_SYMBOL + amountInput.getText().toString().trim()
                                )
                                .setTitle(getString(StringIds.confirmTitle))
                                .setIcon(operatorIcon.getDrawable())
                                .setPositiveText(getResources().getString(StringIds.confirmText))
                                .setNegativeText(getResources().getString(StringIds.cancelText))
                                .setCancelable(false)
                                .setCallback(new DialogCallback() {
                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        super.onCancel(dialog);
                                        mobileInput.setText("");
                                        amountInput.setText("");
                                    }

                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        super.onConfirm(dialog);

                                        // The wallet route submits directly. A gateway route
                                        // starts PaymentManager with the mode, the formatted
                                        // amount and the wallet type, and does not submit the
                                        // recharge here.
                                        if (paymentMode.equals("Wallet")) {
                                            submitRecharge();
                                        } else {
                                            Intent mIntent = new Intent(appContext, PaymentManager.class);
                                            mIntent.putExtra(HistoryStore.EXTRA_PAYMENT_MODE, paymentMode);
                                            mIntent.putExtra(HistoryStore.EXTRA_AMOUNT, amount);
                                            mIntent.putExtra(HistoryStore.EXTRA_WALLET_TYPE, walletType);
                                            ((Activity) appContext).startActivity(mIntent);
                                        }
                                    }
                                });

                    } else {
                        Toast.makeText(appContext, "Please Select gateway..", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            dialogX.show();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Fills the number from a picked contact. The data1 column holds the phone number for phone
     * rows; spaces and dashes are removed, and then one leading "0", "+910" or "+91" is stripped.
     * For example, "+91 12345-67890" becomes "+911234567890" and then "1234567890".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        try {
            super.onActivityResult(requestCode, resultCode, intent);

            if (requestCode == 91 && resultCode == Activity.RESULT_OK) {

                Uri contactUri = intent.getData();

                Cursor cur = appContext.getContentResolver().query(contactUri, null, null, null, null);
                String number;
                // A cursor with no rows counts as no number, with the string "null" used as the
                // marker.
                if (cur.moveToFirst()) {
                    number = cur.getString(cur.getColumnIndex("data1"));
                } else {
                    number = "null";
                }
                cur.close();

                // Setting the text fires the number watcher, which starts the lookup when the
                // result is exactly ten characters.
                if (!number.equals("null")) {
                    number = number.replace(" ", "").replace("-", "");

                    // Numbers of eight characters or fewer are rejected with a toast that repeats
                    // the number.
                    if (number.length() > 8) {
                        String checkFirstZero = number.substring(0, 1);
                        String checkCodeNumber = number.substring(0, 3);
                        String checkCodeNumberNew = number.substring(0, 4);
                        if (checkFirstZero.equals("0")) {

                            number = number.substring(1);
                            mobileInput.setText(number);
                        } else if (checkCodeNumberNew.equals("+910")) {
                            number = number.substring(4);
                            mobileInput.setText(number);
                        } else if (checkCodeNumber.equals("+91")) {
                            number = number.substring(3);
                            mobileInput.setText(number);
                        } else {
                            mobileInput.setText(number);
                        }
                    } else {
                        Toast.makeText(appContext, getString(StringIds.invalidNumber) + number, Toast.LENGTH_LONG).show();

                    }
                }

                // Moves the cursor to the end once the field holds more than seven characters.
                if (mobileInput.length() > 7) {
                    mobileInput.setSelection(mobileInput.length());
                }

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG + " == " + e.toString());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // Validate Amount
    private boolean validateAmount() {

        // Accepts a non-empty amount between minimumAmount and maximumAmount inclusive. An empty
        // field, the text "null" or an out-of-range value shows amountErrorMessage and focuses the
        // field, while text that does not parse returns false through the catch without showing
        // it. With 10 and 1000, "1000" passes and "1000.5" fails.
        try {
            if (amountInput.getText().toString().trim().length() > 0 && !amountInput.getText().toString().trim().equals("null")) {

                // The integer bounds are compared as doubles, so decimal amounts are allowed.
                if (Double.parseDouble(amountInput.getText().toString().trim()) < Double.parseDouble(Integer.toString(minimumAmount))) {
                    amountError.setText(amountErrorMessage);
                    amountError.setVisibility(View.VISIBLE);
                    focusView(amountInput);
                    return false;
                } else if (Double.parseDouble(amountInput.getText().toString().trim()) > Double.parseDouble(Integer.toString(maximumAmount))) {
                    amountError.setText(amountErrorMessage);
                    amountError.setVisibility(View.VISIBLE);
                    focusView(amountInput);
                    return false;
                } else {
                    amountError.setVisibility(View.GONE);
                    return true;
                }
            } else {
                amountError.setText(amountErrorMessage);
                amountError.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            }
        } catch (Exception exception) {

            Log.e("Exception", " == " + exception);
            FirebaseCrashlytics.getInstance().log(TAG + "  validateAmount");
            FirebaseCrashlytics.getInstance().recordException(exception);
            return false;
        }
    }

    // Validate Mobile Number
    private boolean validateNumber() {
        // Checks the trimmed number length against mobileMinLength and mobileMaxLength
        // inclusively. Every checked outcome moves focus to the number field, including success.
        try {
            if (!mobileInput.getText().toString().trim().isEmpty()) {
                if (mobileInput.getText().toString().trim().length() < mobileMinLength) {
                    mobileError.setText(firstError);
                    mobileError.setVisibility(View.VISIBLE);

                    focusView(mobileInput);
                    return false;
                } else if (mobileInput.getText().toString().trim().length() > mobileMaxLength) {
                    mobileError.setText(firstError);
                    mobileError.setVisibility(View.VISIBLE);
                    focusView(mobileInput);
                    return false;
                } else {
                    mobileError.setVisibility(View.GONE);
                    focusView(mobileInput);
                    return true;
                }
            } else {
                mobileError.setText(firstError);
                mobileError.setVisibility(View.VISIBLE);
                focusView(mobileInput);
                return false;
            }
        } catch (Exception exception) {
            Log.e("Exception", " == " + exception);
            FirebaseCrashlytics.getInstance().log(TAG + "  validateNumber");
            FirebaseCrashlytics.getInstance().recordException(exception);
            return true;
        }
    }

    // Validate Operator
    private boolean checkOperator() {

        try {
            // An empty providerCode means no operator has been chosen, so submission stops with an
            // alert.
            if (providerCode.equals("")) {
                sessionManager.showAlert(appContext, DialogType.ALERT, getString(StringIds.alertTitle), getString(StringIds.selectOperator));
                return false;
            } else {
                return true;
            }
        } catch (Exception exception) {
            Log.e("Exception", " == " + exception);
            FirebaseCrashlytics.getInstance().log(TAG + "  validateOP");
            FirebaseCrashlytics.getInstance().recordException(exception);
            return false;
        }
    }

    // Focus View
    private void focusView(View view) {
        // Requests focus and switches the window to show the keyboard only if the focus is
        // granted.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    // Validate Dropdown 1
    private boolean checkDropdown1() {

        // Only a mandatory dropdown is checked, by the text shown in dropdownInput1, and the alert
        // uses field1Label as its message; every other configuration passes.
        try {
            if (field1IsDropdown && field1Mandatory) {
                String selectedText = dropdownInput1.getText().toString().trim();

                if (selectedText.length() < 1) {
                    sessionManager.showAlert(appContext, DialogType.ALERT, getString(StringIds.alertTitle), field1Label);
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } catch (Exception exception) {

            Log.e("Exception", " == " + exception);
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(exception);
            return false;
        }

    }

    // Validate Dropdown 2
    private boolean checkDropdown2() {

        // Same rule as checkDropdown1 for field two, with field2Label as the alert text.
        try {
            if (field2IsDropdown && field2Mandatory) {

                String selectedText = dropdownInput2.getText().toString().trim();

                if (selectedText.length() < 1) {
                    sessionManager.showAlert(appContext, DialogType.ALERT, getString(StringIds.alertTitle), field2Label);
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } catch (Exception exception) {

            Log.e("Exception", " == " + exception);
            FirebaseCrashlytics.getInstance().log(TAG + " VDT");
            FirebaseCrashlytics.getInstance().recordException(exception);
            return false;
        }

    }

    // Validate Field 1
    private boolean checkF1() {

        // A mandatory text box fails when its trimmed text is empty, which shows f1MsgText and
        // focuses the box; otherwise its error is hidden and every other configuration passes.
        try {
            if (field1IsTextbox && field1Mandatory) {
                String selectedText = field1Input.getText().toString().trim();
                if (selectedText.length() < 1) {
                    f1Error.setText(f1MsgText);
                    f1Error.setVisibility(View.VISIBLE);
                    focusView(field1Input);
                    return false;
                } else {
                    f1Error.setVisibility(View.GONE);
                    return true;
                }
            } else {
                return true;
            }
        } catch (Exception exception) {
            Log.e("Exception", " == " + exception);
            FirebaseCrashlytics.getInstance().log(TAG + " VTO");
            FirebaseCrashlytics.getInstance().recordException(exception);
            return false;
        }

    }

    // Validate Field 2
    private boolean checkF2() {

        // Same rule as checkF1 for field two, using f2MsgText.
        try {
            if (field2IsTextbox && field2Mandatory) {
                String selectedText = field2Input.getText().toString().trim();
                if (selectedText.length() < 1) {
                    f2Error.setText(f2MsgText);
                    f2Error.setVisibility(View.VISIBLE);
                    focusView(field2Input);
                    return false;
                } else {
                    f2Error.setVisibility(View.GONE);
                    return true;
                }
            } else {
                return true;
            }
        } catch (Exception exception) {
            Log.e("Exception", " == " + exception);
            FirebaseCrashlytics.getInstance().log(TAG + " VDT");
            FirebaseCrashlytics.getInstance().recordException(exception);
            return false;
        }

    }

    /**
     * EditText Validation Listener
     */
    public class FieldTextWatcher implements TextWatcher {
        /**
         * The input this watcher is attached to; onTextChanged branches on its id.
         */
        private View view;

        public FieldTextWatcher(View view2) {
            view = view2;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            // For the number field, reaching exactly ten characters starts the lookup once, and
            // autoFetchEnabled stays false until a reply or the offline branch sets it again. The
            // length is taken before trimming, so spaces count toward the ten.
            if (view.getId() == ResourceIds.mobileInput) {
                try {
                    if (!mobileInput.getText().toString().trim().isEmpty()) {
                        String number = mobileInput.getText().toString().toLowerCase(Locale.getDefault());
                        if (number.length() == 10) {
                            if (autoFetchEnabled) {
                                autoFetchEnabled = false;
                                fetchCustomerInfo(number);

                            }
                        }

                    } else {
                        // Clearing the field hides any number error but does not re-arm the
                        // lookup.
                        mobileError.setVisibility(View.GONE);
                    }
                } catch (Exception exception) {
                    Log.e("Exception", " == " + exception);
                    FirebaseCrashlytics.getInstance().log(TAG + "  input_pn");
                    FirebaseCrashlytics.getInstance().recordException(exception);
                }
            } else if (view.getId() == ResourceIds.fieldOneInput) {
                try {
                    if (!field1Input.getText().toString().trim().isEmpty()) {
                        // Non-empty text re-runs the field check, which hides the error once the
                        // field is filled.
                        checkF1();
                    } else {
                        f1Error.setVisibility(View.GONE);
                    }

                } catch (Exception exception) {
                    Log.e("Exception", " == " + exception);
                    FirebaseCrashlytics.getInstance().log(TAG + "  input_pn");
                    FirebaseCrashlytics.getInstance().recordException(exception);
                }
            } else if (view.getId() == ResourceIds.fieldTwoInput) {
                try {
                    if (!field2Input.getText().toString().trim().isEmpty()) {
                        checkF2();
                    } else {
                        f2Error.setVisibility(View.GONE);
                    }
                } catch (Exception exception) {
                    Log.e("Exception", " == " + exception);
                    FirebaseCrashlytics.getInstance().log(TAG + "  input_pn");
                    FirebaseCrashlytics.getInstance().recordException(exception);
                }
            } else if (view.getId() == ResourceIds.amountInput) {

                if (!amountInput.getText().toString().trim().isEmpty()) {
                    // Validation runs as the user types, so an out-of-range amount shows its error
                    // before submit.
                    validateAmount();

                    // A zero amount is cleared, otherwise the amount is shown on the button
                    if (amountInput.getText().toString().trim().equals("0")) {
                        // Clearing the text fires this watcher again with an empty field, which
                        // resets the button label.
                        amountInput.setText("");
                    } else {
                        submitButton.setText(getString(StringIds.rechargeText) + "  " + AppConstants.CURRENCY_SYMBOL + amountInput.getText().toString().trim());
                    }

                } else {
                    amountError.setVisibility(View.GONE);

                    submitButton.setText(getString(StringIds.rechargeText));
                }

            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Looks up the operator and circle for the entered mobile number
     */
    public final void fetchCustomerInfo(String number) {

        // Posts the user id, the number and the recharge transaction type to the customer info
        // endpoint. The reply comes back through responseListener, and onResult re-arms
        // autoFetchEnabled whatever the reply is.
        try {

            // When offline an alert is shown, nothing is sent and autoFetchEnabled is set again.
            if (UserSession.NetworkUtils.isOnline(appContext)) {
                // Stored in the field so that onResult can dismiss it when the reply arrives.
                progressDialog = sessionManager.createProgressDialog(appContext, DialogType.PROGRESS, 0, false);

                Map<String, String> requestParams = new HashMap<>();
                requestParams.put(AppConstants.KEY_USER_ID, sessionManager.getUserId());
                requestParams.put(AppConstants.EXTRA_MOBILE, number);
                requestParams.put(AppConstants.KEY_TRANSACTION_TYPE, AppConstants.VALUE_RECHARGE);

                CustomerInfoRequester.getInstance(appContext).request(responseListener, AppConstants.CUSTOMER_INFO_URL, requestParams);
            } else {
                autoFetchEnabled = true;
                sessionManager.showAlert(appContext, DialogType.ALERT, getString(StringIds.alertTitle), getString(StringIds.networkError));
            }

        } catch (Exception exception) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(exception);
            Log.e("Exception", " == " + exception);
        }
    }

}
