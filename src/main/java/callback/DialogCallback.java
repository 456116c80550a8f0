package callback;

import android.app.Dialog;

/**
 * Button callback of a {@link dialog.ProgressDialog2}. Override the methods you need; the dialog closes
 * itself after the callback. The positive button of a two-button dialog calls onPositiveClick, onPositive,
 * onPositiveClicked, onConfirm and onConfirmed; its negative button calls onNegativeClick, onNegative,
 * onNegativeClicked and onCancel. The single button of a SUCCESS, FAILED or ALERT dialog calls onClick,
 * onOk, onOkClick, onOkClicked, onDone, onButtonClick, onDismiss and the positive methods.
 */
public abstract class DialogCallback {

    public void onPositiveClick(Dialog dialog) {
    }

    public void onPositive(Dialog dialog) {
    }

    public void onPositiveClicked(Dialog dialog) {
    }

    public void onConfirm(Dialog dialog) {
    }

    public void onConfirmed(Dialog dialog) {
    }

    public void onNegativeClick(Dialog dialog) {
    }

    public void onNegative(Dialog dialog) {
    }

    public void onNegativeClicked(Dialog dialog) {
    }

    public void onCancel(Dialog dialog) {
    }

    public void onClick(Dialog dialog) {
    }

    public void onOk(Dialog dialog) {
    }

    public void onOkClick(Dialog dialog) {
    }

    public void onOkClicked(Dialog dialog) {
    }

    public void onDone(Dialog dialog) {
    }

    public void onButtonClick(Dialog dialog) {
    }

    public void onDismiss(Dialog dialog) {
    }

    /** Called once the dialog is on screen. */
    public void onShow(Dialog dialog) {
    }

    /** Dispatches the positive button. */
    public final void positive(Dialog dialog) {
        onPositiveClick(dialog);
        onPositive(dialog);
        onPositiveClicked(dialog);
        onConfirm(dialog);
        onConfirmed(dialog);
    }

    /** Dispatches the negative button. */
    public final void negative(Dialog dialog) {
        onNegativeClick(dialog);
        onNegative(dialog);
        onNegativeClicked(dialog);
        onCancel(dialog);
    }

    /** Dispatches the single button of a message dialog. */
    public final void single(Dialog dialog) {
        onClick(dialog);
        onOk(dialog);
        onOkClick(dialog);
        onOkClicked(dialog);
        onDone(dialog);
        onButtonClick(dialog);
        onDismiss(dialog);
        positive(dialog);
    }
}
