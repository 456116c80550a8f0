package billing;

import android.content.Context;

import java.util.Map;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Looks up a DTH customer.
 * Reply: any JSON body reaches the listener whole as type "SUCCESS": {"tel", "operator", "status": "1"
 * when found, "records": [{"MonthlyRecharge", "Balance", "customerName", "status", "NextRechargeDate",
 * "planname"}]}.
 */
public class BillApi extends RequestSender {

    private static BillApi instance;

    private BillApi(Context context) {
        super(context);
    }

    public static synchronized BillApi getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new BillApi(context);
        }
        return instance;
    }

    public void request(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, tagged(listener, "SUCCESS"));
    }
}
