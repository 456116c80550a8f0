package request;

import android.content.Context;

import java.util.Map;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Checks the OTP of an IPay KYC request.
 * Reply: any JSON body reaches the listener whole as type "KYC_VALID": {"statuscode": "TXN" when done,
 * "status": message}.
 */
public class OtpRequestApi extends RequestSender {

    private static OtpRequestApi instance;

    private OtpRequestApi(Context context) {
        super(context);
    }

    public static synchronized OtpRequestApi getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new OtpRequestApi(context);
        }
        return instance;
    }

    public void postRequest(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, tagged(listener, "KYC_VALID"));
    }
}
