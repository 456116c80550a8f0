package com.solmera.activity;

import alert.ConfirmDialog;
import alert.DialogType;
import alertcallback.DialogCallback;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import base.BaseActivity;
import callbacks.ItemListener;
import com.solmera.model.FieldOneContent;
import com.solmera.model.FieldTenContent;
import com.solmera.payment.PaymentManager;
import constants.Constants;
import crash.CrashReporter;
import data.AppData;
import gateway.Gateway;
import gateway.GatewayAdapter;
import gateway.GatewayListener;
import gateway.GatewayStore;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import listener.RechargeListener;
import listener.RecyclerTouchListener;
import listener.RequestListener;
import listener.SessionListener;
import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;
import session.UserSession;

/**
 * Text views here are filled by joining strings (currency symbol plus amount, app name plus "
 * Wallet"), which this lint check would otherwise flag.
 */
@SuppressLint("SetTextI18n")
public class BbpsBillsActivity extends BaseActivity implements View.OnClickListener, SessionListener, RequestListener, ItemListener, RechargeListener, GatewayListener {

    public static final String TAG;
    public ArrayAdapter operatorAdapter;
    public LinearLayout accountLayout;
    public CheckBox amtCheckBox1;
    public ArrayList fieldOneList;
    public ListView fieldOneListView;
    public LinearLayout infoLayout;
    public ArrayAdapter fieldOneAdapter;
    public LinearLayout circleLayout;
    public EditText field8Input;
    public TextView field1MultilineLabel;
    public EditText field8MultilineInput;
    public EditText field6Input;
    public ArrayList historyItems;
    public ListView historyList;
    public EditText field6MultilineInput;
    public String field8DropdownValue;
    public ArrayAdapter historyAdapter;
    public TextView field6Label;
    public Context context;
    public TextView field2MultilineLabel;
    public LinearLayout operatorLayout;
    public UserSession session;
    public EditText field2Input;
    public String field6DropdownValue;
    public RequestListener requestListener;
    public TextView field3MultilineLabel;
    public SessionListener sessionListener;
    public TextView selectedValueView;
    public LinearLayout contactListLayout;
    public LinearLayout field1TextLayout;
    public EditText field3Input;
    public EditText field1Input;
    public String field3DropdownValue;
    public TextView field1Label;
    public LinearLayout field6TextLayout;
    public LinearLayout field1DropdownLayout;
    public ArrayList fieldTwoList;
    public ListView fieldTwoListView;
    public EditText mobileInput;
    public ArrayAdapter fieldTwoAdapter;
    public LinearLayout field2TextLayout;
    public TextView field2LabelView;
    public ImageView operatorLogo;
    public EditText amountInput;
    public EditText field9Input;
    public ImageView attachmentIcon1;
    public EditText field9MultilineInput;
    public EditText field7Input;
    public TextView field7Label;
    public AlertDialog.Builder dialogBuilder;
    public EditText searchInput;
    public LinearLayout field2DropdownLayout;
    public EditText field7MultilineInput;
    public String field9DropdownValue;
    public TextView dialogTitleView;
    public EditText field4Input;
    public Button submitButton;
    public TextView operatorLabel;
    public String field7DropdownValue;
    public TextView circleLabel;
    public TextView lastPaidAmountText;
    public TextView billDateLabel;
    public LinearLayout multilineLayout;
    public EditText field5Input;
    public TextView billNumberLabel;
    public TextView dueAmountText;
    public TextView dueDateLabel;
    public TextView billPeriodLabel;
    public TextView field5Label;
    public ImageView attachmentIcon2;
    public String serviceType = "Recharge";
    public String operatorName = "";
    public String operatorCode = "";
    public String circleCode = "";
    public String fieldOneErrorText = "invalid ";
    public boolean field1Visible = false;
    public boolean isField1Dropdown = false;
    public String fieldOneHint = "";
    public boolean field2Visible = false;
    public String field2ErrorText = "invalid ";
    public String photo2 = null;
    public boolean field2Mandatory = false;
    public String label5 = "";
    public boolean field5Visible = false;
    public boolean isField5Multiline = false;
    public boolean field6Visible = false;
    public boolean isField6Text = false;
    public boolean isField6Multiline = false;
    public boolean isField6Dropdown = false;
    public boolean isField6File = false;
    public String photo6 = null;
    public boolean field7Visible = false;
    public boolean isField7Text = false;
    public boolean isField7Multiline = false;
    public boolean isField7Dropdown = false;
    public boolean isField7File = false;
    public String photo7 = null;
    public boolean field8Visible = false;
    public boolean isField8Text = false;
    public boolean isField8Multiline = false;
    public boolean isField8Dropdown = false;
    public boolean isField8File = false;
    public String photo8 = null;
    public boolean field9Visible = false;
    public boolean isField9Text = false;
    public boolean isField9Multiline = false;
    public boolean isField9Dropdown = false;
    public boolean isField9File = false;
    public String photo9 = null;
    public String fieldTenHint = "";
    /**
     * Wallet balance shown in the payment dialog. Under the default payment option it is also
     * compared with the entered amount to decide whether Proceed is offered.
     */
    public double walletAmount = 0.0;
    /**
     * Amount passed to the gateway list as text. It is set by showPaymentOptionsDialog and is
     * never below "1".
     */
    public String tariffAmount = "0.0";
    /**
     * Holds either "Wallet" or a gateway name picked in the payment dialog; an empty value blocks
     * Proceed.
     */
    public String paymentMode = "Wallet";

    // Value of field six, taken from whichever input type is active
    public final String getFieldSixValue() {
        String value = "";
        try {
            // A hidden field always yields an empty string, whatever its input holds.
            if (field6Visible) {
                // Only the first matching flag counts, in the order text, multiline, dropdown,
                // file. If several are set, the later inputs are ignored.
                if (isField6Text) {
                    return field6Input.getText().toString().trim();
                }
                if (isField6Multiline) {
                    return field6MultilineInput.getText().toString().trim();
                }
                if (isField6Dropdown) {
                    // This is null until a dropdown item has been chosen.
                    return field6DropdownValue;
                }
                if (isField6File) {
                    // photo6 starts as null, so a file field with nothing attached returns null
                    // rather than "".
                    value = photo6;
                }
            }
            return value;
        } catch (Exception ex) {
            Log.e("Exception", " == " + ex);
            CrashReporter.getInstance().log(TAG + " VDO");
            CrashReporter.getInstance().recordException(ex);
            return "";
        }
    }

    /**
     * Same rules as field six, applied to field seven: hidden gives "", text beats multiline beats
     * dropdown beats file, and failures give "".
     */
    public final String getFieldSevenValue() {
        String value = "";
        try {
            if (field7Visible) {
                if (isField7Text) {
                    return field7Input.getText().toString().trim();
                }
                if (isField7Multiline) {
                    return field7MultilineInput.getText().toString().trim();
                }
                if (isField7Dropdown) {
                    return field7DropdownValue;
                }
                if (isField7File) {
                    value = photo7;
                }
            }
            return value;
        } catch (Exception ex) {
            Log.e("Exception", " == " + ex);
            CrashReporter.getInstance().log(TAG + " VDO");
            CrashReporter.getInstance().recordException(ex);
            return "";
        }
    }

    /**
     * Same rules as field six, applied to field eight.
     */
    public final String getFieldEightValue() {
        String value = "";
        try {
            if (field8Visible) {
                if (isField8Text) {
                    return field8Input.getText().toString().trim();
                }
                if (isField8Multiline) {
                    return field8MultilineInput.getText().toString().trim();
                }
                if (isField8Dropdown) {
                    return field8DropdownValue;
                }
                if (isField8File) {
                    value = photo8;
                }
            }
            return value;
        } catch (Exception ex) {
            Log.e("Exception", " == " + ex);
            CrashReporter.getInstance().log(TAG + " VDO");
            CrashReporter.getInstance().recordException(ex);
            return "";
        }
    }

    /**
     * Same rules as field six, applied to field nine.
     */
    public final String getFieldNineValue() {
        String value = "";
        try {
            if (field9Visible) {
                if (isField9Text) {
                    return field9Input.getText().toString().trim();
                }
                if (isField9Multiline) {
                    return field9MultilineInput.getText().toString().trim();
                }
                if (isField9Dropdown) {
                    return field9DropdownValue;
                }
                if (isField9File) {
                    value = photo9;
                }
            }
            return value;
        } catch (Exception ex) {
            Log.e("Exception", " == " + ex);
            CrashReporter.getInstance().log(TAG + " VDO");
            CrashReporter.getInstance().recordException(ex);
            return "";
        }
    }

    /**
     * Shows the wallet and gateway choices for the given amount. It then asks for confirmation and
     * either pays from the wallet or hands off to PaymentManager.
     */
    public final void showPaymentOptionsDialog(Double amount) {
        try {
            // Cleared so that Proceed stays blocked until a mode is chosen; only the
            // "walletandgatewayseparate" option preselects the wallet below.
            paymentMode = "";
            // The amount is formatted to two decimals with no forced leading digit, then floored
            // at 1. For example, 250 becomes "250.00", while 0.5 formats as ".50", parses back to
            // 0.5 and is replaced by "1".
            if (Double.parseDouble(tariffAmount = new DecimalFormat("#.00").format(amount)) <= 0.99) {
                tariffAmount = "1";
            }
            Dialog paymentDialog = new Dialog(context);
            paymentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            paymentDialog.setCancelable(true);
            Window window = paymentDialog.getWindow();
            // Throws into the catch below if the dialog has no window, rather than failing on the
            // next line.
            Objects.requireNonNull(window);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            paymentDialog.setContentView(LayoutIds.dialog_payment_options);
            ((TextView) paymentDialog.findViewById(ResourceIds.tvWalletTitle)).setText(getString(StringIds.app_name) + " Wallet");
            ((TextView) paymentDialog.findViewById(ResourceIds.tvWalletBalance)).setText(Constants.CURRENCY + walletAmount);
            // The pure "gateway" option hides the wallet row entirely.
            if (session.getPaymentOption().equals("gateway")) {
                paymentDialog.findViewById(ResourceIds.walletLayout).setVisibility(View.GONE);
            } else {
                paymentDialog.findViewById(ResourceIds.walletLayout).setVisibility(View.VISIBLE);
            }
            View view;
            // The combined and separate options always start with Proceed shown. Every other
            // option shows it only when the wallet covers the amount typed in the form; otherwise
            // the low-balance text is shown instead.
            if (session.getPaymentOption().equals("walletandgatewaycombine")) {
                paymentDialog.findViewById(ResourceIds.proceedLayout).setVisibility(View.VISIBLE);
                view = paymentDialog.findViewById(ResourceIds.lowBalanceText);
                view.setVisibility(View.GONE);
            } else if (session.getPaymentOption().equals("walletandgatewayseparate")) {
                paymentMode = "Wallet";
                paymentDialog.findViewById(ResourceIds.proceedLayout).setVisibility(View.VISIBLE);
                view = paymentDialog.findViewById(ResourceIds.lowBalanceText);
                view.setVisibility(View.GONE);
            } else if (walletAmount < Double.parseDouble(amountInput.getText().toString().trim())) {
                paymentDialog.findViewById(ResourceIds.proceedLayout).setVisibility(View.INVISIBLE);
                paymentDialog.findViewById(ResourceIds.lowBalanceText).setVisibility(View.VISIBLE);
            } else {
                paymentDialog.findViewById(ResourceIds.proceedLayout).setVisibility(View.VISIBLE);
                view = paymentDialog.findViewById(ResourceIds.lowBalanceText);
                view.setVisibility(View.GONE);
            }
            // The wallet row passes the same argument when tapped below, so both calls build the
            // same list.
            List gateways = new GatewayStore(context).getGateways(500000);
            RecyclerView recyclerView = (RecyclerView) paymentDialog.findViewById(ResourceIds.gatewayRecyclerView);
            // Each gateway row is given the formatted tariff, for example the currency symbol plus
            // "250.00".
            GatewayAdapter gatewayAdapter = new GatewayAdapter(context, gateways, Constants.CURRENCY + tariffAmount);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(gatewayAdapter);
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View itemView, int position) {
                    // Rebuilds the list from the store using the tapped gateway's id.
                    gatewayAdapter.updateItems(new GatewayStore(BbpsBillsActivity.this.context).getGateways(((Gateway) gateways.get(position)).getId()));
                    View proceedView;
                    int visibility;
                    // Only the combined option keeps Proceed visible after a gateway tap. Other
                    // options hide it, and INVISIBLE keeps its space in the layout.
                    if (BbpsBillsActivity.getSession(BbpsBillsActivity.this).getPaymentOption().equals("walletandgatewaycombine")) {
                        proceedView = paymentDialog.findViewById(ResourceIds.proceedLayout);
                        visibility = View.VISIBLE;
                    } else {
                        proceedView = paymentDialog.findViewById(ResourceIds.proceedLayout);
                        visibility = View.INVISIBLE;
                    }
                    proceedView.setVisibility(visibility);
                    // The gateway name becomes the payment mode and is later sent as the
                    // KEY_GATEWAY extra.
                    BbpsBillsActivity.setPaymentMode(BbpsBillsActivity.this, ((Gateway) gateways.get(position)).getName());
                }

                @Override
                public void onLongClick(View itemView, int position) {}
            }));
            paymentDialog.findViewById(ResourceIds.walletLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    // Restores the list built when the dialog opened and shows Proceed; the
                    // payment mode is left as it was.
                    gatewayAdapter.updateItems(new GatewayStore(BbpsBillsActivity.this.context).getGateways(500000));
                    paymentDialog.findViewById(ResourceIds.proceedLayout).setVisibility(View.VISIBLE);
                }
            });
            paymentDialog.findViewById(ResourceIds.proceedButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    // Proceed needs a chosen mode. Without one, only a toast is shown and the
                    // options dialog stays open.
                    if (!BbpsBillsActivity.getPaymentMode(BbpsBillsActivity.this).equals("")
                            && BbpsBillsActivity.getPaymentMode(BbpsBillsActivity.this).length() > 0) {
                        // The options dialog is closed before confirming, so cancelling the
                        // confirmation does not bring it back.
                        paymentDialog.dismiss();
                        ConfirmDialog.with(BbpsBillsActivity.this.context).setType(DialogType.STANDARD)
                                .setMessage(BbpsBillsActivity.getOperatorName(BbpsBillsActivity.this) + "\n"
                                + BbpsBillsActivity.getMobileInput(BbpsBillsActivity.this).getText().toString().trim() + "\n"
                                + Constants.CURRENCY + BbpsBillsActivity.getAmountInput(BbpsBillsActivity.this).getText().toString().trim())
                                .setTitle(BbpsBillsActivity.this.getString(StringIds.confirm_payment_title))
                                .setIcon(BbpsBillsActivity.getOperatorLogo(BbpsBillsActivity.this).getDrawable())
                                .setPositiveText(BbpsBillsActivity.this.getResources().getString(StringIds.confirm))
                                .setNegativeText(BbpsBillsActivity.this.getResources().getString(StringIds.cancel)).setCancelable(false).show(new DialogCallback() {
                            @Override
                            public void onNegativeClick(Dialog confirmDialog) {
                                super.onNegativeClick(confirmDialog);
                                // Cancelling clears the number and amount, so both must be entered
                                // again before another attempt.
                                BbpsBillsActivity.getMobileInput(BbpsBillsActivity.this).setText("");
                                BbpsBillsActivity.getAmountInput(BbpsBillsActivity.this).setText("");
                            }

                            @Override
                            public void onPositiveClick(Dialog confirmDialog) {
                                super.onPositiveClick(confirmDialog);
                                // Only the exact value "Wallet" pays from the wallet; any other
                                // value is treated as a gateway name.
                                if (BbpsBillsActivity.getPaymentMode(BbpsBillsActivity.this).equals("Wallet")) {
                                    BbpsBillsActivity.this.proceedWithWallet();
                                } else {
                                    // Gateway payments leave this screen. PaymentManager receives
                                    // the gateway name, remark and amount as extras.
                                    Intent intent = new Intent(BbpsBillsActivity.this.context, PaymentManager.class);
                                    intent.putExtra(GatewayStore.KEY_GATEWAY, BbpsBillsActivity.getPaymentMode(BbpsBillsActivity.this));
                                    intent.putExtra(GatewayStore.KEY_REMARK, BbpsBillsActivity.getPaymentRemark(BbpsBillsActivity.this));
                                    intent.putExtra(GatewayStore.KEY_AMOUNT, BbpsBillsActivity.getPaymentAmount(BbpsBillsActivity.this));
                                    ((Activity) BbpsBillsActivity.this.context).startActivity(intent);
                                }
                            }
                        });
                    } else {
                        Toast.makeText(BbpsBillsActivity.this.context, "Please Select gateway..", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            paymentDialog.show();
        } catch (Exception ex) {
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Pays from the wallet using the mobile number, amount, operator code and all ten field
     * values. The argument order is fixed, so it must match payBill.
     */
    public void proceedWithWallet() {
        try {
            payBill(mobileInput.getText().toString().trim(), amountInput.getText().toString().trim(), operatorCode, getFieldOneValue(), getFieldTwoValue(), getFieldThreeValue(), getFieldFourValue(), getFieldFiveValue(), getFieldSixValue(),
                    getFieldSevenValue(), getFieldEightValue(), getFieldNineValue(), getFieldTenValue());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSessionUpdate(UserSession userSession, String status, String message, Map map) {
        try {
            // Any session change refreshes the views that depend on it; failures are reported, not
            // rethrown.
            updateSessionViews();
        } catch (Exception ex) {
            Log.e("Exception", " == " + ex);
            CrashReporter.getInstance().log(TAG + "  oRC");
            CrashReporter.getInstance().recordException(ex);
        }
    }

    /**
     * Searchable pick list for field one. Tapping an item puts its name in the field's input and
     * stores its value as the selection.
     */
    public void showFieldOneDialog(Context context) {
        try {
            View view = View.inflate(context, LayoutIds.layout_list_dialog, null);
            // Fills fieldOneList first, because the adapter below is built on it.
            prepareFieldOneItems();
            dialogTitleView = view.findViewById(ResourceIds.tvTitle);
            fieldOneListView = view.findViewById(ResourceIds.listView);

            fieldOneAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, fieldOneList);
            searchInput = view.findViewById(ResourceIds.searchEditText);
            searchInput.setHint(fieldOneHint);
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An empty search restores the full list.
                    if (s.length() == 0) {
                        BbpsBillsActivity.resetFieldOneItems(BbpsBillsActivity.this);
                        BbpsBillsActivity.getFieldOneListView(BbpsBillsActivity.this).setAdapter(new ArrayAdapter<String>(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, BbpsBillsActivity.getFieldOneItems(BbpsBillsActivity.this)));
                        BbpsBillsActivity.getFieldOneAdapter(BbpsBillsActivity.this).notifyDataSetChanged();
                    } else {
                        // Each keystroke filters the full list again, not the previous result, so
                        // deleting characters widens the match. Matching is a case-insensitive
                        // substring test: "ele" matches "Electricity".
                        BbpsBillsActivity.resetFieldOneItems(BbpsBillsActivity.this);
                        ArrayList<String> filteredList = new ArrayList<>(BbpsBillsActivity.getFieldOneItems(BbpsBillsActivity.this).size());
                        for (int i = 0; i < BbpsBillsActivity.getFieldOneItems(BbpsBillsActivity.this).size(); i++) {
                            String item = (String) BbpsBillsActivity.getFieldOneItems(BbpsBillsActivity.this).get(i);
                            if (item.toLowerCase().contains(s.toString().toLowerCase())) {
                                filteredList.add(item);
                            }
                        }
                        // The shared list is emptied and replaced by the filtered copy. As a
                        // result, positions in the click handler refer to the filtered list, not
                        // the full one.
                        BbpsBillsActivity.getFieldOneItems(BbpsBillsActivity.this).clear();
                        BbpsBillsActivity.setFieldOneItems(BbpsBillsActivity.this, filteredList);
                        BbpsBillsActivity.getFieldOneListView(BbpsBillsActivity.this).setAdapter(new ArrayAdapter<String>(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, BbpsBillsActivity.getFieldOneItems(BbpsBillsActivity.this)));
                        BbpsBillsActivity.getFieldOneAdapter(BbpsBillsActivity.this).notifyDataSetChanged();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            fieldOneListView.setAdapter(fieldOneAdapter);
            fieldOneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Items are matched by display name against AppData.fieldOneContents, and the
                    // first entry with that name wins. A missing or empty store leaves the field
                    // unchanged.
                    if (AppData.fieldOneContents != null) {
                        if (AppData.fieldOneContents.size() > 0) {
                            for (int i = 0; i < AppData.fieldOneContents.size(); i++) {
                                if (((FieldOneContent) AppData.fieldOneContents.get(i)).getName().equals(BbpsBillsActivity.getFieldOneItems(BbpsBillsActivity.this).get(position))) {
                                    BbpsBillsActivity.getFieldOneInput(BbpsBillsActivity.this).setText(((FieldOneContent) AppData.fieldOneContents.get(i)).getName());
                                    BbpsBillsActivity.setSelectedFieldOne(BbpsBillsActivity.this, ((FieldOneContent) AppData.fieldOneContents.get(i)).getValue());
                                    BbpsBillsActivity.getSelectedValueView(BbpsBillsActivity.this).setText(((FieldOneContent) AppData.fieldOneContents.get(i)).getValue());
                                    break;
                                }
                            }
                        }
                    }
                }
            });

            dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setView(view);

            // Neither button does anything itself; pressing either one only closes the dialog. The
            // choice is already applied when an item is tapped.
            dialogBuilder.setPositiveButton("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();
        } catch (Exception ex) {
            Log.e("Exception", " == " + ex);
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(ex);
        }
    }

    /**
     * Same flow as showFieldOneDialog, applied to field ten, using historyItems and
     * AppData.fieldTenContents.
     */
    public void showFieldTenDialog(Context context) {
        try {
            View view = View.inflate(context, LayoutIds.layout_list_dialog, null);
            // Fills historyItems first, because the adapter below is built on it.
            prepareHistoryItems();
            dialogTitleView = view.findViewById(ResourceIds.tvTitle);
            historyList = view.findViewById(ResourceIds.listView);
            historyAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, historyItems);
            searchInput = view.findViewById(ResourceIds.searchEditText);
            searchInput.setHint(fieldTenHint);
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() == 0) {
                        BbpsBillsActivity.resetHistoryItems(BbpsBillsActivity.this);
                        BbpsBillsActivity.getHistoryList(BbpsBillsActivity.this).setAdapter(new ArrayAdapter<String>(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, BbpsBillsActivity.getHistoryItems(BbpsBillsActivity.this)));
                        BbpsBillsActivity.getHistoryAdapter(BbpsBillsActivity.this).notifyDataSetChanged();
                    } else {
                        // Filters the full list again on every keystroke using a case-insensitive
                        // substring test, then swaps the filtered copy into the shared list.
                        BbpsBillsActivity.resetHistoryItems(BbpsBillsActivity.this);
                        ArrayList<String> filteredList = new ArrayList<>(BbpsBillsActivity.getHistoryItems(BbpsBillsActivity.this).size());
                        for (int i = 0; i < BbpsBillsActivity.getHistoryItems(BbpsBillsActivity.this).size(); i++) {
                            String item = (String) BbpsBillsActivity.getHistoryItems(BbpsBillsActivity.this).get(i);
                            if (item.toLowerCase().contains(s.toString().toLowerCase())) {
                                filteredList.add(item);
                            }
                        }
                        BbpsBillsActivity.getHistoryItems(BbpsBillsActivity.this).clear();
                        BbpsBillsActivity.setHistoryItems(BbpsBillsActivity.this, filteredList);
                        BbpsBillsActivity.getHistoryList(BbpsBillsActivity.this).setAdapter(new ArrayAdapter<String>(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, BbpsBillsActivity.getHistoryItems(BbpsBillsActivity.this)));
                        BbpsBillsActivity.getHistoryAdapter(BbpsBillsActivity.this).notifyDataSetChanged();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            historyList.setAdapter(historyAdapter);
            historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (AppData.fieldTenContents != null) {
                        if (AppData.fieldTenContents.size() > 0) {
                            for (int i = 0; i < AppData.fieldTenContents.size(); i++) {
                                // Matched by name against the filtered list. The first entry in
                                // AppData.fieldTenContents with that name fills the input and sets
                                // the selected value.
                                if (((FieldTenContent) AppData.fieldTenContents.get(i)).getName().equals(BbpsBillsActivity.getHistoryItems(BbpsBillsActivity.this).get(position))) {
                                    BbpsBillsActivity.getFieldTenInput(BbpsBillsActivity.this).setText(((FieldTenContent) AppData.fieldTenContents.get(i)).getName());
                                    BbpsBillsActivity.setSelectedFieldTen(BbpsBillsActivity.this, ((FieldTenContent) AppData.fieldTenContents.get(i)).getValue());
                                    BbpsBillsActivity.getSelectedValueView(BbpsBillsActivity.this).setText(((FieldTenContent) AppData.fieldTenContents.get(i)).getValue());
                                    break;
                                }
                            }
                        }
                    }
                }
            });

            dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setView(view);

            // Neither button does anything itself; the selection already happened when an item was
            // tapped.
            dialogBuilder.setPositiveButton("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();
        } catch (Exception ex) {
            Log.e("Exception", " == " + ex);
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(ex);
        }
    }

}
