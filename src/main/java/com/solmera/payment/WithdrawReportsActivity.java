/*
 * Shows the member's payout history. onCreate wires the toolbar, list and search box, then, only
 * when online, opens a progress dialog and asks PayoutApi for URL_WITHDRAW_HISTORY with the
 * session id, naming this activity as the listener. onResult closes that dialog and copies
 * AppData.payoutList into rows when the reply type is PAYOUTS. For any type other than PAYOUTS or
 * ELSE it alerts with the reply text. Each result then gets a fresh TransactionAdapter and sets
 * whether the empty view shows.
 */
package com.solmera.payment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmera.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.history.Transaction;
import app.history.TransactionAdapter;
import app.login.PayoutApi;
import config.AppConstants;
import data.AppData;
import dialog.DialogType;
import dialog.ProgressDialog2;
import listener.ResponseListener;
import session.UserSession;

/**
 * The member's payouts (WithdrawActivity's report link): IMPS and UPI withdrawals as
 * app.history.TransactionAdapter rows, with receipt and tracking links; the search box filters.
 */
public class WithdrawReportsActivity extends AppCompatActivity implements ResponseListener {

    /**
     * Stays null until the first onResult, so the search box does nothing before the reply
     * arrives.
     */
    public TransactionAdapter adapter;
    /**
     * This screen's own copy of the rows, so a later refill of AppData.payoutList does not show
     * here until onResult runs again.
     */
    public final List<Transaction> rows = new ArrayList<>();
    private ProgressDialog2 progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_reports);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((RecyclerView) findViewById(R.id.payout_list)).setLayoutManager(new LinearLayoutManager(this));
        ((EditText) findViewById(R.id.payout_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    adapter.filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        UserSession session = new UserSession(this);
        if (!UserSession.NetworkUtils.isConnected(this)) {
            session.showAlert(this, DialogType.ALERT, getString(R.string.oops_msg), getString(R.string.err_common));
            // Offline, no request is sent, so onResult never runs: the list gets no adapter and
            // the empty view keeps its layout state.
            return;
        }
        // Created before the request so that onResult has a dialog to dismiss.
        progress = session.createProgressDialog(this, DialogType.PROGRESS, 0, false);
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
        PayoutApi.getInstance(this).request(this, AppConstants.URL_WITHDRAW_HISTORY, params);
    }

    @Override
    public void onResult(String type, String result) {
        if (progress != null) {
            progress.dismiss();
        }
        // Cleared on every result so that a second reply replaces the rows instead of appending to
        // them.
        rows.clear();
        if (type.equals("PAYOUTS")) {
            rows.addAll(AppData.payoutList);
        } else if (!type.equals("ELSE")) {
            new UserSession(this).showAlert(this, DialogType.ALERT, getString(R.string.oops_msg), result);
        }
        adapter = new TransactionAdapter(this, rows);
        ((RecyclerView) findViewById(R.id.payout_list)).setAdapter(adapter);
        // An error alert or an ELSE reply leaves rows empty, so the empty view shows; for example,
        // PAYOUTS with three entries hides it.
        findViewById(R.id.payout_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
