package ekoapi;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Sends an Eko customer a new OTC.
 * Reply: the Eko status code as statuscode, passed through with the "result" text (else the status
 * text); data as for ekoapi.CustomerInfoRequest is kept.
 */
public class ResendOtcRequest extends RequestSender {

    private static ResendOtcRequest instance;

    private ResendOtcRequest(Context context) {
        super(context);
    }

    public static synchronized ResendOtcRequest getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new ResendOtcRequest(context);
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
