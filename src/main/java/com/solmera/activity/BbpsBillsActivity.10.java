package com.solmera.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import java.util.ArrayList;

import callback.ResultCallback;
import config.AppConstants;
import history.HistoryHolder;
import history.HistoryListener;
import listener.ActionListener;
import listener.PaymentListener;
import listener.ResponseListener;
import app.ids2.DrawableIds;
import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;
import session.UserSession;

@SuppressLint("SetTextI18n")
public class BbpsBillsActivity extends h.c_2 implements View.OnClickListener, PaymentListener, ResponseListener, ResultCallback, ActionListener, HistoryListener {

    public Context context;
    public UserSession session;
    public TextView headerText, extraAmountText, errorText;
    public static final String TAG;
    public PaymentListener dialogListener;
    public ResponseListener responseListener;
    public HistoryListener dialogListener2;
    public String serviceType = "Recharge", operatorName = "", billerCategory = "", billerCode = "",
    payType = "Pay", field1LabelText = "", pendingQuery, field2InvalidMessage = "invalid ";

    public boolean field3IsFile = false, field4IsFile = false;
    public String field4InvalidMessage = "invalid ";
    public EditText addressInput, commentInput;
    public EditText consumerInput, field2MultilineInput, amountHint;
    public LinearLayout amountLayout, billerLayout2, buttonLayout;
    public boolean field5Visible = false, isConfirmed = false, isRefreshing = false;
    public String pendingPaymentId = null;

    public ArrayList billList;
    public ArrayAdapter billAdapter;
    public ResultCallback resultCallback = null;
    public ActionListener bottomSheetListener = null;
    public String amtValue0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The keyboard mode is set before super.onCreate, so the soft keyboard stays hidden when
        // the screen first opens, even if an input field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.bbpsBillsLayout);
        try {
            context = this;
            responseListener = this;
            dialogListener = this;
            bottomSheetListener = this;
            // These static holders point at this instance, so callbacks raised elsewhere reach the
            // most recently created screen. A later instance replaces this one in them.
            AppConstants.activeListener = this;
            dialogListener2 = this;
            HistoryHolder.listener = this;
            resultCallback = this;
            AppConstants.activeCallback = this;

            // Each extra replaces the field's default. A key that is absent sets its field to null
            // rather than keeping the default, and a non-String value throws here, which the catch
            // below logs.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                serviceType = (String) bundle.get(AppConstants.SERVICE_TYPE_KEY);
                billerCategory = (String) bundle.get(AppConstants.BILLER_CATEGORY_KEY);
                billerCode = (String) bundle.get(AppConstants.BILLER_CODE_KEY);
                operatorName = (String) bundle.get(AppConstants.OPERATOR_NAME_KEY);
                payType = (String) bundle.get(AppConstants.TITLE_KEY);
            }

            session = new UserSession(context);

            Toolbar toolbar = findViewById(ResourceIds.toolbar);
            // payType comes from the title extra, so the toolbar shows whatever title the caller
            // passed.
            toolbar.setTitle(payType);
            toolbar.setNavigationIcon(DrawableIds.navigationIcon);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            headerText = findViewById(ResourceIds.marqueeText);
            // The notice bar shows only when the notice is longer than one character. An empty or
            // one-character notice hides it.
            if (session.getNotice().length() > 1) {
                headerText.setVisibility(View.VISIBLE);
                headerText.setText(Html.fromHtml(session.getNotice(), Html.FROM_HTML_MODE_LEGACY));
                // A marquee only scrolls while the TextView is single-line and selected, so both
                // settings are needed.
                headerText.setSingleLine(true);
                headerText.setSelected(true);
            } else {
                headerText.setVisibility(View.GONE);
            }

            // populateScreen runs inside the try, so a setup failure is logged and reported
            // instead of crashing, and the screen may be left partly filled.
            populateScreen();
        } catch (Exception ex) {
            Log.e("Exception", " == " + ex);
            gb.h_2.b().e(TAG);
            gb.h_2.b().f(ex);
        }
    }

    /**
     * Each watcher is built for one field and branches on that field's id. A view with any other
     * id is ignored.
     */
    public class InputTextWatcher implements TextWatcher {

        public View view;

        public InputTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence q, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence q, int i, int i1, int i2) {
            // When the mobile number is cleared, the hint is hidden. Any non-blank text re-checks
            // the confirm state.
            if (view.getId() == ResourceIds.mobileInput) {
                try {
                    if (!BbpsBillsActivity.getMobileInput(BbpsBillsActivity.this).getText().toString().trim().isEmpty()) {
                        BbpsBillsActivity.checkConfirmState(BbpsBillsActivity.this);
                    } else {
                        BbpsBillsActivity.getHintText(BbpsBillsActivity.this).setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                    gb.h_2.b().e(BbpsBillsActivity.getTag() + "  input_pn");
                    gb.h_2.b().f(ex);
                }
            } else if (view.getId() == ResourceIds.remarkInput) {
                try {
                    if (!BbpsBillsActivity.getRemarkInput(BbpsBillsActivity.this).getText().toString().trim().isEmpty()) {
                        BbpsBillsActivity.checkCancelState(BbpsBillsActivity.this);
                    } else {
                        BbpsBillsActivity.getStatusText(BbpsBillsActivity.this).setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                    gb.h_2.b().e(BbpsBillsActivity.getTag() + "  input_pn");
                    gb.h_2.b().f(ex);
                }
            } else if (view.getId() == ResourceIds.amountInput) {
                if (!BbpsBillsActivity.getAmountInput(BbpsBillsActivity.this).getText().toString().trim().isEmpty()) {
                    BbpsBillsActivity.checkAmount(BbpsBillsActivity.this);
                    // A lone "0" is cleared instead of being shown on the pay button
                    if (BbpsBillsActivity.getAmountInput(BbpsBillsActivity.this).getText().toString().trim().equals("0")) {
                        // Clearing the text fires onTextChanged again with an empty value. That
                        // pass hides the error and resets the button to the plain pay label.
                        BbpsBillsActivity.getAmountInput(BbpsBillsActivity.this).setText("");
                    } else {
                        // For example, an amount of "150" shows the pay label, two spaces, the
                        // currency symbol and then 150.
                        BbpsBillsActivity.getPayButton(BbpsBillsActivity.this).setText(getString(StringIds.payLabel) + "  " + AppConstants.CURRENCY_SYMBOL
                                + BbpsBillsActivity.getAmountInput(BbpsBillsActivity.this).getText().toString().trim());
                    }
                } else {
                    BbpsBillsActivity.getErrorText(BbpsBillsActivity.this).setVisibility(View.GONE);
                    BbpsBillsActivity.getPayButton(BbpsBillsActivity.this).setText(getString(StringIds.payLabel));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
}
