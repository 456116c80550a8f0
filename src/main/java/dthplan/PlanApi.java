package dthplan;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import com.solmera.model.PlanBean;

import listener.ResponseListener;
import network.RequestSender;
import store.ProviderCache;

/**
 * Fetches a DTH operator's plans into store.ProviderCache.providers.
 * Reply: statuscode SUCCESS with data = [{"servicetype" (tab name), "amount", "validity", "description"},
 * ...] gives type "DTHPLAN"; other codes pass through.
 */
public class PlanApi extends RequestSender {

    private static PlanApi instance;

    private PlanApi(Context context) {
        super(context);
    }

    public static synchronized PlanApi getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new PlanApi(context);
        }
        return instance;
    }

    public void request(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void onSuccess(String url, JSONObject json, String body, Reply reply) {
        ProviderCache.providers.addAll(beans(items(json), PlanBean.class));
        reply.deliver("DTHPLAN", message(json));
    }
}
