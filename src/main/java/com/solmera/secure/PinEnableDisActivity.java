package com.solmera.secure;

import android.text.InputType;
import android.widget.Switch;

import com.solmera.R;
import com.solmera.misc.FormScreen;

import java.util.Map;

import config.AppConstants;

/**
 * Turns the MPIN lock (PinActivity at each start, the PIN before payments) on or off, confirmed
 * by the MPIN (MainGateActivity tile 21). The session keeps the choice and the MPIN.
 */
public class PinEnableDisActivity extends FormScreen {

    public Switch lockSwitch;

    @Override
    protected int layout() {
        return R.layout.activity_pin_enable_dis;
    }

    @Override
    protected String url() {
        return AppConstants.URL_MPIN_STATUS;
    }

    @Override
    protected void buildForm() {
        lockSwitch = new Switch(this);
        lockSwitch.setText(R.string.misc_mpin_lock);
        lockSwitch.setChecked(session.isPinEnabled());
        form.addView(lockSwitch);
        field(AppConstants.KEY_MPIN, R.string.misc_hint_mpin, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    @Override
    protected void extraParams(Map<String, String> params) {
        params.put(AppConstants.KEY_ENABLE, String.valueOf(lockSwitch.isChecked()));
    }

    @Override
    protected void onAccepted(String status) {
        session.setPinEnabled(lockSwitch.isChecked());
        session.setMpin(value(AppConstants.KEY_MPIN));
        fields.get(AppConstants.KEY_MPIN).setText("");
    }
}
