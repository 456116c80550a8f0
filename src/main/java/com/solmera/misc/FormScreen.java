package com.solmera.misc;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.solmera.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import config.AppConstants;
import listener.ResponseListener;
import session.UserSession;

/**
 * A screen that sends a small form to the server with the member's token (layout: the screen's
 * own, holding {@code @layout/misc_form_body}). The fields are added by the screen, each under
 * its request key, which is also its view tag. The server's answer is shown under the button.
 */
public abstract class FormScreen extends AppCompatActivity implements ResponseListener {

    protected UserSession session;
    protected LinearLayout form;
    protected TextView message;
    protected Button submit;
    protected final Map<String, EditText> fields = new LinkedHashMap<>();

    protected abstract int layout();

    protected abstract String url();

    /** Adds the form's fields (see {@link #field}). */
    protected abstract void buildForm();

    /** What the screen does once the server has accepted the form. */
    protected void onAccepted(String status) {
    }

    /** An error message for input the screen refuses before sending, or null. */
    protected String check() {
        for (EditText field : fields.values()) {
            if (field.getText().toString().trim().isEmpty() && field.getHint() != null
                    && !field.getHint().toString().endsWith(getString(R.string.misc_optional))) {
                return getString(R.string.misc_fill_in, field.getHint());
            }
        }
        return null;
    }

    /** Parameters besides the fields and the token. */
    protected void extraParams(Map<String, String> params) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        session = new UserSession(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        form = findViewById(R.id.form_fields);
        message = findViewById(R.id.form_message);
        submit = findViewById(R.id.form_submit);
        buildForm();
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    /** Adds a text field sent under the key. */
    protected EditText field(String key, int hint, int inputType) {
        EditText field = new EditText(this);
        field.setTag(key);
        field.setHint(hint);
        field.setInputType(inputType);
        form.addView(field, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        fields.put(key, field);
        return field;
    }

    protected String value(String key) {
        return fields.get(key).getText().toString().trim();
    }

    private void send() {
        String error = check();
        if (error != null) {
            message.setText(error);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.TOKEN, session.getToken());
        for (String key : fields.keySet()) {
            params.put(key, value(key));
        }
        extraParams(params);
        submit.setEnabled(false);
        message.setText(R.string.misc_loading);
        MiscRequest.getInstance(this).send(this, url(), params);
    }

    @Override
    public void onResult(String type, String result) {
        submit.setEnabled(true);
        if (type.equals("SUCCESS")) {
            String status;
            try {
                status = new JSONObject(result).optString("status");
            } catch (JSONException e) {
                status = result;
            }
            message.setText(status);
            onAccepted(status);
        } else {
            message.setText(result);
        }
    }
}
