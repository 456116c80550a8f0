package billing;

import android.content.Context;

import java.util.Map;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Fetches the plan details of a DTH customer.
 * Reply: any JSON body reaches the listener whole as type "DTHH": {"tel", "operator", "status": "1" when
 * found, "records": [{"desc"}] or {"desc"}}.
 */
public class BillPreviewApi extends RequestSender {

    private static BillPreviewApi instance;

    private BillPreviewApi(Context context) {
        super(context);
    }

    public static synchronized BillPreviewApi getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new BillPreviewApi(context);
        }
        return instance;
    }

    public void request(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, tagged(listener, "DTHH"));
    }
}
