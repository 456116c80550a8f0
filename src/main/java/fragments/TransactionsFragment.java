/*
 * Shows the shared AppData.transactionList and, on hosts other than AddBeneMain, asks
 * TransactionRequest to refresh it. The adapter keeps the list reference read in onCreateView, so
 * the refresh callback only re-checks the empty text and notifies the adapter. Each row's Refund
 * button calls refund(). refund() posts to the distributor or retailer endpoint and, on a "SEND"
 * reply, opens IPayOTPActivity with the OTP reference.
 */
package fragments;

import android.content.Intent;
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
import com.solmera.ipaydmr.activity.IPayOTPActivity;
import com.solmera.ipaydmr.activity.IPayTabsActivity;

import config.AppConstants;

import data.AppData;
import dialog.DialogType;
import items.TransactionItem;
import request.RefundRequest;
import requests.TransactionRequest;
import session.UserSession;

/**
 * Transactions tab of the money-transfer hosts: the member's transfers in AppData.transactionList
 * (filled by requests.TransactionRequest: AddBeneMain's own request, else this tab's), amount and
 * status ("1" done). On the InstantPay host a transfer the bank failed (its amount held) offers Refund:
 * the server sends the remitter a refund OTP, confirmed on IPayOTPActivity (mode REFUND).
 */
public class TransactionsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transactions, container, false);
        List<TransactionItem> list = AppData.transactionList;
        // The empty text is set from whatever the list already holds, so an earlier fetch shows at
        // once before any refresh.
        view.findViewById(R.id.transactions_empty_text).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView recycler = view.findViewById(R.id.transactions_list);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. The
                // row's views are looked up again on each bind.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_money_transaction, parent, false)) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // A status of "1" reads "Success". Any other value, null included, reads "Failed /
                // pending", because "1".equals tolerates null.
                TransactionItem item = list.get(position);
                ((TextView) holder.itemView.findViewById(R.id.item_txn_text)).setText(item.getAmount() + "  " + ("1".equals(item.getStatus()) ? "Success" : "Failed / pending"));
                View refund = holder.itemView.findViewById(R.id.item_txn_refund);
                // Refund appears only when the item's refund flag is "1" and the host is
                // IPayTabsActivity. On other hosts it stays hidden even for held amounts.
                refund.setVisibility("1".equals(item.getRefund()) && getActivity() instanceof IPayTabsActivity ? View.VISIBLE : View.GONE);
                // The listener is set on every bind, even while hidden, because holders are
                // reused. The lambda captures the item of the current position.
                refund.setOnClickListener(v -> refund(item));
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
                // Only type "0" refreshes the rows, and only while the view still exists. Any
                // other reply leaves the list as it was and shows nothing.
                if (type.equals("0") && getView() != null) {
                    getView().findViewById(R.id.transactions_empty_text).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    adapter.notifyDataSetChanged();
                }
            }, AppConstants.URL_TRANSACTIONS, params);
        }
        return view;
    }

    /** The refund request sends the remitter an OTP ("SEND", its reference), confirmed on IPayOTPActivity. */
    private void refund(TransactionItem item) {
        UserSession session = new UserSession(requireContext().getApplicationContext());
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.KEY_TOKEN, session.getToken());
        params.put(AppConstants.KEY_BENEFICIARY_ID, item.getBeneficiaryid());
        params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
        // Only the distributor role gets the distributor endpoint. Every other role goes to the
        // retailer endpoint.
        String url = session.getUserRole().equals(AppConstants.ROLE_DISTRIBUTOR)
                ? AppConstants.ENDPOINT_REFUND_DISTRIBUTOR : AppConstants.ENDPOINT_REFUND_RETAILER;
        RefundRequest.getInstance(requireContext()).execute((type, result) -> {
            // The reply may come after the fragment left its activity. Both starting the OTP
            // screen and showing the alert need an activity, so the reply is dropped.
            if (getActivity() == null) {
                return;
            }
            if (type.equals("SEND")) {
                Intent intent = new Intent(getActivity(), IPayOTPActivity.class);
                intent.putExtra("beneficiary_id", item.getBeneficiaryid());
                intent.putExtra("otpReference", result);
                // IPayOTPActivity gets the beneficiary id, the OTP reference taken from the reply
                // body, this transfer's id and mode "REFUND".
                intent.putExtra(AppConstants.EXTRA_TRANSACTION_ID, item.getId());
                intent.putExtra("mode", "REFUND");
                startActivity(intent);
            } else {
                // Any reply type other than "SEND" shows its text in an alert.
                session.showAlert(getActivity(), DialogType.ALERT, getString(R.string.alert_title), result);
            }
        }, url, params);
    }
}
