package listener;

/**
 * Reply of a server request: the reply type (e.g. "SUCCESS", "FAILED", "ERROR") and its message or body.
 */
public interface ResponseListener {

    void onResult(String type, String result);
}
