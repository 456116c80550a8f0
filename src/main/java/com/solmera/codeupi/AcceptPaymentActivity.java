/*
 * Shows a payment QR code for the selected wallet and lets the user share it as an image. onCreate
 * binds the views, fills their texts from UserSession, styles the main tab as selected and right
 * away calls sendRequest with mode "main". ApiManager delivers the reply to onResult, which stores
 * the returned string in qrData and loads it as an image URL into qrImage with Picasso. Tab clicks
 * in onClick change mode, send a fresh request and restyle both buttons. The share click renders
 * either qrImage or the whole qrLayout through viewToBitmap and passes the bitmap to
 * BitmapSaver.share.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ids2.DrawableIds;
import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;

import api.ApiManager;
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

/**
 * Implements both listener interfaces, so one instance handles the button clicks and receives
 * every QR request result in onResult.
 */
public class AcceptPaymentActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public Context context;
    public UserSession appSettings;
    /**
     * Set to this in onCreate and passed by sendRequest to ApiManager, which is how replies reach
     * onResult on this instance.
     */
    public ResponseListener callback;
    public static final String TAG = "AcceptPaymentActivity";
    /**
     * Holds the dialog created by the latest online sendRequest; onResult dismisses it when a
     * reply arrives, and the offline path leaves it unchanged.
     */
    public ProgressDialog2 progressDialog;
    /**
     * Stays empty until a "QR" reply with a non-empty body arrives. After that it holds the body,
     * which serves both as the image URL and as the value appended to shareQrImage's caption.
     * Error replies do not clear it.
     */
    public String qrData = "";
    public LinearLayout qrLayout, bodyLayout, footerLayout;
    public ImageView qrImage;
    public Button mainButton, dmrButton;
    /**
     * Either "main" or "dmr". It is sent as the wallet type parameter and changes only on tab
     * clicks.
     */
    public String mode = "main";
    public TextView nameText, customerCareText, bottomText;

    static {
        // Runs once when the class loads, before any instance inflates its layout, so vector
        // drawables referenced from resources can be used on older API levels.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(LayoutIds.activityAcceptPayment);
        context = AcceptPaymentActivity.this;
        callback = this;
        appSettings = new UserSession(getApplicationContext());
        Toolbar toolbar = findViewById(ResourceIds.toolbar);
        toolbar.setTitle(getString(StringIds.acceptPayment));
        toolbar.setNavigationIcon(DrawableIds.icBack);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        qrLayout = findViewById(ResourceIds.qrLayout);
        // shareLayout builds the drawing cache on this same view before rendering it.
        qrLayout.setDrawingCacheEnabled(true);

        bodyLayout = findViewById(ResourceIds.contentLayout);
        qrImage = findViewById(ResourceIds.qrImage);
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

        // The initial styling matches mode "main": the selected background with white text on the
        // main button, the unselected background with black text on the dmr button. onClick swaps
        // these.
        mainButton.setTextColor(Color.WHITE);
        mainButton.setBackground(ContextCompat.getDrawable(context, DrawableIds.bgTabSelected));
        dmrButton.setTextColor(Color.BLACK);
        dmrButton.setBackground(ContextCompat.getDrawable(context, DrawableIds.bgTabUnselected));
        // The wallet tab row appears only when the session reports the dmr wallet as enabled. When
        // the row is gone, neither tab can be clicked, so only the main wallet is requested.
        if (appSettings.isDmrWalletEnabled()) {
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            footerLayout.setVisibility(View.GONE);
        }
        findViewById(ResourceIds.btnMain).setOnClickListener(this);

        findViewById(ResourceIds.btnDmr).setOnClickListener(this);

        // The first request goes out from onCreate with mode "main". The QR image appears only
        // when its reply reaches onResult.
        sendRequest(mode);

        findViewById(ResourceIds.btnShare).setOnClickListener(this);
    }

    /**
     * Renders all of qrLayout, the QR together with the texts around it, and shares it with a
     * fixed caption that does not include qrData. Any exception is logged to Crashlytics and
     * Logcat, and the share is dropped.
     */
    private void shareLayout() {
        try {
            qrLayout.buildDrawingCache();
            Bitmap bitmap = viewToBitmap(qrLayout);
            // The file name is the current epoch milliseconds, an underscore and the app name, so
            // repeated shares get distinct names.
            BitmapSaver.share(AcceptPaymentActivity.this, bitmap, System.currentTimeMillis() + "_" + context.getResources().getString(StringIds.appName), "QR Code", "Scan this QR Code Any UPI ID ", false);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Draws onto a new ARGB_8888 bitmap the size of the view: first the view's background, or
     * white when it has none so transparent areas become white, then the view itself. createBitmap
     * throws for a zero width or height, for example before layout, so in that case the exception
     * is logged and null is returned.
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
     * Shows a progress dialog, then posts the session id, the wallet type modey and a fixed source
     * value to the QR URL through ApiManager. The reply comes back through callback to onResult.
     * When there is no connectivity it only shows an alert and creates no dialog.
     */
    public final void sendRequest(String modey) {
        try {
            if (UserSession.NetworkUtils.isConnected(getApplicationContext())) {
                progressDialog = appSettings.createDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> map = new HashMap<>();
                map.put(AppConstants.KEY_SESSION_ID, appSettings.getSessionId());
                map.put(AppConstants.KEY_WALLET_TYPE, modey);
                map.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_VALUE);
                ApiManager.getInstance(getApplicationContext()).request(callback, AppConstants.URL_UPI_QR, map);
            } else {
                appSettings.showDialog(context, DialogType.ALERT, getString(StringIds.noInternetTitle), getString(StringIds.noInternetMessage));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Renders only qrImage and appends qrData to the caption. A share before any successful reply
     * therefore sends the caption with an empty value.
     */
    public final void shareQrImage() {
        try {
            qrImage.buildDrawingCache();
            Bitmap bitmap = viewToBitmap(qrImage);
            BitmapSaver.share(AcceptPaymentActivity.this, bitmap, System.currentTimeMillis() + "_" + context.getResources().getString(StringIds.appName), "QR Code", "Scan this QR Code Any UPI ID : " + qrData, false);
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
            if (checksum.equals("QR")) {
                findViewById(ResourceIds.qrShareLayout).setVisibility(View.VISIBLE);
                // An empty success body leaves the previous image and qrData in place, but the
                // share area is still shown.
                if (!response.isEmpty()) {
                    qrData = response;
                    Picasso.get().load(qrData).into(qrImage);
                }
            } else {
                // On error the image goes back to the placeholder and the share area becomes
                // INVISIBLE, which keeps its layout space. qrData still holds the last good value.
                qrImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.qrPlaceholder));
                findViewById(ResourceIds.qrShareLayout).setVisibility(View.INVISIBLE);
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
                    sendRequest(mode);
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
                    sendRequest(mode);
                    mainButton.setTextColor(Color.BLACK);
                    findViewById(ResourceIds.btnMain).setBackground(ContextCompat.getDrawable(context, DrawableIds.bgTabUnselected));
                    dmrButton.setTextColor(Color.WHITE);
                    findViewById(ResourceIds.btnDmr).setBackground(ContextCompat.getDrawable(context, DrawableIds.bgTabSelected));
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            } else if (v.getId() == ResourceIds.btnShare) {
                // Razorpay QR is shared as the image alone, otherwise the whole layout
                if (appSettings.isUpiQrEnabled() && appSettings.isQrGateway("razorpayqr")) {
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
}
