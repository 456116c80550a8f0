package com.solmera.usingupi.activity;

/**
 * Wallet top-up by UPI (HomeFragment's UPI chooser, tab 1): amount and wallet, an order from the
 * gateway, the order's UPI link opened in the UPI app the member picks, and on return the order's
 * status (a paid order credits the wallet on the server). The same flow as
 * {@link UsingMobRobIntentUPIActivity}, whose screen this is.
 */
public class UsingUPIActivity extends UsingMobRobIntentUPIActivity {
}
