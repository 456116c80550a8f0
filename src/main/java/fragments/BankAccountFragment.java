/*
 * The four typed fields are validated, then one parameter map is built with the session's token,
 * secondary id and agent, and posted through the request class that matches the member's role. The
 * reply arrives on a listener that opens the OTP screen on "ADD", copying the beneficiary fields
 * to it, and for any other type shows the reply text in the error row.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solmera.R;
import com.solmera.ipaydmr.activity.IPayOTPActivity;

import java.util.HashMap;
import java.util.Map;

import config.AppConstants;
import request.AddBeneficiaryRequest;
import request.BeneficiaryRequest;
import session.UserSession;

/**
 * Add-bank-account tab of the money-transfer hosts: a beneficiary's name, mobile, account number
 * and IFSC sent to the add-beneficiary endpoint of the member's role. The reply "ADD" (the new
 * beneficiary's id; the remitter gets an OTP) opens IPayOTPActivity (mode ADD_BEN) to confirm it.
 */
public class BankAccountFragment extends Fragment {

    /**
     * Bound in onCreateView and read only when the add button is pressed.
     */
    private EditText nameInput, mobileInput, accountInput, ifscInput;
    /**
     * Shows both local validation errors and server reply texts.
     */
    private TextView errorText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_account, container, false);
        nameInput = view.findViewById(R.id.bene_name_input);
        mobileInput = view.findViewById(R.id.bene_mobile_input);
        accountInput = view.findViewById(R.id.bene_account_input);
        ifscInput = view.findViewById(R.id.bene_ifsc_input);
        errorText = view.findViewById(R.id.bene_error_text);
        // Only this button starts a request; nothing is sent while typing.
        view.findViewById(R.id.bene_add_button).setOnClickListener(v -> add());
        return view;
    }

    private static String text(EditText input) {
        // Every read trims, so a field holding only spaces counts as empty and surrounding spaces
        // are never sent.
        return input.getText().toString().trim();
    }

    private void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    private void add() {
        // The mobile must be exactly 10 characters after trimming, with its content unchecked; the
        // other three fields only need to be non-empty.
        if (text(nameInput).isEmpty() || text(mobileInput).length() != 10 || text(accountInput).isEmpty() || text(ifscInput).isEmpty()) {
            showError(getString(R.string.money_bene_fields_required));
            return;
        }
        // Clears an error left from an earlier attempt before sending.
        errorText.setVisibility(View.GONE);
        UserSession session = new UserSession(requireContext().getApplicationContext());
        // The IFSC is sent upper-cased, and bankid is derived from this upper-cased form.
        String ifsc = text(ifscInput).toUpperCase();
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.KEY_TOKEN, session.getToken());
        params.put("mobile", text(mobileInput));
        // bankid is the first four characters of the IFSC, or all of it when shorter; e.g.
        // "abcd0123456" becomes "ABCD0123456" with bankid "ABCD".
        params.put("bankid", ifsc.length() >= 4 ? ifsc.substring(0, 4) : ifsc);
        params.put("benificiary_name", text(nameInput));
        params.put("benificiary_mobile", text(mobileInput));
        params.put("benificiary_account_no", text(accountInput));
        params.put("benificiary_ifsc", ifsc);
        // Read from the session, where the remitter reply handlers store the secondary id for
        // adding.
        params.put(AppConstants.KEY_SECONDARY_ID, session.getSecondaryIdForAdd());
        params.put(AppConstants.KEY_AGENT_ID, session.getAgentId());
        params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
        listener.ResponseListener reply = (type, result) -> {
            // The reply can arrive after the fragment has left its activity; it is then dropped
            // without showing or starting anything.
            if (getActivity() == null) {
                return;
            }
            if (type.equals("ADD")) {
                Intent intent = new Intent(getActivity(), IPayOTPActivity.class);
                intent.putExtra("beneficiary_id", result);
                // Adding passes an empty OTP reference to the OTP screen.
                intent.putExtra("otpReference", "");
                intent.putExtra("mode", "ADD_BEN");
                // Forwards only the benificiary_ fields and bankid from the same map that was
                // sent, leaving out the token, secondary id, agent and source.
                for (String key : params.keySet()) {
                    if (key.startsWith("benificiary_") || key.equals("bankid")) {
                        intent.putExtra(key, params.get(key));
                    }
                }
                startActivity(intent);
            } else {
                // For any other reply type, the result text appears in the error row.
                showError(result);
            }
        };
        // Distributors and retailers go through different request classes and endpoints, with the
        // same parameters and the same reply handling.
        if (session.getUserRole().equals(AppConstants.ROLE_DISTRIBUTOR)) {
            BeneficiaryRequest.getInstance(requireContext()).execute(reply, AppConstants.ENDPOINT_BENEFICIARY_DISTRIBUTOR, params);
        } else {
            AddBeneficiaryRequest.getInstance(requireContext()).execute(reply, AppConstants.ENDPOINT_ADD_BENEFICIARY_RETAILER, params);
        }
    }
}
