/*
 * Runs a bill payment form whose extra fields are set up per biller from the shared AppData lists.
 * populateScreen takes the enabled operator entry whose provider code equals billerCategory. From
 * it the form gets its length and amount limits, hints and keyboards. Each of ten extra fields is
 * shown as a text box, multi-line box, searchable dropdown or image/PDF picker, tracked by a
 * visible flag, four kind flags and a mandatory flag. The fetch button runs the validators in a
 * fixed order and sends the number and the ten field values to the bill request endpoint; the
 * reply arrives in onResult, which prefills the bill details and amount. The pay button also
 * checks the amount, then routes by user role and payment mode to a confirm dialog, the gateway
 * chooser or the PIN screen before submitBillPayment sends everything. Picker results come back
 * through onActivityResult as Base64 text kept per field, and the static accessors let the
 * anonymous listeners read and write the same state.
 */
package com.solmera.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.app.AppCompatActivity;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonObject;
import com.solmera.R;
import com.solmera.model.FieldEightContent;
import com.solmera.model.FieldFiveContent;
import com.solmera.model.FieldFourContent;
import com.solmera.model.FieldNineContent;
import com.solmera.model.FieldOneContent;
import com.solmera.model.FieldSevenContent;
import com.solmera.model.FieldSixContent;
import com.solmera.model.FieldTenContent;
import com.solmera.model.FieldThreeContent;
import com.solmera.model.FieldTwoContent;
import com.solmera.model.RechargeBean;
import com.solmera.payment.PaymentManager;
import com.solmera.secure.TransactionPinActivity;
import com.squareup.picasso.Picasso;

import api.PaymentApi;
import app.history.HistoryConstants;
import app.ids2.AnimIds;
import app.ids2.DrawableIds;
import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;
import app.login.RemitApi;
import callback.DialogCallback;
import callbacks.ResultCallback;
import config.AppConstants;
import data.AppData;
import dialog.DialogType;
import dialog.ProgressDialog2;
import history.HistoryAdapter;
import history.HistoryEntry;
import history.HistoryListener;
import history.HistoryStore;
import listener.ActionListener;
import listener.PaymentListener;
import listener.RecyclerTouchListener;
import listener.ResponseListener;
import session.UserSession;

/**
 * Bill payment screen. One click handler routes the operator picker, the fetch-bill and pay
 * buttons, and the select, image and PDF pickers of up to ten extra fields.
 * <p>
 * Each dynamic section has a pair of methods. The validator shows an alert and returns false when
 * the section's active input is empty. The getter returns that input's value. Each section is
 * driven by a visibility flag, a mandatory flag and four input-kind flags.
 * <p>
 * Each loadField*Names method narrows a shared AppData list to the current
 * billerCategory, and the search dialogs of the dropdown fields fill the
 * matching input and totalText with the picked entry's value.
 * <p>
 * The class-wide suppression covers every setText call in this activity that is built from literal
 * or concatenated strings.
 * The lint check for setText with non-resource strings is turned off for the whole class, since
 * labels and hints come from operator settings at run time rather than from string resources.
 * Text views here are filled by joining strings (currency symbol plus amount, app name plus "
 * Wallet"), which this lint check would otherwise flag.
 * Display texts are built by joining labels and values, such as "Bill Date : " plus the date,
 * which this lint check flags.
 */
@SuppressLint("SetTextI18n")
public class BbpsBillsActivity extends AppCompatActivity implements View.OnClickListener,
        PaymentListener, ResponseListener, ResultCallback, ActionListener, HistoryListener {

    public boolean isBillFetched = false;
    public TextView titleText;
    public TextView billNumberText;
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
    public PaymentListener paymentListener;
    public String category = "";
    /**
     * Toolbar title. onCreate replaces it with the TITLE_KEY extra, and onClick passes it on as
     * EXTRA_PAY_TYPE when the operator picker is opened.
     */
    public String payType = "Pay";

    // Customer number input and its length limits
    public EditText customerNumberInput;
    public TextView customerNumberError;

    public int minNumberLength = 1;
    public int maxNumberLength = 9;

    // Amount input and its allowed range
    public EditText amountInput;
    public TextView amountError;
    public TextView amountInfoText;

    public int minAmount = 1;
    public String invalidAmountMessage = "invalid ";
    /**
     * Builder of the most recently opened search dialog; each show*Dialog method replaces it with
     * a new one bound to that dialog's view.
     */
    public AlertDialog.Builder dialogBuilder;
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
    public String fieldOneLabel = "";
    public ArrayList fieldOneItems;
    /**
     * List view of the field-1 search dialog, bound anew each time showFieldOneDialog inflates the
     * dialog; the search watcher sets a fresh adapter on it after every keystroke.
     */
    public ListView fieldOneListView;
    /**
     * Adapter that showFieldOneDialog builds on billList when the dialog opens; the watcher calls
     * notifyDataSetChanged on it after giving the list view a new adapter.
     */
    public ArrayAdapter fieldOneAdapter;
    public LinearLayout fieldOneFileLayout;
    public TextView fieldOneFileName;
    public ImageView fieldOneFileImage;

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
    public String fieldThreeLabel = "";
    public ArrayList fieldThreeItems;
    public ListView fieldThreeListView;
    /**
     * Adapter of the field-3 search dialog, built on amountList in showFieldThreeDialog and
     * returned by getRecentAdapter for the watcher's refresh call.
     */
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
    public ListView fieldFiveListView;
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
    public String walletBalance = "0.0";
    public String balanceType = "main";
    public String paymentSource = "Wallet";
    public HistoryListener historyListener;
    /**
     * Field 10's text-box layout (field10_text_layout); shown only when field 10 is configured as
     * a textbox.
     */
    public LinearLayout bottomLayout;
    public LinearLayout field3FileLayout;
    /**
     * Field 10's text box; validateSectionB checks it and getSectionBValue returns its trimmed
     * text when isOffline is set.
     */
    public EditText field10Input;
    /**
     * Third amount-option check box (third_checkbox); a BILL response fills it from the third
     * amtInfos entry, and checking it puts amtValue2 in the amount.
     */
    public CheckBox amtCheckBox2;
    /**
     * Shows the name of the file picked for field 3; requests 103 and 113 write it.
     */
    public TextView field3FileLabel;
    public TextView field10Label;
    /**
     * Fourth amount-option check box (fourth_checkbox), filled from the fourth amtInfos entry;
     * checking it puts amtValue3 in the amount.
     */
    public CheckBox amtCheckBox3;
    /**
     * Field 3's preview image. It is hidden when the field is set up, but request 103 still sets
     * the picked image on it and reads its bitmap for fieldThreeSelection.
     */
    public ImageView categoryIcon;
    /**
     * Field 10's multi-line layout (field10_multiline_layout).
     */
    public LinearLayout amountLayout;
    /**
     * Field 8's text-box layout (field8_text_layout).
     */
    public LinearLayout amountLayout2;
    /**
     * Field 10's multi-line input; read when isCached is set.
     */
    public EditText field10MultilineInput;
    /**
     * Field 1's file-picker layout (field1_file_layout).
     */
    public LinearLayout billerLayout;
    /**
     * Field 8's text box; read when isFiltered is set.
     */
    public EditText field8Input;
    public TextView field10MultilineLabel;
    /**
     * Shows the name of the file picked for field 1; requests 101 and 111 write it, and 111's
     * toast repeats it.
     */
    public TextView billerText;
    public TextView dueText;
    /**
     * Field 10's dropdown layout (field10_dropdown_layout).
     */
    public LinearLayout detailLayout;
    /**
     * Field 1's preview image. It starts hidden, yet request 101 still sets the image on it and
     * encodes its bitmap into fieldTwoSelection.
     */
    public ImageView billerIcon;
    public LinearLayout field8MultilineLayout;
    /**
     * Field 10's dropdown input; it shows the name picked in showFieldTenDialog, and
     * validateSectionB checks this text, not the stored value.
     */
    public EditText field10DropdownInput;
    /**
     * Field 6's text-box layout (field6_text_layout).
     */
    public LinearLayout dateLayout;
    /**
     * Field 8's multi-line input; read when isSorted is set.
     */
    public EditText cardInput;
    /**
     * Field 6's text box; read when isDialogShown is set.
     */
    public EditText field6Input;
    public TextView field8MultilineLabel;
    public TextView countText;
    public LinearLayout field8DropdownLayout;
    /**
     * Field 6's multi-line layout (field6_multiline_layout).
     */
    public LinearLayout customerLayout;
    /**
     * Field 8's dropdown input; it shows the name picked in showFieldEightDialog, and
     * validateSectionI checks it.
     */
    public EditText codeInput;
    /**
     * Shows operatorName under the logo.
     */
    public TextView subtitleText;
    /**
     * Field 4's text-box layout (field4_text_layout).
     */
    public LinearLayout billerLayout2;
    /**
     * Field 6's multi-line input; read when isCancelled is set.
     */
    public EditText customerEditText;
    /**
     * Operator logo. populateScreen loads billerCode into it with Picasso, and the confirm dialogs
     * use its drawable as their icon.
     */
    public ImageView logoImage;
    /**
     * Field 4's text box; read when field4IsText is set.
     */
    public EditText consumerInput;
    public TextView cancelLabel;
    /**
     * Field 10's file-picker layout (field10_file_layout).
     */
    public LinearLayout bodyLayout;
    public TextView billNumberLabel;
    public LinearLayout field6DropdownLayout;
    public TextView field10FileLabel;
    /**
     * Field 4's multi-line layout (field4_multiline_layout).
     */
    public LinearLayout dueDateLayout;
    /**
     * Field 6's dropdown input; it shows the name picked in showSelectionDialog.
     */
    public EditText emailInput;
    public ImageView field10FileIcon;
    /**
     * Field 2's text-box layout (field2_text_layout).
     */
    public LinearLayout buttonLayout;
    /**
     * Field 4's multi-line input; read when field4IsMultiline is set.
     */
    public EditText emailEditText;
    /**
     * Field 2's text box; validateSectionC and getSectionCValue read it when field2IsText is set.
     */
    public EditText amountHint;
    public TextView amountLabel;
    public LinearLayout field8FileLayout;
    /**
     * Field 4's dropdown layout (field4_dropdown_layout).
     */
    public LinearLayout actionLayout;
    public TextView field8FileLabel;
    /**
     * Customer mobile input of the electricity section. Its trimmed text is sent as REMARK with
     * both the fetch and the pay request, and validateElectricity empties it when the section does
     * not apply.
     */
    public EditText remarkInput;
    public LinearLayout field2MultilineLayout;
    /**
     * Field 4's dropdown input; it shows the name picked in showFieldFourDialog.
     */
    public EditText accountInput;
    public ImageView field8FileIcon;
    /**
     * Error label under remarkInput; validateElectricity fills and shows it.
     */
    public TextView confirmLabel;
    public EditText field2MultilineInput;
    public TextView field2MultilineLabel;
    public LinearLayout field6FileLayout;
    public LinearLayout field2DropdownLayout;
    public TextView field6FileLabel;
    /**
     * Field 2's dropdown input; it shows the name picked in showFieldTwoDialog, and
     * validateSectionC checks it.
     */
    public EditText dateInput;
    /**
     * Field 6's preview image; request 106 sets the picked image on it and encodes its bitmap into
     * photo6Data.
     */
    public ImageView arrowIcon;
    /**
     * Error label under the main number; validateNumber writes invalidNumberMessage into it, and
     * the watcher hides it when the number is emptied.
     */
    public TextView hintText2;
    /**
     * Field 4's file-picker layout (field4_file_layout).
     */
    public LinearLayout cardLayout;
    /**
     * Shows the name of the file picked for field 4 (requests 104 and 114).
     */
    public TextView dividerText;
    public ImageView field4FileIcon;
    public LinearLayout field9TextLayout;
    /**
     * Field 2's file-picker layout (field2_file_layout).
     */
    public LinearLayout amountRow;
    public EditText field9Input;
    /**
     * Error label under the amount; validateAmount writes amountInvalidMessage into it or hides
     * it.
     */
    public TextView amountHintLabel;
    public TextView field9Label;
    /**
     * Note view; the operator's note is set as its hint.
     */
    public TextView infoText;
    public ImageView field2FileIcon;
    public LinearLayout field9MultilineLayout;
    public LinearLayout field7TextLayout;
    public EditText field9MultilineInput;
    public EditText field7Input;
    /**
     * Field 9's dropdown layout (field9_dropdown_layout).
     */
    public LinearLayout fetchLayout;
    public LinearLayout field7MultilineLayout;
    public EditText field9DropdownInput;
    public LinearLayout field5TextLayout;
    public EditText field7MultilineInput;
    public TextView feeText;
    /**
     * Field 7's dropdown layout (field7_dropdown_layout).
     */
    public LinearLayout actionRow;
    /**
     * Field 7's dropdown input; it shows the name picked in showFieldSevenDialog.
     */
    public EditText addressInput;
    /**
     * Field 3's text-box layout (field3_text_layout).
     */
    public LinearLayout eightLayout;
    public EditText field5MultilineInput;
    public TextView alertText;
    public LinearLayout field9FileLayout;
    public TextView balanceLabel;
    public LinearLayout field5DropdownLayout;
    public TextView field9FileLabel;
    /**
     * Field 3's multi-line layout (field3_multiline_layout).
     */
    public LinearLayout checkoutLayout;
    /**
     * Field 5's dropdown input; it shows the name picked in showFieldFiveDialog.
     */
    public EditText confirmInput;
    /**
     * Field 9's preview image; request 109 encodes its bitmap into pendingPaymentId.
     */
    public ImageView bannerImage;
    public String selectionText;
    /**
     * Field 1's text box; validateSectionA and getSectionAValue read it when field1IsText is set.
     */
    public EditText eightEditText;
    public TextView field3MultilineLabel;
    /**
     * Field 7's file-picker layout (field7_file_layout).
     */
    public LinearLayout contactLayout;
    /**
     * Caption view of the bill details; every successful BILL response hides it.
     */
    public TextView captionLabel;
    public TextView cityText;
    public LinearLayout field3DropdownLayout;
    public TextView field7FileLabel;
    /**
     * Field 1's multi-line layout (field1_multiline_layout).
     */
    public LinearLayout amtLayout2;
    /**
     * Field 3's dropdown input; it shows the name picked in showFieldThreeDialog and is returned
     * by getIfscInput.
     */
    public EditText editFour;
    public ImageView field7FileIcon;
    /**
     * Field 1's multi-line input; read when field1IsMultiline is set.
     */
    public EditText amtInput0;
    /**
     * Bill detail view that every successful BILL response hides.
     */
    public TextView extraInfoText;
    public TextView amtInput2;
    public LinearLayout field5FileLayout;
    public TextView extraAmountText;
    /**
     * Field 1's dropdown layout (field1_dropdown_layout).
     */
    public LinearLayout amtLayout3;
    /**
     * Field 1's dropdown input; it shows the name picked in showFieldOneDialog and is returned by
     * getFieldOneInput.
     */
    public EditText amtInput3;
    /**
     * Field 5's preview image; request 105 encodes its bitmap into photo5Data.
     */
    public ImageView attachmentIcon;

    /**
     * The operator's bill-fetch switch. When true, populateScreen shows the fetch button and hides
     * the direct pay views until a BILL response shows the pay button.
     */
    public boolean fetchEnabled = false;

    /**
     * Shortest trimmed main number validateNumber accepts; populateScreen replaces it with the
     * matched operator's minimum length.
     */
    public int mainMinLength = 1;
    /**
     * Longest trimmed main number validateNumber accepts; populateScreen replaces it with the
     * operator's maximum length.
     */
    public int mainMaxLength = 9;

    /**
     * Message shown under the main number on a length failure: "invalid " plus the operator's
     * number label.
     */
    public String invalidNumberMessage = "invalid ";

    /**
     * Smallest amount validateAmount accepts, from the operator's minimum amount.
     */
    public int amountMin = 1;
    /**
     * Message shown under the amount when it is empty, "null" or out of range.
     */
    public String amountInvalidMessage = "invalid ";

    /**
     * Field 1's visible flag; when it is false, validateSectionA passes and getSectionAValue
     * returns "".
     */
    public boolean hasDynamicField = false;
    /**
     * Field 1's kind flags. populateScreen sets at most one of text, multi-line, dropdown and
     * file, and the validator and getter test them in that order.
     */
    public boolean field1IsText = false;
    public boolean field1IsDropdown = false;
    public boolean field1IsFile = false;
    /**
     * Field 1's label, used as the dropdown hint and as the search hint of its dialog.
     */
    public String field1LabelText = "";
    /**
     * Field 1's mandatory flag. clearFieldKinds leaves it as it is, but validateSectionA returns
     * true before reading it once hasDynamicField is false.
     */
    public boolean field1Mandatory = false;

    /**
     * Field 2's visible flag, which gates validateSectionC and getSectionCValue.
     */
    public boolean field2Visible = false;
    /**
     * Alert text for an empty mandatory field 2.
     */
    public String field2InvalidMessage = "invalid ";
    /**
     * Field 2's label, shown as its dropdown hint and search hint.
     */
    public String field2LabelText = "";
    public boolean field3IsMultiline = false;
    public boolean field3Mandatory = false;
    /**
     * Field 4's label, shown as its dropdown hint and search hint.
     */
    public String field4LabelText = "";
    public boolean field4Mandatory = false;
    public boolean field5Mandatory = false;
    public TextView mainNumberLabel;
    /**
     * Value (not name) of the entry picked in field 1's dropdown; setSelectedFieldOne writes it
     * and getSectionAValue sends it. It stays null until an entry is tapped.
     */
    public String pendingQuery;
    /**
     * Value of the entry picked in field 3's dropdown; setSelectedRecent writes it and
     * getSectionDValue sends it.
     */
    public String fieldFourValue;
    /**
     * Base64 of the image or PDF picked for field 5 (requests 105 and 115); validateSectionF and
     * getSectionFValue read it.
     */
    public String photo5Data = "";
    /**
     * Value of the entry picked in field 5's dropdown; setSelectedSearch writes it and
     * getSectionFValue sends it.
     */
    public String billType;
    /**
     * Field 6's visible flag; validateSectionG and getSectionGValue do nothing while it is false.
     */
    public boolean isPaymentEnabled = false;
    /**
     * Field 6 is a text box.
     */
    public boolean isDialogShown = false;
    /**
     * Field 6 is a multi-line box.
     */
    public boolean isCancelled = false;
    /**
     * Field 6 is a dropdown.
     */
    public boolean isAmountValid = false;
    /**
     * Field 6 is a file picker.
     */
    public boolean isBillNumberValid = false;
    /**
     * Alert text for an empty mandatory field 6: "invalid " plus its label.
     */
    public String invalidBillMessage = "invalid ";
    /**
     * Base64 of the file picked for field 6 (requests 106 and 116).
     */
    public String photo6Data = "";
    public String field6Selection;
    /**
     * Field 6's mandatory flag.
     */
    public boolean isSelectedA = false;
    /**
     * Field 7's visible flag, which gates validateSectionH and getSectionHValue.
     */
    public boolean isSelectedB = false;
    /**
     * Field 7's text-box flag; the next two are its multi-line and dropdown flags.
     */
    public boolean isSelectedC = false;
    public boolean isSelectedD = false;
    public boolean isSelectedE = false;
    /**
     * Field 7's file-picker flag.
     */
    public boolean isConfirmed = false;
    /**
     * Alert text for an empty mandatory field 7.
     */
    public String invalidAccountMessage = "invalid ";
    /**
     * Base64 of the file picked for field 7 (requests 107 and 117).
     */
    public String photo7Data = "";
    /**
     * Field 7's mandatory flag.
     */
    public boolean isEditable = false;
    /**
     * Field 8's visible flag, which gates validateSectionI and getSectionIValue.
     */
    public boolean isRefreshing = false;
    /**
     * Field 8 kinds: this flag is text, then multi-line, dropdown and file.
     */
    public boolean isFiltered = false;
    public boolean isSorted = false;
    public boolean isPaged = false;
    public boolean isLocked = false;
    /**
     * Alert text for an empty mandatory field 8.
     */
    public String invalidOtpMessage = "invalid ";
    /**
     * Base64 of the file picked for field 8 (requests 108 and 118).
     */
    public String photo8Data = "";
    /**
     * Field 8's mandatory flag.
     */
    public boolean isVerified = false;
    /**
     * Field 9's visible flag, which gates validateSectionJ and getSectionJValue.
     */
    public boolean isOtpSent = false;
    /**
     * Field 9 kinds: this flag is text, then multi-line, dropdown and file.
     */
    public boolean isRetryAllowed = false;
    public boolean isSuccess = false;
    public boolean isFailure = false;
    public boolean isDisabled = false;
    /**
     * Alert text for an empty mandatory field 9.
     */
    public String invalidAddressMessage = "invalid ";
    /**
     * Field 9's mandatory flag.
     */
    public boolean isBusy = false;
    /**
     * Field 10's visible flag, which gates validateSectionB and getSectionBValue.
     */
    public boolean isReady = false;
    /**
     * Field 10 kinds: this flag is text, then multi-line, dropdown and file.
     */
    public boolean isOffline = false;
    public boolean isCached = false;
    public boolean isSelectedG = false;
    public boolean isSelectedH = false;
    /**
     * Alert text for an empty mandatory field 10.
     */
    public String invalidIfscMessage = "invalid ";
    /**
     * Base64 of the file picked for field 10 (requests 1010 and 1110); starts empty.
     */
    public String pendingBillId = "";
    /**
     * Field 10's mandatory flag.
     */
    public boolean isCompleted = false;
    public String selectedPayment;

    /**
     * Name of the wallet the bill is paid from, "main" or "dmr", chosen by updateWalletBalance and
     * passed to the gateway screen as EXTRA_DETAILS.
     */
    public String screenName = "main";
    /**
     * Value of the entry picked in field 10's dropdown; setSelectedFieldTen writes it and
     * getSectionBValue sends it.
     */
    public String selectedCategory;
    public ArrayAdapter operatorAdapter;
    public LinearLayout accountLayout;
    public CheckBox amtCheckBox1;
    public ArrayList fieldOneList;
    public LinearLayout infoLayout;
    public LinearLayout circleLayout;
    public TextView field1MultilineLabel;
    public EditText field8MultilineInput;
    /**
     * Names of field 10's entries for the current operator, rebuilt by loadFieldTenNames and
     * replaced by filtered copies while searching.
     */
    public ArrayList historyItems;
    /**
     * List view of the field-10 search dialog.
     */
    public ListView historyList;
    public EditText field6MultilineInput;
    /**
     * Value of the entry picked in field 8's dropdown, sent by getSectionIValue.
     */
    public String field8DropdownValue;
    /**
     * Adapter that showFieldTenDialog builds on historyItems.
     */
    public ArrayAdapter historyAdapter;
    public TextView field6Label;
    public LinearLayout operatorLayout;
    public EditText field2Input;
    /**
     * Value of the entry picked in field 6's dropdown, sent by getSectionGValue.
     */
    public String field6DropdownValue;
    public LinearLayout contactListLayout;
    public EditText field1Input;
    public String field3DropdownValue;
    public TextView field1Label;
    public LinearLayout field6TextLayout;
    public LinearLayout field1DropdownLayout;
    public ArrayList fieldTwoList;
    public LinearLayout field2TextLayout;
    public TextView field2LabelView;
    public ImageView operatorLogo;
    public ImageView attachmentIcon1;
    public TextView field7Label;
    /**
     * Value of the entry picked in field 9's dropdown, sent by getSectionJValue.
     */
    public String field9DropdownValue;
    public EditText field4Input;
    public TextView operatorLabel;
    /**
     * Value of the entry picked in field 7's dropdown, sent by getSectionHValue.
     */
    public String field7DropdownValue;
    public TextView circleLabel;
    public TextView lastPaidAmountText;
    public TextView billDateLabel;
    public LinearLayout multilineLayout;
    public EditText field5Input;
    public TextView dueAmountText;
    public TextView dueDateLabel;
    public TextView billPeriodLabel;
    public ImageView attachmentIcon2;
    public String operatorCode = "";
    public String circleCode = "";
    public String fieldOneErrorText = "invalid ";
    public boolean field1Visible = false;
    public boolean isField1Dropdown = false;
    public String fieldOneHint = "";
    public String field2ErrorText = "invalid ";
    public String photo2 = null;
    public boolean field2Mandatory = false;
    public String label5 = "";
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
    /**
     * Field 10's label, shown as its dropdown hint and search hint.
     */
    public String lastResponse = "";

    /**
     * Balance of the chosen wallet, parsed by updateWalletBalance; the payment dialog shows it and
     * compares it with the typed amount.
     */
    public double walletAmount = 0.0;

    /**
     * Amount formatted with two decimals by showPaymentOptionsDialog and passed to the gateway
     * screen; anything at or below 0.99 becomes "1".
     */
    public String tariffAmount = "0.0";

    /**
     * Payment mode chosen in the payment dialog: "Wallet" or a gateway's mode name.
     * showPaymentOptionsDialog resets it to "" each time it opens.
     */
    public String paymentMode = "Wallet";
    public ImageView billerLogo;
    public ImageView operatorIcon;
    /**
     * Names of field 4's entries for the current operator, rebuilt by loadFieldFourNames.
     */
    public ArrayList documentList;
    /**
     * List view of the field-4 search dialog.
     */
    public ListView documentListView;
    /**
     * Value of the entry picked in field 2's dropdown; setSelectedRemark writes it and
     * getSectionCValue sends it.
     */
    public String fieldOneSelection;
    /**
     * Adapter of the field-4 search dialog, built on documentList.
     */
    public ArrayAdapter categoryAdapter;
    /**
     * Names of field 2's entries for the current operator, rebuilt by loadFieldTwoNames.
     */
    public ArrayList categoryItems;
    /**
     * List view of the field-2 search dialog.
     */
    public ListView categoryList;
    /**
     * Adapter of the field-2 search dialog, built on categoryItems.
     */
    public ArrayAdapter categoryAdapter2;
    public TextView nameLabel;
    public EditText editFive;
    /**
     * Names of field 3's entries for the current operator, rebuilt by loadFieldThreeNames.
     */
    public ArrayList amountList;
    /**
     * Bound to field 2's text label. getTotalText returns this view, so every dropdown pick in any
     * field also writes the picked value here.
     */
    public TextView selectedValueView;
    public String actionLabel = "Pay";
    public boolean field3Visible = false;
    public boolean field3IsText = false;
    public boolean field4IsFile = false;
    public boolean field5IsText = false;
    public boolean optionalFieldShown = false;
    public boolean billFetched = false;
    public boolean amountEditable = false;
    public LinearLayout amountOrDescriptionLayout;
    /**
     * Fifth amount-option check box (fifth_checkbox), filled from the fifth amtInfos entry;
     * checking it puts amtValue4 in the amount.
     */
    public CheckBox amtCheckBox4;
    public ArrayAdapter billAdapter;
    /**
     * Amount of the fetched bill. Unchecking any amount option puts it back into amountInput.
     */
    public String billAmount;
    /**
     * Amounts of the five amount options of a fetched bill, in amtInfos order; each check box
     * copies its own value into amountInput when checked.
     */
    public String amtValue0;
    public String amtValue1;
    public String amtValue2;
    public String amtValue3;
    public String amtValue4;
    public TextView totalText;
    /**
     * Names of field 6's entries for the current operator, rebuilt by loadFieldSixNames.
     */
    public ArrayList fieldItems;
    /**
     * List view of the field-6 search dialog.
     */
    public ListView fieldListView;
    /**
     * Adapter of the field-6 search dialog, built on fieldItems.
     */
    public ArrayAdapter fieldAdapter;
    public ListView pendingList;
    public TextView billCategoryText;
    public TextView dueDateText;
    public TextView billerNameText;
    /**
     * Fetched customer name; shown only when the bill carries a non-empty name other than "null".
     */
    public TextView customerNameText;
    /**
     * Fetched bill amount shown with the currency sign; hidden when the bill has none.
     */
    public TextView billAmountText;
    /**
     * "Bill Date : " plus the fetched date.
     */
    public TextView billDateText;
    public ArrayAdapter amountAdapter;
    /**
     * "Bill Period : " plus the fetched period.
     */
    public TextView billPeriodText;
    /**
     * "Bill Due Date : " plus the fetched due date; hidden when the date is missing or "NA".
     */
    public TextView dueDateText2;
    public LinearLayout counterLayout;
    /**
     * "Max Bill Amt : " plus the bill's maximum amount.
     */
    public TextView counterText;
    public EditText pickerInput;
    public String field6Value;
    public LinearLayout refIdLayout1;
    /**
     * Largest amount validateAmount accepts, from the operator's maximum amount.
     */
    public int maxAmount = 100000;
    /**
     * Alert text for an empty mandatory field 1: "invalid " plus its label.
     */
    public String field1InvalidMessage = "invalid ";
    public boolean field2IsText = false;
    public boolean field3IsFile = false;
    public boolean field4Visible = false;
    public boolean field5IsMultiline = false;
    /**
     * Field 6's label, shown as its dropdown hint and search hint.
     */
    public String hintText = "";
    /**
     * Names of field 1's entries for the current operator, rebuilt by loadFieldOneNames and read
     * through getFieldOneItems.
     */
    public ArrayList<String> billList;
    /**
     * Names of field 8's entries for the current operator, rebuilt by loadFieldEightNames.
     */
    public ArrayList customerItems;
    /**
     * List view of the field-8 search dialog.
     */
    public ListView customerList;
    /**
     * Adapter of the field-8 search dialog, built on customerItems.
     */
    public ArrayAdapter customerAdapter;
    public TextView amountText;
    public TextView descriptionText;
    /**
     * Search box of whichever search dialog was opened last; each dialog binds it and gives it
     * that field's label as hint.
     */
    public EditText searchInput;
    /**
     * Title view of the last opened search dialog.
     */
    public TextView dialogTitleView;
    /**
     * Field 3's text box.
     */
    public EditText field3Input;
    /**
     * Names of field 9's entries for the current operator, rebuilt by loadFieldNineNames.
     */
    public ArrayList nineNames;
    /**
     * Field 1's text-box layout (field1_text_layout).
     */
    public LinearLayout field1TextLayout;
    /**
     * List view of the field-9 search dialog.
     */
    public ListView nineListView;
    /**
     * Adapter of the field-9 search dialog, built on nineNames.
     */
    public ArrayAdapter nineAdapter;
    /**
     * Lists the fetched bill's additional info, one "name : value" line per entry.
     */
    public TextView addInfoText;
    public TextView field5Label;
    /**
     * Names of field 7's entries for the current operator, rebuilt by loadFieldSevenNames.
     */
    public ArrayList<String> optionItems;
    /**
     * List view of the field-7 search dialog.
     */
    public ListView optionList;
    public LinearLayout field5MultilineLayout;
    /**
     * Adapter of the field-7 search dialog, built on optionItems.
     */
    public ArrayAdapter optionAdapter;
    /**
     * Shows "Bill Number : " plus the fetched bill number.
     */
    public TextView dueLabel;
    /**
     * List view of the field-3 search dialog.
     */
    public ListView amountListView;
    public boolean field1IsMultiline = false;
    public boolean field2IsMultiline = false;
    public boolean field2IsDropdown = false;
    public boolean field2IsFile = false;
    /**
     * Alert text for an empty mandatory field 3.
     */
    public String field3InvalidMessage = "invalid ";
    /**
     * Field 3's label, shown as its dropdown hint and search hint.
     */
    public String field3LabelText = "";
    public boolean field4IsText = false;
    public boolean field4IsMultiline = false;
    public boolean field4IsDropdown = false;
    public boolean field5IsDropdown = false;
    public boolean field5IsFile = false;
    /**
     * Alert text for an empty mandatory field 5.
     */
    public String field5InvalidMessage = "invalid ";
    /**
     * Field 5's label, shown as its dropdown hint and search hint.
     */
    public String field5LabelText = "";
    /**
     * Field 7's label, shown as its dropdown hint and search hint.
     */
    public String sevenHint = "";
    /**
     * Field 8's label, shown as its dropdown hint and search hint.
     */
    public String eightHint = "";
    /**
     * Field 9's label, shown as its dropdown hint and search hint.
     */
    public String lastReference = "";
    /**
     * Log and Crashlytics tag; the inner watcher reads it through getTag.
     */
    public static final String TAG = BbpsBillsActivity.class.getSimpleName();
    /**
     * Progress dialog opened by submitBillRequest and the direct branch of submitBillPayment;
     * onResult and onRechargeResult dismiss it when a reply arrives.
     */
    public ProgressDialog2 alertBuilder;
    /**
     * This activity as the PaymentListener that RemitApi reports the payment reply to.
     */
    public PaymentListener dialogListener;
    /**
     * Field 5's text box.
     */
    public EditText addressEditText;
    /**
     * Field 3's multi-line input.
     */
    public EditText commentInput;
    /**
     * List view of the field-5 search dialog.
     */
    public ListView fieldFiveList;
    /**
     * Shows the name of the file picked for field 5 (requests 105 and 115).
     */
    public TextView errorText;
    /**
     * Shows the name of the file picked for field 2 (requests 102 and 112).
     */
    public TextView field2FileLabel;
    /**
     * Adapter of the field-5 search dialog, built on fieldFiveItems.
     */
    public ArrayAdapter fieldFiveAdapter;
    /**
     * Names of field 5's entries for the current operator, rebuilt by loadFieldFiveNames.
     */
    public ArrayList fieldFiveItems;
    /**
     * Set from the BILLER_CODE_KEY extra or by onDialogAction; populateScreen loads it with
     * Picasso as the logo image, and the PIN screen receives it as BILLER_CODE.
     */
    public String billerCode = "";
    /**
     * Base64 of the image or PDF picked for field 1 (requests 101 and 111); validateSectionA and
     * getSectionAValue read it for the file kind.
     */
    public String fieldTwoSelection = "";

    /**
     * Base64 of the file picked for field 2 (requests 102 and 112).
     */
    public String photo2Data = "";
    public boolean field3IsDropdown = false;
    /**
     * Base64 of the file picked for field 3 (requests 103 and 113).
     */
    public String fieldThreeSelection = "";
    /**
     * Base64 of the file picked for field 4 (requests 104 and 114).
     */
    public String fieldFourSelection = "";
    /**
     * Field 5's visible flag, which gates validateSectionF and getSectionFValue.
     */
    public boolean field5Visible = false;
    /**
     * First amount-option check box; checking it puts amtValue0 in the amount.
     */
    public CheckBox firstCheckBox;
    /**
     * Second amount-option check box; checking it puts amtValue1 in the amount.
     */
    public CheckBox secondCheckBox;
    public CheckBox thirdCheckBox;
    public LinearLayout ninthFieldLayout;
    public LinearLayout fourthFieldLayout;
    public EditText fourthFieldInput;
    public TextView fourthFieldLabel;
    public LinearLayout fifthFieldLayout;
    public EditText fifthFieldInput;
    public TextView fifthFieldLabel;
    public TextView secondFieldLabel;
    public LinearLayout sixthFieldLayout;
    public LinearLayout secondFieldLayout;
    public EditText sixthFieldInput;
    public EditText secondFieldInput;
    public String sixthFieldValue;
    public TextView secondFieldSelectLabel;
    public LinearLayout secondFieldSelectLayout;
    public EditText secondFieldSelectInput;
    public String secondFieldValue;
    public LinearLayout seventhFieldLayout;
    public ArrayList secondFieldOptions;
    public ListView secondFieldListView;
    /**
     * Main number input (consumer or account number); it is sent as NUMBER and shown in the
     * confirm messages.
     */
    public EditText mobileInput;
    public ArrayAdapter secondFieldAdapter;
    public LinearLayout secondFieldFileLayout;
    public TextView secondFieldFileLabel;
    public ImageView secondFieldFileImage;
    public TextView eighthFieldLabel;
    public EditText seventhFieldInput;
    public LinearLayout eighthFieldLayout;
    public EditText thirdFieldInput;
    public TextView seventhFieldLabel;
    /**
     * Pay button. Its text is rebuilt from the amount each time the amount changes.
     */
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
     * Service type from the SERVICE_TYPE_KEY extra. It picks the wallet in updateWalletBalance,
     * turns on the electricity mobile check when it is "Electricity", and chooses the PIN flag in
     * submitBillPayment.
     */
    public String serviceType = "Recharge";
    /**
     * Operator name shown under the logo and at the top of the confirm message and PIN summary.
     */
    public String operatorName = "";
    /**
     * Operator code. It is matched against each operator entry's provider code and against the ids
     * of the dropdown contents, and it is sent as OPERATOR_CODE.
     */
    public String billerCategory = "";
    public boolean firstFieldShown = false;
    public String firstFieldError = "invalid ";
    public boolean firstFieldRequired = false;
    public String firstFieldSelection = "";
    public String secondFieldSelection = "";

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
     * This activity, used as the Context for dialogs, sessions and intents.
     */
    public Context context;
    /**
     * User session. It supplies the notice, balances, payment settings, PIN switch, role and the
     * session id sent with every request.
     */
    public UserSession session;
    /**
     * Notice marquee at the top of the screen.
     */
    public TextView headerText;
    /**
     * This activity as the ResponseListener that PaymentApi reports the fetch reply to.
     */
    public ResponseListener responseListener;
    public HistoryListener dialogListener2;
    /**
     * Alert text for an empty mandatory field 4.
     */
    public String field4InvalidMessage = "invalid ";
    /**
     * Base64 of the file picked for field 9 (requests 109 and 119); starts empty.
     */
    public String pendingPaymentId = "";
    public ActionListener bottomSheetListener = null;

    /**
     * Sets up the screen from the launching intent's extras, registers this activity as the
     * listener for the shared callback hooks, shows the session notice, then builds the form with
     * populateScreen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The keyboard-hidden mode is set before the window gets its content, so no keyboard opens
        // over the form when it first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.bbpsBillsLayout);
        // Everything after setContentView runs in one try, so an exception here is logged to
        // Crashlytics and the rest of the setup is skipped rather than ending the activity.
        try {
            // The listener fields and the static hooks in AppConstants and HistoryConstants all
            // point at this activity, so replies from the network helpers and other screens reach
            // it; onDestroy clears the static ones.
            context = this;
            responseListener = this;
            dialogListener = this;
            bottomSheetListener = this;
            AppConstants.activeListener = this;
            dialogListener2 = this;
            HistoryConstants.paymentCallback = this;
            resultCallback = this;
            AppConstants.activeCallback = this;

            // Each extra is read with a String cast. A missing key stores null, replacing the
            // field's default, such as serviceType's "Recharge".
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                serviceType = (String) bundle.get(AppConstants.SERVICE_TYPE_KEY);
                billerCategory = (String) bundle.get(AppConstants.BILLER_CATEGORY_KEY);
                billerCode = (String) bundle.get(AppConstants.BILLER_CODE_KEY);
                operatorName = (String) bundle.get(AppConstants.OPERATOR_NAME_KEY);
                payType = (String) bundle.get(AppConstants.TITLE_KEY);
            }

            // The session object must exist before populateScreen, which reads balances and
            // settings from it.
            session = new UserSession(context);

            // The toolbar shows payType as its title, and its navigation icon closes this screen.
            Toolbar toolbar = findViewById(ResourceIds.toolbar);
            toolbar.setTitle(payType);
            toolbar.setNavigationIcon(DrawableIds.navigationIcon);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            headerText = findViewById(ResourceIds.marqueeText);
            // A notice longer than one character is rendered from legacy HTML on one line; a
            // marquee text view scrolls only while selected, hence setSelected(true).
            if (session.getNotice().length() > 1) {
                headerText.setVisibility(View.VISIBLE);
                headerText.setText(Html.fromHtml(session.getNotice(), Html.FROM_HTML_MODE_LEGACY));
                headerText.setSingleLine(true);
                headerText.setSelected(true);
            } else {
                headerText.setVisibility(View.GONE);
            }

            populateScreen();
        } catch (Exception ex) {
            Log.e("Exception", " == " + ex);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    @Override
    protected void onDestroy() {
        // Each static hook is cleared only while it still points at this instance, so a newer
        // instance that has registered itself since keeps its hook.
        if (AppConstants.activeListener == this) {
            AppConstants.activeListener = null;
        }
        if (HistoryConstants.paymentCallback == this) {
            HistoryConstants.paymentCallback = null;
        }
        if (AppConstants.activeCallback == this) {
            AppConstants.activeCallback = null;
        }
        super.onDestroy();
    }

    /**
     * Builds the whole form: it binds views, then applies the enabled operator entry matching
     * billerCategory, which sets limits, keyboards, hints, the fixed price, each extra field's
     * kind and alert text, and whether the fetch or the pay flow is shown. onOperatorsRefreshed,
     * onDialogAction, onRechargeResult and the PIN path of submitBillPayment call it again to
     * reset the form.
     */
    private void populateScreen() {
        try {
            // updateWalletBalance runs first, so walletAmount and screenName match serviceType
            // before any payment dialog reads them.
            updateWalletBalance();
            logoImage = findViewById(ResourceIds.operator_icon);
            // billerCode is handed to Picasso as the image to load, so it holds the logo's
            // location.
            Picasso.get().load(billerCode).into(logoImage);
            subtitleText = findViewById(ResourceIds.operator_name);
            subtitleText.setText(operatorName);
            mobileInput = findViewById(ResourceIds.main_number_input);
            // Focus is requested on the main number and then on the remark input, so the last one
            // that accepts focus keeps it; the ALWAYS_HIDDEN call below then overrides the VISIBLE
            // mode these calls set.
            requestFocusAndShowKeyboard(mobileInput);
            hintText2 = findViewById(ResourceIds.main_number_label);
            // One InputTextWatcher class serves the number, amount and remark inputs and tells
            // them apart by view id.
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
            // The pay button, the fetch button and the operator picker button all route to
            // onClick.
            findViewById(ResourceIds.submit_button).setOnClickListener(this);
            findViewById(ResourceIds.fetch_bill_button).setOnClickListener(this);
            findViewById(ResourceIds.secondary_action).setOnClickListener(this);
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
            findViewById(ResourceIds.hidden_section).setVisibility(View.GONE);

            // Runs even when no operator entry matches, so in that case every extra field stays
            // hidden with its flags false.
            clearFieldKinds();
            // With a null or empty operatorList the loop is skipped, and the limits keep their
            // current values (1 to 9 characters and amounts 1 to 100000 unless an earlier call
            // changed them).
            if (AppData.operatorList != null && AppData.operatorList.size() > 0) {
                for (int i = 0; i < AppData.operatorList.size(); i++) {
                    // An entry applies only when its provider code equals billerCategory and its
                    // enabled flag is the text "true". The loop does not stop at a match, so if
                    // several entries match, the last one's settings remain.
                    if (AppData.operatorList.get(i).getProvidercode().equals(billerCategory) && AppData.operatorList.get(i).getIsenabled().equals("true")) {
                        mobileInput.setHint(AppData.operatorList.get(i).getMnlabel());
                        mainMinLength = AppData.operatorList.get(i).getMnlengthmin();
                        mainMaxLength = AppData.operatorList.get(i).getMnlengthmax();
                        // The data type text picks the keyboard: ALPHANUMERIC gives a text
                        // keyboard and NUMERIC a number pad; any other value keeps the input type
                        // the layout set.
                        if (AppData.operatorList.get(i).getMndatatype().equals("ALPHANUMERIC")) {

                            mobileInput.setInputType(InputType.TYPE_CLASS_TEXT);

                        } else if (AppData.operatorList.get(i).getMndatatype().equals("NUMERIC")) {

                            mobileInput.setInputType(InputType.TYPE_CLASS_NUMBER);

                        }
                        // For the special service type, the signed-number flag replaces whichever
                        // type was chosen just above.
                        if (serviceType.equals(AppConstants.SPECIAL_SERVICE_TYPE)) {
                            mobileInput.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED);
                        }

                        // The amount label becomes the hint, and the operator's minimum and
                        // maximum bound validateAmount; for example, a minimum of 10 and a maximum
                        // of 5000 reject 7500.
                        amountInput.setHint(AppData.operatorList.get(i).getAmtlabel());
                        amountMin = AppData.operatorList.get(i).getMinamt();
                        maxAmount = AppData.operatorList.get(i).getMaxamt();

                        // A fixed price fills the amount and locks the field
                        if (AppData.operatorList.get(i).getIsfixedprice().equals("true")) {
                            // Setting the text fires the amount watcher, which runs validateAmount
                            // with the limits just loaded and puts the price on the pay button.
                            // The calls after it make the box read-only.
                            amountInput.setText(AppData.operatorList.get(i).getPrice());
                            amountInput.setFocusable(false);
                            amountInput.setEnabled(false);
                            amountInput.setCursorVisible(false);
                            amountInput.setKeyListener(null);
                            amountInput.setBackgroundColor(Color.TRANSPARENT);
                        }

                        // The operator's note becomes the hint of the note view.
                        infoText.setHint(AppData.operatorList.get(i).getNote());
                        // Each of the ten optional fields is shown as a text box, a multi-line box,
                        // a dropdown or a file picker, as the operator's settings say
                        field1TextLayout = findViewById(ResourceIds.field1_text_layout);
                        // Field 1's views are looked up and their text emptied on every run, so
                        // text or a file name from a previous biller does not carry over.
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
                        // The dropdown button and both file buttons are wired whatever the field's
                        // kind; only the matching layout is made visible, which keeps the other
                        // buttons out of reach.
                        findViewById(ResourceIds.field1_dropdown_button).setOnClickListener(this);
                        billerLayout = findViewById(ResourceIds.field1_file_layout);
                        billerText = findViewById(ResourceIds.field1_file_text);
                        billerText.setText("");
                        findViewById(ResourceIds.field1_file_primary_button).setOnClickListener(this);
                        findViewById(ResourceIds.field1_file_secondary_button).setOnClickListener(this);
                        billerIcon = findViewById(ResourceIds.field1_file_icon);
                        // At most one branch shows field 1. The show flag must be the text "true",
                        // and the type text selects textbox, textboxmultiline, dropdown or file;
                        // any other combination hides all four layouts.
                        if (AppData.operatorList.get(i).getShowfield1().equals("true") && AppData.operatorList.get(i).getField1type().equals("textbox")) {
                            hasDynamicField = true;
                            field1IsText = true;
                            field1TextLayout.setVisibility(View.VISIBLE);
                            // The field label becomes the hint. The datatype picks the keyboard,
                            // and unknown values fall back to plain text.
                            eightEditText.setHint(AppData.operatorList.get(i).getField1label());
                            if (AppData.operatorList.get(i).getField1datatype().equals("ALPHANUMERIC")) {
                                eightEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (AppData.operatorList.get(i).getField1datatype().equals("NUMERIC")) {
                                eightEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                eightEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                            }
                            // Only the main number and field 1 get the special-service input type;
                            // fields 2 to 10 keep the type chosen from their datatype.
                            if (serviceType.equals(AppConstants.SPECIAL_SERVICE_TYPE)) {
                                eightEditText.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED);
                            }
                            // The mandatory flag decides whether validateSectionA checks the typed
                            // value at all.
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
                            field1LabelText = AppData.operatorList.get(i).getField1label();
                            amtInput3.setHint(field1LabelText);
                            // Fills billList with this operator's names, so the list is ready when
                            // the search dialog opens.
                            loadFieldOneNames();
                            field1Mandatory = AppData.operatorList.get(i).isField1ismandatory();
                        } else if (AppData.operatorList.get(i).getShowfield1().equals("true") && AppData.operatorList.get(i).getField1type().equals("file")) {
                            hasDynamicField = true;
                            field1IsFile = true;
                            billerLayout.setVisibility(View.VISIBLE);
                            billerText.setHint(AppData.operatorList.get(i).getField1label());
                            // The preview stays hidden, but onActivityResult still sets the picked
                            // image on it, and the Base64 data is read from its bitmap.
                            billerIcon.setVisibility(View.GONE);
                            field1Mandatory = AppData.operatorList.get(i).isField1ismandatory();
                        } else {
                            // This branch repeats, for field 1 alone, what clearFieldKinds did, so
                            // validateSectionA and getSectionAValue skip the field.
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
                        // Field 2 follows the same pattern as field 1, with field2Visible and the
                        // field2Is flags; validateSectionC and getSectionCValue read them.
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
                        // Field 3 follows the same pattern; validateSectionD and getSectionDValue
                        // read its flags.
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
                        // Field 4 follows the same pattern; validateSectionE and getSectionEValue
                        // read its flags.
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
                        // Field 5 follows the same pattern; validateSectionF and getSectionFValue
                        // read its flags.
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
                        // Field 6 keeps its state in the isPaymentEnabled (visible), isDialogShown
                        // (text), isCancelled (multi-line), isAmountValid (dropdown),
                        // isBillNumberValid (file) and isSelectedA (mandatory) flags, read by
                        // validateSectionG and getSectionGValue.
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
                        // Field 7 uses isSelectedB as visible flag, isSelectedC, isSelectedD,
                        // isSelectedE and isConfirmed as text, multi-line, dropdown and file
                        // flags, and isEditable as mandatory.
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
                        // Field 8 uses isRefreshing as visible flag, isFiltered, isSorted, isPaged
                        // and isLocked as the four kind flags, and isVerified as mandatory.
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
                        // Field 9 uses isOtpSent as visible flag, isRetryAllowed, isSuccess,
                        // isFailure and isDisabled as the four kind flags, and isBusy as
                        // mandatory.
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
                        // Field 10 uses isReady as visible flag, isOffline, isCached, isSelectedG
                        // and isSelectedH as the four kind flags, and isCompleted as mandatory.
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

                        // Each alert text is "invalid " plus the operator's label; a label
                        // "Consumer ID" gives "invalid Consumer ID", and a null label gives
                        // "invalid null".
                        invalidNumberMessage = "invalid " + AppData.operatorList.get(i).getMnlabel();
                        amountInvalidMessage = "invalid " + AppData.operatorList.get(i).getAmtlabel();
                        field1InvalidMessage = "invalid " + AppData.operatorList.get(i).getField1label();
                        field2InvalidMessage = "invalid " + AppData.operatorList.get(i).getField2label();
                        field3InvalidMessage = "invalid " + AppData.operatorList.get(i).getField3label();
                        field4InvalidMessage = "invalid " + AppData.operatorList.get(i).getField4label();
                        field5InvalidMessage = "invalid " + AppData.operatorList.get(i).getField5label();
                        invalidBillMessage = "invalid " + AppData.operatorList.get(i).getField6label();
                        invalidAccountMessage = "invalid " + AppData.operatorList.get(i).getField7label();
                        invalidOtpMessage = "invalid " + AppData.operatorList.get(i).getField8label();
                        invalidAddressMessage = "invalid " + AppData.operatorList.get(i).getField9label();
                        invalidIfscMessage = "invalid " + AppData.operatorList.get(i).getField10label();

                        // Operators with bill fetch show the fetch button instead of the direct payment views
                        fetchEnabled = AppData.operatorList.get(i).isEnablefetchbill();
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
            // when the customer mobile is asked for electricity (the flag validateElectricity
            // checks) and the service type is exactly "Electricity". session must be
            // set before this method runs; if it is null, the catch below skips this last step.
            if (session.isBillMobileEnabled() && serviceType.equals("Electricity")) {
                findViewById(ResourceIds.electricity_section).setVisibility(View.VISIBLE);
            } else {
                findViewById(ResourceIds.electricity_section).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // An exception stops the remaining setup; views and flags configured before it keep
            // their new state.
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG + "UI");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Hides the four kinds of input of every extra field and clears their kind flags, so that the
     * biller applied next (a reload after another biller was chosen) shows only its own fields.
     */
    private void clearFieldKinds() {
        // One row per extra field, fields 1 to 10 in order, each holding its text, multi-line,
        // dropdown and file layout ids.
        int[][] layouts = {
                {ResourceIds.field1_text_layout, ResourceIds.field1_multiline_layout, ResourceIds.field1_dropdown_layout, ResourceIds.field1_file_layout},
                {ResourceIds.field2_text_layout, ResourceIds.field2_multiline_layout, ResourceIds.field2_dropdown_layout, ResourceIds.field2_file_layout},
                {ResourceIds.field3_text_layout, ResourceIds.field3_multiline_layout, ResourceIds.field3_dropdown_layout, ResourceIds.field3_file_layout},
                {ResourceIds.field4_text_layout, ResourceIds.field4_multiline_layout, ResourceIds.field4_dropdown_layout, ResourceIds.field4_file_layout},
                {ResourceIds.field5_text_layout, ResourceIds.field5_multiline_layout, ResourceIds.field5_dropdown_layout, ResourceIds.field5_file_layout},
                {ResourceIds.field6_text_layout, ResourceIds.field6_multiline_layout, ResourceIds.field6_dropdown_layout, ResourceIds.field6_file_layout},
                {ResourceIds.field7_text_layout, ResourceIds.field7_multiline_layout, ResourceIds.field7_dropdown_layout, ResourceIds.field7_file_layout},
                {ResourceIds.field8_text_layout, ResourceIds.field8_multiline_layout, ResourceIds.field8_dropdown_layout, ResourceIds.field8_file_layout},
                {ResourceIds.field9_text_layout, ResourceIds.field9_multiline_layout, ResourceIds.field9_dropdown_layout, ResourceIds.field9_file_layout},
                {ResourceIds.field10_text_layout, ResourceIds.field10_multiline_layout, ResourceIds.field10_dropdown_layout, ResourceIds.field10_file_layout}};
        for (int[] field : layouts) {
            for (int id : field) {
                findViewById(id).setVisibility(View.GONE);
            }
        }
        // Chained assignment sets every listed flag to false. Mandatory flags and picked file data
        // are left as they are, but the validators and getters test the visible flags first, so
        // they are not read.
        hasDynamicField = field1IsText = field1IsMultiline = field1IsDropdown = field1IsFile = false;
        field2Visible = field2IsText = field2IsMultiline = field2IsDropdown = field2IsFile = false;
        field3Visible = field3IsText = field3IsMultiline = field3IsDropdown = field3IsFile = false;
        field4Visible = field4IsText = field4IsMultiline = field4IsDropdown = field4IsFile = false;
        field5Visible = field5IsText = field5IsMultiline = field5IsDropdown = field5IsFile = false;
        isPaymentEnabled = isDialogShown = isCancelled = isAmountValid = isBillNumberValid = false;
        isSelectedB = isSelectedC = isSelectedD = isSelectedE = isConfirmed = false;
        isRefreshing = isFiltered = isSorted = isPaged = isLocked = false;
        isOtpSent = isRetryAllowed = isSuccess = isFailure = isDisabled = false;
        isReady = isOffline = isCached = isSelectedG = isSelectedH = false;
    }

    /**
     * Returns the fifth amount-option check box (amtCheckBox4), which the other boxes' listeners
     * uncheck.
     */
    public static CheckBox getCheckBox(BbpsBillsActivity activity) {
        return activity.amtCheckBox4;
    }

    public static void setSelectedValueFive(BbpsBillsActivity receiver, String selectedPayment) {
        receiver.selectedPayment = selectedPayment;
    }

    /**
     * Opens the ImagePicker library's gallery picker with cropping and size limits. The picked
     * image returns to onActivityResult under requestCode: 101 to 109 and 1010 for fields 1 to 10.
     */
    public void openImagePicker(int requestCode) {
        try {
            // compress(1024) caps the saved image at about 1024 KB, and maxResultSize scales it to
            // at most 1080 by 1080 pixels.
            ImagePicker.with(this)
                            .crop()
                            .galleryOnly()
                            .compress(1024)
                            .maxResultSize(1080, 1080)
                            .saveDir(getExternalFilesDir(null))
                            .saveDir(getExternalFilesDir(Environment.DIRECTORY_DCIM))
                            .saveDir(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS))
                            .saveDir(getExternalFilesDir(Environment.DIRECTORY_PICTURES))
                            .saveDir(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ImagePicker"))
                            .saveDir(getExternalFilesDir("ImagePicker"))
                            .saveDir(new File(getExternalCacheDir(), "ImagePicker"))
                            .saveDir(new File(getCacheDir(), "ImagePicker"))
                            .saveDir(new File(getFilesDir(), "ImagePicker"))
                            .start(requestCode);
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sets walletAmount and screenName for serviceType. A provider type whose usemainwallet flag
     * is "true" selects the main balance; any other value selects the DMR balance. All entries are
     * scanned, so the last match wins, and with no match the previous values stay. Without
     * provider types, the session's default wallet setting decides.
     */
    public void updateWalletBalance() {
        try {
            if (AppData.providerTypes != null && !AppData.providerTypes.isEmpty()) {
                for (int i = 0; i < AppData.providerTypes.size(); i++) {
                    if (AppData.providerTypes.get(i).getProvidertype().equals(serviceType)) {
                        // Check wallet type
                        if (AppData.providerTypes.get(i).getUsemainwallet().equals("true")) {
                            screenName = "main";
                            // Main wallet
                            walletAmount = Double.parseDouble(session.getMainBalance());
                        } else {
                            screenName = "dmr";
                            // DMR wallet
                            walletAmount = Double.parseDouble(session.getDmrBalance());
                        }
                    }
                }
            } else {
                // Fallback to the default wallet from the session settings
                if (session.isDmrWalletDefault()) {
                    screenName = "dmr";
                    walletAmount = Double.parseDouble(session.getDmrBalance());
                } else {
                    screenName = "main";
                    walletAmount = Double.parseDouble(session.getMainBalance());
                }
            }
        } catch (Exception e) {
            // A balance that does not parse is only logged, and walletAmount keeps its last value
            // (0.0 at first).
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Checks the customer mobile only when the session asks for it and serviceType is exactly
     * "Electricity": empty text shows the empty-number message, and 10 or more trimmed characters
     * pass. Shorter text, such as "98765", shows the invalid-number message. In every other case
     * the input is emptied and the check passes, so REMARK is sent as "". An exception returns
     * false.
     */
    public final boolean validateElectricity() {
        try {
            if (session.isBillMobileEnabled()) {
                if (serviceType.equals("Electricity")) {
                    if (remarkInput.getText().toString().trim().length() < 1) {
                        confirmLabel.setText(getString(StringIds.errorEmptyNumber));
                        confirmLabel.setVisibility(View.VISIBLE);
                        requestFocusAndShowKeyboard(remarkInput);
                        return false;
                    }
                    // More than 9 characters means at least 10; no upper limit is checked.
                    if (remarkInput.getText().toString().trim().length() > 9) {
                        confirmLabel.setVisibility(View.GONE);
                        return true;
                    } else {
                        confirmLabel.setText(getString(StringIds.errorInvalidNumber));
                        confirmLabel.setVisibility(View.VISIBLE);
                        requestFocusAndShowKeyboard(remarkInput);
                        return false;
                    }
                } else {
                    remarkInput.setText("");
                    return true;
                }
            } else {
                remarkInput.setText("");
                return true;
            }

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG + " VN");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Passes when the trimmed main number's length lies within mainMinLength and mainMaxLength (1
     * and 9 by default). With limits 10 and 10, "12345" shows invalidNumberMessage under the field
     * and fails. The input is focused whether or not the check passes, and an exception returns
     * true.
     */
    public final boolean validateNumber() {
        try {
            if (mobileInput.getText().toString().trim().length() < mainMinLength) {
                hintText2.setText(invalidNumberMessage);
                hintText2.setVisibility(View.VISIBLE);
                requestFocusAndShowKeyboard(mobileInput);
                return false;
            } else if (mobileInput.getText().toString().trim().length() > mainMaxLength) {
                hintText2.setText(invalidNumberMessage);
                hintText2.setVisibility(View.VISIBLE);
                requestFocusAndShowKeyboard(mobileInput);
                return false;
            }
            hintText2.setVisibility(View.GONE);
            requestFocusAndShowKeyboard(mobileInput);
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG + "  validateNumber");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return true;
    }

    /**
     * Fails with an alert while billerCategory is empty, that is, while no operator has been
     * chosen; a null billerCategory throws, is logged and returns false.
     */
    public final boolean validateOperator() {
        try {
            if (billerCategory.equals("")) {
                session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), getString(StringIds.errorSelectOperator));
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG + "  validateOP");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    // Each section validator checks only its active input when the section is shown and mandatory
    public final boolean validateSectionA() {
        try {
            // A hidden or optional field passes without any input being read.
            if (!hasDynamicField) return true;
            if (!field1Mandatory) return true;
            if (field1IsText) {
                if (eightEditText.getText().toString().trim().length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), field1InvalidMessage);
                    return false;
                }
            } else if (field1IsMultiline) {
                if (amtInput0.getText().toString().trim().length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), field1InvalidMessage);
                    return false;
                }
            } else if (field1IsDropdown) {
                if (amtInput3.getText().toString().trim().length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), field1InvalidMessage);
                    return false;
                }
            } else if (field1IsFile) {
                // While no file has been chosen, fieldTwoSelection is empty and the field's alert shows.
                if (fieldTwoSelection.length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), field1InvalidMessage);
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Field 10, with isReady as visible flag and isCompleted as mandatory; onClick runs this check
     * last, after field 9.
     */
    public final boolean validateSectionB() {
        try {
            if (!isReady) return true;
            if (!isCompleted) return true;
            if (isOffline) {
                if (field10Input.getText().toString().trim().length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), invalidIfscMessage);
                    return false;
                }
            } else if (isCached) {
                if (field10MultilineInput.getText().toString().trim().length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), invalidIfscMessage);
                    return false;
                }
            } else if (isSelectedG) {
                // The dropdown kind checks the picked name in field10DropdownInput; the value sent
                // is selectedCategory.
                if (field10DropdownInput.getText().toString().trim().length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), invalidIfscMessage);
                    return false;
                }
            } else if (isSelectedH) {
                // pendingBillId starts empty, so the field's alert shows until a file is chosen.
                if (pendingBillId.length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), invalidIfscMessage);
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Field 2, with field2Visible as visible flag and field2Mandatory as mandatory.
     */
    public final boolean validateSectionC() {
        try {
            if (!field2Visible) return true;
            if (!field2Mandatory) return true;
            if (field2IsText) {
                if (amountHint.getText().toString().trim().length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), field2InvalidMessage);
                    return false;
                }
            } else if (field2IsMultiline) {
                if (field2MultilineInput.getText().toString().trim().length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), field2InvalidMessage);
                    return false;
                }
            } else if (field2IsDropdown) {
                // dateInput holds the name picked in field 2's dialog.
                if (dateInput.getText().toString().trim().length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), field2InvalidMessage);
                    return false;
                }
            } else if (field2IsFile) {
                // photo2Data starts empty, so until a file is chosen the field's alert shows.
                if (photo2Data.length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), field2InvalidMessage);
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Field 3, with field3Visible as visible flag and field3Mandatory as mandatory.
     */
    public final boolean validateSectionD() {
        try {
            if (!field3Visible) return true;
            if (!field3Mandatory) return true;
            if (field3IsText) {
                if (field3Input.getText().toString().trim().length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), field3InvalidMessage);
                    return false;
                }
            } else if (field3IsMultiline) {
                if (commentInput.getText().toString().trim().length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), field3InvalidMessage);
                    return false;
                }
            } else if (field3IsDropdown) {
                // editFour holds the name picked in field 3's dialog.
                if (editFour.getText().toString().trim().length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), field3InvalidMessage);
                    return false;
                }
            } else if (field3IsFile) {
                // fieldThreeSelection starts empty, so the field's alert shows until a file is chosen.
                if (fieldThreeSelection.length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), field3InvalidMessage);
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Field 4, with field4Visible as visible flag and field4Mandatory as mandatory.
     */
    public final boolean validateSectionE() {
        try {
            if (!field4Visible) return true;
            if (!field4Mandatory) return true;
            if (field4IsText) {
                if (consumerInput.getText().toString().trim().length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), field4InvalidMessage);
                    return false;
                }
            } else if (field4IsMultiline) {
                if (emailEditText.getText().toString().trim().length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), field4InvalidMessage);
                    return false;
                }
            } else if (field4IsDropdown) {
                // accountInput holds the name picked in field 4's dialog.
                if (accountInput.getText().toString().trim().length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), field4InvalidMessage);
                    return false;
                }
            } else if (field4IsFile) {
                // fieldFourSelection starts empty, so the alert shows until it is set.
                if (fieldFourSelection.length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), field4InvalidMessage);
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Field 5, with field5Visible as visible flag and field5Mandatory as mandatory.
     */
    public final boolean validateSectionF() {
        try {
            if (!field5Visible) return true;
            if (!field5Mandatory) return true;
            if (field5IsText) {
                if (addressEditText.getText().toString().trim().length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), field5InvalidMessage);
                    return false;
                }
            } else if (field5IsMultiline) {
                if (field5MultilineInput.getText().toString().trim().length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), field5InvalidMessage);
                    return false;
                }
            } else if (field5IsDropdown) {
                // confirmInput holds the name picked in field 5's dialog.
                if (confirmInput.getText().toString().trim().length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), field5InvalidMessage);
                    return false;
                }
            } else if (field5IsFile) {
                // photo5Data starts empty, so the alert shows until a file is chosen.
                if (photo5Data.length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), field5InvalidMessage);
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Field 6, with isPaymentEnabled as visible flag and isSelectedA as mandatory.
     */
    public final boolean validateSectionG() {
        try {
            if (!isPaymentEnabled) return true;
            if (!isSelectedA) return true;
            if (isDialogShown) {
                if (field6Input.getText().toString().trim().length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), invalidBillMessage);
                    return false;
                }
            } else if (isCancelled) {
                if (customerEditText.getText().toString().trim().length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), invalidBillMessage);
                    return false;
                }
            } else if (isAmountValid) {
                // emailInput holds the name picked in field 6's dialog.
                if (emailInput.getText().toString().trim().length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), invalidBillMessage);
                    return false;
                }
            } else if (isBillNumberValid) {
                // photo6Data starts empty, so the alert shows until it is set.
                if (photo6Data.length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), invalidBillMessage);
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    // Each section getter returns the value of the section's active input, or "" when hidden
    public final String getSectionBValue() {
        // Field 10: trimmed typed text for text kinds, the picked entry's value (selectedCategory)
        // for the dropdown, or the Base64 of the picked file. A dropdown with nothing picked
        // yields null, since selectedCategory has no initial value.
        try {
            String sectionBValue = "";
            if (!isReady) return sectionBValue;
            if (isOffline) sectionBValue = field10Input.getText().toString().trim();
            else if (isCached) sectionBValue = field10MultilineInput.getText().toString().trim();
            else if (isSelectedG) sectionBValue = selectedCategory;
            else if (isSelectedH) sectionBValue = pendingBillId;

            return sectionBValue;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return "";
    }

    /**
     * Field 7, with isSelectedB as visible flag and isEditable as mandatory.
     */
    public final boolean validateSectionH() {
        try {
            if (!isSelectedB) return true;
            if (!isEditable) return true;
            if (isSelectedC) {
                if (field7Input.getText().toString().trim().length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), invalidAccountMessage);
                    return false;
                }
            } else if (isSelectedD) {
                if (field7MultilineInput.getText().toString().trim().length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), invalidAccountMessage);
                    return false;
                }
            } else if (isSelectedE) {
                // addressInput holds the name picked in field 7's dialog.
                if (addressInput.getText().toString().trim().length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), invalidAccountMessage);
                    return false;
                }
            } else if (isConfirmed) {
                // photo7Data starts empty, so the alert shows until it is set.
                if (photo7Data.length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), invalidAccountMessage);
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Field 1's value. The dropdown gives pendingQuery, which stays null until an entry is tapped,
     * and the file kind gives the Base64 in fieldTwoSelection.
     */
    public final String getSectionAValue() {
        try {
            String sectionAValue = "";
            if (!hasDynamicField) return sectionAValue;
            if (field1IsText) {
                sectionAValue = eightEditText.getText().toString().trim();
            } else if (field1IsMultiline) {
                sectionAValue = amtInput0.getText().toString().trim();
            } else if (field1IsDropdown) {
                sectionAValue = pendingQuery;
            } else if (field1IsFile) {
                sectionAValue = fieldTwoSelection;
            }
            return sectionAValue;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return "";
    }

    /**
     * Field 8, with isRefreshing as visible flag and isVerified as mandatory.
     */
    public final boolean validateSectionI() {
        try {
            if (!isRefreshing) return true;
            if (!isVerified) return true;
            if (isFiltered) {
                if (field8Input.getText().toString().trim().length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), invalidOtpMessage);
                    return false;
                }
            } else if (isSorted) {
                if (cardInput.getText().toString().trim().length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), invalidOtpMessage);
                    return false;
                }
            } else if (isPaged) {
                // codeInput holds the name picked in field 8's dialog.
                if (codeInput.getText().toString().trim().length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), invalidOtpMessage);
                    return false;
                }
            } else if (isLocked) {
                // photo8Data starts empty, so the alert shows until it is set.
                if (photo8Data.length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), invalidOtpMessage);
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Field 2's value. The dropdown gives fieldOneSelection, which setSelectedRemark fills when a
     * name is tapped, and the file kind gives photo2Data.
     */
    public final String getSectionCValue() {
        try {
            String sectionCValue = "";
            if (!field2Visible) return sectionCValue;
            if (field2IsText) {
                sectionCValue = amountHint.getText().toString().trim();
            } else if (field2IsMultiline) {
                sectionCValue = field2MultilineInput.getText().toString().trim();
            } else if (field2IsDropdown) {
                sectionCValue = fieldOneSelection;
            } else if (field2IsFile) {
                sectionCValue = photo2Data;
            }
            return sectionCValue;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return "";
    }

    /**
     * Field 9, with isOtpSent as visible flag and isBusy as mandatory.
     */
    public final boolean validateSectionJ() {
        try {
            if (!isOtpSent) return true;
            if (!isBusy) return true;
            if (isRetryAllowed) {
                if (field9Input.getText().toString().trim().length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), invalidAddressMessage);
                    return false;
                }
            } else if (isSuccess) {
                if (field9MultilineInput.getText().toString().trim().length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), invalidAddressMessage);
                    return false;
                }
            } else if (isFailure) {
                // field9DropdownInput holds the name picked in field 9's dialog.
                if (field9DropdownInput.getText().toString().trim().length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), invalidAddressMessage);
                    return false;
                }
            } else if (isDisabled) {
                // pendingPaymentId starts empty, so the alert shows until it is set.
                if (pendingPaymentId.length() < 1) {
                    session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), invalidAddressMessage);
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Field 3's value. The dropdown gives fieldFourValue, set by setSelectedRecent, and the file
     * kind gives fieldThreeSelection.
     */
    public final String getSectionDValue() {
        try {
            String sectionDValue = "";
            if (!field3Visible) return sectionDValue;
            if (field3IsText) {
                sectionDValue = field3Input.getText().toString().trim();
            } else if (field3IsMultiline) {
                sectionDValue = commentInput.getText().toString().trim();
            } else if (field3IsDropdown) {
                sectionDValue = fieldFourValue;
            } else if (field3IsFile) {
                sectionDValue = fieldThreeSelection;
            }
            return sectionDValue;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return "";
    }

    /**
     * Field 4's value. The dropdown gives billerName, set by setSelectedFavorite, and the file
     * kind gives fieldFourSelection.
     */
    public final String getSectionEValue() {
        try {
            String sectionEValue = "";
            if (!field4Visible) return sectionEValue;
            if (field4IsText) {
                sectionEValue = consumerInput.getText().toString().trim();
            } else if (field4IsMultiline) {
                sectionEValue = emailEditText.getText().toString().trim();
            } else if (field4IsDropdown) {
                sectionEValue = billerName;
            } else if (field4IsFile) {
                sectionEValue = fieldFourSelection;
            }
            return sectionEValue;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return "";
    }

    /**
     * Field 5's value. The dropdown gives billType, set by setSelectedSearch, and the file kind
     * gives photo5Data.
     */
    public final String getSectionFValue() {
        try {
            String sectionFValue = "";
            if (!field5Visible) return sectionFValue;
            if (field5IsText) {
                sectionFValue = addressEditText.getText().toString().trim();
            } else if (field5IsMultiline) {
                sectionFValue = field5MultilineInput.getText().toString().trim();
            } else if (field5IsDropdown) {
                sectionFValue = billType;
            } else if (field5IsFile) {
                sectionFValue = photo5Data;
            }
            return sectionFValue;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return "";
    }

    // Value of field six, taken from whichever input type is active
    public final String getSectionGValue() {
        // Starts as "", so a hidden field, or a visible one with no kind flag set, returns "". The
        // text, multi-line and dropdown kinds return at once.
        String value = "";
        try {
            if (isPaymentEnabled) {
                if (isDialogShown) {
                    return field6Input.getText().toString().trim();
                }
                if (isCancelled) {
                    return customerEditText.getText().toString().trim();
                }
                if (isAmountValid) {
                    return field6DropdownValue;
                }
                if (isBillNumberValid) {
                    // photo6Data starts empty, so a file field with nothing attached returns "".
                    value = photo6Data;
                }
            }
            return value;
        } catch (Exception ex) {
            Log.e("Exception", " == " + ex);
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(ex);
            return "";
        }
    }

    /**
     * Field 7's value: typed text, the dropdown value field7DropdownValue, or the picked file's
     * Base64 in photo7Data.
     */
    public final String getSectionHValue() {
        String value = "";
        try {
            if (isSelectedB) {
                if (isSelectedC) {
                    return field7Input.getText().toString().trim();
                }
                if (isSelectedD) {
                    return field7MultilineInput.getText().toString().trim();
                }
                if (isSelectedE) {
                    return field7DropdownValue;
                }
                if (isConfirmed) {
                    value = photo7Data;
                }
            }
            return value;
        } catch (Exception ex) {
            Log.e("Exception", " == " + ex);
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(ex);
            return "";
        }
    }

    /**
     * Field 8's value: typed text, the dropdown value field8DropdownValue, or the picked file's
     * Base64 in photo8Data.
     */
    public final String getSectionIValue() {
        String value = "";
        try {
            if (isRefreshing) {
                if (isFiltered) {
                    return field8Input.getText().toString().trim();
                }
                if (isSorted) {
                    return cardInput.getText().toString().trim();
                }
                if (isPaged) {
                    return field8DropdownValue;
                }
                if (isLocked) {
                    value = photo8Data;
                }
            }
            return value;
        } catch (Exception ex) {
            Log.e("Exception", " == " + ex);
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(ex);
            return "";
        }
    }

    /**
     * Field 9's value: typed text, the dropdown value field9DropdownValue, or the picked file's
     * Base64 held in pendingPaymentId.
     */
    public final String getSectionJValue() {
        String value = "";
        try {
            if (isOtpSent) {
                if (isRetryAllowed) {
                    return field9Input.getText().toString().trim();
                }
                if (isSuccess) {
                    return field9MultilineInput.getText().toString().trim();
                }
                if (isFailure) {
                    return field9DropdownValue;
                }
                if (isDisabled) {
                    value = pendingPaymentId;
                }
            }
            return value;
        } catch (Exception ex) {
            Log.e("Exception", " == " + ex);
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(ex);
            return "";
        }
    }

    /**
     * Shows the wallet and gateway chooser for the given amount. Proceed continues only once
     * paymentMode is non-empty, either from the separate-mode "Wallet" default or from a gateway
     * tap. After a confirm, "Wallet" pays through proceedWithWallet and any gateway mode opens
     * PaymentManager.
     */
    public final void showPaymentOptionsDialog(Double amount) {
        try {
            paymentMode = "";
            // The amount is formatted with two decimals and US symbols. For example, 180 gives
            // "180.00", while 0.5 gives ".50", which parses back to 0.5, is at most 0.99 and
            // becomes "1".
            if (Double.parseDouble(tariffAmount = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US)).format(amount)) <= 0.99) {
                tariffAmount = "1";
            }
            Dialog paymentDialog = new Dialog(context);
            paymentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            paymentDialog.setCancelable(true);
            Window window = paymentDialog.getWindow();
            Objects.requireNonNull(window);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            paymentDialog.setContentView(LayoutIds.dialog_payment_options);
            ((TextView) paymentDialog.findViewById(ResourceIds.tvWalletTitle)).setText(getString(StringIds.app_name) + " Wallet");
            ((TextView) paymentDialog.findViewById(ResourceIds.tvWalletBalance)).setText(AppConstants.CURRENCY + walletAmount);
            // In gateway-only mode the wallet row is hidden, so only gateways can be picked.
            if (session.getPaymentOption().equals("gateway")) {
                paymentDialog.findViewById(ResourceIds.walletLayout).setVisibility(View.GONE);
            } else {
                paymentDialog.findViewById(ResourceIds.walletLayout).setVisibility(View.VISIBLE);
            }
            View view;
            // Combine and separate modes always show Proceed, and separate mode also preselects
            // "Wallet". Otherwise Proceed is hidden while walletAmount is below the typed amount;
            // for example, 320.0 against "500" shows the low-balance text instead.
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
            // The gateway list comes from HistoryStore.load(500000), and the adapter shows each
            // entry next to the formatted amount with the currency prefix.
            List gateways = new HistoryStore(context).load(500000);
            RecyclerView recyclerView = (RecyclerView) paymentDialog.findViewById(ResourceIds.gatewayRecyclerView);
            HistoryAdapter gatewayAdapter = new HistoryAdapter(context, gateways, AppConstants.CURRENCY + tariffAmount);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(gatewayAdapter);
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View itemView, int position) {
                    // A tap reloads the list with load of the tapped entry's id; Proceed is then
                    // visible only in combine mode.
                    gatewayAdapter.updateItems(new HistoryStore(BbpsBillsActivity.this.context).load(((HistoryEntry) gateways.get(position)).getEntryId()));
                    View proceedView;
                    int visibility;
                    if (BbpsBillsActivity.getSession(BbpsBillsActivity.this).getPaymentOption().equals("walletandgatewaycombine")) {
                        proceedView = paymentDialog.findViewById(ResourceIds.proceedLayout);
                        visibility = View.VISIBLE;
                    } else {
                        proceedView = paymentDialog.findViewById(ResourceIds.proceedLayout);
                        visibility = View.INVISIBLE;
                    }
                    proceedView.setVisibility(visibility);
                    // The gateway name becomes the payment mode and is later sent as the
                    // HistoryConstants.EXTRA_MODE extra.
                    BbpsBillsActivity.setPaymentMode(BbpsBillsActivity.this, ((HistoryEntry) gateways.get(position)).getMode());
                }

                @Override
                public void onLongClick(View itemView, int position) {}
            }));
            // Tapping the wallet row reloads the full gateway list and shows Proceed; paymentMode
            // is left as it is.
            paymentDialog.findViewById(ResourceIds.walletLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    gatewayAdapter.updateItems(new HistoryStore(BbpsBillsActivity.this.context).load(500000));
                    paymentDialog.findViewById(ResourceIds.proceedLayout).setVisibility(View.VISIBLE);
                }
            });
            paymentDialog.findViewById(ResourceIds.proceedButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    // Proceed needs a non-empty paymentMode; otherwise a toast asks for a gateway
                    // and the dialog stays open.
                    if (!BbpsBillsActivity.getPaymentMode(BbpsBillsActivity.this).equals("")
                            && BbpsBillsActivity.getPaymentMode(BbpsBillsActivity.this).length() > 0) {
                        paymentDialog.dismiss();
                        // The confirm message shows operator name, number and currency-prefixed
                        // amount on three lines, with the operator logo as icon.
                        ProgressDialog2.with(BbpsBillsActivity.this.context).setType(DialogType.STANDARD)
                                .setMessage(BbpsBillsActivity.getOperatorName(BbpsBillsActivity.this) + "\n"
                                + BbpsBillsActivity.getMobileInput(BbpsBillsActivity.this).getText().toString().trim() + "\n"
                                + AppConstants.CURRENCY + BbpsBillsActivity.getAmountInput(BbpsBillsActivity.this).getText().toString().trim())
                                .setTitle(BbpsBillsActivity.this.getString(StringIds.confirm_payment_title))
                                .setIcon(BbpsBillsActivity.getOperatorLogo(BbpsBillsActivity.this).getDrawable())
                                .setPositiveText(BbpsBillsActivity.this.getResources().getString(StringIds.confirm))
                                .setNegativeText(BbpsBillsActivity.this.getResources().getString(StringIds.cancel)).setCancelable(false).show(new DialogCallback() {
                            @Override
                            public void onNegativeClick(Dialog confirmDialog) {
                                // Cancelling clears the number and the amount; the amount watcher
                                // then resets the pay button label.
                                super.onNegativeClick(confirmDialog);
                                BbpsBillsActivity.getMobileInput(BbpsBillsActivity.this).setText("");
                                BbpsBillsActivity.getAmountInput(BbpsBillsActivity.this).setText("");
                            }

                            @Override
                            public void onPositiveClick(Dialog confirmDialog) {
                                super.onPositiveClick(confirmDialog);
                                // "Wallet" pays with the full typed amount; any other mode hands
                                // the gateway screen the mode, the wallet name (screenName) and
                                // tariffAmount.
                                if (BbpsBillsActivity.getPaymentMode(BbpsBillsActivity.this).equals("Wallet")) {
                                    BbpsBillsActivity.this.proceedWithWallet();
                                } else {
                                    Intent intent = new Intent(BbpsBillsActivity.this.context, PaymentManager.class);
                                    intent.putExtra(HistoryConstants.EXTRA_MODE, BbpsBillsActivity.getPaymentMode(BbpsBillsActivity.this));
                                    intent.putExtra(HistoryConstants.EXTRA_DETAILS, BbpsBillsActivity.getPaymentRemark(BbpsBillsActivity.this));
                                    intent.putExtra(HistoryConstants.EXTRA_DATA, BbpsBillsActivity.getPaymentAmount(BbpsBillsActivity.this));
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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Pays from the wallet using the mobile number, amount, operator code and all ten field
     * values. The argument order is fixed, so it must match submitBillPayment.
     */
    public void proceedWithWallet() {
        try {
            // Arguments follow submitBillPayment's order. Sections A, C, D, E, F, G, H, I, J and B
            // hold fields 1 to 10 in that order, so field 10's value (section B) comes last.
            submitBillPayment(mobileInput.getText().toString().trim(), amountInput.getText().toString().trim(), billerCategory, getSectionAValue(), getSectionCValue(), getSectionDValue(), getSectionEValue(), getSectionFValue(), getSectionGValue(),
                    getSectionHValue(), getSectionIValue(), getSectionJValue(), getSectionBValue());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the whole form with populateScreen from the current AppData lists when the operator
     * list is refreshed.
     */
    @Override
    public void onOperatorsRefreshed(UserSession userSession, String status, String message, Map map) {
        try {
            populateScreen();
        } catch (Exception ex) {
            Log.e("Exception", " == " + ex);
            FirebaseCrashlytics.getInstance().log(TAG + "  oRC");
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Opens the searchable list for field 1's dropdown. The names come from billList, limited to
     * billerCategory, and typing narrows them. Tapping a name shows it in amtInput3, stores its
     * value in pendingQuery and writes the value into the view getTotalText returns.
     */
    public void showFieldOneDialog(Context context) {
        try {
            View view = View.inflate(context, LayoutIds.layout_list_dialog, null);
            // Fills billList first, because the adapter below is built on it.
            loadFieldOneNames();
            dialogTitleView = view.findViewById(ResourceIds.tvTitle);
            fieldOneListView = view.findViewById(ResourceIds.listView);

            fieldOneAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, billList);
            searchInput = view.findViewById(ResourceIds.searchEditText);
            searchInput.setHint(field1LabelText);
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke rebuilds billList from AppData first, so deleting characters
                    // widens the list again, and an empty query shows every name.
                    if (s.length() == 0) {
                        BbpsBillsActivity.this.loadFieldOneNames();
                        BbpsBillsActivity.getFieldOneListView(BbpsBillsActivity.this).setAdapter(new ArrayAdapter<String>(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, BbpsBillsActivity.getFieldOneItems(BbpsBillsActivity.this)));
                        BbpsBillsActivity.getFieldOneAdapter(BbpsBillsActivity.this).notifyDataSetChanged();
                    } else {
                        BbpsBillsActivity.this.loadFieldOneNames();
                        // Matching is a case-insensitive substring test; for example, "ele" keeps
                        // "Electricity Board" and "Television".
                        ArrayList<String> filteredList = new ArrayList<>(BbpsBillsActivity.getFieldOneItems(BbpsBillsActivity.this).size());
                        for (int i = 0; i < BbpsBillsActivity.getFieldOneItems(BbpsBillsActivity.this).size(); i++) {
                            String item = (String) BbpsBillsActivity.getFieldOneItems(BbpsBillsActivity.this).get(i);
                            if (item.toLowerCase().contains(s.toString().toLowerCase())) {
                                filteredList.add(item);
                            }
                        }
                        // The reloaded list is emptied and billList is replaced by the filtered
                        // copy, so the positions in the click handler refer to the filtered names.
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
                    // The lookup scans all fieldOneContents by name, including entries of other
                    // operators, and the first entry with a matching name wins.
                    if (AppData.fieldOneContents != null) {
                        if (AppData.fieldOneContents.size() > 0) {
                            for (int i = 0; i < AppData.fieldOneContents.size(); i++) {
                                if (AppData.fieldOneContents.get(i).getName().equals(BbpsBillsActivity.getFieldOneItems(BbpsBillsActivity.this).get(position))) {
                                    BbpsBillsActivity.getFieldOneInput(BbpsBillsActivity.this).setText(AppData.fieldOneContents.get(i).getName());
                                    BbpsBillsActivity.setSelectedFieldOne(BbpsBillsActivity.this, AppData.fieldOneContents.get(i).getValue());
                                    BbpsBillsActivity.getTotalText(BbpsBillsActivity.this).setText(AppData.fieldOneContents.get(i).getValue());
                                    break;
                                }
                            }
                        }
                    }
                }
            });

            dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setView(view);

            // Both buttons only close the dialog; the choice was already stored when the name was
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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Searchable list for field 10's dropdown, built on historyItems. Tapping a name shows it in
     * field10DropdownInput and stores its value in selectedCategory, which getSectionBValue sends.
     */
    public void showFieldTenDialog(Context context) {
        try {
            View view = View.inflate(context, LayoutIds.layout_list_dialog, null);
            loadFieldTenNames();
            dialogTitleView = view.findViewById(ResourceIds.tvTitle);
            historyList = view.findViewById(ResourceIds.listView);
            historyAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, historyItems);
            searchInput = view.findViewById(ResourceIds.searchEditText);
            searchInput.setHint(lastResponse);
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Same reload-then-filter approach as field 1: an empty query restores every
                    // name for the current operator.
                    if (s.length() == 0) {
                        BbpsBillsActivity.this.loadFieldTenNames();
                        BbpsBillsActivity.getHistoryList(BbpsBillsActivity.this).setAdapter(new ArrayAdapter<String>(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, BbpsBillsActivity.getHistoryItems(BbpsBillsActivity.this)));
                        BbpsBillsActivity.getHistoryAdapter(BbpsBillsActivity.this).notifyDataSetChanged();
                    } else {
                        BbpsBillsActivity.this.loadFieldTenNames();
                        ArrayList<String> filteredList = new ArrayList<>(BbpsBillsActivity.getHistoryItems(BbpsBillsActivity.this).size());
                        for (int i = 0; i < BbpsBillsActivity.getHistoryItems(BbpsBillsActivity.this).size(); i++) {
                            String item = (String) BbpsBillsActivity.getHistoryItems(BbpsBillsActivity.this).get(i);
                            if (item.toLowerCase().contains(s.toString().toLowerCase())) {
                                filteredList.add(item);
                            }
                        }
                        // historyItems is replaced by the filtered copy, and the click handler
                        // indexes into it.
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
                                // The first fieldTenContents entry with the tapped name supplies
                                // both the shown name and the stored value.
                                if (AppData.fieldTenContents.get(i).getName().equals(BbpsBillsActivity.getHistoryItems(BbpsBillsActivity.this).get(position))) {
                                    BbpsBillsActivity.getFieldTenInput(BbpsBillsActivity.this).setText(AppData.fieldTenContents.get(i).getName());
                                    BbpsBillsActivity.setSelectedFieldTen(BbpsBillsActivity.this, AppData.fieldTenContents.get(i).getValue());
                                    BbpsBillsActivity.getTotalText(BbpsBillsActivity.this).setText(AppData.fieldTenContents.get(i).getValue());
                                    break;
                                }
                            }
                        }
                    }
                }
            });

            dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setView(view);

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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Searchable list for field 2's dropdown, using the pickerDialog layout and categoryItems.
     * Tapping a name shows it in dateInput and stores its value in fieldOneSelection for
     * getSectionCValue.
     */
    public void showFieldTwoDialog(final Context context) {
        try{
            View dialogView = View.inflate(context, LayoutIds.pickerDialog, null);
            loadFieldTwoNames();
            dialogTitleView = dialogView.findViewById(ResourceIds.dialogTitle);
            categoryList = dialogView.findViewById(ResourceIds.listView);

            categoryAdapter2 = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, categoryItems);
            searchInput = dialogView.findViewById(ResourceIds.searchInput);
            searchInput.setHint(field2LabelText);
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
                    String _charSequence = _charSeq.toString().toLowerCase();

                    // Reloads all names, then keeps only those containing the typed text
                    if(_charSeq.length() == 0){
                        // Reloading first means each query filters the full list for
                        // billerCategory rather than the previous result.
                        loadFieldTwoNames();
                        getCategoryList(BbpsBillsActivity.this).setAdapter(new ArrayAdapter<String>(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, BbpsBillsActivity.getCategoryItems(BbpsBillsActivity.this)));

                    }else{
                        loadFieldTwoNames();
                        ArrayList filteredData = new ArrayList(BbpsBillsActivity.getCategoryItems(BbpsBillsActivity.this).size());
                        for (int i = 0; i < BbpsBillsActivity.getCategoryItems(BbpsBillsActivity.this).size() ; i++) {
                            final String text = (String) BbpsBillsActivity.getCategoryItems(BbpsBillsActivity.this).get(i);
                            if (text.toLowerCase().contains(_charSequence)) {
                                filteredData.add(text);

                            }
                        }
                        BbpsBillsActivity.getCategoryItems(BbpsBillsActivity.this).clear();
                        BbpsBillsActivity.setCategoryItems(BbpsBillsActivity.this, filteredData);
                        getCategoryList(BbpsBillsActivity.this).setAdapter(new ArrayAdapter<String>(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, BbpsBillsActivity.getCategoryItems(BbpsBillsActivity.this)));
                    }
                    // The refresh call runs on both branches and targets categoryAdapter2, the
                    // adapter built when the dialog opened.
                    BbpsBillsActivity.getCategoryAdapter(BbpsBillsActivity.this).notifyDataSetChanged();

                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            categoryList.setAdapter(categoryAdapter2);
            categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(AppData.fieldTwoContents != null && AppData.fieldTwoContents.size() > 0){
                        for (int i = 0; i < AppData.fieldTwoContents.size(); i++) {
                            // The lookup compares against the filtered list at the tapped
                            // position, so the value belongs to the name the user saw.
                            if(AppData.fieldTwoContents.get(i).getName().equals(getCategoryItems(BbpsBillsActivity.this).get(position))){
                                getDateInput(BbpsBillsActivity.this).setText(AppData.fieldTwoContents.get(i).getName());
                                BbpsBillsActivity.setSelectedRemark(BbpsBillsActivity.this, AppData.fieldTwoContents.get(i).getValue());
                                getTotalText(BbpsBillsActivity.this).setText(AppData.fieldTwoContents.get(i).getValue());
                                break;
                            }
                        }
                    }
                }
            });
            // The Select and Cancel buttons only close the dialog.
            dialogBuilder = new AlertDialog.Builder(context).setView(dialogView)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int wich) {
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
            Dialog addressDialog = dialogBuilder.create();
            addressDialog.show();
        }catch (Exception e){
            Log.e("Exception"," == "+e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Searchable list for field 3's dropdown, built on amountList. Tapping a name shows it in
     * editFour and stores its value in fieldFourValue for getSectionDValue.
     */
    public void showFieldThreeDialog(final Context context) {
        try{
            View dialogView = View.inflate(context, LayoutIds.pickerDialog, null);
            loadFieldThreeNames();
            dialogTitleView = dialogView.findViewById(ResourceIds.dialogTitle);
            amountListView = dialogView.findViewById(ResourceIds.listView);
            fieldThreeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, amountList);
            searchInput = dialogView.findViewById(ResourceIds.searchInput);
            searchInput.setHint(field3LabelText);
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String _charSequence = s.toString().toLowerCase();

                    // An empty query reloads every name for the current operator; otherwise the
                    // reloaded names are filtered by substring, ignoring case.
                    if(s.length() == 0){
                        loadFieldThreeNames();
                        getRecentList(BbpsBillsActivity.this).setAdapter(new ArrayAdapter<String>(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, BbpsBillsActivity.getRecentItems(BbpsBillsActivity.this)));

                    }else{
                        loadFieldThreeNames();
                        ArrayList filteredData = new ArrayList(BbpsBillsActivity.getRecentItems(BbpsBillsActivity.this).size());
                        for (int i = 0; i < BbpsBillsActivity.getRecentItems(BbpsBillsActivity.this).size() ; i++) {
                            final String text = (String) BbpsBillsActivity.getRecentItems(BbpsBillsActivity.this).get(i);
                            if (text.toLowerCase().contains(_charSequence)) {
                                filteredData.add(text);

                            }
                        }
                        BbpsBillsActivity.getRecentItems(BbpsBillsActivity.this).clear();
                        BbpsBillsActivity.setRecentItems(BbpsBillsActivity.this, filteredData);
                        getRecentList(BbpsBillsActivity.this).setAdapter(new ArrayAdapter<String>(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, BbpsBillsActivity.getRecentItems(BbpsBillsActivity.this)));
                    }
                    BbpsBillsActivity.getRecentAdapter(BbpsBillsActivity.this).notifyDataSetChanged();

                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            amountListView.setAdapter(fieldThreeAdapter);
            amountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(AppData.fieldThreeContents != null && AppData.fieldThreeContents.size() > 0){
                        for (int i = 0; i < AppData.fieldThreeContents.size(); i++) {
                            // The first fieldThreeContents entry whose name equals the tapped name
                            // supplies the shown name and the value.
                            if(AppData.fieldThreeContents.get(i).getName().equals(getRecentItems(BbpsBillsActivity.this).get(position))){
                                getIfscInput(BbpsBillsActivity.this).setText(AppData.fieldThreeContents.get(i).getName());
                                BbpsBillsActivity.setSelectedRecent(BbpsBillsActivity.this, AppData.fieldThreeContents.get(i).getValue());
                                getTotalText(BbpsBillsActivity.this).setText(AppData.fieldThreeContents.get(i).getValue());
                                break;
                            }
                        }
                    }
                }
            });
            dialogBuilder = new AlertDialog.Builder(context).setView(dialogView)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int wich) {
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
            Dialog addressDialog = dialogBuilder.create();
            addressDialog.show();
        }catch (Exception e){
            Log.e("Exception"," == "+e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Searchable list for field 4's dropdown, built on documentList. Tapping a name shows it in
     * accountInput and stores its value in billerName, which getSectionEValue sends.
     */
    public void showFieldFourDialog(final Context context) {
        try{
            View dialogView = View.inflate(context, LayoutIds.pickerDialog, null);
            loadFieldFourNames();
            dialogTitleView = dialogView.findViewById(ResourceIds.dialogTitle);
            documentListView = dialogView.findViewById(ResourceIds.listView);

            categoryAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, documentList);
            searchInput = dialogView.findViewById(ResourceIds.searchInput);
            searchInput.setHint(field4LabelText);
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String _charSequence = s.toString().toLowerCase();

                    // Each keystroke reloads documentList and then keeps only names containing the
                    // lower-cased query.
                    if(s.length() == 0){
                        loadFieldFourNames();
                        getFavoriteList(BbpsBillsActivity.this).setAdapter(new ArrayAdapter<String>(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, BbpsBillsActivity.getFavoriteItems(BbpsBillsActivity.this)));

                    }else{
                        loadFieldFourNames();
                        ArrayList filteredData = new ArrayList(BbpsBillsActivity.getFavoriteItems(BbpsBillsActivity.this).size());
                        for (int i = 0; i < BbpsBillsActivity.getFavoriteItems(BbpsBillsActivity.this).size() ; i++) {
                            final String text = (String) BbpsBillsActivity.getFavoriteItems(BbpsBillsActivity.this).get(i);
                            if (text.toLowerCase().contains(_charSequence)) {
                                filteredData.add(text);

                            }
                        }
                        BbpsBillsActivity.getFavoriteItems(BbpsBillsActivity.this).clear();
                        BbpsBillsActivity.setFavoriteItems(BbpsBillsActivity.this, filteredData);
                        getFavoriteList(BbpsBillsActivity.this).setAdapter(new ArrayAdapter<String>(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, BbpsBillsActivity.getFavoriteItems(BbpsBillsActivity.this)));
                    }
                    BbpsBillsActivity.getFavoriteAdapter(BbpsBillsActivity.this).notifyDataSetChanged();

                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            documentListView.setAdapter(categoryAdapter);
            documentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(AppData.fieldFourContents != null && AppData.fieldFourContents.size() > 0){
                        for (int i = 0; i < AppData.fieldFourContents.size(); i++) {
                            // The first fieldFourContents entry with the tapped name wins.
                            if(AppData.fieldFourContents.get(i).getName().equals(getFavoriteItems(BbpsBillsActivity.this).get(position))){
                                getAccountInput(BbpsBillsActivity.this).setText(AppData.fieldFourContents.get(i).getName());
                                BbpsBillsActivity.setSelectedFavorite(BbpsBillsActivity.this, AppData.fieldFourContents.get(i).getValue());
                                getTotalText(BbpsBillsActivity.this).setText(AppData.fieldFourContents.get(i).getValue());
                                break;
                            }
                        }
                    }
                }
            });
            dialogBuilder = new AlertDialog.Builder(context).setView(dialogView)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int wich) {
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
            Dialog addressDialog = dialogBuilder.create();
            addressDialog.show();
        }catch (Exception e){
            Log.e("Exception"," == "+e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Searchable list for field 5's dropdown, built on fieldFiveItems. Tapping a name shows it in
     * confirmInput and stores its value in billType for getSectionFValue.
     */
    public void showFieldFiveDialog(final Context context) {
        try{
            View dialogView = View.inflate(context, LayoutIds.pickerDialog, null);
            loadFieldFiveNames();
            dialogTitleView = dialogView.findViewById(ResourceIds.dialogTitle);
            fieldFiveList  = dialogView.findViewById(ResourceIds.listView);

            fieldFiveAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, fieldFiveItems);
            searchInput = dialogView.findViewById(ResourceIds.searchInput);
            searchInput.setHint(field5LabelText);
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String _charSequence = s.toString().toLowerCase();

                    // Reload-then-filter as in the other dialogs; fieldFiveItems ends up holding
                    // the filtered names.
                    if(s.length() == 0){
                        loadFieldFiveNames();
                        getSearchResultList(BbpsBillsActivity.this).setAdapter(new ArrayAdapter<String>(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, BbpsBillsActivity.getSearchItems(BbpsBillsActivity.this)));

                    }else{
                        loadFieldFiveNames();
                        ArrayList filteredData = new ArrayList(BbpsBillsActivity.getSearchItems(BbpsBillsActivity.this).size());
                        for (int i = 0; i < BbpsBillsActivity.getSearchItems(BbpsBillsActivity.this).size() ; i++) {
                            final String text = (String) BbpsBillsActivity.getSearchItems(BbpsBillsActivity.this).get(i);
                            if (text.toLowerCase().contains(_charSequence)) {
                                filteredData.add(text);

                            }
                        }
                        BbpsBillsActivity.getSearchItems(BbpsBillsActivity.this).clear();
                        BbpsBillsActivity.setSearchItems(BbpsBillsActivity.this, filteredData);
                        getSearchResultList(BbpsBillsActivity.this).setAdapter(new ArrayAdapter<String>(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, BbpsBillsActivity.getSearchItems(BbpsBillsActivity.this)));
                    }
                    BbpsBillsActivity.getSearchAdapter(BbpsBillsActivity.this).notifyDataSetChanged();

                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            fieldFiveList.setAdapter(fieldFiveAdapter);
            fieldFiveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(AppData.fieldFiveContents != null && AppData.fieldFiveContents.size() > 0){
                        for (int i = 0; i < AppData.fieldFiveContents.size(); i++) {
                            // The first fieldFiveContents entry with the tapped name wins.
                            if(AppData.fieldFiveContents.get(i).getName().equals(getSearchItems(BbpsBillsActivity.this).get(position))){
                                getConfirmInput(BbpsBillsActivity.this).setText(AppData.fieldFiveContents.get(i).getName());
                                BbpsBillsActivity.setSelectedSearch(BbpsBillsActivity.this, AppData.fieldFiveContents.get(i).getValue());
                                getTotalText(BbpsBillsActivity.this).setText(AppData.fieldFiveContents.get(i).getValue());
                                break;
                            }
                        }
                    }
                }
            });
            dialogBuilder = new AlertDialog.Builder(context).setView(dialogView)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int wich) {
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
            Dialog addressDialog = dialogBuilder.create();
            addressDialog.show();
        }catch (Exception e){
            Log.e("Exception"," == "+e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Handles the bill payment reply. For "RECHARGE" with a bean, the status picks the dialog:
     * SUCCESS and PENDING show a success-type dialog, FAILED a failure one and any other status an
     * alert, each with the bean's remark. The form is then cleared and rebuilt. "ERROR" shows
     * resultCode under the error title, and any other result shows mainResult as the title.
     */
    @Override
    public void onRechargeResult(String mainResult, String resultCode, RechargeBean bean) {
        try{
            // Closes the progress dialog opened when the request was sent.
            if (alertBuilder != null) {
                alertBuilder.dismiss();
            }
            if(mainResult.equals("RECHARGE") && bean != null){

                if(bean.getStatus().equals("SUCCESS")){

                    ProgressDialog2 config = ProgressDialog2.with(this).setType(DialogType.SUCCESS)

                            .setTitle(bean.getStatus())

                            .setMessage(bean.getRemark())
                            .setCancelable(false);

                    config.show(new DialogCallback() {
                        @Override
                        public void onClick(Dialog dialog) {
                            super.onClick(dialog);
                        }
                    });
                }else if(bean.getStatus().equals("PENDING")) {
                    ProgressDialog2 config = ProgressDialog2.with(this).setType(DialogType.SUCCESS)

                            .setTitle(bean.getStatus())

                            .setMessage(bean.getRemark())
                            .setCancelable(false);

                    config.show(new DialogCallback() {
                        @Override
                        public void onClick(Dialog dialog) {
                            super.onClick(dialog);
                        }
                    });
                }else if(bean.getStatus().equals("FAILED")) {
                    ProgressDialog2 config = ProgressDialog2.with(this).setType(DialogType.FAILED)

                            .setTitle(bean.getStatus())

                            .setMessage(bean.getRemark())
                            .setCancelable(false);

                    config.show(new DialogCallback() {
                        @Override
                        public void onClick(Dialog dialog) {
                            super.onClick(dialog);
                        }
                    });
                }else{
                    ProgressDialog2 config = ProgressDialog2.with(this).setType(DialogType.ALERT)

                            .setTitle(bean.getStatus())

                            .setMessage(bean.getRemark())
                            .setCancelable(false);

                    config.show(new DialogCallback() {
                        @Override
                        public void onClick(Dialog dialog) {
                            super.onClick(dialog);
                        }
                    });
                }
                // Clearing the inputs fires their watchers, and populateScreen resets the extra
                // fields for the next payment.
                mobileInput.setText("");
                amountInput.setText("");
                populateScreen();
            }else if(mainResult.equals("ERROR")){

                    ProgressDialog2 config = ProgressDialog2.with(this).setType(DialogType.ALERT)

                            .setTitle(getString(StringIds.errorTitle))

                            .setMessage(resultCode)
                            .setCancelable(false);

                    config.show(new DialogCallback() {
                        @Override
                        public void onClick(Dialog dialog) {
                            super.onClick(dialog);
                        }
                    });

            } else {
                    ProgressDialog2 config = ProgressDialog2.with(this).setType(DialogType.ALERT)

                            .setTitle(mainResult)

                            .setMessage(resultCode)
                            .setCancelable(false);

                    config.show(new DialogCallback() {
                        @Override
                        public void onClick(Dialog dialog) {
                            super.onClick(dialog);
                        }
                    });

                }

        }catch (Exception e){
            Log.e("Exception"," == "+e);
            FirebaseCrashlytics.getInstance().log(TAG+"  oR");
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Searchable list for field 6's dropdown, using the dialog_search layout and fieldItems.
     * Tapping a name shows it in emailInput and stores its value in field6DropdownValue for
     * getSectionGValue.
     */
    public void showSelectionDialog(Context context) {
        try {
            View dialogView = View.inflate(context, R.layout.dialog_search, null);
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

                    // An empty query shows every name of the current operator; the adapter is
                    // built and set after the branch for both cases.
                    if (s.length() == 0) {
                        loadFieldSixNames();
                        targetList = getPendingList(BbpsBillsActivity.this);
                        targetAdapter = new ArrayAdapter<>(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, getPendingItems(BbpsBillsActivity.this));
                    } else {
                        // loadFieldSixNames runs on both branches before the pending items are
                        // read. The filter below works on the list as it stands after that call,
                        // and its result replaces that list.
                        loadFieldSixNames();
                        ArrayList<String> filteredList = new ArrayList<>(getPendingItems(BbpsBillsActivity.this).size());

                        for (int i = 0; i < getPendingItems(BbpsBillsActivity.this).size(); i++) {
                            String billerName = (String) getPendingItems(BbpsBillsActivity.this).get(i);
                            if (billerName.toLowerCase().contains(s.toString().toLowerCase())) {
                                filteredList.add(billerName);
                            }
                        }

                        getPendingItems(BbpsBillsActivity.this).clear();
                        setPendingItems(BbpsBillsActivity.this, filteredList);
                        targetList = getPendingList(BbpsBillsActivity.this);
                        targetAdapter = new ArrayAdapter<>(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, getPendingItems(BbpsBillsActivity.this));
                    }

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
                    // With no field-6 contents a tap does nothing.
                    if (AppData.fieldSixContents == null || AppData.fieldSixContents.size() <= 0) {
                        return;
                    }
                    for (int k = 0; k < AppData.fieldSixContents.size(); k++) {
                        if (AppData.fieldSixContents.get(k).getName().equals(getPendingItems(BbpsBillsActivity.this).get(position))) {
                            getEmailInput(BbpsBillsActivity.this).setText(AppData.fieldSixContents.get(k).getName());
                            setSelectedPending(BbpsBillsActivity.this, AppData.fieldSixContents.get(k).getValue());
                            getTotalText(BbpsBillsActivity.this).setText(AppData.fieldSixContents.get(k).getValue());
                            return;
                        }
                    }
                }
            });

            // Select and Cancel only close the dialog; the value was stored on tap.
            dialogBuilder = new AlertDialog.Builder(context)
                    .setView(dialogView)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            AlertDialog showDialog = dialogBuilder.create();
            showDialog.show();

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Handles the bill fetch reply. For "BILL" with "true" and at least one bill in
     * AppData.viewBills, it shows the pay row, fills the bill details from the first bill, copies
     * the bill amount into the amount box and builds up to five amount options. "false" shows the
     * bill's status message, and other texts are shown as they are. "ERROR" and unknown keys show
     * val in an alert.
     */
    @Override
    public void onResult(String key, String val) {
        try {
            if (alertBuilder != null) {
                alertBuilder.dismiss();
            }
            switch (key) {
                case "BILL":
                    try {
                        if (val.equals("true")) {
                            // With no bills the method returns without showing anything.
                            if (AppData.viewBills == null || AppData.viewBills.isEmpty()) {
                                return;
                            }
                            // The pay row and pay button, hidden while fetch is on, become visible
                            // once a bill is fetched.
                            findViewById(R.id.llButtonLayout).setVisibility(View.VISIBLE);
                            findViewById(ResourceIds.submit_button).setVisibility(View.VISIBLE);

                            // Each bill field is shown only when it is non-null, not the literal
                            // text "null" and not empty; otherwise its view is hidden. Apart from
                            // the customer name, this method never makes these views visible
                            // again, so another field hidden by one response stays hidden for
                            // later responses on the same screen.
                            if (AppData.viewBills.get(0).getCustomername() != null && !AppData.viewBills.get(0).getCustomername().equals("null") && AppData.viewBills.get(0).getCustomername().length() > 0) {
                                customerNameText.setText(AppData.viewBills.get(0).getCustomername());
                                customerNameText.setVisibility(View.VISIBLE);
                            } else {
                                customerNameText.setText("");
                                customerNameText.setVisibility(View.GONE);
                            }

                            // The bill number is shown in dueLabel; when it is missing, that label
                            // is hidden.
                            if (AppData.viewBills.get(0).getBillnumber() != null && !AppData.viewBills.get(0).getBillnumber().equals("null") && AppData.viewBills.get(0).getBillnumber().length() > 0) {
                                dueLabel.setText("Bill Number : " + AppData.viewBills.get(0).getBillnumber());
                            } else {
                                dueLabel.setText("Bill Number : ");
                                dueLabel.setVisibility(View.GONE);
                            }

                            // A bill amount such as "950.00" is shown after the escaped currency
                            // sign and a space. It is also copied into amountInput, which fires
                            // the amount watcher, and kept in billAmount so that unchecking an
                            // option can restore it.
                            if (AppData.viewBills.get(0).getBillAmount() != null && !AppData.viewBills.get(0).getBillAmount().equals("null") && AppData.viewBills.get(0).getBillAmount().length() > 0) {
                                billAmountText.setText("\u20b9 " + AppData.viewBills.get(0).getBillAmount());
                                amountInput.setText(AppData.viewBills.get(0).getBillAmount());
                                // The cursor moves to the end of the prefilled amount so editing
                                // continues from there.
                                amountInput.setSelection(AppData.viewBills.get(0).getBillAmount().length());
                                requestFocusAndShowKeyboard(amountInput);
                                billAmount = AppData.viewBills.get(0).getBillAmount();
                                findViewById(R.id.llbilldetails).setVisibility(View.VISIBLE);
                            } else {
                                billAmountText.setText("N/A");
                                billAmountText.setVisibility(View.GONE);
                                amountInput.setText("");
                                findViewById(R.id.llbilldetails).setVisibility(View.GONE);
                            }

                            if (AppData.viewBills.get(0).getBilldate() != null && !AppData.viewBills.get(0).getBilldate().equals("null") && AppData.viewBills.get(0).getBilldate().length() > 0) {
                                billDateText.setText("Bill Date : " + AppData.viewBills.get(0).getBilldate());
                            } else {
                                billDateText.setText("Bill Date : ");
                                billDateText.setVisibility(View.GONE);
                            }

                            if (AppData.viewBills.get(0).getBillperiod() != null && !AppData.viewBills.get(0).getBillperiod().equals("null") && AppData.viewBills.get(0).getBillperiod().length() > 0) {
                                billPeriodText.setText("Bill Period : " + AppData.viewBills.get(0).getBillperiod());
                            } else {
                                billPeriodText.setText("Bill Period : ");
                                billPeriodText.setVisibility(View.GONE);
                            }

                            captionLabel.setVisibility(View.GONE);

                            // The due date is also hidden when it is the text "NA".
                            if (AppData.viewBills.get(0).getDueDate() != null && !AppData.viewBills.get(0).getDueDate().equals("null") && !AppData.viewBills.get(0).getDueDate().equals("NA") && AppData.viewBills.get(0).getDueDate().length() > 0) {
                                AppData.viewBills.get(0).getDueDate();
                                dueDateText2.setText("Bill Due Date : " + AppData.viewBills.get(0).getDueDate());
                            } else {
                                dueDateText2.setText("");
                                dueDateText2.setVisibility(View.GONE);
                            }

                            AppData.viewBills.get(0).getMaxBillAmount();
                            // The maximum bill amount is shown in counterText when present.
                            if (AppData.viewBills.get(0).getMaxBillAmount() != null && !AppData.viewBills.get(0).getMaxBillAmount().equals("null") && AppData.viewBills.get(0).getMaxBillAmount().length() > 0) {
                                counterText.setText("Max Bill Amt : " + AppData.viewBills.get(0).getMaxBillAmount());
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
                            // and the editable amount (part payment) are shown or not. When the flag is null, "null" or empty, neither
                            // the layout nor the label is touched.
                            if (AppData.viewBills.get(0).getAcceptPartPay() != null && !AppData.viewBills.get(0).getAcceptPartPay().equals("null") && AppData.viewBills.get(0).getAcceptPartPay().length() > 0) {
                                if (AppData.viewBills.get(0).getAcceptPartPay().equals("true")) {
                                    findViewById(R.id.btnlayout).setVisibility(View.VISIBLE);
                                    findViewById(ResourceIds.direct_pay_section).setVisibility(View.VISIBLE);
                                    submitButton.setText(getString(R.string.bbps3)+"  "+AppConstants.amountPrefix+amountInput.getText().toString().trim());
                                } else {
                                    findViewById(R.id.btnlayout).setVisibility(View.GONE);
                                    submitButton.setText(getString(R.string.bbps3)+"  "+AppConstants.amountPrefix+amountInput.getText().toString().trim());
                                }
                            }

                            // Each additional info entry becomes one "name : value" line; two
                            // entries give two lines, each ending in a newline.
                            if (!AppData.addInfos.isEmpty()) {
                                findViewById(R.id.additionalInfoLayout).setVisibility(View.VISIBLE);
                                String infoText = "";
                                for (int i = 0; i < AppData.addInfos.size(); i++) {
                                    infoText = infoText + AppData.addInfos.get(i).getName() + " : " + AppData.addInfos.get(i).getValue() + "\n";
                                }
                                addInfoText.setText(infoText);
                            }
                            // Up to five amtInfos entries fill the five check boxes in order and
                            // store their values in amtValue0 to amtValue4. Entries past the fifth
                            // are skipped, and boxes past the list's end keep their previous
                            // state.
                            if (!AppData.amtInfos.isEmpty()) {
                                findViewById(R.id.amtInfoLayout).setVisibility(View.VISIBLE);
                                for (int i = 0; i < AppData.amtInfos.size(); i++) {
                                    if (i == 0) {
                                        firstCheckBox.setVisibility(View.VISIBLE);
                                        firstCheckBox.setText(AppData.amtInfos.get(i).getName());
                                        amtValue0 = AppData.amtInfos.get(i).getValue();
                                        firstCheckBox.setChecked(false);

                                    } else if (i == 1) {
                                        secondCheckBox.setVisibility(View.VISIBLE);
                                        secondCheckBox.setText(AppData.amtInfos.get(i).getName());
                                        amtValue1 = AppData.amtInfos.get(i).getValue();
                                        secondCheckBox.setChecked(false);

                                    } else if (i == 2) {
                                        amtCheckBox2.setVisibility(View.VISIBLE);
                                        amtCheckBox2.setText(AppData.amtInfos.get(i).getName());
                                        amtValue2 = AppData.amtInfos.get(i).getValue();
                                        amtCheckBox2.setChecked(false);

                                    } else if (i == 3) {
                                        amtCheckBox3.setVisibility(View.VISIBLE);
                                        amtCheckBox3.setText(AppData.amtInfos.get(i).getName());
                                        amtValue3 = AppData.amtInfos.get(i).getValue();
                                        amtCheckBox3.setChecked(false);

                                    } else if (i == 4) {
                                        amtCheckBox4.setVisibility(View.VISIBLE);
                                        amtCheckBox4.setText(AppData.amtInfos.get(i).getName());
                                        amtValue4 = AppData.amtInfos.get(i).getValue();
                                        amtCheckBox4.setChecked(false);

                                    }

                                }
                                // Checking one option unchecks the other four, and each unchecking
                                // fires that box's listener, which writes billAmount. The checked
                                // box then writes its own value last, so the amount ends as the
                                // chosen option; for example, 200 stays even if a 300 option was
                                // checked before.
                                firstCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                                              @Override
                                                                              public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                                                                  if (isChecked) {
                                                                                      getCheckBoxB(BbpsBillsActivity.this).setChecked(false);
                                                                                      getCheckBoxC(BbpsBillsActivity.this).setChecked(false);
                                                                                      getCheckBoxD(BbpsBillsActivity.this).setChecked(false);
                                                                                      getCheckBox(BbpsBillsActivity.this).setChecked(false);
                                                                                      // Setting the amount fires the amount watcher, so
                                                                                      // the pay button shows the chosen option's amount.
                                                                                      getAmountInput(BbpsBillsActivity.this).setText(getBillerId(BbpsBillsActivity.this));
                                                                                      getAmountInput(BbpsBillsActivity.this).setSelection(getBillerId(BbpsBillsActivity.this).length());
                                                                                  } else {
                                                                                      // Unchecking restores the fetched bill amount.
                                                                                      getAmountInput(BbpsBillsActivity.this).setText(getBillerName(BbpsBillsActivity.this));
                                                                                  }
                                                                              }
                                                                          }
                                );
                                // The second box behaves like the first, with amtValue1.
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
                                // The third box puts amtValue2 in the amount.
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
                                // The fourth box puts amtValue3 in the amount.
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

                                // The fifth box puts amtValue4 in the amount and unchecks the
                                // first four.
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
                            // "false" means the fetch failed; the first bill's status message is
                            // shown.
                            ProgressDialog2.create(BbpsBillsActivity.this).setType(DialogType.ALERT).setTitle(getString(R.string.dash8)).setMessage(AppData.viewBills.get(0).getStatusMessage()).setCancelable(false).show(new DialogCallback() {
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
                        FirebaseCrashlytics.getInstance().log(TAG + " BILL ST");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case "ERROR":
                    ProgressDialog2.create(this).setType(DialogType.ALERT).setTitle(getString(R.string.dash8)).setMessage(val).setCancelable(false).show(new DialogCallback() {
                        @Override
                        public void onClick(Dialog dialog) {
                            super.onClick(dialog);
                        }
                    });
                    break;
                default:
                    ProgressDialog2.create(this).setType(DialogType.ALERT).setTitle(key).setMessage(val).setCancelable(false).show(new DialogCallback() {
                        @Override
                        public void onClick(Dialog dialog) {
                            super.onClick(dialog);
                        }
                    });
                    break;
            }

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG + " ONST");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Whatever the arguments, this callback pays from the wallet with the form's current values.
     */
    @Override
    public void onResult(String loadType, String status, String message, JsonObject response) {
        try {
            proceedWithWallet();
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }

    }

    /**
     * Applies an operator chosen on another screen. valueOne becomes billerCategory (matched
     * against provider codes), valueTwo the shown name and valueThree billerCode (the logo image),
     * and the form is rebuilt for that operator.
     */
    @Override

    public void onDialogAction(UserSession session, RechargeBean response, String valueOne, String valueTwo, String valueThree) {
        try {

            billerCategory = valueOne;
            operatorName = valueTwo;
            billerCode = valueThree;
            populateScreen();
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }

    }

    /**
     * Rebuilds billList as a new list holding the names of fieldOneContents entries whose id
     * equals billerCategory, in source order; a null or empty source leaves it empty. Because the
     * list object is replaced, the search watchers set a new adapter after each reload.
     */
    public final void loadFieldOneNames() {

        List<FieldOneContent> items = AppData.fieldOneContents;
        billList = new ArrayList<>();
        if (items != null && items.size() > 0) {
            // i always equals the list's size here, so add(i, ...) appends.
            int i = 0;
            for (int j = 0; j < AppData.fieldOneContents.size(); j++) {
                if (AppData.fieldOneContents.get(j).getId().equals(billerCategory)) {
                    billList.add(i, AppData.fieldOneContents.get(j).getName());
                    i++;
                }
            }

        }
    }

    /**
     * Rebuilds categoryItems with the names of field 2's entries whose id equals billerCategory.
     */
    public final void loadFieldTwoNames() {

        List<FieldTwoContent> items = AppData.fieldTwoContents;
        categoryItems = new ArrayList<>();
        if (items != null && items.size() > 0) {
            int i = 0;
            for (int j = 0; j < AppData.fieldTwoContents.size(); j++) {
                if (AppData.fieldTwoContents.get(j).getId().equals(billerCategory)) {
                    categoryItems.add(i, AppData.fieldTwoContents.get(j).getName());
                    i++;
                }
            }

        }
    }

    /**
     * Rebuilds amountList with the names of field 3's entries for the current operator.
     */
    public final void loadFieldThreeNames() {

        List<FieldThreeContent> items = AppData.fieldThreeContents;
        amountList = new ArrayList<>();
        if (items != null && items.size() > 0) {
            int i = 0;
            for (int j = 0; j < AppData.fieldThreeContents.size(); j++) {
                if (AppData.fieldThreeContents.get(j).getId().equals(billerCategory)) {
                    amountList.add(i, AppData.fieldThreeContents.get(j).getName());
                    i++;
                }
            }

        }
    }

    /**
     * Rebuilds documentList with the names of field 4's entries for the current operator.
     */
    public final void loadFieldFourNames() {

        List<FieldFourContent> items = AppData.fieldFourContents;
        documentList = new ArrayList<>();
        if (items != null && items.size() > 0) {
            int i = 0;
            for (int j = 0; j < AppData.fieldFourContents.size(); j++) {
                if (AppData.fieldFourContents.get(j).getId().equals(billerCategory)) {
                    documentList.add(i, AppData.fieldFourContents.get(j).getName());
                    i++;
                }
            }

        }
    }

    /**
     * Rebuilds fieldFiveItems with the names of field 5's entries for the current operator.
     */
    public final void loadFieldFiveNames() {

        List<FieldFiveContent> items = AppData.fieldFiveContents;
        fieldFiveItems = new ArrayList<>();
        if (items != null && items.size() > 0) {
            int i = 0;
            for (int j = 0; j < AppData.fieldFiveContents.size(); j++) {
                if (AppData.fieldFiveContents.get(j).getId().equals(billerCategory)) {
                    fieldFiveItems.add(i, AppData.fieldFiveContents.get(j).getName());
                    i++;
                }
            }

        }
    }

    /**
     * Rebuilds historyItems with the names of field 10's entries for the current operator.
     */
    public final void loadFieldTenNames() {

        List<FieldTenContent> items = AppData.fieldTenContents;
        historyItems = new ArrayList<>();
        if (items != null && items.size() > 0) {
            int i = 0;
            for (int j = 0; j < AppData.fieldTenContents.size(); j++) {
                if (AppData.fieldTenContents.get(j).getId().equals(billerCategory)) {
                    historyItems.add(i, AppData.fieldTenContents.get(j).getName());
                    i++;
                }
            }

        }
    }

    /**
     * Rebuilds fieldItems with the names of field 6's entries for the current operator.
     */
    public final void loadFieldSixNames() {
        List<FieldSixContent> items = AppData.fieldSixContents;
        fieldItems = new ArrayList<>();
        if (items != null && items.size() > 0) {
            int i = 0;
            for (int j = 0; j < AppData.fieldSixContents.size(); j++) {
                if (AppData.fieldSixContents.get(j).getId().equals(billerCategory)) {
                    fieldItems.add(i, AppData.fieldSixContents.get(j).getName());
                    i++;
                }
            }

        }
    }

    /**
     * Rebuilds optionItems with the names of field 7's entries for the current operator.
     */
    public final void loadFieldSevenNames() {
        List<FieldSevenContent> items = AppData.fieldSevenContents;
        optionItems = new ArrayList<>();
        if (items != null && items.size() > 0) {
            int i = 0;
            for (int j = 0; j < AppData.fieldSevenContents.size(); j++) {
                if (AppData.fieldSevenContents.get(j).getId().equals(billerCategory)) {
                    optionItems.add(i, AppData.fieldSevenContents.get(j).getName());
                    i++;
                }
            }

        }
    }

    /**
     * Rebuilds customerItems with the names of field 8's entries for the current operator.
     */
    public final void loadFieldEightNames() {
        List<FieldEightContent> items = AppData.fieldEightContents;
        customerItems = new ArrayList<>();
        if (items != null && items.size() > 0) {
            int i = 0;
            for (int j = 0; j < AppData.fieldEightContents.size(); j++) {
                if (AppData.fieldEightContents.get(j).getId().equals(billerCategory)) {
                    customerItems.add(i, AppData.fieldEightContents.get(j).getName());
                    i++;
                }
            }

        }
    }

    /**
     * Rebuilds nineNames with the names of field 9's entries for the current operator.
     */
    public final void loadFieldNineNames() {

        List<FieldNineContent> items = AppData.fieldNineContents;
        nineNames = new ArrayList<>();
        if (items != null && items.size() > 0) {
            int i = 0;
            for (int j = 0; j < AppData.fieldNineContents.size(); j++) {
                if (AppData.fieldNineContents.get(j).getId().equals(billerCategory)) {
                    nineNames.add(i, AppData.fieldNineContents.get(j).getName());
                    i++;
                }
            }

        }
    }

    /**
     * Searchable list for field 8's dropdown, using the dialog_search_tabs layout and
     * customerItems. Tapping a name shows it in codeInput and stores its value in
     * field8DropdownValue for getSectionIValue.
     */
    public void showFieldEightDialog(Context context) {
        try {

            View inflate = View.inflate(context, R.layout.dialog_search_tabs, null);

            loadFieldEightNames();

            dialogTitleView = inflate.findViewById(R.id.dialogTitleTextView);

            customerList = inflate.findViewById(R.id.cityStateListView);
            customerAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, customerItems);

            searchInput = inflate.findViewById(R.id.searchEditText);
            searchInput.setHint(eightHint);

            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // An empty query restores every name; otherwise the names are filtered after
                    // the reload.
                    if (s.length() == 0) {
                        loadFieldEightNames();
                        getCustomerList(BbpsBillsActivity.this).setAdapter(new ArrayAdapter(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, getCustomerItems(BbpsBillsActivity.this)));
                    } else {
                        // Reload the full list, then keep only the names that contain the typed text.
                        loadFieldEightNames();

                        String query = s.toString().toLowerCase();
                        ArrayList arrayList = new ArrayList(getCustomerItems(BbpsBillsActivity.this).size());
                        for (int i = 0; getCustomerItems(BbpsBillsActivity.this).size() > i; i++) {
                            String string = (String) getCustomerItems(BbpsBillsActivity.this).get(i);
                            if (string.toLowerCase().contains(query)) {
                                arrayList.add(string);
                            }
                        }
                        getCustomerItems(BbpsBillsActivity.this).clear();
                        setCustomerItems(BbpsBillsActivity.this, arrayList);
                        getCustomerList(BbpsBillsActivity.this).setAdapter(new ArrayAdapter(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, getCustomerItems(BbpsBillsActivity.this)));
                    }
                    getCustomerAdapter(BbpsBillsActivity.this).notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            customerList.setAdapter(customerAdapter);
            customerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (AppData.fieldEightContents != null && AppData.fieldEightContents.size() > 0) {
                        for (int i = 0; i < AppData.fieldEightContents.size(); i++) {
                            // The first fieldEightContents entry with the tapped name supplies the
                            // shown name and the stored value.
                            if (AppData.fieldEightContents.get(i).getName().equals(getCustomerItems(BbpsBillsActivity.this).get(position))) {
                                getFieldEightInput(BbpsBillsActivity.this).setText(AppData.fieldEightContents.get(i).getName());
                                setFieldEightValue(BbpsBillsActivity.this, AppData.fieldEightContents.get(i).getValue());
                                getTotalText(BbpsBillsActivity.this).setText(AppData.fieldEightContents.get(i).getValue());
                                break;
                            }
                        }
                    }
                }

            });
            // Select and Cancel only close the dialog.
            dialogBuilder = new AlertDialog.Builder(context).setView(inflate)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            dialogBuilder.create().show();

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Searchable list for field 9's dropdown, built on nineNames. Tapping a name shows it in
     * field9DropdownInput and stores its value in field9DropdownValue for getSectionJValue.
     */
    public void showFieldNineDialog(Context context) {
        try {

            View inflate = View.inflate(context, R.layout.dialog_search_tabs, null);

            loadFieldNineNames();
            dialogTitleView = inflate.findViewById(R.id.dialogTitleTextView);

            nineListView = inflate.findViewById(R.id.cityStateListView);
            nineAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, nineNames);

            searchInput = inflate.findViewById(R.id.searchEditText);
            searchInput.setHint(lastReference);

            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Same reload-then-filter approach as the other dialogs.
                    if (s.length() == 0) {
                        loadFieldNineNames();
                        getNineListView(BbpsBillsActivity.this).setAdapter(new ArrayAdapter(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, getNineNames(BbpsBillsActivity.this)));
                    } else {
                        // Reload the full list, then keep only the names that contain the typed text.
                        loadFieldNineNames();

                        String query = s.toString().toLowerCase();
                        ArrayList arrayList = new ArrayList(getNineNames(BbpsBillsActivity.this).size());
                        for (int i = 0; getNineNames(BbpsBillsActivity.this).size() > i; i++) {
                            String string = (String) getNineNames(BbpsBillsActivity.this).get(i);
                            if (string.toLowerCase().contains(query)) {
                                arrayList.add(string);
                            }
                        }
                        getNineNames(BbpsBillsActivity.this).clear();
                        setNineNames(BbpsBillsActivity.this, arrayList);
                        getNineListView(BbpsBillsActivity.this).setAdapter(new ArrayAdapter(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, getNineNames(BbpsBillsActivity.this)));
                    }
                    getNineAdapter(BbpsBillsActivity.this).notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            nineListView.setAdapter(nineAdapter);
            nineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (AppData.fieldNineContents != null && AppData.fieldNineContents.size() > 0) {
                        for (int i = 0; i < AppData.fieldNineContents.size(); i++) {
                            // The first fieldNineContents entry with the tapped name wins.
                            if (AppData.fieldNineContents.get(i).getName().equals(getNineNames(BbpsBillsActivity.this).get(position))) {
                                getFieldNineInput(BbpsBillsActivity.this).setText(AppData.fieldNineContents.get(i).getName());
                                setFieldNineValue(BbpsBillsActivity.this, AppData.fieldNineContents.get(i).getValue());
                                getTotalText(BbpsBillsActivity.this).setText(AppData.fieldNineContents.get(i).getValue());
                                break;
                            }
                        }
                    }
                }

            });
            dialogBuilder = new AlertDialog.Builder(context).setView(inflate)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            dialogBuilder.create().show();

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Searchable list for field 7's dropdown, built on optionItems. Tapping a name shows it in
     * addressInput and stores its value in field7DropdownValue for getSectionHValue.
     */
    public void showFieldSevenDialog(Context context) {
        try {

            View inflate = View.inflate(context, R.layout.dialog_search_tabs, null);

            loadFieldSevenNames();
            dialogTitleView = inflate.findViewById(R.id.dialogTitleTextView);
            optionList = inflate.findViewById(R.id.cityStateListView);
            optionAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, optionItems);

            searchInput = inflate.findViewById(R.id.searchEditText);
            searchInput.setHint(sevenHint);

            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // An empty query restores every name; otherwise the reloaded list is filtered
                    // and replaced.
                    if (s.length() == 0) {
                        loadFieldSevenNames();
                        getOptionList(BbpsBillsActivity.this).setAdapter(new ArrayAdapter(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, getOptionItems(BbpsBillsActivity.this)));
                    } else {
                        // Reload the full list, then keep only the names that contain the typed text.
                        loadFieldSevenNames();

                        String query = s.toString().toLowerCase();
                        ArrayList arrayList = new ArrayList(getOptionItems(BbpsBillsActivity.this).size());
                        for (int i = 0; getOptionItems(BbpsBillsActivity.this).size() > i; i++) {
                            String string = getOptionItems(BbpsBillsActivity.this).get(i);
                            if (string.toLowerCase().contains(query)) {
                                arrayList.add(string);
                            }
                        }
                        getOptionItems(BbpsBillsActivity.this).clear();
                        setOptionItems(BbpsBillsActivity.this, arrayList);

                        getOptionList(BbpsBillsActivity.this).setAdapter(new ArrayAdapter(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, getOptionItems(BbpsBillsActivity.this)));
                    }
                    getOptionAdapter(BbpsBillsActivity.this).notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            optionList.setAdapter(optionAdapter);
            optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (AppData.fieldSevenContents != null && AppData.fieldSevenContents.size() > 0) {
                        for (int i = 0; i < AppData.fieldSevenContents.size(); i++) {
                            // The first fieldSevenContents entry with the tapped name wins.
                            if (AppData.fieldSevenContents.get(i).getName().equals(getOptionItems(BbpsBillsActivity.this).get(position))) {
                                getFieldSevenInput(BbpsBillsActivity.this).setText(AppData.fieldSevenContents.get(i).getName());
                                setFieldSevenValue(BbpsBillsActivity.this, AppData.fieldSevenContents.get(i).getValue());

                                getTotalText(BbpsBillsActivity.this).setText(AppData.fieldSevenContents.get(i).getValue());

                                break;
                            }
                        }
                    }
                }

            });
            dialogBuilder = new AlertDialog.Builder(context).setView(inflate)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            dialogBuilder.create().show();

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public String getFileName(Uri uri) {
        try {
            String uriString = uri.toString();
            // The File is built from the whole Uri text only to take its last segment.
            File myFile = new File(uriString);
            String displayName = "";

            if (uriString.startsWith("content://")) {
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        // If the display-name column is missing, getColumnIndex gives -1,
                        // getString throws, and the outer catch returns "".
                        displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                } finally {
                    // The cursor is closed in finally, whether or not a row was read.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if (uriString.startsWith("file://")) {
                displayName = URLDecoder.decode(myFile.getName(), "UTF-8");
            }
            return displayName;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return "";
    }

    /**
     * Encodes a bitmap as JPEG at quality 80 and returns it as Base64 on one line; null or a
     * failure gives "".
     */
    public String bitmapToBase64(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);
            } catch (Exception e) {
                Log.e("Exception", " == " + e);
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                return "";
            }
        } else
            return "";
    }

    /**
     * Sends the bill fetch. The session id, number, operator code, remark, the ten field values f3
     * to f12 (as FIELD_1 to FIELD_10) and the source key go to PaymentApi, whose reply goes to
     * onResult through responseListener. A progress dialog stays up until that reply arrives.
     * Without a network only an alert shows.
     */
    public final void submitBillRequest(String number, String operator, String f3, String f4, String f5, String f6, String f7, String f8, String f9, String f10, String f11, String f12) {
        try {
            if (UserSession.NetworkUtils.isConnected(context)) {
                alertBuilder = session.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.SESSION_ID, session.getSessionId());
                params.put(AppConstants.NUMBER, number);
                params.put(AppConstants.OPERATOR_CODE, operator);
                // The remark is read here rather than passed in, so it is whatever
                // validateElectricity left in remarkInput.
                params.put(AppConstants.REMARK, remarkInput.getText().toString().trim());
                params.put(AppConstants.FIELD_1, f3);
                params.put(AppConstants.FIELD_2, f4);
                params.put(AppConstants.FIELD_3, f5);
                params.put(AppConstants.FIELD_4, f6);
                params.put(AppConstants.FIELD_5, f7);
                params.put(AppConstants.FIELD_6, f8);
                params.put(AppConstants.FIELD_7, f9);
                params.put(AppConstants.FIELD_8, f10);
                params.put(AppConstants.FIELD_9, f11);
                params.put(AppConstants.FIELD_10, f12);
                params.put(AppConstants.SOURCE_KEY, AppConstants.SOURCE);
                PaymentApi.getInstance(context).request(responseListener, AppConstants.BILL_REQUEST_URL, params);
            } else
                session.showAlert(context, DialogType.ALERT, getString(StringIds.networkAlertTitle), getString(StringIds.networkAlertMessage));
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG + " GETALOP");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sends or hands off the payment. With a transaction PIN active for serviceType, it starts
     * TransactionPinActivity with every value; otherwise it posts the same values plus the amount
     * to RemitApi, whose reply goes to dialogListener (this activity). Without a network only an
     * alert shows.
     */
    public final void submitBillPayment(String number, String amount, String operator, String f3, String f4, String f5, String f6, String f7, String f8, String f9, String f10, String f11, String f12) {
        try {
            if (UserSession.NetworkUtils.isConnected(context)) {
                // With a transaction PIN set up for this service, the payment is confirmed on the PIN screen
                if (UserSession.getPinFlag(serviceType).equals("true") && session.isPinEnabled()) {
                    // The summary is "Operator : " plus name, a newline, "Number : " plus number,
                    // a newline, then "Amount " with the currency symbol and the amount.
                    String summary = "Operator : " + operatorName + "\nNumber : " + number + "\nAmount " + AppConstants.CURRENCY_SYMBOL + amount;
                    Intent intent = new Intent(context, TransactionPinActivity.class);
                    intent.putExtra(AppConstants.SERVICE_TYPE, serviceType);
                    intent.putExtra(AppConstants.NUMBER, number);
                    intent.putExtra(AppConstants.OPERATOR_CODE, operator);
                    intent.putExtra(AppConstants.AMOUNT, amount);
                    intent.putExtra(AppConstants.REMARK, remarkInput.getText().toString().trim());
                    intent.putExtra(AppConstants.FIELD_1, f3);
                    intent.putExtra(AppConstants.FIELD_2, f4);
                    intent.putExtra(AppConstants.FIELD_3, f5);
                    intent.putExtra(AppConstants.FIELD_4, f6);
                    intent.putExtra(AppConstants.FIELD_5, f7);
                    intent.putExtra(AppConstants.FIELD_6, f8);
                    intent.putExtra(AppConstants.FIELD_7, f9);
                    intent.putExtra(AppConstants.FIELD_8, f10);
                    intent.putExtra(AppConstants.FIELD_9, f11);
                    intent.putExtra(AppConstants.FIELD_10, f12);
                    intent.putExtra(AppConstants.BILLER_CODE, billerCode);
                    intent.putExtra(AppConstants.SUMMARY, summary);
                    ((Activity) context).startActivity(intent);
                    ((Activity) context).overridePendingTransition(AnimIds.transitionEnter, AnimIds.transitionExit);
                    // The form is cleared and rebuilt right after the PIN screen starts, since
                    // that screen now carries every value.
                    mobileInput.setText("");
                    amountInput.setText("");
                    populateScreen();
                } else {
                    // The direct branch opens the progress dialog that onRechargeResult dismisses.
                    alertBuilder = session.showDialog(context, DialogType.PROGRESS, 0, false);
                    Map<String, String> params = new HashMap<>();
                    params.put(AppConstants.SESSION_ID, session.getSessionId());
                    params.put(AppConstants.NUMBER, number);
                    params.put(AppConstants.OPERATOR_CODE, operator);
                    params.put(AppConstants.AMOUNT, amount);
                    params.put(AppConstants.REMARK, remarkInput.getText().toString().trim());
                    params.put(AppConstants.FIELD_1, f3);
                    params.put(AppConstants.FIELD_2, f4);
                    params.put(AppConstants.FIELD_3, f5);
                    params.put(AppConstants.FIELD_4, f6);
                    params.put(AppConstants.FIELD_5, f7);
                    params.put(AppConstants.FIELD_6, f8);
                    params.put(AppConstants.FIELD_7, f9);
                    params.put(AppConstants.FIELD_8, f10);
                    params.put(AppConstants.FIELD_9, f11);
                    params.put(AppConstants.FIELD_10, f12);
                    params.put(AppConstants.SOURCE_KEY, AppConstants.SOURCE);
                    RemitApi.getInstance(context).request(dialogListener, AppConstants.BILL_PAYMENT_URL, params);
                }
            } else
                session.showAlert(context, DialogType.ALERT, getString(StringIds.networkAlertTitle), getString(StringIds.networkAlertMessage));
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG + "  oRC");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // Request codes 101..109 and 1010 return an image shown in the field's preview,
    // 111..119 and 1110 return a file read from its path.
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Each picker's result is matched by request code. The image code of each field stores the
        // Base64 of the decoded preview, and the PDF code stores the Base64 of the file's bytes.
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK; a cancelled picker changes nothing.
        if (resultCode == -1) {
            // The same Uri feeds both the display name and the encoding.
            Uri imageUri = data.getData();

            super.onActivityResult(requestCode, resultCode, data);

            if (requestCode == 101) {
                try {
                    String fileName = getFileName(imageUri);
                    billerText.setText(fileName);
                    billerIcon.setImageURI(imageUri);
                    // The image view decodes the Uri, and its bitmap is re-encoded as JPEG, so the
                    // stored data is the preview bitmap rather than the original file's bytes.
                    fieldTwoSelection = bitmapToBase64(((BitmapDrawable) billerIcon.getDrawable()).getBitmap());

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 111) {
                if (resultCode != RESULT_OK) {
                    Toast.makeText(this, getResources().getString(StringIds.pickCancelledMessage), Toast.LENGTH_LONG).show();
                } else {
                    try {
                        String fileName = getFileName(imageUri);
                        billerText.setText(fileName);
                        // File requests encode the picked document's bytes and show no preview
                        // image. The toast repeats the file name just set on the label.
                        fieldTwoSelection = encodeFileToBase64(imageUri);
                        Toast.makeText(this, billerText.getText().toString().trim(), Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        Log.e("Exception", " == " + e);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }

            // Field 2's image and PDF results fill photo2Data, which validateSectionC and
            // getSectionCValue read.
            if (requestCode == 102) {
                try {
                    String fileName = getFileName(imageUri);
                    field2FileLabel.setText(fileName);
                    field2FileIcon.setImageURI(imageUri);
                    photo2Data = bitmapToBase64(((BitmapDrawable) field2FileIcon.getDrawable()).getBitmap());

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 112) {
                try {
                    String fileName = getFileName(imageUri);
                    field2FileLabel.setText(fileName);
                    photo2Data = encodeFileToBase64(imageUri);
                    Toast.makeText(this, field2FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            // Field 3's results fill fieldThreeSelection for validateSectionD and
            // getSectionDValue.
            if (requestCode == 103) {
                try {
                    String fileName = getFileName(imageUri);
                    field3FileLabel.setText(fileName);
                    categoryIcon.setImageURI(imageUri);
                    fieldThreeSelection = bitmapToBase64(((BitmapDrawable) categoryIcon.getDrawable()).getBitmap());

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 113) {
                try {
                    String fileName = getFileName(imageUri);
                    field3FileLabel.setText(fileName);
                    fieldThreeSelection = encodeFileToBase64(imageUri);
                    Toast.makeText(this, field3FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            // Field 4's results fill fieldFourSelection for validateSectionE and getSectionEValue.
            if (requestCode == 104) {
                try {
                    String fileName = getFileName(imageUri);
                    dividerText.setText(fileName);
                    field4FileIcon.setImageURI(imageUri);
                    fieldFourSelection = bitmapToBase64(((BitmapDrawable) field4FileIcon.getDrawable()).getBitmap());
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 114) {
                try {
                    String fileName = getFileName(imageUri);
                    dividerText.setText(fileName);
                    fieldFourSelection = encodeFileToBase64(imageUri);
                    Toast.makeText(this, dividerText.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            // Field 5's results fill photo5Data for validateSectionF and getSectionFValue.
            if (requestCode == 105) {
                try {
                    String fileName = getFileName(imageUri);
                    errorText.setText(fileName);
                    attachmentIcon.setImageURI(imageUri);
                    photo5Data = bitmapToBase64(((BitmapDrawable) attachmentIcon.getDrawable()).getBitmap());
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 115) {
                try {
                    String fileName = getFileName(imageUri);
                    errorText.setText(fileName);
                    photo5Data = encodeFileToBase64(imageUri);
                    Toast.makeText(this, errorText.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            // Field 6's results fill photo6Data for validateSectionG and getSectionGValue.
            if (requestCode == 106) {
                try {
                    String fileName = getFileName(imageUri);
                    field6FileLabel.setText(fileName);
                    arrowIcon.setImageURI(imageUri);
                    photo6Data = bitmapToBase64(((BitmapDrawable) arrowIcon.getDrawable()).getBitmap());
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 116) {
                try {
                    String fileName = getFileName(imageUri);
                    field6FileLabel.setText(fileName);
                    photo6Data = encodeFileToBase64(imageUri);
                    Toast.makeText(this, field6FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            // Field 7's results fill photo7Data for validateSectionH and getSectionHValue.
            if (requestCode == 107) {
                try {
                    String fileName = getFileName(imageUri);
                    field7FileLabel.setText(fileName);
                    field7FileIcon.setImageURI(imageUri);
                    photo7Data = bitmapToBase64(((BitmapDrawable) field7FileIcon.getDrawable()).getBitmap());
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 117) {
                try {
                    String fileName = getFileName(imageUri);
                    field7FileLabel.setText(fileName);
                    photo7Data = encodeFileToBase64(imageUri);
                    Toast.makeText(this, field7FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            // Field 8's results fill photo8Data for validateSectionI and getSectionIValue.
            if (requestCode == 108) {
                try {
                    String fileName = getFileName(imageUri);
                    field8FileLabel.setText(fileName);
                    field8FileIcon.setImageURI(imageUri);
                    photo8Data = bitmapToBase64(((BitmapDrawable) field8FileIcon.getDrawable()).getBitmap());
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 118) {
                try {
                    String fileName = getFileName(imageUri);
                    field8FileLabel.setText(fileName);
                    photo8Data = encodeFileToBase64(imageUri);
                    Toast.makeText(this, field8FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            // Field 9's results fill pendingPaymentId for validateSectionJ and getSectionJValue.
            if (requestCode == 109) {
                try {
                    String fileName = getFileName(imageUri);
                    field9FileLabel.setText(fileName);
                    bannerImage.setImageURI(imageUri);
                    pendingPaymentId = bitmapToBase64(((BitmapDrawable) bannerImage.getDrawable()).getBitmap());
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 119) {
                try {
                    String fileName = getFileName(imageUri);
                    field9FileLabel.setText(fileName);
                    pendingPaymentId = encodeFileToBase64(imageUri);
                    Toast.makeText(this, field9FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            // Field 10's results fill pendingBillId for validateSectionB and getSectionBValue.
            if (requestCode == 1010) {
                try {
                    String fileName = getFileName(imageUri);
                    field10FileLabel.setText(fileName);
                    field10FileIcon.setImageURI(imageUri);
                    pendingBillId = bitmapToBase64(((BitmapDrawable) field10FileIcon.getDrawable()).getBitmap());
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 1110) {
                try {
                    String fileName = getFileName(imageUri);
                    field10FileLabel.setText(fileName);
                    pendingBillId = encodeFileToBase64(imageUri);
                    Toast.makeText(this, field10FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
    }

    /**
     * Dispatches every click registered in populateScreen by view id: the operator picker, fetch,
     * pay, and each extra field's dropdown, image and PDF buttons.
     */
    @Override
    public void onClick(View view) {
        try {

            // The operator picker opens OperatorsSelectActivity with the pay type, service type
            // and mode "1".
            if (view.getId() == ResourceIds.secondary_action) {
                Intent intent = new Intent(context, OperatorsSelectActivity.class);
                intent.putExtra(AppConstants.EXTRA_PAY_TYPE, payType);
                intent.putExtra(AppConstants.EXTRA_SERVICE_TYPE, serviceType);
                intent.putExtra(AppConstants.EXTRA_MODE, "1");
                ((Activity) context).startActivity(intent);
                ((Activity) context).overridePendingTransition(AnimIds.enter, AnimIds.exit);
            } else if (view.getId() == ResourceIds.fetch_bill_button) {
                try {
                    // The chain stops at the first failing check, so one tap shows at most one
                    // error. Field 10 (section B) is checked after field 9, and fetch does not
                    // check the amount.
                    if (validateOperator() && validateNumber() && validateElectricity() && validateSectionA() && validateSectionC() && validateSectionD() && validateSectionE() && validateSectionF() && validateSectionG() && validateSectionH() && validateSectionI() && validateSectionJ() && validateSectionB()) {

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
                        String sectionB = getSectionBValue();

                        // billerCategory is sent as the operator code.
                        submitBillRequest(accountNumber, selectedOperator, sectionA, sectionC, sectionD, sectionE, sectionF, sectionG, sectionH, sectionI,sectionJ,sectionB);
                    }

                    // The keyboard is hidden whether or not the checks passed.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mobileInput.getWindowToken(), 0);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.submit_button) {
                try {
                    // Pay runs the same checks as fetch, plus validateAmount at the end.
                    if (validateOperator() && validateNumber() && validateElectricity() && validateSectionA() && validateSectionC() && validateSectionD() && validateSectionE() && validateSectionF() && validateSectionG() && validateSectionH() && validateSectionI() && validateSectionJ() && validateSectionB() && validateAmount()) {

                        // Only the "Member" role chooses by payment mode; every other role
                        // confirms and pays from the wallet.
                        if (session.getUserRole().equals("Member")) {
                            // Gateway and separate modes open the chooser with the full typed
                            // amount when at least one gateway is enabled; otherwise a toast shows
                            // the gateway-unavailable string.
                            if (session.getPaymentMode().equals("gateway")) {
                                if (session.isPrimaryGatewayEnabled() || session.isSecondaryGatewayEnabled()) {
                                    Double enteredAmount = Double.valueOf(amountInput.getText().toString().trim());
                                    showPaymentOptionsDialog(enteredAmount);
                                } else {
                                    Toast.makeText(context, StringIds.gatewayNotAvailable, Toast.LENGTH_LONG).show();
                                }
                            } else if (session.getPaymentMode().equals("walletandgatewayseparate")) {
                                if (session.isPrimaryGatewayEnabled() || session.isSecondaryGatewayEnabled()) {
                                    Double enteredAmount = Double.valueOf(amountInput.getText().toString().trim());
                                    showPaymentOptionsDialog(enteredAmount);
                                } else {
                                    Toast.makeText(context, StringIds.gatewayNotAvailable, Toast.LENGTH_LONG).show();
                                }
                            } else if (session.getPaymentMode().equals("walletandgatewaycombine")) {
                                if (session.isPrimaryGatewayEnabled() || session.isSecondaryGatewayEnabled()) {
                                    // The gateway only pays what the wallet balance does not cover
                                    if (Double.parseDouble(session.getWalletBalance()) < Double.parseDouble(amountInput.getText().toString().trim())) {
                                        Double remainingAmount = Double.parseDouble(amountInput.getText().toString().trim()) - Double.parseDouble(session.getWalletBalance());
                                        showPaymentOptionsDialog(remainingAmount);
                                    } else {
                                        // When the wallet covers the whole amount, a confirm
                                        // dialog leads straight to the wallet payment.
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
                                                        // Confirm pays from the wallet through proceedWithWallet().
                                                        BbpsBillsActivity.this.proceedWithWallet();
                                                    }
                                                });
                                    }
                                } else {
                                    Toast.makeText(context, StringIds.gatewayNotAvailable, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // Any other payment mode for a member confirms and pays from the
                                // wallet.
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
                                                BbpsBillsActivity.this.proceedWithWallet();
                                            }
                                        });
                            }
                        } else {
                            // Non-member roles get the same confirm dialog; Cancel clears number
                            // and amount.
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
                                            BbpsBillsActivity.this.proceedWithWallet();
                                        }
                                    });
                        }
                    }

                    // The keyboard is hidden after every pay tap.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                    FirebaseCrashlytics.getInstance().log(TAG+"  rechclk()");
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            } else if (view.getId() == ResourceIds.field1_dropdown_button) {
                // Each of the ten fields has a option list, an image picker (101..1010) and a PDF picker (111..1110)
                try {
                    // The dialog opens only when the shared list has entries; otherwise the tap
                    // does nothing.
                    if (AppData.fieldOneContents != null && AppData.fieldOneContents.size() > 0) {
                        showFieldOneDialog(context);
                    }
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.field1_file_primary_button) {
                try {
                    // Image picker for field 1; the result returns under 101.
                    openImagePicker(101);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.field1_file_secondary_button) {
                try {
                    // Asks any app for application/pdf content; the document returns under 111.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");
                    startActivityForResult(intent, 111);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.field2_dropdown_button) {
                try {
                    if (AppData.fieldTwoContents != null && AppData.fieldTwoContents.size() > 0) {
                        // Field 2's list opens through showFieldTwoDialog.
                        showFieldTwoDialog(context);
                    }
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.field2_file_primary_button) {
                try {
                    // Field 2's image returns under 102, and its PDF under 112 below.
                    openImagePicker(102);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.field2_file_secondary_button) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");
                    startActivityForResult(intent, 112);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.field3_dropdown_button) {
                try {
                    if (AppData.fieldThreeContents != null && AppData.fieldThreeContents.size() > 0) {
                        // Field 3's list opens through showFieldThreeDialog; its image and PDF
                        // return under 103 and 113.
                        showFieldThreeDialog(context);
                    }
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.field3_file_primary_button) {
                try {
                    openImagePicker(103);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.field3_file_secondary_button) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");
                    startActivityForResult(intent, 113);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.field4_dropdown_button) {
                try {
                    if (AppData.fieldFourContents != null && AppData.fieldFourContents.size() > 0) {
                        // Field 4's list opens through showFieldFourDialog; its image and PDF
                        // return under 104 and 114.
                        showFieldFourDialog(context);
                    }
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.field4_file_primary_button) {
                try {
                    openImagePicker(104);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.field4_file_secondary_button) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");
                    startActivityForResult(intent, 114);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.field5_dropdown_button) {
                try {
                    if (AppData.fieldFiveContents != null && AppData.fieldFiveContents.size() > 0) {
                        // Field 5's list opens through showFieldFiveDialog; its image and PDF
                        // return under 105 and 115.
                        showFieldFiveDialog(context);
                    }
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.field5_file_primary_button) {
                try {
                    openImagePicker(105);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.field5_file_secondary_button) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");
                    startActivityForResult(intent, 115);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.field6_dropdown_button) {
                try {
                    if (AppData.fieldSixContents != null && AppData.fieldSixContents.size() > 0) {
                        // Field 6's list opens through showSelectionDialog; its image and PDF
                        // return under 106 and 116.
                        showSelectionDialog(context);
                    }
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.field6_file_primary_button) {
                try {
                    openImagePicker(106);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.field6_file_secondary_button) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");
                    startActivityForResult(intent, 116);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.field7_dropdown_button) {
                try {
                    if (AppData.fieldSevenContents != null && AppData.fieldSevenContents.size() > 0) {
                        // Field 7's list opens through showFieldSevenDialog; its image and PDF
                        // return under 107 and 117.
                        showFieldSevenDialog(context);
                    }
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.field7_file_primary_button) {
                try {
                    openImagePicker(107);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.field7_file_secondary_button) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");
                    startActivityForResult(intent, 117);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.field8_dropdown_button) {
                try {
                    if (AppData.fieldEightContents != null && AppData.fieldEightContents.size() > 0) {
                        // Field 8's list opens through showFieldEightDialog; its image and PDF
                        // return under 108 and 118.
                        showFieldEightDialog(context);
                    }
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.field8_file_primary_button) {
                try {
                    openImagePicker(108);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.field8_file_secondary_button) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");
                    startActivityForResult(intent, 118);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.field9_dropdown_button) {
                try {
                    if (AppData.fieldNineContents != null && AppData.fieldNineContents.size() > 0) {
                        // Field 9's list opens through showFieldNineDialog; its image and PDF
                        // return under 109 and 119.
                        showFieldNineDialog(context);
                    }
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.field9_file_primary_button) {
                try {
                    openImagePicker(109);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.field9_file_secondary_button) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");
                    startActivityForResult(intent, 119);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.field10_dropdown_button) {
                try {
                    if (AppData.fieldTenContents != null && AppData.fieldTenContents.size() > 0) {
                        // Field 10's list opens through showFieldTenDialog; its image and PDF
                        // return under 1010 and 1110.
                        showFieldTenDialog(context);
                    }
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.field10_file_primary_button) {
                try {
                    openImagePicker(1010);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (view.getId() == ResourceIds.field10_file_secondary_button) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");
                    startActivityForResult(intent, 1110);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            }
        } catch (Exception ex) {
            Log.e("Exception", " == " + ex);
            FirebaseCrashlytics.getInstance().log(TAG+"  onClk");
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }


    /**
     * Asks for focus and, only when the view takes it, switches the window to always show the
     * keyboard; a view that refuses focus leaves the soft input mode as it was.
     */
    private void requestFocusAndShowKeyboard(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Accepts a trimmed amount between amountMin and maxAmount inclusive; for example, with limits
     * 10 and 5000, "7500" shows amountInvalidMessage and fails. Empty text or the text "null" also
     * fails.
     */
    private boolean validateAmount() {
        try {
            String amountText = amountInput.getText().toString().trim();
            if (!amountText.isEmpty()
                    && !amountInput.getText().toString().trim().equals("null")) {

                double enteredAmount = Double.parseDouble(amountInput.getText().toString().trim());
                // The integer limits are compared as doubles, so "10.50" passes a minimum of 10.
                if (enteredAmount < Double.parseDouble(Integer.toString(amountMin))) {
                    amountHintLabel.setText(amountInvalidMessage);
                    amountHintLabel.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(amountInput);
                    return false;
                } else if (enteredAmount > Double.parseDouble(Integer.toString(maxAmount))) {
                    amountHintLabel.setText(amountInvalidMessage);
                    amountHintLabel.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(amountInput);
                    return false;
                } else {
                    amountHintLabel.setVisibility(View.GONE);
                    return true;
                }

            } else {
                // Empty or "null" text shows the message and focuses the amount.
                amountHintLabel.setText(amountInvalidMessage);
                amountHintLabel.setVisibility(View.VISIBLE);
                requestFocusAndShowKeyboard(amountInput);
                return false;
            }
        } catch (Exception e) {
            // Text that is not a number, such as "12a", throws in parseDouble, and the method
            // returns false without touching the label.
            Log.e("Exception", " == " + e);

            FirebaseCrashlytics.getInstance().log(TAG + "  validateAmount");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;

    }

    // Reads the file and returns its bytes as Base64 without line wraps, or "" on failure
    public static String encodeFileToBase64(String path) {
        String encoded;
        try {
            File file = new File(path);
            byte[] buffer = new byte[(int) file.length() + 100];
            // Only the byte count returned by read is encoded, so the spare tail of the buffer is
            // left out.
            try (FileInputStream in = new FileInputStream(file)) {
                encoded = Base64.encodeToString(buffer, 0, in.read(buffer), Base64.NO_WRAP);
            }
        } catch (IOException e) {
            Log.e("Exception", " == " + e);
            encoded = "";
        }
        return encoded;
    }

    /** Reads the picked document (a content:// or file:// Uri) and returns its bytes as Base64 without line wraps, or "" on failure. */
    public String encodeFileToBase64(Uri uri) {
        // A null stream from openInputStream makes the first read throw, and the method returns
        // "".
        try (java.io.InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Chunks of up to 8192 bytes are copied until read returns -1 at the end of the
            // stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            return "";
        }
    }

    // Static accessors for the activity's state

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns amountHintLabel, the error label under the amount.
     */
    public static TextView getAmountError(BbpsBillsActivity activity) {
        return activity.amountHintLabel;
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

    /**
     * Returns the amount input that the watchers, check boxes and confirm dialogs read and clear.
     */
    public static EditText getAmountInput(BbpsBillsActivity activity) {
        return activity.amountInput;
    }

    public static EditText getCustomerNumberInput(BbpsBillsActivity activity) {
        return activity.customerNumberInput;
    }

    public static EditText getCustomerMobileInput(BbpsBillsActivity activity) {
        return activity.customerMobileInput;
    }

    /**
     * Returns the pay button whose label the amount watcher rebuilds.
     */
    public static Button getSubmitButton(BbpsBillsActivity activity) {
        return activity.submitButton;
    }

    public static TextView getDialogText(BbpsBillsActivity activity) {
        return activity.dialogText;
    }

    /**
     * Returns the operator name shown at the top of the confirm message.
     */
    public static String getOperatorName(BbpsBillsActivity activity) {
        return activity.operatorName;
    }

    /**
     * Returns the progress dialog left open by the last request, or null before any request.
     */
    public static ProgressDialog2 getLoadingDialog(BbpsBillsActivity activity) {
        return activity.alertBuilder;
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

    /**
     * Returns amtValue0, the first amount option's value, which the first check box copies into
     * the amount.
     */
    public static String getBillerId(BbpsBillsActivity activity) {
        return activity.amtValue0;
    }

    /**
     * Returns billAmount, the fetched bill amount that unchecking any option restores.
     */
    public static String getBillerName(BbpsBillsActivity activity) {
        return activity.billAmount;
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
     * Runs validateAmount for the amount watcher.
     */
    public static boolean callValidateAmount(BbpsBillsActivity activity) {
        return activity.validateAmount();
    }

    /**
     * Runs validateNumber for the number watcher.
     */
    public static boolean callValidateNumber(BbpsBillsActivity activity) {
        return activity.validateNumber();
    }

    /**
     * Runs the ten extra-field validators in the same order as onClick, stopping at the first
     * failure.
     */
    public static boolean callValidateFields(BbpsBillsActivity activity) {
        return activity.validateSectionA() && activity.validateSectionC() && activity.validateSectionD() && activity.validateSectionE() && activity.validateSectionF() && activity.validateSectionG() && activity.validateSectionH() && activity.validateSectionI() && activity.validateSectionJ() && activity.validateSectionB();
    }

    /**
     * Opens field 1's search dialog with the activity as Context; the next eight helpers do the
     * same for fields 2 to 5 and 7 to 10.
     */
    public static void callShowFieldOneOptions(BbpsBillsActivity activity) {
        activity.showFieldOneDialog(activity);
    }

    public static void callShowFieldTwoOptions(BbpsBillsActivity activity) {
        activity.showFieldTwoDialog(activity);
    }

    public static void callShowFieldThreeOptions(BbpsBillsActivity activity) {
        activity.showFieldThreeDialog(activity);
    }

    public static void callShowFieldFourOptions(BbpsBillsActivity activity) {
        activity.showFieldFourDialog(activity);
    }

    public static void callShowFieldFiveOptions(BbpsBillsActivity activity) {
        activity.showFieldFiveDialog(activity);
    }

    /**
     * Field 6's search dialog is showSelectionDialog.
     */
    public static void callShowFieldSixOptions(BbpsBillsActivity activity) {
        activity.showSelectionDialog(activity);
    }

    public static void callShowFieldSevenOptions(BbpsBillsActivity activity) {
        activity.showFieldSevenDialog(activity);
    }

    public static void callShowFieldEightOptions(BbpsBillsActivity activity) {
        activity.showFieldEightDialog(activity);
    }

    public static void callShowFieldNineOptions(BbpsBillsActivity activity) {
        activity.showFieldNineDialog(activity);
    }

    public static void callShowFieldTenOptions(BbpsBillsActivity activity) {
        activity.showFieldTenDialog(activity);
    }

    /**
     * Returns the list view of field 1's search dialog; its watcher sets new adapters on it.
     */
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

    /**
     * Returns billList, the field-1 names as currently filtered.
     */
    public static ArrayList getFieldOneItems(BbpsBillsActivity activity) {
        return activity.billList;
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
     * Replaces billList with a filtered copy.
     */
    public static void setFieldOneItems(BbpsBillsActivity activity, ArrayList list) {
        activity.billList = list;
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

    /**
     * Returns the adapter built when field 1's dialog opened.
     */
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
     * Writes fieldOneSelection, which holds field 2's dropdown value.
     */
    public static void setFieldOneSelection(BbpsBillsActivity activity, String selection) {
        activity.fieldOneSelection = selection;
    }

    /**
     * Writes fieldTwoSelection, which holds field 1's file data.
     */
    public static void setFieldTwoSelection(BbpsBillsActivity activity, String selection) {
        activity.fieldTwoSelection = selection;
    }

    /**
     * Writes fieldThreeSelection, field 3's file data.
     */
    public static void setFieldThreeSelection(BbpsBillsActivity activity, String selection) {
        activity.fieldThreeSelection = selection;
    }

    /**
     * Writes fieldFourSelection, field 4's file data.
     */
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

    // Accessors used by the pickers, the watchers and the payment dialogs. Each reads or writes
    // the field that populateScreen binds or the picker fills.

    public static EditText getMobileInput(BbpsBillsActivity activity) {
        // Returns the main number input, read by the confirm messages and cleared after a payment
        // or a cancel.
        return activity.mobileInput;
    }

    public static EditText getRemarkInput(BbpsBillsActivity activity) {
        // Returns the electricity customer mobile input, which the remark watcher checks.
        return activity.remarkInput;
    }

    /** Error label under the consumer number. */
    public static TextView getHintText(BbpsBillsActivity activity) {
        return activity.hintText2;
    }

    /** Error label under the electricity customer mobile (remarkInput). */
    public static TextView getStatusText(BbpsBillsActivity activity) {
        return activity.confirmLabel;
    }

    /** Error label under the amount. */
    public static TextView getErrorText(BbpsBillsActivity activity) {
        return activity.amountHintLabel;
    }

    /**
     * Returns the session, which the gateway tap reads for the payment option.
     */
    public static UserSession getSession(BbpsBillsActivity activity) {
        return activity.session;
    }

    /** The operator logo that populateScreen binds and loads. */
    public static ImageView getOperatorLogo(BbpsBillsActivity activity) {
        return activity.logoImage;
    }

    /** The view that shows the value picked in a dropdown list. */
    public static TextView getTotalText(BbpsBillsActivity activity) {
        return activity.selectedValueView;
    }

    /**
     * Returns the payment mode the Proceed button checks.
     */
    public static String getPaymentMode(BbpsBillsActivity activity) {
        return activity.paymentMode;
    }

    /**
     * Stores the mode of the tapped gateway, which Proceed later passes on as EXTRA_MODE.
     */
    public static void setPaymentMode(BbpsBillsActivity activity, String paymentMode) {
        activity.paymentMode = paymentMode;
    }

    /** The wallet the bill is paid from ("main" or "dmr"), passed to the gateway. */
    public static String getPaymentRemark(BbpsBillsActivity activity) {
        return activity.screenName;
    }

    /** The amount formatted for the gateway by showPaymentOptionsDialog. */
    public static String getPaymentAmount(BbpsBillsActivity activity) {
        return activity.tariffAmount;
    }

    // The five amount-option check boxes of a fetched bill and the amounts they stand for
    // (getBillerId gives the first amount, getBillerName the bill amount itself).

    public static CheckBox getCheckBoxA(BbpsBillsActivity activity) {
        // Returns the first amount-option check box.
        return activity.firstCheckBox;
    }

    public static CheckBox getCheckBoxB(BbpsBillsActivity activity) {
        // Returns the second amount-option check box.
        return activity.secondCheckBox;
    }

    public static CheckBox getCheckBoxC(BbpsBillsActivity activity) {
        // Returns the third amount-option check box, held in amtCheckBox2.
        return activity.amtCheckBox2;
    }

    public static CheckBox getCheckBoxD(BbpsBillsActivity activity) {
        // Returns the fourth amount-option check box, held in amtCheckBox3.
        return activity.amtCheckBox3;
    }

    public static String getBillerCode(BbpsBillsActivity activity) {
        // Returns amtValue1, the second option's amount.
        return activity.amtValue1;
    }

    public static String getBillerType(BbpsBillsActivity activity) {
        // Returns amtValue2, the third option's amount.
        return activity.amtValue2;
    }

    public static String getBillerRef(BbpsBillsActivity activity) {
        // Returns amtValue3, the fourth option's amount.
        return activity.amtValue3;
    }

    public static String getBillerKey(BbpsBillsActivity activity) {
        // Returns amtValue4, the fifth option's amount.
        return activity.amtValue4;
    }

    // Dropdown inputs of the extra fields, and the stores of the values picked in them.

    public static EditText getFieldOneInput(BbpsBillsActivity activity) {
        // Returns amtInput3, field 1's dropdown input, where the picked name is shown.
        return activity.amtInput3;
    }

    public static EditText getDateInput(BbpsBillsActivity activity) {
        // Returns dateInput, field 2's dropdown input.
        return activity.dateInput;
    }

    public static EditText getIfscInput(BbpsBillsActivity activity) {
        // Returns editFour, field 3's dropdown input.
        return activity.editFour;
    }

    public static EditText getAccountInput(BbpsBillsActivity activity) {
        // Returns accountInput, field 4's dropdown input.
        return activity.accountInput;
    }

    public static EditText getConfirmInput(BbpsBillsActivity activity) {
        // Returns confirmInput, field 5's dropdown input.
        return activity.confirmInput;
    }

    public static EditText getEmailInput(BbpsBillsActivity activity) {
        // Returns emailInput, field 6's dropdown input.
        return activity.emailInput;
    }

    public static EditText getFieldSevenInput(BbpsBillsActivity activity) {
        // Returns addressInput, field 7's dropdown input.
        return activity.addressInput;
    }

    public static EditText getFieldEightInput(BbpsBillsActivity activity) {
        // Returns codeInput, field 8's dropdown input.
        return activity.codeInput;
    }

    public static EditText getFieldNineInput(BbpsBillsActivity activity) {
        // Field 9's dropdown input.
        return activity.field9DropdownInput;
    }

    public static EditText getFieldTenInput(BbpsBillsActivity activity) {
        // Field 10's dropdown input.
        return activity.field10DropdownInput;
    }

    public static void setSelectedFieldOne(BbpsBillsActivity activity, String value) {
        // Stores field 1's picked value in pendingQuery.
        activity.pendingQuery = value;
    }

    public static void setSelectedRemark(BbpsBillsActivity activity, String value) {
        // Stores field 2's picked value in fieldOneSelection.
        activity.fieldOneSelection = value;
    }

    public static void setSelectedRecent(BbpsBillsActivity activity, String value) {
        // Stores field 3's picked value in fieldFourValue.
        activity.fieldFourValue = value;
    }

    public static void setSelectedFavorite(BbpsBillsActivity activity, String value) {
        // Stores field 4's picked value in billerName.
        activity.billerName = value;
    }

    public static void setSelectedSearch(BbpsBillsActivity activity, String value) {
        // Stores field 5's picked value in billType.
        activity.billType = value;
    }

    public static void setSelectedPending(BbpsBillsActivity activity, String value) {
        // Stores field 6's picked value in field6DropdownValue.
        activity.field6DropdownValue = value;
    }

    public static void setFieldSevenValue(BbpsBillsActivity activity, String value) {
        // Stores field 7's picked value.
        activity.field7DropdownValue = value;
    }

    public static void setFieldEightValue(BbpsBillsActivity activity, String value) {
        // Stores field 8's picked value.
        activity.field8DropdownValue = value;
    }

    public static void setFieldNineValue(BbpsBillsActivity activity, String value) {
        // Stores field 9's picked value.
        activity.field9DropdownValue = value;
    }

    public static void setSelectedFieldTen(BbpsBillsActivity activity, String value) {
        // Stores field 10's picked value in selectedCategory.
        activity.selectedCategory = value;
    }

    // Lists, list views and adapters of the pickers of fields 2 to 10. The loadFieldNNames
    // methods fill the lists; the search boxes replace them with filtered copies.

    public static ArrayList getCategoryItems(BbpsBillsActivity activity) {
        // Field 2's names (categoryItems), as currently filtered.
        return activity.categoryItems;
    }

    public static void setCategoryItems(BbpsBillsActivity activity, ArrayList list) {
        // Replaces field 2's names with the filtered copy.
        activity.categoryItems = list;
    }

    public static ListView getCategoryList(BbpsBillsActivity activity) {
        // Field 2's list view.
        return activity.categoryList;
    }

    public static ArrayAdapter getCategoryAdapter(BbpsBillsActivity activity) {
        // Field 2's adapter, categoryAdapter2.
        return activity.categoryAdapter2;
    }

    public static ArrayList getRecentItems(BbpsBillsActivity activity) {
        // Field 3's names (amountList).
        return activity.amountList;
    }

    public static void setRecentItems(BbpsBillsActivity activity, ArrayList list) {
        // Replaces field 3's names with the filtered copy.
        activity.amountList = list;
    }

    public static ListView getRecentList(BbpsBillsActivity activity) {
        // Field 3's list view (amountListView).
        return activity.amountListView;
    }

    public static ArrayAdapter getRecentAdapter(BbpsBillsActivity activity) {
        // Field 3's adapter (fieldThreeAdapter).
        return activity.fieldThreeAdapter;
    }

    public static ArrayList getFavoriteItems(BbpsBillsActivity activity) {
        // Field 4's names (documentList).
        return activity.documentList;
    }

    public static void setFavoriteItems(BbpsBillsActivity activity, ArrayList list) {
        // Replaces field 4's names with the filtered copy.
        activity.documentList = list;
    }

    public static ListView getFavoriteList(BbpsBillsActivity activity) {
        // Field 4's list view (documentListView).
        return activity.documentListView;
    }

    public static ArrayAdapter getFavoriteAdapter(BbpsBillsActivity activity) {
        // Field 4's adapter (categoryAdapter).
        return activity.categoryAdapter;
    }

    public static ArrayList getSearchItems(BbpsBillsActivity activity) {
        // Field 5's names (fieldFiveItems).
        return activity.fieldFiveItems;
    }

    public static void setSearchItems(BbpsBillsActivity activity, ArrayList list) {
        // Replaces field 5's names with the filtered copy.
        activity.fieldFiveItems = list;
    }

    public static ListView getSearchResultList(BbpsBillsActivity activity) {
        // Field 5's list view.
        return activity.fieldFiveList;
    }

    public static ArrayAdapter getSearchAdapter(BbpsBillsActivity activity) {
        // Field 5's adapter.
        return activity.fieldFiveAdapter;
    }

    public static ArrayList getPendingItems(BbpsBillsActivity activity) {
        // Field 6's names (fieldItems).
        return activity.fieldItems;
    }

    public static void setPendingItems(BbpsBillsActivity activity, ArrayList list) {
        // Replaces field 6's names with the filtered copy.
        activity.fieldItems = list;
    }

    public static ListView getPendingList(BbpsBillsActivity activity) {
        // Field 6's list view (fieldListView).
        return activity.fieldListView;
    }

    public static ArrayAdapter getPendingAdapter(BbpsBillsActivity activity) {
        // Field 6's adapter (fieldAdapter).
        return activity.fieldAdapter;
    }

    public static ArrayList<String> getOptionItems(BbpsBillsActivity activity) {
        // Field 7's names (optionItems).
        return activity.optionItems;
    }

    public static void setOptionItems(BbpsBillsActivity activity, ArrayList<String> list) {
        // Replaces field 7's names with the filtered copy.
        activity.optionItems = list;
    }

    public static ListView getOptionList(BbpsBillsActivity activity) {
        // Field 7's list view.
        return activity.optionList;
    }

    public static ArrayAdapter getOptionAdapter(BbpsBillsActivity activity) {
        // Field 7's adapter.
        return activity.optionAdapter;
    }

    public static ArrayList getCustomerItems(BbpsBillsActivity activity) {
        // Field 8's names (customerItems).
        return activity.customerItems;
    }

    public static void setCustomerItems(BbpsBillsActivity activity, ArrayList list) {
        // Replaces field 8's names with the filtered copy.
        activity.customerItems = list;
    }

    public static ListView getCustomerList(BbpsBillsActivity activity) {
        // Field 8's list view.
        return activity.customerList;
    }

    public static ArrayAdapter getCustomerAdapter(BbpsBillsActivity activity) {
        // Field 8's adapter.
        return activity.customerAdapter;
    }

    public static ArrayList getNineNames(BbpsBillsActivity activity) {
        // Field 9's names (nineNames).
        return activity.nineNames;
    }

    public static void setNineNames(BbpsBillsActivity activity, ArrayList list) {
        // Replaces field 9's names with the filtered copy.
        activity.nineNames = list;
    }

    public static ListView getNineListView(BbpsBillsActivity activity) {
        // Field 9's list view.
        return activity.nineListView;
    }

    public static ArrayAdapter getNineAdapter(BbpsBillsActivity activity) {
        // Field 9's adapter.
        return activity.nineAdapter;
    }

    public static ArrayList getHistoryItems(BbpsBillsActivity activity) {
        // Field 10's names (historyItems).
        return activity.historyItems;
    }

    public static void setHistoryItems(BbpsBillsActivity activity, ArrayList list) {
        // Replaces field 10's names with the filtered copy.
        activity.historyItems = list;
    }

    public static ListView getHistoryList(BbpsBillsActivity activity) {
        // Field 10's list view (historyList).
        return activity.historyList;
    }

    public static ArrayAdapter getHistoryAdapter(BbpsBillsActivity activity) {
        // Field 10's adapter (historyAdapter).
        return activity.historyAdapter;
    }

    /**
     * Validates as the user types. The view id picks the check: the main number runs
     * validateNumber, the remark runs validateElectricity, and the amount runs validateAmount and
     * rebuilds the pay button label.
     */
    public class InputTextWatcher implements TextWatcher {

        /**
         * The input this watcher was attached to.
         */
        public View view;

        public InputTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence q, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence q, int i, int i1, int i2) {
            // For the main number, an empty field hides the error label instead of flagging it;
            // any text runs the length check on each change.
            if (view.getId() == ResourceIds.main_number_input) {
                try {
                    if (!BbpsBillsActivity.getMobileInput(BbpsBillsActivity.this).getText().toString().trim().isEmpty()) {
                        BbpsBillsActivity.callValidateNumber(BbpsBillsActivity.this);
                    } else {
                        BbpsBillsActivity.getHintText(BbpsBillsActivity.this).setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                    FirebaseCrashlytics.getInstance().log(BbpsBillsActivity.getTag() + "  input_pn");
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            } else if (view.getId() == ResourceIds.remark_input) {
                try {
                    if (!BbpsBillsActivity.getRemarkInput(BbpsBillsActivity.this).getText().toString().trim().isEmpty()) {
                        BbpsBillsActivity.this.validateElectricity();
                    } else {
                        BbpsBillsActivity.getStatusText(BbpsBillsActivity.this).setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                    FirebaseCrashlytics.getInstance().log(BbpsBillsActivity.getTag() + "  input_pn");
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            } else if (view.getId() == ResourceIds.amount_input) {
                if (!BbpsBillsActivity.getAmountInput(BbpsBillsActivity.this).getText().toString().trim().isEmpty()) {
                    BbpsBillsActivity.callValidateAmount(BbpsBillsActivity.this);
                    // A lone "0" is cleared instead of being shown on the pay button
                    if (BbpsBillsActivity.getAmountInput(BbpsBillsActivity.this).getText().toString().trim().equals("0")) {
                        BbpsBillsActivity.getAmountInput(BbpsBillsActivity.this).setText("");
                    } else {
                        // For example, "450" shows the pay label, two spaces, the currency symbol
                        // and "450".
                        BbpsBillsActivity.getSubmitButton(BbpsBillsActivity.this).setText(getString(StringIds.payLabel) + "  " + AppConstants.CURRENCY_SYMBOL
                                + BbpsBillsActivity.getAmountInput(BbpsBillsActivity.this).getText().toString().trim());
                    }
                } else {
                    // An empty amount hides the error and shows the plain pay label.
                    BbpsBillsActivity.getErrorText(BbpsBillsActivity.this).setVisibility(View.GONE);
                    BbpsBillsActivity.getSubmitButton(BbpsBillsActivity.this).setText(getString(StringIds.payLabel));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
}
