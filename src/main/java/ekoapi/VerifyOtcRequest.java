package ekoapi;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Checks the OTC (one-time code) an Eko customer received.
 * Reply: the Eko status code as statuscode, passed through with the "result" text (else the status
 * text); data as for ekoapi.CustomerInfoRequest is kept.
 */
public class VerifyOtcRequest extends RequestSender {

    private static VerifyOtcRequest instance;

    private VerifyOtcRequest(Context context) {
        super(context);
    }

    public static synchronized VerifyOtcRequest getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new VerifyOtcRequest(context);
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
