package requests;

import android.content.Context;

import java.util.Map;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Checks a bank account or UPI id that the member adds for withdrawals.
 * Reply: any JSON body reaches the listener whole, with the caller's tag ("BANK", "VPA") as the type:
 * {"statuscode": "SUCCESS" or other, "status": message}.
 */
public class LoginRequest extends RequestSender {

    private static LoginRequest instance;

    private LoginRequest(Context context) {
        super(context);
    }

    public static synchronized LoginRequest getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new LoginRequest(context);
        }
        return instance;
    }

    /** The reply reaches the listener with the tag as its type. */
    public void postRequest(ResponseListener listener, String url, Map<String, String> params, String tag) {
        post(url, params, tagged(listener, tag));
    }
}
