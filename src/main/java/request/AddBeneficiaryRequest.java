package request;

import android.content.Context;

import java.util.Map;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Adds a beneficiary (retailer endpoint).
 * Reply: the statuscode passes through ("TXN" done, "SEND" OTP sent, "ADD" added) with the "result"
 * text (OTP reference, beneficiary id), else the status text.
 */
public class AddBeneficiaryRequest extends RequestSender {

    private static AddBeneficiaryRequest instance;

    private AddBeneficiaryRequest(Context context) {
        super(context);
    }

    public static synchronized AddBeneficiaryRequest getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new AddBeneficiaryRequest(context);
        }
        return instance;
    }

    public void execute(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }
}
