package app.history;

/** Extras of the gateway payment screen (PaymentManager) and the screen it reports its result to. */
public final class HistoryConstants {

    /** Gateway code (e.g. "mrobo"). */
    public static final String EXTRA_MODE = "payment_mode";
    /** Amount to pay; PaymentManager also passes the payment page URL on under this key. */
    public static final String EXTRA_DATA = config.AppConstants.INTENT_DATA;
    /** Wallet type or remark sent as the payment description. */
    public static final String EXTRA_DETAILS = "wallet_type";

    /** The screen waiting for the payment result; set by that screen before it starts PaymentManager. */
    public static HistoryCallback paymentCallback;

    private HistoryConstants() {
    }
}
