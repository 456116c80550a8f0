package com.solmera.secure;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solmera.R;
import com.solmera.activity.LoginPageActivity;
import com.solmera.activity.MainGateActivity;

import session.UserSession;

/**
 * MPIN unlock for a member who is still logged in (IntroActivity sends such a member here).
 * The typed MPIN is compared with the one stored in the session: a match opens
 * MainGateActivity, anything else is refused with a message and the member stays here.
 * With the MPIN lock turned off the member goes straight on to MainGateActivity; with the lock
 * on but no MPIN stored nothing can be checked, so the member has to log in again.
 */
public class PinActivity extends AppCompatActivity {

    public UserSession session;
    public EditText mpinInput;
    public TextView pinMessage;
    public Button unlockButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new UserSession(this);

        if (!session.isMpinEnabled()) {
            openNext(MainGateActivity.class);
            return;
        }
        if (TextUtils.isEmpty(session.getMpin())) {
            openNext(LoginPageActivity.class);
            return;
        }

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

    /**
     * Compares the typed MPIN with the stored one and unlocks or refuses.
     */
    public void checkMpin() {
        String typed = mpinInput.getText().toString().trim();
        if (typed.isEmpty()) {
            refuse(getString(R.string.mpin_empty));
            return;
        }
        if (typed.equals(session.getMpin())) {
            openNext(MainGateActivity.class);
        } else {
            mpinInput.setText("");
            refuse(getString(R.string.mpin_wrong));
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
