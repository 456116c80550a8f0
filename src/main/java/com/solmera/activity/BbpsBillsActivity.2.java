package com.solmera.activity;

import account.UserSession;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import base.BaseActivity;
import callbacks.ResultListener;
import constants.AppConstants;
import crash.CrashReporter;
import data.AppData;
import history.HistoryListener;
import imaging.ImageLoader;
import listeners.ActionListener;
import listeners.PaymentListener;
import listeners.ResponseListener;
import app.ids2.ResourceIds;

/**
 * The lint check for setText with non-resource strings is turned off for the whole class, since
 * labels and hints come from operator settings at run time rather than from string resources.
 */
@SuppressLint("SetTextI18n")
public class BbpsBillsActivity extends BaseActivity implements View.OnClickListener, PaymentListener, ResponseListener, ResultListener, ActionListener, HistoryListener {

    public static final String TAG;
    public CheckBox firstCheckBox;
    public LinearLayout bottomLayout;
    public CheckBox secondCheckBox;
    public LinearLayout field3FileLayout;
    public EditText field10Input;
    public CheckBox amtCheckBox2;
    public TextView field3FileLabel;
    public TextView field10Label;
    public CheckBox amtCheckBox3;
    public ImageView categoryIcon;
    public LinearLayout amountLayout;
    public CheckBox amtCheckBox4;
    public LinearLayout amountLayout2;
    public EditText field10MultilineInput;
    public LinearLayout billerLayout;
    public EditText field8Input;
    public TextView field10MultilineLabel;
    public TextView billerText;
    public TextView dueText;
    public LinearLayout detailLayout;
    public ImageView billerIcon;
    public LinearLayout field8MultilineLayout;
    public EditText field10DropdownInput;
    public LinearLayout dateLayout;
    public EditText cardInput;
    public EditText field6Input;
    public TextView field8MultilineLabel;
    public TextView countText;
    public LinearLayout field8DropdownLayout;
    public LinearLayout customerLayout;
    public EditText codeInput;
    public TextView subtitleText;
    public LinearLayout billerLayout2;
    public EditText customerEditText;
    public ImageView logoImage;
    public EditText consumerInput;
    public TextView cancelLabel;
    public LinearLayout bodyLayout;
    public TextView billNumberLabel;
    public LinearLayout field6DropdownLayout;
    public TextView field10FileLabel;
    public LinearLayout dueDateLayout;
    public EditText emailInput;
    public ImageView field10FileIcon;
    public UserSession session;
    public LinearLayout buttonLayout;
    public EditText emailEditText;
    public EditText amountHint;
    public TextView amountLabel;
    public LinearLayout field8FileLayout;
    public TextView selectedValueView;
    public LinearLayout actionLayout;
    public TextView field8FileLabel;
    public EditText remarkInput;
    public LinearLayout field2MultilineLayout;
    public EditText accountInput;
    public ImageView field8FileIcon;
    public TextView confirmLabel;
    public EditText field2MultilineInput;
    public TextView field2MultilineLabel;
    public LinearLayout field6FileLayout;
    public LinearLayout field2DropdownLayout;
    public TextView field6FileLabel;
    public EditText dateInput;
    public ImageView arrowIcon;
    public EditText mobileInput;
    public TextView hintText2;
    public LinearLayout cardLayout;
    public TextView dividerText;
    public ImageView field4FileIcon;
    public LinearLayout field9TextLayout;
    public EditText amountInput;
    public LinearLayout amountRow;
    public EditText field9Input;
    public TextView amountHintLabel;
    public TextView field2FileLabel;
    public TextView field9Label;
    public TextView infoText;
    public ImageView field2FileIcon;
    public LinearLayout field9MultilineLayout;
    public LinearLayout field7TextLayout;
    public EditText field9MultilineInput;
    public EditText field7Input;
    public TextView dueDateText;
    public TextView amountText;
    public LinearLayout fetchLayout;
    public LinearLayout field7MultilineLayout;
    public EditText field9DropdownInput;
    public LinearLayout field5TextLayout;
    public EditText field7MultilineInput;
    public EditText addressEditText;
    public TextView feeText;
    public Button submitButton;
    public TextView field5Label;
    public LinearLayout actionRow;
    public LinearLayout field5MultilineLayout;
    public EditText addressInput;
    public TextView descriptionText;
    public LinearLayout eightLayout;
    public EditText field5MultilineInput;
    public TextView customerNameText;
    public EditText field3Input;
    public TextView alertText;
    public LinearLayout field9FileLayout;
    public TextView dueLabel;
    public TextView balanceLabel;
    public LinearLayout field5DropdownLayout;
    public TextView field9FileLabel;
    public TextView billAmountText;
    public LinearLayout checkoutLayout;
    public EditText confirmInput;
    public ImageView bannerImage;
    public TextView billDateText;
    public LinearLayout field1TextLayout;
    public EditText commentInput;
    public String selectionText;
    public TextView billPeriodText;
    public EditText eightEditText;
    public TextView field3MultilineLabel;
    public LinearLayout contactLayout;
    public TextView captionLabel;
    public TextView cityText;
    public LinearLayout field3DropdownLayout;
    public TextView field7FileLabel;
    public TextView dueDateText2;
    public LinearLayout amtLayout2;
    public EditText editFour;
    public ImageView field7FileIcon;
    public TextView counterText;
    public EditText amtInput0;
    public TextView extraInfoText;
    public TextView amtInput2;
    public LinearLayout field5FileLayout;
    public TextView extraAmountText;
    public LinearLayout amtLayout3;
    public TextView errorText;
    public TextView addInfoText;
    public EditText amtInput3;
    public ImageView attachmentIcon;
    /**
     * Set from the matching operator entry. It decides whether the fetch-bill button or the direct
     * payment views are shown. It stays false when no entry matches.
     */
    public boolean fetchEnabled = false;
    /**
     * Compared by exact string, both with AppConstants.SPECIAL_SERVICE_TYPE and with
     * "Electricity", so case must match.
     */
    public String serviceType = "Recharge";
    public String operatorName = "";
    public String billerCategory = "";
    public String billerCode = "";
    /**
     * Length limits for the main number. These defaults of 1 to 9 apply only when no enabled
     * operator entry matches billerCategory; otherwise the entry's own limits replace them.
     */
    public int mainMinLength = 1;
    public int mainMaxLength = 9;
    /**
     * Stays as the bare prefix "invalid " unless a matching entry appends its label. The other
     * invalid-message defaults below behave the same way.
     */
    public String invalidNumberMessage = "invalid ";
    /**
     * Amount limits of 1 to 100000 are defaults only. A matching entry replaces both with its own
     * minimum and maximum.
     */
    public int amountMin = 1;
    public int maxAmount = 100000;
    public String amountInvalidMessage = "invalid ";
    /**
     * Only field 1's branches write this flag, so it reflects field 1 alone. Fields 2 to 10 keep
     * their shown state in their own flags.
     */
    public boolean hasDynamicField = false;
    public boolean field1IsText = false;
    public boolean field1IsMultiline = false;
    public boolean field1IsDropdown = false;
    public boolean field1IsFile = false;
    public String field1InvalidMessage = "invalid ";
    public String field1LabelText = "";
    public boolean field1Mandatory = false;
    /**
     * For fields 2 to 5, the Visible flag is true when any of the four kinds is shown. Exactly one
     * of the IsText, IsMultiline, IsDropdown and IsFile flags is set with it.
     */
    public boolean field2Visible = false;
    public boolean field2IsText = false;
    public boolean field2IsMultiline = false;
    public boolean field2IsDropdown = false;
    public boolean field2IsFile = false;
    public String field2InvalidMessage = "invalid ";
    public String field2LabelText = "";
    public boolean field2Mandatory = false;
    public boolean field3Visible = false;
    public boolean field3IsText = false;
    public boolean field3IsMultiline = false;
    public boolean field3IsDropdown = false;
    public boolean field3IsFile = false;
    public String field3InvalidMessage = "invalid ";
    public String field3LabelText = "";
    public boolean field3Mandatory = false;
    public boolean field4Visible = false;
    public boolean field4IsText = false;
    public boolean field4IsMultiline = false;
    public boolean field4IsDropdown = false;
    public boolean field4IsFile = false;
    public String field4InvalidMessage = "invalid ";
    public String field4LabelText = "";
    public boolean field4Mandatory = false;
    public boolean field5Visible = false;
    public boolean field5IsText = false;
    public boolean field5IsMultiline = false;
    public boolean field5IsDropdown = false;
    public boolean field5IsFile = false;
    public String field5InvalidMessage = "invalid ";
    public String field5LabelText = "";
    public boolean field5Mandatory = false;

    /**
     * Binds the fixed views, then configures up to ten optional fields from each enabled operator
     * entry whose provider code equals billerCategory. The loop does not stop at the first match.
     * If several entries match, each one is applied in turn, and the last one's hints, limits,
     * flags and visibility are what remain. Any exception ends setup at the point reached and is
     * only logged and reported.
     */
    private void populateScreen() {
        try {
            updateWalletBalance();
            logoImage = findViewById(ResourceIds.operator_icon);
            // billerCode is passed to the image loader as the source of the operator logo.
            ImageLoader.getInstance().load(billerCode).into(logoImage);
            subtitleText = findViewById(ResourceIds.operator_name);
            subtitleText.setText(operatorName);
            mobileInput = findViewById(ResourceIds.main_number_input);
            requestFocusAndShowKeyboard(mobileInput);
            hintText2 = findViewById(ResourceIds.main_number_label);
            // Each of the three main inputs gets its own watcher instance, which is given the view
            // it watches.
            mobileInput.addTextChangedListener(new InputTextWatcher(mobileInput));
            amountInput = findViewById(ResourceIds.amount_input);
            amountHintLabel = findViewById(ResourceIds.amount_label);
            infoText = findViewById(ResourceIds.note_text);
            amountInput.addTextChangedListener(new InputTextWatcher(amountInput));
            remarkInput = findViewById(ResourceIds.remark_input);
            requestFocusAndShowKeyboard(remarkInput);
            confirmLabel = findViewById(ResourceIds.remark_label);
            remarkInput.addTextChangedListener(new InputTextWatcher(remarkInput));
            submitButton = findViewById(ResourceIds.submit_button);
            findViewById(ResourceIds.submit_button).setOnClickListener(this);
            findViewById(ResourceIds.fetch_bill_button).setOnClickListener(this);
            findViewById(ResourceIds.secondary_action).setOnClickListener(this);
            // Set after both focus requests above, on this activity's window.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            descriptionText = findViewById(ResourceIds.description_text);
            customerNameText = findViewById(ResourceIds.customer_name_text);
            dueLabel = findViewById(ResourceIds.due_label);
            billAmountText = findViewById(ResourceIds.bill_amount_text);
            billDateText = findViewById(ResourceIds.bill_date_text);
            billPeriodText = findViewById(ResourceIds.bill_period_text);
            captionLabel = findViewById(ResourceIds.caption_text);
            dueDateText2 = findViewById(ResourceIds.due_date_text);
            counterText = findViewById(ResourceIds.counter_text);
            extraInfoText = findViewById(ResourceIds.extra_info_text);
            extraAmountText = findViewById(ResourceIds.extra_amount_text);
            addInfoText = findViewById(ResourceIds.add_info_text);
            firstCheckBox = findViewById(ResourceIds.first_checkbox);
            secondCheckBox = findViewById(ResourceIds.second_checkbox);
            amtCheckBox2 = findViewById(ResourceIds.third_checkbox);
            amtCheckBox3 = findViewById(ResourceIds.fourth_checkbox);
            amtCheckBox4 = findViewById(ResourceIds.fifth_checkbox);
            findViewById(ResourceIds.fetch_bill_button).setOnClickListener(this);
            // This section is hidden on every load, whatever the operator settings say.
            findViewById(ResourceIds.hidden_section).setVisibility(View.GONE);

            // With a null or empty list the loop is skipped. The defaults above stay in force, and
            // the optional field views are never looked up, so all of those view fields stay null.
            if (AppData.operatorList != null && AppData.operatorList.size() > 0) {
                for (int i = 0; i < AppData.operatorList.size(); i++) {
                    // Flags from the operator entry are strings compared with "true" exactly. Any
                    // other spelling counts as off. A null provider code or flag throws here, and
                    // the catch at the end stops setup.
                    if (AppData.operatorList.get(i).getProvidercode().equals(billerCategory) && AppData.operatorList.get(i).getIsenabled().equals("true")) {
                        mobileInput.setHint(AppData.operatorList.get(i).getMnlabel());
                        // The main number's length limits come from the entry and replace the 1 to
                        // 9 defaults.
                        mainMinLength = AppData.operatorList.get(i).getMnlengthmin();
                        mainMaxLength = AppData.operatorList.get(i).getMnlengthmax();
                        // Only "ALPHANUMERIC" and "NUMERIC" change the input type. Any other data
                        // type leaves whatever type the input already had.
                        if (AppData.operatorList.get(i).getMndatatype().equals("ALPHANUMERIC")) {

                            mobileInput.setInputType(InputType.TYPE_CLASS_TEXT);

                        } else if (AppData.operatorList.get(i).getMndatatype().equals("NUMERIC")) {

                            mobileInput.setInputType(InputType.TYPE_CLASS_NUMBER);

                        }
                        // This runs after the data type check, so for the special service type it
                        // replaces whichever input type was set just above.
                        if (serviceType.equals(AppConstants.SPECIAL_SERVICE_TYPE)) {
                            mobileInput.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED);
                        }


                        amountInput.setHint(AppData.operatorList.get(i).getAmtlabel());
                        // The entry's amount range replaces the 1 to 100000 defaults.
                        amountMin = AppData.operatorList.get(i).getMinamt();
                        maxAmount = AppData.operatorList.get(i).getMaxamt();

                        // A fixed price fills the amount and locks the field
                        if (AppData.operatorList.get(i).getIsfixedprice().equals("true")) {
                            // The price string is put into the amount box as given. The four calls
                            // after it make the box read-only: no focus, disabled, no cursor, and
                            // no key listener, so no typing is accepted. The transparent
                            // background makes it look like plain text.
                            amountInput.setText(AppData.operatorList.get(i).getPrice());
                            amountInput.setFocusable(false);
                            amountInput.setEnabled(false);
                            amountInput.setCursorVisible(false);
                            amountInput.setKeyListener(null);
                            amountInput.setBackgroundColor(Color.TRANSPARENT);
                        }

                        // The operator note is shown as the hint of the note view, not as its
                        // text, so it disappears once text is set.
                        infoText.setHint(AppData.operatorList.get(i).getNote());
                        // Each of the ten optional fields is shown as a text box, a multi-line box,
                        // a dropdown or a file picker, as the operator's settings say
                        field1TextLayout = findViewById(ResourceIds.field1_text_layout);
                        // The text of each field's inputs and file label is cleared before the
                        // entry's settings are applied. This keeps values from an earlier matching
                        // entry from carrying over.
                        eightEditText = findViewById(ResourceIds.field1_text_input);
                        eightEditText.setText("");
                        cityText = findViewById(ResourceIds.field1_text_label);
                        amtLayout2 = findViewById(ResourceIds.field1_multiline_layout);
                        amtInput0 = findViewById(ResourceIds.field1_multiline_input);
                        amtInput0.setText("");
                        amtInput2 = findViewById(ResourceIds.field1_multiline_label);
                        amtLayout3 = findViewById(ResourceIds.field1_dropdown_layout);
                        amtInput3 = findViewById(ResourceIds.field1_dropdown_input);
                        amtInput3.setText("");
                        // The dropdown button and the two file buttons of every field get this
                        // activity as listener even when that field stays hidden. A click on them
                        // is handled only once the field is shown.
                        findViewById(ResourceIds.field1_dropdown_button).setOnClickListener(this);
                        billerLayout = findViewById(ResourceIds.field1_file_layout);
                        billerText = findViewById(ResourceIds.field1_file_text);
                        billerText.setText("");
                        findViewById(ResourceIds.field1_file_primary_button).setOnClickListener(this);
                        findViewById(ResourceIds.field1_file_secondary_button).setOnClickListener(this);
                        billerIcon = findViewById(ResourceIds.field1_file_icon);
                        // A field is shown only when its show flag is "true" and its type is
                        // exactly "textbox", "textboxmultiline", "dropdown" or "file". Any other
                        // type falls into the final branch and hides all four layouts. The
                        // branches that show one kind do not hide the other three, which keep
                        // whatever visibility they already had.
                        if (AppData.operatorList.get(i).getShowfield1().equals("true") && AppData.operatorList.get(i).getField1type().equals("textbox")) {
                            hasDynamicField = true;
                            field1IsText = true;
                            field1TextLayout.setVisibility(View.VISIBLE);
                            eightEditText.setHint(AppData.operatorList.get(i).getField1label());
                            // A data type other than "ALPHANUMERIC" or "NUMERIC" also gets plain
                            // text input, unlike the main number, which keeps its previous type.
                            if (AppData.operatorList.get(i).getField1datatype().equals("ALPHANUMERIC")) {
                                eightEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (AppData.operatorList.get(i).getField1datatype().equals("NUMERIC")) {
                                eightEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                eightEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                            }
                            // Only field 1's text box has this special-service override. Fields 2
                            // to 10 keep the type chosen from their data type.
                            if (serviceType.equals(AppConstants.SPECIAL_SERVICE_TYPE)) {
                                eightEditText.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED);
                            }
                            // Each shown kind copies the entry's mandatory flag. The final hiding
                            // branch leaves the mandatory flag as it was.
                            field1Mandatory = AppData.operatorList.get(i).isField1ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield1().equals("true") && AppData.operatorList.get(i).getField1type().equals("textboxmultiline")) {
                            hasDynamicField = true;
                            field1IsMultiline = true;
                            amtLayout2.setVisibility(View.VISIBLE);
                            amtInput0.setHint(AppData.operatorList.get(i).getField1label());
                            field1Mandatory = AppData.operatorList.get(i).isField1ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield1().equals("true") && AppData.operatorList.get(i).getField1type().equals("dropdown")) {
                            hasDynamicField = true;
                            field1IsDropdown = true;
                            amtLayout3.setVisibility(View.VISIBLE);
                            // The label is kept in field1LabelText as well as set as the hint,
                            // before loadFieldOneNames runs.
                            field1LabelText = AppData.operatorList.get(i).getField1label();
                            amtInput3.setHint(field1LabelText);
                            loadFieldOneNames();
                            field1Mandatory = AppData.operatorList.get(i).isField1ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield1().equals("true") && AppData.operatorList.get(i).getField1type().equals("file")) {
                            hasDynamicField = true;
                            field1IsFile = true;
                            billerLayout.setVisibility(View.VISIBLE);
                            billerText.setHint(AppData.operatorList.get(i).getField1label());
                            // When the file row is shown, its icon starts hidden.
                            billerIcon.setVisibility(View.GONE);
                            field1Mandatory = AppData.operatorList.get(i).isField1ismandatory();
                        } else {
                            // For field 1 the hiding branch also clears hasDynamicField, so a
                            // matching entry without field 1 resets it even if an earlier entry
                            // set it.
                            hasDynamicField = false;
                            field1IsText = false;
                            field1TextLayout.setVisibility(View.GONE);
                            field1IsMultiline = false;
                            amtLayout2.setVisibility(View.GONE);
                            field1IsDropdown = false;
                            amtLayout3.setVisibility(View.GONE);
                            field1IsFile = false;
                            billerLayout.setVisibility(View.GONE);
                        }
                        buttonLayout = findViewById(ResourceIds.field2_text_layout);
                        amountHint = findViewById(ResourceIds.field2_text_input);
                        amountHint.setText("");
                        selectedValueView = findViewById(ResourceIds.field2_text_label);
                        field2MultilineLayout = findViewById(ResourceIds.field2_multiline_layout);
                        field2MultilineInput = findViewById(ResourceIds.field2_multiline_input);
                        field2MultilineInput.setText("");
                        field2MultilineLabel = findViewById(ResourceIds.field2_multiline_label);
                        field2DropdownLayout = findViewById(ResourceIds.field2_dropdown_layout);
                        dateInput = findViewById(ResourceIds.field2_dropdown_input);
                        dateInput.setText("");
                        findViewById(ResourceIds.field2_dropdown_button).setOnClickListener(this);
                        amountRow = findViewById(ResourceIds.field2_file_layout);
                        field2FileLabel = findViewById(ResourceIds.field2_file_text);
                        field2FileLabel.setText("");
                        findViewById(ResourceIds.field2_file_primary_button).setOnClickListener(this);
                        findViewById(ResourceIds.field2_file_secondary_button).setOnClickListener(this);
                        field2FileIcon = findViewById(ResourceIds.field2_file_icon);
                        // Field 2 follows the same four-kind pattern as field 1. Its shown flag is
                        // field2Visible, and its text box has no special-service override.
                        if (AppData.operatorList.get(i).getShowfield2().equals("true") && AppData.operatorList.get(i).getField2type().equals("textbox")) {
                            field2Visible = true;
                            field2IsText = true;
                            buttonLayout.setVisibility(View.VISIBLE);
                            amountHint.setHint(AppData.operatorList.get(i).getField2label());
                            if (AppData.operatorList.get(i).getField2datatype().equals("ALPHANUMERIC")) {
                                amountHint.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (AppData.operatorList.get(i).getField2datatype().equals("NUMERIC")) {
                                amountHint.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                amountHint.setInputType(InputType.TYPE_CLASS_TEXT);
                            }
                            field2Mandatory = AppData.operatorList.get(i).isField2ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield2().equals("true") && AppData.operatorList.get(i).getField2type().equals("textboxmultiline")) {
                            field2Visible = true;
                            field2IsMultiline = true;
                            field2MultilineLayout.setVisibility(View.VISIBLE);
                            field2MultilineInput.setHint(AppData.operatorList.get(i).getField2label());
                            field2Mandatory = AppData.operatorList.get(i).isField2ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield2().equals("true") && AppData.operatorList.get(i).getField2type().equals("dropdown")) {
                            field2Visible = true;
                            field2IsDropdown = true;
                            field2DropdownLayout.setVisibility(View.VISIBLE);
                            field2LabelText = AppData.operatorList.get(i).getField2label();
                            dateInput.setHint(field2LabelText);
                            // The label is stored in field2LabelText before loadFieldTwoNames
                            // runs, just as field 1 does.
                            loadFieldTwoNames();
                            field2Mandatory = AppData.operatorList.get(i).isField2ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield2().equals("true") && AppData.operatorList.get(i).getField2type().equals("file")) {
                            field2Visible = true;
                            field2IsFile = true;
                            amountRow.setVisibility(View.VISIBLE);
                            field2FileLabel.setHint(AppData.operatorList.get(i).getField2label());
                            field2FileIcon.setVisibility(View.GONE);
                            field2Mandatory = AppData.operatorList.get(i).isField2ismandatory();
                        } else {
                            field2Visible = false;
                            field2IsText = false;
                            buttonLayout.setVisibility(View.GONE);
                            field2IsMultiline = false;
                            field2MultilineLayout.setVisibility(View.GONE);
                            field2IsDropdown = false;
                            field2DropdownLayout.setVisibility(View.GONE);
                            field2IsFile = false;
                            amountRow.setVisibility(View.GONE);
                        }
                        eightLayout = findViewById(ResourceIds.field3_text_layout);
                        field3Input = findViewById(ResourceIds.field3_text_input);
                        field3Input.setText("");
                        balanceLabel = findViewById(ResourceIds.field3_text_label);
                        checkoutLayout = findViewById(ResourceIds.field3_multiline_layout);
                        commentInput = findViewById(ResourceIds.field3_multiline_input);
                        commentInput.setText("");
                        field3MultilineLabel = findViewById(ResourceIds.field3_multiline_label);
                        field3DropdownLayout = findViewById(ResourceIds.field3_dropdown_layout);
                        editFour = findViewById(ResourceIds.field3_dropdown_input);
                        editFour.setText("");
                        findViewById(ResourceIds.field3_dropdown_button).setOnClickListener(this);
                        field3FileLayout = findViewById(ResourceIds.field3_file_layout);
                        field3FileLabel = findViewById(ResourceIds.field3_file_text);
                        field3FileLabel.setText("");
                        findViewById(ResourceIds.field3_file_primary_button).setOnClickListener(this);
                        findViewById(ResourceIds.field3_file_secondary_button).setOnClickListener(this);
                        categoryIcon = findViewById(ResourceIds.field3_file_icon);
                        // Field 3 follows the same pattern. field3Visible is its shown flag, and
                        // field3LabelText holds the dropdown label.
                        if (AppData.operatorList.get(i).getShowfield3().equals("true") && AppData.operatorList.get(i).getField3type().equals("textbox")) {
                            field3Visible = true;
                            field3IsText = true;
                            eightLayout.setVisibility(View.VISIBLE);
                            field3Input.setHint(AppData.operatorList.get(i).getField3label());
                            if (AppData.operatorList.get(i).getField3datatype().equals("ALPHANUMERIC")) {
                                field3Input.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (AppData.operatorList.get(i).getField3datatype().equals("NUMERIC")) {
                                field3Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                field3Input.setInputType(InputType.TYPE_CLASS_TEXT);
                            }
                            field3Mandatory = AppData.operatorList.get(i).isField3ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield3().equals("true") && AppData.operatorList.get(i).getField3type().equals("textboxmultiline")) {
                            field3Visible = true;
                            field3IsMultiline = true;
                            checkoutLayout.setVisibility(View.VISIBLE);
                            commentInput.setHint(AppData.operatorList.get(i).getField3label());
                            field3Mandatory = AppData.operatorList.get(i).isField3ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield3().equals("true") && AppData.operatorList.get(i).getField3type().equals("dropdown")) {
                            field3Visible = true;
                            field3IsDropdown = true;
                            field3DropdownLayout.setVisibility(View.VISIBLE);
                            field3LabelText = AppData.operatorList.get(i).getField3label();
                            editFour.setHint(field3LabelText);
                            loadFieldThreeNames();
                            field3Mandatory = AppData.operatorList.get(i).isField3ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield3().equals("true") && AppData.operatorList.get(i).getField3type().equals("file")) {
                            field3Visible = true;
                            field3IsFile = true;
                            field3FileLayout.setVisibility(View.VISIBLE);
                            field3FileLabel.setHint(AppData.operatorList.get(i).getField3label());
                            categoryIcon.setVisibility(View.GONE);
                            field3Mandatory = AppData.operatorList.get(i).isField3ismandatory();
                        } else {
                            field3Visible = false;
                            field3IsText = false;
                            eightLayout.setVisibility(View.GONE);
                            field3IsMultiline = false;
                            checkoutLayout.setVisibility(View.GONE);
                            field3IsDropdown = false;
                            field3DropdownLayout.setVisibility(View.GONE);
                            field3IsFile = false;
                            field3FileLayout.setVisibility(View.GONE);
                        }
                        billerLayout2 = findViewById(ResourceIds.field4_text_layout);
                        consumerInput = findViewById(ResourceIds.field4_text_input);
                        consumerInput.setText("");
                        billNumberLabel = findViewById(ResourceIds.field4_text_label);
                        dueDateLayout = findViewById(ResourceIds.field4_multiline_layout);
                        emailEditText = findViewById(ResourceIds.field4_multiline_input);
                        emailEditText.setText("");
                        amountLabel = findViewById(ResourceIds.field4_multiline_label);
                        actionLayout = findViewById(ResourceIds.field4_dropdown_layout);
                        accountInput = findViewById(ResourceIds.field4_dropdown_input);
                        accountInput.setText("");
                        findViewById(ResourceIds.field4_dropdown_button).setOnClickListener(this);
                        cardLayout = findViewById(ResourceIds.field4_file_layout);
                        dividerText = findViewById(ResourceIds.field4_file_text);
                        dividerText.setText("");
                        findViewById(ResourceIds.field4_file_primary_button).setOnClickListener(this);
                        findViewById(ResourceIds.field4_file_secondary_button).setOnClickListener(this);
                        field4FileIcon = findViewById(ResourceIds.field4_file_icon);
                        // Field 4 follows the same pattern. field4Visible is its shown flag, and
                        // field4LabelText holds the dropdown label.
                        if (AppData.operatorList.get(i).getShowfield4().equals("true") && AppData.operatorList.get(i).getField4type().equals("textbox")) {
                            field4Visible = true;
                            field4IsText = true;
                            billerLayout2.setVisibility(View.VISIBLE);
                            consumerInput.setHint(AppData.operatorList.get(i).getField4label());
                            if (AppData.operatorList.get(i).getField4datatype().equals("ALPHANUMERIC")) {
                                consumerInput.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (AppData.operatorList.get(i).getField4datatype().equals("NUMERIC")) {
                                consumerInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                consumerInput.setInputType(InputType.TYPE_CLASS_TEXT);
                            }
                            field4Mandatory = AppData.operatorList.get(i).isField4ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield4().equals("true") && AppData.operatorList.get(i).getField4type().equals("textboxmultiline")) {
                            field4Visible = true;
                            field4IsMultiline = true;
                            dueDateLayout.setVisibility(View.VISIBLE);
                            emailEditText.setHint(AppData.operatorList.get(i).getField4label());
                            field4Mandatory = AppData.operatorList.get(i).isField4ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield4().equals("true") && AppData.operatorList.get(i).getField4type().equals("dropdown")) {
                            field4Visible = true;
                            field4IsDropdown = true;
                            actionLayout.setVisibility(View.VISIBLE);
                            field4LabelText = AppData.operatorList.get(i).getField4label();
                            accountInput.setHint(field4LabelText);
                            loadFieldFourNames();
                            field4Mandatory = AppData.operatorList.get(i).isField4ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield4().equals("true") && AppData.operatorList.get(i).getField4type().equals("file")) {
                            field4Visible = true;
                            field4IsFile = true;
                            cardLayout.setVisibility(View.VISIBLE);
                            dividerText.setHint(AppData.operatorList.get(i).getField4label());
                            field4FileIcon.setVisibility(View.GONE);
                            field4Mandatory = AppData.operatorList.get(i).isField4ismandatory();
                        } else {
                            field4Visible = false;
                            field4IsText = false;
                            billerLayout2.setVisibility(View.GONE);
                            field4IsMultiline = false;
                            dueDateLayout.setVisibility(View.GONE);
                            field4IsDropdown = false;
                            actionLayout.setVisibility(View.GONE);
                            field4IsFile = false;
                            cardLayout.setVisibility(View.GONE);
                        }
                        field5TextLayout = findViewById(ResourceIds.field5_text_layout);
                        addressEditText = findViewById(ResourceIds.field5_text_input);
                        addressEditText.setText("");
                        field5Label = findViewById(ResourceIds.field5_text_label);
                        field5MultilineLayout = findViewById(ResourceIds.field5_multiline_layout);
                        field5MultilineInput = findViewById(ResourceIds.field5_multiline_input);
                        field5MultilineInput.setText("");
                        alertText = findViewById(ResourceIds.field5_multiline_label);
                        field5DropdownLayout = findViewById(ResourceIds.field5_dropdown_layout);
                        confirmInput = findViewById(ResourceIds.field5_dropdown_input);
                        confirmInput.setText("");
                        findViewById(ResourceIds.field5_dropdown_button).setOnClickListener(this);
                        field5FileLayout = findViewById(ResourceIds.field5_file_layout);
                        errorText = findViewById(ResourceIds.field5_file_text);
                        errorText.setText("");
                        findViewById(ResourceIds.field5_file_primary_button).setOnClickListener(this);
                        findViewById(ResourceIds.field5_file_secondary_button).setOnClickListener(this);
                        attachmentIcon = findViewById(ResourceIds.field5_file_icon);
                        // Field 5 follows the same pattern. field5Visible is its shown flag, and
                        // field5LabelText holds the dropdown label.
                        if (AppData.operatorList.get(i).getShowfield5().equals("true") && AppData.operatorList.get(i).getField5type().equals("textbox")) {
                            field5Visible = true;
                            field5IsText = true;
                            field5TextLayout.setVisibility(View.VISIBLE);
                            addressEditText.setHint(AppData.operatorList.get(i).getField5label());
                            if (AppData.operatorList.get(i).getField5datatype().equals("ALPHANUMERIC")) {
                                addressEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (AppData.operatorList.get(i).getField5datatype().equals("NUMERIC")) {
                                addressEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                addressEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                            }
                            field5Mandatory = AppData.operatorList.get(i).isField5ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield5().equals("true") && AppData.operatorList.get(i).getField5type().equals("textboxmultiline")) {
                            field5Visible = true;
                            field5IsMultiline = true;
                            field5MultilineLayout.setVisibility(View.VISIBLE);
                            field5MultilineInput.setHint(AppData.operatorList.get(i).getField5label());
                            field5Mandatory = AppData.operatorList.get(i).isField5ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield5().equals("true") && AppData.operatorList.get(i).getField5type().equals("dropdown")) {
                            field5Visible = true;
                            field5IsDropdown = true;
                            field5DropdownLayout.setVisibility(View.VISIBLE);
                            field5LabelText = AppData.operatorList.get(i).getField5label();
                            confirmInput.setHint(field5LabelText);
                            loadFieldFiveNames();
                            field5Mandatory = AppData.operatorList.get(i).isField5ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield5().equals("true") && AppData.operatorList.get(i).getField5type().equals("file")) {
                            field5Visible = true;
                            field5IsFile = true;
                            field5FileLayout.setVisibility(View.VISIBLE);
                            errorText.setHint(AppData.operatorList.get(i).getField5label());
                            attachmentIcon.setVisibility(View.GONE);
                            field5Mandatory = AppData.operatorList.get(i).isField5ismandatory();
                        } else {
                            field5Visible = false;
                            field5IsText = false;
                            field5TextLayout.setVisibility(View.GONE);
                            field5IsMultiline = false;
                            field5MultilineLayout.setVisibility(View.GONE);
                            field5IsDropdown = false;
                            field5DropdownLayout.setVisibility(View.GONE);
                            field5IsFile = false;
                            field5FileLayout.setVisibility(View.GONE);
                        }
                        dateLayout = findViewById(ResourceIds.field6_text_layout);
                        field6Input = findViewById(ResourceIds.field6_text_input);
                        field6Input.setText("");
                        countText = findViewById(ResourceIds.field6_text_label);
                        customerLayout = findViewById(ResourceIds.field6_multiline_layout);
                        customerEditText = findViewById(ResourceIds.field6_multiline_input);
                        customerEditText.setText("");
                        cancelLabel = findViewById(ResourceIds.field6_multiline_label);
                        field6DropdownLayout = findViewById(ResourceIds.field6_dropdown_layout);
                        emailInput = findViewById(ResourceIds.field6_dropdown_input);
                        emailInput.setText("");
                        findViewById(ResourceIds.field6_dropdown_button).setOnClickListener(this);
                        field6FileLayout = findViewById(ResourceIds.field6_file_layout);
                        field6FileLabel = findViewById(ResourceIds.field6_file_text);
                        field6FileLabel.setText("");
                        findViewById(ResourceIds.field6_file_primary_button).setOnClickListener(this);
                        findViewById(ResourceIds.field6_file_secondary_button).setOnClickListener(this);
                        arrowIcon = findViewById(ResourceIds.field6_file_icon);
                        // Field 6 uses other flag names. isPaymentEnabled is set for any shown
                        // kind. isDialogShown, isCancelled, isAmountValid and isBillNumberValid
                        // mark text, multi-line, dropdown and file. isSelectedA takes the
                        // mandatory flag, and hintText holds the dropdown label.
                        if (AppData.operatorList.get(i).getShowfield6().equals("true") && AppData.operatorList.get(i).getField6type().equals("textbox")) {
                            isPaymentEnabled = true;
                            isDialogShown = true;
                            dateLayout.setVisibility(View.VISIBLE);
                            field6Input.setHint(AppData.operatorList.get(i).getField6label());
                            if (AppData.operatorList.get(i).getField6datatype().equals("ALPHANUMERIC")) {
                                field6Input.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (AppData.operatorList.get(i).getField6datatype().equals("NUMERIC")) {
                                field6Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                field6Input.setInputType(InputType.TYPE_CLASS_TEXT);
                            }
                            isSelectedA = AppData.operatorList.get(i).isField6ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield6().equals("true") && AppData.operatorList.get(i).getField6type().equals("textboxmultiline")) {
                            isPaymentEnabled = true;
                            isCancelled = true;
                            customerLayout.setVisibility(View.VISIBLE);
                            customerEditText.setHint(AppData.operatorList.get(i).getField6label());
                            isSelectedA = AppData.operatorList.get(i).isField6ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield6().equals("true") && AppData.operatorList.get(i).getField6type().equals("dropdown")) {
                            isPaymentEnabled = true;
                            isAmountValid = true;
                            field6DropdownLayout.setVisibility(View.VISIBLE);
                            hintText = AppData.operatorList.get(i).getField6label();
                            emailInput.setHint(hintText);
                            loadFieldSixNames();
                            isSelectedA = AppData.operatorList.get(i).isField6ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield6().equals("true") && AppData.operatorList.get(i).getField6type().equals("file")) {
                            isPaymentEnabled = true;
                            isBillNumberValid = true;
                            field6FileLayout.setVisibility(View.VISIBLE);
                            field6FileLabel.setHint(AppData.operatorList.get(i).getField6label());
                            arrowIcon.setVisibility(View.GONE);
                            isSelectedA = AppData.operatorList.get(i).isField6ismandatory();
                        } else {
                            // This resets only field 6's flags and layouts. isSelectedA keeps its
                            // last value.
                            isPaymentEnabled = false;
                            isDialogShown = false;
                            dateLayout.setVisibility(View.GONE);
                            isCancelled = false;
                            customerLayout.setVisibility(View.GONE);
                            isAmountValid = false;
                            field6DropdownLayout.setVisibility(View.GONE);
                            isBillNumberValid = false;
                            field6FileLayout.setVisibility(View.GONE);
                        }
                        field7TextLayout = findViewById(ResourceIds.field7_text_layout);
                        field7Input = findViewById(ResourceIds.field7_text_input);
                        field7Input.setText("");
                        amountText = findViewById(ResourceIds.field7_text_label);
                        field7MultilineLayout = findViewById(ResourceIds.field7_multiline_layout);
                        field7MultilineInput = findViewById(ResourceIds.field7_multiline_input);
                        field7MultilineInput.setText("");
                        feeText = findViewById(ResourceIds.field7_multiline_label);
                        actionRow = findViewById(ResourceIds.field7_dropdown_layout);
                        addressInput = findViewById(ResourceIds.field7_dropdown_input);
                        addressInput.setText("");
                        findViewById(ResourceIds.field7_dropdown_button).setOnClickListener(this);
                        contactLayout = findViewById(ResourceIds.field7_file_layout);
                        field7FileLabel = findViewById(ResourceIds.field7_file_text);
                        field7FileLabel.setText("");
                        findViewById(ResourceIds.field7_file_primary_button).setOnClickListener(this);
                        findViewById(ResourceIds.field7_file_secondary_button).setOnClickListener(this);
                        field7FileIcon = findViewById(ResourceIds.field7_file_icon);
                        // For field 7, isSelectedB is set for any shown kind. isSelectedC,
                        // isSelectedD, isSelectedE and isConfirmed mark text, multi-line, dropdown
                        // and file. isEditable takes the mandatory flag, and sevenHint holds the
                        // dropdown label.
                        if (AppData.operatorList.get(i).getShowfield7().equals("true") && AppData.operatorList.get(i).getField7type().equals("textbox")) {
                            isSelectedB = true;
                            isSelectedC = true;
                            field7TextLayout.setVisibility(View.VISIBLE);
                            field7Input.setHint(AppData.operatorList.get(i).getField7label());
                            if (AppData.operatorList.get(i).getField7datatype().equals("ALPHANUMERIC")) {
                                field7Input.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (AppData.operatorList.get(i).getField7datatype().equals("NUMERIC")) {
                                field7Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                field7Input.setInputType(InputType.TYPE_CLASS_TEXT);
                            }
                            isEditable = AppData.operatorList.get(i).isField7ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield7().equals("true") && AppData.operatorList.get(i).getField7type().equals("textboxmultiline")) {
                            isSelectedB = true;
                            isSelectedD = true;
                            field7MultilineLayout.setVisibility(View.VISIBLE);
                            field7MultilineInput.setHint(AppData.operatorList.get(i).getField7label());
                            isEditable = AppData.operatorList.get(i).isField7ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield7().equals("true") && AppData.operatorList.get(i).getField7type().equals("dropdown")) {
                            isSelectedB = true;
                            isSelectedE = true;
                            actionRow.setVisibility(View.VISIBLE);
                            sevenHint = AppData.operatorList.get(i).getField7label();
                            addressInput.setHint(sevenHint);
                            loadFieldSevenNames();
                            isEditable = AppData.operatorList.get(i).isField7ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield7().equals("true") && AppData.operatorList.get(i).getField7type().equals("file")) {
                            isSelectedB = true;
                            isConfirmed = true;
                            contactLayout.setVisibility(View.VISIBLE);
                            field7FileLabel.setHint(AppData.operatorList.get(i).getField7label());
                            field7FileIcon.setVisibility(View.GONE);
                            isEditable = AppData.operatorList.get(i).isField7ismandatory();
                        } else {
                            isSelectedB = false;
                            isSelectedC = false;
                            field7TextLayout.setVisibility(View.GONE);
                            isSelectedD = false;
                            field7MultilineLayout.setVisibility(View.GONE);
                            isSelectedE = false;
                            actionRow.setVisibility(View.GONE);
                            isConfirmed = false;
                            contactLayout.setVisibility(View.GONE);
                        }
                        amountLayout2 = findViewById(ResourceIds.field8_text_layout);
                        field8Input = findViewById(ResourceIds.field8_text_input);
                        field8Input.setText("");
                        dueText = findViewById(ResourceIds.field8_text_label);
                        field8MultilineLayout = findViewById(ResourceIds.field8_multiline_layout);
                        cardInput = findViewById(ResourceIds.field8_multiline_input);
                        cardInput.setText("");
                        field8MultilineLabel = findViewById(ResourceIds.field8_multiline_label);
                        field8DropdownLayout = findViewById(ResourceIds.field8_dropdown_layout);
                        codeInput = findViewById(ResourceIds.field8_dropdown_input);
                        codeInput.setText("");
                        findViewById(ResourceIds.field8_dropdown_button).setOnClickListener(this);
                        field8FileLayout = findViewById(ResourceIds.field8_file_layout);
                        field8FileLabel = findViewById(ResourceIds.field8_file_text);
                        field8FileLabel.setText("");
                        findViewById(ResourceIds.field8_file_primary_button).setOnClickListener(this);
                        findViewById(ResourceIds.field8_file_secondary_button).setOnClickListener(this);
                        field8FileIcon = findViewById(ResourceIds.field8_file_icon);
                        // For field 8, isRefreshing is set for any shown kind. isFiltered,
                        // isSorted, isPaged and isLocked mark text, multi-line, dropdown and file.
                        // isVerified takes the mandatory flag, and eightHint holds the dropdown
                        // label.
                        if (AppData.operatorList.get(i).getShowfield8().equals("true") && AppData.operatorList.get(i).getField8type().equals("textbox")) {
                            isRefreshing = true;
                            isFiltered = true;
                            amountLayout2.setVisibility(View.VISIBLE);
                            field8Input.setHint(AppData.operatorList.get(i).getField8label());
                            if (AppData.operatorList.get(i).getField8datatype().equals("ALPHANUMERIC")) {
                                field8Input.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (AppData.operatorList.get(i).getField8datatype().equals("NUMERIC")) {
                                field8Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                field8Input.setInputType(InputType.TYPE_CLASS_TEXT);
                            }
                            isVerified = AppData.operatorList.get(i).isField8ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield8().equals("true") && AppData.operatorList.get(i).getField8type().equals("textboxmultiline")) {
                            isRefreshing = true;
                            isSorted = true;
                            field8MultilineLayout.setVisibility(View.VISIBLE);
                            cardInput.setHint(AppData.operatorList.get(i).getField8label());
                            isVerified = AppData.operatorList.get(i).isField8ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield8().equals("true") && AppData.operatorList.get(i).getField8type().equals("dropdown")) {
                            isRefreshing = true;
                            isPaged = true;
                            field8DropdownLayout.setVisibility(View.VISIBLE);
                            eightHint = AppData.operatorList.get(i).getField8label();
                            codeInput.setHint(eightHint);
                            loadFieldEightNames();
                            isVerified = AppData.operatorList.get(i).isField8ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield8().equals("true") && AppData.operatorList.get(i).getField8type().equals("file")) {
                            isRefreshing = true;
                            isLocked = true;
                            field8FileLayout.setVisibility(View.VISIBLE);
                            field8FileLabel.setHint(AppData.operatorList.get(i).getField8label());
                            field8FileIcon.setVisibility(View.GONE);
                            isVerified = AppData.operatorList.get(i).isField8ismandatory();
                        } else {
                            isRefreshing = false;
                            isFiltered = false;
                            amountLayout2.setVisibility(View.GONE);
                            isSorted = false;
                            field8MultilineLayout.setVisibility(View.GONE);
                            isPaged = false;
                            field8DropdownLayout.setVisibility(View.GONE);
                            isLocked = false;
                            field8FileLayout.setVisibility(View.GONE);
                        }
                        field9TextLayout = findViewById(ResourceIds.field9_text_layout);
                        field9Input = findViewById(ResourceIds.field9_text_input);
                        field9Input.setText("");
                        field9Label = findViewById(ResourceIds.field9_text_label);
                        field9MultilineLayout = findViewById(ResourceIds.field9_multiline_layout);
                        field9MultilineInput = findViewById(ResourceIds.field9_multiline_input);
                        field9MultilineInput.setText("");
                        dueDateText = findViewById(ResourceIds.field9_multiline_label);
                        fetchLayout = findViewById(ResourceIds.field9_dropdown_layout);
                        field9DropdownInput = findViewById(ResourceIds.field9_dropdown_input);
                        field9DropdownInput.setText("");
                        findViewById(ResourceIds.field9_dropdown_button).setOnClickListener(this);
                        field9FileLayout = findViewById(ResourceIds.field9_file_layout);
                        field9FileLabel = findViewById(ResourceIds.field9_file_text);
                        field9FileLabel.setText("");
                        findViewById(ResourceIds.field9_file_primary_button).setOnClickListener(this);
                        findViewById(ResourceIds.field9_file_secondary_button).setOnClickListener(this);
                        bannerImage = findViewById(ResourceIds.field9_file_icon);
                        // For field 9, isOtpSent is set for any shown kind. isRetryAllowed,
                        // isSuccess, isFailure and isDisabled mark text, multi-line, dropdown and
                        // file. isBusy takes the mandatory flag, and lastReference holds the
                        // dropdown label.
                        if (AppData.operatorList.get(i).getShowfield9().equals("true") && AppData.operatorList.get(i).getField9type().equals("textbox")) {
                            isOtpSent = true;
                            isRetryAllowed = true;
                            field9TextLayout.setVisibility(View.VISIBLE);
                            field9Input.setHint(AppData.operatorList.get(i).getField9label());
                            if (AppData.operatorList.get(i).getField9datatype().equals("ALPHANUMERIC")) {
                                field9Input.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (AppData.operatorList.get(i).getField9datatype().equals("NUMERIC")) {
                                field9Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                field9Input.setInputType(InputType.TYPE_CLASS_TEXT);
                            }
                            isBusy = AppData.operatorList.get(i).isField9ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield9().equals("true") && AppData.operatorList.get(i).getField9type().equals("textboxmultiline")) {
                            isOtpSent = true;
                            isSuccess = true;
                            field9MultilineLayout.setVisibility(View.VISIBLE);
                            field9MultilineInput.setHint(AppData.operatorList.get(i).getField9label());
                            isBusy = AppData.operatorList.get(i).isField9ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield9().equals("true") && AppData.operatorList.get(i).getField9type().equals("dropdown")) {
                            isOtpSent = true;
                            isFailure = true;
                            fetchLayout.setVisibility(View.VISIBLE);
                            lastReference = AppData.operatorList.get(i).getField9label();
                            field9DropdownInput.setHint(lastReference);
                            loadFieldNineNames();
                            isBusy = AppData.operatorList.get(i).isField9ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield9().equals("true") && AppData.operatorList.get(i).getField9type().equals("file")) {
                            isOtpSent = true;
                            isDisabled = true;
                            field9FileLayout.setVisibility(View.VISIBLE);
                            field9FileLabel.setHint(AppData.operatorList.get(i).getField9label());
                            bannerImage.setVisibility(View.GONE);
                            isBusy = AppData.operatorList.get(i).isField9ismandatory();
                        } else {
                            isOtpSent = false;
                            isRetryAllowed = false;
                            field9TextLayout.setVisibility(View.GONE);
                            isSuccess = false;
                            field9MultilineLayout.setVisibility(View.GONE);
                            isFailure = false;
                            fetchLayout.setVisibility(View.GONE);
                            isDisabled = false;
                            field9FileLayout.setVisibility(View.GONE);
                        }
                        bottomLayout = findViewById(ResourceIds.field10_text_layout);
                        field10Input = findViewById(ResourceIds.field10_text_input);
                        field10Input.setText("");
                        field10Label = findViewById(ResourceIds.field10_text_label);
                        amountLayout = findViewById(ResourceIds.field10_multiline_layout);
                        field10MultilineInput = findViewById(ResourceIds.field10_multiline_input);
                        field10MultilineInput.setText("");
                        field10MultilineLabel = findViewById(ResourceIds.field10_multiline_label);
                        detailLayout = findViewById(ResourceIds.field10_dropdown_layout);
                        field10DropdownInput = findViewById(ResourceIds.field10_dropdown_input);
                        field10DropdownInput.setText("");
                        findViewById(ResourceIds.field10_dropdown_button).setOnClickListener(this);
                        bodyLayout = findViewById(ResourceIds.field10_file_layout);
                        field10FileLabel = findViewById(ResourceIds.field10_file_text);
                        field10FileLabel.setText("");
                        findViewById(ResourceIds.field10_file_primary_button).setOnClickListener(this);
                        findViewById(ResourceIds.field10_file_secondary_button).setOnClickListener(this);
                        field10FileIcon = findViewById(ResourceIds.field10_file_icon);
                        // For field 10, isReady is set for any shown kind. isOffline, isCached,
                        // isSelectedG and isSelectedH mark text, multi-line, dropdown and file.
                        // isCompleted takes the mandatory flag, and lastResponse holds the
                        // dropdown label.
                        if (AppData.operatorList.get(i).getShowfield10().equals("true") && AppData.operatorList.get(i).getField10type().equals("textbox")) {
                            isReady = true;
                            isOffline = true;
                            bottomLayout.setVisibility(View.VISIBLE);
                            field10Input.setHint(AppData.operatorList.get(i).getField10label());
                            if (AppData.operatorList.get(i).getField10datatype().equals("ALPHANUMERIC")) {
                                field10Input.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (AppData.operatorList.get(i).getField10datatype().equals("NUMERIC")) {
                                field10Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                field10Input.setInputType(InputType.TYPE_CLASS_TEXT);
                            }
                            isCompleted = AppData.operatorList.get(i).isField10ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield10().equals("true") && AppData.operatorList.get(i).getField10type().equals("textboxmultiline")) {
                            isReady = true;
                            isCached = true;
                            amountLayout.setVisibility(View.VISIBLE);
                            field10MultilineInput.setHint(AppData.operatorList.get(i).getField10label());
                            isCompleted = AppData.operatorList.get(i).isField10ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield10().equals("true") && AppData.operatorList.get(i).getField10type().equals("dropdown")) {
                            isReady = true;
                            isSelectedG = true;
                            detailLayout.setVisibility(View.VISIBLE);
                            lastResponse = AppData.operatorList.get(i).getField10label();
                            field10DropdownInput.setHint(lastResponse);
                            loadFieldTenNames();
                            isCompleted = AppData.operatorList.get(i).isField10ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield10().equals("true") && AppData.operatorList.get(i).getField10type().equals("file")) {
                            isReady = true;
                            isSelectedH = true;
                            bodyLayout.setVisibility(View.VISIBLE);
                            field10FileLabel.setHint(AppData.operatorList.get(i).getField10label());
                            field10FileIcon.setVisibility(View.GONE);
                            isCompleted = AppData.operatorList.get(i).isField10ismandatory();
                        } else {
                            isReady = false;
                            isOffline = false;
                            bottomLayout.setVisibility(View.GONE);
                            isCached = false;
                            amountLayout.setVisibility(View.GONE);
                            isSelectedG = false;
                            detailLayout.setVisibility(View.GONE);
                            isSelectedH = false;
                            bodyLayout.setVisibility(View.GONE);
                        }

                        // Messages are built for every field, shown or not, by string
                        // concatenation. A null label gives "invalid null", and a label of
                        // "Consumer No" gives "invalid Consumer No".
                        invalidNumberMessage = "invalid " + AppData.operatorList.get(i).getMnlabel();
                        amountInvalidMessage = "invalid " + AppData.operatorList.get(i).getAmtlabel();
                        field1InvalidMessage = "invalid " + AppData.operatorList.get(i).getField1label();
                        field2InvalidMessage = "invalid " + AppData.operatorList.get(i).getField2label();
                        field3InvalidMessage = "invalid " + AppData.operatorList.get(i).getField3label();
                        field4InvalidMessage = "invalid " + AppData.operatorList.get(i).getField4label();
                        field5InvalidMessage = "invalid " + AppData.operatorList.get(i).getField5label();
                        // Messages for fields 6 to 10 go, in order, to invalidBillMessage,
                        // invalidAccountMessage, invalidOtpMessage, invalidAddressMessage and
                        // invalidIfscMessage.
                        invalidBillMessage = "invalid " + AppData.operatorList.get(i).getField6label();
                        invalidAccountMessage = "invalid " + AppData.operatorList.get(i).getField7label();
                        invalidOtpMessage = "invalid " + AppData.operatorList.get(i).getField8label();
                        invalidAddressMessage = "invalid " + AppData.operatorList.get(i).getField9label();
                        invalidIfscMessage = "invalid " + AppData.operatorList.get(i).getField10label();

                        // Operators with bill fetch show the fetch button instead of the direct payment views
                        fetchEnabled = AppData.operatorList.get(i).isEnablefetchbill();
                        // In fetch mode the direct payment section, the amount label and the
                        // submit button are hidden, and the fetch button is shown. Otherwise the
                        // reverse holds for the fetch button, the direct section and the submit
                        // button.
                        if (fetchEnabled) {
                            findViewById(ResourceIds.fetch_bill_button).setVisibility(View.VISIBLE);
                            findViewById(ResourceIds.direct_pay_section).setVisibility(View.GONE);
                            findViewById(ResourceIds.amount_label).setVisibility(View.GONE);
                            findViewById(ResourceIds.submit_button).setVisibility(View.GONE);
                        } else {
                            findViewById(ResourceIds.fetch_bill_button).setVisibility(View.GONE);
                            findViewById(ResourceIds.direct_pay_section).setVisibility(View.VISIBLE);
                            findViewById(ResourceIds.submit_button).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // This check runs after the loop, even when no entry matched. The section appears only
            // for a logged-in session and a service type of exactly "Electricity". session must be
            // set before this method runs; if it is null, the catch below skips this last step.
            if (session.isLoggedIn() && serviceType.equals("Electricity")) {
                findViewById(ResourceIds.electricity_section).setVisibility(View.VISIBLE);
            } else {
                findViewById(ResourceIds.electricity_section).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // The exception is not rethrown. The screen keeps whatever setup finished before the
            // failure. The report is tagged with TAG followed by "UI", and the exception itself is
            // recorded as well.
            Log.e("Exception", " == " + e);
            CrashReporter.getInstance().log(TAG + "UI");
            CrashReporter.getInstance().record(e);
        }
    }
}
