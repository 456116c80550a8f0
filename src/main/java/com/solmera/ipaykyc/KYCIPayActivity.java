/*
 * Sends the member's KYC details through KycRequestApi and, when the reply reports an OTP, moves
 * them to KycOtpIPayActivity. submit refuses any blank input and builds the request from the
 * session's user and session ids plus the trimmed inputs. onResult parses the reply as JSON and
 * reads the same inputs again for the extras, so the next screen receives what the boxes hold when
 * the reply arrives.
 */
package com.solmera.ipaykyc;

import android.content.Intent;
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

import config.AppConstants;
import dialog.DialogType;
import dialog.ProgressDialog2;
import listener.ResponseListener;
import session.UserSession;
import request.KycRequestApi;

/**
 * KYC before InstantPay money transfer (HomeFragment money dialog tab 1 while the member's KYC is
 * required and not done): Aadhaar, PAN, email, bank account and IFSC sent for KYC. A reply with
 * statuscode "TXN" (an OTP was sent) opens KycOtpIPayActivity with the details, the OTP reference and
 * the hash.
 */
public class KYCIPayActivity extends AppCompatActivity implements ResponseListener {

    private UserSession session;
    private EditText aadhaarInput, panInput, emailInput, accountInput, ifscInput;
    private TextView errorText;
    private ProgressDialog2 progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyci_pay);
        session = new UserSession(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        aadhaarInput = findViewById(R.id.kyc_aadhaar_input);
        panInput = findViewById(R.id.kyc_pan_input);
        emailInput = findViewById(R.id.kyc_email_input);
        accountInput = findViewById(R.id.kyc_account_input);
        ifscInput = findViewById(R.id.kyc_ifsc_input);
        errorText = findViewById(R.id.kyc_error_text);
        findViewById(R.id.kyc_submit_button).setOnClickListener(v -> submit());
    }

    /**
     * Trimmed text of a box; every check, parameter and extra goes through it, so surrounding
     * spaces are never sent.
     */
    private static String text(EditText input) {
        return input.getText().toString().trim();
    }

    private void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    private void submit() {
        // Stops at the first blank box with one shared message; the formats of Aadhaar, PAN,
        // email, account and IFSC are not checked here.
        for (EditText input : new EditText[] {aadhaarInput, panInput, emailInput, accountInput, ifscInput}) {
            if (text(input).isEmpty()) {
                showError(getString(R.string.money_kyc_fields_required));
                return;
            }
        }
        errorText.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.PARAM_USER_ID, session.getUserId());
        params.put(AppConstants.PARAM_EMAIL, text(emailInput));
        params.put(AppConstants.PARAM_AADHAAR, text(aadhaarInput));
        // PAN and IFSC are upper-cased both here and in the extras, so "abcde1234f" is sent and
        // passed on as "ABCDE1234F".
        params.put(AppConstants.PARAM_PANCARD, text(panInput).toUpperCase());
        params.put(AppConstants.PARAM_ACCOUNT_NO, text(accountInput));
        params.put(AppConstants.PARAM_IFSC, text(ifscInput).toUpperCase());
        params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
        params.put(AppConstants.PARAM_TYPE, AppConstants.TYPE_VALUE);
        progressDialog = session.showProgressDialog(this, DialogType.PROGRESS, 0, false);
        KycRequestApi.getInstance(this).postRequest(this, AppConstants.URL_KYC_REQUEST, params);
    }

    @Override
    public void onResult(String type, String result) {
        // Dismissed before parsing, so a reply that fails to parse does not leave the dialog up.
        if (progressDialog != null) progressDialog.dismiss();
        try {
            JSONObject json = new JSONObject(result);
            // Both must hold: the request type is "UPDATE" and the statuscode is "TXN". Otherwise
            // the reply's status is shown, and optString gives an empty message when that key is
            // absent.
            if (type.equals("UPDATE") && json.optString("statuscode").equals("TXN")) {
                Intent intent = new Intent(this, KycOtpIPayActivity.class);
                intent.putExtra("aadhaar", text(aadhaarInput));
                intent.putExtra("pancard", text(panInput).toUpperCase());
                intent.putExtra("email", text(emailInput));
                intent.putExtra("acno", text(accountInput));
                intent.putExtra("ifsc", text(ifscInput).toUpperCase());
                intent.putExtra("otpReferenceID", json.optString("otpReferenceID"));
                intent.putExtra("hash", json.optString("hash"));
                startActivity(intent);
                // Finished, so back from the OTP screen does not return to the filled form.
                finish();
            } else {
                showError(json.optString("status"));
            }
        } catch (Exception e) {
            // A reply that is not a JSON object lands here, and its raw text is shown.
            showError(result);
        }
    }
}
