/*
 * Loads the first page of history through HistoryApi into the shared AppData list, then on each
 * reply copies it into rows and builds a fresh adapter. HistoryAdapter receives this screen as its
 * action listener. A complaint calls onDialogAction, which simply repeats load. The wallet type
 * from the intent is used for every request and handed to the adapter.
 */
package com.solmera.activity;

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
import com.solmera.model.HistoryBean;
import com.solmera.model.RechargeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.history.HistoryAdapter;
import app.login.HistoryApi;
import config.AppConstants;
import data.AppData;
import dialog.DialogType;
import dialog.ProgressDialog2;
import listener.ActionListener;
import listener.ResponseListener;
import session.UserSession;

/**
 * Recharge report of the main or dmr wallet (extra INTENT_DATA), from AllReportsActivity ids 1/2:
 * loads the first page of the history, then app.history.HistoryAdapter shows the rows, loads further
 * pages as the list is scrolled, shares receipts and raises complaints (after which the list
 * reloads). The search box filters the rows.
 */
public class RechReportsActivity extends AppCompatActivity implements ResponseListener, ActionListener {

    /**
     * Stays "main" when the extra is missing or empty.
     */
    public String accountType = "main";
    /**
     * Replaced on every reply and null until the first one, which is why the search watcher checks
     * it.
     */
    public HistoryAdapter adapter;
    /**
     * List handed to each adapter; every reply clears it and refills it from AppData.historyList.
     */
    public final List<HistoryBean> rows = new ArrayList<>();
    private RecyclerView list;
    private ProgressDialog2 progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rech_reports);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String type = getIntent().getStringExtra(AppConstants.INTENT_DATA);
        if (type != null && !type.isEmpty()) {
            accountType = type;
        }
        list = findViewById(R.id.history_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        ((EditText) findViewById(R.id.history_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    adapter.filterItems(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        load();
    }

    /** Asks the first page again. */
    public void load() {
        UserSession session = new UserSession(this);
        // When offline, no request is sent and the rows already shown stay as they are.
        if (!UserSession.NetworkUtils.isConnected(this)) {
            session.showAlert(this, DialogType.ALERT, getString(R.string.oops_msg), getString(R.string.err_common));
            return;
        }
        progress = session.createProgressDialog(this, DialogType.PROGRESS, 0, false);
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
        // Offset 0 and empty date and status filters on every call, so each load restarts from the
        // first unfiltered page.
        params.put(AppConstants.PARAM_OFFSET, "0");
        params.put(AppConstants.PARAM_LIMIT, AppConstants.HISTORY_PAGE_SIZE);
        params.put(AppConstants.PARAM_ACCOUNT_TYPE, accountType);
        params.put(AppConstants.PARAM_FROM_DATE, "");
        params.put(AppConstants.PARAM_TO_DATE, "");
        params.put(AppConstants.PARAM_STATUS, "");
        params.put(AppConstants.PARAM_CHANNEL, AppConstants.CHANNEL);
        HistoryApi.getInstance(this).post(this, AppConstants.HISTORY_URL, params);
    }

    @Override
    public void onResult(String type, String result) {
        if (progress != null) {
            progress.dismiss();
        }
        rows.clear();
        // "HISTORY" means the rows arrived in AppData.historyList. "ELSE" quietly leaves the list
        // empty. Any other type shows an alert with the reply text.
        if (type.equals("HISTORY")) {
            rows.addAll(AppData.historyList);
        } else if (!type.equals("ELSE")) {
            new UserSession(this).showAlert(this, DialogType.ALERT, getString(R.string.oops_msg), result);
        }
        // The shared flag allows further pages only after a "HISTORY" reply; an error or "ELSE"
        // stops paging.
        AppConstants.hasMoreHistory = type.equals("HISTORY");
        // Empty from and to dates and the "ALL" status, the same unfiltered query that load sends.
        adapter = new HistoryAdapter(this, rows, this, accountType, "", "", "ALL");
        list.setAdapter(adapter);
        // The empty view also shows after an error, because rows was cleared first.
        findViewById(R.id.history_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** A complaint was taken: the rows show its state after a reload. */
    @Override
    public void onDialogAction(UserSession session, RechargeBean bean, String type, String value, String extra) {
        // All arguments are ignored; any action reloads from the first page and drops the pages
        // loaded by scrolling.
        load();
    }
}
