package com.solmera.ipaydmr.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.solmera.R;

/**
 * Placeholder: verifies an InstantPay sender whose verification flag is "0" (MoneyIPayActivity on reply TXN), before IPayTabsActivity.
 * For now it shows its toolbar only; the back arrow closes it.
 */
public class IPayCreateSenderIsVerifiedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_pay_create_sender_is_verified);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
