package api;

import android.content.Context;

import java.util.Map;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Tells the server that the member opened the money-transfer screen; the listener may be null.
 * Reply: the statuscode passes through with the status text.
 */
public class RegistrationCheckRequest extends RequestSender {

    private static RegistrationCheckRequest instance;

    private RegistrationCheckRequest(Context context) {
        super(context);
    }

    public static synchronized RegistrationCheckRequest getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new RegistrationCheckRequest(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }
}
