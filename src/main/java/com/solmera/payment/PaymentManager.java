/*
 * Runs one payment as an activity. On creation it reads the mode, amount and description from the
 * intent extras, and for the "mrobo" mode it posts a create-order request. From the reply it keeps
 * the order id, deep link and callback URL, then opens MobRobQRActivity with the deep link. When
 * that screen returns, a worker thread posts the order id to the callback URL and shows SUCCESS,
 * PENDING or failure on the main thread. The shared resultReceived flag blocks the back button
 * until some outcome has been handled.
 */
package com.solmera.payment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import api.ApiService;

import app.history.HistoryCallback;
import app.history.HistoryConstants;

import callback.DialogCallback;

import config.AppConstants;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dialog.DialogType;
import dialog.ProgressDialog2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import listener.ResponseListener;

import network.ConnectivityChecker;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import request.VolleyRequester;

import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;

import session.UserSession;

/**
 * Reads its callback from the static HistoryConstants.paymentCallback, so whoever starts this
 * activity must set that field first for a SUCCESS to be reported back.
 */
public class PaymentManager extends AppCompatActivity {

    private Context context;
    private HistoryCallback resultCallback;
    /**
     * Static tag returned by getLogTag and used in error logs and Crashlytics entries.
     */
    private static String logTag = "PaymentManager";
    /**
     * Shows the progress dialog and alerts and supplies the user token; it is created in onCreate,
     * so startPayment depends on onCreate having run.
     */
    private UserSession dialogHelper;
    private TextView statusText, messageText;
    private ProgressDialog2 progressDialog;
    /**
     * Static, so one checker is shared by every instance of this activity.
     */
    private static ConnectivityChecker connectivityChecker = new ConnectivityChecker();
    /**
     * Starts as "0" and is replaced by the EXTRA_MODE extra; a missing key makes it null, which
     * onCreate checks.
     */
    private String paymentMode = "0";
    private String amount = "0";
    private String description = "0";
    private String orderId = "0";
    /**
     * Set from the create-order reply and passed to the QR screen as EXTRA_DATA.
     */
    private String deepLink = "0";
    private String transactionRef = "";
    private String merchantKey = "";
    private String customerName = "";
    private String customerEmail = "";
    private String customerPhone = "";
    private String productInfo = "";
    /**
     * Target URL for the status check, taken from the "callback" key of the create-order reply.
     */
    private String callbackUrl = "";
    private ProgressBar progressBar;
    /**
     * Becomes true once any reply has been handled and is read by the back-press handler; it is
     * set only on the main thread.
     */
    private boolean resultReceived = false;

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * activity result API requires. The returned ActivityResult is never read, so any return from
     * the QR screen starts a status check.
     */
    private ActivityResultLauncher qrActivityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    statusText.setText(StringIds.checking_status);
                    Toast errorToast = Toast.makeText(context, AppConstants.PAYMENT_RESULT_TOAST, Toast.LENGTH_LONG);
                    errorToast.setGravity(Gravity.CENTER, 0, 0);
                    errorToast.show();
                    // The request body is built on a new thread and then enqueued, so the reply
                    // arrives in OkHttp's callback rather than on the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // orderId is added only for these three modes; for any other mode
                                // the posted body is the empty object "{}".
                                if (paymentMode.equals("payumoney") || paymentMode.equals("icici") || paymentMode.equals("mrobo")) {
                                    jsonObject.put("orderId", orderId);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (AppConstants.DEBUG) {
                                Log.e("map : ", jsonObject.toString());
                            }
                            okhttp3.Callback apiCallback = new okhttp3.Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    // Toast is shown on the main thread, as OkHttp
                                    // callbacks do not run there.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(context, "failed......", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    // Reads the whole body as one string; body() is assumed to be
                                    // non-null here.
                                    final String successResponse = response.body().string();

                                    if (AppConstants.DEBUG) {
                                        Log.e("success........", "success" + successResponse);
                                    }
                                    // Replies of "null", "" or "[]" are dropped with no UI change,
                                    // and resultReceived stays false, so the back button keeps
                                    // showing the wait toast.
                                    if (!successResponse.equals("null")) {
                                        if (!successResponse.equals("") && !successResponse.equals("[]")) {
                                            try {
                                                JSONObject json = new JSONObject(successResponse);

                                                // A missing "statuscode" becomes "", which falls to
                                                // the failure branch below.
                                                final String status = json.has("statuscode") ? json.getString("statuscode") : "";
                                                final String message = json.has("status") ? json.getString("status") : "";
                                                // The view updates and dialogs must run on the main
                                                // thread, so the parsed values are passed in as
                                                // final locals.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // For example,
                                                        // {"statuscode":"SUCCESS","status":"Paid"} turns the
                                                        // status green, calls
                                                        // onResult("SUCCESS","Paid","",null) and finishes;
                                                        // with no callback set, the activity stays open
                                                        // showing the result.
                                                        if (status.equals("SUCCESS")) {
                                                            statusText.setText(status);
                                                            statusText.setTextColor(Color.parseColor(AppConstants.COLOR_SUCCESS));
                                                            // The bar is hidden but keeps its layout space.
                                                            progressBar.setVisibility(View.INVISIBLE);
                                                            messageText.setText(message);
                                                            if (resultCallback != null) {
                                                                resultCallback.onResult(status, message, "", null);
                                                                finish();
                                                            }
                                                        } else if (status.equals("PENDING")) {
                                                            statusText.setText(status);
                                                            statusText.setTextColor(Color.parseColor(AppConstants.COLOR_PENDING));
                                                            progressBar.setVisibility(View.INVISIBLE);
                                                            messageText.setText(message);
                                                            ProgressDialog2.builder(context).setType(DialogType.SUCCESS).setTitle(status).setMessage(message).setCancelable(false).show(new DialogCallback() {
                                                                @Override
                                                                public void onClick(Dialog dialog) {
                                                                    super.onClick(dialog);
                                                                    finish();
                                                                }
                                                            });
                                                        } else {
                                                            statusText.setText(status);
                                                            statusText.setTextColor(Color.parseColor(AppConstants.COLOR_FAILED));
                                                            progressBar.setVisibility(View.INVISIBLE);
                                                            messageText.setText(message);
                                                            ProgressDialog2.builder(context).setType(DialogType.ALERT).setTitle(status).setMessage(message).setCancelable(false).show(new DialogCallback() {
                                                                @Override
                                                                public void onClick(Dialog dialog) {
                                                                    super.onClick(dialog);
                                                                    finish();
                                                                }
                                                            });
                                                        }
                                                        // Set after whichever branch ran, so the back button
                                                        // works once an outcome is on screen.
                                                        resultReceived = true;
                                                    }
                                                });
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(context, "failed......", Toast.LENGTH_SHORT).show();
                                                        resultReceived = true;
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                            };
                            // Posts the JSON body to the URL from the create-order reply; failures
                            // lead to onFailure, which only shows a toast.
                            ApiService.getInstance().post(callbackUrl, jsonObject.toString()).enqueue(apiCallback);
                        }
                    }).start();

                }
            });

    /**
     * Static accessors that take the instance; the create-order listener reaches deepLink and the
     * progress dialog through them.
     */
    public static String getLogTag() {
        return logTag;
    }

    public static String getDeepLink(PaymentManager paymentLib) {
        return paymentLib.deepLink;
    }

    public static void setDeepLink(PaymentManager paymentLib, String deepLink) {
        paymentLib.deepLink = deepLink;
    }

    public static void clearPendingProgress(PaymentManager paymentLib) {
        paymentLib.dismissProgressDialog();
    }

    /**
     * Ensures that any active progress dialog is properly closed.
     */
    private void dismissProgressDialog() {
        // progressDialog is null until startPayment has shown one, so this does nothing before
        // then.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Starts the payment process.
     *
     * @param context     The context to use, kept only when not null
     * @param amount      The payment amount as a string
     * @param description The payment description
     * @param callback    The payment callback object
     */
    public void startPayment(Context context, String amount, String description, HistoryCallback callback) {
        // A null context keeps the one set earlier, such as the activity set in onCreate.
        if (context != null) {
            this.context = context;
        }
        this.resultCallback = callback;
        // Connectivity is checked with the argument, not with this.context.
        if (connectivityChecker.isConnected(context)) {
            // Kept in a field so clearPendingProgress can dismiss it when the reply arrives.
            progressDialog = dialogHelper.showDialog(this.context, DialogType.PROGRESS, 0, false);
            Map<String, String> params = new HashMap<>();
            params.put(AppConstants.PARAM_TOKEN, dialogHelper.getUserToken());
            params.put(AppConstants.PARAM_AMOUNT, amount);
            params.put(AppConstants.PARAM_DESCRIPTION, description);
            params.put(AppConstants.PARAM_SOURCE, AppConstants.SOURCE_VALUE);
            // The listener treats errorCode "ORDERID" as a created order; any other code is shown
            // to the user as an error.
            VolleyRequester.getInstance(this.context).sendRequest(new ResponseListener() {
                @Override
                public void onResult(String errorCode, String responseMessage) {
                    try {
                        // The progress dialog is closed first, so the dialogs or screen that
                        // follow are not covered by it.
                        PaymentManager.clearPendingProgress(PaymentManager.this);
                        if (errorCode.equals("ORDERID")) {
                            // The reply must not be "null", empty or "[]" before it is parsed as a
                            // JSON object.
                            if (!responseMessage.equals("null") && !responseMessage.isEmpty() && !responseMessage.equals("[]")) {
                                JSONObject json = new JSONObject(responseMessage);

                                orderId = json.has("orderid") ? json.getString("orderid") : "";
                                setDeepLink(PaymentManager.this, json.has("deeplink") ? json.getString("deeplink") : "upi://pay");
                                callbackUrl = json.has("callback") ? json.getString("callback") : "";

                                if (!getDeepLink(PaymentManager.this).isEmpty()) {
                                    Intent intent = new Intent(PaymentManager.this.context, MobRobQRActivity.class);
                                    intent.putExtra(HistoryConstants.EXTRA_DATA, getDeepLink(PaymentManager.this));
                                    // The return skips setting resultReceived, so the back button
                                    // stays blocked until the status check after the QR screen has
                                    // finished.
                                    qrActivityLauncher.launch(intent);
                                    return;
                                } else {
                                    Context activityContext = PaymentManager.this.context;
                                    Toast.makeText(activityContext, activityContext.getString(StringIds.order_failed), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // An unusable reply body shows an alert that cannot be cancelled,
                                // and its button finishes the activity.
                                Context activityContext = PaymentManager.this.context;
                                ProgressDialog2.builder(activityContext).setType(DialogType.ALERT).setTitle(activityContext.getString(StringIds.alert_title)).setMessage(activityContext.getString(StringIds.order_failed)).setCancelable(false).show(new DialogCallback() {
                                    @Override
                                    public void onClick(Dialog dialog) {
                                        super.onClick(dialog);
                                        finish();
                                    }
                                });
                            }
                        } else {
                            // The error code becomes both the status text and the dialog title,
                            // and the message body becomes the text.
                            statusText.setText(errorCode);
                            statusText.setTextColor(Color.parseColor(AppConstants.COLOR_FAILED));
                            progressBar.setVisibility(View.INVISIBLE);
                            messageText.setText(responseMessage);
                            ProgressDialog2.builder(PaymentManager.this.context).setType(DialogType.ALERT).setTitle(errorCode).setMessage(responseMessage).setCancelable(false).show(new DialogCallback() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    super.onClick(dialog);
                                    finish();
                                }
                            });
                        }
                        // Reached by every branch except the QR launch, which has already
                        // returned.
                        resultReceived = true;
                    } catch (Exception e) {
                        // Catches JSON errors and any other exception from the handling above,
                        // shows the order-failed toast and still marks the result as received.
                        Log.e(PaymentManager.getLogTag(), e.toString());
                        Context activityContext = PaymentManager.this.context;
                        Toast.makeText(activityContext, activityContext.getString(StringIds.order_failed), Toast.LENGTH_LONG).show();
                        resultReceived = true;
                    }
                }
            }, AppConstants.CREATE_ORDER_URL, params);
        } else {
            dialogHelper.showAlert(this.context, DialogType.ALERT, this.context.getString(StringIds.alert_title), this.context.getString(StringIds.no_internet));
        }
    }

    /**
     * Registers a back-press handler on the activity's back-press dispatcher.
     *
     * @param backHandler action to run when back is pressed
     */
    public void registerBackHandler(Runnable backHandler) {
        try {
            // The callback is tied to this activity's lifecycle and starts enabled, so it takes
            // over the back button for as long as the activity lives.
            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    // backHandler is captured from the parameter and must not be null, or the back
                    // press throws.
                    backHandler.run();
                }
            });
        } catch (Exception e) {
            Log.e("Exception", " == " + e.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the views are looked up further down.
        setContentView(LayoutIds.activity_payment_manager);
        // context must be set before UserSession is built and before startPayment falls back to
        // it.
        context = this;
        dialogHelper = new UserSession(context);
        // The callback comes from the static HistoryConstants field and not from the intent.
        resultCallback = HistoryConstants.paymentCallback;
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Each extra is cast to String; a missing key gives null.
                paymentMode = (String) extras.get(HistoryConstants.EXTRA_MODE);
                amount = (String) extras.get(HistoryConstants.EXTRA_DATA);
                description = (String) extras.get(HistoryConstants.EXTRA_DETAILS);
            }

            if (paymentMode != null) {
                // The "payumoney" and "icici" modes start nothing here; only "mrobo" calls
                // startPayment.
                if (!paymentMode.equals("payumoney") && !paymentMode.equals("icici")) {
                    if (paymentMode.equals("mrobo")) {
                        startPayment(context, amount, description, resultCallback);
                    }
                }
            }

            registerBackHandler(new Runnable() {
                @Override
                public void run() {
                    // Back finishes the activity only after a result was handled; before that it
                    // shows the wait message.
                    if (resultReceived)
                        finish();
                    else
                        Toast.makeText(context, StringIds.wait_for_result, Toast.LENGTH_SHORT).show();
                }
            });
            // The views are bound after startPayment is called; the code that writes to them runs
            // later, in the request callbacks.
            statusText = (TextView) findViewById(ResourceIds.status_text);
            progressBar = findViewById(ResourceIds.progress_bar);
            messageText = findViewById(ResourceIds.message_text);
        } catch (Exception e) {
            // Any failure during setup is logged and reported to Crashlytics under logTag, and the
            // activity stays open.
            Log.e("Exception", " == " + e.toString());
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
