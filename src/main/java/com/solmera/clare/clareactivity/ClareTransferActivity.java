/*
 * Shows a payee's bank details from the launching intent, collects an amount, an optional ID proof
 * and a transfer mode, and submits a money transfer. onCreate reads the extras, reveals the mode
 * radio buttons that the session's transfer config allows, and wires the spinner, the amount
 * watcher and the send button. The send button validates the ID and the amount and asks for
 * confirmation. sendTransfer then posts the request, after bank verification when that is enabled.
 * Replies to both the transfer and the follow-up balance request arrive in onResult, which
 * dismisses the progress dialog, shows an alert, clears the form for the 00, PENDING and FAILED
 * codes, and refreshes the shared report, transaction and update listeners.
 */
package com.solmera.clare.clareactivity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;
import java.util.Map;

import com.solmera.R;

import app.login.BalanceApi;

import androidx.appcompat.app.AppCompatActivity;

import callback.DialogCallback;

import config.AppConstants;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dialog.DialogType;
import dialog.ProgressDialog2;

import listener.ResponseListener;

import session.UserSession;

import app.login.TransferApi;

import validation.InputValidator;

import verification.BankVerificationHelper;
import verification.BankVerificationListener;

public class ClareTransferActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    private static final String TAG = ClareTransferActivity.class.getSimpleName();
    /**
     * Activity context used for every alert, progress dialog and network check on this screen.
     */
    private Context context;
    TextView customer_name_tv, bank_name_tv, acc_name_tv, account_number_tv, ifsc_code_tv;
    TextView amount_error_tv;
    EditText transfer_amount_tv, aadhar_number_et;
    private ProgressDialog2 progressDialog;
    UserSession appHelper;
    /**
     * Set to this activity in onCreate and passed to both TransferApi and BalanceApi, so replies
     * to either request land in onResult.
     */
    ResponseListener responseListener;

    private String bankId, customerId;
    /**
     * Filled from the intent extras in onCreate; bankName and bank_accno are also shown in the
     * confirmation dialog.
     */
    String bankName, bank_ifsc, bank_branch, bank_accno;

    /**
     * Stays "IMPS" until the user checks another radio button, unless the config does not list
     * IMPS, in which case the first listed known mode is used. This includes the case where the
     * config lists no modes and the mode row is hidden.
     */
    private String transferMode = "IMPS";
    RadioGroup rg_trnsfer_mode;
    TextView aadharcard_error_tv;
    Spinner id_type_spinner;
    /**
     * Holds the spinner's current item text. The literal placeholder means no ID proof was chosen,
     * and onClick, onResult and isValidaadharCard all compare against this exact string.
     */
    String str_id_type = "--Select ID Proof Type--";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the soft keyboard with the screen; requestFocus sets the same mode again after a
        // validation error.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.activity_clare_transfer);

        context = ClareTransferActivity.this;
        responseListener = this;
        // Session wrapper that supplies the transfer config, user number, remitter id, alerts and
        // progress dialogs used throughout this screen.
        appHelper = new UserSession(getApplicationContext());

        //Setting the toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.default_back_nav);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Beneficiary details
        customer_name_tv = findViewById(R.id.customer_name_tv);
        bank_name_tv = findViewById(R.id.bank_name_tv);
        acc_name_tv = findViewById(R.id.acc_name_tv);
        account_number_tv = findViewById(R.id.account_number_tv);
        ifsc_code_tv = findViewById(R.id.ifsc_code_tv);

        // An exception anywhere in this block is only logged and stops the remaining setup, so
        // later views stay unbound and their listeners unset.
        try {
            final Bundle bundle = getIntent().getExtras();
            // Without extras customerId stays null, and onClick then never opens the confirmation
            // dialog.
            if (bundle != null) {
                customerId = (String) bundle.get(AppConstants.KEY_CUSTOMER_IDS);
                bankName = (String) bundle.get(AppConstants.KEY_BANK_NAMES);
                bank_accno = (String) bundle.get(AppConstants.KEY_BANK_ACCNOS);
                bank_branch = (String) bundle.get(AppConstants.KEY_BANK_BRANCHS);
                bank_ifsc = (String) bundle.get(AppConstants.KEY_BANK_IFSCS);
                bankId = (String) bundle.get(AppConstants.KEY_BANK_IDS);
                customer_name_tv.setText("Paying to \n" + bankName);
                bank_name_tv.setText("Bank Name. : " + bankId);
                acc_name_tv.setText("A/C Name : " + bankName);
                account_number_tv.setText("A/C Number : " + bank_accno);
                ifsc_code_tv.setText("IFSC Code : " + bank_ifsc);
            }

            rg_trnsfer_mode = (RadioGroup) findViewById(R.id.rg_trnsfer_mode);
            // An empty mode list hides the whole mode row; otherwise each radio button is made
            // visible only if its mode name appears in the list.
            if (!appHelper.getTransferConfig().getTransfermodes().isEmpty()) {
                findViewById(R.id.ll_trnsc_mode).setVisibility(View.VISIBLE);
                if (appHelper.getTransferConfig().getTransfermodes().contains("IMPS")) {
                    findViewById(R.id.radio_imps).setVisibility(View.VISIBLE);
                }
                if (appHelper.getTransferConfig().getTransfermodes().contains("NEFT")) {
                    findViewById(R.id.radio_neft).setVisibility(View.VISIBLE);
                }
                if (appHelper.getTransferConfig().getTransfermodes().contains("RTGS")) {
                    findViewById(R.id.radio_rtgs).setVisibility(View.VISIBLE);
                }
                if (appHelper.getTransferConfig().getTransfermodes().contains("UPI")) {
                    findViewById(R.id.radio_upi).setVisibility(View.VISIBLE);
                }
                // When IMPS is not allowed, the default becomes the first of NEFT, RTGS and UPI,
                // in that fixed order, that the config lists: for a list of UPI and NEFT, NEFT is
                // checked. A list with none of the four names leaves transferMode at IMPS while no
                // button is shown.
                if (!appHelper.getTransferConfig().getTransfermodes().contains("IMPS")) {
                    if (appHelper.getTransferConfig().getTransfermodes().contains("NEFT")) {
                        transferMode = "NEFT";
                        // The change listener is attached only further down, so checking a button
                        // here does not update transferMode, which is why it is assigned directly.
                        rg_trnsfer_mode.check(R.id.radio_neft);
                    } else if (appHelper.getTransferConfig().getTransfermodes().contains("RTGS")) {
                        transferMode = "RTGS";
                        rg_trnsfer_mode.check(R.id.radio_rtgs);
                    } else if (appHelper.getTransferConfig().getTransfermodes().contains("UPI")) {
                        transferMode = "UPI";
                        rg_trnsfer_mode.check(R.id.radio_upi);
                    }
                }

            } else {
                findViewById(R.id.ll_trnsc_mode).setVisibility(View.GONE);
                transferMode = "IMPS";
            }
            // Any later checked button overrides transferMode; an id outside the four leaves it
            // unchanged.
            rg_trnsfer_mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.radio_imps) {
                        transferMode = "IMPS";
                    } else if (checkedId == R.id.radio_neft) {
                        transferMode = "NEFT";
                    } else if (checkedId == R.id.radio_rtgs) {
                        transferMode = "RTGS";
                    } else if (checkedId == R.id.radio_upi) {
                        transferMode = "UPI";
                    }
                }
            });

            aadhar_number_et = findViewById(R.id.aadhar_number_et);
            aadharcard_error_tv = findViewById(R.id.aadharcard_error_tv);

            id_type_spinner = (Spinner) findViewById(R.id.id_type_spinner);
            // The ID field's hint follows the chosen type. Picking the placeholder again keeps the
            // previous hint, but it makes isValidaadharCard skip validation and makes sendTransfer
            // receive empty ID fields.
            id_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        str_id_type = id_type_spinner.getSelectedItem().toString();
                        if (!str_id_type.equals("--Select ID Proof Type--")) {
                            aadhar_number_et.setHint(str_id_type);
                        }
                    } catch (Exception e) {
                        Log.e("Exception", " == " + e);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            transfer_amount_tv = findViewById(R.id.transfer_amount_tv);
            amount_error_tv = findViewById(R.id.amount_error_tv);

            //Send amount button
            findViewById(R.id.btnSendAmount).setOnClickListener(this);
            // The watcher rechecks the amount on every edit, so min and max errors appear while
            // the user types.
            transfer_amount_tv.addTextChangedListener(new ClareTransferActivity.AmountTextWatcher(transfer_amount_tv));
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }

    }

    @Override
    public void onClick(View view) {

        try {
            if (view.getId() == R.id.btnSendAmount) {
                try {
                    // Checks run left to right and stop at the first failure, so an invalid ID
                    // hides any amount error until the ID passes; a null customerId makes the
                    // button do nothing.
                    if (isValidaadharCard() && isValidAmount() && customerId != null) {
                        // The amount in the message is a snapshot; the value sent is read again
                        // from the field when the user confirms.
                        ProgressDialog2.builder(ClareTransferActivity.this)
                                .setType(DialogType.STANDARD)
                                .setMessage(bankName + "\n" + bank_accno + "\n" + AppConstants.Amount+transfer_amount_tv.getText().toString().trim())
                                .setTitle(getResources().getString(R.string.information_transfer_money_warning1))
                                .setIcon(R.drawable.confirm)
                                .setPositiveText(getResources().getString(R.string.confirm_transfer_btn))
                                .setNegativeText(getResources().getString(R.string.warning_cancel_message))
                                .setCancelable(false)
                                .show(new DialogCallback() {
                                    // Cancelling clears both inputs but keeps the chosen ID type
                                    // and transfer mode.
                                    @Override
                                    public void onNegativeClick(Dialog dialog) {
                                        super.onNegativeClick(dialog);
                                        aadhar_number_et.setText("");
                                        transfer_amount_tv.setText("");
                                    }

                                    @Override
                                    public void onPositiveClick(Dialog dialog) {
                                        super.onPositiveClick(dialog);
                                        // With no ID type chosen, empty strings are sent for both
                                        // the document type and the number, whatever the ID field
                                        // holds.
                                        if (str_id_type.equals("--Select ID Proof Type--")) {
                                            sendTransfer(customerId, transfer_amount_tv.getText().toString().trim(), transferMode, "", "");
                                        } else {
                                            sendTransfer(customerId, transfer_amount_tv.getText().toString().trim(), transferMode, str_id_type, aadhar_number_et.getText().toString().trim());
                                        }
                                    }
                                });
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);

        }
    }

    /**
     * Handles replies from both the transfer and the balance request, dismissing the progress
     * dialog first. Codes 00, PENDING and FAILED show an alert, reset the ID type, clear both
     * inputs and request a fresh balance, whose reply calls this method again. ERROR and unknown
     * codes only alert and keep the input. SUCCESS shows no alert. Every path that does not throw
     * then refreshes whichever of the three shared listeners are set.
     */
    @Override
    public void onResult(String result, String message) {
        try {
            dismissProgressDialog();
            // A null result throws here and is caught and reported below, which skips the listener
            // refresh.
            if (result.equals("00")) {
                appHelper.showAlert(context, DialogType.SUCCESS, "SUCCESS", message);
                // Only the stored type is reset; the spinner keeps showing its item until the user
                // selects again, which calls onItemSelected.
                str_id_type = "--Select ID Proof Type--";
                aadhar_number_et.setText("");
                transfer_amount_tv.setText("");
                getBalance();
            } else if (result.equals("SUCCESS")) {
                if (AppConstants.REPORT_LISTENER != null) {
                    AppConstants.REPORT_LISTENER.onRefresh(appHelper, null, "", "", "");
                }
                if (AppConstants.TRANSACTION_LISTENER != null) {
                    AppConstants.TRANSACTION_LISTENER.onRefresh(appHelper, null, "", "", "");
                }
                if (AppConstants.UPDATE_LISTENER != null) {
                    AppConstants.UPDATE_LISTENER.onUpdate("", "", "");
                }
            } else if (result.equals("PENDING")) {
                appHelper.showAlert(context, DialogType.SUCCESS, "Accepted", message);
                str_id_type = "--Select ID Proof Type--";
                aadhar_number_et.setText("");
                transfer_amount_tv.setText("");
                getBalance();
            } else if (result.equals("FAILED")) {
                appHelper.showAlert(context, DialogType.ALERT, getString(R.string.error_title), message);
                str_id_type = "--Select ID Proof Type--";
                aadhar_number_et.setText("");
                transfer_amount_tv.setText("");
                getBalance();
            } else if (result.equals("ERROR")) {
                appHelper.showAlert(context, DialogType.ALERT, getString(R.string.error_title), message);
            } else {
                appHelper.showAlert(context, DialogType.ALERT, getString(R.string.error_title), message);
            }

            //Updating report list
            if (AppConstants.REPORT_LISTENER != null) {
                AppConstants.REPORT_LISTENER.onRefresh(appHelper, null, "", "", "");
            }
            //Updating report list
            if (AppConstants.TRANSACTION_LISTENER != null) {
                AppConstants.TRANSACTION_LISTENER.onRefresh(appHelper, null, "", "", "");
            }
            if (AppConstants.UPDATE_LISTENER != null) {
                AppConstants.UPDATE_LISTENER.onUpdate("", "", "");
            }

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /***
     * Transfer money
     */
    private void sendTransfer(final String benfId, final String amount, final String transferMode, final String iddoctype, final String idcardno) {
        // Both branches build the same parameter map. The verified branch adds the verification
        // result code and opens the progress dialog only once onVerified runs, so no spinner shows
        // while verification is pending. The request id pairs the user number with the current
        // time in milliseconds, so it differs for each send that is at least a millisecond apart.
        try {
            if (UserSession.network.isConnected(context)) {
                // Verification runs only when the session enables it and the stored flag is
                // exactly the string "true"; any other value, including "TRUE", posts directly.
                if (appHelper.isVerificationEnabled() && UserSession.getValue(AppConstants.BANK_VERIFY_ENABLED).equals("true")) {
                    BankVerificationHelper.verify(context, new BankVerificationListener() {
                        @Override
                        public void onVerified(String resultcode, String message, String description) {
                            // Stored in the field so that dismissProgressDialog can close it when
                            // onResult runs.
                            progressDialog = appHelper.showProgress(context, DialogType.PROGRESS, 0, false);
                            Map<String, String> params = new HashMap<>();
                            params.put(AppConstants.NUMBER, appHelper.getUserNumber());
                            params.put(AppConstants.DMR_UNIQID, appHelper.getRemitterId());
                            params.put(AppConstants.DMR_BENFID, benfId);
                            params.put(AppConstants.DMR_AMOUNT, amount);
                            params.put(AppConstants.DMR_TRANSFERMODE, transferMode);
                            params.put(AppConstants.DMR_CARDIAC, iddoctype);
                            params.put(AppConstants.DMR_CARDIACNO, idcardno);
                            params.put(AppConstants.CUST_REQUEST_ID, appHelper.getUserNumber() + "_" + System.currentTimeMillis());
                            params.put(AppConstants.BANK_VERIFY_KEY, resultcode);
                            params.put(AppConstants.AGENT_CODE, AppConstants.CLIENT_ID);
                            TransferApi.getInstance(context).request(responseListener, AppConstants.DMR_TRANSFER_URL, params);
                        }
                    });
                } else {
                    progressDialog = appHelper.showProgress(context, DialogType.PROGRESS, 0, false);
                    Map<String, String> params = new HashMap<>();
                    params.put(AppConstants.NUMBER, appHelper.getUserNumber());
                    params.put(AppConstants.DMR_UNIQID, appHelper.getRemitterId());
                    params.put(AppConstants.DMR_BENFID, benfId);
                    params.put(AppConstants.DMR_AMOUNT, amount);
                    params.put(AppConstants.DMR_TRANSFERMODE, transferMode);
                    params.put(AppConstants.DMR_CARDIAC, iddoctype);
                    params.put(AppConstants.DMR_CARDIACNO, idcardno);
                    params.put(AppConstants.CUST_REQUEST_ID, appHelper.getUserNumber() + "_" + System.currentTimeMillis());
                    params.put(AppConstants.AGENT_CODE, AppConstants.CLIENT_ID);
                    TransferApi.getInstance(context).request(responseListener, AppConstants.DMR_TRANSFER_URL, params);
                }
            } else {
                // Offline, only an alert is shown; no request is made and no progress dialog is
                // opened.
                appHelper.showAlert(context, DialogType.ALERT, getString(R.string.error_title), getString(R.string.no_internet_message));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Check validity of amount
     *
     * @return boelan value
     */
    private boolean isValidAmount() {
        // Empty input fails first; after that the number must lie within the config's min and max,
        // both inclusive. With a min of "100" and a max of "25000", 50 and 25001 fail with the
        // config's validation message, while 100 and 25000 pass. Text that does not parse, such as
        // ".", makes parseDouble throw NumberFormatException, which the caller's catch handles.
        // Any failure also focuses the amount field; success hides the error.
        if (transfer_amount_tv.getText().toString().trim().isEmpty()) {
            amount_error_tv.setText(getString(R.string.amount_empty_error));
            amount_error_tv.setVisibility(View.VISIBLE);
            requestFocus(transfer_amount_tv);
            return false;
        } else if(Double.parseDouble(transfer_amount_tv.getText().toString().trim())<Double.parseDouble(appHelper.getTransferConfig().getMinamt())){
            amount_error_tv.setText(""+appHelper.getTransferConfig().getValidationmessage());
            amount_error_tv.setVisibility(View.VISIBLE);
            requestFocus(transfer_amount_tv);
            return false;
        } else if (Double.parseDouble(transfer_amount_tv.getText().toString().trim()) > Double.parseDouble(appHelper.getTransferConfig().getMaxamt())) {
            amount_error_tv.setText("" + appHelper.getTransferConfig().getValidationmessage());
            amount_error_tv.setVisibility(View.VISIBLE);
            requestFocus(transfer_amount_tv);
            return false;
        } else {
            amount_error_tv.setVisibility(View.GONE);
        }
        return true;
    }


    private void getBalance() {
        // Sends only the user number and the agent code, and the reply comes back to onResult
        // through responseListener. The application context is used here, whereas sendTransfer
        // passes the activity context.
        try {
            if (UserSession.network.isConnected(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.NUMBER, appHelper.getUserNumber());
                params.put(AppConstants.AGENT_CODE, AppConstants.CLIENT_ID);
                BalanceApi.getInstance(getApplicationContext()).request(responseListener, AppConstants.BALANCE_URL, params);
            } else {
                appHelper.showAlert(context, DialogType.ALERT, getString(R.string.error_title), getString(R.string.no_internet_message));
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    private void dismissProgressDialog() {
        // progressDialog is assigned only in sendTransfer, so a reply that arrives before any
        // transfer finds it null.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Requesting a focus to the UI element
     *
     * @param view UI
     */
    private void requestFocus(View view) {
        // The keyboard mode is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Check validity of adhar card
     *
     * @return boolean value
     */
    private boolean isValidaadharCard() {
        // Only three type strings are checked, and each must match the spinner item text exactly,
        // including "Driving License Numbe"; the placeholder or any other type passes. Aadhaar
        // needs at least 12 characters and a driving license at least 15, with no upper bound, so
        // 11 characters fail and 13 pass for Aadhaar. PAN format is left to
        // InputValidator.isValidPan. The error text is just the type name, and any exception
        // returns false, which blocks the send.
        try {
            if (!str_id_type.equals("--Select ID Proof Type--")) {
                if (str_id_type.equals("Aadhaar Card Number")) {
                    if (aadhar_number_et.getText().toString().trim().isEmpty()) {
                        aadharcard_error_tv.setText("" + str_id_type);
                        aadharcard_error_tv.setVisibility(View.VISIBLE);
                        requestFocus(aadhar_number_et);
                        return false;
                    } else if (aadhar_number_et.getText().toString().trim().length() < 12) {
                        aadharcard_error_tv.setText("" + str_id_type);
                        aadharcard_error_tv.setVisibility(View.VISIBLE);
                        requestFocus(aadhar_number_et);
                        return false;
                    } else {
                        aadharcard_error_tv.setVisibility(View.GONE);
                    }
                } else if (str_id_type.equals("PanCard Number")) {
                    if (aadhar_number_et.getText().toString().trim().isEmpty()) {
                        aadharcard_error_tv.setText("" + str_id_type);
                        aadharcard_error_tv.setVisibility(View.VISIBLE);
                        requestFocus(aadhar_number_et);
                        return false;
                    } else if (!InputValidator.isValidPan(aadhar_number_et.getText().toString()
                            .trim())) {
                        aadharcard_error_tv.setText("" + str_id_type);
                        aadharcard_error_tv.setVisibility(View.VISIBLE);
                        requestFocus(aadhar_number_et);
                        return false;
                    } else {
                        aadharcard_error_tv.setVisibility(View.GONE);

                    }
                } else if (str_id_type.equals("Driving License Numbe")) {
                    if (aadhar_number_et.getText().toString().trim().isEmpty()) {
                        aadharcard_error_tv.setText("" + str_id_type);
                        aadharcard_error_tv.setVisibility(View.VISIBLE);
                        requestFocus(aadhar_number_et);
                        return false;
                    } else if (aadhar_number_et.getText().toString().trim().length() < 15) {
                        aadharcard_error_tv.setText("" + str_id_type);
                        aadharcard_error_tv.setVisibility(View.VISIBLE);
                        requestFocus(aadhar_number_et);
                        return false;
                    } else {
                        aadharcard_error_tv.setVisibility(View.GONE);

                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            return false;
        }
        return true;
    }


    /**
     * amount text watcher
     */
    private class AmountTextWatcher implements TextWatcher {

        /**
         * Compared by id in onTextChanged, so the watcher acts only when it is attached to the
         * amount field.
         */
        private View view;

        private AmountTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (view.getId() == R.id.transfer_amount_tv) {
                try {
                    if (!transfer_amount_tv.getText().toString().trim().isEmpty()) {
                        // A lone "0" is wiped. That setText fires this method again with empty
                        // text, which hides the error. Empty input only hides the error and leaves
                        // the empty check to the send button.
                        if (transfer_amount_tv.getText().toString().trim().equals("0")) {
                            transfer_amount_tv.setText("");
                        } else {
                            // Called for its side effect of showing or hiding the error; the
                            // returned flag is ignored while typing.
                            isValidAmount();
                        }
                    } else {
                        amount_error_tv.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("Exception", " == " + e);
                }
            }
        }

        public void afterTextChanged(Editable editable) {
        }
    }
}
