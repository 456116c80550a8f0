/*
 * Drives the recharge, PIN, history and payout screens end to end under Robolectric. Each test
 * logs in as one of three seeded members, opens the home screen, and reaches a screen by tapping a
 * grid tile or by building the activity directly. It then types into fields and taps buttons, and
 * checks both the views and what the server's store and request log recorded. Screens started by a
 * tap are caught as started intents and built with build. waitUntil polls for asynchronous replies
 * before any assertion reads them. Shared state includes the server store, the static
 * AppData.operatorList and the static number in Contacts, so most tests compare a balance read
 * before the action rather than fixed totals.
 */
package com.solmera;

import static com.solmera.TestSupport.dialogMessage;
import static com.solmera.TestSupport.dialogTitle;
import static com.solmera.TestSupport.tap;
import static com.solmera.TestSupport.balance;
import static com.solmera.TestSupport.build;
import static com.solmera.TestSupport.clickButton;
import static com.solmera.TestSupport.clickGrid;
import static com.solmera.TestSupport.home;
import static com.solmera.TestSupport.rows;
import static com.solmera.TestSupport.server;
import static com.solmera.TestSupport.started;
import static com.solmera.TestSupport.tapRow;
import static com.solmera.TestSupport.text;
import static com.solmera.TestSupport.type;
import static com.solmera.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solmera.activity.AllReportsActivity;
import com.solmera.activity.DthRechActivity;
import com.solmera.activity.MainGateActivity;
import com.solmera.activity.MobileRechActivity;
import com.solmera.activity.OperatorsSelectActivity;
import com.solmera.activity.RechReportsActivity;
import com.solmera.secure.TransactionPinActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.history.HistoryAdapter;
import data.AppData;
import stubserver.Store;

/**
 * Mobile and DTH recharge, operator choice, the transaction PIN and the recharge history,
 * reached from the home tiles after a login through the real screens, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /** RechargeTest's own seed members, so that other classes' balances are left alone. A Retailer with the transaction PIN on. */
    private static final String RETAILER = "9822200001";
    /** A Dealer: no transaction PIN, so recharges go straight to the server. */
    private static final String DEALER = "9822200002";
    /** A Member in the wallet-or-gateway mode, with the UPI gateway "mrobo". */
    private static final String MEMBER = "9822200003";

    // ---- one test per job

    /** Number -> operator and circle, offers then plans in tabs, a plan fills the amount, recharge. */
    @Test
    public void mobileRechargeFindsOperatorShowsPlansAndPays() {
        // The balance is read first so the check below is a difference and holds whatever earlier
        // tests debited from the same member.
        BigDecimal before = balance(DEALER);
        MobileRechActivity mobile = openMobileRecharge(DEALER);
        type(mobile, R.id.mobileInput, "9829012345");
        // Typing the number starts an operator lookup, and the name fills in only when the reply
        // arrives, so the test polls for it.
        waitUntil(() -> text(mobile, R.id.operatorName).equals("Airtel"));
        assertEquals("Rajasthan", text(mobile, R.id.circleName));
        ViewPager pager = mobile.findViewById(R.id.planPager);
        // Three tabs are expected: the offer tab followed by plan categories; only the first two
        // titles are checked.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("Special offer", pager.getAdapter().getPageTitle(0));
        assertEquals("Unlimited", pager.getAdapter().getPageTitle(1));
        // The screen shows the circle's name while the plans request carries its code, so this
        // ties the displayed circle to the request that was sent.
        assertEquals("RJ", server().lastRequest("/api/plans").param("circle"));
        // Taking the first plan of tab 0 copies its price, 179, into the amount field.
        tapPlan(mobile, 0);
        assertEquals("179", text(mobile, R.id.amountInput));

        tap(mobile.findViewById(R.id.submitButton));
        // Submit only opens a confirmation dialog; the recharge is sent when its confirm button is
        // clicked, and for this member no PIN step follows.
        clickButton(ShadowDialog.getLatestDialog(), mobile.getString(app.ids2.StringIds.confirmText));
        waitUntil(() -> "SUCCESS".equals(dialogTitle()));
        // The debit is exactly the plan price, 179, with no fee added.
        assertEquals(before.subtract(new BigDecimal("179")), balance(DEALER));
        // Index 0 is taken to be the recharge just made, and its stored details must match what
        // the screen showed.
        Store.Txn txn = server().store().transactions(DEALER).get(0);
        assertEquals("9829012345", txn.detail("number"));
        assertEquals("Airtel", txn.detail("operator"));
        // After success the number field is cleared and the wallet label shows the new balance.
        assertEquals("", text(mobile, R.id.mobileInput));
        assertTrue(text(mobile, R.id.walletBalance).contains(balance(DEALER).toPlainString()));
    }

    /** The operator picker, and the lookup with no match: the picker opens, a searched operator and a circle come back. */
    @Test
    public void unknownNumberOpensOperatorChoiceWhichReturnsOperatorAndCircle() {
        MobileRechActivity mobile = openMobileRecharge(DEALER);
        // This number has no operator match, so instead of filling the names the screen starts the
        // operator picker.
        type(mobile, R.id.mobileInput, "9000000001");
        // peek waits without consuming the intent; getNextStartedActivity then takes it.
        waitUntil(() -> shadowOf(mobile).peekNextStartedActivity() != null);
        Intent next = shadowOf(mobile).getNextStartedActivity();
        OperatorsSelectActivity picker = build(next, OperatorsSelectActivity.class);
        ListView list = picker.findViewById(R.id.operator_list);
        assertEquals(3, list.getAdapter().getCount());
        // Searching "ji" narrows the three operators to one.
        type(picker, R.id.operator_search, "ji");
        assertEquals(1, list.getAdapter().getCount());
        // Tapping an operator does not close the picker; the same list is refilled with four
        // circles.
        list.performItemClick(null, 0, 0);
        assertEquals(4, list.getAdapter().getCount());
        // The circle's row is found by name, so the test does not depend on the order of the
        // circles.
        int maharashtra = rows(list).indexOf("Maharashtra");
        list.performItemClick(null, maharashtra, maharashtra);
        // Choosing a circle closes the picker, and both the operator and the circle show up on the
        // recharge screen.
        assertTrue(picker.isFinishing());
        assertEquals("Jio", text(mobile, R.id.operatorName));
        assertEquals("Maharashtra", text(mobile, R.id.circleName));
        ViewPager pager = mobile.findViewById(R.id.planPager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // The chosen circle reaches the plans request as its code, and this pair yields two tabs
        // instead of three.
        assertEquals("MH", server().lastRequest("/api/plans").param("circle"));
    }

    /** Home tile 102, a DTH operator, customer info, plans, then the PIN (wrong, right). */
    @Test
    public void dthRechargeWithCustomerInfoPlansAndTransactionPin() {
        BigDecimal before = balance(RETAILER);
        MainGateActivity main = openHome(RETAILER);
        // Tile 102 on this grid opens the operator picker listing only the two DTH operators.
        clickGrid(home(main).requireView().findViewById(R.id.recharge_menu_grid), 102);
        OperatorsSelectActivity picker = build(started(main, OperatorsSelectActivity.class), OperatorsSelectActivity.class);
        ListView operators = picker.findViewById(R.id.operator_list);
        assertEquals(List.of("Tata Play", "Dish TV"), rows(operators));
        operators.performItemClick(null, 0, 0);
        // Picking a DTH operator starts the DTH screen directly instead of returning a result.
        DthRechActivity dth = build(started(picker, DthRechActivity.class), DthRechActivity.class);
        assertEquals("Tata Play", text(dth, R.id.op_title));

        type(dth, R.id.number_edt, "1234567890");
        // Submitting the customer number fetches the customer's details, which appear in the
        // cur_inf panel.
        tap(dth.findViewById(R.id.sbmt_bill_btn));
        waitUntil(() -> dth.findViewById(R.id.cur_inf).isShown());
        assertEquals("Name : Ramesh Gupta", text(dth, R.id.cust_name_val));
        tap(dth.findViewById(R.id.fetch_plan));
        // Fetching plans first shows a success dialog whose message begins with a plan name; the
        // pager fills in once that dialog is closed.
        waitUntil(() -> dth.getString(R.string.fetch_plan_success_msg).equals(dialogTitle()));
        assertTrue(dialogMessage().startsWith("Hindi Value Pack"));
        clickButton(ShadowDialog.getLatestDialog(), null);
        ViewPager pager = dth.findViewById(R.id.pp_vpg);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        tapPlan(dth, 0);
        // The first plan of tab 0 sets the amount to 350.
        assertEquals("350", text(dth, R.id.amount_edt));

        tap(dth.findViewById(R.id.recharge_btn));
        // This member has the PIN on, so confirming hands the payment to the PIN screen and the
        // DTH screen finishes.
        clickButton(ShadowDialog.getLatestDialog(), dth.getString(R.string.pay));
        TransactionPinActivity pin = build(started(dth, TransactionPinActivity.class), TransactionPinActivity.class);
        assertTrue(dth.isFinishing());
        assertTrue(text(pin, R.id.pin_summary).contains("1234567890"));
        // A wrong PIN gives the server's "Invalid transaction PIN" message and nothing is debited;
        // the screen stays open for a retry.
        type(pin, R.id.pin_input, "9999");
        tap(pin.findViewById(R.id.pin_submit));
        waitUntil(() -> "Invalid transaction PIN".equals(dialogMessage()));
        assertEquals(before, balance(RETAILER));
        // The correct PIN, 2580, completes the payment and debits 350.
        type(pin, R.id.pin_input, "2580");
        tap(pin.findViewById(R.id.pin_submit));
        waitUntil(() -> "SUCCESS".equals(dialogTitle()));
        assertEquals(before.subtract(new BigDecimal("350")), balance(RETAILER));
        clickButton(ShadowDialog.getLatestDialog(), null);
        // Closing the success dialog also closes the PIN screen.
        assertTrue(pin.isFinishing());
    }

    /** For a mobile recharge: the PIN screen reports the result back to the recharge screen. */
    @Test
    public void mobilePinPaymentReportsBackToTheRechargeScreen() {
        BigDecimal before = balance(RETAILER);
        MobileRechActivity mobile = openMobileRecharge(RETAILER);
        type(mobile, R.id.mobileInput, "9820112345");
        waitUntil(() -> text(mobile, R.id.operatorName).equals("Jio"));
        type(mobile, R.id.amountInput, "100");
        tap(mobile.findViewById(R.id.submitButton));
        clickButton(ShadowDialog.getLatestDialog(), mobile.getString(app.ids2.StringIds.confirmText));
        TransactionPinActivity pin = build(started(mobile, TransactionPinActivity.class), TransactionPinActivity.class);
        type(pin, R.id.pin_input, "2580");
        tap(pin.findViewById(R.id.pin_submit));
        // The PIN screen finishes on its own, and the SUCCESS dialog is read afterwards, so the
        // result is shown back on the recharge screen.
        waitUntil(pin::isFinishing);
        assertEquals("SUCCESS", dialogTitle());
        assertEquals(before.subtract(new BigDecimal("100")), balance(RETAILER));
        // The recharge screen also refreshes its wallet label with the balance after the debit.
        assertTrue(text(mobile, R.id.walletBalance).contains(balance(RETAILER).toPlainString()));
    }

    /** The report of the main wallet: rows, the next page on scrolling, the search filter. */
    @Test
    public void rechargeHistoryPagesAndFilters() {
        MainGateActivity main = openHome(RETAILER);
        Map<String, String> details = new HashMap<>();
        details.put("operator", "Airtel");
        details.put("number", "9829012345");
        // 55 entries of 10 plus one failed entry give more rows than a first page of 50.
        for (int i = 0; i < 55; i++) {
            server().store().debit(RETAILER, Store.WALLET_MAIN, new BigDecimal("10"), "RECHARGE", details);
        }
        // The failed entry is recorded with status FAILED but is not debited, so its large amount
        // never touches the balance.
        server().store().recordFailed(RETAILER, Store.WALLET_MAIN, new BigDecimal("99999"), "RECHARGE", "FAILED", details);
        // The expected total counts every main-wallet entry of this member, including ones left by
        // earlier tests, so it is computed rather than fixed.
        int total = server().store().transactions(RETAILER).stream().mapToInt(t -> t.wallet.equals("main") ? 1 : 0).sum();
        AllReportsActivity reports = Robolectric.buildActivity(AllReportsActivity.class, new Intent(main, AllReportsActivity.class)).setup().get();
        // Tile position 1 on the reports grid opens the recharge report for the main wallet.
        clickGrid(reports.findViewById(R.id.gvALL), 1);
        RechReportsActivity report = build(started(reports, RechReportsActivity.class), RechReportsActivity.class);
        RecyclerView list = report.findViewById(R.id.history_list);
        // The first request returns a page of 50 rows.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 50);
        assertEquals("main", server().lastRequest("/api/history").param("account_type"));
        // Scrolling to the last loaded row, index 49, asks for the next page with offset 50, and
        // the list grows to the full total.
        list.scrollToPosition(49);
        waitUntil(() -> list.getAdapter().getItemCount() == total);
        assertEquals("50", server().lastRequest("/api/history").param("offset"));

        // The filter works on the loaded rows without a request, since the count is asserted
        // without waiting; "failed" matches only the one failed entry.
        type(report, R.id.history_search, "failed");
        HistoryAdapter adapter = (HistoryAdapter) list.getAdapter();
        assertEquals(1, adapter.getItemCount());
        // Clearing the search brings back every loaded row.
        type(report, R.id.history_search, "");
        assertEquals(total, adapter.getItemCount());
    }

    /** A row shares its receipt image and raises a complaint, after which the list shows it. */
    @Test
    public void historyRowSharesReceiptAndRaisesComplaint() {
        MainGateActivity main = openHome(RETAILER);
        Map<String, String> details = new HashMap<>();
        details.put("operator", "Jio");
        details.put("number", "9820112345");
        // The returned transaction's id is later matched against the complaint request.
        Store.Txn txn = server().store().debit(RETAILER, Store.WALLET_MAIN, new BigDecimal("149"), "RECHARGE", details);
        // The report is built directly, with "main" as the wallet it reads.
        RechReportsActivity report = build(new Intent(main, RechReportsActivity.class).putExtra(config.AppConstants.INTENT_DATA, "main"),
                RechReportsActivity.class);
        RecyclerView list = report.findViewById(R.id.history_list);
        waitUntil(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        // Position 0 is the newest row, which is the one just debited.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("9820112345", ((TextView) row.findViewById(R.id.mobile)).getText().toString());

        tap(row.findViewById(R.id.share));
        Intent share = shadowOf(report).getNextStartedActivity();
        // Share starts a chooser; the ACTION_SEND intent is the one wrapped inside it as
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        tap(row.findViewById(R.id.complaint));
        // A complaint first asks for confirmation, and only then opens the remark dialog.
        clickButton(ShadowDialog.getLatestDialog(), report.getString(app.ids2.StringIds.yes));
        Dialog remark = ShadowDialog.getLatestDialog();
        ((TextView) remark.findViewById(R.id.remark)).setText("Recharge not received");
        tap(remark.findViewById(R.id.btn_submit));
        // The complaint request must carry this transaction's id, not another row's.
        waitUntil(() -> server().lastRequest("/api/complaint") != null
                && txn.id.equals(server().lastRequest("/api/complaint").param("transaction_id")));
        // Once the reply arrives, the row's complaint button text changes to "Complaint raised".
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null && "Complaint raised".equals(
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.complaint)).getText().toString()));
    }

    /** The payouts from the withdraw screen's report link, their receipt link and the filter. */
    @Test
    public void payoutHistoryListsWithdrawalsWithReceiptLinks() {
        MainGateActivity main = openHome(RETAILER);
        Map<String, String> bank = new HashMap<>();
        bank.put("bank", "HDFC Bank");
        bank.put("account", "50100012341234");
        bank.put("mode", "IMPS");
        // An IMPS payout of 500 is debited, carrying the bank name, the account and the mode as
        // details.
        Store.Txn imps = server().store().debit(RETAILER, Store.WALLET_MAIN, new BigDecimal("500"), "WITHDRAW", bank);
        Map<String, String> upi = new HashMap<>();
        upi.put("account", "asha@upi");
        upi.put("mode", "UPI");
        // recordFailed is given the status PENDING here, so the UPI payout stays pending and
        // nothing is debited.
        server().store().recordFailed(RETAILER, Store.WALLET_MAIN, new BigDecimal("250"), "WITHDRAW", "PENDING", upi);
        Activity withdraw = Robolectric.buildActivity(com.solmera.payment.WithdrawActivity.class,
                new Intent(main, com.solmera.payment.WithdrawActivity.class)).setup().get();
        tap(withdraw.findViewById(R.id.withdraw_reports));
        Activity payouts = build(started(withdraw, com.solmera.payment.WithdrawReportsActivity.class),
                com.solmera.payment.WithdrawReportsActivity.class);
        RecyclerView list = payouts.findViewById(R.id.payout_list);
        // At least two rows are needed, because earlier tests may have added more payouts for this
        // member.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        int count = list.getAdapter().getItemCount();
        // Position 0 is the newest entry, the pending UPI payout, and its message names the UPI
        // id.
        View pending = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("PENDING", ((TextView) pending.findViewById(R.id.txn_status)).getText().toString());
        assertTrue(((TextView) pending.findViewById(R.id.text_txn_message)).getText().toString().contains("will be credited to your UPI ID ( asha@upi )"));
        // The lowercase "hdfc" still matches "HDFC Bank", so the search ignores case; it must drop
        // some rows but keep the IMPS one.
        type(payouts, R.id.payout_search, "hdfc");
        assertTrue(list.getAdapter().getItemCount() >= 1 && list.getAdapter().getItemCount() < count);
        // Idling lets the list lay out the filtered rows before position 0 is read.
        ShadowLooper.idleMainLooper();
        View impsRow = list.findViewHolderForAdapterPosition(0).itemView;
        // The IMPS row's message shows the account's ending digits, 1234.
        assertTrue(((TextView) impsRow.findViewById(R.id.text_txn_message)).getText().toString().contains("1234"));
        tap(impsRow.findViewById(R.id.iv_receipt));
        // The receipt icon opens a URL built as TXN_URL_BASE plus the transaction id plus
        // RECEIPT_URL_SUFFIX.
        assertEquals(config.AppConstants.TXN_URL_BASE + imps.id + config.AppConstants.RECEIPT_URL_SUFFIX,
                shadowOf(payouts).getNextStartedActivity().getDataString());
    }

    /** The contact picker: the picked number loses spaces, dashes and +91, then is looked up. */
    @Test
    public void pickedContactFillsTheNumber() {
        MobileRechActivity mobile = openMobileRecharge(DEALER);
        // The picker button starts a pick on the phone rows of the contacts provider.
        tap(mobile.findViewById(R.id.contactPicker));
        Intent pick = shadowOf(mobile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.getData());
        // Registering Contacts under the contacts authority makes the screen's query of the
        // returned URI read from it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // A number with +91, a space and a dash, so every cleanup step is exercised.
        Contacts.number = "+91 98290-12345";
        shadowOf(mobile).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7")));
        // "+91 98290-12345" becomes the ten digits "9829012345", and the lookup then finds Airtel.
        assertEquals("9829012345", text(mobile, R.id.mobileInput));
        waitUntil(() -> text(mobile, R.id.operatorName).equals("Airtel"));
    }

    /** An operator's dropdown field: mandatory, chosen from its searchable list, sent with the recharge. */
    @Test
    public void operatorDropdownFieldIsRequiredAndSent() {
        MobileRechActivity mobile = openMobileRecharge(DEALER);
        // This number resolves to Vi, whose recharge has a mandatory dropdown field.
        type(mobile, R.id.mobileInput, "9925012345");
        waitUntil(() -> text(mobile, R.id.operatorName).equals("Vi"));
        type(mobile, R.id.amountInput, "99");
        // The request count is saved so that the test can show a submit with an empty dropdown
        // sends nothing.
        int sent = server().requests().size();
        tap(mobile.findViewById(R.id.submitButton));
        ShadowLooper.idleMainLooper();
        assertEquals(sent, server().requests().size());

        tap(mobile.findViewById(R.id.dropdownOneSelect));
        Dialog options = ShadowDialog.getLatestDialog();
        ((TextView) options.findViewById(R.id.searchInput)).setText("data");
        ListView list = options.findViewById(R.id.optionList);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        // The field shows the option's label, "Data pack", while the request below sends its
        // value, "DATA", as field1.
        assertEquals("Data pack", text(mobile, R.id.dropdownOneInput));
        tap(mobile.findViewById(R.id.submitButton));
        clickButton(ShadowDialog.getLatestDialog(), mobile.getString(app.ids2.StringIds.confirmText));
        waitUntil(() -> "SUCCESS".equals(dialogTitle()));
        assertEquals("DATA", server().lastRequest("/api/recharge").param("field1"));
    }

    /** For a Member: the wallet-or-gateway choice; the wallet pays here, a gateway is handed to PaymentManager. */
    @Test
    public void memberChoosesWalletOrGateway() {
        BigDecimal before = balance(MEMBER);
        MobileRechActivity mobile = openMobileRecharge(MEMBER);
        type(mobile, R.id.mobileInput, "9829012345");
        waitUntil(() -> text(mobile, R.id.operatorName).equals("Airtel"));
        type(mobile, R.id.amountInput, "100");
        tap(mobile.findViewById(R.id.submitButton));
        // For a Member, submit opens the wallet-or-gateway dialog before any confirmation.
        Dialog choice = ShadowDialog.getLatestDialog();
        RecyclerView gateways = choice.findViewById(R.id.gatewayList);
        // A gateway is tapped first and the wallet option after it; the full 100 then comes from
        // the wallet.
        tapRow(gateways, 0);
        tap(choice.findViewById(R.id.walletOption));
        tap(choice.findViewById(R.id.proceedButton));
        clickButton(ShadowDialog.getLatestDialog(), mobile.getString(app.ids2.StringIds.confirmText));
        waitUntil(() -> "SUCCESS".equals(dialogTitle()));
        assertEquals(before.subtract(new BigDecimal("100")), balance(MEMBER));

        // The number is typed again because a successful recharge clears the field.
        type(mobile, R.id.mobileInput, "9829012345");
        waitUntil(() -> text(mobile, R.id.operatorName).equals("Airtel"));
        type(mobile, R.id.amountInput, "100");
        tap(mobile.findViewById(R.id.submitButton));
        Dialog again = ShadowDialog.getLatestDialog();
        // With only the gateway chosen, confirming starts PaymentManager instead of sending a
        // recharge.
        tapRow(again.findViewById(R.id.gatewayList), 0);
        tap(again.findViewById(R.id.proceedButton));
        clickButton(ShadowDialog.getLatestDialog(), mobile.getString(app.ids2.StringIds.confirmText));
        Intent pay = started(mobile, com.solmera.payment.PaymentManager.class);
        assertEquals("mrobo", pay.getStringExtra(app.history.HistoryConstants.EXTRA_MODE));
        // The amount is passed with two decimals, so 100 becomes "100.00".
        assertEquals("100.00", pay.getStringExtra(app.history.HistoryConstants.EXTRA_DATA));
        assertEquals("main", pay.getStringExtra(app.history.HistoryConstants.EXTRA_DETAILS));
        // The recharge screen registers itself as the static payment callback, so the payment
        // result comes back to it.
        assertTrue(app.history.HistoryConstants.paymentCallback == mobile);
    }

    // ---- rules

    /** The server refuses an amount above the balance: a FAILED result, nothing debited. */
    @Test
    public void amountAboveBalanceIsRefusedByTheServer() {
        BigDecimal before = balance(DEALER);
        MobileRechActivity mobile = openMobileRecharge(DEALER);
        type(mobile, R.id.mobileInput, "9829012345");
        waitUntil(() -> text(mobile, R.id.operatorName).equals("Airtel"));
        // The amount is the balance plus one, rounded up to a whole number, so it always exceeds
        // the balance; for example, 1520.50 becomes 1521.50 and then 1522.
        type(mobile, R.id.amountInput, before.add(BigDecimal.ONE).setScale(0, java.math.RoundingMode.UP).toPlainString());
        tap(mobile.findViewById(R.id.submitButton));
        clickButton(ShadowDialog.getLatestDialog(), mobile.getString(app.ids2.StringIds.confirmText));
        waitUntil(() -> "FAILED".equals(dialogTitle()));
        assertEquals("Insufficient wallet balance", dialogMessage());
        assertEquals(before, balance(DEALER));
        // The refused recharge is still stored, with status FAILED.
        assertEquals("FAILED", server().store().transactions(DEALER).get(0).status);
    }

    /** A number shorter than the operator's length, or an amount that is no number, is refused on the screen; nothing is sent. */
    @Test
    public void shortNumberIsRefusedBeforeSending() {
        MobileRechActivity mobile = openMobileRecharge(DEALER);
        type(mobile, R.id.mobileInput, "9829012345");
        waitUntil(() -> text(mobile, R.id.operatorName).equals("Airtel"));
        int sent = server().requests().size();
        // "." cannot be parsed as an amount, so submit shows no dialog at all.
        type(mobile, R.id.amountInput, ".");
        int dialogs = ShadowDialog.getShownDialogs().size();
        tap(mobile.findViewById(R.id.submitButton));
        ShadowLooper.idleMainLooper();
        assertEquals("an amount that is no number gets no confirmation", dialogs, ShadowDialog.getShownDialogs().size());
        // A five-digit number is shorter than the operator's length, so the error view is shown
        // instead.
        type(mobile, R.id.mobileInput, "98290");
        type(mobile, R.id.amountInput, "50");
        tap(mobile.findViewById(R.id.submitButton));
        ShadowLooper.idleMainLooper();
        assertTrue(mobile.findViewById(R.id.mobileError).isShown());
        // Only requests made after the snapshot are checked; lookups are allowed, and none may go
        // to the recharge path.
        for (stubserver.Request r : server().requests().subList(sent, server().requests().size())) {
            assertTrue(!r.path().equals("/api/recharge"));
        }
    }

    /** The contacts app's phone rows, as the picker's result URI reads them (column data1). */
    public static class Contacts extends ContentProvider {
        /**
         * Static so that the test can set it before the result is delivered, and every query
         * returns it.
         */
        static String number = "";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row with the single column data1, whatever URI, projection or selection is asked
            // for.
            MatrixCursor cursor = new MatrixCursor(new String[] {"data1"});
            cursor.addRow(new Object[] {number});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Reads are all the picker needs, so the other operations do nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ---- helpers

    private static MainGateActivity openHome(String mobile) {
        // loginAs goes through the login and returns the intent for the screen that follows it.
        Intent next = TestSupport.loginAs(mobile);
        // The static operator list is cleared so that the wait below sees this login's fresh load
        // instead of a previous test's list.
        AppData.operatorList.clear();
        MainGateActivity main = build(next, MainGateActivity.class);
        // The home fragment's view must exist before its grid can be tapped.
        waitUntil(() -> !AppData.operatorList.isEmpty() && home(main) != null && home(main).getView() != null);
        ShadowLooper.idleMainLooper();
        // Earlier launches are dropped so that a later started(main, ...) sees only what the next
        // tap starts.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    private static MobileRechActivity openMobileRecharge(String mobile) {
        MainGateActivity main = openHome(mobile);
        View home = home(main).requireView();
        // A Member's home is HomeFragment2, with a different grid id; in both grids, tile 101
        // opens the mobile recharge.
        boolean member = home(main) instanceof app.home.HomeFragment2;
        clickGrid(home.findViewById(member ? R.id.recharge_grid : R.id.recharge_menu_grid), 101);
        return build(started(main, MobileRechActivity.class), MobileRechActivity.class);
    }

    /** Taps the first plan of the pager's tab. */
    private static void tapPlan(Activity screen, int tab) {
        // The DTH screen keeps its plans pager under a different id.
        ViewPager pager = screen.findViewById(screen instanceof DthRechActivity ? R.id.pp_vpg : R.id.planPager);
        // After switching tabs, the looper is idled so that the page's view, with its plan list,
        // is created before it is searched.
        pager.setCurrentItem(tab);
        ShadowLooper.idleMainLooper();
        waitUntil(() -> pager.findViewById(R.id.plan_list) != null);
        ListView plans = pager.findViewById(R.id.plan_list);
        // Position 0 is the tab's first plan; the final idle lets its price reach the amount
        // field.
        plans.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
    }

}
