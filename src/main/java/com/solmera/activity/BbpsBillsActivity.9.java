package com.solmera.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import base.BaseActivity;
import callback.DialogCallback;
import config.AppConstants;
import crash.CrashReporter;
import data.AppData;
import dialog.DialogType;
import dialog.ProgressDialog2;
import history.HistoryListener;
import listeners.ActionListener;
import listeners.PaymentListener;
import listeners.ResponseListener;
import app.ids2.AnimIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;
import selection.ItemSelectListener;
import session.UserSession;

/**
 * Bill payment screen. One click handler routes the operator picker, the fetch-bill and pay
 * buttons, and the select, image and PDF pickers of up to ten extra fields.
 */
@SuppressLint("SetTextI18n")
public class BbpsBillsActivity extends BaseActivity implements View.OnClickListener, PaymentListener, ResponseListener, ItemSelectListener, ActionListener, HistoryListener {

    /**
     * Used as the prefix of the breadcrumbs sent to CrashReporter from the click handler.
     */
    public static final String TAG;

    public CheckBox firstCheckBox;
    public CheckBox secondCheckBox;
    public CheckBox thirdCheckBox;
    public LinearLayout ninthFieldLayout;
    public ArrayAdapter optionAdapter;
    public LinearLayout fourthFieldLayout;
    public EditText fourthFieldInput;
    public TextView fourthFieldLabel;
    public LinearLayout fifthFieldLayout;
    public EditText fifthFieldInput;
    public ImageView logoImage;
    public TextView fifthFieldLabel;
    public Context context;
    public TextView secondFieldLabel;
    public LinearLayout sixthFieldLayout;
    public LinearLayout secondFieldLayout;
    public EditText sixthFieldInput;
    public UserSession session;
    public EditText secondFieldInput;
    public String sixthFieldValue;
    public TextView secondFieldSelectLabel;
    public LinearLayout secondFieldSelectLayout;
    public EditText secondFieldSelectInput;
    public String secondFieldValue;
    public LinearLayout seventhFieldLayout;
    public ArrayList secondFieldOptions;
    public ListView secondFieldListView;
    public EditText mobileInput;
    public ArrayAdapter secondFieldAdapter;
    public LinearLayout secondFieldFileLayout;
    public TextView secondFieldFileLabel;
    public ImageView secondFieldFileImage;
    public EditText amountInput;
    public TextView eighthFieldLabel;
    public EditText seventhFieldInput;
    public LinearLayout eighthFieldLayout;
    public EditText thirdFieldInput;
    public TextView seventhFieldLabel;
    public Button submitButton;
    public EditText eighthFieldInput;
    public TextView firstInfoText;
    public TextView secondInfoText;
    public TextView thirdInfoText;
    public EditText firstFieldInput;
    public String thirdFieldValue;
    public ArrayAdapter eighthFieldAdapter;
    public TextView fourthInfoText;
    public TextView firstFieldLabel;
    public TextView fifthInfoText;
    public LinearLayout firstFieldLayout;
    public TextView sixthInfoText;
    public EditText firstFieldSelectInput;
    public TextView seventhInfoText;
    public String firstFieldValue;
    public TextView eighthInfoText;
    public LinearLayout thirdFieldLayout;
    public TextView ninthInfoText;
    public ArrayList firstFieldOptions;
    public TextView tenthInfoText;
    public ListView firstFieldListView;
    /**
     * These defaults go to the operator picker as the service and pay type until something else
     * sets them.
     */
    public String serviceType = "Recharge";
    public String operatorName = "";
    public String billerCategory = "";
    public String payType = "Pay";
    public boolean firstFieldShown = false;
    public String firstFieldError = "invalid ";
    public boolean firstFieldRequired = false;
    public String firstFieldSelection = "";
    public String secondFieldSelection = "";
    /**
     * Stays null until a file has been chosen for the second field; the third and ninth file paths
     * work the same way.
     */
    public String secondFieldFilePath = null;
    public boolean secondFieldShown = false;
    public boolean secondFieldRequired = false;
    public boolean secondFieldIsText = false;
    public boolean secondFieldIsSelect = false;
    public boolean secondFieldIsFile = false;
    public String secondFieldError = "invalid ";
    public String thirdFieldFilePath = null;
    public boolean thirdFieldShown = false;
    public boolean thirdFieldRequired = false;
    public boolean thirdFieldIsText = false;
    public boolean thirdFieldIsSelect = false;
    public boolean thirdFieldIsFile = false;
    public String thirdFieldError = "invalid ";
    public boolean seventhFieldShown = false;
    public String eighthFieldValue = "";
    public String ninthFieldFilePath = null;

    /**
     * Routes a click by view id. Each branch has its own try, so a failure in one control is
     * logged and the screen stays usable. Ids that match no branch are ignored.
     */
    @Override
    public void onClick(View view) {
        try {

            if (view.getId() == ResourceIds.operatorSelect) {
                // The cast below needs context to be an Activity; if it is not, the
                // ClassCastException ends in the outer catch and is reported.
                Intent intent = new Intent(context, OperatorsSelectActivity.class);
                intent.putExtra(AppConstants.EXTRA_PAY_TYPE, payType);
                intent.putExtra(AppConstants.EXTRA_SERVICE_TYPE, serviceType);
                // Mode "1" is passed as a plain string; the operator picker reads it under
                // EXTRA_MODE.
                intent.putExtra(AppConstants.EXTRA_MODE, "1");
                ((Activity) context).startActivity(intent);
                ((Activity) context).overridePendingTransition(AnimIds.enter, AnimIds.exit);
            } else if (view.getId() == ResourceIds.fetchBillButton) {
                try {
                    // The && chain stops at the first validator that returns false, so later
                    // checks never run and the user sees only the first problem. Fetching a bill
                    // does not check the amount; paying does.
                    if (validateOperator() && validateNumber() && validateElectricity() && validateSectionA() && validateSectionC() && validateSectionD() && validateSectionE() && validateSectionF() && validateSectionG() && validateSectionH() && validateSectionI() && validateSectionJ() && validateSectionB()) {

                        // The values are read only after every check has passed.
                        String accountNumber = mobileInput.getText().toString().trim();
                        String selectedOperator = billerCategory;
                        String sectionA = getSectionAValue();
                        String sectionC = getSectionCValue();
                        String sectionD = getSectionDValue();
                        String sectionE = getSectionEValue();
                        String sectionF = getSectionFValue();
                        String sectionG = getSectionGValue();
                        String sectionH = getSectionHValue();
                        String sectionI = getSectionIValue();
                        String sectionJ = getSectionJValue();
                        // Section B is read last and passed last, after J, so the argument order
                        // of submitBillRequest must stay A, C..J, B.
                        String sectionB = getSectionBValue();

                        // The account number is the trimmed mobile field and the operator is
                        // billerCategory, not operatorName.
                        submitBillRequest(accountNumber, selectedOperator, sectionA, sectionC, sectionD, sectionE, sectionF, sectionG, sectionH, sectionI,sectionJ,sectionB);
                    }

                    // The keyboard is hidden whether or not validation passed.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mobileInput.getWindowToken(), 0);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                } catch (Exception ex) {
                    // Failures here are only logged, not sent to CrashReporter as in the pay
                    // branch.
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.payButton) {
                try {
                    // Same checks as fetch, plus validateAmount last, so the amount is checked
                    // only when every other field is valid.
                    if (validateOperator() && validateNumber() && validateElectricity() && validateSectionA() && validateSectionC() && validateSectionD() && validateSectionE() && validateSectionF() && validateSectionG() && validateSectionH() && validateSectionI() && validateSectionJ() && validateSectionB() && validateAmount()) {

                        // A null role throws here; the exception ends in the catch below and is
                        // reported. Only "Member" goes through payment-mode routing. Every other
                        // role goes straight to the confirmation dialog.
                        if (session.getUserRole().equals("Member")) {
                            // In "gateway" mode the whole entered amount goes to the gateway. At
                            // least one of the two gateways must be enabled, or only a toast is
                            // shown.
                            if (session.getPaymentMode().equals("gateway")) {
                                if (session.isPrimaryGatewayEnabled() || session.isSecondaryGatewayEnabled()) {
                                    // Text that is not a number throws NumberFormatException here;
                                    // the catch logs and reports it.
                                    Double enteredAmount = Double.valueOf(amountInput.getText().toString().trim());
                                    proceedWithPayment(enteredAmount);
                                } else {
                                    Toast.makeText(context, StringIds.gatewayNotAvailable, Toast.LENGTH_LONG).show();
                                }
                            } else if (session.getPaymentMode().equals("walletandgatewayseparate")) {
                                if (session.isPrimaryGatewayEnabled() || session.isSecondaryGatewayEnabled()) {
                                    Double enteredAmount = Double.valueOf(amountInput.getText().toString().trim());
                                    proceedWithPayment(enteredAmount);
                                } else {
                                    Toast.makeText(context, StringIds.gatewayNotAvailable, Toast.LENGTH_LONG).show();
                                }
                            } else if (session.getPaymentMode().equals("walletandgatewaycombine")) {
                                // As in the other gateway modes, neither gateway enabled means
                                // only a toast, even if the wallet alone could cover the bill.
                                if (session.isPrimaryGatewayEnabled() || session.isSecondaryGatewayEnabled()) {
                                    // The gateway only pays what the wallet balance does not cover
                                    if (Double.parseDouble(session.getWalletBalance()) < Double.parseDouble(amountInput.getText().toString().trim())) {
                                        // Example: balance 150, amount 200, so 200 - 150 = 50 goes
                                        // to the gateway. Both strings are parsed again, so an
                                        // unparsable balance throws into the catch.
                                        Double remainingAmount = Double.parseDouble(amountInput.getText().toString().trim()) - Double.parseDouble(session.getWalletBalance());
                                        proceedWithPayment(remainingAmount);
                                    } else {
                                        // The wallet covers the full amount (balance equal to the
                                        // amount counts), so no gateway is involved and the user
                                        // only confirms.
                                        ProgressDialog2.with(context)
                                                .setType(DialogType.STANDARD)
                                                .setMessage(operatorName + "\n" + mobileInput.getText().toString().trim() + "\n" + AppConstants.AMOUNT_PREFIX + amountInput.getText().toString().trim())
                                                .setTitle(getString(StringIds.confirmTitle))
                                                .setIcon(logoImage.getDrawable())
                                                .setPositiveText(getResources().getString(StringIds.confirmButton))
                                                .setNegativeText(getResources().getString(StringIds.cancelButton))
                                                .setCancelable(false)
                                                .show(new DialogCallback()
                                                {
                                                    // setCancelable(false) means the dialog closes only
                                                    // through one of its two buttons.
                                                    @Override
                                                    public void onNegativeClick(Dialog dialog) {
                                                        // The parent callback runs first. Cancel then
                                                        // empties only the number and amount fields and
                                                        // keeps the operator and extra fields.
                                                        super.onNegativeClick(dialog);
                                                        BbpsBillsActivity.getMobileInput(BbpsBillsActivity.this).setText("");
                                                        BbpsBillsActivity.getAmountInput(BbpsBillsActivity.this).setText("");
                                                    }
                                                    @Override
                                                    public void onPositiveClick(Dialog dialog) {
                                                        super.onPositiveClick(dialog);
                                                        // Confirm resets the whole form through clearForm().
                                                        BbpsBillsActivity.this.clearForm();
                                                    }
                                                });
                                    }
                                } else {
                                    Toast.makeText(context, StringIds.gatewayNotAvailable, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // A Member with any other payment mode, or a mode not listed
                                // above, gets the confirmation dialog and never reaches the
                                // gateway.
                                ProgressDialog2.with(context)
                                        .setType(DialogType.STANDARD)
                                        .setMessage(operatorName + "\n" + mobileInput.getText().toString().trim() + "\n" + AppConstants.AMOUNT_PREFIX + amountInput.getText().toString().trim())
                                        .setTitle(getString(StringIds.confirmTitle))
                                        .setIcon(logoImage.getDrawable())
                                        .setPositiveText(getResources().getString(StringIds.confirmButton))
                                        .setNegativeText(getResources().getString(StringIds.cancelButton))
                                        .setCancelable(false)
                                        .show(new DialogCallback()
                                        {
                                            @Override
                                            public void onNegativeClick(Dialog dialog) {
                                                super.onNegativeClick(dialog);
                                                BbpsBillsActivity.getMobileInput(BbpsBillsActivity.this).setText("");
                                                BbpsBillsActivity.getAmountInput(BbpsBillsActivity.this).setText("");
                                            }
                                            @Override
                                            public void onPositiveClick(Dialog dialog) {
                                                super.onPositiveClick(dialog);
                                                BbpsBillsActivity.this.clearForm();
                                            }
                                        });
                            }
                        } else {
                            // Non-Member roles always get this dialog. It is built with this
                            // rather than context, but the content and buttons are the same.
                            ProgressDialog2.with(this)
                                    .setType(DialogType.STANDARD)
                                    .setMessage(operatorName + "\n" + mobileInput.getText().toString().trim() + "\n" + AppConstants.AMOUNT_PREFIX + amountInput.getText().toString().trim())
                                    .setTitle(getString(StringIds.confirmTitle))
                                    .setIcon(logoImage.getDrawable())
                                    .setPositiveText(getResources().getString(StringIds.confirmButton))
                                    .setNegativeText(getResources().getString(StringIds.cancelButton))
                                    .setCancelable(false)
                                    .show(new DialogCallback()
                                    {
                                        @Override
                                        public void onNegativeClick(Dialog dialog) {
                                            super.onNegativeClick(dialog);
                                            BbpsBillsActivity.getMobileInput(BbpsBillsActivity.this).setText("");
                                            BbpsBillsActivity.getAmountInput(BbpsBillsActivity.this).setText("");
                                        }
                                        @Override
                                        public void onPositiveClick(Dialog dialog) {
                                            super.onPositiveClick(dialog);
                                            BbpsBillsActivity.this.clearForm();
                                        }
                                    });
                        }
                    }

                    // The token comes from amountInput, the field this branch last read.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                    // Unlike the fetch branch, failures in the pay flow are sent to CrashReporter
                    // as a breadcrumb plus the exception.
                    CrashReporter.getInstance().log(TAG+"  rechclk()");
                    CrashReporter.getInstance().recordException(ex);
                }
            } else if (view.getId() == ResourceIds.fieldOneSelect) {
                // Each of the ten fields has a option list, an image picker (101..1010) and a PDF picker (111..1110)
                try {
                    // A null or empty option list makes the click do nothing; no dialog and no
                    // message.
                    if (AppData.fieldOneOptions != null && AppData.fieldOneOptions.size() > 0) {
                        showFieldOneDialog(context);
                    }
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.fieldOneImage) {
                try {
                    // The image code is 10 followed by the field number (101 for field one). Field
                    // ten therefore uses 1010, not 110. The result handler must use the same
                    // numbers to tell which field a picked image belongs to.
                    openImagePicker(101);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.fieldOnePdf) {
                try {
                    // ACTION_GET_CONTENT with the application/pdf type lets any app that supplies
                    // PDFs return one. If no app can handle it, the exception is caught and
                    // logged, and nothing opens.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");
                    // The PDF code is 11 followed by the field number: 111 here, 1110 for field
                    // ten. The result handler depends on these values.
                    startActivityForResult(intent, 111);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.fieldTwoSelect) {
                try {
                    if (AppData.fieldTwoOptions != null && AppData.fieldTwoOptions.size() > 0) {
                        showFieldTwoDialog(context);
                    }
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.fieldTwoImage) {
                try {
                    openImagePicker(102);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.fieldTwoPdf) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");
                    startActivityForResult(intent, 112);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.fieldThreeSelect) {
                try {
                    if (AppData.fieldThreeOptions != null && AppData.fieldThreeOptions.size() > 0) {
                        showFieldThreeDialog(context);
                    }
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.fieldThreeImage) {
                try {
                    openImagePicker(103);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.fieldThreePdf) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");
                    startActivityForResult(intent, 113);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.fieldFourSelect) {
                try {
                    if (AppData.fieldFourOptions != null && AppData.fieldFourOptions.size() > 0) {
                        showFieldFourDialog(context);
                    }
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.fieldFourImage) {
                try {
                    openImagePicker(104);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.fieldFourPdf) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");
                    startActivityForResult(intent, 114);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.fieldFiveSelect) {
                try {
                    if (AppData.fieldFiveOptions != null && AppData.fieldFiveOptions.size() > 0) {
                        showFieldFiveDialog(context);
                    }
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.fieldFiveImage) {
                try {
                    openImagePicker(105);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.fieldFivePdf) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");
                    startActivityForResult(intent, 115);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.fieldSixSelect) {
                try {
                    if (AppData.fieldSixOptions != null && AppData.fieldSixOptions.size() > 0) {
                        // Field six opens showSelectionDialog, unlike the other fields, whose
                        // dialog methods carry the field number.
                        showSelectionDialog(context);
                    }
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.fieldSixImage) {
                try {
                    openImagePicker(106);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.fieldSixPdf) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");
                    startActivityForResult(intent, 116);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.fieldSevenSelect) {
                try {
                    if (AppData.fieldSevenOptions != null && AppData.fieldSevenOptions.size() > 0) {
                        showFieldSevenDialog(context);
                    }
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.fieldSevenImage) {
                try {
                    openImagePicker(107);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.fieldSevenPdf) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");
                    startActivityForResult(intent, 117);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.fieldEightSelect) {
                try {
                    if (AppData.fieldEightOptions != null && AppData.fieldEightOptions.size() > 0) {
                        showFieldEightDialog(context);
                    }
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.fieldEightImage) {
                try {
                    openImagePicker(108);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.fieldEightPdf) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");
                    startActivityForResult(intent, 118);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.fieldNineSelect) {
                try {
                    if (AppData.fieldNineOptions != null && AppData.fieldNineOptions.size() > 0) {
                        showFieldNineDialog(context);
                    }
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.fieldNineImage) {
                try {
                    openImagePicker(109);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.fieldNinePdf) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");
                    startActivityForResult(intent, 119);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.fieldTenSelect) {
                try {
                    if (AppData.fieldTenOptions != null && AppData.fieldTenOptions.size() > 0) {
                        showFieldTenDialog(context);
                    }
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.fieldTenImage) {
                try {
                    // The image code for field ten follows the 10 + field-number pattern: 1010.
                    openImagePicker(1010);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.fieldTenPdf) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");
                    // The PDF code for field ten follows the 11 + field-number pattern: 1110.
                    startActivityForResult(intent, 1110);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            }
        } catch (Exception ex) {
            // Reached only by failures outside the inner tries, such as the operator picker branch
            // or getId itself. These are logged and reported under the "onClk" breadcrumb.
            Log.e("Exception", " == " + ex);
            CrashReporter.getInstance().log(TAG+"  onClk");
            CrashReporter.getInstance().recordException(ex);
        }
    }
}
