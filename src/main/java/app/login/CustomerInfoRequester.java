package app.login;

import android.content.Context;

import java.util.Map;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Looks up the operator and circle of a mobile number.
 * Reply: any JSON body reaches the listener whole as type "OPCODE": {"opid": operator code, "cname":
 * circle name}; an empty body gives "ELSE".
 */
public class CustomerInfoRequester extends RequestSender {

    private static CustomerInfoRequester instance;

    private CustomerInfoRequester(Context context) {
        super(context);
    }

    public static synchronized CustomerInfoRequester getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new CustomerInfoRequester(context);
        }
        return instance;
    }

    public void request(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, tagged(listener, "OPCODE"));
    }
}
