package com.solmera.activity;

import com.solmera.R;
import com.solmera.misc.ListScreen;

import org.json.JSONObject;

import java.util.Map;

import config.AppConstants;

/**
 * Fund-transfer report: the money the member sent to its downline from the main or dmr wallet
 * (extra INTENT_DATA "main"/"dmr", from AllReportsActivity ids 3/4).
 */
public class FundTransferActivity extends ListScreen {

    @Override
    protected int layout() {
        return R.layout.activity_fund_transfer;
    }

    @Override
    protected String url() {
        return AppConstants.URL_REPORT_LIST;
    }

    @Override
    protected void params(Map<String, String> params) {
        params.put(AppConstants.KEY_REPORT, "fundtransfer");
        params.put(AppConstants.KEY_WALLET, getIntent().getStringExtra(AppConstants.INTENT_DATA));
    }

    @Override
    protected String[] row(JSONObject item) {
        return transactionRow(item);
    }
}
