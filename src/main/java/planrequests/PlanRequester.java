package planrequests;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import com.solmera.model.PlanBean;

import listener.ResponseListener;
import network.RequestSender;
import plancache.TypeStore;

/**
 * Fetches an operator's plans for a circle into plancache.TypeStore.items.
 * Reply: statuscode SUCCESS with data = [{"type" (tab name), "amount", "validity", "description"}, ...]
 * gives type "S"; other codes pass through.
 */
public class PlanRequester extends RequestSender {

    private static PlanRequester instance;

    private PlanRequester(Context context) {
        super(context);
    }

    public static synchronized PlanRequester getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new PlanRequester(context);
        }
        return instance;
    }

    public void request(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void onSuccess(String url, JSONObject json, String body, Reply reply) {
        TypeStore.items.addAll(beans(items(json), PlanBean.class));
        reply.deliver("S", message(json));
    }
}
