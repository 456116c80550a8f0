package requests;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import com.solmera.model.BalanceReportBean;

import data.AppData;
import listener.ResponseListener;
import network.RequestSender;

/**
 * Fetches the second-wallet balance summary for a date range into AppData.balanceSummary.
 * Reply: statuscode SUCCESS with data {"openingbal", "closingbalance", "addbalance", "baltransfer",
 * "totalrecharge", "addoldrefund", "commission", "surcharge"} (amount texts) gives type "RPD"; other codes
 * pass through.
 */
public class ReportRequest extends RequestSender {

    private static ReportRequest instance;

    private ReportRequest(Context context) {
        super(context);
    }

    public static synchronized ReportRequest getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new ReportRequest(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void onSuccess(String url, JSONObject json, String body, Reply reply) {
        AppData.balanceSummary = bean(data(json), BalanceReportBean.class);
        reply.deliver("RPD", message(json));
    }
}
