/*
 * Checks a sender's mobile with the Clare service and, on success, chains a beneficiary fetch
 * before opening the transfer tabs. submit validates the number and sends the check through
 * MoneyApiRequest, and onResult receives both replies. One progress dialog therefore covers the
 * two requests and is dismissed only at the second reply or at an error. The toolbar title and
 * message come from the session's transfer config.
 */
package com.solmera.clare.clareactivity;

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
import request.BeneficiaryRequest;
import session.UserSession;

/**
 * Clare money-transfer entry (HomeFragment money dialog tab 3): the sender's mobile is checked
 * ("TXN": the remitter is kept in the session), its beneficiaries are fetched into
 * AppData.beneficiaryList ("0"), and MoneyIconTextTabsActivity opens. Other replies are shown here.
 */
public class ClareMoneyActivity extends AppCompatActivity implements ResponseListener {

    private UserSession session;
    private EditText mobileInput;
    private TextView errorText;
    private ProgressDialog2 progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clare_money);
        session = new UserSession(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title is replaced only when the config names it; otherwise the layout's title stays.
        if (session.getTransferConfig().getName() != null) {
            toolbar.setTitle(session.getTransferConfig().getName());
        }
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.clare_message_text)).setText(session.getTransferConfig().getDisplaymessage());
        mobileInput = findViewById(R.id.clare_mobile_input);
        errorText = findViewById(R.id.clare_error_text);
        findViewById(R.id.clare_submit_button).setOnClickListener(v -> submit());
    }

    private void submit() {
        String mobile = mobileInput.getText().toString().trim();
        // Length only, after trimming: "98765 43210" is 11 characters and is refused, while ten
        // non-digits would pass here.
        if (mobile.length() != 10) {
            showError(getString(R.string.error_invalid_mobile));
            return;
        }
        errorText.setVisibility(View.GONE);
        // Stored before the request, so the session holds this number whatever the reply.
        session.setRemitterMobile(mobile);
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.PARAM_USER_KEY, session.getUserKey());
        params.put("mobile", mobile);
        params.put(AppConstants.PARAM_AGENT_CODE, session.getAgentCode());
        params.put(AppConstants.PARAM_SOURCE, AppConstants.SOURCE_APP);
        progressDialog = session.showProgressDialog(this, DialogType.PROGRESS, 0, false);
        MoneyApiRequest.getInstance(this).sendRequest(this, AppConstants.URL_CLARE_REMITTER_CHECK, params);
    }

    private void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(String type, String result) {
        // A "TXN" reply starts the beneficiary request with the session's token and remitter id.
        // Returning here keeps the progress dialog open until that second reply reaches this same
        // method.
        if (type.equals("TXN")) {
            Map<String, String> params = new HashMap<>();
            params.put(AppConstants.KEY_TOKEN, session.getToken());
            params.put("remitter_id", session.getRemitterId());
            params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
            BeneficiaryRequest.getInstance(this).send(this, AppConstants.URL_CLARE_BENEFICIARIES, params);
            return;
        }
        // Any other reply ends the chain: "0" opens MoneyIconTextTabsActivity while this screen
        // stays on the back stack, and anything else shows the reply text under the input.
        if (progressDialog != null) progressDialog.dismiss();
        if (type.equals("0")) {
            startActivity(new Intent(this, MoneyIconTextTabsActivity.class));
        } else {
            showError(result);
        }
    }
}
