/*
 * Builds the create-account form from three text fields and a spinner, and adds the chosen type to
 * the submitted parameters. The spinner's choices come from the session's permission flags. When
 * the member may create no type, the spinner stays empty, a notice label replaces the prompt and
 * submit is disabled.
 */
package com.solmera.activity;

import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.solmera.R;
import com.solmera.misc.FormScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import config.AppConstants;

/**
 * Creates a downline account (MainGateActivity tile 100, for SDealer/MDealer/Dealer): name,
 * mobile, email and one of the account types the member may create (its allowcreate* flags).
 * The new account logs in by OTP.
 */
public class CreateAccountActivity extends FormScreen {

    public Spinner typeSpinner;

    @Override
    protected int layout() {
        return R.layout.activity_create_account;
    }

    @Override
    protected String url() {
        return AppConstants.URL_CREATE_USER;
    }

    @Override
    protected void buildForm() {
        field(AppConstants.KEY_NAME, R.string.misc_hint_name, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        field(AppConstants.KEY_MOBILE, R.string.misc_hint_mobile, InputType.TYPE_CLASS_PHONE);
        field(AppConstants.KEY_EMAIL, R.string.misc_hint_email, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        List<String> types = new ArrayList<>();
        // The order of these checks fixes the spinner order, and the spinner preselects the first
        // allowed type.
        if (session.isAllowCreateSDealer()) {
            types.add("SDealer");
        }
        if (session.isAllowCreateMDealer()) {
            types.add("MDealer");
        }
        if (session.isAllowCreateDealer()) {
            types.add("Dealer");
        }
        if (session.isAllowCreateVendor()) {
            types.add("Vendor");
        }
        TextView label = new TextView(this);
        label.setText(types.isEmpty() ? R.string.misc_no_types : R.string.misc_user_type);
        form.addView(label);
        typeSpinner = new Spinner(this);
        typeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, types));
        form.addView(typeSpinner);
        // With an empty spinner the selection is null, and extraParams would send the type as the
        // text "null", since String.valueOf of null gives that.
        submit.setEnabled(!types.isEmpty());
    }

    @Override
    protected void extraParams(Map<String, String> params) {
        // The selected label, such as "Dealer", is sent as is under USER_TYPE.
        params.put(AppConstants.USER_TYPE, String.valueOf(typeSpinner.getSelectedItem()));
    }
}
