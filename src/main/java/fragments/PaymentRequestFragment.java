/*
 * Loads the member's pending payment requests when the view is created and lists them.
 * onCreateView wires the RecyclerView to RowAdapter, which reads the shared rows list, then calls
 * load(). load() posts the session token through MiscRequest with this fragment as the listener.
 * onResult rebuilds rows from the reply, sets the message line and tells the adapter to redraw, so
 * the list always shows the last reply.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmera.R;
import com.solmera.misc.MiscRequest;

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
 * Tab 1 "Payment Request" of PaymentReqActivity (drawer tile 5, shown to members allowed to update
 * payment requests): the payment requests waiting for the member's approval, as the drawer's
 * "Fetch Payment Request" action loads them (PAYMENT_REQUESTS_URL). A line above the list tells how
 * many there are or the server's message (e.g. none waiting).
 */
public class PaymentRequestFragment extends Fragment implements ResponseListener {

    /**
     * Each entry holds four display strings in a fixed order: sender, time, id, then amount prefix
     * plus status. onBindViewHolder passes them to RowHolder.bind by index, so that order must
     * stay the same.
     */
    private final List<String[]> rows = new ArrayList<>();
    private TextView message;
    private RecyclerView list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_payment_request, container, false);
        message = root.findViewById(R.id.list_message);
        list = root.findViewById(R.id.list_recycler);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(new RowAdapter());
        // load() has to run after message and list are assigned, because it writes to message at
        // once and its reply later touches list.
        load();
        return root;
    }

    private void load() {
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.TOKEN, new UserSession(requireActivity()).getToken());
        message.setText(R.string.misc_loading);
        MiscRequest.getInstance(requireActivity()).send(this, AppConstants.PAYMENT_REQUESTS_URL, params);
    }

    @Override
    public void onResult(String type, String result) {
        // The reply can arrive after the view is destroyed. getView() is then null and message and
        // list would point at dead views, so the reply is dropped.
        if (getView() == null) {
            return;
        }
        rows.clear();
        if (type.equals("SUCCESS")) {
            try {
                JSONArray data = new JSONObject(result).optJSONArray("data");
                // A reply with no "data" array gives null here. The loop then runs zero times and
                // the message becomes the no-records text.
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    rows.add(new String[] {item.optString("from"), item.optString("time"), item.optString("id"),
                            AppConstants.AMOUNT_PREFIX + item.optString("amount") + "  " + item.optString("status")});
                }
                message.setText(rows.isEmpty() ? getString(R.string.misc_no_records)
                        : getString(R.string.misc_records_found, rows.size()));
            } catch (JSONException e) {
                // A malformed body or a non-object item lands here. Rows added before the bad item
                // stay in the list and are still shown by the notify below.
                message.setText(e.toString());
            }
        } else {
            // Any type other than "SUCCESS" shows the server's text. rows was already cleared, so
            // the list empties.
            message.setText(result);
        }
        // Runs on every path so the adapter always matches rows.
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
