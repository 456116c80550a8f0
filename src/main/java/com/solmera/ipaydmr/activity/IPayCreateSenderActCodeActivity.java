/*
 * Activates a sender by sending the typed code with the sender's mobile from the session, or asks
 * for a new code. Both requests go through MoneyApiRequest with the same base parameters and reply
 * to onResult. onResult opens the transfer tabs on "TXN" and refreshes the info line on "SEND".
 * IPayCreateSenderIsVerifiedActivity reuses the screen with its own layout and a resend on
 * opening, which is why layout, resend and session are open to subclasses.
 */
package com.solmera.ipaydmr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.solmera.R;

import java.util.HashMap;
import java.util.Map;

import config.AppConstants;
import dialog.DialogType;
import dialog.ProgressDialog2;
import dmr.MoneyApiRequest;
import listener.ResponseListener;
import session.UserSession;

/**
 * The activation code of a sender not yet activated (after IPayCreateSenderActivity, or
 * MoneyIPayActivity on reply IRN): the code sent to the sender's mobile, or a new one (Resend).
 * "TXN" (activated) opens IPayTabsActivity.
 */
public class IPayCreateSenderActCodeActivity extends AppCompatActivity implements ResponseListener {

    protected UserSession session;
    private EditText codeInput;
    private TextView errorText, infoText;
    private ProgressDialog2 progressDialog;

    /**
     * Called once in onCreate before any view lookup, so an overriding layout must hold every id
     * looked up below.
     */
    protected int layout() {
        return R.layout.activity_i_pay_create_sender_act_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        session = new UserSession(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        infoText = findViewById(R.id.sender_info_text);
        codeInput = findViewById(R.id.activation_code_input);
        errorText = findViewById(R.id.activation_error_text);
        // The mobile is read from the session, not from an intent extra.
        infoText.setText(getString(R.string.money_sender_code_info, session.getRemitterMobile()));
        findViewById(R.id.activation_submit_button).setOnClickListener(v -> submit());
        findViewById(R.id.activation_resend_button).setOnClickListener(v -> resend());
    }

    /**
     * Builds a fresh map on each call, so the "otp" added by submit never reaches a resend.
     */
    private Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.PARAM_USER_KEY, session.getUserKey());
        params.put("mobile", session.getRemitterMobile());
        params.put(AppConstants.PARAM_AGENT_CODE, session.getAgentCode());
        params.put(AppConstants.PARAM_SOURCE, AppConstants.SOURCE_APP);
        return params;
    }

    private void submit() {
        String code = codeInput.getText().toString().trim();
        // Only emptiness is checked; the code's length and digits are left to the server.
        if (code.isEmpty()) {
            showError(getString(R.string.money_code_required));
            return;
        }
        errorText.setVisibility(View.GONE);
        Map<String, String> params = params();
        params.put("otp", code);
        progressDialog = session.showProgressDialog(this, DialogType.PROGRESS, 0, false);
        MoneyApiRequest.getInstance(this).sendRequest(this, AppConstants.URL_IPAY_REMITTER_ACTIVATE, params);
    }

    /** Asks the server to send the sender a new activation code. */
    protected void resend() {
        progressDialog = session.showProgressDialog(this, DialogType.PROGRESS, 0, false);
        MoneyApiRequest.getInstance(this).sendRequest(this, AppConstants.URL_IPAY_REMITTER_RESEND, params());
    }

    private void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(String type, String result) {
        // The dialog is dismissed before branching, for every reply.
        if (progressDialog != null) progressDialog.dismiss();
        if (type.equals("TXN")) {
            startActivity(new Intent(this, IPayTabsActivity.class));
            // Finished, so back from the tabs skips this code screen.
            finish();
        } else if (type.equals("SEND")) {
            // A new code was sent: any earlier error is hidden and the info line is set again from
            // the session's mobile.
            errorText.setVisibility(View.GONE);
            infoText.setText(getString(R.string.money_sender_code_info, session.getRemitterMobile()));
        } else {
            showError(result);
        }
    }
}
