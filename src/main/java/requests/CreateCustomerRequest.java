package requests;

import android.content.Context;

import java.util.Map;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Registers an Eko money-transfer customer.
 * Reply: the Eko status code as statuscode ("00" done), passed through with the status text; data
 * {"otcref"} is kept in the session.
 */
public class CreateCustomerRequest extends RequestSender {

    private static CreateCustomerRequest instance;

    private CreateCustomerRequest(Context context) {
        super(context);
    }

    public static synchronized CreateCustomerRequest getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new CreateCustomerRequest(context);
        }
        return instance;
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    /** Keeps the OTC reference (data "otcref") the server sent with the new customer, for OTCActivity. */
    @Override
    protected void handle(String url, org.json.JSONObject json, String body, Reply reply) {
        ekoapi.CustomerInfoRequest.readCustomer(session, json);
        super.handle(url, json, body, reply);
    }
}
