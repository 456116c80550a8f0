package operators;

import recharge.RechargeListener;

/** The refresh callback as the mobile recharge screen names it. */
public interface OperatorCallback extends RechargeListener {
}
