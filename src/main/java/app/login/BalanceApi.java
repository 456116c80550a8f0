package app.login;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Fetches the wallet balances into the session.
 * Reply: statuscode SUCCESS with data {"balance", "dmrbalance"} (amount texts) gives type "SUCCESS";
 * other codes pass through.
 */
public class BalanceApi extends RequestSender {

    private static BalanceApi instance;

    private BalanceApi(Context context) {
        super(context);
    }

    public static synchronized BalanceApi getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new BalanceApi(context);
        }
        return instance;
    }

    public void request(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void onSuccess(String url, JSONObject json, String body, Reply reply) {
        JSONObject data = data(json);
        session.setBalance(data.optString("balance", "0.0"));
        session.setDmrBalance(data.optString("dmrbalance", "0.0"));
        reply.deliver("SUCCESS", message(json));
    }
}
