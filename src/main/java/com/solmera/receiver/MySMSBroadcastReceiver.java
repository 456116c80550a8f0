package com.solmera.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS Retriever broadcast ({@link SmsRetriever#SMS_RETRIEVED_ACTION}) and hands
 * the OTP found in the message to the OTP screens: the first run of 4 to 8 digits.
 * A timeout of the retriever (5 minutes without a matching SMS) is reported as well.
 */
public class MySMSBroadcastReceiver extends BroadcastReceiver {

    private static final Pattern OTP_PATTERN = Pattern.compile("(?<!\\d)(\\d{4,8})(?!\\d)");

    private SmsListener smsListener;

    /** What an OTP screen gets from the receiver. */
    public interface SmsListener {
        void onSmsReceived(String otp);

        void onTimeout();
    }

    public void setSmsListener(SmsListener smsListener) {
        this.smsListener = smsListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null || smsListener == null) {
            return;
        }
        Object status = extras.get(SmsRetriever.EXTRA_STATUS);
        int code = status instanceof Status ? ((Status) status).getStatusCode() : CommonStatusCodes.SUCCESS;
        if (code == CommonStatusCodes.SUCCESS) {
            String otp = extractOtp(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE));
            if (otp != null) {
                smsListener.onSmsReceived(otp);
            }
        } else if (code == CommonStatusCodes.TIMEOUT) {
            smsListener.onTimeout();
        }
    }

    /**
     * Returns the first run of 4 to 8 digits of the message, or null when there is none.
     */
    public static String extractOtp(String message) {
        if (message == null) {
            return null;
        }
        Matcher matcher = OTP_PATTERN.matcher(message);
        return matcher.find() ? matcher.group(1) : null;
    }
}
