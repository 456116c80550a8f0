package api;

import android.content.Context;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import banks.BankItem;
import data.AppData;
import listener.ResponseListener;
import network.RequestSender;

/**
 * Looks up a bank by its code for a bank transfer.
 * Reply: the statuscode passes through ("1" no OTP needed, "4" / "41" OTP needed, "PP" refused) with the
 * status text; a data array [{"name", "code", "ref"}, ...] becomes AppData.banks.
 */
public class BankApi extends RequestSender {

    private static BankApi instance;

    private BankApi(Context context) {
        super(context);
    }

    public static synchronized BankApi getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new BankApi(context);
        }
        return instance;
    }

    public void request(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void handle(String url, JSONObject json, String body, Reply reply) {
        JSONArray list = json.optJSONArray("data");
        if (list != null) {
            AppData.banks.clear();
            AppData.banks.addAll(beans(list, BankItem.class));
        }
        super.handle(url, json, body, reply);
    }
}
