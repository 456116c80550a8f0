// Stand-in for the company's server (see stubs/server/stubserver/StubServer.java): one request as
// the handlers see it.
package stubserver;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request received by the stand-in server: method, path, and its parameters merged from the
 * query string and the body (form-encoded, multipart or a flat JSON object). Multipart file parts
 * are kept apart in {@link #files()}.
 */
public final class Request {

    private final String method;
    private final String path;
    private final Map<String, String> params;
    private final Map<String, byte[]> files;
    private final Map<String, String> headers;

    Request(String method, String path, Map<String, String> params, Map<String, byte[]> files,
            Map<String, String> headers) {
        this.method = method;
        this.path = path;
        this.params = Collections.unmodifiableMap(new LinkedHashMap<>(params));
        this.files = Collections.unmodifiableMap(new LinkedHashMap<>(files));
        this.headers = Collections.unmodifiableMap(new LinkedHashMap<>(headers));
    }

    public String method() {
        return method;
    }

    /** The path without the query string, e.g. "/api/login". */
    public String path() {
        return path;
    }

    /** All parameters (query string first, then the body, which wins on equal names). */
    public Map<String, String> params() {
        return params;
    }

    /** The parameter's value trimmed, or "" when absent. */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    /** The parameter's value trimmed, or the fallback when absent or blank. */
    public String param(String name, String fallback) {
        String value = param(name);
        return value.isEmpty() ? fallback : value;
    }

    public boolean has(String name) {
        return !param(name).isEmpty();
    }

    /** Multipart file parts by field name. */
    public Map<String, byte[]> files() {
        return files;
    }

    /** A request header (names in lower case), or "" when absent. */
    public String header(String name) {
        String value = headers.get(name.toLowerCase());
        return value == null ? "" : value;
    }

    @Override
    public String toString() {
        return method + " " + path + " " + masked(params) + (files.isEmpty() ? "" : " files=" + files.keySet());
    }

    /** The parameters with secrets (passwords, PINs, tokens) masked, for the log. */
    static Map<String, String> masked(Map<String, String> params) {
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            String key = e.getKey().toLowerCase();
            boolean secret = key.contains("password") || key.contains("pin") || key.contains("token");
            out.put(e.getKey(), secret && e.getValue() != null && !e.getValue().isEmpty() ? "***" : e.getValue());
        }
        return out;
    }
}
