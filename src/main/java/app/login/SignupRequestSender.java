package app.login;

import android.content.Context;

import java.util.Map;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Checks a login OTP (sendRequest) and asks for a sign-up OTP (postRequest).
 * sendRequest reply: the login reply, read by LoginResponseHandler.
 * postRequest reply: any JSON body reaches the listener whole as type "OTP_LOGINOTP": {"statuscode":
 * "LOGINOTP" or other, "status": message, "isreg": "true"/"false", "hash": OTP hash}.
 */
public class SignupRequestSender extends RequestSender {

    private static SignupRequestSender instance;

    private SignupRequestSender(Context context) {
        super(context);
    }

    public static synchronized SignupRequestSender getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new SignupRequestSender(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        LoginResponseHandler.getInstance(context).postRequest(listener, "0", url, params);
    }

    public void postRequest(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, tagged(listener, "OTP_LOGINOTP"));
    }
}
