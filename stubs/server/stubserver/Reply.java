// Stand-in for the company's server (see stubs/server/stubserver/StubServer.java): one answer.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * An answer of the stand-in server: HTTP status, content type and body. The app reads most answers
 * as the envelope {"statuscode": "SUCCESS" | "FAILED" | ..., "status": message, ...}; the
 * factories below build it.
 */
public final class Reply {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** A JSON body with HTTP 200. */
    public static Reply json(JsonElement json) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    /** A JSON body (any object Gson can write) with HTTP 200. */
    public static Reply json(Object value) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    /** The envelope {"statuscode": code, "status": message}, to add fields to. */
    public static JsonObject envelope(String code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("statuscode", code);
        json.addProperty("status", message);
        return json;
    }

    public static Reply success(String message) {
        return json(envelope("SUCCESS", message));
    }

    public static Reply failed(String message) {
        return json(envelope("FAILED", message));
    }

    public static Reply html(String html) {
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    /** This reply with another HTTP status. */
    public Reply withStatus(int status) {
        return new Reply(status, contentType, body);
    }

    /** The body as text (for the log and for tests). */
    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    public int status() {
        return status;
    }
}
