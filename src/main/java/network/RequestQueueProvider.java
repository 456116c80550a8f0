/*
 * Keeps one Volley queue per application context. getInstance binds the holder to the application
 * context and replaces it when that context changes. The queue is built on first use, with a disk
 * cache and UrlConnectionNetwork, then started.
 */
package network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * Holds the one Volley request queue of the application.
 */
public class RequestQueueProvider {

    private static RequestQueueProvider instance;

    private final Context context;
    private RequestQueue requestQueue;

    private RequestQueueProvider(Context context) {
        this.context = context;
    }

    public static synchronized RequestQueueProvider getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new RequestQueueProvider(app);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                    new UrlConnectionNetwork());
            // Started once here; requests added to a Volley queue that was never started are not
            // dispatched.
            requestQueue.start();
        }
        return requestQueue;
    }
}
