package request;

import android.content.Context;

import java.util.Map;

import listener.ResponseListener;
import network.RequestSender;

/**
 * KYC checks: Aadhaar OTP, Aadhaar OTP check, PAN.
 * Reply: any JSON body reaches the listener whole, with the caller's tag ("AADHAAR", "AADHAAR_OTP",
 * "PANCARD") as the type: {"statuscode", "status", "data": {"otpreference", "hash"} (Aadhaar OTP)}.
 */
public class AccountRequestHandler extends RequestSender {

    private static AccountRequestHandler instance;

    private AccountRequestHandler(Context context) {
        super(context);
    }

    public static synchronized AccountRequestHandler getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new AccountRequestHandler(context);
        }
        return instance;
    }

    /** The reply reaches the listener with the tag as its type. */
    public void postRequest(ResponseListener listener, String url, Map<String, String> params, String tag) {
        post(url, params, tagged(listener, tag));
    }
}
