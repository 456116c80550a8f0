/*
 * Lists the member's downline through the shared list screen, calling the user-list method with
 * the Android type and showing each user as four cells.
 */
package com.solmera.activity;

import com.solmera.R;
import com.solmera.misc.ListScreen;

import org.json.JSONObject;

import java.util.Map;

import config.AppConstants;

/** The member's downline users of every type (MainGateActivity tile 107). */
public class DownLineUsersActivity extends ListScreen {

    @Override
    protected int layout() {
        return R.layout.activity_down_line_users;
    }

    @Override
    protected String url() {
        return AppConstants.USER_LIST_METHOD;
    }

    @Override
    protected void params(Map<String, String> params) {
        params.put(AppConstants.TYPE, AppConstants.ANDROID);
    }

    @Override
    protected String[] row(JSONObject item) {
        // The third cell joins type and balance, e.g. "Dealer", two spaces, the amount prefix,
        // then "250.00". The fourth cell is the account status.
        return new String[] {item.optString("name"), item.optString("mobile"),
                item.optString("usertype") + "  " + AppConstants.AMOUNT_PREFIX + item.optString("balance"),
                item.optString("status")};
    }
}
