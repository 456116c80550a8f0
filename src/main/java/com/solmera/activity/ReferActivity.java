package com.solmera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.solmera.R;

import config.AppConstants;
import session.UserSession;

/**
 * Refer a friend (MainGateActivity tile 16, WithdrawActivity): the member's referral code and
 * link, shared through the apps that take text. The link's last path segment is the code that
 * the login screen's deep link hands to registration.
 */
public class ReferActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final String code = new UserSession(this).getReferralCode();
        final String link = AppConstants.BASE_URL + "/refer/" + code;
        ((TextView) findViewById(R.id.referral_code)).setText(getString(R.string.misc_referral_code, code));
        ((TextView) findViewById(R.id.referral_link)).setText(link);
        findViewById(R.id.referral_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, getString(R.string.misc_referral_text, code, link));
                startActivity(Intent.createChooser(send, getString(R.string.misc_share)));
            }
        });
    }
}
