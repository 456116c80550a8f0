package login;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Fetches the profile for the main screen. The data is kept in the session (setSavedUserProfile) and loaded there
 * (loadUserProfile), so the screen can show it again at its next start without the network.
 * Reply: statuscode SUCCESS with data = the profile (object or array) gives type "SUCCESS"; other codes pass through.
 */
public class ProfileRequester extends RequestSender {

    private static ProfileRequester instance;

    private ProfileRequester(Context context) {
        super(context);
    }

    public static synchronized ProfileRequester getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new ProfileRequester(context);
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
        session.setSavedUserProfile(data);
        if (!data.isEmpty()) {
            session.loadUserProfile(data);
        }
        reply.deliver("SUCCESS", message(json));
    }
}
