package request;

import android.content.Context;

import java.util.Map;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Asks for the member's notifications (an empty notification id: all of them) to be made available.
 * Reply: statuscode SUCCESS gives type "SUCCESS"; other codes pass through.
 */
public class NotificationListRequest extends RequestSender {

    private static NotificationListRequest instance;

    private NotificationListRequest(Context context) {
        super(context);
    }

    public static synchronized NotificationListRequest getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new NotificationListRequest(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }
}
