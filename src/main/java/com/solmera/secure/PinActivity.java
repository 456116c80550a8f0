package com.solmera.secure;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solmera.R;
import com.solmera.activity.LoginPageActivity;
import com.solmera.activity.MainGateActivity;

import java.util.HashMap;
import java.util.Map;

import app.login.LoginResponseHandler;
import config.AppConstants;
import listener.ResponseListener;
import session.UserSession;

/**
 * MPIN unlock for a member who is still logged in (IntroActivity sends such a member here).
 * The MPIN is the server's: the typed one is sent with the member's number and api token
 * through LoginResponseHandler, which stores the fresh login reply. SUCCESS opens
 * MainGateActivity; "LOGIN FAILED" (the session ended on the server) the login screen; any other
 * FAILED shows the server's reason and the member stays here.
 */
public class PinActivity extends AppCompatActivity implements ResponseListener {

    public UserSession session;
    public EditText mpinInput;
    public TextView pinMessage;
    public Button unlockButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new UserSession(this);
        setContentView(R.layout.activity_pin);

        mpinInput = findViewById(R.id.mpin_input);
        pinMessage = findViewById(R.id.pin_message);
        unlockButton = findViewById(R.id.unlock_button);
        TextView forgotMpin = findViewById(R.id.forgot_mpin);

        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkMpin();
            }
        });
        forgotMpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PinActivity.this, ForgotMpinActivity.class));
            }
        });
    }

    /** Sends the typed MPIN to the server; an empty one is refused here. */
    public void checkMpin() {
        String typed = mpinInput.getText().toString().trim();
        if (typed.isEmpty()) {
            refuse(getString(R.string.mpin_empty));
            return;
        }
        unlockButton.setEnabled(false);
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.PARAM_MOBILE, session.getMobileNumber());
        params.put("mpin", typed);
        params.put(AppConstants.PARAM_LOGIN_TOKEN, session.getApiToken());
        params.put(AppConstants.PARAM_DEVICE_ID, session.getDeviceId());
        params.put(AppConstants.PARAM_DEVICE_MODEL, Build.MANUFACTURER + " " + Build.MODEL);
        params.put(AppConstants.PARAM_DEVICE_TYPE, AppConstants.DEVICE_TYPE);
        params.put(AppConstants.PARAM_APP_VERSION, AppConstants.APP_VERSION);
        LoginResponseHandler.getInstance(getApplicationContext()).postRequest(this, "0", AppConstants.URL_MPIN_LOGIN, params);
    }

    @Override
    public void onResult(String type, String result) {
        unlockButton.setEnabled(true);
        if (type.equals("SUCCESS")) {
            openNext(MainGateActivity.class);
        } else if (type.equals("FAILED") && result.equals("LOGIN FAILED")) {
            // the session ended on the server (as MainGateActivity reads it): log in again
            openNext(LoginPageActivity.class);
        } else {
            mpinInput.setText("");
            refuse(result);
        }
    }

    private void refuse(String message) {
        pinMessage.setText(message);
        pinMessage.setVisibility(View.VISIBLE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void openNext(Class<?> next) {
        startActivity(new Intent(this, next));
        finish();
    }
}
