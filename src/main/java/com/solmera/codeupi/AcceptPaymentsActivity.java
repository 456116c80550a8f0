/*
 * Generates a payment QR code for an entered amount and the selected wallet, and lets the user
 * share it. onCreate binds the views, picks the logo from the configured QR gateway, and shows the
 * amount form and wallet row while hiding the QR result and the share button. A generate click
 * runs validateAmount against the session's minimum and maximum. sendRequest then posts to a URL
 * chosen by the gateway, and onResult parses the JSON reply for the image link, loads it with
 * Picasso and swaps the form for the result. Tab clicks only change mode, and the share click
 * renders the layout or the image through viewToBitmap for BitmapSaver.
 */
package com.solmera.codeupi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.ids2.DrawableIds;
import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;

import api.PaymentApi;

import listener.ResponseListener;
import config.AppConstants;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import com.squareup.picasso.Picasso;
import androidx.core.content.ContextCompat;
import dialog.DialogType;
import dialog.ProgressDialog2;
import session.UserSession;
import util.BitmapSaver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click and response listener. Within the shown code the screen moves one way
 * only: onResult hides the amount form, and nothing here shows it again.
 */
public class AcceptPaymentsActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public Context context;
    public UserSession appSettings;
    public ResponseListener callback;
    public static final String TAG = "AcceptPaymentsActivity";
    public ProgressDialog2 progressDialog;
    public EditText amountInput;
    public TextView amountError;
    /**
     * Stays empty until an "ORDERID" reply is parsed. It is then set to the qrcodelink value, or
     * reset to empty when the JSON has no such field.
     */
    public String qrData = "";
    public RelativeLayout qrLayout;
    public LinearLayout tabLayout, footerLayout;
    public ImageView qrImage, logoImage;
    public Button mainButton, dmrButton;
    /**
     * Either "main" or "dmr". It is sent as the wallet type and changes only on tab clicks.
     */
    public String mode = "main";
    public TextView nameText, customerCareText, bottomText;

    static {
        // Runs once at class load, before any layout inflation, so vector drawables can be used
        // from resources on older API levels.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // FLAG_SECURE keeps this window's content out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(LayoutIds.activityAcceptPayments);
        context = AcceptPaymentsActivity.this;
        callback = this;
        appSettings = new UserSession(getApplicationContext());
        Toolbar toolbar = findViewById(ResourceIds.toolbar);
        toolbar.setTitle(getString(StringIds.acceptPayments));
        toolbar.setNavigationIcon(DrawableIds.icBack);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        amountInput = findViewById(ResourceIds.inputAmount);
        amountError = findViewById(ResourceIds.errorAmount);
        qrLayout = findViewById(ResourceIds.qrLayout);
        // shareLayout builds the drawing cache on this same view before rendering it.
        qrLayout.setDrawingCacheEnabled(true);

        tabLayout = findViewById(ResourceIds.contentLayout);
        qrImage = findViewById(ResourceIds.qrImage);
        logoImage = findViewById(ResourceIds.imgLogo);
        nameText = findViewById(ResourceIds.txtName);
        nameText.setText(appSettings.getDisplayName());
        customerCareText = findViewById(ResourceIds.txtCustomerCare);
        customerCareText.setText("Customer Care Number " + appSettings.getCustomerCareNumber());
        bottomText = findViewById(ResourceIds.txtFooter);
        bottomText.setText(appSettings.getFooterText());
        footerLayout = findViewById(ResourceIds.walletLayout);
        mainButton = findViewById(ResourceIds.btnMain);
        mainButton.setText(appSettings.getMainWalletName());
        dmrButton = findViewById(ResourceIds.btnDmr);
        dmrButton.setText(appSettings.getDmrWalletName());

        // The initial styling matches mode "main". onClick swaps the white and black text and the
        // selected and unselected backgrounds.
        mainButton.setTextColor(Color.WHITE);
        mainButton.setBackground(ContextCompat.getDrawable(context, DrawableIds.bgTabSelected));
        dmrButton.setTextColor(Color.BLACK);
        dmrButton.setBackground(ContextCompat.getDrawable(context, DrawableIds.bgTabUnselected));
        if (appSettings.isDmrWalletEnabled()) {
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            footerLayout.setVisibility(View.GONE);
        }
        findViewById(ResourceIds.btnMain).setOnClickListener(this);
        findViewById(ResourceIds.btnDmr).setOnClickListener(this);

        // Known QR gateways show the gateway logo, otherwise the default background
         if ((appSettings.isUpiQrEnabled() && appSettings.isQrGateway("iciciqr")) || (appSettings.isUpiQrEnabled() && appSettings.isQrGateway("razorpayqr"))
                 || (appSettings.isUpiQrEnabled() && appSettings.isQrGateway("clareinfotechqr")) || (appSettings.isUpiQrEnabled() && appSettings.isQrGateway("hdfcqr"))
        || (appSettings.isUpiQrEnabled() && appSettings.isQrGateway("phonepeqr")) ) {
            // Any of the five gateway keys, each checked only while the QR option is enabled, sets
            // the gateway logo as the image content.
            logoImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.qrGatewayLogo));
        } else {
             // The fallback logo is set as the view's background, not as its image source, so it
             // is drawn behind any image content.
             logoImage.setBackgroundResource(DrawableIds.qrDefaultLogo);
        }
        findViewById(ResourceIds.btnGenerate).setOnClickListener(this);
        findViewById(ResourceIds.btnShare).setOnClickListener(this);

        // Starting state of the form: amount entry and wallet row visible, QR result and share
        // button hidden. Only onResult reveals the result, once it has a non-empty link.
        findViewById(ResourceIds.btnShare).setVisibility(View.GONE);
        findViewById(ResourceIds.amountLayout).setVisibility(View.VISIBLE);
        findViewById(ResourceIds.walletLayout).setVisibility(View.VISIBLE);
        findViewById(ResourceIds.qrResultLayout).setVisibility(View.GONE);
    }

    /**
     * Renders the whole qrLayout and shares it with a fixed caption that does not include qrData.
     * Exceptions are logged to Crashlytics and Logcat, and the share is dropped.
     */
    private void shareLayout() {
        try {
            qrLayout.buildDrawingCache();
            Bitmap bitmap = viewToBitmap(qrLayout);
            BitmapSaver.share(AcceptPaymentsActivity.this, bitmap, System.currentTimeMillis() + "_" + context.getResources().getString(StringIds.appName), "QR Code", "Scan this QR Code Any UPI ID ", false);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Draws the view's background onto a new ARGB_8888 bitmap of the view's current size, or white
     * when there is no background, then draws the view itself. createBitmap throws for a zero
     * width or height, which happens before layout, and the method then logs the exception and
     * returns null.
     */
    private Bitmap viewToBitmap(View view) {
        Bitmap bmp = null;
        try {
            bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null) {
                bgDrawable.draw(canvas);
            } else {
                canvas.drawColor(Color.WHITE);
            }
            view.draw(canvas);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
        return bmp;
    }

    /**
     * Renders only qrImage and appends the link in qrData to the share caption.
     */
    private void shareQrImage() {
        try {
            qrImage.buildDrawingCache();
            Bitmap bitmap = viewToBitmap(qrImage);
            BitmapSaver.share(AcceptPaymentsActivity.this, bitmap, System.currentTimeMillis() + "_" + context.getResources().getString(StringIds.appName), "QR Code", "Scan this QR Code Any UPI ID : " + qrData, false);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Returns true only for a non-empty trimmed amount within the session's minimum and maximum,
     * both inclusive, compared as doubles. For example, with a minimum of 10 and a maximum of
     * 5000, "9.5" fails with the minimum message, "10" and "5000" pass, and "5000.01" fails with
     * the maximum message. Empty input shows the minimum message. Non-numeric input makes
     * parseDouble throw, and the catch returns false without changing the error text.
     */
    private boolean validateAmount() {
        try {
            if (amountInput.getText().toString().trim().length() > 0) {
                if (Double.parseDouble(amountInput.getText().toString().trim()) < Double.parseDouble(appSettings.getMinAmount().toString())) {
                    amountError.setText("Min Amount ₹" + appSettings.getMinAmount().toString());
                     amountError.setVisibility(View.VISIBLE);
                    // Moves focus back to the field and brings up the keyboard so the amount can
                    // be corrected.
                    focusView(amountInput);
                    return false;
                } else {
                    if (Double.parseDouble(amountInput.getText().toString().trim()) > Double.parseDouble(appSettings.getMaxAmount().toString())) {
                        amountError.setText("Max Amount ₹ " + appSettings.getMaxAmount().toString());
                        amountError.setVisibility(View.VISIBLE);
                        focusView(amountInput);
                        return false;
                    } else {
                        // The error text is hidden only when validation passes, so an earlier
                        // message stays visible until a valid amount is entered.
                        amountError.setVisibility(View.GONE);
                        return true;
                    }
                }
            } else {
                amountError.setText("Min Amount ₹" + appSettings.getMinAmount().toString());
                amountError.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Adds the session id, wallet type, the amount string as typed, a fixed payment type "qr" and
     * the source value. It then picks the URL from the first gateway key that matches, checked in
     * a fixed order. The reply reaches onResult through callback. When offline it only shows an
     * alert and creates no progress dialog.
     */
    public final void sendRequest(String modey, String amount) {
        try {
            if (UserSession.NetworkUtils.isConnected(getApplicationContext())) {
                progressDialog = appSettings.createDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> map = new HashMap<>();
                map.put(AppConstants.KEY_SESSION_ID, appSettings.getSessionId());
                map.put(AppConstants.KEY_WALLET_TYPE, modey);
                map.put(AppConstants.KEY_AMOUNT, amount);
                map.put(AppConstants.KEY_PAYMENT_TYPE, "qr");
                map.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_VALUE);
                if (appSettings.isUpiQrEnabled() && appSettings.isQrGateway("iciciqr")) {
                    PaymentApi.getInstance(getApplicationContext()).request(callback, AppConstants.URL_ICICI_QR, map);
                } else if (appSettings.isUpiQrEnabled() && appSettings.isQrGateway("razorpayqr")) {
                    PaymentApi.getInstance(getApplicationContext()).request(callback, AppConstants.URL_RAZORPAY_QR, map);
                } else if (appSettings.isUpiQrEnabled() && appSettings.isQrGateway("clareinfotechqr")) {
                    PaymentApi.getInstance(getApplicationContext()).request(callback, AppConstants.URL_PARTNER_QR, map);
                } else if (appSettings.isUpiQrEnabled() && appSettings.isQrGateway("hdfcqr")) {
                    PaymentApi.getInstance(getApplicationContext()).request(callback, AppConstants.URL_HDFC_QR, map);
                } else if (appSettings.isUpiQrEnabled() && appSettings.isQrGateway("phonepeqr")) {
                    PaymentApi.getInstance(getApplicationContext()).request(callback, AppConstants.URL_PHONEPE_QR, map);
                } else {
                    // This fallback applies when the QR option is disabled or no known gateway key
                    // matches. It posts to the same URL as the first gateway.
                    PaymentApi.getInstance(getApplicationContext()).request(callback, AppConstants.URL_ICICI_QR, map);
                }
            } else {
                appSettings.showDialog(context, DialogType.ALERT, getString(StringIds.noInternetTitle), getString(StringIds.noInternetMessage));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onResult(String checksum, String response) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (checksum.equals("ORDERID")) {
                // The bodies "null", "" and "[]" are rejected before parsing. Any other text that
                // is not a JSON object makes the JSONObject constructor throw, which is only
                // logged, with no toast.
                if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                    JSONObject object = new JSONObject(response);
                    String upilink = "";
                    if (object.has("qrcodelink")) {
                        upilink = object.getString("qrcodelink");
                    }
                     qrData = upilink;
                    // An empty link covers both a missing qrcodelink field and an empty value, and
                    // both lead to the same toast as an empty body.
                    if (qrData.length() > 0) {
                     Picasso.get().load(qrData).into(qrImage);
                        // Swaps the form for the result. The share button becomes visible only
                        // here, after a link has been stored in qrData.
                        findViewById(ResourceIds.qrResultLayout).setVisibility(View.VISIBLE);
                        findViewById(ResourceIds.btnShare).setVisibility(View.VISIBLE);
                        findViewById(ResourceIds.amountLayout).setVisibility(View.GONE);
                        findViewById(ResourceIds.walletLayout).setVisibility(View.GONE);
                    } else {
                        // Uses the resource-id overload of makeText, so the message text comes
                        // from the string resource.
                        Toast.makeText(context, StringIds.qrNotAvailable, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, StringIds.qrNotAvailable, Toast.LENGTH_LONG).show();
                }
            } else {
                appSettings.showDialog(context, DialogType.ALERT, checksum, response);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ResourceIds.btnMain) {
                try {
                    mode = "main";
                    mainButton.setTextColor(Color.WHITE);
                    findViewById(ResourceIds.btnMain).setBackground(ContextCompat.getDrawable(context, DrawableIds.bgTabSelected));
                    dmrButton.setTextColor(Color.BLACK);
                    findViewById(ResourceIds.btnDmr).setBackground(ContextCompat.getDrawable(context, DrawableIds.bgTabUnselected));
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            } else if (v.getId() == ResourceIds.btnDmr) {
                try {
                    mode = "dmr";
                    mainButton.setTextColor(Color.BLACK);
                    findViewById(ResourceIds.btnMain).setBackground(ContextCompat.getDrawable(context, DrawableIds.bgTabUnselected));
                    dmrButton.setTextColor(Color.WHITE);
                    findViewById(ResourceIds.btnDmr).setBackground(ContextCompat.getDrawable(context, DrawableIds.bgTabSelected));
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (v.getId() == ResourceIds.btnGenerate) {
                if (validateAmount()) {
                    // The amount is sent exactly as trimmed. The keyboard is hidden once
                    // sendRequest returns, whether the request went out or the offline alert was
                    // shown.
                    sendRequest(mode,  amountInput.getText().toString().trim() );
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            } else if (v.getId() == ResourceIds.btnShare) {
                // Razorpay QR is shared as the image alone, otherwise the whole layout
                if ((appSettings.isUpiQrEnabled() && appSettings.isQrGateway("iciciqr"))) {
                    // The first gateway key and the final else both share the whole layout. Only
                    // the second key shares the bare image with qrData in the caption.
                    shareLayout();
                } else if (appSettings.isUpiQrEnabled() && appSettings.isQrGateway("razorpayqr")) {
                    shareQrImage();
                } else {
                    shareLayout();
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Requests focus, and only when the view accepts it switches the window to always show the
     * soft keyboard. That overrides the hidden mode set in onCreate until a successful generate
     * click sets it back to hidden.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
