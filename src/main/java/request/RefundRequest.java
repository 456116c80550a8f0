package request;

import android.content.Context;

import java.util.Map;

import listener.ResponseListener;
import network.RequestSender;

/**
 * Asks for a refund OTP (then claims the refund with it) for a failed transfer.
 * Reply: the statuscode passes through ("TXN" done, "SEND" OTP sent, "ADD" added) with the "result"
 * text (OTP reference, beneficiary id), else the status text.
 */
public class RefundRequest extends RequestSender {

    private static RefundRequest instance;

    private RefundRequest(Context context) {
        super(context);
    }

    public static synchronized RefundRequest getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new RefundRequest(context);
        }
        return instance;
    }

    public void execute(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }
}
