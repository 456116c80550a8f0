package requests;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import com.solmera.model.BalanceReportBean;

import data.AppData;
import listener.ResponseListener;
import network.RequestSender;

/**
 * Fetches the member's balance summary for a date range into AppData.balanceDetails.
 * Reply: statuscode SUCCESS with data {"user", "openingbal", "closingbalance", "addbalance",
 * "baltransfer", "totalrecharge", "addoldrefund", "commission", "surcharge"} (amount texts) gives type
 * "RPM"; other codes pass through.
 */
public class SummaryRequest extends RequestSender {

    private static SummaryRequest instance;

    private SummaryRequest(Context context) {
        super(context);
    }

    public static synchronized SummaryRequest getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new SummaryRequest(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void onSuccess(String url, JSONObject json, String body, Reply reply) {
        AppData.balanceDetails = bean(data(json), BalanceReportBean.class);
        reply.deliver("RPM", message(json));
    }
}
