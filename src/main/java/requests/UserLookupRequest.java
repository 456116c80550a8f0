package requests;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Looks up the member to be paid by scan-and-pay.
 * Reply: statuscode "200" (found) gives type "200" with the data object (the payee's details) as JSON
 * text; other codes ("201" not found) pass through with the status text.
 */
public class UserLookupRequest extends RequestSender {

    private static UserLookupRequest instance;

    private UserLookupRequest(Context context) {
        super(context);
    }

    public static synchronized UserLookupRequest getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new UserLookupRequest(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void handle(String url, JSONObject json, String body, Reply reply) {
        if (json.optString("statuscode").equals("200")) {
            reply.deliver("200", data(json).toString());
        } else {
            super.handle(url, json, body, reply);
        }
    }
}
