package app.login;

import android.content.Context;

import java.util.Map;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Sends an action on a downline member (such as unlocking it) with a message.
 * Reply: the statuscode passes through ("SUCCESS", "FAILED") with the status text.
 */
public class RechargeApi extends RequestSender {

    private static RechargeApi instance;

    private RechargeApi(Context context) {
        super(context);
    }

    public static synchronized RechargeApi getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new RechargeApi(context);
        }
        return instance;
    }

    public void request(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }
}
