package network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Form POST of a parameter map; the reply body is handed over as a String.
 */
public class ApiRequest extends StringRequest {

    private final Map<String, String> params;

    public ApiRequest(String url, Map<String, String> params, Response.Listener<String> listener,
                      Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.params = new HashMap<>();
        if (params != null) {
            // a form field left unset (an optional pick or file) is sent empty; Volley refuses a null value
            for (Map.Entry<String, String> e : params.entrySet()) {
                this.params.put(e.getKey(), e.getValue() != null ? e.getValue() : "");
            }
        }
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
