package login;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Fetches the member details for the main screen. The data is kept in the session (setSavedMemberInfo) and loaded there
 * (loadMemberInfo), so the screen can show it again at its next start without the network.
 * Reply: statuscode SUCCESS with data = the member details (object or array) gives type "SUCCESS"; other codes pass through.
 */
public class MemberInfoRequester extends RequestSender {

    private static MemberInfoRequester instance;

    private MemberInfoRequester(Context context) {
        super(context);
    }

    public static synchronized MemberInfoRequester getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new MemberInfoRequester(context);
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
        session.setSavedMemberInfo(data);
        if (!data.isEmpty()) {
            session.loadMemberInfo(data);
        }
        reply.deliver("SUCCESS", message(json));
    }
}
