package com.solmera.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.solmera.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import api.ApiManager;
import config.AppConstants;
import dialog.DialogType;
import dialog.ProgressDialog2;
import listener.ResponseListener;
import session.UserSession;

/**
 * The member's own QR (ScanPayNormalActivity "My QR"): the main wallet's QR fetched from the
 * server (URL_UPI_QR, reply "QR" = image URL) and shown with the member's name and number.
 */
public class QRCodeNormalActivity extends AppCompatActivity implements ResponseListener {

    private UserSession session;
    private ProgressDialog2 progressDialog;
    private ImageView qrImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_normal);
        session = new UserSession(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        qrImage = findViewById(R.id.my_qr_image);
        ((TextView) findViewById(R.id.my_qr_name)).setText(session.getDisplayName() + "\n" + session.getMobileNumber());
        if (UserSession.NetworkUtils.isConnected(getApplicationContext())) {
            progressDialog = session.createDialog(this, DialogType.PROGRESS, 0, false);
            Map<String, String> map = new HashMap<>();
            map.put(AppConstants.KEY_SESSION_ID, session.getSessionId());
            map.put(AppConstants.KEY_WALLET_TYPE, "main");
            map.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_VALUE);
            ApiManager.getInstance(getApplicationContext()).request(this, AppConstants.URL_UPI_QR, map);
        } else {
            session.showDialog(this, DialogType.ALERT, getString(R.string.no_internet_title), getString(R.string.no_internet_message));
        }
    }

    @Override
    public void onResult(String type, String result) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (type.equals("QR") && !result.isEmpty()) {
                Picasso.get().load(result).into(qrImage);
            } else {
                session.showDialog(this, DialogType.ALERT, type, result);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }
}
