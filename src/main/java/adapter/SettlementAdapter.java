/*
 * Shows settlement requests in a RecyclerView through the shared row holder. Each row gets the
 * name as title, the amount as subtitle, the timestamp and description joined by two spaces as
 * detail, and the status, while the row's action button stays hidden.
 */
package adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solmera.model.SettlementBean;

import java.util.ArrayList;
import java.util.List;

import adapters.RowHolder;

/**
 * Rows of SettlementActivity: each settlement request with its amount, description, date
 * and status.
 */
public class SettlementAdapter extends RecyclerView.Adapter<RowHolder> {

    private final Activity activity;
    private final List<SettlementBean> items;

    @SuppressWarnings("unchecked")
    public SettlementAdapter(Activity activity, List settlements) {
        this.activity = activity;
        // A null list becomes an empty one. Otherwise the caller's list is kept by reference, so
        // later changes to it show only after the caller notifies the adapter.
        this.items = settlements == null ? new ArrayList<SettlementBean>() : settlements;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RowHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        SettlementBean settlement = items.get(position);
        holder.bind(settlement.getName(), settlement.getAmount(),
                settlement.getTimestamp() + "  " + settlement.getDescription(), settlement.getStatus());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
