package com.solmera.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.solmera.secure.TransactionPinActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import api.PaymentApi;
import app.login.RemitApi;
import base.BaseActivity;
import callback.ActivityCallback;
import config.AppConstants;
import crash.CrashReporter;
import dialog.DialogType;
import dialog.ProgressDialog2;
import history.HistoryListener;
import listener.ActionListener;
import listener.PaymentListener;
import listener.ResponseListener;
import app.ids2.AnimIds;
import app.ids2.StringIds;
import session.UserSession;

@SuppressLint("SetTextI18n")
public class BbpsBillsActivity extends BaseActivity implements View.OnClickListener, PaymentListener, ResponseListener, ActivityCallback, ActionListener, HistoryListener {
    public static final String TAG = BbpsBillsActivity.class.getSimpleName();
    public UserSession session;
    public Context context;
    public ProgressDialog2 alertBuilder;
    public PaymentListener dialogListener;
    public ResponseListener responseListener;

    public EditText mobileInput;
    public EditText amountInput;
    public EditText remarkInput;
    public LinearLayout field5FileLayout;
    public EditText addressEditText;
    public EditText commentInput;

    public ListView fieldFiveList;
    public TextView feeText;
    public TextView dividerText;
    public TextView errorText;
    public TextView billerText;
    public TextView field2FileLabel;
    public TextView field3FileLabel;
    public TextView field6FileLabel;
    public TextView field7FileLabel;
    public TextView field8FileLabel;
    public TextView field9FileLabel;
    public TextView field10FileLabel;
    public ImageView billerIcon;
    public ImageView arrowIcon;
    public ImageView field2FileIcon;
    public ImageView field4FileIcon;
    public ImageView categoryIcon;
    public ImageView attachmentIcon;
    public ImageView field7FileIcon;
    public ImageView field8FileIcon;
    public ImageView field10FileIcon;
    public ImageView bannerImage;

    public ArrayAdapter fieldFiveAdapter;
    public ArrayList fieldFiveItems;
    /**
     * serviceType is the key used with UserSession.getPinFlag and is passed on to the PIN screen.
     */
    public String serviceType = "Recharge";
    public String operatorName = "";
    public String billerCode = "";
    public String fieldTwoSelection = null;

    /**
     * The attachment strings stay null until a pick succeeds. They hold "" when bitmap encoding
     * failed.
     */
    public String photo2Data = null;
    public boolean field3IsDropdown = false;
    public String fieldThreeSelection = null;
    public String fieldFourSelection = null;
    public boolean field5Visible = false;
    public String photo5Data = null;
    public String photo6Data = null;
    public boolean isConfirmed = false;
    public String photo7Data = null;
    public String photo8Data = null;
    public String lastReference = "";
    public String pendingPaymentId = null;
    public String pendingBillId = null;

    /**
     * Encodes as JPEG at quality 80, then Base64 with flag 2 (NO_WRAP), so the result has no line
     * breaks and fits in a single request parameter. Returns "" for a null bitmap or any failure
     * and never returns null, so callers cannot tell a failed encode from an empty image.
     */
    public String bitmapToBase64(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                return Base64.encodeToString(byteArrayOutputStream.toByteArray(), 2).toString();
            } catch (Exception e) {
                Log.e("Exception", " == " + e);
                CrashReporter.getInstance().log(TAG);
                CrashReporter.getInstance().recordException(e);
                return "";
            }
        } else
            return "";
    }

    /**
     * Sends a bill request through PaymentApi, and the response goes to responseListener. The
     * argument names are offset from the keys: f3 goes into FIELD_1 and f12 into FIELD_10. The
     * remark is read from remarkInput at call time and trimmed. Without a network connection only
     * an alert is shown and no request is sent. Exceptions are logged and reported, not rethrown.
     */
    public final void submitBillRequest(String number, String operator, String f3, String f4, String f5, String f6, String f7, String f8, String f9, String f10, String f11, String f12) {
        try {
            if (UserSession.NetworkUtils.isConnected(context)) {
                alertBuilder = session.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.SESSION_ID, session.getSessionId());
                params.put(AppConstants.NUMBER, number);
                params.put(AppConstants.OPERATOR_CODE, operator);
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
            CrashReporter.getInstance().log(TAG + " GETALOP");
            CrashReporter.getInstance().recordException(e);
        }
    }

    /**
     * Pays either through the PIN screen or directly. The argument names use the same offset as
     * submitBillRequest, with f3 going into FIELD_1 through f12 into FIELD_10. Exceptions from
     * either path are logged and reported, not rethrown.
     */
    public final void submitBillPayment(String number, String amount, String operator, String f3, String f4, String f5, String f6, String f7, String f8, String f9, String f10, String f11, String f12) {
        try {
            if (UserSession.NetworkUtils.isConnected(context)) {
                // With a transaction PIN set up for this service, the payment is confirmed on the PIN screen
                if (UserSession.getPinFlag(serviceType).equals("true") && session.isPinEnabled()) {
                    // With operatorName "X", number "9000000000" and amount "250", this gives
                    // three lines: "Operator : X", "Number : 9000000000", then "Amount " followed
                    // by CURRENCY_SYMBOL and "250".
                    String summary = "Operator : " + operatorName + "\nNumber : " + number + "\nAmount " + AppConstants.CURRENCY_SYMBOL + amount;
                    // context is cast to Activity below, so it must be an Activity on this path.
                    // billerCode and the summary are passed only to the PIN screen; the direct
                    // request carries neither.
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
                    // The number and amount are cleared and the screen is rebuilt as soon as the
                    // PIN screen is launched. startActivity returns at once, so this runs before
                    // the payment has been confirmed there.
                    mobileInput.setText("");
                    amountInput.setText("");
                    populateScreen();
                } else {
                    // Without the PIN step, the payment goes straight to BILL_PAYMENT_URL through
                    // RemitApi and answers to dialogListener rather than responseListener. The
                    // form is not cleared on this path.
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
            CrashReporter.getInstance().log(TAG + "  oRC");
            CrashReporter.getInstance().recordException(e);
        }
    }

    // Request codes 101..109 and 1010 return an image shown in the field's preview,
    // 111..119 and 1110 return a file read from its path.
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Any other result skips every branch below and leaves all
        // labels, previews and stored attachments as they were.
        if (resultCode == -1) {
            Uri imageUri = data.getData();

            super.onActivityResult(requestCode, resultCode, data);

            // Slot n uses request code 100 + n for an image and 110 + n for a file, so slot 3 is
            // 103 or 113. Slot 10 breaks the pattern with 1010 and 1110. A slot's image branch and
            // file branch write the same stored string, so the latest pick wins.
            if (requestCode == 101) {
                try {
                    // billerText receives the file name for codes 101 and 111, and billerIcon
                    // shows the preview for 101.
                    String fileName = getFileName(imageUri);
                    billerText.setText(fileName);
                    billerIcon.setImageURI(imageUri);
                    // The Base64 is read back from the drawable the ImageView has just decoded, so
                    // setImageURI must run first. The stored value is that bitmap re-compressed as
                    // JPEG, not the picked file's own bytes. If the drawable is not a
                    // BitmapDrawable the cast throws, the catch logs it, and fieldTwoSelection
                    // keeps its previous value.
                    fieldTwoSelection = bitmapToBase64(((BitmapDrawable) billerIcon.getDrawable()).getBitmap());

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    CrashReporter.getInstance().recordException(e);
                }
            } else if (requestCode == 111) {
                if (resultCode != RESULT_OK) {
                    Toast.makeText(this, getResources().getString(StringIds.pickCancelledMessage), Toast.LENGTH_LONG).show();
                } else {
                    try {
                        String fileName = getFileName(imageUri);
                        billerText.setText(fileName);
                        // File requests encode from imageUri.getPath(), the path component of the
                        // returned URI, and show no preview image. The toast repeats the file name
                        // just set on the label.
                        fieldTwoSelection = encodeFileToBase64(imageUri.getPath());
                        Toast.makeText(this, billerText.getText().toString().trim(), Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        Log.e("Exception", " == " + e);
                        CrashReporter.getInstance().recordException(e);
                    }
                }
            }

            // Codes 102 and 112 set field2FileLabel and photo2Data, and field2FileIcon shows the
            // preview.
            if (requestCode == 102) {
                try {
                    String fileName = getFileName(imageUri);
                    field2FileLabel.setText(fileName);
                    field2FileIcon.setImageURI(imageUri);
                    photo2Data = bitmapToBase64(((BitmapDrawable) field2FileIcon.getDrawable()).getBitmap());

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    CrashReporter.getInstance().recordException(e);
                }
            } else if (requestCode == 112) {
                try {
                    String fileName = getFileName(imageUri);
                    field2FileLabel.setText(fileName);
                    photo2Data = encodeFileToBase64(imageUri.getPath());
                    Toast.makeText(this, field2FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    CrashReporter.getInstance().recordException(e);
                }
            }

            // Codes 103 and 113 set field3FileLabel and fieldThreeSelection, and categoryIcon
            // shows the preview.
            if (requestCode == 103) {
                try {
                    String fileName = getFileName(imageUri);
                    field3FileLabel.setText(fileName);
                    categoryIcon.setImageURI(imageUri);
                    fieldThreeSelection = bitmapToBase64(((BitmapDrawable) categoryIcon.getDrawable()).getBitmap());

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    CrashReporter.getInstance().recordException(e);
                }
            } else if (requestCode == 113) {
                try {
                    String fileName = getFileName(imageUri);
                    field3FileLabel.setText(fileName);
                    fieldThreeSelection = encodeFileToBase64(imageUri.getPath());
                    Toast.makeText(this, field3FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    CrashReporter.getInstance().recordException(e);
                }
            }

            // Codes 104 and 114 show the file name in dividerText and the preview in
            // field4FileIcon, and store the data in fieldFourSelection.
            if (requestCode == 104) {
                try {
                    String fileName = getFileName(imageUri);
                    dividerText.setText(fileName);
                    field4FileIcon.setImageURI(imageUri);
                    fieldFourSelection = bitmapToBase64(((BitmapDrawable) field4FileIcon.getDrawable()).getBitmap());
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    CrashReporter.getInstance().recordException(e);
                }
            } else if (requestCode == 114) {
                try {
                    String fileName = getFileName(imageUri);
                    dividerText.setText(fileName);
                    fieldFourSelection = encodeFileToBase64(imageUri.getPath());
                    Toast.makeText(this, dividerText.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    CrashReporter.getInstance().recordException(e);
                }
            }

            // Codes 105 and 115 show the file name in errorText and the preview in attachmentIcon,
            // and store the data in photo5Data.
            if (requestCode == 105) {
                try {
                    String fileName = getFileName(imageUri);
                    errorText.setText(fileName);
                    attachmentIcon.setImageURI(imageUri);
                    photo5Data = bitmapToBase64(((BitmapDrawable) attachmentIcon.getDrawable()).getBitmap());
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    CrashReporter.getInstance().recordException(e);
                }
            } else if (requestCode == 115) {
                try {
                    String fileName = getFileName(imageUri);
                    errorText.setText(fileName);
                    photo5Data = encodeFileToBase64(imageUri.getPath());
                    Toast.makeText(this, errorText.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    CrashReporter.getInstance().recordException(e);
                }
            }

            // Codes 106 and 116 set field6FileLabel and photo6Data, and arrowIcon shows the
            // preview.
            if (requestCode == 106) {
                try {
                    String fileName = getFileName(imageUri);
                    field6FileLabel.setText(fileName);
                    arrowIcon.setImageURI(imageUri);
                    photo6Data = bitmapToBase64(((BitmapDrawable) arrowIcon.getDrawable()).getBitmap());
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    CrashReporter.getInstance().recordException(e);
                }
            } else if (requestCode == 116) {
                try {
                    String fileName = getFileName(imageUri);
                    field6FileLabel.setText(fileName);
                    photo6Data = encodeFileToBase64(imageUri.getPath());
                    Toast.makeText(this, field6FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    CrashReporter.getInstance().recordException(e);
                }
            }

            if (requestCode == 107) {
                try {
                    String fileName = getFileName(imageUri);
                    field7FileLabel.setText(fileName);
                    field7FileIcon.setImageURI(imageUri);
                    photo7Data = bitmapToBase64(((BitmapDrawable) field7FileIcon.getDrawable()).getBitmap());
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    CrashReporter.getInstance().recordException(e);
                }
            } else if (requestCode == 117) {
                try {
                    String fileName = getFileName(imageUri);
                    field7FileLabel.setText(fileName);
                    photo7Data = encodeFileToBase64(imageUri.getPath());
                    Toast.makeText(this, field7FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    CrashReporter.getInstance().recordException(e);
                }
            }

            if (requestCode == 108) {
                try {
                    String fileName = getFileName(imageUri);
                    field8FileLabel.setText(fileName);
                    field8FileIcon.setImageURI(imageUri);
                    photo8Data = bitmapToBase64(((BitmapDrawable) field8FileIcon.getDrawable()).getBitmap());
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    CrashReporter.getInstance().recordException(e);
                }
            } else if (requestCode == 118) {
                try {
                    String fileName = getFileName(imageUri);
                    field8FileLabel.setText(fileName);
                    photo8Data = encodeFileToBase64(imageUri.getPath());
                    Toast.makeText(this, field8FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    CrashReporter.getInstance().recordException(e);
                }
            }

            // Codes 109 and 119 store the encoded attachment in pendingPaymentId, with
            // field9FileLabel as the label and bannerImage as the preview.
            if (requestCode == 109) {
                try {
                    String fileName = getFileName(imageUri);
                    field9FileLabel.setText(fileName);
                    bannerImage.setImageURI(imageUri);
                    pendingPaymentId = bitmapToBase64(((BitmapDrawable) bannerImage.getDrawable()).getBitmap());
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    CrashReporter.getInstance().recordException(e);
                }
            } else if (requestCode == 119) {
                try {
                    String fileName = getFileName(imageUri);
                    field9FileLabel.setText(fileName);
                    pendingPaymentId = encodeFileToBase64(imageUri.getPath());
                    Toast.makeText(this, field9FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    CrashReporter.getInstance().recordException(e);
                }
            }

            // Codes 1010 and 1110 store the encoded attachment in pendingBillId, with
            // field10FileLabel as the label and field10FileIcon as the preview.
            if (requestCode == 1010) {
                try {
                    String fileName = getFileName(imageUri);
                    field10FileLabel.setText(fileName);
                    field10FileIcon.setImageURI(imageUri);
                    pendingBillId = bitmapToBase64(((BitmapDrawable) field10FileIcon.getDrawable()).getBitmap());
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    CrashReporter.getInstance().recordException(e);
                }
            } else if (requestCode == 1110) {
                try {
                    String fileName = getFileName(imageUri);
                    field10FileLabel.setText(fileName);
                    pendingBillId = encodeFileToBase64(imageUri.getPath());
                    Toast.makeText(this, field10FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    CrashReporter.getInstance().recordException(e);
                }
            }
        }
    }
}
