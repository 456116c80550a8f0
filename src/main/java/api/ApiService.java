package api;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts JSON to a URL the server gave (a payment order's status callback) with OkHttp.
 * The caller enqueues the returned call.
 * Body sent: {"orderId": id}; reply read by the caller: {"statuscode", "status"}.
 */
public class ApiService {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static ApiService instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    public static synchronized ApiService getInstance() {
        if (instance == null) {
            instance = new ApiService();
        }
        return instance;
    }

    public Call post(String url, String json) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        return client.newCall(request);
    }

    public Call postOrder(String url, String json) {
        return post(url, json);
    }
}
