package dialog;

/** Look of a {@link ProgressDialog2}: two-button (STANDARD, IOS), one-button (SUCCESS, FAILED, ALERT) or a spinner. */
public enum DialogType {
    STANDARD,
    IOS,
    PROGRESS,
    ALERT,
    FAILED,
    SUCCESS;

    /** True for the types that ask a question with a positive and a negative button. */
    public boolean hasTwoButtons() {
        return this == STANDARD || this == IOS;
    }
}
