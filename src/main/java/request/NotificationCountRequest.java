package request;

import android.content.Context;

import java.util.Map;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Marks the member's notifications as seen.
 * Reply: statuscode SUCCESS gives type "SUCCESS"; other codes pass through.
 */
public class NotificationCountRequest extends RequestSender {

    private static NotificationCountRequest instance;

    private NotificationCountRequest(Context context) {
        super(context);
    }

    public static synchronized NotificationCountRequest getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new NotificationCountRequest(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }
}
