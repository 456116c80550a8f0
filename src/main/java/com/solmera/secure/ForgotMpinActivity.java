package com.solmera.secure;

import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.solmera.R;
import com.solmera.misc.FormScreen;

import config.AppConstants;

/**
 * Sets a new MPIN, confirmed by the login password (MainGateActivity tile 9, the forced reset when
 * isPinResetRequired, and PinActivity's "forgot MPIN"). The new MPIN is kept in the session, the
 * reset is no longer required, and the screen closes.
 */
public class ForgotMpinActivity extends FormScreen {

    private static final int PIN = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;

    public EditText confirmInput;

    @Override
    protected int layout() {
        return R.layout.activity_forgot_mpin;
    }

    @Override
    protected String url() {
        return AppConstants.URL_MPIN_RESET;
    }

    @Override
    protected void buildForm() {
        field(AppConstants.PARAM_PASSWORD, R.string.misc_hint_login_password, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        field(AppConstants.KEY_MPIN, R.string.misc_hint_new_mpin, PIN);
        confirmInput = new EditText(this);
        confirmInput.setHint(R.string.misc_hint_confirm_mpin);
        confirmInput.setInputType(PIN);
        form.addView(confirmInput);
    }

    @Override
    protected String check() {
        String error = super.check();
        if (error == null && !value(AppConstants.KEY_MPIN).equals(confirmInput.getText().toString().trim())) {
            error = getString(R.string.misc_mismatch);
        }
        return error;
    }

    @Override
    protected void onAccepted(String status) {
        session.setMpin(value(AppConstants.KEY_MPIN));
        session.setCreatePin(false);
        Toast.makeText(this, status, Toast.LENGTH_SHORT).show();
        finish();
    }
}
