package history;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.history.HistoryCallback;
import app.history.HistoryConstants;
import session.UserSession;

/**
 * The payment gateways the signed-in member may pay with, built from the login reply kept in the
 * session: when native UPI payments are enabled ("enableupinative"), each provider named in
 * "upinativeapi" (a comma separated list, e.g. "mrobo") is one gateway. Ids start at 1, so an id
 * such as 500000 selects none. Also holds the extra keys the screens start PaymentManager with.
 */
public class HistoryStore {

    /** Gateway mode code extra; the key PaymentManager reads. */
    public static final String EXTRA_PAYMENT_MODE = HistoryConstants.EXTRA_MODE;
    /** Amount extra; the key PaymentManager reads. */
    public static final String EXTRA_AMOUNT = HistoryConstants.EXTRA_DATA;
    /** Wallet type ("main"/"dmr") extra, sent on as the payment description. */
    public static final String EXTRA_WALLET_TYPE = HistoryConstants.EXTRA_DETAILS;

    /**
     * The screen that last opened the gateway dialog. PaymentManager reports to
     * {@link HistoryConstants#paymentCallback}, which the screens set alongside.
     */
    public static HistoryCallback activity;

    private final UserSession session;

    public HistoryStore(Context context) {
        this.session = new UserSession(context);
    }

    /** The gateways in a stable order, the one whose id is {@code selectedId} marked selected. */
    public List<HistoryEntry> load(int selectedId) {
        List<HistoryEntry> entries = new ArrayList<>();
        if (!session.isSecondaryGatewayEnabled()) {
            return entries;
        }
        int id = 1;
        for (String code : session.getUpiNativeApi().split("[,;|\\s]+")) {
            if (code.isEmpty() || containsMode(entries, code)) {
                continue;
            }
            entries.add(new HistoryEntry(id, code, id == selectedId));
            id++;
        }
        return entries;
    }

    private static boolean containsMode(List<HistoryEntry> entries, String code) {
        for (HistoryEntry entry : entries) {
            if (entry.getMode().equalsIgnoreCase(code)) {
                return true;
            }
        }
        return false;
    }
}
