package app.login;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Fetches the home screen's promotion message.
 * Reply: statuscode SUCCESS with data {"promo": message} gives type "CALL" with the message (nothing when
 * it is empty); other codes pass through.
 */
public class PromoApi extends RequestSender {

    private static PromoApi instance;

    private PromoApi(Context context) {
        super(context);
    }

    public static synchronized PromoApi getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new PromoApi(context);
        }
        return instance;
    }

    public void request(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void onSuccess(String url, JSONObject json, String body, Reply reply) {
        String promo = data(json).optString("promo");
        if (!promo.isEmpty()) {
            reply.deliver("CALL", promo);
        }
    }
}
