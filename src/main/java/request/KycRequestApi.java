package request;

import android.content.Context;

import java.util.Map;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Sends the member's IPay KYC details (an OTP follows).
 * Reply: any JSON body reaches the listener whole as type "UPDATE": {"statuscode": "TXN" when the OTP
 * was sent, "status": message}.
 */
public class KycRequestApi extends RequestSender {

    private static KycRequestApi instance;

    private KycRequestApi(Context context) {
        super(context);
    }

    public static synchronized KycRequestApi getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new KycRequestApi(context);
        }
        return instance;
    }

    public void postRequest(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, tagged(listener, "UPDATE"));
    }
}
