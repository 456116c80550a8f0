package app.login;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.solmera.model.HistoryBean;

import data.AppData;
import listener.ResponseListener;
import network.RequestSender;

/**
 * Fetches a page of the member's transaction history onto AppData.historyList.
 * Reply: statuscode SUCCESS with data = [{"tranid", "isrefundprocessed", "summary", "balance", "status",
 * "optranid", "opname", "amt", "mn", "comm", "timestamp"}, ...] gives type "HISTORY", or "ELSE" when the
 * page is empty (no more rows); other codes pass through.
 */
public class HistoryApi extends RequestSender {

    private static HistoryApi instance;

    private HistoryApi(Context context) {
        super(context);
    }

    public static synchronized HistoryApi getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new HistoryApi(context);
        }
        return instance;
    }

    public void post(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void onSuccess(String url, JSONObject json, String body, Reply reply) {
        List<HistoryBean> page = beans(items(json), HistoryBean.class);
        if (page.isEmpty()) {
            reply.deliver("ELSE", message(json));
        } else {
            // the page alone: HistoryAdapter appends what the list holds
            AppData.historyList.clear();
            AppData.historyList.addAll(page);
            reply.deliver("HISTORY", message(json));
        }
    }
}
