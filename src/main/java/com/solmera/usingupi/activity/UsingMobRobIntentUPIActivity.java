/*
 * Collects an amount and a wallet choice, asks the server for a UPI order, and opens the returned
 * payment link through a chooser of installed apps. A submit click runs validateInput and then
 * requestPayment, which posts the request through VolleyRequester with this activity as the
 * ResponseListener. onResult parses the order and starts the chooser under request code 4400. When
 * control comes back, onActivityResult posts the stored orderId to the stored callback URL and
 * shows the server's status. Because orderId and callback are set in onResult and read in
 * onActivityResult, onResult must run first for the status post to use real values.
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
import session.UserSession;
import request.VolleyRequester;
import api.ApiService;
import androidx.core.content.ContextCompat;

public class UsingMobRobIntentUPIActivity extends AppCompatActivity implements View.OnClickListener,ResponseListener {

    public static final String TAG = UsingMobRobIntentUPIActivity.class.getSimpleName();
    public Context context;
    public UserSession helper;
    public ResponseListener responseListener;
    public EditText inputField;
    public TextView errorText;
    public LinearLayout optionLayout;
    public ProgressDialog2 progressDialog;
    /**
     * Pay mode sent to the server: "main" for the first tab and "dmr" for the second. onCreate
     * highlights the first tab, so this default has to stay "main" to match what the user sees.
     */
    public String mode = "main";
    /**
     * orderId and callback are filled by onResult and read by onActivityResult. Until then each
     * holds "0". bhimLink is the link the chooser actually opens.
     */
    public String orderId = "0",deeplink="0",callback="0",bhimLink="0";
    public Button dmrTabButton,dmrTabButton2;

    static {
        // Lets AppCompat inflate vector drawables referenced from resources. Being static, it runs
        // once at class load, before any onCreate.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens. focusView switches it to always visible
        // after a failed validation.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(LayoutIds.activity_hybrid);

        context = this;
        responseListener = this;
        // The session object supplies the toolbar title, wallet names, the wallet-choice flag, the
        // session id and every dialog used below.
        helper = new UserSession(getApplicationContext());

        Toolbar myToolbar = (Toolbar) findViewById(ResourceIds.toolbar);
        myToolbar.setTitle(helper.getIntentUpiTitle());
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
        dmrTabButton = findViewById(ResourceIds.dmrTab);
        dmrTabButton2 = findViewById(ResourceIds.dmrTab2);

        // The first tab starts selected, in line with mode "main". onClick reapplies these same
        // colour and background pairs whenever the selection changes.
        dmrTabButton.setText(helper.getMainWalletName());
        dmrTabButton2.setText(helper.getDmrWalletName());
        dmrTabButton.setTextColor(Color.WHITE);
        dmrTabButton.setBackground(ContextCompat.getDrawable(context,DrawableIds.round_bg_selected));
        dmrTabButton2.setTextColor(Color.BLACK);
        dmrTabButton2.setBackground(ContextCompat.getDrawable(context,DrawableIds.round_bg_unselected));

        // With wallet choice off the tabs are hidden, so mode can never leave "main" and every
        // request goes out with it.
        if(helper.isWalletChoiceEnabled()){
            optionLayout.setVisibility(View.VISIBLE);
        }else {
            optionLayout.setVisibility(View.GONE);
        }

        // Both tabs and the submit button route to onClick, which tells them apart by view id.
        findViewById(ResourceIds.dmrTab).setOnClickListener(this);
        findViewById(ResourceIds.dmrTab2).setOnClickListener(this);
        findViewById(ResourceIds.submitButton).setOnClickListener(this);

    }

    private void focusView(View view) {
        // The keyboard is forced visible only if the view really took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Only checks that the trimmed amount is non-empty: "  " fails and shows the val_amount
     * message, while "abc" passes and is sent as is. An exception during the check is logged and
     * reported as valid, so submission goes ahead.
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
                    // Choosing a tab only sets mode and swaps the two colour and background pairs.
                    // Nothing is sent until submit.
                    mode = "main";
                    dmrTabButton.setTextColor(Color.WHITE);
                    findViewById(ResourceIds.dmrTab).setBackground(ContextCompat.getDrawable(context,DrawableIds.round_bg_selected));
                    dmrTabButton2.setTextColor(Color.BLACK);
                    findViewById(ResourceIds.dmrTab2).setBackground(ContextCompat.getDrawable(context,DrawableIds.round_bg_unselected));
                }catch (Exception ex){
                    Log.e("Exception", " == "+ex);
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            } else if (view.getId() == ResourceIds.dmrTab2) {
                try {
                    mode = "dmr";
                    dmrTabButton.setTextColor(Color.BLACK);
                    findViewById(ResourceIds.dmrTab).setBackground(ContextCompat.getDrawable(context,DrawableIds.round_bg_unselected));
                    dmrTabButton2.setTextColor(Color.WHITE);
                    findViewById(ResourceIds.dmrTab2).setBackground(ContextCompat.getDrawable(context,DrawableIds.round_bg_selected));
                }catch (Exception ex){
                    Log.e("Exception", " == "+ex);
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            } else if (view.getId() == ResourceIds.submitButton) {
                if (validateInput()) {
                    // The amount is trimmed again here, so "  250 " goes out as "250".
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
     * Posts a form of session id, pay mode, amount and a fixed source value to the intent UPI
     * order URL. The reply arrives later through onResult on responseListener. The progress dialog
     * is created first so onResult can dismiss it. Without network only an alert is shown, and
     * neither dialog nor request is made.
     */
    public final void requestPayment(String paymode,String amount){
        try {
            if (UserSession.network.isAvailable(context)) {
                progressDialog = helper.createDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> map = new HashMap<String, String>();
                map.put(AppConstants.KEY_SESSION_ID, helper.getSessionId());
                map.put(AppConstants.KEY_PAY_MODE, paymode);
                map.put(AppConstants.KEY_AMOUNT, amount);
                map.put(AppConstants.KEY_SOURCE,AppConstants.SOURCE_VALUE);

                VolleyRequester.getInstance(context).post(responseListener, AppConstants.INTENT_UPI_ORDER_URL, map);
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
            // progressDialog is still null if a result arrives before requestPayment has ever
            // created one.
            if(progressDialog!=null) {
                progressDialog.dismiss();
            }
            if (result.equals("ORDERID")) {
                // A body of "null", empty or "[]" means no order, and only the wrong_payment toast
                // is shown.
                if (!message.equals("null") && !message.equals("") && !message.equals("[]")) {
                    JSONObject json = new JSONObject(message);
                    orderId = json.has("orderid") ? json.getString("orderid") : "";
                    deeplink = json.has("deeplink") ? json.getString("deeplink") : "upi://pay";
                    callback = json.has("callback") ? json.getString("callback") : "";

                    String upi_intent = json.has("upi_intent")?json.getString("upi_intent"):"";
                    if(json.has("upi_intent") && !upi_intent.isEmpty()){
                        JSONObject upiIntentJson = new JSONObject(upi_intent);
                        bhimLink = upiIntentJson.has("bhim_link") ? upiIntentJson.getString("bhim_link") : "";
                        if(!bhimLink.isEmpty()) {
                            final Intent intent = new Intent();
                            // ACTION_VIEW on the link lets every app that handles its scheme
                            // appear in the chooser. The picked app's return triggers
                            // onActivityResult.
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(bhimLink));
                            Intent chooser = Intent.createChooser(intent, "Pay with...");
                            startActivityForResult(chooser, 4400, null);
                        }else {
                            Toast toast = Toast.makeText(context, StringIds.wrong_payment, Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }


                } else{
                    Toast toast = Toast.makeText(context, StringIds.wrong_payment, Toast.LENGTH_LONG);
                    toast.show();
                }
            } else if (result.equals("SUCCESS")) {

            } else {
                // Any other result string becomes an alert titled with the result and showing
                // message as its body. The SUCCESS branch above does nothing beyond the dismiss
                // and the reset below.
                helper.showDialog(context, DialogType.ALERT, result, message);
            }
            // Reached on every branch that does not throw, so the amount is cleared even after an
            // error alert. An exception skips it.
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

            // requestCode and resultCode are only logged. Whatever comes back, the status post
            // below runs.
            if (AppConstants.DEBUG) {
                Log.e("Payment", requestCode + " resultCode = " + resultCode);
            }

            // The worker thread sends {"orderId": orderId} as a JSON string to callback, for
            // example {"orderId":"ORD123"}.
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

                    // enqueue runs the call asynchronously and invokes one of the two callbacks on
                    // an OkHttp background thread, so any UI work must be posted with
                    // runOnUiThread.
                    ApiService.getInstance().post(callback, json.toString()).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                            // A background thread has no Looper by default, so the Toast is
                            // posted to the main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, context.getString(StringIds.wrong_payment), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                            // string() reads the whole body at once. Bodies of "null", empty or
                            // "[]" fall through with no dialog at all.
                            String res = response.body().string();

                            if (AppConstants.DEBUG) {
                                Log.e("success........", "success" + res);
                            }

                            if (!res.equals("null") && !res.equals("") && !res.equals("[]")) {

                                try {
                                    JSONObject jsonObject = new JSONObject(res);
                                    // Absent fields become "", and an empty statuscode lands in
                                    // the alert branch.
                                    String statuscode = jsonObject.has("statuscode")?jsonObject.getString("statuscode"):"";
                                    String statusText = jsonObject.has("status")?jsonObject.getString("status"):"";

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // SUCCESS and PENDING both get the success-style
                                            // dialog. Anything else, such as "FAILED", gets an
                                            // alert with the status text.
                                            if(!statuscode.equals("SUCCESS") && !statuscode.equals("PENDING")) {
                                                helper.showDialog(context, DialogType.ALERT, statuscode, statusText);
                                            }else{
                                                helper.showDialog(context, DialogType.SUCCESS, statuscode, statusText);
                                            }
                                        }
                                    });

                                } catch (JSONException e) {
                                    // A body that is not JSON is only logged, so the user sees
                                    // nothing.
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
