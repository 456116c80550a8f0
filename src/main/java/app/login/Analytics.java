package app.login;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import com.solmera.model.ScanResultBean;

import data.AppData;
import listener.ResponseListener;
import network.RequestSender;

/**
 * Fetches the list of scan (QR collection) results into AppData.scanResults.
 * Reply: statuscode SUCCESS with data = [{"id", "payer", "amount", "status", "timestamp"}, ...] gives
 * type "REQ"; other codes pass through.
 */
public class Analytics extends RequestSender {

    private static Analytics instance;

    private Analytics(Context context) {
        super(context);
    }

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new Analytics(context);
        }
        return instance;
    }

    public void request(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void onSuccess(String url, JSONObject json, String body, Reply reply) {
        AppData.scanResults.clear();
        AppData.scanResults.addAll(beans(items(json), ScanResultBean.class));
        reply.deliver("REQ", message(json));
    }
}
