/*
 * Supplies the shared list screen with the company bank accounts: a layout, the accounts URL, no
 * parameters of its own, and four display cells for each JSON item.
 */
package com.solmera.activity;

import com.solmera.R;
import com.solmera.misc.ListScreen;

import org.json.JSONObject;

import java.util.Map;

import config.AppConstants;

/** The company's bank accounts for deposits (MainGateActivity tile 6). */
public class BankAccountDetailsActivity extends ListScreen {

    @Override
    protected int layout() {
        return R.layout.activity_bank_account_details;
    }

    @Override
    protected String url() {
        return AppConstants.URL_COMPANY_BANKS;
    }

    @Override
    protected void params(Map<String, String> params) {
    }

    @Override
    protected String[] row(JSONObject item) {
        // Four cells per account: bank, holder, account number with IFSC on one line, and branch.
        // A missing key reads as an empty string, so the "A/C" and "IFSC" labels still show.
        return new String[] {item.optString("bankname"), item.optString("accountname"),
                "A/C " + item.optString("accountnumber") + "  IFSC " + item.optString("ifsc"), item.optString("branch")};
    }
}
