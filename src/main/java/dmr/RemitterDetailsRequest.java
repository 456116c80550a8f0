package dmr;

import android.content.Context;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.solmera.model.BeneficiaryBean;

import holder.NotificationsHolder;
import listener.ResponseListener;
import network.RequestSender;
import state.NavigationState;

/**
 * Fetches a remitter's details and beneficiaries for the IPay / DMR6 transfer tabs.
 * Reply: the statuscode passes through ("IPAYH0" loaded, "IPAYH1", "RGH1") with the "result" text,
 * else the status text; data {remitter fields as for dmr.MoneyApiRequest, "beneficiaries": [{"id",
 * "name", "mobile", "account", "ifsc", "bank", "bankid", "verified"}, ...]} is kept in the session and
 * state.NavigationState.beneficiaryList.
 */
public class RemitterDetailsRequest extends RequestSender {

    private static RemitterDetailsRequest instance;

    private RemitterDetailsRequest(Context context) {
        super(context);
    }

    public static synchronized RemitterDetailsRequest getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new RemitterDetailsRequest(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void handle(String url, JSONObject json, String body, Reply reply) {
        JSONObject data = json.optJSONObject("data");
        MoneyApiRequest.readRemitter(session, data);
        JSONArray list = data != null ? data.optJSONArray("beneficiaries") : null;
        if (list != null) {
            NavigationState.beneficiaryList.clear();
            NavigationState.beneficiaryList.addAll(beans(list, BeneficiaryBean.class));
            NotificationsHolder.pending = NavigationState.beneficiaryList;
        }
        super.handle(url, json, body, reply);
    }
}
