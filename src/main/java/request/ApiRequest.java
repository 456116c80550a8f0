package request;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Checks a payee's UPI id before a payment (not network.ApiRequest, the Volley request).
 * Reply: statuscode SUCCESS with data {"status" ("SUCCESS" when the id exists), "remark", "acname"
 * (account holder)} gives type "UPI" with the data object as JSON text; other codes pass through.
 */
public class ApiRequest extends RequestSender {

    private static ApiRequest instance;

    private ApiRequest(Context context) {
        super(context);
    }

    public static synchronized ApiRequest getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new ApiRequest(context);
        }
        return instance;
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void onSuccess(String url, JSONObject json, String body, Reply reply) {
        reply.deliver("UPI", data(json).toString());
    }
}
