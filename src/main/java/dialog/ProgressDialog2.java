/*
 * Settings are collected in fields through chainable setters and become an Android Dialog only
 * when show is called, so the window reflects the fields at that moment and later setter calls
 * take effect only on the next show. Show closes any earlier window, builds the spinner column or
 * the message column for the current type, applies the cancel flag and shows the window. The
 * button listeners and the show listener read the callback and dialog fields when they fire, not
 * when they are built, so one instance keeps one live window and reports to the latest callback.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import callback.DialogCallback;

/**
 * The app's popup: a message dialog with icon, title, message and one or two buttons, or a progress
 * spinner ({@link DialogType#PROGRESS}). Configure it through the setters (each returns this), then
 * {@link #show(DialogCallback)}; {@link #dismiss()} closes it. The view is built in code, so it needs
 * no layout resource.
 */
public class ProgressDialog2 extends DialogConfig {

    private static final String TAG = "ProgressDialog2";

    /**
     * Kept for the object's lifetime and used to create the dialog, its views, the fallback
     * strings and the screen density.
     */
    private final Context context;
    private DialogType type = DialogType.STANDARD;
    private String title;
    private String message;
    /**
     * Zero means no resource was chosen; a non-null icon drawable wins over this and over the
     * type's default icon.
     */
    private int iconRes;
    private Drawable icon;
    private String positiveText;
    private String negativeText;
    private String buttonText;
    /**
     * For this field and the next, zero means keep the platform's default look, so a colour value
     * of exactly 0 cannot be applied as a tint.
     */
    private int buttonBackground;
    private int progressTint;
    /**
     * Governs both the back button and touches outside the window.
     */
    private boolean cancelable = true;
    /**
     * Replaced on every show, including by null from show(), so the buttons of a re-shown dialog
     * report only to the latest callback.
     */
    private DialogCallback callback;
    /**
     * The one live window: null until the first show, and replaced on each show after the old one
     * is closed.
     */
    private Dialog dialog;

    public ProgressDialog2(Context context) {
        this.context = context;
    }

    /**
     * Each of these four factories makes a fresh, independent instance; none of them caches or
     * shares one.
     */
    public static ProgressDialog2 builder(Context context) {
        return new ProgressDialog2(context);
    }

    public static ProgressDialog2 create(Context context) {
        return new ProgressDialog2(context);
    }

    public static ProgressDialog2 with(Context context) {
        return new ProgressDialog2(context);
    }

    public static ProgressDialog2 getInstance(Context context) {
        return new ProgressDialog2(context);
    }

    public ProgressDialog2 setType(DialogType type) {
        // A null type falls back to STANDARD, so the type is never null when show or defaultIcon
        // switches on it.
        this.type = type == null ? DialogType.STANDARD : type;
        return this;
    }

    public ProgressDialog2 setDialogType(DialogType type) {
        return setType(type);
    }

    public ProgressDialog2 type(DialogType type) {
        return setType(type);
    }

    public ProgressDialog2 setTitle(String title) {
        this.title = title;
        return this;
    }

    public ProgressDialog2 title(String title) {
        return setTitle(title);
    }

    public ProgressDialog2 setMessage(String message) {
        this.message = message;
        return this;
    }

    public ProgressDialog2 message(String message) {
        return setMessage(message);
    }

    public ProgressDialog2 setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public ProgressDialog2 setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public ProgressDialog2 setPositiveText(String text) {
        this.positiveText = text;
        return this;
    }

    public ProgressDialog2 setPositiveButton(String text) {
        return setPositiveText(text);
    }

    public ProgressDialog2 setNegativeText(String text) {
        this.negativeText = text;
        return this;
    }

    public ProgressDialog2 setNegativeButton(String text) {
        return setNegativeText(text);
    }

    /** Text of the single button of a message dialog. */
    public ProgressDialog2 setButtonText(String text) {
        this.buttonText = text;
        return this;
    }

    /** Background drawable of the buttons. */
    public ProgressDialog2 setButtonBackground(int drawableRes) {
        this.buttonBackground = drawableRes;
        return this;
    }

    /** Colour of the progress spinner. */
    public ProgressDialog2 setProgressTint(int color) {
        this.progressTint = color;
        return this;
    }

    public ProgressDialog2 setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ProgressDialog2 cancelable(boolean cancelable) {
        return setCancelable(cancelable);
    }

    /** Shows the dialog with the callback (same as {@link #show(DialogCallback)}). */
    public ProgressDialog2 setCallback(DialogCallback callback) {
        return show(callback);
    }

    /** Shows the dialog with the callback (same as {@link #show(DialogCallback)}). */
    public ProgressDialog2 setListener(DialogCallback callback) {
        return show(callback);
    }

    /** Shows the dialog without a callback (the progress spinner, or a message closed by its button). */
    public ProgressDialog2 show() {
        return show(null);
    }

    @Override
    public ProgressDialog2 show(DialogCallback callback) {
        this.callback = callback;
        try {
            // Closes a window left from an earlier show before the field is overwritten; without
            // this it would stay on screen with nothing left to close it.
            dismiss();
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The type is read here, so the spinner or message layout is fixed for this show;
            // changing the type afterwards needs another show.
            dialog.setContentView(type == DialogType.PROGRESS ? buildProgressView() : buildMessageView());
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            // Fires after the window appears and passes the Android dialog to the callback.
            dialog.setOnShowListener(d -> {
                if (this.callback != null) {
                    this.callback.onShow(dialog);
                }
            });
            dialog.show();
        } catch (RuntimeException e) {
            // Failures while building or showing are only logged and the method still returns
            // this, so a caller can check isShowing to learn whether the window appeared.
            Log.e(TAG, "cannot show dialog", e);
        }
        return this;
    }

    /** Closes the dialog if it is showing. */
    public void dismiss() {
        try {
            // Guarded so that calling it before any show, or twice in a row, does nothing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot dismiss dialog", e);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** The shown Android dialog, or null before {@link #show(DialogCallback)}. */
    public Dialog getDialog() {
        return dialog;
    }

    public DialogType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    private View buildProgressView() {
        LinearLayout root = newColumn();
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        // Without a tint the spinner keeps its theme colour.
        if (progressTint != 0) {
            bar.setIndeterminateTintList(ColorStateList.valueOf(progressTint));
        }
        root.addView(bar);
        // A null or empty message leaves the spinner alone in the column.
        if (message != null && !message.isEmpty()) {
            root.addView(newText(message, false));
        }
        return root;
    }

    private View buildMessageView() {
        LinearLayout root = newColumn();
        ImageView iconView = new ImageView(context);
        // Icon precedence is the drawable, then iconRes, then defaultIcon for the type; an icon
        // view is always added, so every message dialog shows one.
        if (icon != null) {
            iconView.setImageDrawable(icon);
        } else {
            iconView.setImageResource(iconRes != 0 ? iconRes : defaultIcon());
        }
        root.addView(iconView);
        // Title and message rows are skipped when null or empty, so the column can be just the
        // icon and the buttons.
        if (title != null && !title.isEmpty()) {
            root.addView(newText(title, true));
        }
        if (message != null && !message.isEmpty()) {
            root.addView(newText(message, false));
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        // STANDARD and IOS get a negative then a positive button, left to right; every other type
        // reaching here gets one button.
        if (type.hasTwoButtons()) {
            // The negative label is negativeText unless it is null or empty, then the platform's
            // "no" string.
            buttons.addView(newButton(textOr(negativeText, android.R.string.no), v -> {
                if (callback != null) {
                    callback.negative(dialog);
                }
                // Each button reports first and closes afterwards, so the callback receives the
                // dialog while it is still showing.
                dismiss();
            }));
            // For a two-button type the positive label falls back to buttonText, then to the
            // platform's "yes" string; e.g. positiveText null and buttonText "Send" gives "Send".
            buttons.addView(newButton(textOr(positiveText != null ? positiveText : buttonText, android.R.string.yes), v -> {
                if (callback != null) {
                    callback.positive(dialog);
                }
                dismiss();
            }));
        } else {
            // A one-button type takes buttonText whenever it is non-null, even if empty, and only
            // otherwise positiveText or the platform's "ok" string; e.g. buttonText null and
            // positiveText "Retry" gives "Retry".
            String text = buttonText != null ? buttonText : textOr(positiveText, android.R.string.ok);
            buttons.addView(newButton(text, v -> {
                if (callback != null) {
                    callback.single(dialog);
                }
                dismiss();
            }));
        }
        root.addView(buttons);
        return root;
    }

    private int defaultIcon() {
        // SUCCESS and the default branch both give the info icon; only FAILED and ALERT get the
        // alert icon.
        switch (type) {
            case SUCCESS:
                return android.R.drawable.ic_dialog_info;
            case FAILED:
            case ALERT:
                return android.R.drawable.ic_dialog_alert;
            default:
                return android.R.drawable.ic_dialog_info;
        }
    }

    private String textOr(String text, int fallbackRes) {
        // Null and empty both count as missing; e.g. a negativeText of "" shows the platform's
        // "no" text.
        return text != null && !text.isEmpty() ? text : context.getString(fallbackRes);
    }

    private LinearLayout newColumn() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Gives the column 20 dp of padding on every side.
        int pad = dp(20);
        layout.setPadding(pad, pad, pad, pad);
        return layout;
    }

    private TextView newText(String text, boolean bold) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // Top padding only, so stacked rows sit 8 dp apart; bold rows, used for the title, are
        // also set to 18 sp.
        view.setPadding(0, dp(8), 0, 0);
        if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
            view.setTextSize(18);
        }
        return view;
    }

    private Button newButton(String text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        // Zero keeps the platform button background.
        if (buttonBackground != 0) {
            button.setBackgroundResource(buttonBackground);
        }
        button.setOnClickListener(listener);
        return button;
    }

    private int dp(int value) {
        // Converts dp to pixels with the screen density, rounded to the nearest pixel; e.g. dp(20)
        // gives 30 at density 1.5, and 52.5 rounded to 53 at density 2.625.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
