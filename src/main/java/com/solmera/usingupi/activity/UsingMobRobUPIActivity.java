/*
 * Collects an amount and a wallet choice, asks the server for a UPI order, and opens the returned
 * deeplink in a Custom Tab bound to one browser package. Submit runs validateInput and then
 * requestPayment, whose VolleyRequester reply comes back through onResult. onResult stores
 * orderId, deeplink and callbackUrl and starts the tab under request code 4400. When the tab
 * returns, onActivityResult posts the stored orderId to callbackUrl and shows the status reply.
 * orderId and callbackUrl are shared fields, so onResult has to run before onActivityResult.
 */
package com.solmera.usingupi.activity;

import android.app.Activity;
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

import app.ids2.ColorIds;
import app.ids2.DrawableIds;
import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;

import listener.ResponseListener;
import config.AppConstants;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatActivity;
import dialog.DialogType;
import dialog.ProgressDialog2;
import androidx.browser.customtabs.CustomTabsIntent;
import session.UserSession;
import request.VolleyRequester;
import api.ApiService;
import androidx.core.content.ContextCompat;

public class UsingMobRobUPIActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public static final String TAG = UsingMobRobUPIActivity.class.getSimpleName();
    public Context context;
    public UserSession helper;
    public ResponseListener responseListener;
    public EditText inputField;
    public TextView errorText;
    public LinearLayout optionLayout;
    public Button dmrTabButton,mainTabButton;
    public ProgressDialog2 progressDialog;
    /**
     * Pay mode sent with the order: "main" for the first tab, "dmr" for the second. The initial
     * highlight in onCreate assumes "main".
     */
    public String mode = "main";
    /**
     * Set by onResult from the order reply, and "0" until then. orderId and callbackUrl feed the
     * status post in onActivityResult.
     */
    public String orderId = "0",deeplink="0",callbackUrl="0";

    static {
        // Enables AppCompat to inflate vector drawables from resources. It runs once when the
        // class loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with the keyboard hidden. focusView flips this to always visible when validation
        // fails.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(LayoutIds.activity_hybrid);

        context = this;
        responseListener = this;
        helper = new UserSession(getApplicationContext());

        Toolbar myToolbar = (Toolbar) findViewById(ResourceIds.toolbar);
        myToolbar.setTitle(helper.getUpiTitle());
        myToolbar.setNavigationIcon(DrawableIds.ic_arrow_back_white_24dp);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        inputField = findViewById(ResourceIds.inputField);
        errorText = findViewById(ResourceIds.errorText);
        optionLayout = findViewById(ResourceIds.optionLayout);
        // mainTabButton holds the dmrTab view and dmrTabButton holds dmrTab2. onClick addresses
        // the same pair both by id and by field.
        mainTabButton = findViewById(ResourceIds.dmrTab);
        dmrTabButton = findViewById(ResourceIds.dmrTab2);

        mainTabButton.setText(helper.getMainWalletName());
        dmrTabButton.setText(helper.getDmrWalletName());
        // First tab selected at start, in line with mode "main". onClick reuses these colour and
        // background pairs.
        mainTabButton.setTextColor(Color.WHITE);
        mainTabButton.setBackground(ContextCompat.getDrawable(context,DrawableIds.round_bg_selected));
        dmrTabButton.setTextColor(Color.BLACK);
        dmrTabButton.setBackground(ContextCompat.getDrawable(context,DrawableIds.round_bg_unselected));

        // Hiding the tabs leaves mode fixed at "main" for every request.
        if(helper.isWalletChoiceEnabled()){
            optionLayout.setVisibility(View.VISIBLE);
        }else {
            optionLayout.setVisibility(View.GONE);
        }

        // The two tabs and submit share onClick and are told apart by id.
        findViewById(ResourceIds.dmrTab).setOnClickListener(this);
        findViewById(ResourceIds.dmrTab2).setOnClickListener(this);
        findViewById(ResourceIds.submitButton).setOnClickListener(this);

    }

    private void focusView(View view) {
        // The keyboard is forced open only when focus was actually gained.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Accepts any non-blank trimmed text. "  " fails with the val_amount message, while "12x"
     * passes unchanged. A thrown exception is logged and counted as valid.
     */
    private boolean validateInput() {
        try {
            if (inputField.getText().toString().trim().isEmpty()) {
                errorText.setText(getString(StringIds.val_amount));
                errorText.setVisibility(View.VISIBLE);
                focusView(inputField);
                return false;
            }
            errorText.setVisibility(View.GONE);
            return true;
        } catch (Exception ex) {
            Log.e("Exception", " == "+ex);
            FirebaseCrashlytics.getInstance().recordException(ex);
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == ResourceIds.dmrTab) {
                try {
                    // Tab clicks only set mode and restyle both buttons. The request waits for
                    // submit.
                    mode = "main";
                    mainTabButton.setTextColor(Color.WHITE);
                    findViewById(ResourceIds.dmrTab).setBackground(ContextCompat.getDrawable(context,DrawableIds.round_bg_selected));
                    dmrTabButton.setTextColor(Color.BLACK);
                    findViewById(ResourceIds.dmrTab2).setBackground(ContextCompat.getDrawable(context,DrawableIds.round_bg_unselected));
                }catch (Exception ex){
                    Log.e("Exception", " == "+ex);
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            } else if (view.getId() == ResourceIds.dmrTab2) {
                try {
                    mode = "dmr";
                    mainTabButton.setTextColor(Color.BLACK);
                    findViewById(ResourceIds.dmrTab).setBackground(ContextCompat.getDrawable(context,DrawableIds.round_bg_unselected));
                    dmrTabButton.setTextColor(Color.WHITE);
                    findViewById(ResourceIds.dmrTab2).setBackground(ContextCompat.getDrawable(context,DrawableIds.round_bg_selected));
                }catch (Exception ex){
                    Log.e("Exception", " == "+ex);
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            } else if (view.getId() == ResourceIds.submitButton) {
                if (validateInput()) {
                    // Sends the trimmed amount, so " 100" becomes "100".
                    requestPayment(mode,inputField.getText().toString().trim());
                }
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            Log.e("Exception", " == " + ex);
        }
    }

    /**
     * Posts session id, pay mode, amount and the fixed source value to the UPI order URL, with the
     * reply routed to onResult. The progress dialog is created before the post so onResult can
     * close it. With no network an alert replaces the request.
     */
    private void requestPayment(String paymode,String amount){
        try {
            if (UserSession.network.isAvailable(context)) {
                progressDialog = helper.createDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> map = new HashMap<String, String>();
                map.put(AppConstants.KEY_SESSION_ID, helper.getSessionId());
                map.put(AppConstants.KEY_PAY_MODE, paymode);
                map.put(AppConstants.KEY_AMOUNT, amount);
                map.put(AppConstants.KEY_SOURCE,AppConstants.SOURCE_VALUE);

                VolleyRequester.getInstance(context).post(responseListener, AppConstants.UPI_ORDER_URL, map);
            } else {
                helper.showDialog(context, DialogType.ALERT, getString(StringIds.no_internet), getString(StringIds.con_error));
            }
        } catch (Exception ex){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            Log.e("Exception", " == "+ex);
        }
    }

    @Override
    public void onResult(String result, String message) {
        try {
            // Null when no request created a dialog before this result arrived.
            if(progressDialog!=null) {
                progressDialog.dismiss();
            }
            if (result.equals("ORDERID")) {
                // "null", empty or "[]" means the server returned no order. Only the wrong_payment
                // toast follows.
                if (!message.equals("null") && !message.equals("") && !message.equals("[]")) {
                    JSONObject json = new JSONObject(message);
                    orderId = json.has("orderid") ? json.getString("orderid") : "";
                    deeplink = json.has("deeplink") ? json.getString("deeplink") : "upi://pay";
                    callbackUrl = json.has("callback") ? json.getString("callback") : "";
                    if(!deeplink.isEmpty()) {
                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                        // The tab's toolbar takes the app's primary colour.
                        builder.setToolbarColor(ContextCompat.getColor(UsingMobRobUPIActivity.this, ColorIds.colorPrimary));
                        CustomTabsIntent tabIntent = builder.build();
                        tabIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        tabIntent.intent.setPackage("com.android.chrome");
                        // setPackage limits resolution to that single package. If it is not
                        // installed, the start throws, the outer catch records it, and the input
                        // reset is skipped. Starting for result with code 4400 makes
                        // onActivityResult run when the tab's activity finishes.
                        tabIntent.intent.setData(Uri.parse(deeplink));
                        ((Activity) context).startActivityForResult(tabIntent.intent, 4400, tabIntent.startAnimationBundle);
                    }else {
                        Toast toast = Toast.makeText(context, StringIds.wrong_payment, Toast.LENGTH_LONG);
                        toast.show();
                    }
                } else{
                    Toast toast = Toast.makeText(context, StringIds.wrong_payment, Toast.LENGTH_LONG);
                    toast.show();
                }
            } else if (result.equals("SUCCESS")) {

            } else {
                // Any other result is shown as an alert titled with the result, with message as
                // its body. SUCCESS only reaches the dismiss and the reset.
                helper.showDialog(context, DialogType.ALERT, result, message);
            }
            // Cleared on every non-throwing path, error alerts included.
            inputField.setText("");
        }catch (Exception ex){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            Log.e("Exception", " == "+ex);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);

            // The codes are only logged. Any returning activity triggers the status post.
            if (AppConstants.DEBUG) {
                Log.e("Payment", requestCode + " resultCode = " + resultCode);
            }

            // The background thread builds {"orderId": orderId}, such as {"orderId":"ORD123"}, and
            // posts it as a JSON string to callbackUrl.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    final JSONObject json = new JSONObject();
                    try {
                        json.put("orderId", orderId);
                    } catch (JSONException e) {
                        Log.e("Exception", " == "+e);
                    }
                    if (AppConstants.DEBUG) {
                        Log.e("map : ", json.toString());
                    }

                    // OkHttp delivers onFailure or onResponse on its own background thread. Both
                    // therefore post to the main thread before touching the UI.
                    ApiService.getInstance().post(callbackUrl, json.toString()).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                            // A background thread has no Looper by default, so the Toast is
                            // posted to the main thread.
                            UsingMobRobUPIActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, context.getString(StringIds.wrong_payment), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                            // The body is read in one go. "null", empty or "[]" ends here with no
                            // dialog.
                            String res = response.body().string();

                            if (AppConstants.DEBUG) {
                                Log.e("success........", "success" + res);
                            }

                            if (!res.equals("null") && !res.equals("") && !res.equals("[]")) {

                                try {
                                    JSONObject jsonObject = new JSONObject(res);
                                    // Missing keys become "", which sends the reply to the alert
                                    // branch.
                                    String statuscode = jsonObject.has("statuscode")?jsonObject.getString("statuscode"):"";
                                    String statusText = jsonObject.has("status")?jsonObject.getString("status"):"";

                                    UsingMobRobUPIActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // SUCCESS and PENDING get the success-style dialog.
                                            // Any other code, such as "FAILED", gets an alert with
                                            // the status text.
                                            if(!statuscode.equals("SUCCESS") && !statuscode.equals("PENDING")) {
                                                helper.showDialog(context, DialogType.ALERT, statuscode, statusText);
                                            }else{
                                                helper.showDialog(context, DialogType.SUCCESS, statuscode, statusText);
                                            }
                                        }
                                    });

                                } catch (JSONException e) {
                                    // A non-JSON body is only logged and the user gets no
                                    // feedback.
                                    Log.e("Exception", " == "+e);
                                }

                            }

                        }
                    });


                }
            });
            thread.start();

        } catch (Exception ex){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            Log.e("Exception", " == "+ex);
        }
    }
}
