/*
 * Takes an amount, asks the server for a Paytm order, opens a UPI payment app from the deep link
 * in the reply, then asks the server for the payment status. Tapping pay validates the amount and
 * calls startPaytmTransaction, which posts it with OkHttp. A successful reply is passed to
 * handlePaytmResponse on the main thread, which stores orderId and launches an app chooser with
 * request code 4400. When a started activity returns, onActivityResult sends orderId and the
 * returned intent's data string to requestPaymentStatus. That method hands this activity to
 * HttpRequester as its ResponseListener, and onResult turns the result keyword into a dialog or a
 * global action. The two tab buttons only set mode, which ends up in the order URL.
 */
package com.solmera.usingupi.activity;

import android.annotation.SuppressLint;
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

import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import com.solmera.R;

import config.AppConstants;
import dialog.DialogType;
import dialog.ProgressDialog2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import listener.ResponseListener;
import app.login.HttpRequester;
import session.UserSession;

/**
 * Activity to integrate Paytm for UPI and DMR payment options.
 */
public class UsingUPIPaytmActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * These two buttons act as tabs: the chosen one gets white text on tab_selected and the other
     * black text on tab_unselected. onCreate starts with upiButton chosen, and onClick swaps the
     * styles.
     */
    public Button upiButton, dmrButton;

    public EditText inputField;

    public TextView errorView;

    public LinearLayout container;

    /**
     * Holds "main" or "dmr", set by the tab clicks; onClick passes it to startPaytmTransaction as
     * the type argument, not as the mode argument.
     */
    public String mode = "main";

    public Context context;
    public UserSession helper;
    /**
     * Holds this activity and is what requestPaymentStatus hands to HttpRequester as the listener.
     */
    public ResponseListener callback;
    /**
     * Null until the first showProgress call and replaced by every later one; dismissProgress and
     * onResult check for null before dismissing it.
     */
    public ProgressDialog2 progressDialog;
    public final static String TAG = "UsingUPIPaytmActivity";

    /**
     * Set by handlePaytmResponse from the deepLinkInfo reply and read by onActivityResult when the
     * payment app returns; it stays "0" when the reply carries no orderId.
     */
    public String orderId = "0";
    public String deepLink = "0";
    public String callbackUrl = "0";

    // Library-level setup run once when the class loads
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keep the soft keyboard hidden when the screen opens
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_using_upi_paytm);

        // Set context and response listener
        context = this;
        callback = this;

        // Initialize the helper
        helper = new UserSession(getApplicationContext());

        // Set up toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar title comes from the session rather than from the layout.
        toolbar.setTitle(helper.getScreenTitle());
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Bind UI elements
        inputField = findViewById(R.id.input_amount);
        errorView = findViewById(R.id.error_amount);
        container = findViewById(R.id.mode_container);
        upiButton = findViewById(R.id.main_button);
        dmrButton = findViewById(R.id.dmr_button);

        // Set button labels
        upiButton.setText(helper.getUpiLabel());
        dmrButton.setText(helper.getDmrLabel());

        // Initialize button states
        upiButton.setTextColor(Color.WHITE);
        upiButton.setBackground(ContextCompat.getDrawable(context, R.drawable.tab_selected));
        dmrButton.setTextColor(Color.BLACK);
        dmrButton.setBackground(ContextCompat.getDrawable(context, R.drawable.tab_unselected));

        // When the session hides this container the tabs cannot be tapped, so mode keeps its
        // initial value "main".
        container.setVisibility(helper.isContainerVisible() ? View.VISIBLE : View.GONE);

        // Set click listeners
        findViewById(R.id.main_button).setOnClickListener(this);
        findViewById(R.id.dmr_button).setOnClickListener(this);
        // The pay button is the only place a transaction starts from; the tab buttons only change
        // mode.
        findViewById(R.id.pay_button).setOnClickListener(this);

    }

    /**
     * Start Paytm transaction by setting the progress dialog and making a network request.
     */
    public void startPaytmTransaction(UserSession helper, String type, String mode, String txn_amount) {

        // The progress dialog is shown before any network work. Every exit path dismisses it: the
        // exception handler, onFailure and onResponse.
        try {

            progressDialog = helper.showProgress(context, DialogType.PROGRESS, 0,false);
            // A new client is built on every call, so no connection pool is shared between
            // payments.
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .build();
            MediaType mediaType = MediaType.parse("text/plain");
            // The amount is sent as a single TXN_AMOUNT form field, as the trimmed text the user
            // typed; no numeric check happens here, so "abc" would be posted as is.
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("TXN_AMOUNT",txn_amount)
                    .build();
            // Example: type "dmr" and mode "upi" give BASE_URL + "/api/paytm/order?" + USER_ID_PARAM +
            // "=<userId>&format=json&type=dmr&mode=upi". The values are joined exactly as given.
            String baseUrl = AppConstants.BASE_URL + "/api/paytm/order?" + AppConstants.USER_ID_PARAM + "=" +helper.getUserId()+"&format=json&type=" + type + "&mode=" + mode;

            if (AppConstants.DEBUG)
                Log.e("U", baseUrl.toString());

            // The order parameters travel in the query string while the amount travels in the
            // multipart body of the POST.
            Request request = new Request.Builder()
                    .url(baseUrl)
                    .method("POST", body)
                    .build();

            // enqueue returns at once and runs the call on an OkHttp background thread, so both
            // callbacks below run off the main thread. onFailure only dismisses and logs, so the
            // user sees no message for a network error.
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    dismissProgress();
                    Log.e("Exception", " == " + e);
                }

                @Override
                public void onResponse(Call call, final Response response) {
                    try {
                        dismissProgress();
                        if (AppConstants.DEBUG)
                            Log.e("R", response.toString());
                        ResponseBody resBody = response.body();

                        // A non-2xx reply throws here, and the catch below only logs it; the
                        // dialog is already dismissed and no alert appears.
                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected code " + response);
                        }

                        if (resBody != null) {
                            // string() reads the whole body on this background thread, and only
                            // the finished text is passed to the main thread.
                            String data = resBody.string();
                            // Handle Paytm response on the main thread, where its alert is shown.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    handlePaytmResponse(data);
                                }
                            });
                        }
                    } catch (Exception e) {
                        Log.e("Exception", " == " + e);
                    }
                }
            });

        } catch (Exception e) {
            // Reached only for failures before enqueue, such as a URL the Request builder rejects;
            // those are also reported to Crashlytics.
            dismissProgress();
            // Log any exceptions
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Dismiss the progress dialog if it is currently showing.
     */
    private void dismissProgress() {
        // The null check covers calls made before any dialog was created; this method is called
        // both from the OkHttp callbacks and from handlePaytmResponse.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Request the payment status by making a network request.
     *
     **/
    public final void requestPaymentStatus(String orderId, String status) {
        // Without a connection only the no-network alert is shown, and no dialog or request is
        // made.
        try {
            if (UserSession.NetworkUtils.isConnected(context)) {
                progressDialog = helper.showProgress(context, DialogType.PROGRESS, 0,false);
                // URLEncoder.encode throws on null, so a null status is replaced by the literal
                // text "null" before encoding.
                if (status == null) {
                    status = "null";
                }

                // The map stays empty; orderId and status travel only in the URL.
                HashMap<String, String> params = new HashMap<>();
                // The URL is the prefix, then the order id, then the suffix, then the status
                // encoded as UTF-8. For example, a status of "a b&c" is appended as "a+b%26c".
                String baseUrl = AppConstants.STATUS_URL_PREFIX + orderId + AppConstants.STATUS_URL_SUFFIX + URLEncoder.encode(status,"UTF-8");
                HttpRequester.getInstance(context).request(callback, baseUrl, params);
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
     * Handle the response from the Paytm API.
     */
    public void handlePaytmResponse(String data) {
        try {
            // This dismiss is harmless here because onResponse has already closed the dialog
            // before handing the data over.
            dismissProgress();
            JSONObject jsonObject = new JSONObject(data);
            String statusCode = "";
            // A missing statuscode leaves an empty string, which falls to the alert branch; a
            // missing status leaves the message as "0".
            if (jsonObject.has("statuscode")) {
                statusCode = jsonObject.getString("statuscode");
            }
            String message = "0";
            if (jsonObject.has("status")) {
                message = jsonObject.getString("status");
            }

            String response = "";

            if (jsonObject.has("paytmintent_response")) {
                response = jsonObject.getString("paytmintent_response");
            }


            // The comparison is case-sensitive, and only an exact "SUCCESS" opens a payment app. A
            // SUCCESS reply with no paytmintent_response does nothing at all, not even an alert.
            if (statusCode.equals("SUCCESS")) {

                String data1 = "";
                if (jsonObject.has("paytmintent_response")) {
                    // The data is read three levels deep: paytmintent_response, then body, then
                    // deepLinkInfo. getString also returns a nested object as JSON text, so each
                    // level parses whether it arrives as an object or as a string. A missing level
                    // throws JSONException, which the catch below logs and reports without an
                    // alert.
                    JSONObject resObj = new JSONObject(jsonObject.getString("paytmintent_response"));
                    resObj = new JSONObject(resObj.getString("body"));
                    resObj = new JSONObject(resObj.getString("deepLinkInfo"));

                    if (resObj.has("deepLink")) {
                        data1 = resObj.getString("deepLink");
                    } else {
                        data1 = "upi://pay";
                    }

                    // orderId is reset before reading, so a reply without orderId cannot reuse the
                    // id from an earlier order.
                    orderId = "0";
                    if (resObj.has("orderId")) {
                        orderId = resObj.getString("orderId");
                    }

                    // data1 is empty only when the server sends an empty deepLink, and then
                    // nothing is launched.
                    if (!data1.isEmpty()) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(data1);
                        intent.setData(uri);
                        // The chooser lists every installed app that handles the URI. Its result
                        // comes back to onActivityResult with request code 4400.
                        Intent chooser = Intent.createChooser(intent, "Pay with...");
                        startActivityForResult(chooser, 4400, null);
                    }
                }
            } else {
                helper.showAlert(context, DialogType.ALERT, statusCode, message);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onResult(String result, String msg) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (result.equals("ORDERID")) {
                helper.showAlert(context, DialogType.SUCCESS, result, msg);
                inputField.setText("");
            } else if (result.equals("PENDING")) {
                helper.showAlert(context, DialogType.SUCCESS, result, msg);
                inputField.setText("");
            } else if (result.equals("SUCCESS")) {
                if(AppConstants.ACTION_LISTENER !=null){
                    AppConstants.ACTION_LISTENER.onAction(helper, null, "", "" ,"");
                }
            } else if (result.equals("FAILED")) {
                helper.showAlert(context, DialogType.ALERT, result, msg);
            } else {
                helper.showAlert(context, DialogType.ALERT, result, msg);
            }
            // The amount is cleared after every branch, including SUCCESS and the alert cases.
            inputField.setText("");
        } catch (Exception e) {
            // Log any exceptions
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Both branches below are the same, so every request code leads to a status request
            // with the current orderId. resultCode is ignored, and the status is the returned
            // intent's data string, or "null" when no intent comes back.
            super.onActivityResult(requestCode, resultCode, data);
            if (AppConstants.DEBUG)
                Log.e("Payment", requestCode + " resultCode = " + resultCode + " data = " + data);
            if (requestCode == 4400) {
                if (data != null) {
                    requestPaymentStatus(orderId, data.getDataString());
                } else {
                    requestPaymentStatus(orderId, "null");
                }
            } else {
                if (data != null) {
                    requestPaymentStatus(orderId, data.getDataString());
                } else {
                    requestPaymentStatus(orderId, "null");
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @SuppressLint("NonConstantResourceId")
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
                    // The current tab goes in as the type argument and the fixed "upi" as the
                    // mode. With the dmr tab chosen, the URL ends "&type=dmr&mode=upi".
                    startPaytmTransaction(helper, mode, "upi", inputField.getText().toString().trim());
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * The only check is that the trimmed text is not empty, so "0" or "abc" pass. If an exception
     * occurs it returns true, so the order still goes ahead.
     */
    private boolean validateInput() {
        try {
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
            return true;
        }
        return true;
    }

    private void requestFocusAndShowKeyboard(View view) {
        // requestFocus returns false for a view that cannot take focus, and then the keyboard mode
        // is left as is. Otherwise ALWAYS_VISIBLE replaces the hidden mode set in onCreate.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
