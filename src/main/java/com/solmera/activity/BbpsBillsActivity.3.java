package com.solmera.activity;

import a7.AppData;
import ae.PhotoPicker;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.solmera.model.ProviderTypes;
import d6.ActionListener;
import d6.PaymentListener;
import d6.ResponseListener;
import gb.CrashReporter;
import h.BaseActivity;
import app.history.HistoryListener;
import java.io.File;
import p6.DialogType;
import app.ids2.StringIds;
import u4.UserSession;
import v6.ViewListener;

/**
 * Each dynamic section has a pair of methods. The validator shows an alert and returns false when
 * the section's active input is empty. The getter returns that input's value. Each section is
 * driven by a visibility flag, a mandatory flag and four input-kind flags.
 */
@SuppressLint("SetTextI18n")
public class BbpsBillsActivity extends BaseActivity implements View.OnClickListener, PaymentListener, ResponseListener, ViewListener, ActionListener, HistoryListener {

  public Context context;
  public static final String TAG = BbpsBillsActivity.class.getSimpleName();
  public UserSession session;
  public EditText emailEditText, amountHint, remarkInput, mobileInput;
  public TextView hintText2, amountLabel, billNumberLabel, mainNumberLabel, countText, confirmLabel;
  /**
   * Both bounds are inclusive in validateNumber. With 1 and 9, trimmed lengths 1 through 9 pass,
   * while 0 and 10 fail.
   */
  public int mainMinLength = 1, mainMaxLength = 9;
  /**
   * updateWalletBalance matches serviceType against ProviderTypes.getProvidertype(), and
   * validateElectricity compares it with "Electricity". An empty billerCategory means no operator
   * has been chosen yet.
   */
  public String invalidNumberMessage = "invalid ", billerCategory = "", serviceType = "Recharge";

  public String billerName;

  public boolean hasDynamicField = false;

  public boolean field1IsText = false;
  public boolean field1IsMultiline = false;
  public boolean field1IsDropdown = false;
  public boolean field1IsFile = false;
  public String fieldOneSelection;
  public String field1InvalidMessage = "invalid ";
  public ListView amountListView;
  public String fieldTwoSelection = null;
  public boolean field1Mandatory = false;
  public EditText amtInput0, amtInput3;
  public String pendingQuery;

  public boolean field2Visible = false;
  public boolean field2IsText = false;
  public boolean field2IsMultiline = false;
  public boolean field2IsDropdown = false;
  public boolean field2IsFile = false;
  public String field2InvalidMessage = "invalid ";
  public String photo2Data = null;
  public boolean field2Mandatory = false;
  public EditText field2MultilineInput, dateInput;

  public boolean field3Visible = false;
  public boolean field3IsText = false;
  public boolean field3IsMultiline = false;
  public boolean field3IsDropdown = false;
  public boolean field3IsFile = false;
  public String field3InvalidMessage = "invalid ";
  public String fieldFourValue;
  public String fieldThreeSelection = null;
  public boolean field3Mandatory = false;
  public EditText field3Input, commentInput;

  public boolean field4Visible = false;
  public boolean field4IsText = false;
  public boolean field4IsMultiline = false;
  public boolean field4IsDropdown = false;
  public boolean field4IsFile = false;
  public String field4InvalidMessage = "invalid ";
  public String fieldFourSelection = null;
  public boolean field4Mandatory = false;
  public EditText consumerInput, accountInput;

  public boolean field5Visible = false;
  public boolean field5IsText = false;
  public boolean field5IsMultiline = false;
  public boolean field5IsDropdown = false;
  public boolean field5IsFile = false;
  public String field5InvalidMessage = "invalid ";
  public String photo5Data = null;
  public boolean field5Mandatory = false;
  public EditText field5MultilineInput, confirmInput;
  public String billType;

  public boolean isPaymentEnabled = false;
  public boolean isDialogShown = false;
  public boolean isCancelled = false;
  public boolean isAmountValid = false;
  public boolean isBillNumberValid = false;
  public String invalidBillMessage = "invalid ";
  public String photo6Data = null;
  public EditText field6Input, emailInput;
  public String field6Selection;

  public boolean isSelectedA = false;
  public boolean isSelectedB = false;
  public boolean isSelectedC = false;
  public boolean isSelectedD = false;
  public boolean isSelectedE = false;
  public boolean isConfirmed = false;
  public String invalidAccountMessage = "invalid ";
  public String photo7Data = null;
  public EditText field7Input, field7MultilineInput, addressInput;

  public boolean isEditable = false;
  public boolean isRefreshing = false;
  public boolean isFiltered = false;
  public boolean isSorted = false;
  public boolean isPaged = false;
  public boolean isLocked = false;
  public String invalidOtpMessage = "invalid ";
  public String photo8Data = null;
  public EditText field8Input, cardInput, codeInput;

  public boolean isVerified = false;
  public boolean isOtpSent = false;
  public boolean isRetryAllowed = false;
  public boolean isSuccess = false;
  public boolean isFailure = false;
  public boolean isDisabled = false;
  public String invalidAddressMessage = "invalid ";
  public LinearLayout actionLayout, dateLayout, dueDateLayout, field6DropdownLayout, customerLayout;
  public EditText field9Input, field9MultilineInput, field9DropdownInput;
  public String pendingPaymentId = null;

  public boolean isBusy = false;
  public boolean isReady = false;
  public boolean isOffline = false;
  public boolean isCached = false;
  public boolean isSelectedG = false;
  public boolean isSelectedH = false;
  public String invalidIfscMessage = "invalid ";
  public EditText field10Input, field10MultilineInput, field10DropdownInput;
  public String pendingBillId = null;

  public boolean isCompleted = false;

  public CheckBox amtCheckBox4;
  public EditText addressEditText, customerEditText;



  public EditText editFour, eightEditText;
  public String selectedPayment;


  /**
   * Stays 0.0 until updateWalletBalance parses a balance. If a later parse fails, it keeps its
   * last value.
   */
  public double walletAmount = 0.0;

  /**
   * Holds "main" or "dmr" and is set alongside walletAmount to record which wallet the balance
   * came from.
   */
  public String screenName = "main";
  public String selectedCategory;

  public static CheckBox getAmtCheckBox4(BbpsBillsActivity activity) {
    return activity.amtCheckBox4;
  }

  public static void setSelectedValueFive(BbpsBillsActivity receiver, String selectedPayment) {
    receiver.selectedPayment = selectedPayment;
  }


  /**
   * If the picker cannot be started, the error is logged and reported to CrashReporter, no picker
   * appears, and the caller is not told.
   */
  public void openImagePicker(int requestCode) {
    try {
      PhotoPicker.with(this)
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
      CrashReporter.getInstance().log(TAG);
      CrashReporter.getInstance().recordException(e);
    }
  }

  /**
   * Chooses the wallet for the current serviceType from AppData.providerTypes. When that list is
   * null or empty, it falls back to the session's default wallet.
   */
  public void updateWalletBalance() {
    try {
      if (AppData.providerTypes != null && !AppData.providerTypes.isEmpty()) {
        // The loop does not stop at the first match, so when several entries share serviceType,
        // the last one decides the wallet. If nothing matches, screenName and walletAmount are
        // left as they were.
        for (int i = 0; i < AppData.providerTypes.size(); i++) {
          if (((ProviderTypes) AppData.providerTypes.get(i)).getProvidertype().equals(serviceType)) {
            // Check wallet type
            if (((ProviderTypes) AppData.providerTypes.get(i)).getUsemainwallet().equals("true")) {
              // screenName is set before the balance is parsed. A null or non-numeric balance
              // therefore leaves screenName on the new wallet while walletAmount keeps its
              // previous value.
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
      // Errors here are only logged, not sent to CrashReporter. The method returns with whatever
      // state it had reached.
      Log.e("Exception", " == " + e);
    }
  }

  /**
   * When bill-mobile is off or the service is not electricity, this returns true without checking.
   * It also clears remarkInput in those cases so the field holds no leftover text.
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
          // More than 9 trimmed characters are required: 10 passes, 9 fails with the
          // invalid-number message. An empty field is caught first and gets its own empty-number
          // message.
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
      // Any exception makes this check fail.
      Log.e("Exception", " == " + e);
      CrashReporter.getInstance().log(TAG + " VN");
      CrashReporter.getInstance().recordException(e);
    }
    return false;
  }

  /**
   * The trimmed length must lie within mainMinLength..mainMaxLength inclusive. Both kinds of
   * failure show the same invalidNumberMessage in hintText2.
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
      CrashReporter.getInstance().log(TAG + "  validateNumber");
      CrashReporter.getInstance().recordException(e);
    }
    return true;
  }

  public final boolean validateOperator() {
    try {
      // billerCategory starts as "", so this fails until an operator is set. Unlike the number
      // checks, it reports through a session alert rather than an inline label.
      if (billerCategory.equals("")) {
        session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), getString(StringIds.errorSelectOperator));
        return false;
      } else {
        return true;
      }
    } catch (Exception e) {
      Log.e("Exception", " == " + e);
      CrashReporter.getInstance().log(TAG + "  validateOP");
      CrashReporter.getInstance().recordException(e);
    }
    return false;
  }

  // Each section validator checks only its active input when the section is shown and mandatory
  public final boolean validateSectionA() {
    // The flags are tried in the order text, multiline, dropdown, file, and the first one set
    // decides which single input is checked. If none is set, the section passes. Because of
    // trim(), whitespace-only text counts as empty.
    try {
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
        // While no file has been chosen, fieldTwoSelection is null. length() then throws, and the
        // catch returns false, so a missing file also fails the section.
        if (fieldTwoSelection.length() < 1) {
          session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), field1InvalidMessage);
          return false;
        }
      }
      return true;
    } catch (Exception e) {
      // Every section method reports under the same "VDO" tag, so the report does not say which
      // section failed. Any exception makes the validator return false.
      Log.e("Exception", " == " + e);
      CrashReporter.getInstance().log(TAG + " VDO");
      CrashReporter.getInstance().recordException(e);
    }
    return false;
  }

  public final boolean validateSectionB() {
    try {
      // Follows the same pattern as validateSectionA. isReady acts as visibility, isCompleted as
      // mandatory, and isOffline, isCached, isSelectedG and isSelectedH as the input kinds, tried
      // in that order.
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
        if (field10DropdownInput.getText().toString().trim().length() < 1) {
          session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), invalidIfscMessage);
          return false;
        }
      } else if (isSelectedH) {
        // pendingBillId starts null. Until it is set, this line throws and the catch fails the
        // section.
        if (pendingBillId.length() < 1) {
          session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), invalidIfscMessage);
          return false;
        }
      }
      return true;
    } catch (Exception e) {
      Log.e("Exception", " == " + e);
      CrashReporter.getInstance().log(TAG + " VDO");
      CrashReporter.getInstance().recordException(e);
    }
    return false;
  }

  public final boolean validateSectionC() {
    try {
      // Uses field2Visible and field2Mandatory as the gate. The input kinds are tried in the order
      // text, multiline, dropdown, file.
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
        if (dateInput.getText().toString().trim().length() < 1) {
          session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), field2InvalidMessage);
          return false;
        }
      } else if (field2IsFile) {
        // photo2Data starts null, so until a file is chosen this throws and the section fails.
        if (photo2Data.length() < 1) {
          session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), field2InvalidMessage);
          return false;
        }
      }
      return true;
    } catch (Exception e) {
      Log.e("Exception", " == " + e);
      CrashReporter.getInstance().log(TAG + " VDO");
      CrashReporter.getInstance().recordException(e);
    }
    return false;
  }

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
        if (editFour.getText().toString().trim().length() < 1) {
          session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), field3InvalidMessage);
          return false;
        }
      } else if (field3IsFile) {
        // fieldThreeSelection starts null. Until a file is chosen, length() throws and the section
        // fails.
        if (fieldThreeSelection.length() < 1) {
          session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), field3InvalidMessage);
          return false;
        }
      }
      return true;
    } catch (Exception e) {
      Log.e("Exception", " == " + e);
      CrashReporter.getInstance().log(TAG + " VDO");
      CrashReporter.getInstance().recordException(e);
    }
    return false;
  }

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
        if (accountInput.getText().toString().trim().length() < 1) {
          session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), field4InvalidMessage);
          return false;
        }
      } else if (field4IsFile) {
        // fieldFourSelection starts null, so this throws until it is set.
        if (fieldFourSelection.length() < 1) {
          session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), field4InvalidMessage);
          return false;
        }
      }
      return true;
    } catch (Exception e) {
      Log.e("Exception", " == " + e);
      CrashReporter.getInstance().log(TAG + " VDO");
      CrashReporter.getInstance().recordException(e);
    }
    return false;
  }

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
        if (confirmInput.getText().toString().trim().length() < 1) {
          session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), field5InvalidMessage);
          return false;
        }
      } else if (field5IsFile) {
        // photo5Data starts null, so this throws until a file is chosen.
        if (photo5Data.length() < 1) {
          session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), field5InvalidMessage);
          return false;
        }
      }
      return true;
    } catch (Exception e) {
      Log.e("Exception", " == " + e);
      CrashReporter.getInstance().log(TAG + " VDO");
      CrashReporter.getInstance().recordException(e);
    }
    return false;
  }

  public final boolean validateSectionG() {
    try {
      // isPaymentEnabled acts as visibility and isSelectedA as mandatory. isDialogShown,
      // isCancelled, isAmountValid and isBillNumberValid pick the input, in that order.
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
        if (emailInput.getText().toString().trim().length() < 1) {
          session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), invalidBillMessage);
          return false;
        }
      } else if (isBillNumberValid) {
        // photo6Data starts null, so this throws into the catch until it is set.
        if (photo6Data.length() < 1) {
          session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), invalidBillMessage);
          return false;
        }
      }
      return true;
    } catch (Exception e) {
      Log.e("Exception", " == " + e);
      CrashReporter.getInstance().log(TAG + " VDO");
      CrashReporter.getInstance().recordException(e);
    }
    return false;
  }

  // Each section getter returns the value of the section's active input, or "" when hidden
  public final String getSectionBValue() {
    // Tries the flags in the same order as validateSectionB. The dropdown branch returns the
    // stored selectedCategory instead of the field text, and the file branch returns
    // pendingBillId, which can be null.
    try {
      String sectionBValue = "";
      // Only visibility is checked, not the mandatory flag, so a visible optional section still
      // returns its value.
      if (!isReady) return sectionBValue;
      if (isOffline) sectionBValue = field10Input.getText().toString().trim();
      else if (isCached) sectionBValue = field10MultilineInput.getText().toString().trim();
      else if (isSelectedG) sectionBValue = selectedCategory;
      else if (isSelectedH) sectionBValue = pendingBillId;

      return sectionBValue;
    } catch (Exception e) {
      Log.e("Exception", " == " + e);
      CrashReporter.getInstance().log(TAG + " VDO");
      CrashReporter.getInstance().recordException(e);
    }
    // Any exception yields "", the same result as a hidden section.
    return "";
  }

  public final boolean validateSectionH() {
    try {
      // isSelectedB acts as visibility and isEditable as mandatory. isSelectedC, isSelectedD,
      // isSelectedE and isConfirmed pick the input, in that order.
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
        if (addressInput.getText().toString().trim().length() < 1) {
          session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), invalidAccountMessage);
          return false;
        }
      } else if (isConfirmed) {
        // photo7Data starts null, so this throws until it is set.
        if (photo7Data.length() < 1) {
          session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), invalidAccountMessage);
          return false;
        }
      }
      return true;
    } catch (Exception e) {
      Log.e("Exception", " == " + e);
      CrashReporter.getInstance().log(TAG + " VDO");
      CrashReporter.getInstance().recordException(e);
    }
    return false;
  }

  public final String getSectionAValue() {
    try {
      String sectionAValue = "";
      // The dropdown branch returns pendingQuery and the file branch returns fieldTwoSelection.
      // Either can be null when nothing has been picked, so callers may receive null instead of
      // "".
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
      CrashReporter.getInstance().log(TAG + " VDO");
      CrashReporter.getInstance().recordException(e);
    }
    return "";
  }

  public final boolean validateSectionI() {
    try {
      // isRefreshing acts as visibility and isVerified as mandatory. isFiltered, isSorted, isPaged
      // and isLocked pick the input, in that order.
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
        if (codeInput.getText().toString().trim().length() < 1) {
          session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), invalidOtpMessage);
          return false;
        }
      } else if (isLocked) {
        // photo8Data starts null, so this throws into the catch until it is set.
        if (photo8Data.length() < 1) {
          session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), invalidOtpMessage);
          return false;
        }
      }
      return true;
    } catch (Exception e) {
      Log.e("Exception", " == " + e);
      CrashReporter.getInstance().log(TAG + " VDO");
      CrashReporter.getInstance().recordException(e);
    }
    return false;
  }

  public final String getSectionCValue() {
    try {
      String sectionCValue = "";
      // The dropdown branch returns fieldOneSelection and the file branch returns photo2Data.
      // Either may be null when unset.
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
      CrashReporter.getInstance().log(TAG + " VDO");
      CrashReporter.getInstance().recordException(e);
    }
    return "";
  }

  public final boolean validateSectionJ() {
    try {
      // isOtpSent acts as visibility and isBusy as mandatory. isRetryAllowed, isSuccess, isFailure
      // and isDisabled pick the input, in that order.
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
        if (field9DropdownInput.getText().toString().trim().length() < 1) {
          session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), invalidAddressMessage);
          return false;
        }
      } else if (isDisabled) {
        // pendingPaymentId starts null, so this throws until it is set.
        if (pendingPaymentId.length() < 1) {
          session.showAlert(context, DialogType.ALERT, getString(StringIds.alertTitle), invalidAddressMessage);
          return false;
        }
      }
      return true;
    } catch (Exception e) {
      Log.e("Exception", " == " + e);
      CrashReporter.getInstance().log(TAG + " VDO");
      CrashReporter.getInstance().recordException(e);
    }
    return false;
  }

  public final String getSectionDValue() {
    try {
      String sectionDValue = "";
      // The dropdown branch returns fieldFourValue and the file branch returns
      // fieldThreeSelection. Either may be null when unset.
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
      CrashReporter.getInstance().log(TAG + " VDO");
      CrashReporter.getInstance().recordException(e);
    }
    return "";
  }

  public final String getSectionEValue() {
    try {
      String sectionEValue = "";
      // The dropdown branch returns billerName and the file branch returns fieldFourSelection.
      // Either may be null when unset.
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
      CrashReporter.getInstance().log(TAG + " VDO");
      CrashReporter.getInstance().recordException(e);
    }
    return "";
  }

  public final String getSectionFValue() {
    try {
      String sectionFValue = "";
      // The dropdown branch returns billType and the file branch returns photo5Data. Either may be
      // null when unset.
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
      CrashReporter.getInstance().log(TAG + " VDO");
      CrashReporter.getInstance().recordException(e);
    }
    return "";
  }

}
