/*
 * Runs one Volley request over HttpURLConnection. It applies the request's timeout and headers,
 * writes the body for a POST, and reads the reply or error stream with its headers into a
 * NetworkResponse. HTTP 4xx and 5xx codes and I/O failures become Volley's error types, and an
 * opened connection is always disconnected at the end.
 */
package network;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.Header;
import com.android.volley.Network;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Volley's network over HttpURLConnection. Volley's own BasicNetwork/HurlStack pair also carries the
 * legacy Apache HttpClient bridge, which cannot be loaded where that library is absent (a JVM host
 * such as Robolectric); this one needs nothing but the JDK. No retries: a payment is never sent twice.
 */
public class UrlConnectionNetwork implements Network {

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        // Start time for the network time that the response records.
        long start = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            // The request's timeout bounds both the connect and each read, so a slow server and an
            // unreachable one both end in TimeoutError.
            connection.setConnectTimeout(request.getTimeoutMs());
            connection.setReadTimeout(request.getTimeoutMs());
            connection.setUseCaches(false);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = request.getBody();
            // A POST with no body still writes an empty one, so it goes out as a POST with its
            // Content-Type. A body on any other method is also sent as POST.
            if (request.getMethod() == Request.Method.POST || body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body != null ? body : new byte[0]);
                }
            }
            int status = connection.getResponseCode();
            // For codes of 400 and above, HttpURLConnection throws on getInputStream, so the error
            // stream is read instead. That stream may be null, which gives an empty body.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] data = in != null ? readAll(in) : new byte[0];
            List<Header> headers = new ArrayList<>();
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                // The status line is listed under a null key; it is skipped so every Header has a
                // name.
                if (field.getKey() != null) {
                    for (String value : field.getValue()) {
                        headers.add(new Header(field.getKey(), value));
                    }
                }
            }
            NetworkResponse response = new NetworkResponse(status, data, false,
                    System.currentTimeMillis() - start, headers);
            // Example: 404 gives ClientError and 503 gives ServerError. Both carry the response,
            // so the status code stays readable by the error listener.
            if (status >= 400 && status < 500) {
                throw new ClientError(response);
            } else if (status >= 500) {
                throw new ServerError(response);
            }
            return response;
        } catch (SocketTimeoutException e) {
            // Raised by either the connect timeout or the read timeout.
            throw new TimeoutError();
        } catch (AuthFailureError e) {
            // AuthFailureError from getHeaders or getBody leaves unchanged. The ClientError and
            // ServerError thrown above match no catch clause and leave as they are.
            throw e;
        } catch (java.net.ConnectException | java.net.UnknownHostException e) {
            // A refused connection or an unresolved host counts as having no connection, apart
            // from other I/O failures, which become NetworkError below.
            throw new NoConnectionError(e);
        } catch (IOException e) {
            throw new NetworkError(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        // The stream is closed whether reading ends normally or fails.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
