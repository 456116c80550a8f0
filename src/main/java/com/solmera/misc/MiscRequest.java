package com.solmera.misc;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Sender of the menu screens (reports, downline users, password and MPIN).
 * Reply: statuscode SUCCESS gives type "SUCCESS" with the whole reply as the result, for the
 * screen to read "status" and "data"; other codes pass through with the "result" or status text.
 */
public class MiscRequest extends RequestSender {

    private static MiscRequest instance;

    private MiscRequest(Context context) {
        super(context);
    }

    public static synchronized MiscRequest getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new MiscRequest(context);
        }
        return instance;
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void onSuccess(String url, JSONObject json, String body, Reply reply) {
        reply.deliver("SUCCESS", body);
    }
}
