package request;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Creates a payment order for a wallet top-up by UPI or gateway.
 * Reply: statuscode SUCCESS with data {"orderid", "deeplink" (upi://pay?...), "callback" (status URL),
 * "upi_intent" (optional JSON text {"bhim_link"})} gives type "ORDERID" with the data object as JSON
 * text; other codes pass through.
 */
public class VolleyRequester extends RequestSender {

    private static VolleyRequester instance;

    private VolleyRequester(Context context) {
        super(context);
    }

    public static synchronized VolleyRequester getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new VolleyRequester(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    public void request(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    public void post(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void onSuccess(String url, JSONObject json, String body, Reply reply) {
        reply.deliver("ORDERID", data(json).toString());
    }
}
