/*
 * Posts the caller's parameters through the shared request sender. When the reply succeeds, it
 * replaces the in-memory notification list with the reply's items and then tells the listener with
 * type ND. One sender is kept per context and is replaced when another context asks.
 */
package request;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import com.solmera.model.NotificationBean;

import data.AppData;
import listener.ResponseListener;
import network.RequestSender;

/**
 * Fetches the member's notifications into AppData.notifications.
 * Reply: statuscode SUCCESS with data = [{"id", "title", "message", "timestamp", "isread"}, ...] gives
 * type "ND"; other codes pass through.
 */
public class NotificationSummaryRequest extends RequestSender {

    private static NotificationSummaryRequest instance;

    private NotificationSummaryRequest(Context context) {
        super(context);
    }

    public static synchronized NotificationSummaryRequest getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new NotificationSummaryRequest(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void onSuccess(String url, JSONObject json, String body, Reply reply) {
        // Clearing first keeps old and new notifications from mixing. The ND callback comes only
        // after the list is filled, so a listener that reads AppData.notifications sees this
        // reply's items.
        AppData.notifications.clear();
        AppData.notifications.addAll(beans(items(json), NotificationBean.class));
        reply.deliver("ND", message(json));
    }
}
