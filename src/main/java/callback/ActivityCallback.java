package callback;

import listener.ActionListener;

/** Marks a screen that other screens may call back through {@link config.AppConstants#tabsCallback}. */
public interface ActivityCallback extends ActionListener {
}
