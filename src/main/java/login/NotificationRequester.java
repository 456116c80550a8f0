package login;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Fetches the notifications for the main screen. The data is kept in the session (setSavedNotifications) and loaded there
 * (loadNotifications), so the screen can show it again at its next start without the network.
 * Reply: statuscode SUCCESS with data = the notifications (object or array) gives type "SUCCESS"; other codes pass through.
 */
public class NotificationRequester extends RequestSender {

    private static NotificationRequester instance;

    private NotificationRequester(Context context) {
        super(context);
    }

    public static synchronized NotificationRequester getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new NotificationRequester(context);
        }
        return instance;
    }

    public void postRequest(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void onSuccess(String url, JSONObject json, String body, Reply reply) {
        Object payload = json.opt("data");
        String data = payload != null ? payload.toString() : "";
        session.setSavedNotifications(data);
        if (!data.isEmpty()) {
            session.loadNotifications(data, null);
        }
        reply.deliver("SUCCESS", message(json));
    }
}
