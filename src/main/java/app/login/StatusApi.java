/*
 * Fetches the member's recent transactions, replaces the shared AppData.lastTransactions with
 * them, and delivers type "LAST" with the status text. request and sendRequest make the same post,
 * so callers may use either. getInstance rebuilds the single sender when the context changes.
 */
package app.login;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import com.solmera.model.LastTenBean;

import data.AppData;
import listener.ResponseListener;
import network.RequestSender;

/**
 * Fetches the member's last transactions into AppData.lastTransactions.
 * Reply: statuscode SUCCESS with data = [{"providername", "mn", "amt", "timestamp", "status"}, ...]
 * gives type "LAST"; other codes pass through.
 */
public class StatusApi extends RequestSender {

    private static StatusApi instance;

    private StatusApi(Context context) {
        super(context);
    }

    public static synchronized StatusApi getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new StatusApi(context);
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
        // The list is cleared first so it holds only this reply's rows; an empty data array leaves
        // it empty but still delivers "LAST".
        AppData.lastTransactions.clear();
        AppData.lastTransactions.addAll(beans(items(json), LastTenBean.class));
        reply.deliver("LAST", message(json));
    }
}
