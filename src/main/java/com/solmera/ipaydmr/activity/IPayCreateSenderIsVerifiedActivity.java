package com.solmera.ipaydmr.activity;

import android.os.Bundle;

import com.solmera.R;

/**
 * Verifies an InstantPay sender whose verification flag is "0" (MoneyIPayActivity on reply TXN),
 * before IPayTabsActivity: the same code entry as the activation, with a code sent on opening.
 */
public class IPayCreateSenderIsVerifiedActivity extends IPayCreateSenderActCodeActivity {

    @Override
    protected int layout() {
        return R.layout.activity_i_pay_create_sender_is_verified;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resend();
    }
}
