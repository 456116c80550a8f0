package com.solmera.secure;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.solmera.R;
import com.solmera.model.OperatorBean;
import com.solmera.model.RechargeBean;

import java.util.HashMap;
import java.util.Map;

import app.login.RemitApi;
import callback.DialogCallback;
import config.AppConstants;
import data.AppData;
import dialog.DialogType;
import dialog.ProgressDialog2;
import listener.PaymentListener;
import session.UserSession;

/**
 * Asks the transaction PIN, then sends the payment its caller handed over (the 17 extras of
 * MobileRechActivity, DthRechActivity and BbpsBillsActivity): a mobile or DTH recharge to
 * REQUEST_RECHARGE, a bill to BILL_PAYMENT_URL, with the PIN, which the server checks. A refused
 * PIN (or any other refusal) is shown and the PIN can be typed again. The result of a mobile
 * recharge goes back to MobileRechActivity (still open beneath, in AppConstants.CURRENT_ACTIVITY),
 * which shows it; other results are shown here, and OK closes the screen.
 */
public class TransactionPinActivity extends AppCompatActivity implements PaymentListener {

    /** The request parameter that carries the PIN. */
    public static final String PARAM_PIN = "pin";

    private UserSession session;
    private Bundle payment;
    private EditText pinInput;
    private ProgressDialog2 progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_pin);
        session = new UserSession(this);
        payment = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.pin_summary)).setText(extra(AppConstants.EXTRA_MESSAGE));
        pinInput = findViewById(R.id.pin_input);
        findViewById(R.id.pin_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    private void pay() {
        String pin = pinInput.getText().toString().trim();
        if (pin.isEmpty()) {
            pinInput.setError(getString(R.string.transaction_pin_empty));
            return;
        }
        if (!UserSession.NetworkUtils.isConnected(this)) {
            session.showAlert(this, DialogType.ALERT, getString(R.string.oops_msg), getString(R.string.err_common));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.EXTRA_MOBILE, extra(AppConstants.EXTRA_MOBILE));
        params.put(AppConstants.EXTRA_PROVIDER_CODE, extra(AppConstants.EXTRA_PROVIDER_CODE));
        params.put(AppConstants.EXTRA_AMOUNT, extra(AppConstants.EXTRA_AMOUNT));
        params.put(AppConstants.EXTRA_FIELD1_VALUE, extra(AppConstants.EXTRA_FIELD1_VALUE));
        params.put(AppConstants.EXTRA_FIELD2_VALUE, extra(AppConstants.EXTRA_FIELD2_VALUE));
        params.put(PARAM_PIN, pin);
        String url;
        if (isRecharge()) {
            params.put(AppConstants.KEY_USER_ID, session.getUserId());
            params.put(AppConstants.KEY_TRANSACTION_TYPE, AppConstants.VALUE_RECHARGE);
            url = AppConstants.REQUEST_RECHARGE;
        } else {
            String[] fields = {AppConstants.FIELD_3, AppConstants.FIELD_4, AppConstants.FIELD_5, AppConstants.FIELD_6,
                    AppConstants.FIELD_7, AppConstants.FIELD_8, AppConstants.FIELD_9, AppConstants.FIELD_10};
            for (String field : fields) {
                params.put(field, extra(field));
            }
            params.put(AppConstants.SESSION_ID, session.getSessionId());
            params.put(AppConstants.REMARK, extra(AppConstants.REMARK));
            params.put(AppConstants.SOURCE_KEY, AppConstants.SOURCE);
            url = AppConstants.BILL_PAYMENT_URL;
        }
        progress = session.createProgressDialog(this, DialogType.PROGRESS, 0, false);
        RemitApi.getInstance(this).request(this, url, params);
    }

    /** A mobile recharge, or a payment to a Prepaid / DTH operator; anything else is a bill. */
    private boolean isRecharge() {
        if (AppConstants.VALUE_MOBILE_RECHARGE.equals(extra(AppConstants.EXTRA_TRANSACTION_TYPE))) {
            return true;
        }
        for (OperatorBean operator : AppData.operatorList) {
            if (operator.getProvidercode().equals(extra(AppConstants.EXTRA_PROVIDER_CODE))) {
                return "Prepaid".equals(operator.getProvidertype()) || "DTH".equals(operator.getProvidertype());
            }
        }
        return false;
    }

    @Override
    public void onRechargeResult(String type, String message, RechargeBean bean) {
        if (progress != null) {
            progress.dismiss();
        }
        if (!type.equals("RECHARGE") || bean == null) {
            // refused (a wrong PIN, a rule of the server) or not sent: the PIN can be typed again
            pinInput.setText("");
            ProgressDialog2.getInstance(this).setType(DialogType.ALERT).setTitle(getString(R.string.oops_msg))
                    .setMessage(message).setCancelable(false).show(new DialogCallback() {
                    });
            return;
        }
        Activity caller = AppConstants.CURRENT_ACTIVITY;
        if (AppConstants.VALUE_MOBILE_RECHARGE.equals(extra(AppConstants.EXTRA_TRANSACTION_TYPE))
                && caller instanceof PaymentListener && !caller.isFinishing()) {
            finish();
            ((PaymentListener) caller).onRechargeResult(type, message, bean);
            return;
        }
        DialogType dialogType = "SUCCESS".equals(bean.getStatus()) || "PENDING".equals(bean.getStatus()) ? DialogType.SUCCESS
                : "FAILED".equals(bean.getStatus()) ? DialogType.FAILED : DialogType.ALERT;
        ProgressDialog2.getInstance(this).setType(dialogType).setTitle(bean.getStatus()).setMessage(bean.getRemark())
                .setCancelable(false).show(new DialogCallback() {
                    @Override
                    public void onOk(Dialog dialog) {
                        finish();
                    }
                });
    }

    private String extra(String key) {
        Object value = payment.get(key);
        return value == null ? "" : value.toString();
    }
}
