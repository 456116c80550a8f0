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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.solmera.ekodmr.eko.AddBeneMain;

import config.AppConstants;

import data.AppData;
import items.TransactionItem;
import requests.TransactionRequest;
import session.UserSession;

/**
 * Transactions tab of the money-transfer hosts: the member's transfers in AppData.transactionList
 * (filled by requests.TransactionRequest: AddBeneMain's own request, else this tab's), amount and
 * status ("1" done).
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
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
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
        };
        recycler.setAdapter(adapter);
        // AddBeneMain fetches the list itself; the other hosts' tab asks for it here
        if (!(getActivity() instanceof AddBeneMain)) {
            Map<String, String> params = new HashMap<>();
            params.put(AppConstants.KEY_SESSION_TOKEN, new UserSession(requireContext().getApplicationContext()).getSessionToken());
            params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_VALUE);
            TransactionRequest.getInstance(requireContext()).send((type, result) -> {
                if (type.equals("0") && getView() != null) {
                    getView().findViewById(R.id.transactions_empty_text).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    adapter.notifyDataSetChanged();
                }
            }, AppConstants.URL_TRANSACTIONS, params);
        }
        return view;
    }
}
