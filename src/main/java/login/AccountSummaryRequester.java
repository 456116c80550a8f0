package login;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Fetches the account summary for the main screen. The data is kept in the session (setSavedAccountSummary) and loaded there
 * (loadAccountSummary), so the screen can show it again at its next start without the network.
 * Reply: statuscode SUCCESS with data = the account summary (object or array) gives type "SUCCESS"; other codes pass through.
 */
public class AccountSummaryRequester extends RequestSender {

    private static AccountSummaryRequester instance;

    private AccountSummaryRequester(Context context) {
        super(context);
    }

    public static synchronized AccountSummaryRequester getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new AccountSummaryRequester(context);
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
        session.setSavedAccountSummary(data);
        if (!data.isEmpty()) {
            session.loadAccountSummary(data);
        }
        reply.deliver("SUCCESS", message(json));
    }
}
