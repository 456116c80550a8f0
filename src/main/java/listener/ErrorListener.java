package listener;

/** An action on a list item or a status update: action code, message and extra data (e.g. a token or JSON). */
public interface ErrorListener {

    void onUpdate(String action, String message, String data);
}
