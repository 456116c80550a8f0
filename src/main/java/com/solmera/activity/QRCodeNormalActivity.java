package com.solmera.activity;

import com.solmera.codeupi.AcceptPaymentActivity;

/**
 * The member's own QR (ScanPayNormalActivity "My QR"): the wallet's static collection QR, the same
 * screen as {@link AcceptPaymentActivity}.
 */
public class QRCodeNormalActivity extends AcceptPaymentActivity {
}
