package com.solmera.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.solmera.R;

/**
 * Placeholder: lists the operators/billers of the service type it is given (EXTRA_TITLE/EXTRA_TYPE/EXTRA_VALUE or KEY_TITLE/KEY_SERVICE_TYPE/KEY_QUERY) and goes on to the recharge/bill screen or calls back the chosen operator (HomeFragment, HomeFragment2, MobileRechActivity, DthRechActivity, BbpsBillsActivity).
 * For now it shows its toolbar only; the back arrow closes it.
 */
public class OperatorsSelectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operators_select);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
