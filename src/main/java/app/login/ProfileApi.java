/*
 * Fetches the member's profile, copies its five text fields into the shared session, and then
 * delivers type "SUCCESS" with the status text. getInstance keeps one sender and rebuilds it when
 * isFor rejects the caller's context.
 */
package app.login;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Fetches the member's profile into the session.
 * Reply: statuscode SUCCESS with data {"firstname", "lastname", "outletname", "email", "address"} gives
 * type "SUCCESS"; other codes pass through.
 */
public class ProfileApi extends RequestSender {

    private static ProfileApi instance;

    private ProfileApi(Context context) {
        super(context);
    }

    public static synchronized ProfileApi getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new ProfileApi(context);
        }
        return instance;
    }

    public void request(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void onSuccess(String url, JSONObject json, String body, Reply reply) {
        JSONObject data = data(json);
        // optString with no fallback gives an empty string for a missing key, so an absent field
        // reaches its setter as "".
        session.setFirstName(data.optString("firstname"));
        session.setLastName(data.optString("lastname"));
        session.setOutletName(data.optString("outletname"));
        session.setEmail(data.optString("email"));
        session.setAddress(data.optString("address"));
        // This is delivered only after all five setters run, so the listener can read the new
        // profile from the session.
        reply.deliver("SUCCESS", message(json));
    }
}
