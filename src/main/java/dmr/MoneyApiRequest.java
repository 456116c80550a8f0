package dmr;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import listener.ResponseListener;
import network.RequestSender;
import session.UserSession;

/**
 * Looks up the remitter (sender) of an IPay / DMR6 money transfer by mobile number.
 * Reply: the statuscode passes through ("TXN" found, "IRN" / "RNF" not registered) with the "result"
 * text, else the status text; data {"remitterid", "remitterrecordid", "secondaryid", "secondaryidforadd",
 * "remittername", "primaryamount", "secondaryamount", "sessionvalidtill", "isverified" ("1"/"0")} is kept
 * in the session.
 */
public class MoneyApiRequest extends RequestSender {

    private static MoneyApiRequest instance;

    private MoneyApiRequest(Context context) {
        super(context);
    }

    public static synchronized MoneyApiRequest getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new MoneyApiRequest(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void handle(String url, JSONObject json, String body, Reply reply) {
        readRemitter(session, json.optJSONObject("data"));
        super.handle(url, json, body, reply);
    }

    /** Keeps the remitter fields of a reply's data. */
    public static void readRemitter(UserSession session, JSONObject data) {
        if (data == null || !data.has("remitterid")) {
            return;
        }
        session.setRemitterId(data.optString("remitterid"));
        session.setRemitterRecordId(data.optString("remitterrecordid"));
        session.setSecondaryId(data.optString("secondaryid"));
        session.setSecondaryIdForAdd(data.optString("secondaryidforadd"));
        session.setRemitterName(data.optString("remittername"));
        session.setPrimaryAmount(data.optString("primaryamount", "0"));
        session.setSecondaryAmount(data.optString("secondaryamount", "0"));
        session.setSessionValidTill(data.optString("sessionvalidtill"));
        session.setIsVerified(data.optString("isverified", "0"));
    }
}
