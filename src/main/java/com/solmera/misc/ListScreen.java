package com.solmera.misc;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmera.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapters.RowHolder;
import config.AppConstants;
import listener.ResponseListener;
import session.UserSession;

/**
 * A screen that lists what the server answers for the member (its "data" array), one row per item,
 * under its toolbar (layout: the screen's own, holding {@code @layout/misc_list_body}). A line above
 * the list tells how many were found, that there are none, or what went wrong.
 */
public abstract class ListScreen extends AppCompatActivity implements ResponseListener {

    protected UserSession session;
    protected LinearLayout form;
    protected TextView message;
    protected RecyclerView list;
    private final List<String[]> rows = new ArrayList<>();

    protected abstract int layout();

    protected abstract String url();

    /** Adds the request's parameters besides the member's token. */
    protected abstract void params(Map<String, String> params);

    /** Title, subtitle, detail and status of one item. */
    protected abstract String[] row(JSONObject item);

    /** The row of a transaction (id, kind, amount, status, time, details) of the report replies. */
    protected static String[] transactionRow(JSONObject item) {
        String details = item.optString("details");
        return new String[] {details.isEmpty() ? item.optString("kind") : details, item.optString("time"),
                item.optString("id") + "  " + item.optString("kind"),
                AppConstants.AMOUNT_PREFIX + item.optString("amount") + "  " + item.optString("status")};
    }

    /** Whether the list loads as the screen opens (a look-up waits for its input). */
    protected boolean loadOnOpen() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        session = new UserSession(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        form = findViewById(R.id.list_form);
        message = findViewById(R.id.list_message);
        list = findViewById(R.id.list_recycler);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RowAdapter());
        if (loadOnOpen()) {
            load();
        }
    }

    protected void load() {
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.TOKEN, session.getToken());
        params(params);
        message.setText(R.string.misc_loading);
        MiscRequest.getInstance(this).send(this, url(), params);
    }

    @Override
    public void onResult(String type, String result) {
        rows.clear();
        if (type.equals("SUCCESS")) {
            try {
                JSONArray data = new JSONObject(result).optJSONArray("data");
                for (int i = 0; data != null && i < data.length(); i++) {
                    rows.add(row(data.getJSONObject(i)));
                }
                message.setText(rows.isEmpty() ? getString(R.string.misc_no_records)
                        : getString(R.string.misc_records_found, rows.size()));
            } catch (JSONException e) {
                message.setText(e.toString());
            }
        } else {
            message.setText(result);
        }
        list.getAdapter().notifyDataSetChanged();
    }

    private class RowAdapter extends RecyclerView.Adapter<RowHolder> {

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return RowHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            String[] row = rows.get(position);
            holder.bind(row[0], row[1], row[2], row[3]);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
