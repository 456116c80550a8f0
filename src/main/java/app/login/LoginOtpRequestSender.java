package app.login;

import android.content.Context;

import java.util.Map;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Asks for a login OTP for a mobile number.
 * Reply: any JSON body reaches the listener whole as type "OTP_LOGINOTP": {"statuscode": "LOGINOTP" or
 * other, "status": message, "isreg": "true"/"false" (the number has an account), "hash": OTP hash}.
 */
public class LoginOtpRequestSender extends RequestSender {

    private static LoginOtpRequestSender instance;

    private LoginOtpRequestSender(Context context) {
        super(context);
    }

    public static synchronized LoginOtpRequestSender getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new LoginOtpRequestSender(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, tagged(listener, "OTP_LOGINOTP"));
    }
}
