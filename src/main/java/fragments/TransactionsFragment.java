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

import java.util.List;

import data.AppData;
import items.TransactionItem;

/**
 * Transactions tab of the money-transfer hosts: the transfers in AppData.transactionList (filled
 * by requests.TransactionRequest), amount and status ("1" done).
 */
public class TransactionsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transactions, container, false);
        List<TransactionItem> list = AppData.transactionList;
        view.findViewById(R.id.transactions_empty_text).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView recycler = view.findViewById(R.id.transactions_list);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView text = new TextView(parent.getContext());
                text.setPadding(24, 16, 24, 16);
                return new RecyclerView.ViewHolder(text) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TransactionItem item = list.get(position);
                ((TextView) holder.itemView).setText(item.getAmount() + "  " + ("1".equals(item.getStatus()) ? "Success" : "Failed / pending"));
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        });
        return view;
    }
}
