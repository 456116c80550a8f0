package com.solmera.activity;

import android.os.Bundle;
import android.text.InputType;
import android.widget.TextView;

import com.solmera.R;
import com.solmera.misc.FormScreen;

import config.AppConstants;
import session.UserSession;

/**
 * The member's company information for its KYC: outlet name, address, pincode and GSTIN, filled in
 * from the session and sent to the server, above them the KYC status (MainGateActivity tile 4).
 * EkoMoneyActivity opens it with the flag "false" when the server wants the KYC done first; it
 * then also says so.
 */
public class KycUpdateActivity extends FormScreen {

    private static final int TEXT = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS;
    private static final int CAPS = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String status = getString(R.string.kyc_update_status, session.getKycStatus());
        if (!session.getKycRemark().isEmpty()) {
            status += "\n" + session.getKycRemark();
        }
        if ("false".equals(getIntent().getStringExtra(AppConstants.EXTRA_KYC_FLAG))) {
            status = getString(R.string.kyc_update_required) + "\n" + status;
        }
        ((TextView) findViewById(R.id.kyc_status)).setText(status);
    }

    @Override
    protected int layout() {
        return R.layout.activity_kyc_update;
    }

    @Override
    protected String url() {
        return AppConstants.URL_KYC_UPDATE;
    }

    @Override
    protected void buildForm() {
        field(UserSession.KEY_OUTLET_NAME, R.string.kyc_update_hint_outlet, TEXT).setText(session.getOutletName());
        field(UserSession.KEY_ADDRESS, R.string.kyc_update_hint_address, TEXT).setText(session.getAddress());
        field(UserSession.KEY_PINCODE, R.string.kyc_update_hint_pincode, InputType.TYPE_CLASS_NUMBER).setText(session.getPincode());
        field(UserSession.KEY_GSTIN, R.string.kyc_update_hint_gstin, CAPS).setText(session.getGstin());
    }

    /** The session keeps what the server accepted, as the next login would bring it. */
    @Override
    protected void onAccepted(String status) {
        session.setOutletName(value(UserSession.KEY_OUTLET_NAME));
        session.setAddress(value(UserSession.KEY_ADDRESS));
        session.setPincode(value(UserSession.KEY_PINCODE));
        session.setGstin(value(UserSession.KEY_GSTIN));
    }
}
