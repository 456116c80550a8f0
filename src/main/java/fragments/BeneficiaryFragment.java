/*
 * One shared beneficiary list is chosen by host activity, and each entry is bound to a row whose
 * Transfer, Verify and Delete buttons are shown according to the entry's verified flag and the
 * host. Transfer and Verify only start another screen with the entry's fields as extras, while
 * Delete first posts to the role's delete endpoint and opens the OTP screen only when the reply is
 * "SEND". The session is created once per view and supplies the token, remitter and agent for the
 * delete request.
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
import com.solmera.clare.clareactivity.ClareTransferActivity;
import com.solmera.ekodmr.eko.AddBeneMain;
import com.solmera.ipaydmr.activity.IPayOTPActivity;
import com.solmera.ipaydmr.activity.IPayTabsActivity;
import com.solmera.model.BeneficiaryBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.AppConstants;
import data.AppData;
import dialog.DialogType;
import request.BeneficiaryRequest;
import session.UserSession;
import state.NavigationState;

/**
 * Beneficiary list tab of the money-transfer hosts (IPayTabsActivity: the remitter's list in
 * NavigationState; AddBeneMain, MoneyIconTextTabsActivity: AppData's). Transfer opens
 * ClareTransferActivity (a transfer for the session's remitter) for a verified beneficiary, except on
 * the Eko host, which has no remitter; on the InstantPay host, Verify opens
 * IPayOTPActivity (mode VAL_BEN), and Delete asks the server for the remitter's OTP and then opens
 * IPayOTPActivity (mode DEL).
 */
public class BeneficiaryFragment extends Fragment {

    /**
     * Set in onCreateView; delete reads it, so rows can act only after the view has been created.
     */
    private UserSession session;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_beneficiary, container, false);
        session = new UserSession(requireContext().getApplicationContext());
        // The adapter wraps the shared list itself, so rows show whatever that list holds when
        // they bind.
        List<BeneficiaryBean> list = isIPay() ? NavigationState.beneficiaryList : AppData.beneficiaryList;
        // The empty-state text is decided once, when the view is created.
        view.findViewById(R.id.beneficiary_empty_text).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView recycler = view.findViewById(R.id.beneficiary_list);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(new Adapter(list));
        return view;
    }

    private boolean isIPay() {
        // Only IPayTabsActivity counts; the other hosts read AppData's list and get no Verify or
        // Delete buttons.
        return getActivity() instanceof IPayTabsActivity;
    }

    private void transfer(BeneficiaryBean b) {
        Intent intent = new Intent(getActivity(), ClareTransferActivity.class);
        // The extras carry the beneficiary's id, name, account, bank, IFSC and bank id under the
        // transfer screen's keys, with the name under the bank-name key.
        intent.putExtra(AppConstants.KEY_CUSTOMER_IDS, b.getId());
        intent.putExtra(AppConstants.KEY_BANK_NAMES, b.getName());
        intent.putExtra(AppConstants.KEY_BANK_ACCNOS, b.getAccount());
        intent.putExtra(AppConstants.KEY_BANK_BRANCHS, b.getBank());
        intent.putExtra(AppConstants.KEY_BANK_IFSCS, b.getIfsc());
        intent.putExtra(AppConstants.KEY_BANK_IDS, b.getBankid());
        startActivity(intent);
    }

    private void verify(BeneficiaryBean b) {
        Intent intent = new Intent(getActivity(), IPayOTPActivity.class);
        intent.putExtra("beneficiary_id", b.getId());
        // Validation passes an empty OTP reference, unlike Delete, which forwards the reference
        // returned by the server.
        intent.putExtra("otpReference", "");
        intent.putExtra("mode", "VAL_BEN");
        startActivity(intent);
    }

    /** The delete request sends the remitter an OTP ("SEND", its reference), confirmed on IPayOTPActivity. */
    private void delete(BeneficiaryBean b) {
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.KEY_TOKEN, session.getToken());
        // Sent with the session's current remitter id, as stored by the latest remitter reply.
        params.put("remitter_id", session.getRemitterId());
        params.put("beneficiary_id", b.getId());
        params.put(AppConstants.KEY_AGENT_ID, session.getAgentId());
        params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
        // Distributors and retailers post to different endpoints through the same request class.
        String url = session.getUserRole().equals(AppConstants.ROLE_DISTRIBUTOR)
                ? AppConstants.ENDPOINT_DELETE_BENEFICIARY_DISTRIBUTOR : AppConstants.ENDPOINT_DELETE_BENEFICIARY_RETAILER;
        BeneficiaryRequest.getInstance(requireContext()).execute((type, result) -> {
            // The reply may arrive after the fragment is detached; it is then dropped.
            if (getActivity() == null) {
                return;
            }
            // On "SEND" the result is the OTP reference, forwarded to the OTP screen together with
            // the beneficiary id.
            if (type.equals("SEND")) {
                Intent intent = new Intent(getActivity(), IPayOTPActivity.class);
                intent.putExtra("beneficiary_id", b.getId());
                intent.putExtra("otpReference", result);
                intent.putExtra("mode", "DEL");
                startActivity(intent);
            } else {
                // Any other reply type shows its result text in an alert.
                session.showAlert(getActivity(), DialogType.ALERT, getString(R.string.alert_title), result);
            }
        }, url, params);
    }

    private class Adapter extends RecyclerView.Adapter<Holder> {
        /**
         * Holds the list instance it was given, not a copy.
         */
        private final List<BeneficiaryBean> items;

        Adapter(List<BeneficiaryBean> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money_beneficiary, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            BeneficiaryBean b = items.get(position);
            // Only the exact string "1" counts as verified; null or any other value counts as not
            // verified.
            boolean verified = "1".equals(b.getVerified());
            // Three lines: the name, then the bank with the account number, then the IFSC.
            holder.text.setText(b.getName() + "\n" + b.getBank() + "  A/C " + b.getAccount() + "\nIFSC " + b.getIfsc());
            holder.status.setText(verified ? R.string.money_verified : R.string.money_not_verified);
            // Transfer needs a verified entry and any host other than AddBeneMain; e.g. a verified
            // entry on IPayTabsActivity shows Transfer and Delete but not Verify.
            holder.transfer.setVisibility(verified && !(getActivity() instanceof AddBeneMain) ? View.VISIBLE : View.GONE);
            // Verify appears only for unverified entries on the InstantPay host.
            holder.verify.setVisibility(!verified && isIPay() ? View.VISIBLE : View.GONE);
            // Delete appears on the InstantPay host whatever the verified flag.
            holder.delete.setVisibility(isIPay() ? View.VISIBLE : View.GONE);
            // Listeners are set on every bind, so a recycled row acts on its current entry; hidden
            // buttons keep listeners but cannot be tapped.
            holder.transfer.setOnClickListener(v -> transfer(b));
            holder.verify.setOnClickListener(v -> verify(b));
            holder.delete.setOnClickListener(v -> delete(b));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class Holder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row and reused each time the row is recycled.
         */
        final TextView text, status;
        final View transfer, verify, delete;

        Holder(View view) {
            super(view);
            text = view.findViewById(R.id.item_bene_text);
            status = view.findViewById(R.id.item_bene_status);
            transfer = view.findViewById(R.id.item_bene_transfer);
            verify = view.findViewById(R.id.item_bene_verify);
            delete = view.findViewById(R.id.item_bene_delete);
        }
    }
}
