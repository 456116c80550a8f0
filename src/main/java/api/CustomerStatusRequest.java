package api;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import ekoapi.CustomerInfoRequest;
import listener.ResponseListener;
import network.RequestSender;

/**
 * Fetches the Eko registration state of the member.
 * Reply: the Eko status code as statuscode, passed through with the "result" text ("true" when the
 * services are active, else the status text); data as for ekoapi.CustomerInfoRequest is kept, and the
 * session notes that the status was loaded.
 */
public class CustomerStatusRequest extends RequestSender {

    private static CustomerStatusRequest instance;

    private CustomerStatusRequest(Context context) {
        super(context);
    }

    public static synchronized CustomerStatusRequest getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new CustomerStatusRequest(context);
        }
        return instance;
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void handle(String url, JSONObject json, String body, Reply reply) {
        CustomerInfoRequest.readCustomer(session, json);
        session.setStatusLoaded(true);
        super.handle(url, json, body, reply);
    }
}
