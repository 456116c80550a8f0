package com.solmera.payment;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.solmera.R;

/**
 * The member's transaction history from HomeFragment2's history button: the payouts list of
 * {@link WithdrawReportsActivity} under its own title.
 */
public class HistoryActivity extends WithdrawReportsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(R.string.screen_title_history);
    }
}
