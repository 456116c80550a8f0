/*
 * Runs a DTH recharge screen: an operator code is resolved against AppData.operatorList, and that
 * operator's entry sets the number, amount and two optional extra fields. A recharge tap runs a
 * validation chain and a confirmation dialog, then submitPaymentRequest collects the values and
 * submitRecharge either hands them to TransactionPinActivity or posts them through RemitApi. Bill,
 * preview and plan lookups go through BillApi, BillPreviewApi and PlanApi with this activity as
 * listener, and the two-argument onResult switches on status strings. The activity puts itself in
 * static slots of AppConstants, HistoryStore and HistoryConstants at creation and clears them at
 * destruction.
 */
package com.solmera.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solmera.R;
import com.solmera.model.FieldOneContent;
import com.solmera.model.FieldTwoContent;
import com.solmera.model.RechargeBean;
import com.solmera.payment.PaymentManager;
import com.solmera.secure.TransactionPinActivity;
import com.google.android.material.tabs.TabLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import billing.BillApi;
import billing.BillPreviewApi;
import callback.DialogCallback;
import config.AppConstants;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import data.AppData;
import dialog.DialogType;
import dialog.ProgressDialog2;
import dthplan.PlanApi;
import dthplan.TabFragment;
import events.EventCallback;
import history.HistoryAdapter;
import history.HistoryEntry;
import history.HistoryStore;
import history.SelectionCallback;
import com.squareup.picasso.Picasso;
import listener.ActionListener;
import listener.PaymentListener;
import listener.RecyclerTouchListener;
import listener.ResponseListener;
import pager.TabPagerAdapter;
import recharge.RechargeListener;
import app.login.RemitApi;
import session.UserSession;
import store.ProviderCache;

/**
 * One activity object serves every listener interface it implements, so each callback changes the
 * same public fields and views. The lint suppression covers the many setText calls that build
 * display text by string concatenation. Much of the screen state is public and mutable, and it is
 * shared between the click handler, the network callbacks and the InputWatcher instances. Read it
 * as one state machine, not as separate components.
 */
@SuppressLint("SetTextI18n")
public class DthRechActivity extends AppCompatActivity implements View.OnClickListener, PaymentListener, RechargeListener, ResponseListener, ActionListener, EventCallback, SelectionCallback {

    /**
     * Used as the Crashlytics breadcrumb text. Several catch blocks append a short suffix, such as
     * "  onClk" or " VDT", so the breadcrumb shows which handler threw.
     */
    public static final String logTag = "DthRechActivity";

    /**
     * Each of these callback fields is set to this in onCreate. Passing responseCallback or
     * requestCallback to the API singletons therefore routes their replies back into this same
     * activity instance.
     */
    public Context activityContext;
    public PaymentListener responseCallback;
    public ResponseListener requestCallback;
    public RechargeListener rechargeListener = null;
    public EventCallback eventCallback;
    public ActionListener errorListener = null;
    public SelectionCallback selectionCallback;
    public UserSession appHelper;
    /**
     * Holds only the most recently shown progress dialog. Each fetch method and the direct
     * recharge path replace it, and the result callbacks dismiss it after a null check. Two
     * requests in flight at once would leave the earlier dialog unreferenced.
     */
    public ProgressDialog2 progressDialog;

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter tabPagerAdapter;
    /**
     * Distinct service types taken from ProviderCache.providers, kept in first-seen order. Each
     * entry becomes one tab and the argument for one TabFragment.
     */
    public ArrayList<String> tabTypes;
    public Button submitButton;
    public EditText numberInput, amountInput, dropdownSearchInput, field1DropdownInput, field2DropdownInput;
    public EditText field1Input, field2Input;
    public TextView field1ErrorText, field2ErrorText;
    public TextView operatorNameText, selectedValueText, infoText, balanceText;
    public ListView dropdownList;
    public ArrayAdapter<String> dropdownAdapter;
    public AlertDialog.Builder dropdownDialogBuilder;
    /**
     * Holds the value of the item picked in a dropdown dialog, not the name shown in the dropdown
     * EditText. Each stays null until an item is tapped. submitPaymentRequest sends these values
     * for dropdown fields, while textbox fields are read straight from their EditText.
     */
    public String field1Value, field2Value;
    /**
     * Defaults to "DTH" and may be overwritten from the intent extras. updateWalletBalance
     * compares it to provider types to choose the wallet, and submitRecharge passes it to
     * UserSession.getServiceSetting and to the PIN screen.
     */
    public String serviceType = "DTH";

    // Operator data
    public String operatorName = "", operatorCode = "";
    public String operatorIconUrl = "";
    public String operatorId = "";
    /**
     * Operator flags stored as strings and compared against "true" by exact equality. Any other
     * value, including "TRUE" or an empty string, counts as disabled. They decide whether the
     * bill/info step comes first and whether plans are fetched.
     */
    public String dthInfoEnabled = "", dthPlanEnabled = "";
    public ImageView operatorIcon;

    // UI elements
    public LinearLayout field1Container, field2Container, field1DropdownLayout, field2DropdownLayout;
    public ArrayList<String> field1Names, field2Names;
    public TextView balanceInfoText, statusText, customerNameText, planText, monthlyRechargeText;
    public TextView numberError, amountError;
    /**
     * Starts true and becomes false the first time the typed number reaches exactly
     * numberMaxLength characters. Nothing in this class sets it back to true.
     */
    public boolean numberEntryActive = true;

    // Validation rules
    public int numberMinLength = 1, numberMaxLength = 16, amountMin = 1, amountMax = 100000;
    public boolean fetchBillEnabled = false;
    /**
     * For each extra field, applyOperatorConfig keeps a fixed pattern: when Shown is true, exactly
     * one of IsTextbox or IsDropdown is true, and when Shown is false, both are false.
     * submitPaymentRequest and the check methods depend on this to pick the right value source.
     */
    public boolean field1Shown = false;
    public boolean field1IsDropdown = false;
    public boolean field1IsTextbox = false;
    public boolean field2Shown = false;
    public boolean field2IsDropdown = false;
    public boolean field2IsTextbox = false;
    public boolean field1Mandatory = false;
    public boolean field2Mandatory = false;
    public String field1Label = "", field2Label = "";
    /**
     * Start as the bare prefix "invalid ". applyOperatorConfig rewrites them as the prefix plus
     * the operator's label, so an operator label of "Card Number" gives "invalid Card Number".
     */
    public String numberErrorMessage = "invalid ", field1ErrorMessage = "invalid ";
    public String field2ErrorMessage = "invalid ", amountErrorMessage = "invalid ";

    // Wallet and payment
    public double walletBalance = 0.0;
    /**
     * The amount sent to a payment gateway, formatted with two decimals in US symbols by
     * showWalletDialog. In combine mode this is only the shortfall, not the full recharge amount.
     */
    public String amountString = "0.0";
    public String walletType = "main";
    /**
     * "Wallet" means pay from the wallet through submitPaymentRequest. Any other non-empty value
     * is the mode string of a gateway entry picked in showWalletDialog and is sent on to
     * PaymentManager. showWalletDialog resets it to empty, so the Pay button refuses until
     * something is chosen.
     */
    public String selectedGateway = "Wallet";

    /**
     * Builds the screen in a fixed order. Callbacks and static slots are registered first, then
     * views are found and the keyboard is hidden, and the intent extras are read last. That order
     * matters because selectOperator, reached from the extras, needs operatorIcon, numberInput and
     * the other views to exist already.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthrecharge_);
        activityContext = this;
        requestCallback = this;
        responseCallback = this;
        rechargeListener = this;
        // These static slots let code that holds them reach this instance. onDestroy clears each
        // slot only if it still points here, so a newer instance that has registered since is not
        // unhooked.
        AppConstants.sharedRechargeListener = this;
        eventCallback = this;
        AppConstants.sharedEventCallback = this;
        errorListener = this;
        AppConstants.sharedResponseListener = this;
        selectionCallback = this;
        HistoryStore.activity = this; app.history.HistoryConstants.paymentCallback = this;
        appHelper = new UserSession(activityContext);

        // Setup toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.pp_to);
        toolbar.setTitle(getString(R.string.dth_recharge));
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Setup notice/marquee
        infoText = (TextView) findViewById(R.id.no_val);
        // A notice of one character or less is treated as empty and the bar is hidden. A TextView
        // only scrolls as a marquee while it is selected, which is why the single-line text is
        // selected after it is set.
        if (appHelper.getNoticeHtml().length() > 1) {
            infoText.setVisibility(View.VISIBLE);
            infoText.setText(Html.fromHtml(appHelper.getNoticeHtml(), Html.FROM_HTML_MODE_LEGACY));
            infoText.setSingleLine(true);
            infoText.setSelected(true);
        } else {
            infoText.setVisibility(View.GONE);
        }

        // Balance display
        balanceText = (TextView) findViewById(R.id.ba_val);
        // Fills balanceText before any operator is chosen. applyOperatorConfig calls this again,
        // and so does every successful recharge through onRechargeResult.
        updateWalletBalance();

        // Operator icon and name
        operatorIcon = (ImageView) findViewById(R.id.op_icon);
        operatorNameText = (TextView) findViewById(R.id.op_title);

        // Customer info section
        findViewById(R.id.cur_inf).setVisibility(View.GONE);
        customerNameText = (TextView) findViewById(R.id.cust_name_val);
        statusText = (TextView) findViewById(R.id.status_val);
        planText = (TextView) findViewById(R.id.plan_val);
        balanceInfoText = (TextView) findViewById(R.id.dthbal_val);
        monthlyRechargeText = (TextView) findViewById(R.id.nxt_dth_val);

        // Number input
        numberInput = (EditText) findViewById(R.id.number_edt);
        numberError = (TextView) findViewById(R.id.number_wrapper_val);
        numberInput.addTextChangedListener(new InputWatcher(numberInput));

        // Amount input
        amountInput = (EditText) findViewById(R.id.amount_edt);
        amountError = (TextView) findViewById(R.id.amount_wrapper_val);
        amountInput.addTextChangedListener(new InputWatcher(amountInput));

        // Tab layout
        viewPager = (ViewPager) findViewById(R.id.pp_vpg);
        tabLayout = (TabLayout) findViewById(R.id.pp_tl);

        // Submit button
        submitButton = (Button) findViewById(R.id.recharge_btn);
        // The operator header, recharge button and amount block stay hidden until
        // applyOperatorConfig decides which of them the chosen operator needs. The recharge and
        // bill buttons get their click listener only there, so they cannot fire before an operator
        // is applied.
        findViewById(R.id.op_inf).setVisibility(View.GONE);
        findViewById(R.id.recharge_btn).setVisibility(View.GONE);
        findViewById(R.id.amount_layout).setVisibility(View.GONE);
        findViewById(R.id.btn_changenumber).setOnClickListener(this);
        findViewById(R.id.fetch_plan).setOnClickListener(this);

        // Get data from intent
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Extras are read by key and cast to String. A missing operator-code extra leaves
                // operatorCode null, so the isEmpty check throws. The catch below logs and records
                // that, and the screen stays without an operator. An empty code skips selection
                // quietly.
                serviceType = (String) extras.get(AppConstants.EXTRA_SERVICE_TYPE);
                operatorCode = (String) extras.get(AppConstants.EXTRA_OPERATOR_CODE);
                operatorIconUrl = (String) extras.get(AppConstants.KEY_OPERATOR_ICON);
                operatorName = (String) extras.get(AppConstants.EXTRA_OPERATOR_NAME);
                if (!operatorCode.isEmpty()) {
                    selectOperator(operatorCode);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    protected void onDestroy() {
        // Each static slot is cleared only when it still refers to this activity, so an instance
        // created later that has already taken a slot keeps it.
        if (AppConstants.sharedRechargeListener == this) AppConstants.sharedRechargeListener = null;
        if (AppConstants.sharedEventCallback == this) AppConstants.sharedEventCallback = null;
        if (AppConstants.sharedResponseListener == this) AppConstants.sharedResponseListener = null;
        if (HistoryStore.activity == this) HistoryStore.activity = null;
        if (app.history.HistoryConstants.paymentCallback == this) app.history.HistoryConstants.paymentCallback = null;
        super.onDestroy();
    }

    /**
     * Every tap is routed by view id. The bill and preview buttons build a URL and fetch. The
     * field layouts open the picker dialogs. The recharge button runs the validation chain and
     * then picks a payment path from the user's role and payment mode. Any exception is logged to
     * Crashlytics and then dropped, so a failed tap changes nothing further.
     */
    @Override
    public void onClick(View view) {
        try {
            // Hides the customer info panel and opens OperatorsSelectActivity for the DTH service.
            // clearTabs then empties ProviderCache.providers and hides the plan tabs, so plans
            // from the previous operator are not shown afterwards.
            if (view.getId() == R.id.btn_changenumber) {
                findViewById(R.id.cur_inf).setVisibility(View.GONE);
                Intent operatorIntent = new Intent(activityContext, OperatorsSelectActivity.class);
                operatorIntent.putExtra(AppConstants.EXTRA_TITLE,
                        activityContext.getResources().getString(R.string.dth_recharge));
                operatorIntent.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.SERVICE_DTH);
                operatorIntent.putExtra(AppConstants.KEY_FIELD1_VALUE, "1");
                ((Activity) activityContext).startActivity(operatorIntent);
                ((Activity) activityContext).overridePendingTransition(R.anim.enter, R.anim.exit);
                clearTabs();
            } else if (view.getId() == R.id.sbmt_bill_btn) {
                // The URL is the base URL plus a template with placeholders for user id, number
                // and operator code, and spaces are turned into "%20" after substitution.
                // replaceAll treats each placeholder as a regular expression and each substituted
                // value as a replacement pattern, so a "$" or "\" in a value is special there. The
                // keyboard is hidden whether validation passes or not.
                if (validateNumber()) {
                    fetchBillDetails(AppConstants.API_BASE_URL + appHelper.getDthBillUrlTemplate()
                            .replaceAll(AppConstants.PLACEHOLDER_USER_ID, appHelper.getUserId())
                            .replaceAll(AppConstants.PLACEHOLDER_NUMBER, numberInput.getText().toString().trim())
                            .replaceAll(AppConstants.PLACEHOLDER_OPERATOR_CODE, operatorCode)
                            .replaceAll(" ", "%20"));
                }
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            } else if (view.getId() == R.id.fetch_plan) {
                // Built the same way as the bill URL, from a second template, and sent through
                // fetchBillPreview, whose reply is handled separately from the bill reply.
                if (validateNumber()) {
                    fetchBillPreview(AppConstants.API_BASE_URL + appHelper.getDthBillPreviewUrlTemplate()
                            .replaceAll(AppConstants.PLACEHOLDER_USER_ID, appHelper.getUserId())
                            .replaceAll(AppConstants.PLACEHOLDER_NUMBER, numberInput.getText().toString().trim())
                            .replaceAll(AppConstants.PLACEHOLDER_OPERATOR_CODE, operatorCode)
                            .replaceAll(" ", "%20"));
                }
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            } else if (view.getId() == R.id.field1_edt_layout) {
                try {
                    // The picker dialog opens only when the shared option list has entries. An
                    // empty or null list makes the tap do nothing.
                    if (AppData.fieldOneList != null && AppData.fieldOneList.size() > 0) {
                        showField1Dialog(activityContext);
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (view.getId() == R.id.field2_edt_layout) {
                try {
                    if (AppData.fieldTwoList != null && AppData.fieldTwoList.size() > 0) {
                        showField2Dialog(activityContext);
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (view.getId() == R.id.recharge_btn) {
                try {
                    // The && chain stops at the first failing check, so the user sees one error at
                    // a time. The order is operator, number, field-1 dropdown, field-1 text,
                    // field-2 dropdown, field-2 text, amount. Each check shows its own error and
                    // returns false.
                    if (validateOperator() && validateNumber() && checkField1Required()
                            && checkField1Input() && checkField2Required()
                            && checkField2Input() && validateAmount()) {
                        // Members go through the payment-mode branches. "gateway" and
                        // "walletandgatewayseparate" both open the gateway picker with the full
                        // typed amount, provided either gateway is allowed, and otherwise show a
                        // not-allowed toast. Other roles skip all of this and go straight to the
                        // pay-from-wallet confirmation.
                        if (appHelper.getUserRole().equals("Member")) {
                            if (appHelper.getPaymentMode().equals("gateway")) {
                                if (appHelper.canUsePrimaryGateway() || appHelper.canUseSecondaryGateway()) {
                                    Double rechargeAmount = Double.valueOf(amountInput.getText().toString().trim());
                                    showWalletDialog(rechargeAmount);
                                } else {
                                    Toast.makeText(activityContext, R.string.not_allowed_pg,
                                            Toast.LENGTH_LONG).show();
                                }
                            } else if (appHelper.getPaymentMode().equals("walletandgatewayseparate")) {
                                if (appHelper.canUsePrimaryGateway() || appHelper.canUseSecondaryGateway()) {
                                    Double rechargeAmount = Double.valueOf(amountInput.getText().toString().trim());
                                    showWalletDialog(rechargeAmount);
                                } else {
                                    Toast.makeText(activityContext, R.string.not_allowed_pg,
                                            Toast.LENGTH_LONG).show();
                                }
                            } else if (appHelper.getPaymentMode().equals("walletandgatewaycombine")) {
                                if (appHelper.canUsePrimaryGateway() || appHelper.canUseSecondaryGateway()) {
                                    // Combine mode compares the main wallet balance, whichever
                                    // wallet updateWalletBalance picked, with the typed amount.
                                    // Example: balance 300, amount 450 gives 450 - 300 = 150, and
                                    // the picker opens for 150. With balance 500, the wallet
                                    // covers the whole amount, so a plain wallet confirmation is
                                    // shown.
                                    if (Double.parseDouble(appHelper.getMainWalletBalance()) < Double.parseDouble(amountInput.getText().toString().trim())) {
                                        Double dueAmount = Double.parseDouble(amountInput.getText().toString().trim())
                                                - Double.parseDouble(appHelper.getMainWalletBalance());
                                        showWalletDialog(dueAmount);
                                    } else {
                                        ProgressDialog2.builder(activityContext)
                                                .setType(DialogType.STANDARD)
                                                .setTitle(operatorName + "\n"
                                                        + numberInput.getText().toString().trim() + "\n"
                                                        + AppConstants.CURRENCY_SYMBOL
                                                        + amountInput.getText().toString().trim())
                                                .setMessage(getString(R.string.are_you_sure_to_pay_from_wallet))
                                                .setIcon(operatorIcon.getDrawable())
                                                .setPositiveText(getResources().getString(R.string.pay))
                                                .setNegativeText(getResources().getString(R.string.cancel))
                                                .setCancelable(false)
                                                .show(new DialogCallback() {
                                                    // Cancelling clears both number and amount, so the
                                                    // user must type them again rather than resubmit the
                                                    // same values.
                                                    @Override
                                                    public void onCancel(Dialog dialog) {
                                                        super.onCancel(dialog);
                                                        numberInput.setText("");
                                                        amountInput.setText("");
                                                    }

                                                    @Override
                                                    public void onConfirm(Dialog dialog) {
                                                        super.onConfirm(dialog);
                                                        submitPaymentRequest();
                                                    }
                                                });
                                    }
                                } else {
                                    Toast.makeText(activityContext, R.string.not_allowed_pg,
                                            Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // Any Member payment mode not named above is paid from the wallet
                                // after a plain confirmation, with no gateway picker.
                                ProgressDialog2.builder(activityContext)
                                        .setType(DialogType.STANDARD)
                                        .setTitle(operatorName + "\n"
                                                + numberInput.getText().toString().trim() + "\n"
                                                + AppConstants.CURRENCY_SYMBOL
                                                + amountInput.getText().toString().trim())
                                        .setMessage(getString(R.string.are_you_sure_to_pay))
                                        .setIcon(operatorIcon.getDrawable())
                                        .setPositiveText(getResources().getString(R.string.pay))
                                        .setNegativeText(getResources().getString(R.string.cancel))
                                        .setCancelable(false)
                                        .show(new DialogCallback() {
                                            @Override
                                            public void onCancel(Dialog dialog) {
                                                super.onCancel(dialog);
                                                numberInput.setText("");
                                                amountInput.setText("");
                                            }

                                            @Override
                                            public void onConfirm(Dialog dialog) {
                                                super.onConfirm(dialog);
                                                submitPaymentRequest();
                                            }
                                        });
                            }
                        } else {
                            // A role other than "Member" never sees the gateway picker. Confirming
                            // goes straight to submitPaymentRequest.
                            ProgressDialog2.builder(activityContext)
                                    .setType(DialogType.STANDARD)
                                    .setTitle(operatorName + "\n"
                                            + numberInput.getText().toString().trim() + "\n"
                                            + AppConstants.CURRENCY_SYMBOL
                                            + amountInput.getText().toString().trim())
                                    .setMessage(getString(R.string.are_you_sure_to_pay))
                                    .setIcon(operatorIcon.getDrawable())
                                    .setPositiveText(getResources().getString(R.string.pay))
                                    .setNegativeText(getResources().getString(R.string.cancel))
                                    .setCancelable(false)
                                    .show(new DialogCallback() {
                                        @Override
                                        public void onCancel(Dialog dialog) {
                                            super.onCancel(dialog);
                                            numberInput.setText("");
                                            amountInput.setText("");
                                        }

                                        @Override
                                        public void onConfirm(Dialog dialog) {
                                            super.onConfirm(dialog);
                                            submitPaymentRequest();
                                        }
                                    });
                        }
                    }
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().log(logTag + "  rechclk()");
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag + "  onClk");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Searches the global operator list for an entry that matches the code, has provider type
     * "DTH" and is enabled, in that exact string form. The first match copies its code, name,
     * icon, id and the two DTH flags into fields, then calls applyOperatorConfig. If nothing
     * matches, no field or view is changed, including values a caller has just set.
     */
    public final void selectOperator(String providerCode) {
        try {
            if (AppData.operatorList != null && AppData.operatorList.size() > 0) {
                for (int i = 0; i < AppData.operatorList.size(); i++) {
                    if (AppData.operatorList.get(i).getProvidercode().equals(providerCode)
                            && AppData.operatorList.get(i).getProvidertype().equals("DTH")
                            && AppData.operatorList.get(i).getIsenabled().equals("true")) {
                        operatorCode = AppData.operatorList.get(i).getProvidercode();
                        operatorName = AppData.operatorList.get(i).getProvidername();
                        operatorIconUrl = AppData.operatorList.get(i).getProvidericon();
                        operatorId = AppData.operatorList.get(i).getId();
                        dthInfoEnabled = AppData.operatorList.get(i).getEnabledthinfo();
                        dthPlanEnabled = AppData.operatorList.get(i).getEnabledthplan();
                        applyOperatorConfig(operatorCode);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Lays out the screen for the operator in the operatorCode field; the parameter is not read.
     * It loads the icon, shows the header, refreshes the balance and wires the buttons. Number,
     * amount and extra-field settings come from the operator list, and the flow ends by choosing
     * between the info-first step and the direct amount entry. It is called again after each
     * finished recharge and after an operator refresh, so it must be safe to run more than once.
     */
    public final void applyOperatorConfig(String selectedOperatorCode) {
        try {
            Picasso.get().load(operatorIconUrl).into(operatorIcon);
            operatorNameText.setText(operatorName);
            findViewById(R.id.op_inf).setVisibility(View.VISIBLE);
            updateWalletBalance();
            findViewById(R.id.recharge_btn).setOnClickListener(this);
            findViewById(R.id.sbmt_bill_btn).setOnClickListener(this);
            numberInput.addTextChangedListener(new InputWatcher(numberInput));
            amountInput.addTextChangedListener(new InputWatcher(amountInput));

            // Field 1 dropdown
            field1DropdownLayout = (LinearLayout) findViewById(R.id.field1_dd_layout);
            field1DropdownInput = (EditText) findViewById(R.id.field1_edt_dd);
            findViewById(R.id.field1_edt_layout).setOnClickListener(this);

            // Field 1 text input
            field1Container = (LinearLayout) findViewById(R.id.field1);
            field1Input = (EditText) findViewById(R.id.field1_edt);
            field1ErrorText = (TextView) findViewById(R.id.f1er);

            // Field 2 dropdown
            field2DropdownLayout = (LinearLayout) findViewById(R.id.field2_dd_layout);
            field2DropdownInput = (EditText) findViewById(R.id.field2_edt_dd);
            findViewById(R.id.field2_edt_layout).setOnClickListener(this);

            // Field 2 text input
            field2Container = (LinearLayout) findViewById(R.id.field2);
            field2Input = (EditText) findViewById(R.id.field2_edt);
            field2ErrorText = (TextView) findViewById(R.id.f2er);

            // Apply operator-specific settings
            if (AppData.operatorList != null && AppData.operatorList.size() > 0) {
                for (int i = 0; i < AppData.operatorList.size(); i++) {
                    if (AppData.operatorList.get(i).getProvidercode().equals(operatorCode)
                            && AppData.operatorList.get(i).getIsenabled().equals("true")) {

                        // Number field config
                        numberInput.setHint(AppData.operatorList.get(i).getMnlabel());
                        numberMinLength = AppData.operatorList.get(i).getMnlengthmin();
                        numberMaxLength = AppData.operatorList.get(i).getMnlengthmax();
                        // Only "ALPHANUMERIC" and "NUMERIC" change the number keyboard. Any other
                        // data type leaves the input type the view already has, whereas the extra
                        // fields below fall back to plain text.
                        if (AppData.operatorList.get(i).getMndatatype().equals("ALPHANUMERIC")) {
                            numberInput.setInputType(InputType.TYPE_CLASS_TEXT);
                        } else if (AppData.operatorList.get(i).getMndatatype().equals("NUMERIC")) {
                            numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                        }

                        // Amount field config
                        amountInput.setHint(AppData.operatorList.get(i).getAmtlabel());
                        amountMin = AppData.operatorList.get(i).getMinamt();
                        amountMax = AppData.operatorList.get(i).getMaxamt();

                        // Field 1 config
                        if (AppData.operatorList.get(i).getShowfield1().equals("true")
                                && AppData.operatorList.get(i).getField1type().equals("textbox")) {
                            field1Shown = true;
                            field1IsTextbox = true;
                            field1Container.setVisibility(View.VISIBLE);
                            field1IsDropdown = false;
                            field1DropdownLayout.setVisibility(View.GONE);
                            field1Input.setHint(AppData.operatorList.get(i).getField1label());
                            if (AppData.operatorList.get(i).getField1datatype().equals("ALPHANUMERIC")) {
                                field1Input.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (AppData.operatorList.get(i).getField1datatype().equals("NUMERIC")) {
                                field1Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                field1Input.setInputType(InputType.TYPE_CLASS_TEXT);
                            }
                            field1Mandatory = AppData.operatorList.get(i).isField1ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield1().equals("true")
                                && AppData.operatorList.get(i).getField1type().equals("dropdown")) {
                            // A dropdown field keeps its label in field1Label because the search
                            // hint and the required-field alert read it later. Its options are
                            // rebuilt at once for the current operator code.
                            field1Shown = true;
                            field1IsDropdown = true;
                            field1DropdownLayout.setVisibility(View.VISIBLE);
                            field1IsTextbox = false;
                            field1Container.setVisibility(View.GONE);
                            field1Label = AppData.operatorList.get(i).getField1label();
                            field1DropdownInput.setHint(field1Label);
                            loadField1Options();
                            field1Mandatory = AppData.operatorList.get(i).isField1ismandatory();
                        } else {
                            field1Shown = false;
                            field1IsTextbox = false;
                            field1Container.setVisibility(View.GONE);
                            field1IsDropdown = false;
                            field1DropdownLayout.setVisibility(View.GONE);
                        }

                        // Field 2 config
                        if (AppData.operatorList.get(i).getShowfield2().equals("true")
                                && AppData.operatorList.get(i).getField2type().equals("textbox")) {
                            field2Shown = true;
                            field2IsTextbox = true;
                            field2Container.setVisibility(View.VISIBLE);
                            field2IsDropdown = false;
                            field2DropdownLayout.setVisibility(View.GONE);
                            field2Input.setHint(AppData.operatorList.get(i).getField2label());
                            if (AppData.operatorList.get(i).getField2datatype().equals("ALPHANUMERIC")) {
                                field2Input.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (AppData.operatorList.get(i).getField2datatype().equals("NUMERIC")) {
                                field2Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                field2Input.setInputType(InputType.TYPE_CLASS_TEXT);
                            }
                            field2Mandatory = AppData.operatorList.get(i).isField2ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield2().equals("true")
                                && AppData.operatorList.get(i).getField2type().equals("dropdown")) {
                            field2Shown = true;
                            field2IsDropdown = true;
                            field2DropdownLayout.setVisibility(View.VISIBLE);
                            field2IsTextbox = false;
                            field2Container.setVisibility(View.GONE);
                            field2Label = AppData.operatorList.get(i).getField2label();
                            field2DropdownInput.setHint(field2Label);
                            loadField2Options();
                            field2Mandatory = AppData.operatorList.get(i).isField2ismandatory();
                        } else {
                            field2Shown = false;
                            field2IsDropdown = false;
                            field2DropdownLayout.setVisibility(View.GONE);
                            field2IsTextbox = false;
                            field2Container.setVisibility(View.GONE);
                        }

                        // Error texts are rebuilt from the labels on every run. For a field that
                        // the operator does not show, the label getter's value is still appended,
                        // but that message is never displayed.
                        fetchBillEnabled = AppData.operatorList.get(i).isEnablefetchbill();
                        numberErrorMessage = "invalid " + AppData.operatorList.get(i).getMnlabel();
                        field1ErrorMessage = "invalid " + AppData.operatorList.get(i).getField1label();
                        field2ErrorMessage = "invalid " + AppData.operatorList.get(i).getField2label();
                        amountErrorMessage = "invalid " + AppData.operatorList.get(i).getAmtlabel();
                        field1Input.addTextChangedListener(new InputWatcher(field1Input));
                        field2Input.addTextChangedListener(new InputWatcher(field2Input));
                        dthInfoEnabled = AppData.operatorList.get(i).getEnabledthinfo();
                        dthPlanEnabled = AppData.operatorList.get(i).getEnabledthplan();
                    }
                }
            }

            // Configure DTH info / plan display
            if (dthInfoEnabled.equals("true")) {
                findViewById(R.id.sbmt_bill_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.amount_layout).setVisibility(View.GONE);
                findViewById(R.id.recharge_btn).setVisibility(View.GONE);
            } else {
                findViewById(R.id.sbmt_bill_btn).setVisibility(View.GONE);
                findViewById(R.id.amount_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.recharge_btn).setVisibility(View.VISIBLE);
                if (dthPlanEnabled.equals("true")) {
                    fetchPlanDetails();
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Rebuilds field1Names from scratch as the names of every entry in AppData.fieldOneList whose
     * id equals the current operatorCode, in list order. index always equals the list's size, so
     * each add appends. Example: entries with ids A, B, A and names x, y, z give ["x", "z"] for
     * operator A. A null or empty source leaves an empty list.
     */
    public final void loadField1Options() {
        field1Names = new ArrayList<>();
        if (AppData.fieldOneList != null && AppData.fieldOneList.size() > 0) {
            int index = 0;
            for (int i = 0; i < AppData.fieldOneList.size(); i++) {
                if (AppData.fieldOneList.get(i).getId().equals(operatorCode)) {
                    field1Names.add(index, AppData.fieldOneList.get(i).getName());
                    index += 1;
                }
            }
        }
    }

    /**
     * Same rebuild for field 2 from AppData.fieldTwoList, replacing field2Names with a new list
     * each time.
     */
    public final void loadField2Options() {
        field2Names = new ArrayList<>();
        if (AppData.fieldTwoList != null && AppData.fieldTwoList.size() > 0) {
            int index = 0;
            for (int i = 0; i < AppData.fieldTwoList.size(); i++) {
                if (AppData.fieldTwoList.get(i).getId().equals(operatorCode)) {
                    field2Names.add(index, AppData.fieldTwoList.get(i).getName());
                    index += 1;
                }
            }
        }
    }

    /**
     * Builds a searchable list dialog each time it is called. Options are reloaded for the current
     * operator, a TextWatcher filters them as the user types, and an item tap copies the chosen
     * entry's name into the dropdown field and its value into field1Value. The search box and the
     * list views are stored in activity fields, so they refer to the most recently opened dialog.
     */
    public void showField1Dialog(Context context) {
        try {
            View dialogView = View.inflate(context, R.layout.dialog_list_search, null);
            loadField1Options();
            selectedValueText = (TextView) dialogView.findViewById(R.id.selected_code);
            dropdownList = (ListView) dialogView.findViewById(R.id.list_items);
            dropdownAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, field1Names);
            dropdownSearchInput = (EditText) dialogView.findViewById(R.id.search_field);
            dropdownSearchInput.setHint(field1Label);
            dropdownSearchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // Each keystroke reloads the full option list first, so filtering always starts
                // from all names rather than from the previous result. The match is a
                // case-insensitive substring test. Example: names ["Basic Pack", "Family HD"] with
                // query "hd" leave ["Family HD"]. An empty query shows every name.
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    loadField1Options();
                    if (s.length() != 0) {
                        // Keep only the names that contain the typed text
                        String query = s.toString().toLowerCase();
                        ArrayList<String> filtered = new ArrayList<>(field1Names.size());
                        for (int i = 0; i < field1Names.size(); i++) {
                            String name = field1Names.get(i);
                            if (name.toLowerCase().contains(query)) {
                                filtered.add(name);
                            }
                        }
                        field1Names.clear();
                        field1Names = filtered;
                    }
                    dropdownList.setAdapter(new ArrayAdapter<>(activityContext,
                            android.R.layout.simple_list_item_1, field1Names));
                    dropdownAdapter.notifyDataSetChanged();
                }
            });
            dropdownList.setAdapter(dropdownAdapter);
            dropdownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // The tapped position is read against field1Names, which at that moment holds the
                // filtered names. The value is then found by matching that name across the whole
                // fieldOneList, not only the current operator's entries, and the first entry with
                // that name wins.
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    if (AppData.fieldOneList != null && AppData.fieldOneList.size() > 0) {
                        for (int i = 0; i < AppData.fieldOneList.size(); i++) {
                            FieldOneContent content = AppData.fieldOneList.get(i);
                            if (content.getName().equals(field1Names.get(position))) {
                                field1DropdownInput.setText(content.getName());
                                field1Value = content.getValue();
                                selectedValueText.setText(content.getValue());
                                return;
                            }
                        }
                    }
                }
            });
            // Both buttons have empty handlers, so either one only closes the dialog. The
            // selection has already been stored by the item tap.
            dropdownDialogBuilder = new AlertDialog.Builder(context).setView(dialogView)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            dropdownDialogBuilder.create().show();
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Mirror of showField1Dialog for field 2. It uses fieldTwoList and field2Names, writes the
     * choice to field2DropdownInput and field2Value, and shares the same dropdown fields, so only
     * one picker dialog should be open at a time.
     */
    public void showField2Dialog(Context context) {
        try {
            View dialogView = View.inflate(context, R.layout.dialog_list_search, null);
            loadField2Options();
            selectedValueText = (TextView) dialogView.findViewById(R.id.selected_code);
            dropdownList = (ListView) dialogView.findViewById(R.id.list_items);
            dropdownAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, field2Names);
            dropdownSearchInput = (EditText) dialogView.findViewById(R.id.search_field);
            dropdownSearchInput.setHint(field2Label);
            dropdownSearchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    loadField2Options();
                    if (s.length() != 0) {
                        // Keep only the names that contain the typed text
                        String query = s.toString().toLowerCase();
                        ArrayList<String> filtered = new ArrayList<>(field2Names.size());
                        for (int i = 0; i < field2Names.size(); i++) {
                            String name = field2Names.get(i);
                            if (name.toLowerCase().contains(query)) {
                                filtered.add(name);
                            }
                        }
                        field2Names.clear();
                        field2Names = filtered;
                    }
                    dropdownList.setAdapter(new ArrayAdapter<>(activityContext,
                            android.R.layout.simple_list_item_1, field2Names));
                    dropdownAdapter.notifyDataSetChanged();
                }
            });
            dropdownList.setAdapter(dropdownAdapter);
            dropdownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    if (AppData.fieldTwoList != null && AppData.fieldTwoList.size() > 0) {
                        for (int i = 0; i < AppData.fieldTwoList.size(); i++) {
                            FieldTwoContent content = AppData.fieldTwoList.get(i);
                            if (content.getName().equals(field2Names.get(position))) {
                                field2DropdownInput.setText(content.getName());
                                field2Value = content.getValue();
                                selectedValueText.setText(content.getValue());
                                return;
                            }
                        }
                    }
                }
            });
            dropdownDialogBuilder = new AlertDialog.Builder(context).setView(dialogView)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            dropdownDialogBuilder.create().show();
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Chooses the wallet for this service. When provider types are known, every entry whose type
     * equals serviceType sets the wallet, "main" if its main-wallet flag is "true" and "dmr"
     * otherwise, and the last matching entry wins. With no provider types, the session's
     * DMR-primary flag decides. If types exist but none match, walletType, walletBalance and the
     * balance text are left as they were. A balance string that fails to parse throws and leaves
     * the same fields unchanged.
     */
    public void updateWalletBalance() {
        try {
            if (AppData.providerTypes != null && !AppData.providerTypes.isEmpty()) {
                for (int i = 0; i < AppData.providerTypes.size(); i++) {
                    if (AppData.providerTypes.get(i).getProvidertype().equals(serviceType)) {
                        if (AppData.providerTypes.get(i).getUsemainwallet().equals("true")) {
                            walletType = "main";
                            walletBalance = Double.parseDouble(appHelper.getMainWalletBalance());
                            balanceText.setText(AppConstants.CURRENCY_SYMBOL + appHelper.getMainWalletBalance());
                        } else {
                            walletType = "dmr";
                            walletBalance = Double.parseDouble(appHelper.getDmrWalletBalance());
                            balanceText.setText(AppConstants.CURRENCY_SYMBOL + appHelper.getDmrWalletBalance());
                        }
                    }
                }
            } else if (appHelper.isDmrWalletPrimary()) {
                walletType = "dmr";
                walletBalance = Double.parseDouble(appHelper.getDmrWalletBalance());
                balanceText.setText(AppConstants.CURRENCY_SYMBOL + appHelper.getDmrWalletBalance());
            } else {
                walletType = "main";
                walletBalance = Double.parseDouble(appHelper.getMainWalletBalance());
                balanceText.setText(AppConstants.CURRENCY_SYMBOL + appHelper.getMainWalletBalance());
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Shows the gateway picker for an amount: the full recharge amount, or in combine mode the
     * shortfall. The dialog's layout depends on the payment mode. Choosing a row sets
     * selectedGateway, and Pay confirms and then either pays from the wallet or starts
     * PaymentManager with the formatted amount and wallet type.
     */
    private void showWalletDialog(Double amount) {
        try {
            selectedGateway = "";
            // The amount is formatted to two decimals with US symbols, so the decimal separator is
            // always a dot. "#.00" drops a leading zero, so 0.5 becomes ".50". That parses back to
            // 0.5, which is at most 0.99, so the gateway is sent "1". 150 becomes "150.00".
            amountString = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US)).format(amount);
            if (Double.parseDouble(amountString) <= 0.99) {
                amountString = "1";
            }
            final Dialog dialog = new Dialog(activityContext);
            dialog.requestWindowFeature(1);
            dialog.setCancelable(true);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.ftp1_dialog_select_gateway);
            ((TextView) dialog.findViewById(R.id.dialog_selectGateway_walletName)).setText(getString(R.string.main_wallet) + " Wallet");
            ((TextView) dialog.findViewById(R.id.dialog_selectGateway_balance)).setText(AppConstants.CURRENCY_SYMBOL + walletBalance);

            // In pure gateway mode the wallet row is hidden, so a gateway row must be chosen. In
            // every other mode the wallet row stays visible.
            if (appHelper.getPaymentMode().equals("gateway")) {
                dialog.findViewById(R.id.cl_wallets).setVisibility(View.GONE);
            } else {
                dialog.findViewById(R.id.cl_wallets).setVisibility(View.VISIBLE);
            }

            // Combine and separate modes always show the wallet content. Only separate mode
            // preselects "Wallet", since there the wallet can pay the whole amount. Other modes
            // compare walletBalance with the full typed amount: if the wallet is short, its
            // content becomes INVISIBLE, which keeps its space, and the alternative-method section
            // is shown.
            if (appHelper.getPaymentMode().equals("walletandgatewaycombine")) {
                dialog.findViewById(R.id.ll_wallet_content).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.ll_another_method).setVisibility(View.GONE);
            } else if (appHelper.getPaymentMode().equals("walletandgatewayseparate")) {
                selectedGateway = "Wallet";
                dialog.findViewById(R.id.ll_wallet_content).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.ll_another_method).setVisibility(View.GONE);
            } else if (walletBalance < Double.parseDouble(amountInput.getText().toString().trim())) {
                dialog.findViewById(R.id.ll_wallet_content).setVisibility(View.INVISIBLE);
                dialog.findViewById(R.id.ll_another_method).setVisibility(View.VISIBLE);
            } else {
                dialog.findViewById(R.id.ll_wallet_content).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.ll_another_method).setVisibility(View.GONE);
            }

            // Gateway list in the dialog
            final List history = new HistoryStore(activityContext).load(500000);
            final RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.dialog_selectGateway_walletHistoryList);
            final HistoryAdapter adapter = new HistoryAdapter(activityContext, history, AppConstants.CURRENCY_SYMBOL + amountString);
            recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(activityContext, recyclerView,
                    new RecyclerTouchListener.TouchCallback() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // A tapped row reloads the list through load with that entry's id, and
                            // its mode becomes the selected gateway. The wallet content stays
                            // visible only in combine mode, where wallet and gateway pay together.
                            // In the other modes it is hidden so that the gateway alone is seen as
                            // paying.
                            adapter.updateList(new HistoryStore(activityContext).load(((HistoryEntry) history.get(position)).getEntryId()));
                            if (appHelper.getPaymentMode().equals("walletandgatewaycombine")) {
                                dialog.findViewById(R.id.ll_wallet_content).setVisibility(View.VISIBLE);
                            } else {
                                dialog.findViewById(R.id.ll_wallet_content).setVisibility(View.INVISIBLE);
                            }
                            selectedGateway = ((HistoryEntry) history.get(position)).getMode();
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {
                        }
                    }));

            dialog.findViewById(R.id.cl_wallets).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reloads with the same argument used when the dialog opened, bringing back
                    // the initial list; where the wallet pays the whole amount (separate mode) it
                    // also chooses the wallet again.
                    adapter.updateList(new HistoryStore(activityContext).load(500000));
                    dialog.findViewById(R.id.ll_wallet_content).setVisibility(View.VISIBLE);
                    if (appHelper.getPaymentMode().equals("walletandgatewayseparate")) {
                        selectedGateway = "Wallet";
                    }
                }
            });
            // Pay needs a non-empty selection, so in combine and gateway modes the user must tap a
            // row first. The title of the confirmation dialog shows the full typed amount even
            // when the gateway will be charged only the shortfall.
            dialog.findViewById(R.id.btnPay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selectedGateway.equals("") && selectedGateway.length() > 0) {
                        dialog.dismiss();
                        ProgressDialog2.builder(activityContext)
                                .setType(DialogType.STANDARD)
                                .setTitle(operatorName + "\n"
                                        + numberInput.getText().toString().trim() + "\n"
                                        + AppConstants.CURRENCY_SYMBOL
                                        + amountInput.getText().toString().trim())
                                .setMessage(getString(R.string.are_you_sure_to_pay))
                                .setIcon(operatorIcon.getDrawable())
                                .setPositiveText(getResources().getString(R.string.pay))
                                .setNegativeText(getResources().getString(R.string.cancel))
                                .setCancelable(false)
                                .show(new DialogCallback() {
                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        super.onCancel(dialog);
                                        numberInput.setText("");
                                        amountInput.setText("");
                                    }

                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        super.onConfirm(dialog);
                                        // "Wallet" goes through submitPaymentRequest. Any other
                                        // mode opens PaymentManager with that mode, the
                                        // two-decimal amountString and walletType. That path does
                                        // not call submitPaymentRequest from here.
                                        if (selectedGateway.equals("Wallet")) {
                                            submitPaymentRequest();
                                        } else {
                                            Intent paymentIntent = new Intent(activityContext, PaymentManager.class);
                                            paymentIntent.putExtra(HistoryStore.EXTRA_PAYMENT_MODE, selectedGateway);
                                            paymentIntent.putExtra(HistoryStore.EXTRA_AMOUNT, amountString);
                                            paymentIntent.putExtra(HistoryStore.EXTRA_WALLET_TYPE, walletType);
                                            ((Activity) activityContext).startActivity(paymentIntent);
                                        }
                                    }
                                });
                    } else {
                        Toast.makeText(activityContext, "Please Select gateway..",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Gathers the number, amount, operator code and up to two extra values according to how each
     * field is configured. A dropdown field contributes its stored value (field1Value or
     * field2Value), a textbox field its trimmed text, and a hidden field an empty string. The
     * values are then passed to submitRecharge. Exceptions are only printed.
     */
    public void submitPaymentRequest() {
        try {
            String numberValue;
            String amountValue;
            String operatorCodeValue;
            String field1Val = "";
            String field2Val = "";
            if (field1Shown && field2Shown) {
                if (field1IsDropdown && field2IsDropdown) {
                    numberValue = numberInput.getText().toString().trim();
                    amountValue = amountInput.getText().toString().trim();
                    operatorCodeValue = operatorCode;
                    field1Val = field1Value;
                    field2Val = field2Value;
                } else if (field1IsDropdown && field2IsTextbox) {
                    numberValue = numberInput.getText().toString().trim();
                    amountValue = amountInput.getText().toString().trim();
                    operatorCodeValue = operatorCode;
                    field1Val = field1Value;
                    field2Val = field2Input.getText().toString().trim();
                } else if (field1IsTextbox && field2IsDropdown) {
                    numberValue = numberInput.getText().toString().trim();
                    amountValue = amountInput.getText().toString().trim();
                    operatorCodeValue = operatorCode;
                    field1Val = field1Input.getText().toString().trim();
                    field2Val = field2Value;
                } else if (field1IsTextbox && field2IsTextbox) {
                    numberValue = numberInput.getText().toString().trim();
                    amountValue = amountInput.getText().toString().trim();
                    operatorCodeValue = operatorCode;
                    field1Val = field1Input.getText().toString().trim();
                    field2Val = field2Input.getText().toString().trim();
                } else {
                    // Reached only if both fields are shown but neither flag pair matches. Under
                    // the flag pattern that applyOperatorConfig keeps, this does not happen; here
                    // it returns without submitting.
                    return;
                }
            } else if (field1Shown) {
                if (field1IsTextbox) {
                    numberValue = numberInput.getText().toString().trim();
                    amountValue = amountInput.getText().toString().trim();
                    operatorCodeValue = operatorCode;
                    field1Val = field1Input.getText().toString().trim();
                } else if (field1IsDropdown) {
                    numberValue = numberInput.getText().toString().trim();
                    amountValue = amountInput.getText().toString().trim();
                    operatorCodeValue = operatorCode;
                    field1Val = field1Value;
                } else {
                    numberValue = numberInput.getText().toString().trim();
                    amountValue = amountInput.getText().toString().trim();
                    operatorCodeValue = operatorCode;
                }
            } else if (field2Shown) {
                if (field2IsTextbox) {
                    numberValue = numberInput.getText().toString().trim();
                    amountValue = amountInput.getText().toString().trim();
                    operatorCodeValue = operatorCode;
                    field2Val = field2Input.getText().toString().trim();
                } else if (field2IsDropdown) {
                    numberValue = numberInput.getText().toString().trim();
                    amountValue = amountInput.getText().toString().trim();
                    operatorCodeValue = operatorCode;
                    field2Val = field2Value;
                } else {
                    numberValue = numberInput.getText().toString().trim();
                    amountValue = amountInput.getText().toString().trim();
                    operatorCodeValue = operatorCode;
                }
            } else {
                numberValue = numberInput.getText().toString().trim();
                amountValue = amountInput.getText().toString().trim();
                operatorCodeValue = operatorCode;
            }
            submitRecharge(numberValue, amountValue, operatorCodeValue, field1Val, field2Val);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the recharge. It checks connectivity first and shows an alert when offline. When the
     * service setting for serviceType is "true" and a PIN is enabled, the values go to
     * TransactionPinActivity. Otherwise a progress dialog opens and RemitApi posts the request
     * with this activity as PaymentListener.
     */
    private void submitRecharge(final String rechargeNumber, final String rechargeAmount,
                                final String operatorCodeVal, final String field1Val, final String field2Val) {
        try {
            if (UserSession.NetworkUtils.isOnline(activityContext)) {
                // The PIN path builds a human-readable summary message and passes every value as
                // an extra. The eight pad extras are all "0" and the empty-key extra is "". This
                // activity is then finished, so the recharge continues on the PIN screen. The
                // input fields are cleared after finish(), which still works because the views
                // still exist.
                if (UserSession.getServiceSetting(serviceType).equals("true") && appHelper.isPinEnabled()) {
                    String messageBody = "Operator : " + operatorName
                            + "\nDTH Number : " + rechargeNumber
                            + "\nAmount " + AppConstants.CURRENCY_SYMBOL + rechargeAmount;
                    Intent pinIntent = new Intent(activityContext, TransactionPinActivity.class);
                    pinIntent.putExtra(AppConstants.KEY_SERVICE_TYPE, serviceType);
                    pinIntent.putExtra(AppConstants.KEY_NUMBER, rechargeNumber);
                    pinIntent.putExtra(AppConstants.KEY_OPERATOR_CODE, operatorCodeVal);
                    pinIntent.putExtra(AppConstants.KEY_AMOUNT, rechargeAmount);
                    pinIntent.putExtra(AppConstants.KEY_EMPTY, "");
                    pinIntent.putExtra(AppConstants.KEY_FIELD1_VALUE, field1Val);
                    pinIntent.putExtra(AppConstants.KEY_FIELD2_VALUE, field2Val);
                    pinIntent.putExtra(AppConstants.KEY_PAD_1, "0");
                    pinIntent.putExtra(AppConstants.KEY_PAD_2, "0");
                    pinIntent.putExtra(AppConstants.KEY_PAD_3, "0");
                    pinIntent.putExtra(AppConstants.KEY_PAD_4, "0");
                    pinIntent.putExtra(AppConstants.KEY_PAD_5, "0");
                    pinIntent.putExtra(AppConstants.KEY_PAD_6, "0");
                    pinIntent.putExtra(AppConstants.KEY_PAD_7, "0");
                    pinIntent.putExtra(AppConstants.KEY_PAD_8, "0");
                    pinIntent.putExtra(AppConstants.KEY_OPERATOR_ICON, operatorIconUrl);
                    pinIntent.putExtra(AppConstants.KEY_MESSAGE, messageBody);
                    ((Activity) activityContext).startActivity(pinIntent);
                    ((Activity) activityContext).finish();
                    numberInput.setText("");
                    amountInput.setText("");
                } else {
                    // The direct path sends user id, number, operator code, amount, both extra
                    // values and the recharge request type as form parameters. Dropdown values
                    // that were never chosen go in as null. progressDialog is dismissed in
                    // onRechargeResult.
                    progressDialog = appHelper.showProgressDialog(
                            activityContext, DialogType.PROGRESS, 0, false);
                    Map<String, String> requestParams = new HashMap<>();
                    requestParams.put(AppConstants.KEY_USER_ID, appHelper.getUserId());
                    requestParams.put(AppConstants.KEY_NUMBER, rechargeNumber);
                    requestParams.put(AppConstants.KEY_OPERATOR_CODE, operatorCodeVal);
                    requestParams.put(AppConstants.KEY_AMOUNT, rechargeAmount);
                    requestParams.put(AppConstants.KEY_FIELD1_VALUE, field1Val);
                    requestParams.put(AppConstants.KEY_FIELD2_VALUE, field2Val);
                    requestParams.put(AppConstants.KEY_REQUEST_TYPE, AppConstants.REQUEST_TYPE_RECHARGE);
                    RemitApi.getInstance(activityContext).request(
                            responseCallback, AppConstants.API_RECHARGE_URL, requestParams);
                }
            } else {
                appHelper.showDialog(activityContext, DialogType.ALERT,
                        getString(R.string.oops_msg), getString(R.string.err_common));
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag + "  oRC");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Requests focus and, only when the view accepts it, switches the window to always show the
     * soft keyboard. validateNumber calls this even when the number is valid.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Creates one TabFragment per entry in tabTypes, passing its index as "position" and its type
     * string as "type". The fragments are in the same order as the titles given to
     * TabPagerAdapter. On an exception, the fragments built so far are returned.
     */
    public final List<Fragment> createTabFragments() {
        List<Fragment> tabFragmentList = new ArrayList<>();
        try {
            for (int i = 0; i < tabTypes.size(); i++) {
                Bundle tabArgs = new Bundle();
                tabArgs.putInt("position", i);
                tabArgs.putString("type", tabTypes.get(i));
                tabFragmentList.add(Fragment.instantiate(activityContext, TabFragment.class.getName(), tabArgs));
            }
            return tabFragmentList;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
            return tabFragmentList;
        }
    }

    /**
     * Shows plan tabs from ProviderCache.providers, with one tab per distinct service type in
     * first-seen order. Example: types [A, B, A, C] give tabs A, B, C. A new adapter is attached
     * each time, and the TabLayout is rebuilt from the ViewPager. An empty cache goes to clearTabs
     * and hides both.
     */
    public final void setupTabs() {
        try {
            if (ProviderCache.providers.size() > 0) {
                findViewById(R.id.pp_vpg).setVisibility(View.VISIBLE);
                findViewById(R.id.pp_tl).setVisibility(View.VISIBLE);
                tabTypes = new ArrayList<>();
                if (ProviderCache.providers != null && !ProviderCache.providers.isEmpty()) {
                    for (int i = 0; i < ProviderCache.providers.size(); i++) {
                        if (!tabTypes.contains(ProviderCache.providers.get(i).getServiceType())) {
                            tabTypes.add(ProviderCache.providers.get(i).getServiceType());
                        }
                    }
                }
                List<Fragment> fragments = createTabFragments();
                tabPagerAdapter = new TabPagerAdapter(activityContext, getSupportFragmentManager(),
                        fragments, tabTypes);
                viewPager.setAdapter(tabPagerAdapter);
                tabLayout.setupWithViewPager(viewPager);
            } else {
                clearTabs();
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Empties the shared static provider cache by replacing it with a new list, not by clearing it
     * in place. Code that holds the old list keeps its contents. The tab strip and pager are then
     * hidden.
     */
    public final void clearTabs() {
        try {
            ProviderCache.providers = new ArrayList<>();
            findViewById(R.id.pp_vpg).setVisibility(View.GONE);
            findViewById(R.id.pp_tl).setVisibility(View.GONE);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Whatever event arrives here submits the recharge again from the current field values. None
     * of the four arguments is read, so this path skips the validation chain and the confirmation
     * dialogs.
     */
    @Override
    public void onResult(String eventAction, String message, String eventKey, com.google.gson.JsonObject eventData) {
        try {
            submitPaymentRequest();
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Handles lookup replies by status string. SUCCESS fills the customer panel. DTHH shows the
     * description of a plan or preview. SUCCESS_DUMM only unlocks amount entry. DTHPLAN builds the
     * plan tabs. FAILED, ERROR and any other status each show an alert. The progress dialog is
     * dismissed first in every case. A message that is not valid JSON throws into the catch and is
     * logged.
     */
    @Override
    public void onResult(String status, String message) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (status.equals("SUCCESS")) {
                JSONObject dthInfoResponse = new JSONObject(message);
                if (dthInfoResponse.has("tel")) {
                    dthInfoResponse.getString("tel");
                }
                if (dthInfoResponse.has("operator")) {
                    dthInfoResponse.getString("operator");
                }
                String respStatus = dthInfoResponse.has("status")
                        ? dthInfoResponse.getString("status") : "0";
                // The panel is filled only when the reply's "status" is "1", and a missing status
                // counts as "0". Each record overwrites the same text views, so only the last
                // record stays on screen. Missing keys show as empty, except the next recharge
                // date, which shows "N/A". In every SUCCESS case the bill button is then hidden
                // and amount entry revealed.
                if (respStatus.equals("1")) {
                    if (dthInfoResponse.has("records")) {
                        JSONArray recordsArray = new JSONArray(dthInfoResponse.getString("records"));
                        for (int i = 0; i < recordsArray.length(); i++) {
                            JSONObject record = recordsArray.getJSONObject(i);
                            String monthlyRecharge = record.has("MonthlyRecharge") ? record.getString("MonthlyRecharge") : "";
                            String balance = record.has("Balance") ? record.getString("Balance") : "";
                            String custName = record.has("customerName") ? record.getString("customerName") : "";
                            String custStatus = record.has("status") ? record.getString("status") : "";
                            String nextRechargeDate = record.has("NextRechargeDate") ? record.getString("NextRechargeDate") : "N/A";
                            String plan = record.has("planname") ? record.getString("planname") : "";
                            findViewById(R.id.cur_inf).setVisibility(View.VISIBLE);
                            customerNameText.setText("Name : " + custName);
                            statusText.setText("Status : " + custStatus);
                            planText.setText("Plan : " + plan);
                            balanceInfoText.setText("Balance : ₹ " + balance);
                            monthlyRechargeText.setText("Monthly Recharge : ₹ " + monthlyRecharge
                                    + "\nNext Recharge Date : " + nextRechargeDate);
                        }
                    }
                } else {
                    findViewById(R.id.cur_inf).setVisibility(View.GONE);
                }
                findViewById(R.id.sbmt_bill_btn).setVisibility(View.GONE);
                findViewById(R.id.amount_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.recharge_btn).setVisibility(View.VISIBLE);
                if (dthPlanEnabled.equals("true")) {
                    fetchPlanDetails();
                }
            } else if (status.equals("DTHH")) {
                JSONObject planRespObj = new JSONObject(message);
                if (planRespObj.has("tel")) {
                    planRespObj.getString("tel");
                }
                if (planRespObj.has("operator")) {
                    planRespObj.getString("operator");
                }
                String respStatus = planRespObj.has("status")
                        ? planRespObj.getString("status") : "0";
                if (respStatus.equals("1")) {
                    if (planRespObj.has("records")) {
                        String msgDesc = "";
                        if (planRespObj.get("records") instanceof JSONArray) {
                            JSONArray recordsArray = new JSONArray(planRespObj.getString("records"));
                            for (int i = 0; i < recordsArray.length(); i++) {
                                JSONObject planObj = recordsArray.getJSONObject(i);
                                msgDesc = planObj.has("desc") ? planObj.getString("desc") : "";
                            }
                            appHelper.showDialog(activityContext, DialogType.SUCCESS,
                                    getString(R.string.fetch_plan_success_msg), msgDesc);
                        } else {
                            JSONObject recordsObj = new JSONObject(planRespObj.getString("records"));
                            String msgDescSingle = recordsObj.has("desc") ? recordsObj.getString("desc") : "";
                            appHelper.showDialog(activityContext, DialogType.SUCCESS,
                                    getString(R.string.fetch_plan_success_msg), msgDescSingle);
                        }
                    } else {
                        appHelper.showDialog(activityContext, DialogType.SUCCESS,
                                getString(R.string.fetch_plan_success_msg), message);
                    }
                }
            } else if (status.equals("SUCCESS_DUMM")) {
                findViewById(R.id.sbmt_bill_btn).setVisibility(View.GONE);
                findViewById(R.id.amount_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.recharge_btn).setVisibility(View.VISIBLE);
                if (dthPlanEnabled.equals("true")) {
                    fetchPlanDetails();
                }
            } else if (status.equals("DTHPLAN")) {
                setupTabs();
            } else if (status.equals("FAILED")) {
                ProgressDialog2.builder(this)
                        .setType(DialogType.ALERT)
                        .setTitle(getString(R.string.oops_msg))
                        .setMessage(message)
                        .setCancelable(false)
                        .show(new DialogCallback() {
                            @Override
                            public void onOk(Dialog dialog) {
                                super.onOk(dialog);
                            }
                        });
            } else if (status.equals("ERROR")) {
                ProgressDialog2.builder(this)
                        .setType(DialogType.ALERT)
                        .setTitle(getString(R.string.oops_msg))
                        .setMessage(message)
                        .setCancelable(false)
                        .show(new DialogCallback() {
                            @Override
                            public void onOk(Dialog dialog) {
                                super.onOk(dialog);
                            }
                        });
            } else {
                ProgressDialog2.builder(this)
                        .setType(DialogType.ALERT)
                        .setTitle(status)
                        .setMessage(message)
                        .setCancelable(false)
                        .show(new DialogCallback() {
                            @Override
                            public void onOk(Dialog dialog) {
                                super.onOk(dialog);
                            }
                        });
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Receives the final recharge outcome. With result code "RECHARGE" and a bean, SUCCESS and
     * PENDING get a success-style dialog, FAILED a failed-style one, and any other status an
     * alert, each titled with the status and showing the remark. "ERROR" shows errorMessage under
     * the oops title, and any other code becomes the title itself.
     */
    @Override
    public void onRechargeResult(String resultCode, String errorMessage, RechargeBean responseBean) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (resultCode.equals("RECHARGE") && responseBean != null) {
                if (responseBean.getStatus().equals("SUCCESS")) {
                    ProgressDialog2.builder(this)
                            .setType(DialogType.SUCCESS)
                            .setTitle(responseBean.getStatus())
                            .setMessage(responseBean.getRemark())
                            .setCancelable(false)
                            .show(new DialogCallback() {
                                @Override
                                public void onOk(Dialog dialog) {
                                    super.onOk(dialog);
                                }
                            });
                } else if (responseBean.getStatus().equals("PENDING")) {
                    ProgressDialog2.builder(this)
                            .setType(DialogType.SUCCESS)
                            .setTitle(responseBean.getStatus())
                            .setMessage(responseBean.getRemark())
                            .setCancelable(false)
                            .show(new DialogCallback() {
                                @Override
                                public void onOk(Dialog dialog) {
                                    super.onOk(dialog);
                                }
                            });
                } else if (responseBean.getStatus().equals("FAILED")) {
                    ProgressDialog2.builder(this)
                            .setType(DialogType.FAILED)
                            .setTitle(responseBean.getStatus())
                            .setMessage(responseBean.getRemark())
                            .setCancelable(false)
                            .show(new DialogCallback() {
                                @Override
                                public void onOk(Dialog dialog) {
                                    super.onOk(dialog);
                                }
                            });
                } else {
                    ProgressDialog2.builder(this)
                            .setType(DialogType.ALERT)
                            .setTitle(responseBean.getStatus())
                            .setMessage(responseBean.getRemark())
                            .setCancelable(false)
                            .show(new DialogCallback() {
                                @Override
                                public void onOk(Dialog dialog) {
                                    super.onOk(dialog);
                                }
                            });
                }
                // After any RECHARGE result, whatever its status, the inputs are cleared and the
                // operator configuration is applied again. That reloads the wallet balance and,
                // for operators with info enabled, hides amount entry again until info is fetched.
                numberInput.setText("");
                amountInput.setText("");
                applyOperatorConfig(operatorCode);
            } else if (resultCode.equals("ERROR")) {
                ProgressDialog2.builder(this)
                        .setType(DialogType.ALERT)
                        .setTitle(getString(R.string.oops_msg))
                        .setMessage(errorMessage)
                        .setCancelable(false)
                        .show(new DialogCallback() {
                            @Override
                            public void onOk(Dialog dialog) {
                                super.onOk(dialog);
                            }
                        });
            } else {
                ProgressDialog2.builder(this)
                        .setType(DialogType.ALERT)
                        .setTitle(resultCode)
                        .setMessage(errorMessage)
                        .setCancelable(false)
                        .show(new DialogCallback() {
                            @Override
                            public void onOk(Dialog dialog) {
                                super.onOk(dialog);
                            }
                        });
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag + "  oR");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sets the operator code, name and icon from the selection and then calls selectOperator. That
     * call overwrites them again, and applies the layout only if the code matches an enabled DTH
     * operator. Otherwise these three fields keep the new values while the screen keeps the old
     * operator's layout.
     */
    @Override
    public void onDialogAction(UserSession helper, RechargeBean rechargeBean,
                                   String selectedCode, String selectedName, String iconUrl) {
        try {
            operatorCode = selectedCode;
            operatorName = selectedName;
            operatorIconUrl = iconUrl;
            selectOperator(selectedCode);
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Ignores its arguments and lays out the screen again for the current operatorCode, using
     * whatever AppData.operatorList now holds.
     */
    @Override
    public void onOperatorsRefreshed(UserSession helper, String changedCode, String oldValue, Map updatedData) {
        try {
            applyOperatorConfig(operatorCode);
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag + "  oRC");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Only a mandatory textbox field 1 is checked: text that is blank after trimming shows the
     * error, focuses the field and fails. A dropdown, a hidden field or an optional textbox always
     * passes. InputWatcher also calls this as the user types, so the error hides again once text
     * appears.
     */
    public final boolean checkField1Input() {
        try {
            if (field1IsTextbox && field1Mandatory) {
                if (field1Input.getText().toString().trim().length() < 1) {
                    field1ErrorText.setText(field1ErrorMessage);
                    field1ErrorText.setVisibility(View.VISIBLE);
                    focusView(field1Input);
                    return false;
                }
                field1ErrorText.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag + " VTO");
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Same check for field 2, using field2Input, field2ErrorText and field2ErrorMessage, and only
     * when field 2 is a mandatory textbox.
     */
    public final boolean checkField2Input() {
        try {
            if (field2IsTextbox && field2Mandatory) {
                if (field2Input.getText().toString().trim().length() < 1) {
                    field2ErrorText.setText(field2ErrorMessage);
                    field2ErrorText.setVisibility(View.VISIBLE);
                    focusView(field2Input);
                    return false;
                }
                field2ErrorText.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag + " VDT");
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Checks that a mandatory dropdown field 1 has a choice, by looking at the text of the
     * dropdown EditText, which only an item tap fills. When it is empty, an alert shows the
     * field's label as its message. Textbox and optional fields pass here.
     */
    public final boolean checkField1Required() {
        try {
            if (field1IsDropdown && field1Mandatory && field1DropdownInput.getText().toString().trim().length() < 1) {
                appHelper.showDialog(activityContext, DialogType.ALERT,
                        getString(R.string.oops_msg), field1Label);
                return false;
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Same dropdown check for field 2, showing field2Label in the alert when no item has been
     * picked.
     */
    public final boolean checkField2Required() {
        try {
            if (field2IsDropdown && field2Mandatory && field2DropdownInput.getText().toString().trim().length() < 1) {
                appHelper.showDialog(activityContext, DialogType.ALERT,
                        getString(R.string.oops_msg), field2Label);
                return false;
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag + " VDT");
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Fails with an alert while operatorCode is empty. A null code throws and also fails, through
     * the catch.
     */
    private boolean validateOperator() {
        try {
            if (operatorCode.equals("")) {
                appHelper.showDialog(activityContext, DialogType.ALERT,
                        getString(R.string.oops_msg), getString(R.string.err_opt_not_selected));
                return false;
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag + "  validateOP");
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Rejects an empty number, the literal text "null", and lengths outside numberMinLength to
     * numberMaxLength, both inclusive, all with the same message. Example: with limits 10 and 12,
     * "12345" has 5 characters and fails, while "1234567890" passes. A valid number still gets
     * focus, and the error label is hidden.
     */
    private boolean validateNumber() {
        try {
            if (numberInput.getText().toString().trim().length() <= 0
                    || numberInput.getText().toString().trim().equals("null")) {
                numberError.setText(numberErrorMessage);
                numberError.setVisibility(View.VISIBLE);
                focusView(numberInput);
                return false;
            } else if (numberInput.getText().toString().trim().length() < numberMinLength) {
                numberError.setText(numberErrorMessage);
                numberError.setVisibility(View.VISIBLE);
                focusView(numberInput);
                return false;
            } else if (numberInput.getText().toString().trim().length() > numberMaxLength) {
                numberError.setText(numberErrorMessage);
                numberError.setVisibility(View.VISIBLE);
                focusView(numberInput);
                return false;
            } else {
                numberError.setVisibility(View.GONE);
                focusView(numberInput);
                return true;
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag + "  validateNumber");
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
    }

    /**
     * Rejects an empty amount, the literal "null", and values outside amountMin to amountMax, both
     * inclusive, with the integer limits compared as doubles. Example: with limits 10 and 5000,
     * "9.5" fails, while "10" and "5000" pass. Text that does not parse, such as "1,000", throws
     * and fails through the catch.
     */
    private boolean validateAmount() {
        try {
            if (amountInput.getText().toString().trim().length() <= 0
                    || amountInput.getText().toString().trim().equals("null")) {
                amountError.setText(amountErrorMessage);
                amountError.setVisibility(View.VISIBLE);
                return false;
            } else if (Double.parseDouble(amountInput.getText().toString().trim()) < Double.parseDouble(Integer.toString(amountMin))) {
                amountError.setText(amountErrorMessage);
                amountError.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            } else if (Double.parseDouble(amountInput.getText().toString().trim()) > Double.parseDouble(Integer.toString(amountMax))) {
                amountError.setText(amountErrorMessage);
                amountError.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            } else {
                amountError.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag + "  validateAmount");
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Starts the bill/info request for an already built URL. The parameter map is empty because
     * everything is carried in the URL. A progress dialog stays up until the reply reaches the
     * result callback, and offline use shows the common error instead.
     */
    public final void fetchBillDetails(String billUrl) {
        try {
            if (UserSession.NetworkUtils.isOnline(activityContext)) {
                progressDialog = appHelper.showProgressDialog(
                        activityContext, DialogType.PROGRESS, 0, false);
                HashMap<String, String> requestParams = new HashMap<>();
                BillApi.getInstance(activityContext).request(requestCallback, billUrl, requestParams);
            } else {
                appHelper.showDialog(activityContext, DialogType.ALERT,
                        getString(R.string.oops_msg), getString(R.string.err_common));
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag + "  oRC");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Same flow as fetchBillDetails but through BillPreviewApi, with the same empty parameter map
     * and the same offline alert.
     */
    public final void fetchBillPreview(String previewUrl) {
        try {
            if (UserSession.NetworkUtils.isOnline(activityContext)) {
                progressDialog = appHelper.showProgressDialog(
                        activityContext, DialogType.PROGRESS, 0, false);
                HashMap<String, String> requestParams = new HashMap<>();
                BillPreviewApi.getInstance(activityContext).request(requestCallback, previewUrl, requestParams);
            } else {
                appHelper.showDialog(activityContext, DialogType.ALERT,
                        getString(R.string.oops_msg), getString(R.string.err_common));
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag + "  oRC");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Builds the plan URL from the user id and operator code only, because the customer number is
     * not part of this template. The request goes through PlanApi with this activity as listener.
     * Calling it replaces progressDialog, so a plan fetch chained after a bill reply opens a fresh
     * progress dialog.
     */
    public final void fetchPlanDetails() {
        try {
            if (UserSession.NetworkUtils.isOnline(activityContext)) {
                progressDialog = appHelper.showProgressDialog(
                        activityContext, DialogType.PROGRESS, 0, false);
                String planUrl = AppConstants.API_BASE_URL
                        + appHelper.getDthPlanUrlTemplate()
                        .replaceAll(AppConstants.PLACEHOLDER_USER_ID, appHelper.getUserId())
                        .replaceAll(AppConstants.PLACEHOLDER_OPERATOR_CODE, operatorCode)
                        .replaceAll(" ", "%20");
                HashMap<String, String> requestParams = new HashMap<>();
                PlanApi.getInstance(activityContext).request(requestCallback, planUrl, requestParams);
            } else {
                appHelper.showDialog(activityContext, DialogType.ALERT,
                        getString(R.string.oops_msg), getString(R.string.err_common));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Fills the amount from a selection made elsewhere, makes the amount block visible even if the
     * info step had hidden it, and puts the cursor at the end. Setting the text also runs the
     * amount watcher, which validates the value and updates the button label. Null or empty
     * amounts are ignored.
     */
    @Override
    public void onAmountSelected(String amount, String label, String desc) {
        try {
            if (amount != null && amount.length() > 0) {
                findViewById(R.id.amount_layout).setVisibility(View.VISIBLE);
                amountInput.setText(amount);
                amountInput.setSelection(amountInput.length());
                focusView(amountInput);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * A single watcher class attached to several EditTexts. It decides what to do from the id of
     * the view it was built for, and only onTextChanged does any work. applyOperatorConfig
     * attaches new instances each time it runs, so a field can carry more than one watcher doing
     * the same checks.
     */
    public class InputWatcher implements TextWatcher {
        public View view;

        public InputWatcher(View targetView) {
            this.view = targetView;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // For the number field, clearing the text hides any old error. Otherwise the only
            // effect is that numberEntryActive becomes false the first time the untrimmed text is
            // exactly numberMaxLength characters long.
            if (view.getId() == R.id.number_edt) {
                try {
                    if (!numberInput.getText().toString().trim().isEmpty()) {
                        if (numberInput.getText().toString()
                                .toLowerCase(Locale.getDefault()).length() == numberMaxLength
                                && numberEntryActive) {
                            numberEntryActive = false;
                        }
                    } else {
                        numberError.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().log(logTag + "  input_pn");
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (view.getId() == R.id.field1_edt) {
                try {
                    if (!field1Input.getText().toString().trim().isEmpty()) {
                        checkField1Input();
                    } else {
                        field1ErrorText.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().log(logTag + "  input_pn");
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (view.getId() == R.id.field2_edt) {
                try {
                    if (!field2Input.getText().toString().trim().isEmpty()) {
                        checkField2Input();
                    } else {
                        field2ErrorText.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().log(logTag + "  input_pn");
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (view.getId() == R.id.amount_edt) {
                // The amount is validated live. A lone "0" is erased, which fires this watcher
                // again with empty text, hiding the error and resetting the button label.
                // Otherwise the recharge button shows the label, two spaces, the currency symbol
                // and the amount; typing 250 gives label + "  " + symbol + "250".
                if (!amountInput.getText().toString().trim().isEmpty()) {
                    validateAmount();
                    if (amountInput.getText().toString().trim().equals("0")) {
                        amountInput.setText("");
                    } else {
                        submitButton.setText(
                                DthRechActivity.this.getString(R.string.amount_in_rs) + "  "
                                        + AppConstants.CURRENCY_SYMBOL
                                        + amountInput.getText().toString().trim());
                    }
                } else {
                    amountError.setVisibility(View.GONE);
                    submitButton.setText(DthRechActivity.this.getString(R.string.amount_in_rs));
                }
            }
        }
    }
}
