package com.solmera.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import base.BaseActivity;
import callbacks.ResultCallback;
import crash.CrashReporter;
import dialogs.LoadingDialog;
import history.HistoryListener;
import listeners.ActionListener;
import listeners.PaymentListener;
import listeners.ResponseListener;
import session.UserSession;

/**
 * The class-wide suppression covers every setText call in this activity that is built from literal
 * or concatenated strings.
 */
@SuppressLint("SetTextI18n")
public class BbpsBillsActivity extends BaseActivity implements View.OnClickListener,
        PaymentListener, ResponseListener, ResultCallback, ActionListener, HistoryListener {

    public static final String TAG;

    public Button submitButton;
    /**
     * Starts false, so no bill counts as fetched until something sets this flag.
     */
    public boolean isBillFetched = false;
    public TextView titleText;
    public TextView billerNameText;
    public TextView customerNameText;
    public TextView billDateText;
    public TextView dueDateText;
    public TextView billNumberText;
    public TextView billPeriodText;
    public TextView billAmountText;
    public TextView customerInfoText;
    public TextView billerInfoText;
    public TextView statusText;
    public TextView messageText;
    public CheckBox firstOptionCheckBox;
    public CheckBox secondOptionCheckBox;
    public CheckBox thirdOptionCheckBox;
    public CheckBox fourthOptionCheckBox;
    public CheckBox fifthOptionCheckBox;
    public String billerId;
    public String billerName;
    public String billerCategoryId;
    public String billerIconUrl;
    public String billerFetchType;
    public String billerPaymentType;
    public TextView operatorText;
    public TextView categoryText;
    public ImageView billerImage;
    public Context context;
    public UserSession session;
    public LoadingDialog loadingDialog;
    public ResponseListener responseListener;
    public PaymentListener paymentListener;
    /**
     * These defaults apply until the values are overwritten.
     */
    public String serviceType = "Recharge";
    public String operatorName = "";
    public String category = "";
    public String billerCode = "";
    public String payType = "Pay";

    // Customer number input and its length limits
    public EditText customerNumberInput;
    public TextView customerNumberError;
    /**
     * Customer number length bounds, 1 and 9 until overwritten.
     */
    public int minNumberLength = 1;
    public int maxNumberLength = 9;
    public String invalidNumberMessage = "invalid ";

    // Amount input and its allowed range
    public EditText amountInput;
    public TextView amountError;
    public TextView amountInfoText;
    /**
     * validateAmount treats both bounds as inclusive. With 1 and 100000, the amounts 1 and 100000
     * pass, while 0.99 and 100000.5 fail.
     */
    public int minAmount = 1;
    public int maxAmount = 100000;
    public String invalidAmountMessage = "invalid ";

    public androidx.appcompat.app.a_2.a_3 dialogBuilder;
    public EditText dialogInput;
    public TextView dialogText;

    // Dynamic field 1: text, multiline, dropdown or file input
    public boolean fieldOneVisible = false;
    public boolean fieldOneIsText = false;
    public boolean fieldOneIsMultiline = false;
    public boolean fieldOneIsDropdown = false;
    public boolean fieldOneIsFile = false;
    public String fieldOneInvalidMessage = "invalid ";
    public LinearLayout fieldOneTextLayout;
    public EditText fieldOneTextInput;
    public TextView fieldOneTextError;
    public LinearLayout fieldOneMultilineLayout;
    public EditText fieldOneMultilineInput;
    public TextView fieldOneMultilineError;
    public LinearLayout fieldOneDropdownLayout;
    public EditText fieldOneDropdownInput;
    public String fieldOneSelection;
    public String fieldOneLabel = "";
    public ArrayList fieldOneItems;
    public ListView fieldOneListView;
    public ArrayAdapter fieldOneAdapter;
    public LinearLayout fieldOneFileLayout;
    public TextView fieldOneFileName;
    public ImageView fieldOneFileImage;
    /**
     * Null means no file path has been recorded for this field.
     */
    public String fieldOneFilePath = null;
    public boolean fieldOneMandatory = false;

    // Dynamic field 2
    public boolean fieldTwoVisible = false;
    public boolean fieldTwoIsText = false;
    public boolean fieldTwoIsMultiline = false;
    public boolean fieldTwoIsDropdown = false;
    public boolean fieldTwoIsFile = false;
    public String fieldTwoInvalidMessage = "invalid ";
    public LinearLayout fieldTwoTextLayout;
    public EditText fieldTwoTextInput;
    public TextView fieldTwoTextError;
    public LinearLayout fieldTwoMultilineLayout;
    public EditText fieldTwoMultilineInput;
    public TextView fieldTwoMultilineError;
    public LinearLayout fieldTwoDropdownLayout;
    public EditText fieldTwoDropdownInput;
    public String fieldTwoSelection;
    public String fieldTwoLabel = "";
    public ArrayList fieldTwoItems;
    public ListView fieldTwoListView;
    public ArrayAdapter fieldTwoAdapter;
    public LinearLayout fieldTwoFileLayout;
    public TextView fieldTwoFileName;
    public ImageView fieldTwoFileImage;
    public String fieldTwoFilePath = null;
    public boolean fieldTwoMandatory = false;

    // Dynamic field 3
    public boolean fieldThreeVisible = false;
    public boolean fieldThreeIsText = false;
    public boolean fieldThreeIsMultiline = false;
    public boolean fieldThreeIsDropdown = false;
    public boolean fieldThreeIsFile = false;
    public String fieldThreeInvalidMessage = "invalid ";
    public LinearLayout fieldThreeTextLayout;
    public EditText fieldThreeTextInput;
    public TextView fieldThreeTextError;
    public LinearLayout fieldThreeMultilineLayout;
    public EditText fieldThreeMultilineInput;
    public TextView fieldThreeMultilineError;
    public LinearLayout fieldThreeDropdownLayout;
    public EditText fieldThreeDropdownInput;
    public String fieldThreeSelection;
    public String fieldThreeLabel = "";
    public ArrayList fieldThreeItems;
    public ListView fieldThreeListView;
    public ArrayAdapter fieldThreeAdapter;
    public LinearLayout fieldThreeFileLayout;
    public TextView fieldThreeFileName;
    public ImageView fieldThreeFileImage;
    public String fieldThreeFilePath = null;
    public boolean fieldThreeMandatory = false;

    // Dynamic field 4
    public boolean fieldFourVisible = false;
    public boolean fieldFourIsText = false;
    public boolean fieldFourIsMultiline = false;
    public boolean fieldFourIsDropdown = false;
    public boolean fieldFourIsFile = false;
    public String fieldFourInvalidMessage = "invalid ";
    public LinearLayout fieldFourTextLayout;
    public EditText fieldFourTextInput;
    public TextView fieldFourTextError;
    public LinearLayout fieldFourMultilineLayout;
    public EditText fieldFourMultilineInput;
    public TextView fieldFourMultilineError;
    public LinearLayout fieldFourDropdownLayout;
    public EditText fieldFourDropdownInput;
    public String fieldFourSelection;
    public String fieldFourLabel = "";
    public ArrayList fieldFourItems;
    public ListView fieldFourListView;
    public ArrayAdapter fieldFourAdapter;
    public LinearLayout fieldFourFileLayout;
    public TextView fieldFourFileName;
    public ImageView fieldFourFileImage;
    public String fieldFourFilePath = null;
    public boolean fieldFourMandatory = false;

    // Dynamic field 5
    public boolean fieldFiveVisible = false;
    public boolean fieldFiveIsText = false;
    public boolean fieldFiveIsMultiline = false;
    public boolean fieldFiveIsDropdown = false;
    public boolean fieldFiveIsFile = false;
    public String fieldFiveInvalidMessage = "invalid ";
    public LinearLayout fieldFiveTextLayout;
    public EditText fieldFiveTextInput;
    public TextView fieldFiveTextError;
    public LinearLayout fieldFiveMultilineLayout;
    public EditText fieldFiveMultilineInput;
    public TextView fieldFiveMultilineError;
    public LinearLayout fieldFiveDropdownLayout;
    public EditText fieldFiveDropdownInput;
    public String fieldFiveSelection;
    public String fieldFiveLabel = "";
    public ArrayList fieldFiveItems;
    public ListView fieldFiveListView;
    public ArrayAdapter fieldFiveAdapter;
    public LinearLayout fieldFiveFileLayout;
    public TextView fieldFiveFileName;
    public ImageView fieldFiveFileImage;
    public String fieldFiveFilePath = null;
    public boolean fieldFiveMandatory = false;

    // Dynamic field 6
    public boolean fieldSixVisible = false;
    public boolean fieldSixIsText = false;
    public boolean fieldSixIsMultiline = false;
    public boolean fieldSixIsDropdown = false;
    public boolean fieldSixIsFile = false;
    public String fieldSixInvalidMessage = "invalid ";
    public LinearLayout fieldSixTextLayout;
    public EditText fieldSixTextInput;
    public TextView fieldSixTextError;
    public LinearLayout fieldSixMultilineLayout;
    public EditText fieldSixMultilineInput;
    public TextView fieldSixMultilineError;
    public LinearLayout fieldSixDropdownLayout;
    public EditText fieldSixDropdownInput;
    public String fieldSixSelection;
    public String fieldSixLabel = "";
    public ArrayList fieldSixItems;
    public ListView fieldSixListView;
    public ArrayAdapter fieldSixAdapter;
    public LinearLayout fieldSixFileLayout;
    public TextView fieldSixFileName;
    public ImageView fieldSixFileImage;
    public String fieldSixFilePath = null;
    public boolean fieldSixMandatory = false;

    // Dynamic field 7
    public boolean fieldSevenVisible = false;
    public boolean fieldSevenIsText = false;
    public boolean fieldSevenIsMultiline = false;
    public boolean fieldSevenIsDropdown = false;
    public boolean fieldSevenIsFile = false;
    public String fieldSevenInvalidMessage = "invalid ";
    public LinearLayout fieldSevenTextLayout;
    public EditText fieldSevenTextInput;
    public TextView fieldSevenTextError;
    public LinearLayout fieldSevenMultilineLayout;
    public EditText fieldSevenMultilineInput;
    public TextView fieldSevenMultilineError;
    public LinearLayout fieldSevenDropdownLayout;
    public EditText fieldSevenDropdownInput;
    public String fieldSevenSelection;
    public String fieldSevenLabel = "";
    public ArrayList fieldSevenItems;
    public ListView fieldSevenListView;
    public ArrayAdapter fieldSevenAdapter;
    public LinearLayout fieldSevenFileLayout;
    public TextView fieldSevenFileName;
    public ImageView fieldSevenFileImage;
    public String fieldSevenFilePath = null;
    public boolean fieldSevenMandatory = false;

    // Dynamic field 8
    public boolean fieldEightVisible = false;
    public boolean fieldEightIsText = false;
    public boolean fieldEightIsMultiline = false;
    public boolean fieldEightIsDropdown = false;
    public boolean fieldEightIsFile = false;
    public String fieldEightInvalidMessage = "invalid ";
    public LinearLayout fieldEightTextLayout;
    public EditText fieldEightTextInput;
    public TextView fieldEightTextError;
    public LinearLayout fieldEightMultilineLayout;
    public EditText fieldEightMultilineInput;
    public TextView fieldEightMultilineError;
    public LinearLayout fieldEightDropdownLayout;
    public EditText fieldEightDropdownInput;
    public String fieldEightSelection;
    public String fieldEightLabel = "";
    public ArrayList fieldEightItems;
    public ListView fieldEightListView;
    public ArrayAdapter fieldEightAdapter;
    public LinearLayout fieldEightFileLayout;
    public TextView fieldEightFileName;
    public ImageView fieldEightFileImage;
    public String fieldEightFilePath = null;
    public boolean fieldEightMandatory = false;

    // Dynamic field 9
    public boolean fieldNineVisible = false;
    public boolean fieldNineIsText = false;
    public boolean fieldNineIsMultiline = false;
    public boolean fieldNineIsDropdown = false;
    public boolean fieldNineIsFile = false;
    public String fieldNineInvalidMessage = "invalid ";
    public LinearLayout fieldNineTextLayout;
    public EditText fieldNineTextInput;
    public TextView fieldNineTextError;
    public LinearLayout fieldNineMultilineLayout;
    public EditText fieldNineMultilineInput;
    public TextView fieldNineMultilineError;
    public LinearLayout fieldNineDropdownLayout;
    public EditText fieldNineDropdownInput;
    public String fieldNineSelection;
    public String fieldNineLabel = "";
    public ArrayList fieldNineItems;
    public ListView fieldNineListView;
    public ArrayAdapter fieldNineAdapter;
    public LinearLayout fieldNineFileLayout;
    public TextView fieldNineFileName;
    public ImageView fieldNineFileImage;
    public String fieldNineFilePath = null;
    public boolean fieldNineMandatory = false;

    // Dynamic field 10
    public boolean fieldTenVisible = false;
    public boolean fieldTenIsText = false;
    public boolean fieldTenIsMultiline = false;
    public boolean fieldTenIsDropdown = false;
    public boolean fieldTenIsFile = false;
    public String fieldTenInvalidMessage = "invalid ";
    public LinearLayout fieldTenTextLayout;
    public EditText fieldTenTextInput;
    public TextView fieldTenTextError;
    public LinearLayout fieldTenMultilineLayout;
    public EditText fieldTenMultilineInput;
    public TextView fieldTenMultilineError;
    public LinearLayout fieldTenDropdownLayout;
    public EditText fieldTenDropdownInput;
    public String fieldTenSelection;
    public String fieldTenLabel = "";
    public ArrayList fieldTenItems;
    public ListView fieldTenListView;
    public ArrayAdapter fieldTenAdapter;
    public LinearLayout fieldTenFileLayout;
    public TextView fieldTenFileName;
    public ImageView fieldTenFileImage;
    public String fieldTenFilePath = null;
    public boolean fieldTenMandatory = false;

    public EditText customerMobileInput;
    public TextView customerMobileError;
    public ResultCallback resultCallback = null;
    public ActionListener actionListener = null;
    /**
     * The wallet amount is kept both as a double and as a string, and both start at zero.
     * balanceType and paymentSource start as "main" and "Wallet".
     */
    public double walletAmount = 0.0;
    public String walletBalance = "0.0";
    public String balanceType = "main";
    public String paymentSource = "Wallet";
    public HistoryListener historyListener;

    static {
        TAG = "BbpsBillsActivity";
    }

    /**
     * Moves focus to the given view and asks for the soft keyboard to be shown.
     */
    private void requestFocusAndShowKeyboard(View view) {
        // requestFocus returns false when the view cannot take focus. The keyboard mode is then
        // left unchanged.
        if (view.requestFocus()) {
            // 5 is WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE.
            getWindow().setSoftInputMode(5);
        }
    }

    /**
     * Checks the amount text against minAmount and maxAmount. On failure it shows
     * invalidAmountMessage under the field, focuses the field and raises the keyboard, then
     * returns false. On success it hides the error and returns true.
     */
    private boolean validateAmount() {
        try {
            String amountText = amountInput.getText().toString().trim();
            // Blank text and the literal text "null" are both rejected as invalid amounts.
            if (!amountText.isEmpty()
                    && !amountInput.getText().toString().trim().equals("null")) {

                // Text that is not a number throws here and is handled by the catch block below.
                double enteredAmount = Double.parseDouble(amountInput.getText().toString().trim());
                // The int bound goes through its decimal string to become a double. For 1 that
                // gives 1.0, the same value a plain widening would give.
                if (enteredAmount < Double.parseDouble(Integer.toString(minAmount))) {
                    amountError.setText(invalidAmountMessage);
                    amountError.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(amountInput);
                    return false;
                } else if (enteredAmount > Double.parseDouble(Integer.toString(maxAmount))) {
                    amountError.setText(invalidAmountMessage);
                    amountError.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(amountInput);
                    return false;
                } else {
                    // Clearing the error here removes any message left from an earlier failed
                    // check.
                    amountError.setVisibility(View.GONE);
                    return true;
                }

            } else {
                amountError.setText(invalidAmountMessage);
                amountError.setVisibility(View.VISIBLE);
                requestFocusAndShowKeyboard(amountInput);
                return false;
            }
        } catch (Exception e) {
            // The exception is logged locally and also sent to the crash reporter under
            // "BbpsBillsActivity  validateAmount".
            Log.e("Exception", " == " + e);

            CrashReporter.getInstance().log(TAG + "  validateAmount");
            CrashReporter.getInstance().recordException(e);
        }
        return true;

    }

    // Reads the file and returns its bytes as Base64 without line wraps, or "" on failure
    public static String encodeFileToBase64(String path) {
        String encoded;
        try {
            File file = new File(path);
            // The buffer is 100 bytes longer than the file, so a 2048-byte file gets a 2148-byte
            // buffer and a single read can take the whole file.
            byte[] buffer = new byte[(int) file.length() + 100];
            // Only the byte count returned by read is encoded, so the spare tail of the buffer is
            // left out. Flag 2 is Base64.NO_WRAP.
            encoded = Base64.encodeToString(buffer, 0, new FileInputStream(file).read(buffer), 2);
        } catch (IOException e) {
            Log.e("Exception", " == " + e);
            encoded = "";
        }
        return encoded;
    }

    // Static accessors for the activity's state

    public static String getTag() {
        return TAG;
    }

    /**
     * Each of these accessors reads or writes the named field of the given instance directly. None
     * of them checks the activity argument for null.
     */
    public static TextView getAmountError(BbpsBillsActivity activity) {
        return activity.amountError;
    }

    public static TextView getCustomerNumberError(BbpsBillsActivity activity) {
        return activity.customerNumberError;
    }

    public static TextView getCustomerMobileError(BbpsBillsActivity activity) {
        return activity.customerMobileError;
    }

    public static ImageView getBillerImage(BbpsBillsActivity activity) {
        return activity.billerImage;
    }

    public static EditText getAmountInput(BbpsBillsActivity activity) {
        return activity.amountInput;
    }

    public static EditText getCustomerNumberInput(BbpsBillsActivity activity) {
        return activity.customerNumberInput;
    }

    public static EditText getCustomerMobileInput(BbpsBillsActivity activity) {
        return activity.customerMobileInput;
    }

    public static Button getSubmitButton(BbpsBillsActivity activity) {
        return activity.submitButton;
    }

    public static TextView getDialogText(BbpsBillsActivity activity) {
        return activity.dialogText;
    }

    public static String getOperatorName(BbpsBillsActivity activity) {
        return activity.operatorName;
    }

    public static LoadingDialog getLoadingDialog(BbpsBillsActivity activity) {
        return activity.loadingDialog;
    }

    public static String getPaymentSource(BbpsBillsActivity activity) {
        return activity.paymentSource;
    }

    public static void setPaymentSource(BbpsBillsActivity activity, String paymentSource) {
        activity.paymentSource = paymentSource;
    }

    public static String getBalanceType(BbpsBillsActivity activity) {
        return activity.balanceType;
    }

    public static String getWalletBalance(BbpsBillsActivity activity) {
        return activity.walletBalance;
    }

    public static String getBillerId(BbpsBillsActivity activity) {
        return activity.billerId;
    }

    public static String getBillerName(BbpsBillsActivity activity) {
        return activity.billerName;
    }

    public static String getBillerCategoryId(BbpsBillsActivity activity) {
        return activity.billerCategoryId;
    }

    public static String getBillerIconUrl(BbpsBillsActivity activity) {
        return activity.billerIconUrl;
    }

    public static String getBillerFetchType(BbpsBillsActivity activity) {
        return activity.billerFetchType;
    }

    public static String getBillerPaymentType(BbpsBillsActivity activity) {
        return activity.billerPaymentType;
    }

    public static CheckBox getFirstOptionCheckBox(BbpsBillsActivity activity) {
        return activity.firstOptionCheckBox;
    }

    public static CheckBox getSecondOptionCheckBox(BbpsBillsActivity activity) {
        return activity.secondOptionCheckBox;
    }

    public static CheckBox getThirdOptionCheckBox(BbpsBillsActivity activity) {
        return activity.thirdOptionCheckBox;
    }

    public static CheckBox getFourthOptionCheckBox(BbpsBillsActivity activity) {
        return activity.fourthOptionCheckBox;
    }

    /**
     * This wrapper exposes the private validateAmount to other classes. It brings the same side
     * effects: error text, focus change and keyboard.
     */
    public static boolean callValidateAmount(BbpsBillsActivity activity) {
        return activity.validateAmount();
    }

    /**
     * These wrappers return the result of the instance validation methods unchanged.
     */
    public static boolean callValidateNumber(BbpsBillsActivity activity) {
        return activity.validateNumber();
    }

    public static boolean callValidateFields(BbpsBillsActivity activity) {
        return activity.validateFields();
    }

    /**
     * Each wrapper delegates to the matching instance method that shows the options for that
     * dynamic field.
     */
    public static void callShowFieldOneOptions(BbpsBillsActivity activity) {
        activity.showFieldOneOptions();
    }

    public static void callShowFieldTwoOptions(BbpsBillsActivity activity) {
        activity.showFieldTwoOptions();
    }

    public static void callShowFieldThreeOptions(BbpsBillsActivity activity) {
        activity.showFieldThreeOptions();
    }

    public static void callShowFieldFourOptions(BbpsBillsActivity activity) {
        activity.showFieldFourOptions();
    }

    public static void callShowFieldFiveOptions(BbpsBillsActivity activity) {
        activity.showFieldFiveOptions();
    }

    public static void callShowFieldSixOptions(BbpsBillsActivity activity) {
        activity.showFieldSixOptions();
    }

    public static void callShowFieldSevenOptions(BbpsBillsActivity activity) {
        activity.showFieldSevenOptions();
    }

    public static void callShowFieldEightOptions(BbpsBillsActivity activity) {
        activity.showFieldEightOptions();
    }

    public static void callShowFieldNineOptions(BbpsBillsActivity activity) {
        activity.showFieldNineOptions();
    }

    public static void callShowFieldTenOptions(BbpsBillsActivity activity) {
        activity.showFieldTenOptions();
    }

    public static ListView getFieldOneListView(BbpsBillsActivity activity) {
        return activity.fieldOneListView;
    }

    public static ListView getFieldTwoListView(BbpsBillsActivity activity) {
        return activity.fieldTwoListView;
    }

    public static ListView getFieldThreeListView(BbpsBillsActivity activity) {
        return activity.fieldThreeListView;
    }

    public static ListView getFieldFourListView(BbpsBillsActivity activity) {
        return activity.fieldFourListView;
    }

    public static ListView getFieldFiveListView(BbpsBillsActivity activity) {
        return activity.fieldFiveListView;
    }

    public static ListView getFieldSixListView(BbpsBillsActivity activity) {
        return activity.fieldSixListView;
    }

    public static ListView getFieldSevenListView(BbpsBillsActivity activity) {
        return activity.fieldSevenListView;
    }

    public static ListView getFieldEightListView(BbpsBillsActivity activity) {
        return activity.fieldEightListView;
    }

    public static ListView getFieldNineListView(BbpsBillsActivity activity) {
        return activity.fieldNineListView;
    }

    public static ListView getFieldTenListView(BbpsBillsActivity activity) {
        return activity.fieldTenListView;
    }

    public static EditText getFieldOneDropdownInput(BbpsBillsActivity activity) {
        return activity.fieldOneDropdownInput;
    }

    public static EditText getFieldTwoDropdownInput(BbpsBillsActivity activity) {
        return activity.fieldTwoDropdownInput;
    }

    public static EditText getFieldThreeDropdownInput(BbpsBillsActivity activity) {
        return activity.fieldThreeDropdownInput;
    }

    public static EditText getFieldFourDropdownInput(BbpsBillsActivity activity) {
        return activity.fieldFourDropdownInput;
    }

    public static EditText getFieldFiveDropdownInput(BbpsBillsActivity activity) {
        return activity.fieldFiveDropdownInput;
    }

    public static EditText getFieldSixDropdownInput(BbpsBillsActivity activity) {
        return activity.fieldSixDropdownInput;
    }

    public static EditText getFieldSevenDropdownInput(BbpsBillsActivity activity) {
        return activity.fieldSevenDropdownInput;
    }

    public static EditText getFieldEightDropdownInput(BbpsBillsActivity activity) {
        return activity.fieldEightDropdownInput;
    }

    public static EditText getFieldNineDropdownInput(BbpsBillsActivity activity) {
        return activity.fieldNineDropdownInput;
    }

    public static EditText getFieldTenDropdownInput(BbpsBillsActivity activity) {
        return activity.fieldTenDropdownInput;
    }

    public static ArrayList getFieldOneItems(BbpsBillsActivity activity) {
        return activity.fieldOneItems;
    }

    public static ArrayList getFieldTwoItems(BbpsBillsActivity activity) {
        return activity.fieldTwoItems;
    }

    public static ArrayList getFieldThreeItems(BbpsBillsActivity activity) {
        return activity.fieldThreeItems;
    }

    public static ArrayList getFieldFourItems(BbpsBillsActivity activity) {
        return activity.fieldFourItems;
    }

    public static ArrayList getFieldFiveItems(BbpsBillsActivity activity) {
        return activity.fieldFiveItems;
    }

    public static ArrayList getFieldSixItems(BbpsBillsActivity activity) {
        return activity.fieldSixItems;
    }

    public static ArrayList getFieldSevenItems(BbpsBillsActivity activity) {
        return activity.fieldSevenItems;
    }

    public static ArrayList getFieldEightItems(BbpsBillsActivity activity) {
        return activity.fieldEightItems;
    }

    public static ArrayList getFieldNineItems(BbpsBillsActivity activity) {
        return activity.fieldNineItems;
    }

    public static ArrayList getFieldTenItems(BbpsBillsActivity activity) {
        return activity.fieldTenItems;
    }

    /**
     * The setter replaces the list reference only. The field's adapter is neither rebuilt nor
     * notified here.
     */
    public static void setFieldOneItems(BbpsBillsActivity activity, ArrayList list) {
        activity.fieldOneItems = list;
    }

    public static void setFieldTwoItems(BbpsBillsActivity activity, ArrayList list) {
        activity.fieldTwoItems = list;
    }

    public static void setFieldThreeItems(BbpsBillsActivity activity, ArrayList list) {
        activity.fieldThreeItems = list;
    }

    public static void setFieldFourItems(BbpsBillsActivity activity, ArrayList list) {
        activity.fieldFourItems = list;
    }

    public static void setFieldFiveItems(BbpsBillsActivity activity, ArrayList list) {
        activity.fieldFiveItems = list;
    }

    public static void setFieldSixItems(BbpsBillsActivity activity, ArrayList list) {
        activity.fieldSixItems = list;
    }

    public static void setFieldSevenItems(BbpsBillsActivity activity, ArrayList list) {
        activity.fieldSevenItems = list;
    }

    public static void setFieldEightItems(BbpsBillsActivity activity, ArrayList list) {
        activity.fieldEightItems = list;
    }

    public static void setFieldNineItems(BbpsBillsActivity activity, ArrayList list) {
        activity.fieldNineItems = list;
    }

    public static void setFieldTenItems(BbpsBillsActivity activity, ArrayList list) {
        activity.fieldTenItems = list;
    }

    public static ArrayAdapter getFieldOneAdapter(BbpsBillsActivity activity) {
        return activity.fieldOneAdapter;
    }

    public static ArrayAdapter getFieldTwoAdapter(BbpsBillsActivity activity) {
        return activity.fieldTwoAdapter;
    }

    public static ArrayAdapter getFieldThreeAdapter(BbpsBillsActivity activity) {
        return activity.fieldThreeAdapter;
    }

    public static ArrayAdapter getFieldFourAdapter(BbpsBillsActivity activity) {
        return activity.fieldFourAdapter;
    }

    public static ArrayAdapter getFieldFiveAdapter(BbpsBillsActivity activity) {
        return activity.fieldFiveAdapter;
    }

    public static ArrayAdapter getFieldSixAdapter(BbpsBillsActivity activity) {
        return activity.fieldSixAdapter;
    }

    public static ArrayAdapter getFieldSevenAdapter(BbpsBillsActivity activity) {
        return activity.fieldSevenAdapter;
    }

    public static ArrayAdapter getFieldEightAdapter(BbpsBillsActivity activity) {
        return activity.fieldEightAdapter;
    }

    public static ArrayAdapter getFieldNineAdapter(BbpsBillsActivity activity) {
        return activity.fieldNineAdapter;
    }

    public static ArrayAdapter getFieldTenAdapter(BbpsBillsActivity activity) {
        return activity.fieldTenAdapter;
    }

    /**
     * Only the stored selection string changes. The field's dropdown input text is not updated
     * here.
     */
    public static void setFieldOneSelection(BbpsBillsActivity activity, String selection) {
        activity.fieldOneSelection = selection;
    }

    public static void setFieldTwoSelection(BbpsBillsActivity activity, String selection) {
        activity.fieldTwoSelection = selection;
    }

    public static void setFieldThreeSelection(BbpsBillsActivity activity, String selection) {
        activity.fieldThreeSelection = selection;
    }

    public static void setFieldFourSelection(BbpsBillsActivity activity, String selection) {
        activity.fieldFourSelection = selection;
    }

    public static void setFieldFiveSelection(BbpsBillsActivity activity, String selection) {
        activity.fieldFiveSelection = selection;
    }

    public static void setFieldSixSelection(BbpsBillsActivity activity, String selection) {
        activity.fieldSixSelection = selection;
    }

    public static void setFieldSevenSelection(BbpsBillsActivity activity, String selection) {
        activity.fieldSevenSelection = selection;
    }

    public static void setFieldEightSelection(BbpsBillsActivity activity, String selection) {
        activity.fieldEightSelection = selection;
    }

    public static void setFieldTenSelection(BbpsBillsActivity activity, String selection) {
        activity.fieldTenSelection = selection;
    }
}
