package request;

import android.content.Context;

import java.util.Map;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Confirms a beneficiary with the OTP sent for it.
 * Reply: the statuscode passes through ("TXN" done, "SEND" OTP sent, "ADD" added) with the "result"
 * text (OTP reference, beneficiary id), else the status text.
 */
public class BeneficiaryOtpRequest extends RequestSender {

    private static BeneficiaryOtpRequest instance;

    private BeneficiaryOtpRequest(Context context) {
        super(context);
    }

    public static synchronized BeneficiaryOtpRequest getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new BeneficiaryOtpRequest(context);
        }
        return instance;
    }

    /** The mode is the screen's own (ADD_BEN, VAL_BEN, DEL, REFUND); it is not sent. */
    public void execute(ResponseListener listener, String url, Map<String, String> params, String mode) {
        post(url, params, to(listener));
    }
}
