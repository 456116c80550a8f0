package login;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Fetches the merchant details for the main screen. The data is kept in the session (setSavedMerchantInfo) and loaded there
 * (loadMerchantInfo), so the screen can show it again at its next start without the network.
 * Reply: statuscode SUCCESS with data = the merchant details (object or array) gives type "SUCCESS"; other codes pass through.
 */
public class MerchantInfoRequester extends RequestSender {

    private static MerchantInfoRequester instance;

    private MerchantInfoRequester(Context context) {
        super(context);
    }

    public static synchronized MerchantInfoRequester getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new MerchantInfoRequester(context);
        }
        return instance;
    }

    public void postRequest(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void onSuccess(String url, JSONObject json, String body, Reply reply) {
        Object payload = json.opt("data");
        String data = payload != null ? payload.toString() : "";
        session.setSavedMerchantInfo(data);
        if (!data.isEmpty()) {
            session.loadMerchantInfo(data);
        }
        reply.deliver("SUCCESS", message(json));
    }
}
