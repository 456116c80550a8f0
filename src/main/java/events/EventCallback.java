package events;

import callbacks.RechargeCallback;

/** The plan-picked callback as the DTH screen names it. */
public interface EventCallback extends RechargeCallback {
}
