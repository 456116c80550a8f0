package recharge;

import java.util.Map;

import session.UserSession;

/** Tells a recharge or bill screen that the operator list or session data were refreshed. */
public interface RechargeListener {

    void onOperatorsRefreshed(UserSession session, String code, String value, Map data);
}
