package app.login;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Sends a money transfer (request) or a complaint about a
 * transaction (post).
 * Reply: a transfer answers with statuscode "00" (done), "PENDING" or "FAILED" and the status text,
 * passed through; statuscode SUCCESS (a complaint taken) gives type "COMP" with the status text.
 */
public class TransferApi extends RequestSender {

    private static TransferApi instance;

    private TransferApi(Context context) {
        super(context);
    }

    public static synchronized TransferApi getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new TransferApi(context);
        }
        return instance;
    }

    public void request(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    public void post(ResponseListener listener, String url, Map<String, String> params) {
        request(listener, url, params);
    }

    @Override
    protected void onSuccess(String url, JSONObject json, String body, Reply reply) {
        reply.deliver("COMP", message(json));
    }
}
