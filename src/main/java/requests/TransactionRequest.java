/*
 * Posts the caller's parameters through the shared request sender. Before the default reply
 * handling runs, any data array in the reply replaces the in-memory transfer list, so a listener
 * called afterwards reads the fresh list. One sender is kept per context.
 */
package requests;

import android.content.Context;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import data.AppData;
import items.TransactionItem;
import listener.ResponseListener;
import network.RequestSender;

/**
 * Fetches the member's money transfers into AppData.transactionList.
 * Reply: the statuscode passes through ("0" loaded) with the status text; data = [{"status" ("1" done),
 * "amount"}, ...] becomes AppData.transactionList.
 */
public class TransactionRequest extends RequestSender {

    private static TransactionRequest instance;

    private TransactionRequest(Context context) {
        super(context);
    }

    public static synchronized TransactionRequest getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new TransactionRequest(context);
        }
        return instance;
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void handle(String url, JSONObject json, String body, Reply reply) {
        // Only a reply that carries a data array touches the list, so a reply without one leaves
        // the earlier transfers in place. Either way the reply goes on to the default handling, so
        // its status still reaches the listener.
        JSONArray list = json.optJSONArray("data");
        if (list != null) {
            AppData.transactionList.clear();
            AppData.transactionList.addAll(beans(list, TransactionItem.class));
        }
        super.handle(url, json, body, reply);
    }
}
