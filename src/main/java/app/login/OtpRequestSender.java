package app.login;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Asks for a login OTP (sendRequest) and checks an entered OTP (postRequest).
 * sendRequest reply: statuscode SUCCESS with data.otplogin ("1": the number logs in with the OTP alone,
 * "0": it needs its password) gives type "OTP_VAL" with that value; other codes pass through.
 * postRequest reply: the login reply, read by LoginResponseHandler (statuscode SUCCESS, LOGINOTP, FAILED).
 */
public class OtpRequestSender extends RequestSender {

    private static OtpRequestSender instance;

    private OtpRequestSender(Context context) {
        super(context);
    }

    public static synchronized OtpRequestSender getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new OtpRequestSender(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    public void postRequest(ResponseListener listener, String url, Map<String, String> params) {
        LoginResponseHandler.getInstance(context).postRequest(listener, "0", url, params);
    }

    @Override
    protected void onSuccess(String url, JSONObject json, String body, Reply reply) {
        reply.deliver("OTP_VAL", data(json).optString("otplogin", "0"));
    }
}
