package app.login;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import com.solmera.model.RechargeBean;

import listener.PaymentListener;
import network.RequestSender;

/**
 * Sends a payment: mobile or DTH recharge, bill payment, bank transfer (post is the same as request).
 * Reply: statuscode SUCCESS with data {"status" ("SUCCESS", "PENDING", "FAILED"), "remark" (text; for a
 * bank transfer a JSON text {"message", "data": {"recipient_name", "account", "ifsc", "bank"}}),
 * "balance" (wallet balance after it), "id", "number", "amount", "operator", "timestamp"} gives type
 * "RECHARGE" with the status text and the transaction as a RechargeBean, and keeps the balance; other
 * codes pass through with no bean.
 */
public class RemitApi extends RequestSender {

    private static RemitApi instance;

    private RemitApi(Context context) {
        super(context);
    }

    public static synchronized RemitApi getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new RemitApi(context);
        }
        return instance;
    }

    public void request(PaymentListener listener, String url, Map<String, String> params) {
        post(url, params, new PaymentReply(listener));
    }

    public void post(PaymentListener listener, String url, Map<String, String> params) {
        request(listener, url, params);
    }

    @Override
    protected void onSuccess(String url, JSONObject json, String body, Reply reply) {
        RechargeBean bean = bean(data(json), RechargeBean.class);
        if (bean.getBalance() != null && !bean.getBalance().isEmpty()) {
            session.setBalance(bean.getBalance());
        }
        if (reply instanceof PaymentReply) {
            ((PaymentReply) reply).bean = bean;
        }
        reply.deliver("RECHARGE", message(json));
    }

    /** Hands a reply to the payment listener together with the transaction read from it. */
    private static final class PaymentReply implements Reply {
        final PaymentListener listener;
        RechargeBean bean;

        PaymentReply(PaymentListener listener) {
            this.listener = listener;
        }

        @Override
        public void deliver(String type, String result) {
            if (listener != null) {
                listener.onRechargeResult(type, result, bean);
            }
        }
    }
}
