package app.login;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Sends the device details at the login screen.
 * Reply: statuscode SUCCESS gives type "SET" with the status text; other codes pass through.
 */
public class DeviceInfoRequestSender extends RequestSender {

    private static DeviceInfoRequestSender instance;

    private DeviceInfoRequestSender(Context context) {
        super(context);
    }

    public static synchronized DeviceInfoRequestSender getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new DeviceInfoRequestSender(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void onSuccess(String url, JSONObject json, String body, Reply reply) {
        reply.deliver("SET", message(json));
    }
}
