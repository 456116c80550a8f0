package app.login;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import config.AppConstants;
import listener.ResponseListener;
import network.RequestSender;

/**
 * Account actions of the main and withdraw screens: log out (this or all devices), payment requests,
 * refund details.
 * Reply: statuscode SUCCESS gives the status text as the type its screen shows: "WITHDRAW" for the
 * refund (the wallet hub), "INFO" for the others (the main screen takes "SUCCESS" as its dashboard);
 * other codes ("LOGOUT" when the session was ended, "FAILED") pass through.
 */
public class RefundRequester extends RequestSender {

    private static RefundRequester instance;

    private RefundRequester(Context context) {
        super(context);
    }

    public static synchronized RefundRequester getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new RefundRequester(context);
        }
        return instance;
    }

    public void request(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    public void postRequest(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void onSuccess(String url, JSONObject json, String body, Reply reply) {
        reply.deliver(url.equals(AppConstants.URL_REFUND) ? "WITHDRAW" : "INFO", message(json));
    }
}
