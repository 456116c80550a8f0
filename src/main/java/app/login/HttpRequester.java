package app.login;

import android.content.Context;

import java.util.Map;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Asks for the state of a UPI payment order.
 * Reply: the statuscode passes through ("SUCCESS", "PENDING", "FAILED") with the status text.
 */
public class HttpRequester extends RequestSender {

    private static HttpRequester instance;

    private HttpRequester(Context context) {
        super(context);
    }

    public static synchronized HttpRequester getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new HttpRequester(context);
        }
        return instance;
    }

    public void request(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }
}
