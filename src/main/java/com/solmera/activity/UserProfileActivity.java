/*
 * Builds one text block of label-value lines from the values the session holds and shows it
 * read-only; nothing is fetched or saved.
 */
package com.solmera.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.solmera.R;

import session.UserSession;

/** The member's profile as the session holds it from the login (MainGateActivity drawer header). */
public class UserProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        UserSession session = new UserSession(this);
        // Each row is a label then a value; the name row joins first and last name and trims, so
        // an empty last name leaves no trailing space.
        String[][] lines = {
                {"Name", (session.getFirstName() + " " + session.getLastName()).trim()},
                {"Mobile", session.getMobileNumber()},
                {"Email", session.getEmail()},
                {"Outlet", session.getOutletName()},
                {"Address", session.getAddress()},
                {"City", session.getCity()},
                {"State", session.getState()},
                {"Pincode", session.getPincode()},
                {"Account type", session.getUserRole()},
                {"KYC", session.getKycStatus()},
                {"Referral code", session.getReferralCode()}};
        // Each kept line ends in a newline; the trim when the text is set removes the last one.
        StringBuilder text = new StringBuilder();
        for (String[] line : lines) {
            // A null or empty value drops its whole line, e.g. no email gives no "Email:" line
            // rather than "Email: ".
            if (line[1] != null && !line[1].isEmpty()) {
                text.append(line[0]).append(": ").append(line[1]).append('\n');
            }
        }
        ((TextView) findViewById(R.id.profile_details)).setText(text.toString().trim());
    }
}
