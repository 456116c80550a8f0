package request;

import android.content.Context;

import java.util.Map;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Deletes a beneficiary with the OTP sent for it.
 * Reply: the statuscode passes through ("TXN" done, "SEND" OTP sent, "ADD" added) with the "result"
 * text (OTP reference, beneficiary id), else the status text.
 */
public class OtpRequest extends RequestSender {

    private static OtpRequest instance;

    private OtpRequest(Context context) {
        super(context);
    }

    public static synchronized OtpRequest getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new OtpRequest(context);
        }
        return instance;
    }

    public void execute(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }
}
