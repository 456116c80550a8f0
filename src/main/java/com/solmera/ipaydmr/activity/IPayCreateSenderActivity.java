/*
 * Registers a sender from four checked inputs and, once the server answers "SEND", hands over to
 * the activation code screen. The mobile box starts with the session's remitter mobile. The
 * submitted number is written back to the session, where IPayCreateSenderActCodeActivity reads it
 * for its info line and its requests.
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
 * Registers a new InstantPay sender (MoneyIPayActivity on reply RNF, remitter not found): the
 * sender's mobile (the one just looked up), name, surname and pincode. The server sends the sender
 * an activation code ("SEND"), typed in IPayCreateSenderActCodeActivity.
 */
public class IPayCreateSenderActivity extends AppCompatActivity implements ResponseListener {

    private UserSession session;
    private EditText mobileInput, nameInput, surnameInput, pincodeInput;
    private TextView errorText;
    private ProgressDialog2 progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_pay_create_sender);
        session = new UserSession(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        mobileInput = findViewById(R.id.sender_mobile_input);
        nameInput = findViewById(R.id.sender_name_input);
        surnameInput = findViewById(R.id.sender_surname_input);
        pincodeInput = findViewById(R.id.sender_pincode_input);
        errorText = findViewById(R.id.sender_error_text);
        // Prefilled from the session but editable.
        mobileInput.setText(session.getRemitterMobile());
        findViewById(R.id.sender_submit_button).setOnClickListener(v -> submit());
    }

    private void submit() {
        String mobile = mobileInput.getText().toString().trim();
        // Lengths are taken after trimming: mobile must be 10 characters and pincode 6, so "40001"
        // is refused. Name and surname only need to be non-blank, and digits are not checked here.
        if (mobile.length() != 10 || nameInput.getText().toString().trim().isEmpty()
                || surnameInput.getText().toString().trim().isEmpty() || pincodeInput.getText().toString().trim().length() != 6) {
            showError(getString(R.string.money_sender_fields_required));
            return;
        }
        errorText.setVisibility(View.GONE);
        // Saved before sending, so an edited number replaces the looked-up one and the code screen
        // uses it.
        session.setRemitterMobile(mobile);
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.PARAM_USER_KEY, session.getUserKey());
        params.put("mobile", mobile);
        params.put("name", nameInput.getText().toString().trim());
        params.put("surname", surnameInput.getText().toString().trim());
        params.put("pincode", pincodeInput.getText().toString().trim());
        params.put(AppConstants.PARAM_AGENT_CODE, session.getAgentCode());
        params.put(AppConstants.PARAM_SOURCE, AppConstants.SOURCE_APP);
        progressDialog = session.showProgressDialog(this, DialogType.PROGRESS, 0, false);
        MoneyApiRequest.getInstance(this).sendRequest(this, AppConstants.URL_IPAY_REMITTER_REGISTER, params);
    }

    private void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(String type, String result) {
        // Dismissed for every reply.
        if (progressDialog != null) progressDialog.dismiss();
        if (type.equals("SEND")) {
            // Finishing on "SEND" takes this form off the back stack; any other reply keeps it
            // open with the reply text as the error.
            startActivity(new Intent(this, IPayCreateSenderActCodeActivity.class));
            finish();
        } else {
            showError(result);
        }
    }
}
