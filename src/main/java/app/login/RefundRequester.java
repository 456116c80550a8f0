package app.login;

import android.content.Context;

import java.util.Map;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Account actions of the main and withdraw screens: log out (this or all devices), payment requests,
 * refund details.
 * Reply: the statuscode passes through ("SUCCESS", "LOGOUT" when the session was ended, "FAILED") with
 * the status text.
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
}
