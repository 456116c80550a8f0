/*
 * Fills FormScreen with an amount box (decimal keypad) and a remark box, sent with the token to
 * URL_SEND_PAYMENT_REQUEST; FormScreen.check refuses either when blank unless its hint ends with
 * the optional marker.
 */
package com.solmera.activity;

import android.text.InputType;

import com.solmera.R;
import com.solmera.misc.FormScreen;

import config.AppConstants;

/** Sends a payment (top-up) request for an amount to the member's upline (MainGateActivity tile 106). */
public class UserPaymentRequestActivity extends FormScreen {

    @Override
    protected int layout() {
        return R.layout.activity_user_payment_request;
    }

    @Override
    protected String url() {
        return AppConstants.URL_SEND_PAYMENT_REQUEST;
    }

    @Override
    protected void buildForm() {
        field(AppConstants.KEY_AMOUNT, R.string.misc_hint_amount, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        field(AppConstants.REMARK, R.string.misc_hint_remark, InputType.TYPE_CLASS_TEXT);
    }
}
