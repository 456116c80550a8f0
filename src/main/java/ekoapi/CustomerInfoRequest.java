package ekoapi;

import android.content.Context;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.solmera.model.ServiceBean;

import data.AppData;
import listener.ResponseListener;
import network.RequestSender;
import session.UserSession;

/**
 * Looks up an Eko money-transfer customer by mobile number.
 * Reply: the Eko status code as statuscode ("00", "01", "463", "302", ...), passed through with the
 * "result" text (else the status text); data {"otcref": OTC reference, "services": [{"id", "status"}]}
 * is kept in the session and AppData.serviceList.
 */
public class CustomerInfoRequest extends RequestSender {

    private static CustomerInfoRequest instance;

    private CustomerInfoRequest(Context context) {
        super(context);
    }

    public static synchronized CustomerInfoRequest getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new CustomerInfoRequest(context);
        }
        return instance;
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void handle(String url, JSONObject json, String body, Reply reply) {
        readCustomer(session, json);
        super.handle(url, json, body, reply);
    }

    /** Keeps the OTC reference and the service list of an Eko customer reply. */
    public static void readCustomer(UserSession session, JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return;
        }
        if (data.has("otcref")) {
            session.setOtcReference(data.optString("otcref"));
        }
        JSONArray services = data.optJSONArray("services");
        if (services != null) {
            AppData.serviceList.clear();
            AppData.serviceList.addAll(beans(services, ServiceBean.class));
        }
    }
}
