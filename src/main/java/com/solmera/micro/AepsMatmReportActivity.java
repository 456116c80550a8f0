package com.solmera.micro;

import com.solmera.R;
import com.solmera.misc.ListScreen;

import org.json.JSONObject;

import java.util.Map;

import config.AppConstants;

/**
 * AEPS or mATM report (extra INTENT_DATA = AEPS_REPORT / MATM_REPORT, from AllReportsActivity
 * ids 7/8): the member's transactions of that service.
 */
public class AepsMatmReportActivity extends ListScreen {

    @Override
    protected int layout() {
        return R.layout.activity_aeps_matm_report;
    }

    @Override
    protected String url() {
        return AppConstants.URL_REPORT_LIST;
    }

    @Override
    protected void params(Map<String, String> params) {
        boolean matm = AppConstants.MATM_REPORT.equals(getIntent().getStringExtra(AppConstants.INTENT_DATA));
        params.put(AppConstants.KEY_REPORT, matm ? "matm" : "aeps");
    }

    @Override
    protected String[] row(JSONObject item) {
        return transactionRow(item);
    }
}
