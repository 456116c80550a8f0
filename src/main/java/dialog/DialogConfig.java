package dialog;

import callback.DialogCallback;

/** A dialog that has been configured and can be shown; {@link ProgressDialog2} is the one implementation. */
public abstract class DialogConfig {

    /** Shows the dialog and reports its buttons to {@code callback}; returns the shown dialog. */
    public abstract ProgressDialog2 show(DialogCallback callback);
}
