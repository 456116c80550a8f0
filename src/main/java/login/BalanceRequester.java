package login;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Fetches the balances for the main screen. The data is kept in the session (setSavedBalance) and loaded there
 * (loadBalance), so the screen can show it again at its next start without the network.
 * Reply: statuscode SUCCESS with data = the balances (object or array) gives type "SUCCESS"; other codes pass through.
 */
public class BalanceRequester extends RequestSender {

    private static BalanceRequester instance;

    private BalanceRequester(Context context) {
        super(context);
    }

    public static synchronized BalanceRequester getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new BalanceRequester(context);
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
        session.setSavedBalance(data);
        if (!data.isEmpty()) {
            session.loadBalance(data);
        }
        reply.deliver("SUCCESS", message(json));
    }
}
