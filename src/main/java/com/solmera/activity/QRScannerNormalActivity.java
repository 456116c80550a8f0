/*
 * Reads the payee from the intent JSON and closes at once if that JSON is missing or unreadable.
 * On the pay button it checks the amount, then posts the payment with the session id. The reply
 * comes back through onResult, which closes the progress dialog, shows the message inline and in a
 * dialog, and disables paying again after success.
 */
package com.solmera.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.solmera.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import api.ApiManager;
import config.AppConstants;
import dialog.DialogType;
import dialog.ProgressDialog2;
import listener.ResponseListener;
import session.UserSession;

/**
 * Scan and pay, second step: pays the member that ScanPayNormalActivity found (extra EXTRA_DATA:
 * the lookup's payee {username, name, outletname}) from the main wallet, and shows the result.
 */
public class QRScannerNormalActivity extends AppCompatActivity implements ResponseListener {

    private UserSession session;
    private ProgressDialog2 progress;
    /**
     * Username of the payee, sent as the username parameter; it stays empty if the JSON lacks that
     * key.
     */
    private String payee = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scanner_normal);
        session = new UserSession(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        try {
            // A null extra also makes the JSONObject constructor throw, which lands in the same
            // catch.
            JSONObject data = new JSONObject(getIntent().getStringExtra(AppConstants.EXTRA_DATA));
            payee = data.optString("username");
            ((TextView) findViewById(R.id.pay_payee)).setText(data.optString("name") + "\n" + payee);
        } catch (Exception e) {
            finish();
            return;
        }
        findViewById(R.id.pay_button).setOnClickListener(v -> pay());
    }

    private void pay() {
        EditText amountInput = findViewById(R.id.pay_amount);
        String amount = amountInput.getText().toString().trim();
        try {
            // Non-numbers and amounts of zero or less share one error. For example, "0", "-5" and
            // "abc" set the error, while "10.50" passes and is sent as typed.
            if (Double.parseDouble(amount) <= 0) {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
            amountInput.setError(getString(R.string.pay_amount_invalid));
            return;
        }
        progress = session.createDialog(this, DialogType.PROGRESS, 0, false);
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.KEY_SESSION_ID, session.getSessionId());
        params.put(AppConstants.PARAM_USERNAME, payee);
        params.put(AppConstants.KEY_AMOUNT, amount);
        params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_VALUE);
        ApiManager.getInstance(this).request(this, AppConstants.URL_SCAN_PAY, params);
    }

    @Override
    public void onResult(String type, String message) {
        if (progress != null) {
            progress.dismiss();
        }
        ((TextView) findViewById(R.id.pay_result)).setText(message);
        session.showMessage(this, type.equals("SUCCESS") ? DialogType.SUCCESS : DialogType.FAILED, type, message);
        // After success the button is disabled, so a second tap cannot pay again; after a failure
        // it stays enabled so the member can retry.
        if (type.equals("SUCCESS")) {
            findViewById(R.id.pay_button).setEnabled(false);
        }
    }
}
