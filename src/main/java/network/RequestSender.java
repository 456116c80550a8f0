package network;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

import config.AppConstants;
import listener.ResponseListener;
import session.UserSession;

/**
 * Base of the app's request senders: a form POST of the caller's map through Volley, then the
 * reply read as the server's envelope (the one LoginResponseHandler reads too):
 * <pre>{"statuscode": "SUCCESS" | "FAILED" | other code, "status": "message text",
 *  "result": optional text, "data": payload}</pre>
 * A reply with statuscode SUCCESS goes to {@link #onSuccess}; any other statuscode reaches the
 * listener as the type, with the "result" text (a reference, an id, a flag) or else the status text
 * as the result. An empty body ("", "null", "[]") gives type "ELSE"; an HTTP or transport failure or
 * a body that is no JSON object gives "ERROR" with a message.
 */
public abstract class RequestSender {

    /** Where a reply goes: (type, result). */
    public interface Reply {
        void deliver(String type, String result);
    }

    public static final String TAG = "RequestSender";

    private static final Gson GSON = new Gson();

    protected final Context context;
    protected final UserSession session;
    private final RequestQueue requestQueue;

    protected RequestSender(Context context) {
        this.context = appContext(context);
        this.session = new UserSession(this.context);
        this.requestQueue = RequestQueueProvider.getInstance(this.context).getRequestQueue();
    }

    private static Context appContext(Context context) {
        return context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** False when the singleton was made for another application (the app was started anew). */
    protected boolean isFor(Context context) {
        return this.context == appContext(context);
    }

    /** A reply that goes to the listener, if there is one. */
    protected static Reply to(ResponseListener listener) {
        return (type, result) -> {
            if (listener != null) {
                listener.onResult(type, result);
            }
        };
    }

    /** A reply that hands any JSON body over whole, with the tag as its type (errors stay "ERROR"). */
    protected static Reply tagged(ResponseListener listener, String tag) {
        return new Whole(tag, to(listener));
    }

    private static final class Whole implements Reply {
        final String tag;
        final Reply target;

        Whole(String tag, Reply target) {
            this.tag = tag;
            this.target = target;
        }

        @Override
        public void deliver(String type, String result) {
            target.deliver(type, result);
        }
    }

    /** POSTs the params to the url; the reply is read as described in the class comment. */
    protected void post(String url, Map<String, String> params, Reply reply) {
        Request<String> request = new ApiRequest(url, params,
                body -> receive(url, body, reply),
                error -> reply.deliver("ERROR", errorMessage(error)));
        // a payment must not be sent twice, so no retry
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        if (AppConstants.DEBUG) {
            Log.d(TAG, url + (params == null ? "" : " " + params.keySet()));
        }
        requestQueue.add(request);
    }

    private void receive(String url, String body, Reply reply) {
        String text = body == null ? "" : body.trim();
        if (text.isEmpty() || text.equals("null") || text.equals("[]")) {
            reply.deliver("ELSE", text);
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            reply.deliver("ERROR", e.toString());
            return;
        }
        if (reply instanceof Whole) {
            reply.deliver(((Whole) reply).tag, text);
        } else {
            handle(url, json, text, reply);
        }
    }

    /** Reads the envelope; senders whose callers want other types override this or onSuccess. */
    protected void handle(String url, JSONObject json, String body, Reply reply) {
        String code = json.optString("statuscode");
        if (code.equals("SUCCESS")) {
            try {
                onSuccess(url, json, body, reply);
            } catch (JSONException e) {
                reply.deliver("ERROR", e.toString());
            }
        } else {
            reply.deliver(code.isEmpty() ? "ERROR" : code, json.has("result") ? json.optString("result") : message(json));
        }
    }

    /** A SUCCESS reply; by default the listener gets ("SUCCESS", status). */
    protected void onSuccess(String url, JSONObject json, String body, Reply reply) throws JSONException {
        reply.deliver("SUCCESS", message(json));
    }

    protected static String message(JSONObject json) {
        return json.optString("status");
    }

    /** The "data" object of a reply, empty when absent. */
    protected static JSONObject data(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        return data != null ? data : new JSONObject();
    }

    /** The "data" array of a reply, empty when absent. */
    protected static JSONArray items(JSONObject json) {
        JSONArray items = json.optJSONArray("data");
        return items != null ? items : new JSONArray();
    }

    /** The objects of an array as beans whose fields carry the JSON key names. */
    protected static <T> ArrayList<T> beans(JSONArray array, Class<T> type) {
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(GSON.fromJson(item.toString(), type));
            }
        }
        return list;
    }

    /** One object as a bean whose fields carry the JSON key names. */
    protected static <T> T bean(JSONObject object, Class<T> type) {
        return GSON.fromJson(object.toString(), type);
    }

    /** The message shown for an HTTP or transport failure. */
    protected static String errorMessage(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        if (response == null) {
            return error.toString();
        }
        switch (response.statusCode) {
            case 404:
                return AppConstants.NOT_FOUND_MESSAGE;
            case 500:
                return AppConstants.SERVER_ERROR_MESSAGE;
            case 503:
                return AppConstants.SERVICE_UNAVAILABLE_MESSAGE;
            case 504:
                return AppConstants.TIMEOUT_MESSAGE;
            default:
                return response.statusCode + " - " + AppConstants.DEFAULT_ERROR_MESSAGE;
        }
    }
}
