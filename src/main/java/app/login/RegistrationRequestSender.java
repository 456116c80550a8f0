package app.login;

import android.content.Context;

import java.util.Map;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Registers a new member with the OTP it was sent.
 * Reply: the login reply of the new account, read by LoginResponseHandler (statuscode SUCCESS, LOGINOTP,
 * FAILED, status = message).
 */
public class RegistrationRequestSender extends RequestSender {

    private static RegistrationRequestSender instance;

    private RegistrationRequestSender(Context context) {
        super(context);
    }

    public static synchronized RegistrationRequestSender getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new RegistrationRequestSender(context);
        }
        return instance;
    }

    public void postRequest(ResponseListener listener, String url, Map<String, String> params) {
        LoginResponseHandler.getInstance(context).postRequest(listener, "0", url, params);
    }
}
