package planrequests;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import com.solmera.model.PlanBean;

import listener.ResponseListener;
import network.RequestSender;
import plancache.TypeStore;

/**
 * Fetches the special offers (R-offers) for a mobile number into plancache.TypeStore.items.
 * Reply: statuscode SUCCESS with data = [{"type", "amount", "validity", "description"}, ...] gives type
 * "R"; other codes pass through.
 */
public class BillRequester extends RequestSender {

    private static BillRequester instance;

    private BillRequester(Context context) {
        super(context);
    }

    public static synchronized BillRequester getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new BillRequester(context);
        }
        return instance;
    }

    public void request(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void onSuccess(String url, JSONObject json, String body, Reply reply) {
        TypeStore.items.addAll(beans(items(json), PlanBean.class));
        reply.deliver("R", message(json));
    }
}
