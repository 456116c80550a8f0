package api;

import android.content.Context;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.solmera.model.LoginHistoryBean;
import com.solmera.model.SettlementBean;

import data.AppData;
import listener.ResponseListener;
import network.RequestSender;

/**
 * Lists the member's logins or settlements (sendRequest; app.login.ApiClient and requests.ApiClient are
 * this class) and checks a bank account (request).
 * Reply: statuscode SUCCESS with data {"logins": [{"devicename", "ipaddress", "location", "logintime"},
 * ...]} fills AppData.loginHistory and gives type "LASTLOGIN"; SUCCESS with data {"settlements": [{"id",
 * "name", "description", "amount", "status", "timestamp"}, ...], "settlementstatus"} fills
 * AppData.SETTLEMENT_LIST and gives "SETTLEMENT"; other SUCCESS replies give "SUCCESS"; other codes
 * pass through (the account check answers "0" when the account is found).
 */
public class ApiClient extends RequestSender {

    private static ApiClient instance;

    private ApiClient(Context context) {
        super(context);
    }

    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    public void request(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void onSuccess(String url, JSONObject json, String body, Reply reply) {
        JSONObject data = data(json);
        JSONArray logins = data.optJSONArray("logins");
        JSONArray settlements = data.optJSONArray("settlements");
        if (logins != null) {
            AppData.loginHistory.clear();
            AppData.loginHistory.addAll(beans(logins, LoginHistoryBean.class));
            reply.deliver("LASTLOGIN", message(json));
        } else if (settlements != null) {
            AppData.SETTLEMENT_LIST.clear();
            AppData.SETTLEMENT_LIST.addAll(beans(settlements, SettlementBean.class));
            session.setSettlementStatus(data.optString("settlementstatus"));
            reply.deliver("SETTLEMENT", message(json));
        } else {
            reply.deliver("SUCCESS", message(json));
        }
    }
}
