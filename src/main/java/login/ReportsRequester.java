package login;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Fetches the reports for the main screen. The data is kept in the session (setSavedReports) and loaded there
 * (loadReports), so the screen can show it again at its next start without the network.
 * Reply: statuscode SUCCESS with data = the reports (object or array) gives type "SUCCESS"; other codes pass through.
 */
public class ReportsRequester extends RequestSender {

    private static ReportsRequester instance;

    private ReportsRequester(Context context) {
        super(context);
    }

    public static synchronized ReportsRequester getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new ReportsRequester(context);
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
        session.setSavedReports(data);
        if (!data.isEmpty()) {
            session.loadReports(data);
        }
        reply.deliver("SUCCESS", message(json));
    }
}
