/*
 * Drives the app's wallet and payment screens end to end under Robolectric, against an in-process
 * stub server whose store the tests read and change directly. Each test logs a member in, builds a
 * screen, types and taps through it, and plays the outside party's part by marking an order paid,
 * handing back an activity result or granting a permission. It then asserts on screen text,
 * showing dialogs, the requests the server received and the member's stored balance. Most tests
 * make a new member through fresh, and a few use the shared retailer account. The helpers read
 * shared queues (started activities, the request log, shown dialogs), so draining and marking must
 * happen at the right moments.
 */
package com.solmera;

import static com.solmera.TestSupport.tap;
import static com.solmera.TestSupport.balance;
import static com.solmera.TestSupport.clickButton;
import static com.solmera.TestSupport.fetch;
import static com.solmera.TestSupport.loginAs;
import static com.solmera.TestSupport.server;
import static com.solmera.TestSupport.text;
import static com.solmera.TestSupport.type;
import static com.solmera.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.solmera.activity.MainGateActivity;
import com.solmera.codeupi.AcceptPaymentsActivity;
import com.solmera.upiqrcode.UPIPayActivity;
import com.solmera.upiqrcode.UPIQRScanActivity;
import com.solmera.activity.QRCodeNormalActivity;
import com.solmera.activity.QRScannerNormalActivity;
import com.solmera.activity.ScanPayNormalActivity;
import com.solmera.payment.BankAddActivity;
import com.solmera.payment.KycPageActivity;
import com.solmera.payment.MobRobQRActivity;
import com.solmera.payment.PaymentManager;
import com.solmera.payment.WithdrawActivity;
import com.solmera.usingupi.activity.UsingMobRobIntentUPIActivity;
import com.solmera.usingupi.activity.UsingMobRobUPIActivity;
import com.solmera.usingupi.activity.UsingUPIActivity;
import com.solmera.usingupi.activity.UsingUPIPaytmActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.history.HistoryConstants;
import app.ids2.ResourceIds;
import config.AppConstants;
import history.HistoryStore;
import stubserver.Store;

/**
 * Wallet and payments. The gateways' part is played by {@link Store#markPaid}, a UPI app's
 * or the browser's by the activity result the test hands back, the camera's by the scanner's result.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Mobile number of a member the server already holds, used by the tests that need no
     * particular balance, KYC or bank state; fresh never produces it because its numbers start
     * with a different prefix.
     */
    private static final String RETAILER = "9876543210";
    /**
     * Counter behind fresh's mobile numbers; static and only ever incremented, so within one
     * loading of the class each call gets a number no earlier call used.
     */
    private static int registered;

    /**
     * Runs before every test, so the providers exist before any activity below is built.
     */
    @Before
    public void startProviders() {
        RuntimeWiringTest.startProviders();  // Firebase and Picasso, as the process start creates them
    }

    // ---- one test per job

    /** A recharge paid through the gateway: order, payment page, status, result to the asking screen. */
    @Test
    public void gatewayPaymentHandsPaidResultBack() {
        // The retailer account is used as is; the checks below read only the order this test
        // creates, the newest one, so earlier orders of that account don't matter.
        loginAs(RETAILER);
        List<String> results = new ArrayList<>();
        // A static hook the payment screen reports through; recording each status lets the test
        // wait for the report and check that the first one is SUCCESS.
        HistoryConstants.paymentCallback = (status, message, x, y) -> results.add(status);
        // The extras pick the gateway mode, a 199 amount and the main wallet; the amount goes in
        // as a string and comes back from the server as the scaled decimal 199.00.
        Intent ask = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PaymentManager.class)
                .putExtra(HistoryStore.EXTRA_PAYMENT_MODE, "mrobo").putExtra(HistoryStore.EXTRA_AMOUNT, "199")
                .putExtra(HistoryStore.EXTRA_WALLET_TYPE, "main");
        PaymentManager pay = Robolectric.buildActivity(PaymentManager.class, ask).setup().get();
        // The order exists once the page has been started, so lastOrder is read only after this
        // wait.
        Intent page = startedForResult(pay, -2);
        Store.Order order = server().store().lastOrder(RETAILER);
        assertEquals("payment", order.kind);
        assertEquals(new BigDecimal("199.00"), order.amount);
        // Building the page from the very intent the manager started checks that the intent
        // carries what the page needs to load the order's pay URL on the stub server.
        MobRobQRActivity qr = Robolectric.buildActivity(MobRobQRActivity.class, page).setup().get();
        assertEquals(server().baseUrl() + "/pay/" + order.id,
                shadowOf((WebView) qr.findViewById(ResourceIds.webView)).getLastLoadedUrl());

        // The order is paid on the server and the page then returns RESULT_CANCELED, so the
        // SUCCESS below can only come from the status check, not from the result code.
        server().store().markPaid(order.id);
        shadowOf(pay).receiveResult(page, Activity.RESULT_CANCELED, null);
        // The status check runs asynchronously, so the test waits for the callback before reading
        // the status text and checking that the manager finishes itself.
        waitUntil(() -> !results.isEmpty());
        assertEquals("SUCCESS", results.get(0));
        assertEquals("SUCCESS", text(pay, ResourceIds.status_text));
        assertTrue(pay.isFinishing());
    }

    /** Wallet top-up by UPI: order, the UPI page opened, status on return, the wallet credited. */
    @Test
    public void upiTopUpCreditsWalletWhenPaid() {
        // A new approved member with an empty main wallet, so the 250 credited is the whole
        // balance afterwards.
        String member = fresh("0", false, "APPROVED");
        loginAs(member);
        UsingMobRobUPIActivity topUp = Robolectric.buildActivity(UsingMobRobUPIActivity.class).setup().get();
        type(topUp, ResourceIds.inputField, "250");
        // Clears whatever the screen started during setup, so the lookup below sees only what the
        // submit tap starts.
        drain(topUp);
        tap(topUp.findViewById(ResourceIds.submitButton));
        // 4400 is the request code this top-up screen uses for the UPI hand-off; other starts on
        // the way are skipped by the wait.
        Intent upi = startedForResult(topUp, 4400);
        Store.Order order = server().store().lastOrder(member);
        assertEquals("com.android.chrome", upi.getPackage());
        // The link must be a UPI pay URI whose tr parameter is the server's order id; the message
        // argument prints the whole link when it isn't.
        assertTrue(upi.getDataString(), upi.getDataString().startsWith("upi://pay?") && upi.getDataString().contains("tr=" + order.id));
        server().store().markPaid(order.id);
        // RESULT_OK with no data gives the screen no UPI answer to read, so SUCCESS comes from its
        // status check of the order paid above.
        shadowOf(topUp).receiveResult(upi, Activity.RESULT_OK, null);
        waitUntil(() -> "SUCCESS".equals(dialogTitle()));
        assertEquals(new BigDecimal("250.00"), balance(member));
    }

    /** The member's wallet hub shows the payout account; withdraw to the bank pays the balance out. */
    @Test
    public void withdrawToBankPaysBalanceOut() {
        // 750.50 is above the 100 withdrawal minimum and bank true gives a verified payout
        // account, which the hub shows as bank name over the number with only its last four digits
        // visible.
        String member = fresh("750.50", true, "APPROVED");
        WithdrawActivity wallet = openWallet(member);
        assertEquals("HDFC Bank\nXXXXXXXX5678", text(wallet, ResourceIds.account_details));
        // Marks the request log so the balance request checked at the end must be one sent after
        // the withdrawal began.
        stubserver.Request before = mark();
        tapWithdraw(wallet);
        Dialog options = ShadowDialog.getLatestDialog();
        // The options dialog offers payout targets; choosing the bank account opens a confirmation
        // dialog whose withdraw button is found by its localized label.
        tap(options.findViewById(ResourceIds.bank_account));
        clickButton(ShadowDialog.getLatestDialog(), wallet.getString(app.ids2.StringIds.withdraw_button));
        // The whole 750.50 is paid out, leaving 0.00, and the member's newest transaction is the
        // WITHDRAW entry.
        waitUntil(() -> dialogTexts().contains("Withdrawal of 750.50 sent to your bank account"));
        assertEquals(new BigDecimal("0.00"), balance(member));
        assertEquals("WITHDRAW", server().store().transactions(member).get(0).kind);
        // After the payout the screen asks the server for the balance again, which is checked
        // through the request log rather than the screen text.
        waitUntil(() -> sent(before, "/api/balance") != null);
    }

    /** The wallet hub's refund: refused without a payment; asked once for the last payment, tied to it; each answer shown. */
    @Test
    public void refundIsAskedOnceForTheLastPayment() {
        String member = fresh("300", false, "APPROVED");
        WithdrawActivity wallet = openWallet(member);
        // With only fresh's TEST credit and no debit, the server finds no payment to refund.
        askRefund(wallet);
        waitUntil(() -> dialogTexts().contains("No payment to refund"));
        clickButton(ShadowDialog.getLatestDialog(), null);
        // A 120 RECHARGE debit made straight in the store gives the member a payment; its id is
        // what the refund must reference.
        Store.Txn paid = server().store().debit(member, Store.WALLET_MAIN, Store.money("120"), "RECHARGE", null);
        askRefund(wallet);
        // The answer names the amount and the paid transaction's id, here 120.00 of the RECHARGE
        // entry just made.
        waitUntil(() -> dialogTexts().contains("Refund request received: 120.00 of " + paid.id));  // the answer shown
        // The refund request becomes the member's newest transaction: 120.00, PENDING, and tied to
        // the payment through its txnid detail.
        Store.Txn asked = server().store().transactions(member).get(0);
        assertEquals(new BigDecimal("120.00"), asked.amount);
        assertEquals(paid.id, asked.detail("txnid"));
        assertEquals("PENDING", asked.status);
        // A second request for the same payment is answered as already requested.
        askRefund(wallet);
        waitUntil(() -> dialogTexts().contains("A refund of " + paid.id + " was already requested"));
    }

    /** A payout UPI id: a malformed one refused, a known one verified and kept by the server. */
    @Test
    public void payoutVpaVerifiedInvalidRefused() {
        String member = fresh("0", false, "APPROVED");
        loginAs(member);
        BankAddActivity bank = Robolectric.buildActivity(BankAddActivity.class).setup().get();
        // With no @ the id is rejected on the screen itself: the error view is visible right after
        // the tap, with no wait for the server.
        type(bank, ResourceIds.VPA_INPUT, "gupta.store");
        tap(bank.findViewById(ResourceIds.SUBMIT_VPA));
        assertEquals(View.VISIBLE, bank.findViewById(ResourceIds.VPA_ERROR).getVisibility());
        // Well-formed but unknown to the server's verification, so the refusal arrives as a
        // dialog.
        type(bank, ResourceIds.VPA_INPUT, "nobody@okaxis");
        tap(bank.findViewById(ResourceIds.SUBMIT_VPA));
        waitUntil(() -> dialogTexts().contains("Invalid UPI id"));
        type(bank, ResourceIds.VPA_INPUT, "gupta.store@okaxis");
        tap(bank.findViewById(ResourceIds.SUBMIT_VPA));
        waitUntil(() -> dialogTexts().contains("UPI id verified: Gupta General Store"));
        // The server keeps the verification result in the member's VPAverify field.
        assertTrue(server().store().member(member).fields.has("VPAverify"));
    }

    /** A bank account with an IFSC the bank check does not know is refused; a right one kept. */
    @Test
    public void payoutBankInvalidIfscRefused() {
        String member = fresh("0", false, "APPROVED");
        loginAs(member);
        BankAddActivity bank = Robolectric.buildActivity(BankAddActivity.class).setup().get();
        type(bank, ResourceIds.ACCOUNT_NUMBER_INPUT, "123456789012");
        // The bank check does not know this IFSC, so the refusal is shown and no Bankacverify
        // field is stored.
        type(bank, ResourceIds.IFSC_INPUT, "ABCD0123456");
        tap(bank.findViewById(ResourceIds.SUBMIT_BANK));
        waitUntil(() -> dialogTexts().contains("Invalid IFSC"));
        assertFalse(server().store().member(member).fields.has("Bankacverify"));
        // Same account number with a known IFSC; the server then keeps the number in
        // BankAccountNumber.
        type(bank, ResourceIds.IFSC_INPUT, "HDFC0000456");
        tap(bank.findViewById(ResourceIds.SUBMIT_BANK));
        waitUntil(() -> dialogTexts().contains("Bank account verified: HDFC Bank"));
        assertEquals("123456789012", server().store().member(member).field("BankAccountNumber"));
    }

    /** A KYC-pending member lands on the mandatory KYC page, not the main screen, until approved. */
    @Test
    public void kycMandatoryUntilAadhaarAndPanVerified() {
        String member = fresh("0", false, "PENDING");
        // With KYC PENDING the login routes to the KYC page instead of the main screen; loginAs
        // returns the intent it started.
        Intent next = loginAs(member);
        assertEquals(KycPageActivity.class.getName(), next.getComponent().getClassName());
        KycPageActivity kyc = Robolectric.buildActivity(KycPageActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, kyc.findViewById(ResourceIds.layoutMandatory).getVisibility());
        // The continue text stays hidden until both Aadhaar and PAN are verified, which the end of
        // the test shows.
        assertFalse(kyc.findViewById(ResourceIds.detailsTextView).isShown());

        // The Aadhaar number triggers an OTP, which the store records so the test can type it
        // back.
        type(kyc, ResourceIds.aadhaarEditText, "234567890123");
        tap(kyc.findViewById(ResourceIds.sendOTPButton));
        waitUntil(() -> kyc.findViewById(ResourceIds.layoutOTP).getVisibility() == View.VISIBLE);
        type(kyc, ResourceIds.otpEditText, server().store().lastOtp(member));
        tap(kyc.findViewById(ResourceIds.sendButton));
        // Waits for the progress dialog to go as well as for the message, so the PAN step starts
        // only after the Aadhaar request has fully finished.
        waitUntil(() -> dialogTexts().contains("Aadhaar verified") && !busy());
        type(kyc, ResourceIds.panEditText, "ABCDE1234F");
        // The PAN check completes KYC: the server marks the member APPROVED and the screen reveals
        // the continue text, which starts the main screen.
        tap(kyc.findViewById(ResourceIds.badgeCheckAPan));
        waitUntil(() -> kyc.findViewById(ResourceIds.detailsTextView).getVisibility() == View.VISIBLE);
        assertEquals("APPROVED", server().store().member(member).kycStatus);
        tap(kyc.findViewById(ResourceIds.detailsTextView));
        assertEquals(MainGateActivity.class.getName(), shadowOf(kyc).getNextStartedActivity().getComponent().getClassName());
    }

    /** Scan and pay: your own number refused, a scanned member paid from the wallet. */
    @Test
    public void scanAndPayPaysMemberOwnNumberRefused() {
        // The payer has 100, so 150 is refused and 60 goes through, leaving the payer 40.00 and
        // giving the new payee 60.00.
        String payer = fresh("100", false, "APPROVED");
        String payee = fresh("0", false, "APPROVED");
        loginAs(payer);
        ScanPayNormalActivity scan = Robolectric.buildActivity(ScanPayNormalActivity.class).setup().get();
        stubserver.Request before = mark();
        // Typing the payer's own number is refused at once with a toast, before any user lookup
        // reaches the server.
        type(scan, ResourceIds.input_username, payer);
        assertEquals(scan.getString(app.ids2.StringIds.invalid_code), ShadowToast.getTextOfLatestToast());
        assertNull(sent(before, "/api/user-lookup"));
        // the camera's part: allowed, and the scanner hands back a member QR
        shadowOf(scan.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // Drains what setup started, so the scanner found next is the one the scan tap starts with
        // request code 101.
        drain(scan);
        tap(scan.findViewById(ResourceIds.scan_button));
        Intent scanner = startedForResult(scan, 101);
        drain(scan);
        // The scanner's result carries JSON with the payee's username under the extra key the
        // screen reads; the screen then opens the pay screen for that member.
        shadowOf(scan).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("GOT_QR_SCAN_RELULT", "{\"username\":\"" + payee + "\"}"));
        // peek leaves the intent queued so getNextStartedActivity below can take it.
        waitUntil(() -> shadowOf(scan).peekNextStartedActivity() != null);
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(QRScannerNormalActivity.class.getName(), next.getComponent().getClassName());

        QRScannerNormalActivity pay = Robolectric.buildActivity(QRScannerNormalActivity.class, next).setup().get();
        // The pay screen shows the payee's registered name over the number; fresh registers every
        // member under the same name.
        assertEquals("Kiran Rao\n" + payee, text(pay, R.id.pay_payee));
        type(pay, R.id.pay_amount, "150");
        tap(pay.findViewById(R.id.pay_button));
        waitUntil(() -> "Insufficient balance".equals(text(pay, R.id.pay_result)));
        type(pay, R.id.pay_amount, "60");
        tap(pay.findViewById(R.id.pay_button));
        waitUntil(() -> "SUCCESS".equals(dialogTitle()));
        assertEquals(new BigDecimal("40.00"), balance(payer));
        assertEquals(new BigDecimal("60.00"), balance(payee));
    }

    /** Pay to a UPI id: an unknown id refused, a known one verified and passed on to the payment. */
    @Test
    public void payToUpiIdVerifiedUnknownRefused() {
        loginAs(RETAILER);
        // the host's part (Play services): the location settings check passed, so the app's service starts updates
        Robolectric.buildService(com.solmera.service.LocationUpdatesService.class).create().get().startLocationUpdates();
        // Built after location updates have started; the main looper is idled so the screen's
        // setup work finishes before typing.
        UPIPayActivity upi = Robolectric.buildActivity(UPIPayActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        type(upi, ResourceIds.upi_id_input, "nobody@okaxis");
        tap(upi.findViewById(ResourceIds.verify_button));
        // An unknown id is answered with a toast and the screen stays for another try.
        waitUntil(() -> "Invalid UPI id".equals(ShadowToast.getTextOfLatestToast()));
        // Clears what the screen has started so far, so the next started activity is the payment
        // step.
        drain(upi);
        type(upi, ResourceIds.upi_id_input, "gupta.store@okaxis");
        tap(upi.findViewById(ResourceIds.verify_button));
        // A known id opens the payment step with the payee's name and id as extras, and the screen
        // is labelled with the name.
        waitUntil(() -> shadowOf(upi).peekNextStartedActivity() != null);
        Intent pay = shadowOf(upi).getNextStartedActivity();
        assertEquals(UPIQRScanActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("Gupta General Store", pay.getStringExtra(AppConstants.KEY_PAYEE_NAME));
        assertEquals("gupta.store@okaxis", pay.getStringExtra(AppConstants.KEY_PAYEE_VPA));
        assertEquals("Pay to Gupta General Store", text(upi, ResourceIds.pay_to_text));

        // the payment itself in the member's UPI app, whose answer the test plays
        UPIQRScanActivity step = Robolectric.buildActivity(UPIQRScanActivity.class, pay).setup().get();
        type(step, R.id.pay_amount, "120");
        drain(step);
        tap(step.findViewById(R.id.pay_button));
        // The step wraps the UPI link in a chooser started with request code 4400; the link itself
        // sits in EXTRA_INTENT.
        Intent chooser = startedForResult(step, 4400);
        Intent link = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The link is built from the verified id and name, URL-encoded (@ as %40, space as %20),
        // in INR with the typed amount and no order reference.
        assertEquals("upi://pay?pa=gupta.store%40okaxis&pn=Gupta%20General%20Store&cu=INR&am=120", link.getDataString());
        // The UPI app's answer is a response extra of key=value pairs joined by &; its
        // Status=SUCCESS is what the screen shows.
        shadowOf(step).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("response", "txnId=T1&Status=SUCCESS"));
        assertEquals("SUCCESS", text(step, R.id.pay_result));
    }

    /** A QR for an amount: below the member's minimum refused, else a gateway QR order made, shareable. */
    @Test
    public void amountQrBelowMinimumRefusedElseMadeAndShared() {
        String member = fresh("0", false, "APPROVED");
        loginAs(member);
        AcceptPaymentsActivity qr = Robolectric.buildActivity(AcceptPaymentsActivity.class).setup().get();
        stubserver.Request before = mark();
        // 5 is below the 10 minimum: the screen shows the error and no QR request is sent.
        type(qr, ResourceIds.inputAmount, "5");
        tap(qr.findViewById(ResourceIds.btnGenerate));
        assertEquals("Min Amount ₹10", text(qr, ResourceIds.errorAmount));
        assertNull(sent(before, "/api/qr/icici"));
        type(qr, ResourceIds.inputAmount, "500");
        tap(qr.findViewById(ResourceIds.btnGenerate));
        // 500 passes: the server makes an unpaid 500.00 order and the QR layout becomes visible.
        waitUntil(() -> qr.findViewById(ResourceIds.qrResultLayout).getVisibility() == View.VISIBLE);
        Store.Order order = server().store().lastOrder(member);
        assertEquals(new BigDecimal("500.00"), order.amount);
        assertFalse(order.paid);
        assertShared(qr, ResourceIds.btnShare);
    }

    /** The chooser's UPI tab: order, the member's UPI app opened by Intent, paid order credited. */
    @Test
    public void upiIntentTopUpCreditsWalletWhenPaid() {
        String member = fresh("0", false, "APPROVED");
        loginAs(member);
        UsingUPIActivity topUp = Robolectric.buildActivity(UsingUPIActivity.class).setup().get();
        type(topUp, ResourceIds.inputField, "120");
        drain(topUp);
        tap(topUp.findViewById(ResourceIds.submitButton));
        // Unlike UsingMobRobUPIActivity, which starts the link directly, this screen wraps it in a
        // chooser, so the UPI link is read from EXTRA_INTENT.
        Intent chooser = startedForResult(topUp, 4400);
        Intent link = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Store.Order order = server().store().lastOrder(member);
        assertTrue(link.getDataString(), link.getDataString().startsWith("upi://pay?") && link.getDataString().contains("tr=" + order.id));
        server().store().markPaid(order.id);
        // Returns with no data, so the credit follows from the server's status check of the paid
        // order.
        shadowOf(topUp).receiveResult(chooser, Activity.RESULT_OK, null);
        waitUntil(() -> "SUCCESS".equals(dialogTitle()));
        assertEquals(new BigDecimal("120.00"), balance(member));
    }

    /** "My QR" on scan and pay is the wallet's static collection QR, shareable as an image. */
    @Test
    public void myQrShowsStaticWalletQrAndShares() {
        loginAs(RETAILER);
        ScanPayNormalActivity scan = Robolectric.buildActivity(ScanPayNormalActivity.class).setup().get();
        stubserver.Request before = mark();
        tap(scan.findViewById(ResourceIds.my_qr_button));
        // My QR starts the QR screen directly, not for a result.
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(QRCodeNormalActivity.class.getName(), next.getComponent().getClassName());
        QRCodeNormalActivity mine = Robolectric.buildActivity(QRCodeNormalActivity.class, next).setup().get();
        // The image path is built from the member's server id and the wallet name; for id 12 it
        // would be /files/qr/12_main.png.
        String image = "/files/qr/" + server().store().member(RETAILER).id + "_main.png";
        waitUntil(() -> sent(before, image) != null);  // the QR link the server gave, loaded into the image
        // The QR is requested with wallet_type main, so it is the main wallet's collection QR.
        assertEquals("main", sent(before, "/api/qr/upi").param("wallet_type"));
        assertShared(mine, ResourceIds.btnShare);
    }

    /** The Paytm UPI top-up: order sent, the deep link opened, status on return; credited only once paid. */
    @Test
    public void paytmTopUpCreditsWalletOnlyWhenPaid() {
        String member = fresh("0", false, "APPROVED");
        loginAs(member);
        UsingUPIPaytmActivity topUp = Robolectric.buildActivity(UsingUPIPaytmActivity.class).setup().get();
        // Two rounds on one screen: 150 returns unpaid and credits nothing; 175 is paid first and
        // credited, so the final balance is 175.00.
        for (String amount : new String[] {"150", "175"}) {
            type(topUp, R.id.input_amount, amount);
            drain(topUp);
            tap(topUp.findViewById(R.id.pay_button));
            Intent chooser = startedForResult(topUp, 4400);
            // Each round makes a new order, checked by its amount; for example "150" must become
            // 150.00.
            Store.Order order = server().store().lastOrder(member);
            assertEquals(new BigDecimal(amount + ".00"), order.amount);
            Intent link = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(link.getDataString(), link.getDataString().startsWith("upi://pay?") && link.getDataString().contains("tr=" + order.id));
            if (amount.equals("150")) {  // the member returns before the gateway has the money
                shadowOf(topUp).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("response", "Status=SUBMITTED"));
                waitUntil(() -> "PENDING".equals(dialogTitle()));
                // Answers the PENDING dialog before the second round.
                clickButton(ShadowDialog.getLatestDialog(), null);
                assertEquals(new BigDecimal("0.00"), balance(member));
            } else {
                server().store().markPaid(order.id);
                shadowOf(topUp).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("response", "Status=SUCCESS"));
                // The wait reads the order's credited flag, which the server sets once it credits
                // the wallet, and also lets the progress dialog close.
                waitUntil(() -> order.credited && !busy());
            }
        }
        assertEquals(new BigDecimal("175.00"), balance(member));
        // After the paid round the amount field is emptied.
        assertEquals("", text(topUp, R.id.input_amount));
    }

    // ---- rules

    /** Every status check is sent: the sixth top-up of a run is answered, though the five before it hold their threads. */
    @Test
    public void sixthStatusCheckInOneRunAnswered() {
        String member = fresh("0", false, "APPROVED");
        loginAs(member);
        for (int i = 1; i <= 6; i++) {
            // Odd rounds use the UPI screen and even rounds the intent screen, so the run's status
            // checks come from both kinds.
            Class<? extends Activity> screen = i % 2 == 0 ? UsingMobRobIntentUPIActivity.class : UsingMobRobUPIActivity.class;
            Activity topUp = Robolectric.buildActivity(screen).setup().get();
            type(topUp, ResourceIds.inputField, "120");
            drain(topUp);
            tap(topUp.findViewById(ResourceIds.submitButton));
            Intent upi = startedForResult(topUp, 4400);
            // Only the sixth order is paid; the first five stay unpaid and each is answered
            // PENDING.
            if (i == 6) {
                server().store().markPaid(server().store().lastOrder(member).id);
            }
            shadowOf(topUp).receiveResult(upi, Activity.RESULT_OK, null);
            int checks = i;
            // After round i the showing dialogs hold min(i, 5) PENDING texts, so 3 after the third
            // round and still 5 after the sixth, whose own check must come back SUCCESS.
            waitUntil(() -> Collections.frequency(dialogTexts(), "PENDING") == Math.min(checks, 5) && (checks < 6 || "SUCCESS".equals(dialogTitle())));
        }
        // Only the paid sixth order is credited, so the balance is a single 120.00.
        assertEquals(new BigDecimal("120.00"), balance(member));
    }

    /** An unpaid order is reported pending and credits nothing. */
    @Test
    public void unpaidTopUpReportedPendingNotCredited() {
        String member = fresh("0", false, "APPROVED");
        loginAs(member);
        UsingMobRobIntentUPIActivity topUp = Robolectric.buildActivity(UsingMobRobIntentUPIActivity.class).setup().get();
        type(topUp, ResourceIds.inputField, "300");
        drain(topUp);
        tap(topUp.findViewById(ResourceIds.submitButton));
        Intent chooser = startedForResult(topUp, 4400);
        // This screen hands the link over through a chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Cancelled, and the order was never marked paid, so the status check answers PENDING.
        shadowOf(topUp).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        waitUntil(() -> "PENDING".equals(dialogTitle()));
        assertEquals(new BigDecimal("0.00"), balance(member));
        assertFalse(server().store().lastOrder(member).credited);
    }

    /** A Paytm order below the member's minimum: the server's refusal is shown; no order, nothing credited. */
    @Test
    public void paytmOrderRefusalShown() {
        loginAs(RETAILER);
        // The retailer's balance and newest order are taken first, so the test can show neither
        // changes.
        BigDecimal balance = balance(RETAILER);
        Store.Order last = server().store().lastOrder(RETAILER);
        UsingUPIPaytmActivity topUp = Robolectric.buildActivity(UsingUPIPaytmActivity.class).setup().get();
        type(topUp, R.id.input_amount, "5");
        drain(topUp);
        tap(topUp.findViewById(R.id.pay_button));
        // The refusal text is the dialog body under a FAILED title; no UPI activity is started and
        // the newest order is the same as before.
        waitUntil(() -> dialogTexts().contains("Amount must be between 10 and 50000"));
        assertEquals("FAILED", dialogTitle());
        assertNull(shadowOf(topUp).getNextStartedActivityForResult());
        assertEquals(last, server().store().lastOrder(RETAILER));
        assertEquals(balance, balance(RETAILER));
    }

    /** The wallet hub's support button opens the support page, which shows the member's support contact. */
    @Test
    public void walletSupportPageShowsTheContact() throws Exception {
        WithdrawActivity wallet = openWallet(fresh("0", false, "APPROVED"));
        tap(wallet.findViewById(ResourceIds.support));
        Intent page = shadowOf(wallet).getNextStartedActivity();
        // The page URL is the app's base URL with the member's support contact as a query
        // parameter.
        assertEquals(AppConstants.BASE_URL + "/support?contact=0141-4000100", page.getDataString());
        // fetch reads the page from the server, which must show the same contact.
        assertTrue(fetch(page.getDataString()).contains("Support contact: 0141-4000100"));
    }

    /** Withdrawal needs at least 100 in the wallet: below it (even by a fraction) nothing is sent. */
    @Test
    public void withdrawBelowMinimumRefused() {
        // 50 with a verified bank account, so the only thing that refuses the withdrawal is the
        // minimum.
        String member = fresh("50", true, "APPROVED");
        WithdrawActivity wallet = openWallet(member);
        stubserver.Request before = mark();
        tapWithdraw(wallet);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Minimum ₹ 100."));
        assertNull(sent(before, "/api/withdraw/bank"));
        // Adding 49.50 makes 99.50, just under 100, showing the check is on the exact amount
        // rather than a rounded one.
        server().store().credit(member, Store.WALLET_MAIN, Store.money("49.50"), "TEST", null);
        // A new wallet screen is built from the same intent so that it loads the new balance.
        WithdrawActivity almost = Robolectric.buildActivity(WithdrawActivity.class, wallet.getIntent()).setup().get();
        waitUntil(() -> text(almost, ResourceIds.balance).contains("99.50"));
        // Resetting the toasts makes sure the check below reads a toast from this tap and not the
        // earlier one.
        ShadowToast.reset();
        tapWithdraw(almost);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Minimum ₹ 100."));
    }

    // ---- helpers

    /**
     * A new member (role Member, password login) with the KYC state, a main
     * balance and, when asked, a verified payout bank account; so the seed members stay as they are.
     */
    private static String fresh(String balance, boolean bank, String kyc) {
        // The number is the fixed prefix followed by the counter zero-padded to five digits, so
        // counter 7 gives 9700000007; the counter advances after each use.
        String mobile = String.format("97000%05d", registered++);
        server().store().register(mobile, "Kiran Rao", "kiran@example.com", "", "");
        // update edits the stored record: KYC status as asked, and password login instead of OTP
        // login.
        server().store().update(mobile, r -> {
            r.kycStatus = kyc;
            r.password = "Kiran@123";
            r.otpLogin = false;
            // The payout bank account is written already verified, with the account number and
            // IFSC the withdraw test expects, so no bank check is needed.
            if (bank) {
                com.google.gson.JsonObject verified = new com.google.gson.JsonObject();
                verified.addProperty("Isverified", true);
                verified.addProperty("Number", "50200012345678");
                verified.addProperty("Ifsc", "HDFC0000456");
                r.fields.add("Bankacverify", verified);
                r.fields.addProperty("BankName", "HDFC Bank");
                r.fields.addProperty("BankAccountNumber", "50200012345678");
            }
        });
        // Store.money turns the balance string into the store's amount, for example "750.50",
        // which is credited to the main wallet as a TEST transaction.
        server().store().credit(mobile, Store.WALLET_MAIN, Store.money(balance), "TEST", null);
        return mobile;
    }

    /** Logs the member in, opens the main screen (which fetches the profile) and its wallet button. */
    private static WithdrawActivity openWallet(String mobile) {
        // loginAs returns the intent for the next screen, which for an approved member is the main
        // screen.
        Intent next = loginAs(mobile);
        MainGateActivity main = Robolectric.buildActivity(MainGateActivity.class, next).setup().get();
        session.UserSession session = new session.UserSession(main);
        // The main screen fetches the profile asynchronously; waiting until it is saved in the
        // session makes the balance compared below known.
        waitUntil(() -> !session.getSavedUserProfile().isEmpty());
        // Runs pending fragment transactions so the main fragment's view exists before the button
        // lookup.
        main.getSupportFragmentManager().executePendingTransactions();
        View home = main.getSupportFragmentManager().findFragmentById(R.id.mainfragment).requireView();
        tap(home.findViewById(R.id.withdraw_button));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The main screen may start other activities as well; queued intents are skipped until the
        // wallet one is found, or the queue runs out and the assertion fails.
        while (intent != null && !WithdrawActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull("wallet not started", intent);
        WithdrawActivity wallet = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        // The balance must also be non-empty, because contains with an empty string is always true
        // and would let the wait pass before the balance is shown.
        waitUntil(() -> text(wallet, ResourceIds.balance).contains(session.getMainBalance()) && !session.getMainBalance().isEmpty());
        return wallet;
    }

    /** Taps Withdraw with location on. */
    private static void tapWithdraw(WithdrawActivity wallet) {
        // the host's part (Play services): the location settings check passed, so the app's service starts updates
        Robolectric.buildService(com.solmera.service.LocationUpdatesService.class).create().get().startLocationUpdates();
        // Fails early with a clear message if the session doesn't see location as enabled.
        assertTrue("location on", session.UserSession.isLocationEnabled(wallet));
        tap(wallet.findViewById(ResourceIds.withdraw));
        // Idles the main looper so the toast or dialog the tap posts is in place when the caller
        // reads it.
        ShadowLooper.idleMainLooper();
    }

    /** Taps Refund and confirms it. */
    private static void askRefund(WithdrawActivity wallet) {
        tap(wallet.findViewById(ResourceIds.refund));
        // The tap's dialog appears once the looper idles; clicking its button sends the refund
        // request.
        ShadowLooper.idleMainLooper();
        clickButton(ShadowDialog.getLatestDialog(), null);
    }

    /** Forgets the activities started so far (the instrumentation keeps them for the whole test). */
    private static void drain(Activity any) {
        // The for-result starts and the plain starts are kept in separate queues, so both are
        // emptied.
        while (shadowOf(any).getNextStartedActivityForResult() != null) {
            // dropped
        }
        shadowOf(any).clearNextStartedActivities();
    }

    /** The next activity started for a result with that request code (-2: of the class MobRobQRActivity). */
    private static Intent startedForResult(Activity from, int requestCode) {
        // A one-slot array, because the lambda can set captured state only through an effectively
        // final reference.
        org.robolectric.shadows.ShadowActivity.IntentForResult[] found = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        waitUntil(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next;
            // Each pass pops queued for-result starts until one matches; entries that don't match
            // are consumed and discarded, so a later call won't see them.
            while (found[0] == null && (next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                boolean qr = next.intent.getComponent() != null
                        && next.intent.getComponent().getClassName().equals(MobRobQRActivity.class.getName());
                if (requestCode == -2 ? qr : next.requestCode == requestCode) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0].intent;
    }

    /** Whether a progress dialog is showing. */
    private static boolean busy() {
        // Walks each showing dialog's view tree; a ProgressBar anywhere in it counts as busy.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            List<View> views = new ArrayList<>();
            if (d.isShowing()) {
                // Dismissed dialogs can stay in the shown list, so only those still showing are
                // searched.
                collect(d.getWindow().getDecorView(), views);
            }
            for (View v : views) {
                if (v instanceof android.widget.ProgressBar) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The last request the server received so far (the server keeps the latest 500). */
    private static stubserver.Request mark() {
        List<stubserver.Request> all = server().requests();
        // null when nothing has been received yet, in which case sent searches from the start.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** The first request at the path received after the marked one, or null. */
    private static stubserver.Request sent(stubserver.Request mark, String path) {
        // Copied so the search runs on a snapshot while the server may keep adding requests.
        List<stubserver.Request> all = new ArrayList<>(server().requests());
        // indexOf returns -1 if the marked request is no longer in the kept window, and the search
        // then starts at index 0.
        int from = mark == null ? 0 : all.indexOf(mark) + 1;
        for (int i = from; i < all.size(); i++) {
            // Compares the whole path, so for example /api/qr/upi does not match /api/qr/icici.
            if (all.get(i).path().equals(path)) {
                return all.get(i);
            }
        }
        return null;
    }

    /** The share button offers the QR card as a PNG to other apps. */
    private static void assertShared(Activity screen, int button) {
        // Idles the main looper so work posted while the screen loaded is done before the share
        // tap.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(screen.findViewById(button));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The share starts a chooser whose wrapped intent must be ACTION_SEND of type image/png.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
    }

    /**
     * Depth-first, parent before its children, root included, so every view of the tree is in the
     * list.
     */
    private static void collect(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** The texts (not buttons) of the dialogs showing, latest first. */
    private static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        // Copied and reversed so the latest dialog's texts come first; within one dialog the tree
        // order is kept.
        List<Dialog> shown = new ArrayList<>(ShadowDialog.getShownDialogs());
        java.util.Collections.reverse(shown);
        for (Dialog dialog : shown) {
            if (!dialog.isShowing()) {
                continue;
            }
            List<View> views = new ArrayList<>();
            collect(dialog.getWindow().getDecorView(), views);
            for (View v : views) {
                // Buttons are TextViews too, so they are left out to keep only titles and
                // messages.
                if (v instanceof TextView && !(v instanceof Button)) {
                    texts.add(((TextView) v).getText().toString());
                }
            }
        }
        return texts;
    }

    /**
     * The first text of the latest showing dialog, taken as its title, or null when none is
     * showing; after a status check it is SUCCESS, PENDING or FAILED.
     */
    private static String dialogTitle() {
        List<String> texts = dialogTexts();
        return texts.isEmpty() ? null : texts.get(0);
    }
}
