package com.solmera.activity;

import android.text.InputType;

import com.solmera.R;
import com.solmera.misc.FormScreen;

import config.AppConstants;

/**
 * Transfers balance from the member's main wallet to a downline member (MainGateActivity tile
 * 101): the member's mobile number, the amount, a remark, confirmed by the MPIN.
 */
public class BalanceTransferActivity extends FormScreen {

    @Override
    protected int layout() {
        return R.layout.activity_balance_transfer;
    }

    @Override
    protected String url() {
        return AppConstants.URL_USER_TRANSFER;
    }

    @Override
    protected void buildForm() {
        field(AppConstants.KEY_MOBILE, R.string.misc_hint_mobile, InputType.TYPE_CLASS_PHONE);
        field(AppConstants.KEY_AMOUNT, R.string.misc_hint_amount, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        field(AppConstants.REMARK, R.string.misc_hint_remark, InputType.TYPE_CLASS_TEXT);
        field(AppConstants.KEY_MPIN, R.string.misc_hint_mpin, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    @Override
    protected void onAccepted(String status) {
        fields.get(AppConstants.KEY_MPIN).setText("");
        fields.get(AppConstants.KEY_AMOUNT).setText("");
    }
}
