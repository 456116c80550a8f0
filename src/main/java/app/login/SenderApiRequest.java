package app.login;

import android.content.Context;

import java.util.Map;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Asks for the DMR state of the member (account verification, limits).
 * Reply: the statuscode passes through ("DIS": "result" is a JSON text {"total": amount}; others with the
 * "result" text, else the status text).
 */
public class SenderApiRequest extends RequestSender {

    private static SenderApiRequest instance;

    private SenderApiRequest(Context context) {
        super(context);
    }

    public static synchronized SenderApiRequest getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new SenderApiRequest(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }
}
