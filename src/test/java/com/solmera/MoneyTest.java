/*
 * Robolectric tests that drive the app's money-transfer screens the way a user would, then check
 * the server's store for the effects: balances, transactions, one-time codes and the parameters of
 * recorded requests. Each test logs a member in, builds the first activity, fills its fields and
 * taps its buttons. It then follows each started activity with next(), which reads the intent the
 * screen fired and builds the target activity from it. Server replies arrive asynchronously, so
 * every check on their outcome goes through TestSupport.waitUntil. Each dialog is dismissed before
 * the next is awaited, since ShadowDialog.getLatestDialog and the button helpers always look at
 * the newest one.
 */
package com.solmera;

import static com.solmera.TestSupport.dialogTexts;
import static com.solmera.TestSupport.tap;
import static com.solmera.TestSupport.clickButton;
import static com.solmera.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solmera.activity.MainGateActivity;
import com.solmera.clare.clareactivity.ClareMoneyActivity;
import com.solmera.clare.clareactivity.ClareTransferActivity;
import com.solmera.clare.clareactivity.MoneyIconTextTabsActivity;
import com.solmera.ekodmr.eko.AddBeneMain;
import com.solmera.ekodmr.eko.CreateCustomerActivity;
import com.solmera.ekodmr.eko.EkoMoneyActivity;
import com.solmera.ekodmr.eko.OTCActivity;
import com.solmera.ipaydmr.activity.IPayCreateSenderActCodeActivity;
import com.solmera.ipaydmr.activity.IPayCreateSenderActivity;
import com.solmera.ipaydmr.activity.IPayOTPActivity;
import com.solmera.ipaydmr.activity.IPayTabsActivity;
import com.solmera.ipaydmr.activity.MoneyIPayActivity;
import com.solmera.ipaykyc.KYCIPayActivity;
import com.solmera.ipaykyc.KycOtpIPayActivity;
import com.solmera.ipaysettlement.act.SettlementActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import session.UserSession;
import stubserver.Store;

/**
 * Money transfer: InstantPay remitter lookup, sender registration, the remitter
 * dashboard and its tabs, beneficiary OTP actions, the transfer from the DMR wallet and the IPay
 * KYC, after a login through the real screens, against the stand-in server's remitters (seed "money").
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    /**
     * The member most tests log in as; the transfer tests check its DMR wallet balance and the
     * account check checks its main wallet.
     */
    private static final String RETAILER = "9876543210";

    /** An unknown remitter is registered, activated with its code, and its dashboard opens. */
    @Test
    public void unknownRemitterIsRegisteredThenOpensTheDashboard() {
        // openMoney logs the retailer in first, so the lookup below runs under that member's
        // session.
        MoneyIPayActivity money = openMoney();
        ((EditText) money.findViewById(R.id.mobile_input)).setText("98111");            // too short: no Continue to tap
        // Only the button's visibility is checked: a five-digit number never reaches the server,
        // so nothing is awaited here.
        assertFalse(money.findViewById(R.id.submit_button).isShown());
        // Builds a ten-digit mobile no remitter has yet: "98" plus the first eight digits of
        // nanoTime, with a leading zero turned to 1. For example, a nanoTime of 123456789012345
        // gives "12345678" and so "9812345678". A fresh number on each run keeps the server from
        // finding a remitter left by an earlier run.
        String sender = "98" + String.valueOf(System.nanoTime()).substring(0, 8).replaceAll("^0", "1");
        ((EditText) money.findViewById(R.id.mobile_input)).setText(sender);
        tap(money.findViewById(R.id.submit_button));
        // The unknown number sends the app to the registration screen, which must carry the
        // looked-up mobile over in its intent.
        IPayCreateSenderActivity create = next(money, IPayCreateSenderActivity.class);
        assertEquals(sender, text(create, R.id.sender_mobile_input));
        // Only the name is left empty here, and the error shows without waiting, so the check runs
        // before any request is sent.
        tap(create.findViewById(R.id.sender_submit_button));   // empty name: refused here
        assertTrue(create.findViewById(R.id.sender_error_text).isShown());
        ((EditText) create.findViewById(R.id.sender_name_input)).setText("Lata");
        ((EditText) create.findViewById(R.id.sender_surname_input)).setText("Joshi");
        ((EditText) create.findViewById(R.id.sender_pincode_input)).setText("302001");
        tap(create.findViewById(R.id.sender_submit_button));
        IPayCreateSenderActCodeActivity code = next(create, IPayCreateSenderActCodeActivity.class);
        ((EditText) code.findViewById(R.id.activation_code_input)).setText(wrong(server().lastOtp(sender)));
        tap(code.findViewById(R.id.activation_submit_button));
        // The error text appears only after the server's reply, hence the wait before its text is
        // read.
        TestSupport.waitUntil(() -> code.findViewById(R.id.activation_error_text).isShown());
        assertEquals("Invalid OTP", text(code, R.id.activation_error_text));
        ((EditText) code.findViewById(R.id.activation_code_input)).setText(server().lastOtp(sender));
        tap(code.findViewById(R.id.activation_submit_button));
        // A correct code moves straight on to the dashboard without a confirming dialog, so next()
        // is called with no button name.
        IPayTabsActivity tabs = next(code, IPayTabsActivity.class);
        TestSupport.waitUntil(() -> text(tabs, R.id.name_tv).startsWith("Lata Joshi"));
        // A newly registered remitter is expected to show its full limit, printed as a decimal
        // with one place.
        assertTrue(text(tabs, R.id.total_amt_tv).endsWith(" 25000.0"));
    }

    /** The dashboard lists the beneficiary; a transfer within the limits and the DMR balance moves money. */
    @Test
    public void transferToABeneficiaryIsKeptWithinLimitsAndBalance() {
        // Remitter 9811112222 is seeded with beneficiaries; openDashboard returns once its name
        // has loaded.
        IPayTabsActivity tabs = openDashboard("9811112222");
        assertTrue(text(tabs, R.id.name_tv).startsWith("Kiran Rao ( RM1001 )"));
        // The beneficiary name is matched as text, and its parent row is used to reach the
        // transfer button of that same row.
        View row = waitForView(tabs, v -> v instanceof TextView && String.valueOf(((TextView) v).getText()).startsWith("Sunil Kumar"));
        tap(((View) row.getParent()).findViewById(R.id.item_bene_transfer));
        ClareTransferActivity transfer = next(tabs, ClareTransferActivity.class);
        // Both the balance and the transaction count are read before any attempt, so each later
        // assertion compares against this starting state.
        BigDecimal before = server().balance(RETAILER, Store.WALLET_DMR);
        int transactions = server().transactions(RETAILER).size();

        EditText amount = transfer.findViewById(R.id.transfer_amount_tv);
        // The app refuses amounts above its configured limit of 5000 itself, so no confirmation
        // dialog or server call is involved.
        amount.setText("6000");                                   // above the configured 5000
        tap(transfer.findViewById(R.id.btnSendAmount));
        assertTrue(transfer.findViewById(R.id.amount_error_tv).isShown());

        // Asks for 100 more than the balance, with any decimals dropped: a balance of 1234.50
        // gives "1334". Every value this gives is larger than the balance, so the server must
        // refuse it.
        String aboveBalance = before.add(new BigDecimal("100")).toBigInteger().toString();
        amount.setText(aboveBalance);                             // refused by the server: DMR balance
        confirmTransfer(transfer);
        TestSupport.waitUntil(() -> dialogTexts().stream().anyMatch(t -> t.contains("Insufficient DMR wallet balance")));
        // A refused transfer must leave the DMR wallet untouched.
        assertEquals(before, server().balance(RETAILER, Store.WALLET_DMR));

        // The refusal dialog is closed so that the wait below sees only the dialog of the next
        // attempt.
        ShadowDialog.getLatestDialog().dismiss();
        amount.setText("150");
        confirmTransfer(transfer);
        TestSupport.waitUntil(() -> dialogTexts().stream().anyMatch(t -> t.contains("successful")));
        // A successful transfer takes exactly the amount from the DMR wallet; any charge is not
        // counted here.
        assertEquals(before.subtract(new BigDecimal("150")), server().balance(RETAILER, Store.WALLET_DMR));
        // The assertion expects the newest transaction at index 0, so the list is taken to be
        // newest first.
        Store.Txn txn = server().transactions(RETAILER).get(0);
        assertEquals("TRANSFER", txn.kind);
        assertEquals("BN1001", txn.detail("beneficiary"));
        // Two records were added: the successful transfer and the one the server refused for
        // balance, while the one the app refused itself added none.
        assertEquals(transactions + 2, server().transactions(RETAILER).size());   // the refused one is kept as FAILED
    }

    /** A transfer the bank rejects keeps its amount held; the Transactions tab refunds it with the remitter's OTP. */
    @Test
    public void transferFailedAtTheBankIsRefundedWithTheRemittersOtp() {
        IPayTabsActivity tabs = openDashboard("9811112222");
        // The seed makes transfers to this beneficiary fail at the bank.
        View row = waitForView(tabs, v -> v instanceof TextView && String.valueOf(((TextView) v).getText()).startsWith("Ramesh Verma"));
        tap(((View) row.getParent()).findViewById(R.id.item_bene_transfer));
        ClareTransferActivity transfer = next(tabs, ClareTransferActivity.class);
        BigDecimal before = server().balance(RETAILER, Store.WALLET_DMR);
        ((EditText) transfer.findViewById(R.id.transfer_amount_tv)).setText("250");
        confirmTransfer(transfer);
        TestSupport.waitUntil(() -> dialogTexts().stream().anyMatch(t -> t.contains("failed at the bank")));
        // The failed amount stays debited from the DMR wallet until it is refunded.
        assertEquals(before.subtract(new BigDecimal("250")), server().balance(RETAILER, Store.WALLET_DMR));

        // A fresh dashboard is opened so that its Transactions tab, page 1 of the pager, lists the
        // failed transfer.
        IPayTabsActivity again = openDashboard("9811112222");
        ((ViewPager) again.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The refund button is waited for until shown, since the transaction list loads after the
        // page is selected.
        tap(waitForView(again, v -> v.getId() == R.id.item_txn_refund && v.isShown()));
        IPayOTPActivity otp = next(again, IPayOTPActivity.class);
        ((EditText) otp.findViewById(R.id.inputOTP)).setText(wrong(server().lastOtp("9811112222")));
        tap(otp.findViewById(R.id.buttonSubmit));
        TestSupport.waitUntil(() -> dialogTexts().contains("Invalid OTP"));
        // A wrong code must neither refund nor release the held amount.
        assertEquals(before.subtract(new BigDecimal("250")), server().balance(RETAILER, Store.WALLET_DMR));
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) otp.findViewById(R.id.inputOTP)).setText(server().lastOtp("9811112222"));
        tap(otp.findViewById(R.id.buttonSubmit));
        // The "Success" dialog's first button leads back to the dashboard; after that the balance
        // is back to its value before the transfer.
        next(otp, IPayTabsActivity.class, "Success");
        assertEquals(before, server().balance(RETAILER, Store.WALLET_DMR));
    }

    /** A beneficiary added in the Bank A/C tab is confirmed by the remitter's OTP; deleting it needs an OTP too. */
    @Test
    public void beneficiaryIsAddedAndDeletedWithTheRemittersOtp() {
        IPayTabsActivity tabs = openDashboard("9811112222");
        // Adding the beneficiary opens the OTP screen straight away, and the remitter's code
        // confirms it.
        String account = addBeneficiary(tabs, "Nisha Patel", "9844445555");
        IPayOTPActivity otp = next(tabs, IPayOTPActivity.class);
        ((EditText) otp.findViewById(R.id.inputOTP)).setText(server().lastOtp("9811112222"));
        tap(otp.findViewById(R.id.buttonSubmit));
        IPayTabsActivity after = next(otp, IPayTabsActivity.class, "Success");
        View row = waitForView(after, v -> v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(account));
        // The status shown in the new row's own status view confirms that the OTP registered the
        // beneficiary as verified.
        assertEquals("Verified", ((TextView) ((View) row.getParent()).findViewById(R.id.item_bene_status)).getText().toString());

        tap(((View) row.getParent()).findViewById(R.id.item_bene_delete));
        IPayOTPActivity delete = next(after, IPayOTPActivity.class);
        ((EditText) delete.findViewById(R.id.inputOTP)).setText(wrong(server().lastOtp("9811112222")));
        tap(delete.findViewById(R.id.buttonSubmit));
        TestSupport.waitUntil(() -> dialogTexts().contains("Invalid OTP"));
        // A dashboard opened afresh must still list the account after the wrong delete code.
        assertTrue(beneficiaryShown(openDashboard("9811112222"), account));

        ((EditText) delete.findViewById(R.id.inputOTP)).setText(server().lastOtp("9811112222"));
        tap(delete.findViewById(R.id.buttonSubmit));
        next(delete, IPayTabsActivity.class, "Success");
        // After the correct code, a freshly opened dashboard no longer lists the account.
        assertFalse(beneficiaryShown(openDashboard("9811112222"), account));
    }

    /** A beneficiary left unverified is verified from its row; the OTP request names the remitter by its ids. */
    @Test
    public void pendingBeneficiaryIsVerifiedWithTheRemittersIds() {
        IPayTabsActivity tabs = openDashboard("9811112222");
        // The beneficiary is added, but its OTP screen is not followed, so it stays unverified on
        // the server.
        String account = addBeneficiary(tabs, "Anil Joshi", "9844446666");
        TestSupport.started(tabs, IPayOTPActivity.class);   // its OTP is not entered

        IPayTabsActivity again = openDashboard("9811112222");
        // The text view holding the account is matched, and its parent is the row that holds the
        // verify button.
        View row = (View) waitForView(again, v -> v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(account)).getParent();
        tap(row.findViewById(R.id.item_bene_verify));
        IPayOTPActivity otp = next(again, IPayOTPActivity.class);
        // Both the validate request and its reply dialog are awaited, so the OTP the server issued
        // for this verification exists before it is read.
        TestSupport.waitUntil(() -> TestSupport.server().lastRequest("/api/ipay/retailer/validate-beneficiary") != null && !dialogTexts().isEmpty());
        ((EditText) otp.findViewById(R.id.inputOTP)).setText(server().lastOtp("9811112222"));
        tap(otp.findViewById(R.id.buttonSubmit));
        next(otp, IPayTabsActivity.class, "Success");
        // The OTP submission must name the remitter by both its remitter id and its secondary id.
        stubserver.Request verify = TestSupport.server().lastRequest("/api/ipay/retailer/verify-beneficiary-otp");
        assertEquals("RM1001", verify.param("remitter_id"));
        assertEquals("SR55190", verify.param("secondary_id"));
    }

    /** The KYC details, then the OTP sent for them (sent again on Resend), approve the member's KYC. */
    @Test
    public void kycIsSentThenVerifiedWithItsOtp() {
        // A different member is logged in here, one whose KYC is still to be approved.
        TestSupport.loginAs("9000012345");
        KYCIPayActivity kyc = Robolectric.buildActivity(KYCIPayActivity.class).setup().get();
        // With every field empty the screen shows its error itself, without waiting for a reply.
        tap(kyc.findViewById(R.id.kyc_submit_button));            // empty fields: refused
        assertTrue(kyc.findViewById(R.id.kyc_error_text).isShown());
        ((EditText) kyc.findViewById(R.id.kyc_aadhaar_input)).setText("123412341234");
        ((EditText) kyc.findViewById(R.id.kyc_pan_input)).setText("ABCDE1234F");
        ((EditText) kyc.findViewById(R.id.kyc_email_input)).setText("neha@example.com");
        ((EditText) kyc.findViewById(R.id.kyc_account_input)).setText("5020001234567");
        ((EditText) kyc.findViewById(R.id.kyc_ifsc_input)).setText("HDFC0000456");
        tap(kyc.findViewById(R.id.kyc_submit_button));
        KycOtpIPayActivity otp = next(kyc, KycOtpIPayActivity.class);
        // Resend sends the KYC again: a new OTP, which replaces the first
        int sent = server().otpCount("9000012345");
        tap(otp.findViewById(R.id.btn_resend_otp));
        // The resend succeeded once one more code exists and its reply dialog shows the type
        // "TXN".
        TestSupport.waitUntil(() -> server().otpCount("9000012345") == sent + 1 && dialogTexts().contains("TXN"));
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) otp.findViewById(R.id.input_otp)).setText(server().lastOtp("9000012345"));
        tap(otp.findViewById(R.id.btn_verify_otp));
        // The approval is checked in the member's stored record, not on screen.
        TestSupport.waitUntil(() -> "APPROVED".equals(server().member("9000012345").kycStatus));
    }

    /** An unknown Eko customer is created, verified with its one-time code, and its beneficiary hub opens. */
    @Test
    public void ekoCustomerIsCreatedAndVerifiedWithItsCode() {
        TestSupport.loginAs(RETAILER);
        EkoMoneyActivity eko = Robolectric.buildActivity(EkoMoneyActivity.class).setup().get();
        // Same scheme as the remitter test, with a "97" prefix, so the customer mobile is new on
        // every run.
        String customer = "97" + String.valueOf(System.nanoTime()).substring(0, 8).replaceAll("^0", "1");
        ((EditText) eko.findViewById(R.id.mobileInput)).setText(customer);
        tap(eko.findViewById(R.id.submit));
        CreateCustomerActivity create = next(eko, CreateCustomerActivity.class);
        assertEquals(customer, text(create, R.id.input_mobile));
        // Each pair holds a view id name and the value for it; the names are resolved at run time,
        // so any name missing from the layout makes getIdentifier give 0 and the setText call
        // below fail.
        String[][] fields = {{"input_email", "lata@example.com"}, {"input_first_name", "Lata"}, {"input_last_name", "Rao"},
                {"input_address", "4 Park Street"}, {"input_dob", "1990-05-01"}, {"input_pincode", "302001"}, {"input_state", "Rajasthan"}};
        for (String[] f : fields) {
            ((EditText) create.findViewById(create.getResources().getIdentifier(f[0], "id", create.getPackageName()))).setText(f[1]);
        }
        tap(create.findViewById(R.id.btn_submit));
        OTCActivity otc = next(create, OTCActivity.class);
        ((EditText) otc.findViewById(R.id.otcInput)).setText(wrong(server().lastOtp(customer)));
        tap(otc.findViewById(R.id.verify));
        // This screen reports a wrong code with the text "Invalid OTC", not "Invalid OTP".
        TestSupport.waitUntil(() -> dialogTexts().contains("Invalid OTC"));
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) otc.findViewById(R.id.otcInput)).setText(server().lastOtp(customer));
        tap(otc.findViewById(R.id.verify));
        // The verified dialog must name the customer; its first button opens the beneficiary hub.
        AddBeneMain hub = next(otc, AddBeneMain.class, "Customer Lata Rao verified");
        // no beneficiary yet: the hub opens its Bank A/C tab
        TestSupport.waitUntil(() -> ((ViewPager) hub.findViewById(R.id.viewpager)).getCurrentItem() == 2);
    }

    /** A known Eko customer opens the hub with its beneficiaries. */
    @Test
    public void knownEkoCustomerOpensItsBeneficiaries() {
        TestSupport.loginAs(RETAILER);
        EkoMoneyActivity eko = Robolectric.buildActivity(EkoMoneyActivity.class).setup().get();
        ((EditText) eko.findViewById(R.id.mobileInput)).setText("9855556666");
        tap(eko.findViewById(R.id.submit));
        // A known customer skips creation and goes straight to the hub.
        AddBeneMain hub = next(eko, AddBeneMain.class);
        View row = waitForView(hub, v -> v instanceof TextView && String.valueOf(((TextView) v).getText()).startsWith("Pooja Mehta"));
        // The test expects no transfer button on this seeded beneficiary's row.
        assertFalse(((View) row.getParent()).findViewById(R.id.item_bene_transfer).isShown());
    }

    /** The Clare entry checks the sender and opens its tabs with its beneficiaries; an unknown sender is refused. */
    @Test
    public void clareSenderOpensItsTabs() {
        TestSupport.loginAs(RETAILER);
        ClareMoneyActivity clare = Robolectric.buildActivity(ClareMoneyActivity.class).setup().get();
        ((EditText) clare.findViewById(R.id.clare_mobile_input)).setText("9000000001");
        tap(clare.findViewById(R.id.clare_submit_button));
        TestSupport.waitUntil(() -> clare.findViewById(R.id.clare_error_text).isShown());
        assertTrue(text(clare, R.id.clare_error_text).startsWith("Remitter not found"));
        ((EditText) clare.findViewById(R.id.clare_mobile_input)).setText("9811112222");
        tap(clare.findViewById(R.id.clare_submit_button));
        MoneyIconTextTabsActivity tabs = next(clare, MoneyIconTextTabsActivity.class);
        // For a known sender, the tabs screen's toolbar shows the remitter id.
        assertEquals("RM1001", String.valueOf(((androidx.appcompat.widget.Toolbar) tabs.findViewById(R.id.toolbar)).getTitle()));
        View row = waitForView(tabs, v -> v instanceof TextView && String.valueOf(((TextView) v).getText()).startsWith("Sunil Kumar"));
        tap(((View) row.getParent()).findViewById(R.id.item_bene_transfer));
        ClareTransferActivity transfer = next(tabs, ClareTransferActivity.class);
        // The transfer screen shows the beneficiary's account; only its ending is compared.
        assertTrue(text(transfer, R.id.account_number_tv).endsWith("123456789012"));
    }

    /** Eko Bank A/C tab: the bank is picked from the server's list, the paid account check names the holder, and the beneficiary is registered. */
    @Test
    public void ekoBeneficiaryIsAddedWithAPickedBank() {
        TestSupport.loginAs(RETAILER);
        EkoMoneyActivity eko = Robolectric.buildActivity(EkoMoneyActivity.class).setup().get();
        ((EditText) eko.findViewById(R.id.mobileInput)).setText("9855556666");
        tap(eko.findViewById(R.id.submit));
        AddBeneMain hub = next(eko, AddBeneMain.class);
        // Waiting for a beneficiary row makes sure the hub has loaded before the pager is
        // switched.
        waitForView(hub, v -> v instanceof TextView && String.valueOf(((TextView) v).getText()).startsWith("Pooja Mehta"));
        ((ViewPager) hub.findViewById(R.id.viewpager)).setCurrentItem(2);
        // The form is found as the shown coordinator view, since the pager can hold views for more
        // than one page.
        View form = waitForView(hub, v -> v.getId() == R.id.coordinator && v.isShown());
        assertEquals("9855556666", ((EditText) form.findViewById(R.id.bank_name_input)).getText().toString());
        // the picker is empty until the bank search has answered once
        tap(form.findViewById(R.id.select_bank_button));
        // Confirming the picker before any bank search has answered must give the "pick a bank"
        // message rather than a selection.
        tap(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        TestSupport.waitUntil(() -> dialogTexts().contains("Please pick a bank from the list"));
        ShadowDialog.getLatestDialog().dismiss();
        tap(form.findViewById(R.id.select_bank_button));
        Dialog picker = ShadowDialog.getLatestDialog();
        android.widget.ListView banks = picker.findViewById(R.id.bank_list);
        // The looper is idled so that the bank list has been filled before its items are read.
        ShadowLooper.idleMainLooper();
        // The last item that matches wins; if the name is absent the index stays -1.
        int sbi = -1;
        for (int i = 0; i < banks.getAdapter().getCount(); i++) {
            if (banks.getAdapter().getItem(i).equals("State Bank of India")) {
                sbi = i;
            }
        }
        banks.performItemClick(null, sbi, sbi);
        tap(((androidx.appcompat.app.AlertDialog) picker).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // The fragment is taken from the hub's fragment manager, and get() fails the test if none
        // is attached.
        app.banktransfer.BankTransferFragment fragment = (app.banktransfer.BankTransferFragment) hub.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof app.banktransfer.BankTransferFragment).findFirst().get();
        // The fragment's requiresOtp flag turns on once the picked bank's details arrive, and with
        // it the IFSC field becomes visible.
        TestSupport.waitUntil(() -> fragment.requiresOtp);                       // SBI ("41"): its IFSC is needed
        assertTrue(form.findViewById(R.id.ifsc_layout).isShown());
        // an account the bank does not know is reported as a failure, under the alert icon
        ((EditText) form.findViewById(R.id.recipient_name_input)).setText("R");
        ((EditText) form.findViewById(R.id.account_number_input)).setText("30211000000");
        ((EditText) form.findViewById(R.id.ifsc_input)).setText("SBIN0001234");
        ((EditText) form.findViewById(R.id.remitter_mobile_input)).setText("9877778888");
        tap(form.findViewById(R.id.transfer_button));
        // The account check is paid, so tapping transfer first asks for confirmation through the
        // dialog's positive button.
        clickButton(ShadowDialog.getLatestDialog(), hub.getString(R.string.dialog_positive));
        TestSupport.waitUntil(() -> dialogTexts().contains("Account 30211000000 not found at SBIN0001234"));
        // The dialog's custom content is read: its first child holds an image, then the text.
        ViewGroup shown = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // The image must come from the platform's alert drawable, which shows that a failure is
        // being reported.
        assertEquals(android.R.drawable.ic_dialog_alert, shadowOf(((ImageView) shown.getChildAt(0)).getDrawable()).getCreatedFromResId());
        ShadowDialog.getLatestDialog().dismiss();
        // the paid account check fills in the holder's name (the fee comes off the main wallet)
        BigDecimal before = server().balance(RETAILER, Store.WALLET_MAIN);
        String account = "30211456789";
        ((EditText) form.findViewById(R.id.account_number_input)).setText(account);
        tap(form.findViewById(R.id.transfer_button));
        clickButton(ShadowDialog.getLatestDialog(), hub.getString(R.string.dialog_positive));
        TestSupport.waitUntil(() -> "Rakesh Gupta".equals(((EditText) form.findViewById(R.id.recipient_name_input)).getText().toString()));
        // The successful check takes a fee of 3.00 from the main wallet.
        assertEquals(before.subtract(new BigDecimal("3.00")), server().balance(RETAILER, Store.WALLET_MAIN));
        ShadowDialog.getLatestDialog().dismiss();
        // The verify button registers the beneficiary with the holder's name that the check filled
        // in.
        tap(form.findViewById(R.id.verify_button));
        AddBeneMain again = next(hub, AddBeneMain.class, "Beneficiary Rakesh Gupta added");
        // The account check is sent as the account and the IFSC joined by an underscore:
        // "30211456789_SBIN0001234".
        assertEquals(account + "_SBIN0001234", TestSupport.server().lastRequest("/api/bank/verify-account").param("verify_account"));
        waitForView(again, v -> v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(account));
    }

    /** Settlement requests are listed; a new one needs the location permission and sends the location. */
    @Test
    public void settlementRequestNeedsLocation() {
        TestSupport.loginAs(RETAILER);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The permission is denied before the activity starts, so the first request goes down the
        // denial path.
        shadowOf(app).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        SettlementActivity settlement = Robolectric.buildActivity(SettlementActivity.class).setup().get();
        // The seeded settlement is listed first, then the status text reports no pending request.
        waitForView(settlement, v -> v instanceof TextView && "November settlement".equals(String.valueOf(((TextView) v).getText())));
        assertEquals("No pending settlement", text(settlement, R.id.status_text));

        // permission denied: the Snackbar points to the app settings
        tap(settlement.findViewById(R.id.settlement_button));
        // Confirming the dialog makes the activity ask for the fine location permission.
        clickButton(ShadowDialog.getLatestDialog(), settlement.getString(R.string.dialog_positive));
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(settlement).getLastRequestedPermission().requestedPermissions[0]);
        // The grant result is fed in by hand, with the request code the activity is given here,
        // since Robolectric does not answer permission requests itself.
        settlement.onRequestPermissionsResult(34, new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {android.content.pm.PackageManager.PERMISSION_DENIED});
        // The denial shows the explanation text, matched against the app's own string resource.
        waitForView(settlement, v -> v instanceof TextView && v.isShown()
                && settlement.getString(R.string.permission_denied_explanation).equals(String.valueOf(((TextView) v).getText())));

        // allowed, location on (the host's part), but no fix yet: refused; then with the fix
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // The location service is started with the permission now granted.
        Robolectric.buildService(com.solmera.service.LocationUpdatesService.class).create().get().startLocationUpdates();
        UserSession session = new UserSession(app);
        // An empty stored location stands for "no fix yet", which the submit must refuse.
        session.setLocation("");
        tap(settlement.findViewById(R.id.settlement_button));
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.name_input)).setText("December settlement");
        ((EditText) form.findViewById(R.id.description_input)).setText("Main wallet to bank");
        tap(form.findViewById(R.id.submit_button));
        TestSupport.waitUntil(() -> dialogTexts().stream().anyMatch(t -> t.startsWith("Your location is not available")));
        // The first shown button of the refusal dialog reopens the form with what was typed.
        clickButton(ShadowDialog.getLatestDialog(), buttons(ShadowDialog.getLatestDialog()).get(0).getText().toString());
        Dialog again = ShadowDialog.getLatestDialog();                      // the form again, filled in
        assertEquals("December settlement", ((EditText) again.findViewById(R.id.name_input)).getText().toString());
        // The stored location is set only after the form is back, so this submit sends a fix.
        session.setLocation("26.9124,75.7873");                             // the device's fix
        tap(again.findViewById(R.id.submit_button));
        TestSupport.waitUntil(() -> dialogTexts().stream().anyMatch(t -> t.startsWith("Settlement request of")));
        // The server must receive the location exactly as stored in the session.
        assertEquals("26.9124,75.7873", TestSupport.server().lastRequest("/api/settlement/submit").param("location"));
        SettlementActivity reopened = Robolectric.buildActivity(SettlementActivity.class).setup().get();
        waitForView(reopened, v -> v instanceof TextView && "December settlement".equals(String.valueOf(((TextView) v).getText())));
        // A reopened activity lists the new request and reports it as pending.
        assertEquals("A settlement request is pending", text(reopened, R.id.status_text));
    }

    /** The home's money-transfer chooser (tile 904) offers each provider under its flag; tab 4 runs InstantPay as DMR6, whose account check (under maintenance in the seed) is refused. */
    @Test
    public void homeChooserOffersEachProvider() {
        // loginAs returns the intent the login screens end with, and the main screen is built from
        // it.
        Intent next = TestSupport.loginAs(RETAILER);
        MainGateActivity main = Robolectric.buildActivity(MainGateActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        // The home fragment's grid holds the menu tiles; the loop clicks the one whose id is 904.
        View home = main.getSupportFragmentManager().findFragmentById(R.id.mainfragment).requireView();
        android.widget.GridView top = home.findViewById(R.id.top_menu_grid);
        for (int i = 0; i < top.getAdapter().getCount(); i++) {
            if (((com.solmera.model.MenuTabBean) top.getAdapter().getItem(i)).getId() == 904) {
                top.performItemClick(null, i, 904);
            }
        }
        ShadowLooper.idleMainLooper();
        // The chooser dialog's grid is read in order, so the assertion also checks the order of
        // the providers.
        android.widget.GridView options = ShadowDialog.getLatestDialog().findViewById(R.id.option_grid);
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            ids.add(((com.solmera.model.TabBean) options.getAdapter().getItem(i)).getId());
        }
        assertEquals(java.util.Arrays.asList(1L, 2L, 3L, 4L), ids);
        // Activities started earlier on the main screen are cleared, so next() reads the one
        // started by this click.
        shadowOf(main).clearNextStartedActivities();
        // Position 3 holds the option with id 4.
        options.performItemClick(null, 3, 4);
        MoneyIPayActivity dmr6 = next(main, MoneyIPayActivity.class);
        assertEquals("DMR 6", String.valueOf(((androidx.appcompat.widget.Toolbar) dmr6.findViewById(R.id.toolbar)).getTitle()));
        ((EditText) dmr6.findViewById(R.id.mobile_input)).setText("9811112222");
        tap(dmr6.findViewById(R.id.submit_button));
        next(dmr6, IPayTabsActivity.class);
        // The lookup was sent to the DMR6 endpoint with the typed mobile.
        assertEquals("9811112222", TestSupport.server().lastRequest("/api/dmr6/remitter/check").param("mobile"));
        // The dashboard opens, but its account check is refused with the maintenance message.
        TestSupport.waitUntil(() -> dialogTexts().contains("Service DMR6ACVERIFY not available: under maintenance"));
    }

    /** The registration check (the money screen's, by user_key) answers from the member's record: no outlet, refused. */
    @Test
    public void registrationCheckRefusesAMemberWithoutOutlet() {
        // The retailer's record passes, while the member without an outlet gets "ERR".
        assertEquals("TXN", registrationCheck(RETAILER));
        assertEquals("ERR", registrationCheck("9123456780"));
    }

    /** Reply IRN: a remitter registered but not activated is offered the activation code screen; a new code activates it. */
    @Test
    public void remitterNotActivatedGetsANewCode() {
        MoneyIPayActivity money = openMoney();
        ((EditText) money.findViewById(R.id.mobile_input)).setText("9833334444");
        tap(money.findViewById(R.id.submit_button));
        // The lookup reply of type "IRN" is shown as a dialog whose positive button leads to the
        // activation screen.
        TestSupport.waitUntil(() -> dialogTexts().contains("IRN"));
        clickButton(ShadowDialog.getLatestDialog(), money.getString(R.string.dialog_positive));
        IPayCreateSenderActCodeActivity code = next(money, IPayCreateSenderActCodeActivity.class);
        // The count is read before Resend, so the wait below sees exactly one new code.
        int sent = server().otpCount("9833334444");
        tap(code.findViewById(R.id.activation_resend_button));
        TestSupport.waitUntil(() -> server().otpCount("9833334444") == sent + 1);
        ((EditText) code.findViewById(R.id.activation_code_input)).setText(server().lastOtp("9833334444"));
        tap(code.findViewById(R.id.activation_submit_button));
        IPayTabsActivity tabs = next(code, IPayTabsActivity.class);
        // The activated remitter's dashboard shows its name followed by its remitter id.
        TestSupport.waitUntil(() -> text(tabs, R.id.name_tv).startsWith("Meena Shah ( RM1002 )"));
    }

    // ---- helpers

    private static Store server() {
        // The server's store holds the balances, transactions, codes and members that the tests
        // assert on.
        return TestSupport.server().store();
    }

    /** The money-transfer entry as the home's chooser opens it (tab 1: InstantPay). */
    private static MoneyIPayActivity openMoney() {
        // Every test that uses openMoney runs as the retailer.
        TestSupport.loginAs(RETAILER);
        // The transfer mode is written to the session before the activity is built, so the new
        // activity reads the empty mode when it starts.
        new UserSession(RuntimeEnvironment.getApplication()).setTransferMode("");
        return Robolectric.buildActivity(MoneyIPayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoneyIPayActivity.class)).setup().get();
    }

    /** The reply type of the registration check that MoneyIPayActivity sends for the member (its listener is null there). */
    private static String registrationCheck(String member) {
        // Logging in stores the member's user key in the session, which is read back on the next
        // line.
        TestSupport.loginAs(member);
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put(config.AppConstants.PARAM_USER_KEY, new UserSession(RuntimeEnvironment.getApplication()).getUserKey());
        params.put(config.AppConstants.PARAM_SOURCE, config.AppConstants.SOURCE_APP);
        List<String> types = new ArrayList<>();
        // The request is sent with a listener that records the reply type, and the wait below
        // lasts until the first type arrives.
        api.RegistrationCheckRequest.getInstance(RuntimeEnvironment.getApplication())
                .sendRequest((type, result) -> types.add(type), config.AppConstants.URL_REGISTRATION_CHECK, params);
        TestSupport.waitUntil(() -> !types.isEmpty());
        // Only the first reply is returned; any later ones are ignored.
        return types.get(0);
    }

    /** Fills the Bank A/C tab's add form with a new account and taps Add; returns the account. */
    private static String addBeneficiary(IPayTabsActivity tabs, String name, String mobile) {
        ((ViewPager) tabs.findViewById(R.id.view_pager)).setCurrentItem(2);
        // Idling lets the pager attach the page before its add button is searched for.
        ShadowLooper.idleMainLooper();
        View add = waitForView(tabs, v -> v.getId() == R.id.bene_add_button && v.isShown());
        // The add button's parent is taken as the form, so the field lookups find this tab's
        // inputs.
        View form = (View) add.getParent();
        // Uses the current milliseconds without their first digit as the account number, so each
        // call gives a new one: 1712345678901 becomes "712345678901".
        String account = String.valueOf(System.currentTimeMillis()).substring(1);
        ((EditText) form.findViewById(R.id.bene_name_input)).setText(name);
        ((EditText) form.findViewById(R.id.bene_mobile_input)).setText(mobile);
        ((EditText) form.findViewById(R.id.bene_account_input)).setText(account);
        ((EditText) form.findViewById(R.id.bene_ifsc_input)).setText("HDFC0000456");
        tap(add);
        return account;
    }

    /**
     * Returns once the lookup has opened the dashboard and, for remitter 9811112222, its name has
     * loaded.
     */
    private static IPayTabsActivity openDashboard(String remitter) {
        MoneyIPayActivity money = openMoney();
        ((EditText) money.findViewById(R.id.mobile_input)).setText(remitter);
        tap(money.findViewById(R.id.submit_button));
        IPayTabsActivity tabs = next(money, IPayTabsActivity.class);
        // For any other remitter the expected text is "", which every name contains, so there is
        // nothing to wait for.
        TestSupport.waitUntil(() -> text(tabs, R.id.name_tv).contains(remitter.equals("9811112222") ? "Kiran" : ""));
        return tabs;
    }

    /**
     * Reports whether any row in the beneficiary list shows the account.
     */
    private static boolean beneficiaryShown(Activity tabs, String account) {
        // The wait lasts until the list is in the view tree, which may be before its rows have
        // loaded.
        TestSupport.waitUntil(() -> !find(tabs.getWindow().getDecorView(), v -> v.getId() == R.id.beneficiary_list).isEmpty());
        // The main looper is idled repeatedly so that the rows from the server's reply have been
        // bound.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
        }
        RecyclerView list = (RecyclerView) find(tabs.getWindow().getDecorView(), v -> v.getId() == R.id.beneficiary_list).get(0);
        // Only rows that are laid out are in the view tree, so the list is scrolled to its end,
        // where the newest beneficiary sits.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        return !find(list, v -> v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(account)).isEmpty();
    }

    private static void confirmTransfer(ClareTransferActivity transfer) {
        // The send button opens a confirmation dialog, and the transfer goes to the server only
        // after its confirm button is clicked.
        tap(transfer.findViewById(R.id.btnSendAmount));
        clickButton(ShadowDialog.getLatestDialog(), transfer.getString(R.string.confirm_transfer_btn));
    }

    /** Waits for the activity the screen starts (after clicking the dialog button, when one is named). */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> type, String... dialogButton) {
        // When a button name is given, the dialog containing that text is awaited, and its first
        // shown button is clicked before any activity is expected.
        if (dialogButton.length > 0) {
            TestSupport.waitUntil(() -> dialogTexts().contains(dialogButton[0]));
            clickButton(ShadowDialog.getLatestDialog(), buttons(ShadowDialog.getLatestDialog()).get(0).getText().toString());
        }
        // Waiting on peekNextStartedActivity leaves the intent in place; getNextStartedActivity
        // then takes it, so the same intent is never read twice.
        TestSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The started activity must be the expected class, or the test fails here rather than on a
        // cast.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The new activity is built from the intent itself, so it receives the extras the previous
        // screen put in.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the view (the beneficiary list scrolled to its end: the newest row is last). */
    private static View waitForView(Activity activity, Predicate<View> test) {
        // On each poll, every beneficiary list with rows is scrolled to its end, so a row just
        // added becomes a view that the test can match.
        TestSupport.waitUntil(() -> {
            for (View list : find(activity.getWindow().getDecorView(), v -> v.getId() == R.id.beneficiary_list)) {
                RecyclerView recycler = (RecyclerView) list;
                if (recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 0) {
                    recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
                }
            }
            return !find(activity.getWindow().getDecorView(), test).isEmpty();
        });
        // The first match in depth-first order is returned.
        return find(activity.getWindow().getDecorView(), test).get(0);
    }

    /**
     * Depth-first search of the tree under the view, the view itself included, collecting every
     * view the test accepts; a view that is not a ViewGroup is checked only itself.
     */
    private static List<View> find(View view, Predicate<View> test) {
        List<View> found = new ArrayList<>();
        if (test.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), test));
            }
        }
        return found;
    }

    /**
     * Collects a dialog's shown buttons in tree order, so index 0 is the first shown button in its
     * layout.
     */
    private static List<Button> buttons(Dialog dialog) {
        List<Button> list = new ArrayList<>();
        for (View v : find(dialog.getWindow().getDecorView(), v -> v instanceof Button && v.isShown())) {
            list.add((Button) v);
        }
        return list;
    }

    /**
     * Changes only the first digit, to "2" if it was "1" and to "1" otherwise, keeping the length:
     * "123456" becomes "223456" and "654321" becomes "154321".
     */
    private static String wrong(String otp) {
        return otp.startsWith("1") ? "2" + otp.substring(1) : "1" + otp.substring(1);
    }
}
