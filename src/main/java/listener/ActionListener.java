package listener;

import com.solmera.model.RechargeBean;

import session.UserSession;

/**
 * App-wide event between screens: an event type (e.g. "Menu", "HOME", "REFRESH", "log") with two values.
 * Screens implement {@link #onDialogAction}; the other names are the ones some callers use.
 */
public interface ActionListener {

    void onDialogAction(UserSession session, RechargeBean bean, String type, String value, String extra);

    default void onAction(UserSession session, RechargeBean bean, String type, String value, String extra) {
        onDialogAction(session, bean, type, value, extra);
    }

    default void onRefresh(UserSession session, RechargeBean bean, String type, String value, String extra) {
        onDialogAction(session, bean, type, value, extra);
    }

    default void onHomeEvent(UserSession session, RechargeBean bean, String type, String value, String extra) {
        onDialogAction(session, bean, type, value, extra);
    }

    default void onDataEvent(UserSession session, RechargeBean bean, String type, String value, String extra) {
        onDialogAction(session, bean, type, value, extra);
    }

    default void onResult(UserSession session, RechargeBean bean, String type, String value, String extra) {
        onDialogAction(session, bean, type, value, extra);
    }
}
