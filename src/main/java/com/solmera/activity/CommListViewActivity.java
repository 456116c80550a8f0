/*
 * Lists notices and messages through the shared list screen, adding no parameters of its own and
 * turning each JSON item into four cells.
 */
package com.solmera.activity;

import com.solmera.R;
import com.solmera.misc.ListScreen;

import org.json.JSONObject;

import java.util.Map;

import config.AppConstants;

/** Communications: the company's notices and the messages sent to the member (MainGateActivity tile 3). */
public class CommListViewActivity extends ListScreen {

    @Override
    protected int layout() {
        return R.layout.activity_comm_list_view;
    }

    @Override
    protected String url() {
        return AppConstants.URL_COMMUNICATIONS;
    }

    @Override
    protected void params(Map<String, String> params) {
    }

    @Override
    protected String[] row(JSONObject item) {
        // Title, message and time fill three cells; the fourth cell is always empty.
        return new String[] {item.optString("title"), item.optString("message"), item.optString("time"), ""};
    }
}
