package api;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Fetches the member's UPI collection QR (request) or submits a settlement request (sendRequest).
 * Reply: statuscode SUCCESS with data {"qrcodelink": image url} gives type "QR" with the link; SUCCESS
 * without it gives "SUCCESS" with the status text; other codes pass through.
 */
public class ApiManager extends RequestSender {

    private static ApiManager instance;

    private ApiManager(Context context) {
        super(context);
    }

    public static synchronized ApiManager getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new ApiManager(context);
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
        JSONObject data = data(json);
        if (data.has("qrcodelink")) {
            reply.deliver("QR", data.optString("qrcodelink"));
        } else {
            reply.deliver("SUCCESS", message(json));
        }
    }
}
