package com.solmera.upiqrcode;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.solmera.R;

import config.AppConstants;

/**
 * Pay to a UPI id, second step (extras KEY_PAYEE_NAME, KEY_PAYEE_VPA, KEY_QR_DATA from
 * UPIPayActivity): the amount, then the payment in the member's UPI app through a upi://pay link
 * (the scanned QR's link when there was one); the UPI app's answer is shown.
 */
public class UPIQRScanActivity extends AppCompatActivity {

    /**
     * The request code that ties the chooser's result back to onActivityResult.
     */
    private static final int REQUEST_UPI = 4400;

    private String name;
    private String vpa;
    private String qrData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upiqr_scan);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        name = getIntent().getStringExtra(AppConstants.KEY_PAYEE_NAME);
        vpa = getIntent().getStringExtra(AppConstants.KEY_PAYEE_VPA);
        qrData = getIntent().getStringExtra(AppConstants.KEY_QR_DATA);
        ((TextView) findViewById(R.id.pay_payee)).setText(name + "\n" + vpa);
        findViewById(R.id.pay_button).setOnClickListener(v -> pay());
    }

    private void pay() {
        EditText amountInput = findViewById(R.id.pay_amount);
        String amount = amountInput.getText().toString().trim();
        try {
            // Empty or non-numeric text throws NumberFormatException here, and zero or a negative
            // amount is sent down the same path, so each of these shows the input error and
            // nothing is opened.
            if (Double.parseDouble(amount) <= 0) {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
            amountInput.setError(getString(R.string.pay_amount_invalid));
            return;
        }
        Uri.Builder link = qrData != null && qrData.startsWith("upi://pay")
                ? Uri.parse(qrData).buildUpon().clearQuery() : new Uri.Builder().scheme("upi").authority("pay");
        Uri scanned = qrData != null && qrData.startsWith("upi://pay") ? Uri.parse(qrData) : null;
        if (scanned != null) {
            // Each scanned parameter except "am" is copied in its original order. A repeated key
            // keeps only its first value, because getQueryParameter returns the first one.
            for (String key : scanned.getQueryParameterNames()) {
                if (!key.equals("am")) {
                    link.appendQueryParameter(key, scanned.getQueryParameter(key));
                }
            }
        } else {
            // With no upi link from the QR, only payee id, payee name and the INR currency are
            // sent.
            link.appendQueryParameter("pa", vpa).appendQueryParameter("pn", name).appendQueryParameter("cu", "INR");
        }
        // Added last in both branches. For example, a QR whose link has am=10, with 25 typed, ends
        // with am=25.
        link.appendQueryParameter("am", amount);
        Intent upi = new Intent(Intent.ACTION_VIEW, link.build());
        startActivityForResult(Intent.createChooser(upi, "Pay with..."), REQUEST_UPI);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_UPI) {
            // UPI apps answer with "response" (txnId=...&Status=SUCCESS&...) or "Status"
            String response = data == null ? null : data.getStringExtra("response");
            String status = response != null ? Uri.parse("upi://r?" + response).getQueryParameter("Status")
                    : data == null ? null : data.getStringExtra("Status");
            ((TextView) findViewById(R.id.pay_result)).setText(status != null ? status : getString(R.string.pay_not_completed));
        }
    }
}
