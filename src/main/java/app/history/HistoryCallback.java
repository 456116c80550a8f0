package app.history;

import com.google.gson.JsonObject;

/** Result of a gateway payment: status, message, an extra value and the reply data (may be null). */
public interface HistoryCallback {

    void onResult(String status, String message, String extra, JsonObject data);
}
