package api;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import ekoapi.CustomerInfoRequest;
import listener.ResponseListener;
import network.RequestSender;

/**
 * Checks the OTP of an Eko customer being registered.
 * Reply: the Eko status code as statuscode, passed through with the "result" text (else the status
 * text); data as for ekoapi.CustomerInfoRequest is kept.
 */
public class OtpValidateRequest extends RequestSender {

    private static OtpValidateRequest instance;

    private OtpValidateRequest(Context context) {
        super(context);
    }

    public static synchronized OtpValidateRequest getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new OtpValidateRequest(context);
        }
        return instance;
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void handle(String url, JSONObject json, String body, Reply reply) {
        CustomerInfoRequest.readCustomer(session, json);
        super.handle(url, json, body, reply);
    }
}
