package com.solmera.activity;

import com.solmera.R;
import com.solmera.misc.ListScreen;

import org.json.JSONObject;

import java.util.Map;

import config.AppConstants;

/**
 * Fund-received report: the money the member received (from its upline, top-ups) in the main or dmr wallet
 * (extra INTENT_DATA "main"/"dmr", from AllReportsActivity ids 5/6).
 */
public class FundRecActivity extends ListScreen {

    @Override
    protected int layout() {
        return R.layout.activity_fund_rec;
    }

    @Override
    protected String url() {
        return AppConstants.URL_REPORT_LIST;
    }

    @Override
    protected void params(Map<String, String> params) {
        params.put(AppConstants.KEY_REPORT, "fundreceived");
        params.put(AppConstants.KEY_WALLET, getIntent().getStringExtra(AppConstants.INTENT_DATA));
    }

    @Override
    protected String[] row(JSONObject item) {
        return transactionRow(item);
    }
}
