package com.solmera.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solmera.R;
import com.solmera.model.AddInfo;
import com.solmera.model.AmtInfo;
import com.solmera.model.FieldSixContent;
import com.solmera.model.ViewBillBean;
import java.util.ArrayList;

import base.BaseActivity;
import callback.ResultListener;
import config.AppConstants;
import crash.CrashReporter;
import data.AppData;
import dialog.DialogType;
import dialog.ProgressDialog2;
import dialoglistener.DialogCallback;
import history.HistoryListener;
import listener.ActionListener;
import listener.PaymentListener;
import listener.ResponseListener;

/**
 * Display texts are built by joining labels and values, such as "Bill Date : " plus the date,
 * which this lint check flags.
 */
@SuppressLint("SetTextI18n")
public class BbpsBillsActivity extends BaseActivity implements View.OnClickListener, PaymentListener, ResponseListener, ResultListener, ActionListener, HistoryListener {
    public static final String TAG;

    public CheckBox firstCheckBox;
    public CheckBox secondCheckBox;
    public CheckBox amtCheckBox2;
    public CheckBox amtCheckBox3;
    public LinearLayout amountOrDescriptionLayout;
    public CheckBox amtCheckBox4;
    public ArrayAdapter billAdapter;
    public String billAmount;
    public String amtValue0;
    public String amtValue1;
    public String amtValue2;
    public String amtValue3;
    public String amtValue4;
    public Context context;
    public ProgressDialog2 alertBuilder;
    public ResponseListener responseListener;
    public TextView totalText;
    public ArrayList fieldItems;
    public ListView fieldListView;
    public ArrayAdapter fieldAdapter;
    public ListView pendingList;
    public EditText amountInput;
    public TextView billCategoryText;
    public TextView dueDateText;
    public AlertDialog.Builder dialogBuilder;
    public EditText searchInput;
    public TextView dialogTitleView;
    public Button submitButton;
    public TextView billerNameText;
    public TextView customerNameText;
    public TextView dueLabel;
    public LinearLayout dueDateLayout;
    public TextView billAmountText;
    public TextView billDateText;
    public EditText commentInput;
    public ArrayAdapter amountAdapter;
    public TextView billPeriodText;
    public TextView captionLabel;
    public TextView dueDateText2;
    public LinearLayout counterLayout;
    public TextView counterText;
    public EditText pickerInput;
    public String field6Value;
    public TextView extraInfoText;
    public TextView descriptionText;
    public TextView extraAmountText;
    public LinearLayout refIdLayout1;
    public ArrayList amountList;
    public TextView addInfoText;
    public EditText emailInput;
    public ListView amountListView;
    public int mainMaxLength = 9;
    public int amountMin = 1;
    public int maxAmount = 100000;
    public String amountInvalidMessage = "invalid ";
    public boolean field1IsMultiline = false;
    public String field1InvalidMessage = "invalid ";
    public boolean field2IsText = false;
    public boolean field3IsFile = false;
    public boolean field4Visible = false;
    public boolean field5Visible = false;
    public boolean field5IsMultiline = false;
    public boolean field5IsFile = false;
    public boolean isPaymentEnabled = false;
    public String hintText = "";
    public boolean isRefreshing = false;
    public String pendingPaymentId = null;

    /**
     * Shows a searchable list built from fieldItems. Picking a row writes its name into the input
     * from getEmailInput and its value into the selected-pending slot and the total text.
     */
    public void showSelectionDialog(Context context) {
        try {
            View dialogView = View.inflate(context, R.layout.dialog_search, null);
            // Runs before the adapter is created, because the adapter is built over fieldItems as
            // it stands at that moment.
            loadFieldSixNames();

            dialogTitleView = dialogView.findViewById(R.id.tv_title);
            fieldListView = dialogView.findViewById(R.id.listvi_name);

            fieldAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, fieldItems);
            searchInput = dialogView.findViewById(R.id.et_search);
            searchInput.setHint(hintText);

            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ListView targetList;
                    ArrayAdapter<String> targetAdapter;

                    if (s.length() == 0) {
                        reloadFieldItems(BbpsBillsActivity.this);
                        targetList = getPendingList(BbpsBillsActivity.this);
                        targetAdapter = new ArrayAdapter<>(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, getPendingItems(BbpsBillsActivity.this));
                    } else {
                        // reloadFieldItems runs on both branches before the pending items are
                        // read. The filter below works on the list as it stands after that call,
                        // and its result replaces that list.
                        reloadFieldItems(BbpsBillsActivity.this);
                        // Capacity is the current count, the most entries a match can keep.
                        ArrayList<String> filteredList = new ArrayList<>(getPendingItems(BbpsBillsActivity.this).size());

                        for (int i = 0; i < getPendingItems(BbpsBillsActivity.this).size(); i++) {
                            String billerName = (String) getPendingItems(BbpsBillsActivity.this).get(i);
                            // Case-insensitive substring match using the default locale; typing
                            // "ele" keeps "Electricity".
                            if (billerName.toLowerCase().contains(s.toString().toLowerCase())) {
                                filteredList.add(billerName);
                            }
                        }

                        // The old list is emptied before the filtered copy is stored. filteredList
                        // is a separate list, so clearing does not touch the result.
                        getPendingItems(BbpsBillsActivity.this).clear();
                        setPendingItems(BbpsBillsActivity.this, filteredList);
                        targetList = getPendingList(BbpsBillsActivity.this);
                        targetAdapter = new ArrayAdapter<>(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, getPendingItems(BbpsBillsActivity.this));
                    }

                    // A fresh adapter is attached on every text change, over the pending items as
                    // they stand now.
                    targetList.setAdapter(targetAdapter);
                    getPendingAdapter(BbpsBillsActivity.this).notifyDataSetChanged();
                }
                @Override
                public void afterTextChanged(Editable s) {}
            });

            fieldListView.setAdapter(fieldAdapter);
            fieldListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Clicks while the contents are null or empty change nothing.
                    if (AppData.fieldSixContents == null || AppData.fieldSixContents.size() <= 0) {
                        return;
                    }
                    for (int k = 0; k < AppData.fieldSixContents.size(); k++) {
                        // The clicked position is looked up in the pending items and matched back
                        // to the contents by name. With duplicate names the first content with
                        // that name wins; a name with no match changes nothing.
                        if (((FieldSixContent) AppData.fieldSixContents.get(k)).getName().equals(getPendingItems(BbpsBillsActivity.this).get(position))) {
                            getEmailInput(BbpsBillsActivity.this).setText(((FieldSixContent) AppData.fieldSixContents.get(k)).getName());
                            setSelectedPending(BbpsBillsActivity.this, ((FieldSixContent) AppData.fieldSixContents.get(k)).getValue());
                            getTotalText(BbpsBillsActivity.this).setText(((FieldSixContent) AppData.fieldSixContents.get(k)).getValue());
                            return;
                        }
                    }
                }
            });

            // Both button handlers are empty; the choice takes effect only through the row click
            // above.
            dialogBuilder = new AlertDialog.Builder(context)
                    .q(dialogView)
                    .m("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .i("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            AlertDialog showDialog = dialogBuilder.a();
            showDialog.show();

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
        }
    }

    @Override
    public void onResponse(String key, String val) {
        try {
            // Dismissed before any branch, so every response ends the wait indicator, including
            // the error paths and the early return below.
            if (alertBuilder != null) {
                alertBuilder.dismiss();
            }
            switch (key) {
                case "BILL":
                    try {
                        // val is compared as text. "true" fills the bill view, "false" shows the
                        // bill's status message, and anything else is shown as the message itself.
                        // A null val throws here and is reported by the catch below.
                        if (val.equals("true")) {
                            // Returning here leaves the progress dialog dismissed but shows
                            // nothing new; the button layout keeps its previous visibility.
                            if (AppData.viewBills == null || AppData.viewBills.isEmpty()) {
                                return;
                            }
                            findViewById(R.id.llButtonLayout).setVisibility(View.VISIBLE);

                            // Each bill field is shown only when it is non-null, not the literal
                            // text "null" and not empty; otherwise its view is hidden. This method
                            // never makes these views visible again, so a field hidden by one
                            // response stays hidden for later responses on the same screen.
                            if (((ViewBillBean) AppData.viewBills.get(0)).getCustomername() != null && !((ViewBillBean) AppData.viewBills.get(0)).getCustomername().equals("null") && ((ViewBillBean) AppData.viewBills.get(0)).getCustomername().length() > 0) {
                                customerNameText.setText(((ViewBillBean) AppData.viewBills.get(0)).getCustomername());
                            } else {
                                customerNameText.setText("");
                                customerNameText.setVisibility(View.GONE);
                            }

                            if (((ViewBillBean) AppData.viewBills.get(0)).getBillnumber() != null && !((ViewBillBean) AppData.viewBills.get(0)).getBillnumber().equals("null") && ((ViewBillBean) AppData.viewBills.get(0)).getBillnumber().length() > 0) {
                                dueLabel.setText("Bill Number : " + ((ViewBillBean) AppData.viewBills.get(0)).getBillnumber());
                            } else {
                                dueLabel.setText("Bill Number : ");
                                dueLabel.setVisibility(View.GONE);
                            }

                            // A bill amount fills the amount field with the caret at its end, is
                            // kept in billAmount and reveals the details layout. Without one, the
                            // field is cleared and the details layout hidden.
                            if (((ViewBillBean) AppData.viewBills.get(0)).getBillAmount() != null && !((ViewBillBean) AppData.viewBills.get(0)).getBillAmount().equals("null") && ((ViewBillBean) AppData.viewBills.get(0)).getBillAmount().length() > 0) {
                                billAmountText.setText("\u20b9 " + ((ViewBillBean) AppData.viewBills.get(0)).getBillAmount());
                                amountInput.setText(((ViewBillBean) AppData.viewBills.get(0)).getBillAmount());
                                amountInput.setSelection(((ViewBillBean) AppData.viewBills.get(0)).getBillAmount().length());
                                requestFocusAndShowKeyboard(amountInput);
                                billAmount = ((ViewBillBean) AppData.viewBills.get(0)).getBillAmount();
                                findViewById(R.id.llbilldetails).setVisibility(View.VISIBLE);
                            } else {
                                billAmountText.setText("N/A");
                                billAmountText.setVisibility(View.GONE);
                                amountInput.setText("");
                                findViewById(R.id.llbilldetails).setVisibility(View.GONE);
                            }

                            if (((ViewBillBean) AppData.viewBills.get(0)).getBilldate() != null && !((ViewBillBean) AppData.viewBills.get(0)).getBilldate().equals("null") && ((ViewBillBean) AppData.viewBills.get(0)).getBilldate().length() > 0) {
                                billDateText.setText("Bill Date : " + ((ViewBillBean) AppData.viewBills.get(0)).getBilldate());
                            } else {
                                billDateText.setText("Bill Date : ");
                                billDateText.setVisibility(View.GONE);
                            }

                            if (((ViewBillBean) AppData.viewBills.get(0)).getBillperiod() != null && !((ViewBillBean) AppData.viewBills.get(0)).getBillperiod().equals("null") && ((ViewBillBean) AppData.viewBills.get(0)).getBillperiod().length() > 0) {
                                billPeriodText.setText("Bill Period : " + ((ViewBillBean) AppData.viewBills.get(0)).getBillperiod());
                            } else {
                                billPeriodText.setText("Bill Period : ");
                                billPeriodText.setVisibility(View.GONE);
                            }

                            captionLabel.setVisibility(View.GONE);

                            // The due date also treats "NA" as absent, unlike the other fields.
                            if (((ViewBillBean) AppData.viewBills.get(0)).getDueDate() != null && !((ViewBillBean) AppData.viewBills.get(0)).getDueDate().equals("null") && !((ViewBillBean) AppData.viewBills.get(0)).getDueDate().equals("NA") && ((ViewBillBean) AppData.viewBills.get(0)).getDueDate().length() > 0) {
                                ((ViewBillBean) AppData.viewBills.get(0)).getDueDate();
                                dueDateText2.setText("Bill Due Date : " + ((ViewBillBean) AppData.viewBills.get(0)).getDueDate());
                            } else {
                                dueDateText2.setText("");
                                dueDateText2.setVisibility(View.GONE);
                            }

                            ((ViewBillBean) AppData.viewBills.get(0)).getMaxBillAmount();
                            if (((ViewBillBean) AppData.viewBills.get(0)).getMaxBillAmount() != null && !((ViewBillBean) AppData.viewBills.get(0)).getMaxBillAmount().equals("null") && ((ViewBillBean) AppData.viewBills.get(0)).getMaxBillAmount().length() > 0) {
                                counterText.setText("Max Bill Amt : " + ((ViewBillBean) AppData.viewBills.get(0)).getMaxBillAmount());
                            } else {
                                counterText.setText("");
                                counterText.setVisibility(View.GONE);
                            }

                            extraInfoText.setVisibility(View.GONE);
                            extraAmountText.setVisibility(View.GONE);

                            // The label reads amountInput after the bill amount was copied into it
                            // above, so it shows the prefilled amount. For example, a bill amount
                            // of "450.00" gives the bbps3 text, two spaces, the amount prefix and
                            // "450.00". The label is the same in both branches; only btnlayout
                            // visibility differs. When the flag is null, "null" or empty, neither
                            // the layout nor the label is touched.
                            if (((ViewBillBean) AppData.viewBills.get(0)).getAcceptPartPay() != null && !((ViewBillBean) AppData.viewBills.get(0)).getAcceptPartPay().equals("null") && ((ViewBillBean) AppData.viewBills.get(0)).getAcceptPartPay().length() > 0) {
                                if (((ViewBillBean) AppData.viewBills.get(0)).getAcceptPartPay().equals("true")) {
                                    findViewById(R.id.btnlayout).setVisibility(View.VISIBLE);
                                    submitButton.setText(getString(R.string.bbps3)+"  "+AppConstants.amountPrefix+amountInput.getText().toString().trim());
                                } else {
                                    findViewById(R.id.btnlayout).setVisibility(View.GONE);
                                    submitButton.setText(getString(R.string.bbps3)+"  "+AppConstants.amountPrefix+amountInput.getText().toString().trim());
                                }
                            }

                            // addInfos must be non-null here. Each entry becomes one "name :
                            // value" line with a trailing newline; two entries give "A : 1\nB :
                            // 2\n".
                            if (!AppData.addInfos.isEmpty()) {
                                findViewById(R.id.additionalInfoLayout).setVisibility(View.VISIBLE);
                                String infoText = "";
                                for (int i = 0; i < AppData.addInfos.size(); i++) {
                                    infoText = infoText + ((AddInfo) AppData.addInfos.get(i)).getName() + " : " + ((AddInfo) AppData.addInfos.get(i)).getValue() + "\n";
                                }
                                addInfoText.setText(infoText);
                            }
                            // Up to five amount entries map by index to the five check boxes.
                            // Entries from index 5 on are ignored, and boxes past the list size
                            // keep whatever visibility and text they had. Each box that is shown
                            // starts unchecked.
                            if (!AppData.amtInfos.isEmpty()) {
                                findViewById(R.id.amtInfoLayout).setVisibility(View.VISIBLE);
                                for (int i = 0; i < AppData.amtInfos.size(); i++) {
                                    if (i == 0) {
                                        firstCheckBox.setVisibility(View.VISIBLE);
                                        firstCheckBox.setText(((AmtInfo) AppData.amtInfos.get(i)).getName());
                                        amtValue0 = ((AmtInfo) AppData.amtInfos.get(i)).getValue();
                                        firstCheckBox.setChecked(false);

                                    } else if (i == 1) {
                                        secondCheckBox.setVisibility(View.VISIBLE);
                                        secondCheckBox.setText(((AmtInfo) AppData.amtInfos.get(i)).getName());
                                        amtValue1 = ((AmtInfo) AppData.amtInfos.get(i)).getValue();
                                        secondCheckBox.setChecked(false);

                                    } else if (i == 2) {
                                        amtCheckBox2.setVisibility(View.VISIBLE);
                                        amtCheckBox2.setText(((AmtInfo) AppData.amtInfos.get(i)).getName());
                                        amtValue2 = ((AmtInfo) AppData.amtInfos.get(i)).getValue();
                                        amtCheckBox2.setChecked(false);

                                    } else if (i == 3) {
                                        amtCheckBox3.setVisibility(View.VISIBLE);
                                        amtCheckBox3.setText(((AmtInfo) AppData.amtInfos.get(i)).getName());
                                        amtValue3 = ((AmtInfo) AppData.amtInfos.get(i)).getValue();
                                        amtCheckBox3.setChecked(false);

                                    } else if (i == 4) {
                                        amtCheckBox4.setVisibility(View.VISIBLE);
                                        amtCheckBox4.setText(((AmtInfo) AppData.amtInfos.get(i)).getName());
                                        amtValue4 = ((AmtInfo) AppData.amtInfos.get(i)).getValue();
                                        amtCheckBox4.setChecked(false);

                                    }

                                }
                                // Listeners are attached only after the loop above has reset every
                                // shown box, so that first reset does not run them. On a later
                                // BILL response the listeners from the earlier one are still
                                // attached, so resetting a box that was checked does fire them and
                                // rewrites the amount field.
                                firstCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                                              @Override
                                                                              public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                                                                  if (isChecked) {
                                                                                      // The other boxes are unchecked before the amount is
                                                                                      // written. Each box that gets unchecked runs its own
                                                                                      // listener and resets the amount to the
                                                                                      // getBillerName value, so writing last keeps this
                                                                                      // box's value as the final text.
                                                                                      getCheckBoxB(BbpsBillsActivity.this).setChecked(false);
                                                                                      getCheckBoxC(BbpsBillsActivity.this).setChecked(false);
                                                                                      getCheckBoxD(BbpsBillsActivity.this).setChecked(false);
                                                                                      getCheckBox(BbpsBillsActivity.this).setChecked(false);
                                                                                      getAmountInput(BbpsBillsActivity.this).setText(getBillerId(BbpsBillsActivity.this));
                                                                                      // Moves the caret to the end of the written value.
                                                                                      // Both calls read the same accessor, so the length
                                                                                      // matches the text.
                                                                                      getAmountInput(BbpsBillsActivity.this).setSelection(getBillerId(BbpsBillsActivity.this).length());
                                                                                  } else {
                                                                                      // Unchecking writes the getBillerName value into the
                                                                                      // amount field. This also happens when the uncheck
                                                                                      // comes from another box being checked.
                                                                                      getAmountInput(BbpsBillsActivity.this).setText(getBillerName(BbpsBillsActivity.this));
                                                                                  }
                                                                              }
                                                                          }
                                );
                                secondCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                                               @Override
                                                                               public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                                                                   if (isChecked) {
                                                                                       getCheckBoxA(BbpsBillsActivity.this).setChecked(false);
                                                                                       getCheckBoxC(BbpsBillsActivity.this).setChecked(false);
                                                                                       getCheckBoxD(BbpsBillsActivity.this).setChecked(false);
                                                                                       getCheckBox(BbpsBillsActivity.this).setChecked(false);
                                                                                       getAmountInput(BbpsBillsActivity.this).setText(getBillerCode(BbpsBillsActivity.this));
                                                                                       getAmountInput(BbpsBillsActivity.this).setSelection(getBillerCode(BbpsBillsActivity.this).length());
                                                                                   } else {
                                                                                       getAmountInput(BbpsBillsActivity.this).setText(getBillerName(BbpsBillsActivity.this));
                                                                                   }
                                                                               }
                                                                           }
                                );
                                amtCheckBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                                            @Override
                                                                            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                                                                if (isChecked) {
                                                                                    getCheckBoxB(BbpsBillsActivity.this).setChecked(false);
                                                                                    getCheckBoxA(BbpsBillsActivity.this).setChecked(false);
                                                                                    getCheckBoxD(BbpsBillsActivity.this).setChecked(false);
                                                                                    getCheckBox(BbpsBillsActivity.this).setChecked(false);
                                                                                    getAmountInput(BbpsBillsActivity.this).setText(getBillerType(BbpsBillsActivity.this));
                                                                                    getAmountInput(BbpsBillsActivity.this).setSelection(getBillerType(BbpsBillsActivity.this).length());
                                                                                } else {
                                                                                    getAmountInput(BbpsBillsActivity.this).setText(getBillerName(BbpsBillsActivity.this));
                                                                                }
                                                                            }
                                                                        }
                                );
                                amtCheckBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                                            @Override
                                                                            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                                                                if (isChecked) {
                                                                                    getCheckBoxB(BbpsBillsActivity.this).setChecked(false);
                                                                                    getCheckBoxC(BbpsBillsActivity.this).setChecked(false);
                                                                                    getCheckBoxA(BbpsBillsActivity.this).setChecked(false);
                                                                                    getCheckBox(BbpsBillsActivity.this).setChecked(false);
                                                                                    getAmountInput(BbpsBillsActivity.this).setText(getBillerRef(BbpsBillsActivity.this));
                                                                                    getAmountInput(BbpsBillsActivity.this).setSelection(getBillerRef(BbpsBillsActivity.this).length());
                                                                                } else {
                                                                                    getAmountInput(BbpsBillsActivity.this).setText(getBillerName(BbpsBillsActivity.this));
                                                                                }
                                                                            }
                                                                        }
                                );

                                amtCheckBox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                                            @Override
                                                                            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                                                                if (isChecked) {
                                                                                    getCheckBoxB(BbpsBillsActivity.this).setChecked(false);
                                                                                    getCheckBoxC(BbpsBillsActivity.this).setChecked(false);
                                                                                    getCheckBoxD(BbpsBillsActivity.this).setChecked(false);
                                                                                    getCheckBoxA(BbpsBillsActivity.this).setChecked(false);
                                                                                    getAmountInput(BbpsBillsActivity.this).setText(getBillerKey(BbpsBillsActivity.this));
                                                                                    getAmountInput(BbpsBillsActivity.this).setSelection(getBillerKey(BbpsBillsActivity.this).length());
                                                                                } else {
                                                                                    getAmountInput(BbpsBillsActivity.this).setText(getBillerName(BbpsBillsActivity.this));
                                                                                }
                                                                            }
                                                                        }
                                );

                            }

                            break;
                        } else if (val.equals("false")) {
                            // Uses the first bill's status message. With no bills, get(0) throws
                            // and the catch below only reports it, so no alert appears.
                            ProgressDialog2.create(BbpsBillsActivity.this).setType(DialogType.ALERT).setTitle(getString(R.string.dash8)).setMessage(((ViewBillBean) AppData.viewBills.get(0)).getStatusMessage()).setCancelable(false).show(new DialogCallback() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    super.onClick(dialog);
                                }
                            });
                            break;
                        } else {
                            ProgressDialog2.create(BbpsBillsActivity.this).setType(DialogType.ALERT).setTitle(getString(R.string.dash8)).setMessage(val).setCancelable(false).show(new DialogCallback() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    super.onClick(dialog);
                                }
                            });
                            break;
                        }
                    } catch (Exception e) {
                        Log.e("Exception", " == " + e);
                        CrashReporter.getInstance().log(TAG + " BILL ST");
                        CrashReporter.getInstance().recordException(e);
                    }
                    break;
                // An ERROR response shows val under the dash8 title.
                case "ERROR":
                    ProgressDialog2.create(this).setType(DialogType.ALERT).setTitle(getString(R.string.dash8)).setMessage(val).setCancelable(false).show(new DialogCallback() {
                        @Override
                        public void onClick(Dialog dialog) {
                            super.onClick(dialog);
                        }
                    });
                    break;
                default:
                    // Unknown keys show the key as the title and val as the message.
                    ProgressDialog2.create(this).setType(DialogType.ALERT).setTitle(key).setMessage(val).setCancelable(false).show(new DialogCallback() {
                        @Override
                        public void onClick(Dialog dialog) {
                            super.onClick(dialog);
                        }
                    });
                    break;
            }

        } catch (Exception e) {
            // Any failure outside the BILL case's own catch is reported with the " ONST" suffix,
            // including one from the dismiss above.
            Log.e("Exception", " == " + e);
            CrashReporter.getInstance().log(TAG + " ONST");
            CrashReporter.getInstance().recordException(e);
        }
    }

}
