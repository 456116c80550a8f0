package callbacks;

import recharge.RechargeListener;

/** The refresh callback as the bill payment screen names it. */
public interface ResultCallback extends RechargeListener {
}
