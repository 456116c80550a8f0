package api;

import android.content.Context;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.solmera.model.AddInfo;
import com.solmera.model.AmtInfo;
import com.solmera.model.ViewBillBean;

import data.AppData;
import listener.ResponseListener;
import network.RequestSender;

/**
 * Fetches a bill (BBPS) or a QR code for a top-up.
 * Reply: statuscode SUCCESS with data {"qrcodelink": image url} gives type "ORDERID" with the data
 * object as JSON text; statuscode SUCCESS with data {"bill": {"customername", "billnumber",
 * "billAmount", "billdate", "billperiod", "dueDate", "maxBillAmount", "acceptPartPay", "statusMessage"},
 * "addinfo": [{"name", "value"}], "amtinfo": [{"name", "value"}]} fills AppData.viewBills, addInfos and
 * amtInfos and gives type "BILL" with "true"; other codes pass through.
 */
public class PaymentApi extends RequestSender {

    private static PaymentApi instance;

    private PaymentApi(Context context) {
        super(context);
    }

    public static synchronized PaymentApi getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new PaymentApi(context);
        }
        return instance;
    }

    public void request(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void onSuccess(String url, JSONObject json, String body, Reply reply) {
        JSONObject data = data(json);
        if (data.has("qrcodelink")) {
            reply.deliver("ORDERID", data.toString());
            return;
        }
        JSONObject bill = data.optJSONObject("bill");
        AppData.viewBills.clear();
        if (bill != null) {
            AppData.viewBills.add(bean(bill, ViewBillBean.class));
        }
        AppData.addInfos.clear();
        AppData.addInfos.addAll(beans(list(data, "addinfo"), AddInfo.class));
        AppData.amtInfos.clear();
        AppData.amtInfos.addAll(beans(list(data, "amtinfo"), AmtInfo.class));
        reply.deliver("BILL", bill != null ? "true" : "false");
    }

    private static JSONArray list(JSONObject data, String key) {
        JSONArray array = data.optJSONArray(key);
        return array != null ? array : new JSONArray();
    }
}
