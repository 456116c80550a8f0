package app.login;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.history.Transaction;
import data.AppData;
import listener.ResponseListener;
import network.RequestSender;

/**
 * Fetches the member's payouts (withdrawals to a bank account or UPI id) into AppData.payoutList.
 * Reply: statuscode SUCCESS with data = [{"txnId", "status", "bankName", "account", "mode" ("IMPS" /
 * "UPI"), "amount", "description", "remarks", "date"}, ...] gives type "PAYOUTS", or "ELSE" when there
 * are none; other codes pass through.
 */
public class PayoutApi extends RequestSender {

    private static PayoutApi instance;

    private PayoutApi(Context context) {
        super(context);
    }

    public static synchronized PayoutApi getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new PayoutApi(context);
        }
        return instance;
    }

    public void request(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void onSuccess(String url, JSONObject json, String body, Reply reply) {
        List<Transaction> payouts = beans(items(json), Transaction.class);
        AppData.payoutList.clear();
        AppData.payoutList.addAll(payouts);
        reply.deliver(payouts.isEmpty() ? "ELSE" : "PAYOUTS", message(json));
    }
}
