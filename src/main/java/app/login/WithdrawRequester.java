package app.login;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Sends a withdrawal of wallet money to the member's bank account or UPI id.
 * Reply: statuscode SUCCESS gives type "WITHDRAW" with the status text; other codes ("FAILED",
 * "LOGOUT") pass through.
 */
public class WithdrawRequester extends RequestSender {

    private static WithdrawRequester instance;

    private WithdrawRequester(Context context) {
        super(context);
    }

    public static synchronized WithdrawRequester getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new WithdrawRequester(context);
        }
        return instance;
    }

    public void request(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void onSuccess(String url, JSONObject json, String body, Reply reply) {
        reply.deliver("WITHDRAW", message(json));
    }
}
