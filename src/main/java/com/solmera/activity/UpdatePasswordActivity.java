/*
 * Collects the current and new password as FormScreen fields, which are sent with the token. The
 * confirmation box is kept out of fields, so it is neither sent nor emptiness-checked by
 * FormScreen.check; it is only compared with the new password here.
 */
package com.solmera.activity;

import android.text.InputType;
import android.widget.EditText;

import com.solmera.R;
import com.solmera.misc.FormScreen;

import config.AppConstants;

/** Changes the login password: the current one, the new one twice (MainGateActivity tile 8). */
public class UpdatePasswordActivity extends FormScreen {

    private static final int PASSWORD = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;

    public EditText confirmInput;

    @Override
    protected int layout() {
        return R.layout.activity_update_password;
    }

    @Override
    protected String url() {
        return AppConstants.URL_UPDATE_PASSWORD;
    }

    @Override
    protected void buildForm() {
        field(AppConstants.PARAM_PASSWORD, R.string.misc_hint_password, PASSWORD);
        field(AppConstants.KEY_NEW_PASSWORD, R.string.misc_hint_new_password, PASSWORD);
        confirmInput = new EditText(this);
        confirmInput.setHint(R.string.misc_hint_confirm_password);
        confirmInput.setInputType(PASSWORD);
        form.addView(confirmInput);
    }

    @Override
    protected String check() {
        String error = super.check();
        // Runs only once the base checks pass; both sides are trimmed, so "abc1 " matches "abc1"
        // while "abc1" against "abc2" yields misc_mismatch.
        if (error == null && !value(AppConstants.KEY_NEW_PASSWORD).equals(confirmInput.getText().toString().trim())) {
            error = getString(R.string.misc_mismatch);
        }
        return error;
    }

    @Override
    protected void onAccepted(String status) {
        // Runs only after a SUCCESS reply; clears every sent field and the confirmation, so the
        // passwords do not stay on screen.
        for (EditText field : fields.values()) {
            field.setText("");
        }
        confirmInput.setText("");
    }
}
