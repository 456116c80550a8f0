/*
 * Takes an amount, asks the server for a UPI order through Volley, opens a payment app from the
 * returned deep link, and on return posts the order id to a callback URL from the same reply.
 * Tapping pay validates the amount and calls requestUpiOrder, which sends the user id, the tab
 * mode, the amount and a fixed type, with this activity as the listener. onResult parses an
 * ORDERID reply into orderId, deepLink and callbackUrl and launches an app chooser.
 * onActivityResult then posts {"orderId": ...} to callbackUrl on a worker thread and shows the
 * returned statuscode and status in a dialog. The three fields are shared between these steps and
 * hold only the latest order.
 */
package com.solmera.usingupi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.solmera.R;

import api.ApiService;
import config.AppConstants;
import dialog.DialogType;
import dialog.ProgressDialog2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import listener.ResponseListener;
import request.VolleyRequester;
import session.UserSession;

/**
 * Activity for using UPI & PayU payment.
 */
public class UsingUPIPayuActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * These two buttons act as tabs; the chosen one is styled white on tab_selected, and onClick
     * swaps the styles between them.
     */
    public Button upiButton, dmrButton;

    public EditText inputField;

    public TextView errorView;

    public LinearLayout container;

    /**
     * Holds "main" or "dmr", set by the tab clicks and sent as the mode parameter of the order
     * request.
     */
    public String mode = "main";

    public Context context;
    public UserSession helper;
    public ResponseListener callback;
    public ProgressDialog2 progressDialog;
    public final static String TAG = "UsingUPIPayuActivity";

    /**
     * Filled by onResult from an ORDERID reply and read later by onActivityResult, so the three
     * fields describe only the latest order.
     */
    public String orderId = "0";
    public String deepLink = "0";
    /**
     * This is the URL that onActivityResult posts the order id to; it is empty when the reply has
     * no "callback" key.
     */
    public String callbackUrl = "0";

    // Library-level setup run once when the class loads
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keyboard starts hidden; requestFocusAndShowKeyboard changes this mode when
        // validation fails.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_using_upi_payu);

        context = this;
        callback = this;

        // Initialize UserSession helper.
        helper = new UserSession(getApplicationContext());

        // Set up the toolbar title and navigation icon click listener.
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title comes from the session's PayU title, not from the layout.
        toolbar.setTitle(helper.getPayuTitle());
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Initialize various UI elements.
        inputField = findViewById(R.id.input_amount);
        errorView = findViewById(R.id.error_amount);
        container = findViewById(R.id.mode_container);
        upiButton = findViewById(R.id.main_button);
        dmrButton = findViewById(R.id.dmr_button);

        // Set button texts using labels from the helper.
        upiButton.setText(helper.getUpiLabel());
        dmrButton.setText(helper.getDmrLabel());

        upiButton.setTextColor(Color.WHITE);
        upiButton.setBackground(ContextCompat.getDrawable(context, R.drawable.tab_selected));
        dmrButton.setTextColor(Color.BLACK);
        dmrButton.setBackground(ContextCompat.getDrawable(context, R.drawable.tab_unselected));

        // Show or hide the container based on the visibility setting from the helper.
        container.setVisibility(helper.isContainerVisible() ? View.VISIBLE : View.GONE);

        // Set click listeners for the buttons.
        findViewById(R.id.main_button).setOnClickListener(this);
        findViewById(R.id.dmr_button).setOnClickListener(this);
        findViewById(R.id.pay_button).setOnClickListener(this);

    }

    /**
     * Makes a network request for a UPI payment order.
     *
     * @param mode  The payment mode (e.g., "main" or "dmr").
     * @param amount The payment amount
     */
    private void requestUpiOrder(String mode, String amount) {
        try {
            // Without a connection only the no-network alert appears, and no dialog or request is
            // made.
            if (UserSession.NetworkUtils.isConnected(context)) {
                // The progress dialog stays up until onResult dismisses it.
                progressDialog = helper.showProgress(context, DialogType.PROGRESS, 0,false);
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.USER_ID_PARAM, helper.getUserId());
                params.put(AppConstants.MODE_PARAM, mode);
                params.put(AppConstants.INPUT_PARAM, amount);
                // The type parameter is always the fixed constant; only the user id, mode and
                // amount change between requests.
                params.put(AppConstants.TYPE_PARAM, AppConstants.TYPE_VALUE);
                String baseUrl = AppConstants.UPI_REQUEST_URL;
                // The activity itself is given as the listener, so the reply is expected through
                // onResult.
                VolleyRequester.getInstance(context).request(callback, baseUrl, params);
            } else {
                helper.showAlert(context, DialogType.ALERT, getString(R.string.no_network_title), getString(R.string.no_network_message));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Requests focus for the input field and shows the soft keyboard.
     *
     * @param view The view to focus and show the keyboard for.
     */
    private void requestFocusAndShowKeyboard(View view) {
        // Only when the view actually takes focus does the window switch to always showing the
        // keyboard.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Validates the input field.
     *
     * @return True if the input is valid, false otherwise.
     */
    private boolean validateInput() {
        try {
            // The only check is a non-empty trimmed value; the amount's format is not checked.
            if (inputField.getText().toString().trim().isEmpty()) {
                errorView.setText(getString(R.string.empty_amount_error));
                errorView.setVisibility(View.VISIBLE);
                requestFocusAndShowKeyboard(inputField);
                return false;
            } else {
                errorView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            // If an exception occurs, the input is treated as valid and the order is still
            // requested.
            return true;
        }
        return true;
    }

    @Override
    public void onResult(String result, String msg) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // For ORDERID, msg holds JSON text with orderid, deeplink and callback keys.
            if (result.equals("ORDERID")) {

                // These three replies mean no order was created, so only a toast appears and the
                // stored order fields are left unchanged.
                if (msg.equals("null") || msg.equals("") || msg.equals("[]")) {
                    Toast.makeText(context, R.string.payment_request_failed, Toast.LENGTH_LONG).show();
                } else {
                    JSONObject object = new JSONObject(msg);
                    orderId = "";
                    if (object.has("orderid")) {
                        orderId = object.getString("orderid");
                    }
                    deepLink = "upi://pay";
                    if (object.has("deeplink")) {
                        deepLink = object.getString("deeplink");
                    }
                    callbackUrl = "";
                    if (object.has("callback")) {
                        callbackUrl = object.getString("callback");
                    }

                    // deepLink is empty only when the server sends an empty "deeplink" value, and
                    // then the failure toast appears instead.
                    if (!deepLink.isEmpty()) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(deepLink);
                        intent.setData(uri);
                        Intent chooser = Intent.createChooser(intent, "Pay with...");
                        // The chooser offers every app that handles the URI; when it returns,
                        // onActivityResult runs with request code 4400.
                        startActivityForResult(chooser, 4400, null);
                    } else {
                        Toast.makeText(context, R.string.payment_request_failed, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (!result.equals("SUCCESS")) {
                helper.showAlert(context, DialogType.ALERT, result, msg);
            }
            // The amount is cleared on every branch that does not throw, including the failure
            // toasts.
            inputField.setText("");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (AppConstants.DEBUG)
                Log.e("Payment", requestCode + " resultCode = " + resultCode);
            // The worker thread only builds the JSON and enqueues the call; the reply itself comes
            // back on an OkHttp thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The body is {"orderId": "<id>"}, using the id from the latest ORDERID reply,
                    // or "0" if none has arrived yet.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("orderId", orderId);
                    } catch (JSONException e) {
                        Log.e("Exception", " == " + e);
                    }
                    if (AppConstants.DEBUG)
                        Log.e("map : ", jsonObject.toString());
                    // postOrder gives back a call that is enqueued with an OkHttp Callback, so
                    // neither callback runs on the main thread.
                    ApiService.getInstance()
                            .postOrder(callbackUrl, jsonObject.toString())
                            .enqueue(new Callback() {

                                @Override
                                public void onFailure(Call call, IOException e) {
                                    // Toasts and dialogs are shown on the main thread, not on
                                    // this worker thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(UsingUPIPayuActivity.this, getString(R.string.payment_request_failed), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(Call call, final Response response) throws IOException {
                                    // string() reads the whole reply on this callback thread,
                                    // before any UI work is handed over.
                                    String res = response.body().string();
                                    if(AppConstants.DEBUG)
                                        Log.e("success........", "success" + res);

                                    // Empty, "null" or "[]" replies show nothing.
                                    if ((!res.equals("null")) && (!res.equals("")) && (!res.equals("[]"))) {
                                        String message = "";
                                        String statusType = "";
                                        try {
                                            JSONObject resObj = new JSONObject(res);
                                            statusType = "";
                                            // A missing statuscode leaves an empty code, which the
                                            // check below treats as a failure alert.
                                            if (resObj.has("statuscode")) {
                                                statusType = resObj.getString("statuscode");
                                            }

                                            message = "";
                                            if (resObj.has("status")) {
                                                message = resObj.getString("status");
                                            }

                                            // The copies are made because the Runnable can only
                                            // capture final or effectively final locals, and
                                            // statusType and message are assigned more than once.
                                            final String code = statusType, text = message;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // SUCCESS and PENDING are shown as a success dialog,
                                                    // and any other code, including an empty one, as an
                                                    // alert.
                                                    if (!code.equals("SUCCESS") && !code.equals("PENDING")) {
                                                        helper.showAlert(context, DialogType.ALERT, code, text);
                                                    } else {
                                                        helper.showAlert(context, DialogType.SUCCESS, code, text);
                                                    }
                                                }
                                            });
                                        } catch (JSONException e) {
                                            // A reply that is not valid JSON is only logged, so
                                            // the user gets no dialog.
                                            Log.e("Exception", " == " + e);
                                        }
                                    }

                                }
                            });
                }
            });
            thread.start();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Tab handling only moves the selected style and sets mode; nothing is sent until pay
            // is tapped.
            if (v.getId() == R.id.main_button) {
                try {
                    mode = "main";
                    upiButton.setTextColor(Color.WHITE);
                    findViewById(R.id.main_button).setBackground(ContextCompat.getDrawable(context, R.drawable.tab_selected));
                    dmrButton.setTextColor(Color.BLACK);
                    findViewById(R.id.dmr_button).setBackground(ContextCompat.getDrawable(context, R.drawable.tab_unselected));

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            } else if (v.getId() == R.id.dmr_button) {    // DMR Tab
                try {
                    mode = "dmr";
                    upiButton.setTextColor(Color.BLACK);
                    findViewById(R.id.main_button).setBackground(ContextCompat.getDrawable(context, R.drawable.tab_unselected));
                    dmrButton.setTextColor(Color.WHITE);
                    findViewById(R.id.dmr_button).setBackground(ContextCompat.getDrawable(context, R.drawable.tab_selected));

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            } else if (v.getId() == R.id.pay_button) {    // Proceed to Pay
                if (validateInput()) {
                    // The amount is sent as trimmed text, with the mode of the currently selected
                    // tab.
                    requestUpiOrder(mode, inputField.getText().toString().trim());
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }
}
