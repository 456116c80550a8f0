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
        this.params = params != null ? params : new HashMap<>();
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
