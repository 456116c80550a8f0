package history;

import app.history.HistoryCallback;

/** The gateway-payment result callback under the name a payment screen uses. */
public interface SelectionCallback extends HistoryCallback {
}
