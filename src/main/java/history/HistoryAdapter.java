package history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solmera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the payment-gateway chooser in the recharge and bill payment dialogs: each enabled
 * gateway with the amount to pay and a tick on the selected one. The screens reload the list
 * from the gateway store after a tap and hand it over with {@link #setItems(List)}.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.GatewayHolder> {

    private final Context context;
    private final List<HistoryEntry> items = new ArrayList<>();
    private final String amountLabel;

    public HistoryAdapter(Context context, List gateways, String amountLabel) {
        this.context = context;
        this.amountLabel = amountLabel;
        setItems(gateways);
    }

    /** Replaces the rows, e.g. after another gateway was selected. */
    @SuppressWarnings("unchecked")
    public void setItems(List gateways) {
        items.clear();
        if (gateways != null) {
            items.addAll(gateways);
        }
        notifyDataSetChanged();
    }

    /** Same as {@link #setItems(List)} (DthRechActivity's name). */
    public void updateList(List gateways) { setItems(gateways); }

    /** Same as {@link #setItems(List)} (BbpsBillsActivity's name). */
    public void updateItems(List gateways) { setItems(gateways); }

    @NonNull
    @Override
    public GatewayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GatewayHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gateway, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GatewayHolder holder, int position) {
        HistoryEntry entry = items.get(position);
        holder.name.setText(entry.getMode());
        holder.amount.setText(amountLabel);
        holder.selected.setChecked(entry.isSelected());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** One gateway row. */
    public static class GatewayHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView amount;
        final RadioButton selected;

        GatewayHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.gateway_name);
            amount = itemView.findViewById(R.id.gateway_amount);
            selected = itemView.findViewById(R.id.gateway_selected);
        }
    }
}
