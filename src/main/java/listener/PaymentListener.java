package listener;

import com.solmera.model.RechargeBean;

/** Result of a payment (recharge, bill, transfer): reply type, message and the parsed transaction. */
public interface PaymentListener {

    void onRechargeResult(String type, String message, RechargeBean bean);
}
