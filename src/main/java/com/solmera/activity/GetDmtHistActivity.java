/*
 * Shows the DMT history through the shared report list, asking the report endpoint for the "dmt"
 * report and formatting each row with the common transaction layout.
 */
package com.solmera.activity;

import com.solmera.R;
import com.solmera.misc.ListScreen;

import org.json.JSONObject;

import java.util.Map;

import config.AppConstants;

/** Money-transfer (DMT) history: the member's transfers to bank accounts (AllReportsActivity id 9). */
public class GetDmtHistActivity extends ListScreen {

    @Override
    protected int layout() {
        return R.layout.activity_get_dmt_hist;
    }

    @Override
    protected String url() {
        return AppConstants.URL_REPORT_LIST;
    }

    @Override
    protected void params(Map<String, String> params) {
        // Unlike the fund reports, this report sends no wallet parameter.
        params.put(AppConstants.KEY_REPORT, "dmt");
    }

    @Override
    protected String[] row(JSONObject item) {
        return transactionRow(item);
    }
}
