/*
 * A fragment screen for entering a beneficiary's bank details, checking the account with a server
 * and then sending a transfer. The user picks a bank from a searchable dialog built from
 * AppData.banks; the choice stores the bank's code and ref in fields and triggers a bank-details
 * request. The verify button posts the form to the account-check URL. The transfer button shows a
 * confirmation dialog and then posts to the transfer URL, first going through
 * BankVerificationHelper when the session asks for it. Replies come back to this fragment through
 * onResult and onRechargeResult, which dismiss the shared progressDialog, set the requiresOtp flag
 * and IFSC/transfer-button visibility, fill fields from the response or show alerts.
 */
package app.banktransfer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import app.ids2.DrawableIds;
import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;
import app.login.RemitApi;

import com.solmera.ekodmr.eko.AddBeneMain;
import com.solmera.model.RechargeBean;

import listener.PaymentListener;
import listener.ResponseListener;

import config.AppConstants;

import data.AppData;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import banks.BankItem;

import api.ApiClient;
import api.BankApi;

import dialog.DialogType;
import dialog.ProgressDialog2;

import callback.DialogCallback;

import session.UserSession;

import verification.BankVerificationHelper;
import verification.BankVerificationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BankTransferFragment extends Fragment implements View.OnClickListener, ResponseListener, PaymentListener {
    /**
     * Form inputs are bound in onCreateView and stay null until then, so every validator and click
     * path depends on the view having been created.
     */
    public EditText bankNameInput;
    public EditText recipientNameInput;
    public EditText accountNumberInput;
    public EditText bankListInput;
    public EditText ifscInput;
    public EditText remitterMobileInput;
    public EditText searchInput ;

    /**
     * Error labels shown under the inputs by the validators; the bank-name check reports through
     * mobileError, not bankNameError.
     */
    public TextView bankNameError;
    public TextView recipientNameError;
    public TextView accountNumberError;
    public TextView ifscError;
    public TextView remitterMobileError;

    /**
     * bankList, bankAdapter, searchInput and bankCodeView belong to the bank picker dialog and are
     * reassigned each time showBankPicker runs.
     */
    public ListView bankList;
    public ArrayAdapter bankAdapter;
    public View rootView;
    public UserSession session;
    /**
     * Holds the progress dialog of the latest request; each request method overwrites it and both
     * result callbacks dismiss it when it is non-null.
     */
    public ProgressDialog2 progressDialog;
    /**
     * onCreate points both listeners at this fragment, so replies to requests sent with them
     * arrive at this fragment's callbacks.
     */
    public ResponseListener responseListener;
    public PaymentListener paymentListener;
    public CoordinatorLayout coordinatorLayout;
    public androidx.appcompat.app.AlertDialog.Builder dialogBuilder;
    /**
     * Raw list of bank name strings; loadBankNames replaces it with a new list, and the picker's
     * search swaps in a filtered copy.
     */
    public ArrayList bankNames;
    public TextView bankCodeView;
    /**
     * Set when a bank is picked in the dialog and sent with fetchBankDetails, verify and the
     * non-IFSC transfer path; they stay empty until a bank is picked.
     */
    public String bankCode="";
    public String bankRef="";

    public static final String TAG = "a";
    public TextView mobileError;
    /**
     * Set only in onResult from the server's reply code; requiresOtp decides whether the IFSC
     * field is validated and sent by both buttons.
     */
    public boolean requiresOtp = false;
    public boolean otpVisible = false;
    /**
     * Builds a fresh list whose indexes match AppData.banks one to one; a null or empty bank list
     * leaves it empty, so the picker then shows no rows.
     */
    private void loadBankNames() {
        bankNames = new ArrayList();
        List<BankItem> bankItems = AppData.banks;
        if (bankItems!=null &&  !bankItems.isEmpty()){
            for (int i = 0; i < AppData.banks.size(); i++) {
                bankNames.add(i,AppData.banks.get(i).getName());
            }
        }
    }

    /**
     * Forces the soft keyboard visible only when the view actually takes focus, overriding the
     * always-hidden mode set in onCreate.
     */
    private void focusAndShowKeyboard(View v) {
        if (v.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        }
    }

    /**
     * Rejects an empty bank-name input or one of 9 characters or fewer. The input is prefilled
     * with the session mobile in onCreateView, so a 10-character value passes.
     */
    private boolean validateBankName() {
        try {

            if (bankNameInput.getText().toString().trim().isEmpty()) {
                mobileError.setText(getString(StringIds.err_msg_mobile));
                mobileError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(bankNameInput);

                return false;

            }else if (bankNameInput.getText().toString().trim().length() <=9) {
                mobileError.setText(getString(StringIds.err_msg_mobile));
                mobileError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(bankNameInput);

                return false;

            } else {

                mobileError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
        // Reached only after an exception; the field counts as invalid, so the caller's chain of
        // checks stops here.
        return false;
    }

    /**
     * Passes any non-blank recipient name; there is no length or character check.
     */
    private boolean validateRecipientName() {
        try {

            if (recipientNameInput.getText().toString().trim().isEmpty()) {
                recipientNameError.setText(getString(StringIds.err_msg_required));
                recipientNameError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(recipientNameInput);

                return false;

            } else {

                recipientNameError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
        return false;
    }

    /**
     * Only checks that the account number is non-blank; its format is left to the server.
     */
    private boolean validateAccountNumber() {
        try {

            if (accountNumberInput.getText().toString().trim().isEmpty()) {
                accountNumberError.setText(getString(StringIds.err_msg_required));
                accountNumberError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(accountNumberInput);

                return false;

            } else {

                accountNumberError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
        return false;
    }

    /**
     * Only checks for a non-blank IFSC; onClick calls it only while requiresOtp is true.
     */
    private boolean validateIfsc() {
        try {

            if (ifscInput.getText().toString().trim().isEmpty()) {
                ifscError.setText(getString(StringIds.err_msg_ifsc));
                ifscError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(ifscInput);

                return false;

            } else {

                ifscError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
        return false;
    }

    /**
     * Requires more than 9 trimmed characters: "98765" (5) gets the length message, while a
     * 10-character entry passes. There is no upper bound and no digit check.
     */
    public final boolean validateRemitterMobile() {
        try {

            if (remitterMobileInput.getText().toString().trim().isEmpty()) {
                remitterMobileError.setText(getString(StringIds.err_msg_remitter_mobile));
                remitterMobileError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(remitterMobileInput);

                return false;

            }else if (remitterMobileInput.getText().toString().trim().length() <=9) {
                remitterMobileError.setText(getString(StringIds.err_msg_remitter_mobile_length));
                remitterMobileError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(remitterMobileInput);

                return false;

            } else {

                remitterMobileError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
        return false;
    }

    /**
     * Sends the account-check request. onClick passes the bank-name input, recipient name, account
     * number, IFSC, remitter mobile, bank code and ref in that order, so the parameter names do
     * not match the values they receive.
     */
    public final void submitRemittance(String senderMobile, String bankAccount, String bankArg,
                                  String bank, String otpVal, String code, String ref) {
        try {
            if (UserSession.NetworkUtils.isConnected(getActivity())) {
                progressDialog = session.showDialog(getActivity(), DialogType.PROGRESS, 0, false);
                // The account field becomes account plus "_" plus the IFSC, or plus the bank code
                // when the IFSC is empty. For example, "12345" with IFSC "" and code "ABC" gives
                // "12345_ABC".
                String combinedIfscAcc = !bank.isEmpty()
                        ? bankArg + "_" + bank
                        : bankArg + "_" + code;
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_TOKEN, session.getToken());
                // Traced from onClick: the mobile key gets the bank-name input text, the name key
                // gets the recipient name, and the remitter key gets the remitter mobile.
                params.put(AppConstants.PARAM_VERIFY_MOBILE, senderMobile);
                params.put(AppConstants.PARAM_VERIFY_NAME, bankAccount);
                params.put(AppConstants.PARAM_VERIFY_REMITTER, otpVal);
                params.put(AppConstants.PARAM_VERIFY_ACCOUNT, combinedIfscAcc);
                params.put(AppConstants.PARAM_VERIFY_REF, ref);
                params.put(AppConstants.PARAM_APP_TYPE, AppConstants.APP_TYPE);

                // The reply goes to responseListener, which is this fragment; the progress dialog
                // stays up until a callback dismisses it.
                ApiClient.getInstance(getActivity()).request(responseListener, AppConstants.URL_VERIFY_ACCOUNT, params);

            } else {
                // No request is made offline, so no progress dialog is created.
                session.showAlert(getActivity(), DialogType.ALERT, getString(StringIds.alert_title), getString(StringIds.err_msg_network));

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);

        }
    }

    /**
     * Creates the session here, before onCreateView reads it to prefill the bank-name input, and
     * points both listener fields at this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        responseListener = this;
        paymentListener = this;
        session = new UserSession(getActivity());

    }

    /**
     * Inflates the form, binds every input and error label and wires the three buttons to onClick;
     * the IFSC layout and transfer button keep their layout visibility until onResult changes
     * them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(LayoutIds.fragment_bank_transfer, container, false);
        coordinatorLayout = rootView.findViewById(ResourceIds.coordinator);

        // Bind fields
        bankNameInput = rootView.findViewById(ResourceIds.bank_name_input);
        mobileError = rootView.findViewById(ResourceIds.mobile_error);
        recipientNameError = rootView.findViewById(ResourceIds.recipient_name_error);
        recipientNameInput = rootView.findViewById(ResourceIds.recipient_name_input);
        accountNumberError = rootView.findViewById(ResourceIds.account_number_error);
        accountNumberInput = rootView.findViewById(ResourceIds.account_number_input);
        bankNameError = rootView.findViewById(ResourceIds.bank_name_error);
        bankListInput = rootView.findViewById(ResourceIds.bank_list_input);
        ifscError = rootView.findViewById(ResourceIds.ifsc_error);
        ifscInput = rootView.findViewById(ResourceIds.ifsc_input);
        // Starts the IFSC empty, so a non-blank IFSC comes only from the user or from a filled-in
        // response.
        ifscInput.setText("");
        remitterMobileError = rootView.findViewById(ResourceIds.remitter_mobile_error);
        remitterMobileInput = rootView.findViewById(ResourceIds.remitter_mobile_input);

        // Buttons click listener
        rootView.findViewById(ResourceIds.transfer_button).setOnClickListener(this);
        rootView.findViewById(ResourceIds.verify_button).setOnClickListener(this);
        rootView.findViewById(ResourceIds.select_bank_button).setOnClickListener(this);

        // The bank-name input starts with the session's mobile number, which is the value
        // validateBankName length-checks.
        bankNameInput.setText(session.getMobile());
        return rootView;
    }

    /**
     * Handles replies whose service is "RECHARGE". It saves the returned balance for SUCCESS,
     * PENDING and FAILED, and reads the remark as JSON unless it is the literal string "null". Any
     * parse error or missing key falls into the catch, which logs the bean.
     */
    @Override
    public void onRechargeResult(String service, String msg, RechargeBean rechargeBean) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // Any other service name, or a null bean, only shows msg in an alert.
            if (service.equals("RECHARGE")&&rechargeBean!=null) {

                if (rechargeBean.getStatus().equals("SUCCESS")) {

                    session.setBalance(rechargeBean.getBalance());

                    // Compares against the four-character text "null", not a Java null. A null
                    // remark would throw here and be caught below.
                    if (!rechargeBean.getRemark().equals("null")){
                        String bankName = "";


                        // Expects the remark to hold a "data" object; each of recipient_name,
                        // account and ifsc overwrites its input only when that key is present.
                        JSONObject rObj = new JSONObject(rechargeBean.getRemark());
                        JSONObject dataObj = rObj.getJSONObject("data");

                        if (dataObj.has("recipient_name")) {
                            String recipientName = dataObj.getString("recipient_name");
                            recipientNameInput.setText(recipientName);

                        }
                        if (dataObj.has("account")) {
                            String account = dataObj.getString("account");
                            accountNumberInput.setText(account);
                        }
                        if (dataObj.has("ifsc")) {
                            String ifsc = dataObj.getString("ifsc");
                            ifscInput.setText(ifsc);
                        }
                        if (dataObj.has("bank")) {
                            bankName = dataObj.getString("bank");
                        }
                        // The message is read back from the inputs, so when a key is absent the
                        // dialog shows whatever the user had typed. Both buttons only close the
                        // dialog.
                        ProgressDialog2.builder(getActivity())
                                .setType(DialogType.STANDARD)
                                .setTitle(rechargeBean.getStatus())
                                .setMessage("Bank : "+bankName+"\nName : "+recipientNameInput.getText().toString().trim()+
                                        "\nA/C No. : "+accountNumberInput.getText().toString().trim()+
                                        "\nIFSC : "+ifscInput.getText().toString().trim())
                                .setIcon(DrawableIds.ic_success)
                                .setPositiveText(requireActivity().getResources().getString(StringIds.dialog_positive))
                                .setNegativeText(requireActivity().getResources().getString(StringIds.dialog_negative))
                                .setCancelable(false).show(new DialogCallback() {
                                    @Override
                                    public void onNegative(Dialog dialog) {
                                        super.onNegative(dialog);

                                    }
                                    @Override
                                    public void onPositive(Dialog dialog) {
                                        super.onPositive(dialog);
                                    }
                                });
                    }else {
                        session.showAlert(getActivity(), DialogType.ALERT, rechargeBean.getStatus(), rechargeBean.getRemark());
                    }

                }else if (rechargeBean.getStatus().equals("PENDING")){
                    // Pending replies show the remark's "message" in a success-styled dialog;
                    // failed ones use an alert.
                    session.setBalance(rechargeBean.getBalance());

                    if (!rechargeBean.getRemark().equals("null")){
                        JSONObject rObj = new JSONObject(rechargeBean.getRemark());
                        session.showAlert(getActivity(), DialogType.SUCCESS, rechargeBean.getStatus(), rObj.getString("message"));
                    }else {
                        session.showAlert(getActivity(), DialogType.ALERT, rechargeBean.getStatus(), rechargeBean.getRemark());
                    }

                }else if (rechargeBean.getStatus().equals("FAILED")){

                    session.setBalance(rechargeBean.getBalance());

                    if (!rechargeBean.getRemark().equals("null")){
                        JSONObject rObj = new JSONObject(rechargeBean.getRemark());
                        session.showAlert(getActivity(), DialogType.ALERT, rechargeBean.getStatus(), rObj.getString("message"));
                    }else {
                        session.showAlert(getActivity(), DialogType.ALERT, rechargeBean.getStatus(), rechargeBean.getRemark());
                    }

                }else {
                    // Any other status shows the raw remark text unparsed.
                    session.showAlert(getActivity(), DialogType.ALERT, rechargeBean.getStatus(), rechargeBean.getRemark());

                }
            } else {
                session.showAlert(getActivity(), DialogType.ALERT, getString(StringIds.alert_title), msg);

            }
        } catch (Exception e) {
            // Adds the bean's string form to the crash log so the failing response can be matched
            // to the exception.
            FirebaseCrashlytics.getInstance().log(TAG + "  " + String.valueOf(rechargeBean));
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);

        }
    }

    /**
     * Static accessors and wrappers that take the fragment as an argument; the anonymous listeners
     * in this class reach fields and methods through them.
     */
    public static String getBankCode(BankTransferFragment bankTransferFragment) {
        return bankTransferFragment.bankCode;
    }

    public static TextView getBankCodeView(BankTransferFragment bankTransferFragment) {
        return bankTransferFragment.bankCodeView;
    }

    public static ArrayList getBankNames(BankTransferFragment bankTransferFragment) {
        return bankTransferFragment.bankNames;
    }

    /**
     * Returns bankListInput, which the picker fills with the chosen bank's name, not
     * bankNameInput.
     */
    public static EditText getBankNameInput(BankTransferFragment bankTransferFragment) {
        return bankTransferFragment.bankListInput;
    }

    public static EditText getIfscInput(BankTransferFragment bankTransferFragment) {
        return bankTransferFragment.ifscInput;
    }

    public static EditText getAccountNumberInput(BankTransferFragment bankTransferFragment) {
        return bankTransferFragment.accountNumberInput;
    }

    public static ListView getBankList(BankTransferFragment bankTransferFragment) {
        return bankTransferFragment.bankList;
    }

    public static PaymentListener getPaymentListener(BankTransferFragment bankTransferFragment) {
        return bankTransferFragment.paymentListener;
    }

    public static UserSession getSession(BankTransferFragment bankTransferFragment) {
        return bankTransferFragment.session;
    }

    public static void setBankCode(BankTransferFragment bankTransferFragment, String code) {
        bankTransferFragment.bankCode = code;
    }

    public static void setBankRef(BankTransferFragment bankTransferFragment, String ref) {
        bankTransferFragment.bankRef = ref;
    }

    public static void setProgressDialog(BankTransferFragment bankTransferFragment, ProgressDialog2 loader) {
        bankTransferFragment.progressDialog = loader;
    }

    /**
     * Replaces the list reference only; an adapter built on the old list keeps the old list.
     */
    public static void setBankNames(BankTransferFragment a, ArrayList namesList) {
        a.bankNames = namesList;

    }

    public static void reloadBankNames(BankTransferFragment a) {
        a.loadBankNames();
    }

    /**
     * Passes the given string to fetchBankDetails, which sends it as the bank code.
     */
    public static void requestBankDetails(BankTransferFragment a, String b) {
        a.fetchBankDetails(b);
    }

    /**
     * Thin wrapper so dialog callbacks can reach submitTransfer.
     */
    public static void startTransfer(BankTransferFragment a,
                                     String rechargeID, String serviceID, String ifsc, String account) {
        a.submitTransfer(rechargeID, serviceID, ifsc, account);
    }
    public static ArrayAdapter getBankAdapter(BankTransferFragment bankTransferFragment) {
        return bankTransferFragment.bankAdapter;
    }

    /**
     * Builds and shows the bank picker each time it is called: a searchable list of bank names.
     * Tapping a row records that bank's name, code and ref, and Done requests the details for the
     * recorded code.
     */
    public void showBankPicker(final Context context) {
        try {
            View dialogLayout = View.inflate(context, LayoutIds.dialog_bank_picker, null);

            // Rebuilds bankNames before the adapter is created, so the picker opens with every
            // bank from AppData.banks.
            loadBankNames();

            bankCodeView = dialogLayout.findViewById(ResourceIds.bank_code);
            bankList = dialogLayout.findViewById(ResourceIds.bank_list);
            bankAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, bankNames);
            searchInput = dialogLayout.findViewById(ResourceIds.search_field);

            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // Each keystroke rebuilds the full list before filtering, so deleting characters
                // widens the results again rather than filtering an already filtered list.
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ListView list = null;
                    ArrayAdapter adapter = null;
                    // An empty query shows the full list again.
                    if (s.length() == 0) {
                        reloadBankNames(BankTransferFragment.this);

                        list = getBankList(BankTransferFragment.this);
                        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, getBankNames(BankTransferFragment.this));
                    } else {
                        // Keeps names that contain the query, ignoring case; typing "sta" keeps
                        // "State Bank" and drops "Axis Bank". An empty result leaves the list
                        // blank.
                        reloadBankNames(BankTransferFragment.this);

                        // keep only the bank names that contain the typed text
                        ArrayList tempList = new ArrayList(getBankNames(BankTransferFragment.this).size());
                        for (int j = 0; j < getBankNames(BankTransferFragment.this).size(); j++) {
                            String filteredBankName = (String) getBankNames(BankTransferFragment.this).get(j);
                            if (filteredBankName.toLowerCase().contains(s.toString().toLowerCase())) {
                                tempList.add(filteredBankName);
                            }
                        }

                        // Clears the freshly rebuilt list, then installs the filtered copy as
                        // bankNames, which the row-click handler indexes into.
                        getBankNames(BankTransferFragment.this).clear();
                        setBankNames(BankTransferFragment.this, tempList);
                        list = getBankList(BankTransferFragment.this);
                        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, getBankNames(BankTransferFragment.this));
                    }

                    // A new adapter is set on every change, so the list always shows the current
                    // bankNames.
                    list.setAdapter(adapter);
                    getBankAdapter(BankTransferFragment.this).notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }

            });

            bankList.setAdapter(bankAdapter);

            // The tapped position indexes the current, possibly filtered, bankNames. The name is
            // then matched against AppData.banks, so the first bank with that exact name wins. If
            // no name matches, nothing changes.
            bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (AppData.banks != null && !AppData.banks.isEmpty()) {
                        for (int j = 0; j < AppData.banks.size(); j++) {

                            // Copies the chosen bank's name, code and ref into the fragment and
                            // shows the code in the dialog; the return stops after the first
                            // match.
                            if (AppData.banks.get(j).getName().equals(getBankNames(BankTransferFragment.this).get(position))) {
                                getBankNameInput(BankTransferFragment.this).setText(AppData.banks.get(j).getName());
                                setBankCode(BankTransferFragment.this, AppData.banks.get(j).getCode());
                                setBankRef(BankTransferFragment.this, AppData.banks.get(j).getRef());
                                getBankCodeView(BankTransferFragment.this).setText(AppData.banks.get(j).getCode());
                                return;
                            }
                        }
                    }
                }
            });

            // Cancel has an empty handler, so the dialog just closes and any bank tapped before it
            // stays recorded.
            dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context)
                    .setView(dialogLayout)
                    .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Requests details for bankCode as it stands, which is "" if no bank
                            // was ever tapped.
                            requestBankDetails(BankTransferFragment.this, getBankCode(BankTransferFragment.this));

                        }
                    })
                    .setNegativeButton(
                            "Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }
                    );

            dialogBuilder.create().show();

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Looks up a bank by code: the argument goes under the bank-code key with search type
     * "bank_code". The reply goes to this fragment and the progress dialog is stored for the
     * callback to dismiss.
     */
    public final void fetchBankDetails(String ifsc) {
        try {
            if (UserSession.NetworkUtils.isConnected(getActivity())) {
                progressDialog = session.showDialog(getActivity(), DialogType.PROGRESS, 0, false);

                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_TOKEN, session.getToken());
                params.put(AppConstants.PARAM_BANK_CODE, ifsc);
                params.put(AppConstants.PARAM_SEARCH_TYPE,"bank_code");
                params.put(AppConstants.PARAM_APP_TYPE, AppConstants.APP_TYPE);

                BankApi.getInstance(getActivity()).request(responseListener, AppConstants.URL_BANK_DETAILS, params);

            } else {
                session.showAlert(getActivity(), DialogType.ALERT, getString(StringIds.alert_title), getString(StringIds.err_msg_network));

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);

        }
    }

    /**
     * Handles reply codes by exact string match. "0" shows success and leads to the next screen.
     * "41", "4" and "1" set requiresOtp and otpVisible and switch the IFSC layout and transfer
     * button. "PP" and any other code show the message in an alert.
     */
    @Override
    public void onResult(String code, String message) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // The IFSC input is cleared on every reply, before any branch runs, so the user
            // re-enters it whenever the IFSC layout is shown.
            ifscInput.setText("");
            // The dialog does not block, so the inputs below are cleared right away. Pressing done
            // opens AddBeneMain and finishes the host activity.
            if (code.equals("0")) {
                ProgressDialog2.builder(getActivity())
                        .setType(DialogType.SUCCESS)
                        .setTitle(requireActivity().getString(StringIds.success_title))
                        .setMessage(message)
                        .setCancelable(false).show(new DialogCallback() {
                            @Override
                            public void onDone(Dialog dialog) {
                                super.onDone(dialog);
                                startActivity(new Intent(getActivity(), AddBeneMain.class));
                                requireActivity().finish();
                            }
                        });
                recipientNameInput.setText("");
                accountNumberInput.setText("");
                ifscInput.setText("");
                remitterMobileInput.setText("");
            } else if (code.equals("41")) {
                requiresOtp = true;
                otpVisible = true;
                rootView.findViewById(ResourceIds.ifsc_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(ResourceIds.transfer_button).setVisibility(View.VISIBLE);



            } else if (code.equals("4")) {
                // "4" makes IFSC required but hides the transfer button, leaving only verify.
                requiresOtp = true;
                otpVisible = false;
                rootView.findViewById(ResourceIds.ifsc_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(ResourceIds.transfer_button).setVisibility(View.GONE);

            } else if (code.equals("1")) {
                // "1" hides the IFSC layout and shows the transfer button; later requests then use
                // the picked bank code instead of an IFSC.
                requiresOtp = false;
                otpVisible = true;
                rootView.findViewById(ResourceIds.ifsc_layout).setVisibility(View.GONE);
                rootView.findViewById(ResourceIds.transfer_button).setVisibility(View.VISIBLE);

            } else if (code.equals("PP")) {
                // "PP" clears both flags before alerting, so the next click skips the IFSC check.
                requiresOtp = false;
                otpVisible = false;
                session.showAlert(getActivity(), DialogType.ALERT, getString(StringIds.alert_title), message);

            } else {
                session.showAlert(getActivity(), DialogType.ALERT, getString(StringIds.alert_title), message);

            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }

    }

    /**
     * Sends the transfer with token, mobile, the given ids, IFSC or bank code, and account. When
     * the session has verification turned on, the request waits for BankVerificationHelper to
     * report success and adds its info.
     */
    public final void submitTransfer(String rechargeID, String serviceID, String ifsc, String account) {
        try {
            if (UserSession.NetworkUtils.isConnected(getActivity())) {
                // Both hasVerification() and the stored KEY_VERIFICATION value being exactly
                // "true" are needed; otherwise the request goes out directly.
                if (session.hasVerification() && UserSession.getValue(AppConstants.KEY_VERIFICATION).equals("true")) {
                    BankVerificationHelper.verify(getActivity(), new BankVerificationListener() {
                        @Override
                        public void onVerified(String info, String mName, String bName) {
                            // Runs inside the verification callback, so the progress dialog
                            // appears only after verification succeeds. Nothing is sent if
                            // onVerified is never called.
                            setProgressDialog(BankTransferFragment.this, getSession(BankTransferFragment.this).showDialog(getActivity(), DialogType.PROGRESS, 0, false));
                            Map<String, String> params = new HashMap<>();
                            params.put(AppConstants.PARAM_TOKEN, getSession(BankTransferFragment.this).getToken());
                            params.put(AppConstants.PARAM_MOBILE, getSession(BankTransferFragment.this).getMobile());
                            params.put(AppConstants.PARAM_RECHARGE_ID, rechargeID);
                            params.put(AppConstants.PARAM_SERVICE_ID, serviceID);
                            params.put(AppConstants.PARAM_IFSC, ifsc);
                            params.put(AppConstants.PARAM_ACCOUNT, account);
                            // Client reference is token, "_" and the current epoch milliseconds,
                            // e.g. "T_123456"; two sends in the same millisecond would share it.
                            params.put(AppConstants.PARAM_CLIENT_REF, getSession(BankTransferFragment.this).getToken() + "_" + System.currentTimeMillis());
                            // This extra field is the only difference between the verified request
                            // and the direct one.
                            params.put(AppConstants.PARAM_VERIFICATION_INFO, info);
                            params.put(AppConstants.PARAM_APP_TYPE, AppConstants.APP_TYPE);
                            RemitApi.getInstance(getActivity()).request(getPaymentListener(BankTransferFragment.this), AppConstants.URL_TRANSFER, params);


                        }
                    });


                } else {
                    // Same parameters as the verified branch except the verification info; the
                    // reply goes to paymentListener, which is this fragment.
                    progressDialog = session.showDialog(getActivity(), DialogType.PROGRESS, 0, false);
                    Map<String, String> params = new HashMap<>();
                    params.put(AppConstants.PARAM_TOKEN, session.getToken());
                    params.put(AppConstants.PARAM_MOBILE, session.getMobile());
                    params.put(AppConstants.PARAM_RECHARGE_ID, rechargeID);
                    params.put(AppConstants.PARAM_SERVICE_ID, serviceID);
                    params.put(AppConstants.PARAM_IFSC, ifsc);
                    params.put(AppConstants.PARAM_ACCOUNT, account);
                    params.put(AppConstants.PARAM_CLIENT_REF, session.getToken() + "_" + System.currentTimeMillis());
                    params.put(AppConstants.PARAM_APP_TYPE, AppConstants.APP_TYPE);
                    RemitApi.getInstance(getActivity()).request(paymentListener, AppConstants.URL_TRANSFER, params);
                }

            } else {
                session.showAlert(getActivity(), DialogType.ALERT, getString(StringIds.alert_title), getString(StringIds.err_msg_network));

            }

        } catch (Exception e) {
            Log.e("Exception", " == " + e);

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }


    /**
     * Routes the three buttons. Validators run with short-circuit ||, so only the first failing
     * field shows its error and takes focus, and nothing is sent until all pass.
     */
    @Override
    public void onClick(View view) {

        try {
            if (view.getId() == ResourceIds.transfer_button) {
                try {
                    // With requiresOtp set, IFSC is validated and the typed IFSC is sent;
                    // otherwise the IFSC check is skipped.
                    if (requiresOtp) {
                        if (!validateBankName() || !validateRecipientName() ||
                                !validateAccountNumber() || !validateIfsc() ||
                                !validateRemitterMobile()) {
                            return;
                        }
                        // The transfer starts only from the dialog's positive button; negative
                        // only closes it.
                        ProgressDialog2.builder(getActivity())
                                .setType(DialogType.STANDARD)
                                .setTitle(requireActivity().getResources().getString(StringIds.confirm_title))
                                .setMessage(AppConstants.TRANSFER_CONFIRM_MESSAGE)
                                .setIcon(DrawableIds.ic_confirm)
                                .setPositiveText(requireActivity().getResources().getString(StringIds.dialog_positive))
                                .setNegativeText(requireActivity().getResources().getString(StringIds.dialog_negative))
                                .setCancelable(false).show(new DialogCallback() {
                                    @Override
                                    public void onNegative(Dialog dialog) {
                                        super.onNegative(dialog);

                                    }
                                    @Override
                                    public void onPositive(Dialog dialog) {
                                        super.onPositive(dialog);

                                        // The fixed strings "166" and "1" go as recharge id and
                                        // service id, and the trimmed IFSC input fills the IFSC
                                        // parameter.
                                        startTransfer(BankTransferFragment.this, "166",
                                                "1", ifscInput.getText().toString().trim(), accountNumberInput.getText().toString().trim());


                                    }
                                });

                    } else {
                        if (!validateBankName() || !validateRecipientName() ||
                                !validateAccountNumber() || !validateRemitterMobile()) {
                            return;
                        }
                        ProgressDialog2.builder(getActivity())
                                .setType(DialogType.STANDARD)
                                .setTitle(requireActivity().getResources().getString(StringIds.confirm_title))
                                .setMessage(AppConstants.TRANSFER_CONFIRM_MESSAGE)
                                .setIcon(DrawableIds.ic_confirm)
                                .setPositiveText(requireActivity().getResources().getString(StringIds.dialog_positive))
                                .setNegativeText(requireActivity().getResources().getString(StringIds.dialog_negative))
                                .setCancelable(false).show(new DialogCallback() {
                                    @Override
                                    public void onNegative(Dialog dialog) {
                                        super.onNegative(dialog);

                                    }

                                    @Override
                                    public void onPositive(Dialog dialog) {
                                        super.onPositive(dialog);

                                        // Without IFSC, the bank code recorded by the picker fills
                                        // the IFSC parameter; it is "" if no bank was picked.
                                        startTransfer(BankTransferFragment.this, "166", "1", getBankCode(BankTransferFragment.this), accountNumberInput.getText().toString().trim());


                                    }
                                });

                    }


                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }

            } else if (view.getId() == ResourceIds.verify_button) {
                try {
                    String senderNo = "";
                    String bName = "";
                    String recipientName = "";
                    String accountNum = "";
                    String ifsc = "";
                    String code = "";
                    String ref = "";
                    // Both paths read the same inputs plus the picked bank code and ref; they
                    // differ only in whether the IFSC is checked and passed.
                    if (requiresOtp) {
                        if (!validateBankName() || !validateRecipientName() ||
                                !validateAccountNumber() || !validateIfsc() ||
                                !validateRemitterMobile()) {
                            return;
                        }
                        bName = bankNameInput.getText().toString().trim();
                        recipientName = recipientNameInput.getText().toString().trim();
                        accountNum = accountNumberInput.getText().toString().trim();
                        ifsc = ifscInput.getText().toString().trim();
                        senderNo = remitterMobileInput.getText().toString().trim();
                        code = getBankCode(BankTransferFragment.this);
                        ref = bankRef;
                    } else {
                        if (!validateBankName() || !validateRecipientName() ||
                                !validateAccountNumber() || !validateRemitterMobile()) {
                            return;
                        }
                        bName = bankNameInput.getText().toString().trim();
                        recipientName = recipientNameInput.getText().toString().trim();
                        accountNum = accountNumberInput.getText().toString().trim();
                        // An empty IFSC makes submitRemittance join the account with the bank code
                        // instead.
                        ifsc = "";
                        senderNo = remitterMobileInput.getText().toString().trim();
                        code = getBankCode(BankTransferFragment.this);
                        ref = bankRef;
                    }

                    // Argument order matters: submitRemittance maps these positions to request
                    // keys as traced in its comments.
                    submitRemittance(bName, recipientName, accountNum, ifsc, senderNo, code, ref);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }

            } else if (view.getId() == ResourceIds.select_bank_button) {
                try {
                    // Opens the picker in the host activity; its Done button in turn calls
                    // fetchBankDetails.
                    showBankPicker(getActivity());
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }

            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }
}
