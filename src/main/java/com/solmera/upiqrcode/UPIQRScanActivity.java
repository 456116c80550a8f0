package com.solmera.upiqrcode;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.solmera.R;

/**
 * Placeholder: pays to a UPI id (extras KEY_PAYEE_NAME, KEY_PAYEE_VPA, KEY_QR_DATA from UPIPayActivity).
 * For now it shows its toolbar only; the back arrow closes it.
 */
public class UPIQRScanActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upiqr_scan);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
