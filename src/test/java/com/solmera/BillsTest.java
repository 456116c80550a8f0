/*
 * Robolectric tests of the bill payment screen, driven through the real screens. Each test logs a
 * seeded member in, opens the home, taps a bill tile, picks a biller, then types, picks files and
 * taps on BbpsBillsActivity. Results are checked in the views and dialogs, in the requests the
 * test server recorded, and in that server's store of balances, orders and transactions. The store
 * is shared by all tests, so money checks compare against a balance read at the start of the test.
 * The helpers at the end do the navigation, and PickedFiles answers the file pickers.
 */
package com.solmera;

import static com.solmera.TestSupport.dialogMessage;
import static com.solmera.TestSupport.dialogTitle;
import static com.solmera.TestSupport.dialogTexts;
import static com.solmera.TestSupport.balance;
import static com.solmera.TestSupport.build;
import static com.solmera.TestSupport.clickButton;
import static com.solmera.TestSupport.clickGrid;
import static com.solmera.TestSupport.home;
import static com.solmera.TestSupport.rows;
import static com.solmera.TestSupport.server;
import static com.solmera.TestSupport.started;
import static com.solmera.TestSupport.tap;
import static com.solmera.TestSupport.tapRow;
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
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.solmera.activity.BbpsBillsActivity;
import com.solmera.activity.MainGateActivity;
import com.solmera.activity.OperatorsSelectActivity;
import com.solmera.payment.PaymentManager;
import com.solmera.secure.TransactionPinActivity;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.history.HistoryConstants;
import config.AppConstants;
import data.AppData;
import session.UserSession;
import stubserver.Store;

/**
 * Bill payments: BbpsBillsActivity reached from the home's bill tile through
 * OperatorsSelectActivity after a login through the real screens, against the stand-in server's
 * billers and bills (seed key "bbps").
 */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {

    /** A retailer of its own (seed member 1301), so that other tests see the seeded balances. */
    private static final String RETAILER = "9833300001";
    /** Customers with an unpaid Punjab State Power bill (of 1450.00 and 980.00); the second is paid. */
    /** A member (seed 1302) with the bill tiles 301 and 303, paying by wallet or gateway; main 600.00. */
    private static final String MEMBER = "9833300002";
    /**
     * Used by fetchBill; after the fetch its bill's 1450.00 is what the amount box holds.
     */
    private static final String PSPCL_CUSTOMER = "3001234567";
    /**
     * Used only by the wallet payment test, which fetches this customer's 980.00 bill and pays it.
     */
    private static final String PSPCL_CUSTOMER_2 = "3001234568";

    @Before
    public void startProviders() {
        // Runs before every test, since each test builds its activities afresh.
        RuntimeWiringTest.startProviders();  // Firebase and Picasso, as the process start creates them
    }

    /** The biller's configuration, the notice and the title. */
    @Test
    public void openingABillerAppliesItsConfiguration() {
        // Tile 201, first row: a fetch-first biller whose first field is a dropdown and whose
        // second field is plain text. isShown is true only when the view and all its ancestors are
        // visible, so these checks test what the user sees.
        BbpsBillsActivity bills = openBiller(RETAILER, 201, 0);
        assertEquals("Electricity", String.valueOf(((Toolbar) bills.findViewById(R.id.toolbar)).getTitle()));
        assertEquals("Punjab State Power", text(bills, R.id.operator_name));
        assertTrue(text(bills, R.id.marqueeText).contains("available 24x7"));
        EditText number = bills.findViewById(R.id.main_number_input);
        assertEquals("Account Number", String.valueOf(number.getHint()));
        assertTrue(bills.findViewById(R.id.field1_dropdown_layout).isShown());
        assertEquals("Sub Division", String.valueOf(((EditText) bills.findViewById(R.id.field1_dropdown_input)).getHint()));
        assertTrue(bills.findViewById(R.id.field2_text_layout).isShown());
        // Compared exactly, so any added input flag would fail the check.
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) bills.findViewById(R.id.field2_text_input)).getInputType());
        assertFalse(bills.findViewById(R.id.field3_text_layout).isShown());
        // a biller whose bill is fetched first: Fetch, no amount or Pay yet
        assertTrue(bills.findViewById(R.id.fetch_bill_button).isShown());
        assertFalse(bills.findViewById(R.id.amount_input).isShown());
        assertFalse(bills.findViewById(R.id.submit_button).isShown());
        assertFalse(bills.findViewById(R.id.electricity_section).isShown());
    }

    /** Change opens the biller list of the same service; the pick reloads the screen. */
    @Test
    public void choosingAnotherBillerReloadsTheScreen() {
        // secondary_action is the Change button next to the biller's name.
        BbpsBillsActivity bills = openBiller(RETAILER, 201, 0);
        tap(bills.findViewById(R.id.secondary_action));
        // started returns the intent the bills screen launched, and build creates the picker from
        // it.
        OperatorsSelectActivity picker = build(started(bills, OperatorsSelectActivity.class), OperatorsSelectActivity.class);
        ListView list = picker.findViewById(R.id.operator_list);
        assertEquals(List.of("Punjab State Power", "Tata Power Delhi"), rows(list));
        // Position 1 with id 1 picks the second row.
        list.performItemClick(null, 1, 1);
        // A finishing picker has handed its choice back; idling the looper lets the bills screen
        // receive it and rebuild its fields.
        assertTrue(picker.isFinishing());
        ShadowLooper.idleMainLooper();
        assertEquals("Tata Power Delhi", text(bills, R.id.operator_name));
        assertEquals("CA Number", String.valueOf(((EditText) bills.findViewById(R.id.main_number_input)).getHint()));
        assertFalse(bills.findViewById(R.id.field1_dropdown_layout).isShown());
        assertTrue(bills.findViewById(R.id.field1_multiline_layout).isShown());
        assertTrue(bills.findViewById(R.id.field2_file_layout).isShown());
        assertFalse(bills.findViewById(R.id.field2_text_layout).isShown());
        assertFalse(bills.findViewById(R.id.fetch_bill_button).isShown());
        assertTrue(bills.findViewById(R.id.submit_button).isShown());
    }

    /** A multi-line field, an image from the gallery, a PDF, live checks; all of it is paid with. */
    @Test
    public void billersFieldsTakeTextImagesAndPdfs() throws Exception {
        // Read first because other tests move this retailer's money in the shared store.
        BigDecimal before = balance(RETAILER);
        BbpsBillsActivity bills = openBiller(RETAILER, 201, 1);
        // A short number shows the inline error label while typing; the valid number below hides
        // it again, with no tap needed.
        type(bills, R.id.main_number_input, "12345");
        assertTrue(bills.findViewById(R.id.main_number_label).isShown());
        assertEquals("invalid CA Number", text(bills, R.id.main_number_label));
        type(bills, R.id.main_number_input, "60012345678");
        assertFalse(bills.findViewById(R.id.main_number_label).isShown());
        type(bills, R.id.field1_multiline_input, "12 Market Road\nJaipur");

        // Registers the provider so the screen's display-name query on the picked content URIs
        // returns the file names.
        Robolectric.setupContentProvider(PickedFiles.class, PickedFiles.AUTHORITY);
        tap(bills.findViewById(R.id.field2_file_primary_button));
        // The primary file button opens ACTION_PICK, and the secondary button of field 3 opens
        // ACTION_GET_CONTENT; pickFile checks the action of each.
        pickFile(bills, Intent.ACTION_PICK, "meter.png");
        assertEquals("meter.png", text(bills, R.id.field2_file_text));
        tap(bills.findViewById(R.id.field3_file_secondary_button));
        pickFile(bills, Intent.ACTION_GET_CONTENT, "bill.pdf");
        assertEquals("bill.pdf", text(bills, R.id.field3_file_text));

        type(bills, R.id.amount_input, "250");
        // With a typed amount the button reads the pay label, two spaces, the currency symbol and
        // the amount, e.g. 250.
        assertEquals(bills.getString(R.string.pay_label) + "  " + AppConstants.CURRENCY_SYMBOL + "250", text(bills, R.id.submit_button));
        tap(bills.findViewById(R.id.submit_button));
        // Confirms the summary dialog; the payment then runs asynchronously, hence the wait for
        // the SUCCESS title.
        clickButton(ShadowDialog.getLatestDialog(), bills.getString(R.string.confirm_button));
        waitUntil(() -> "SUCCESS".equals(dialogTitle()));
        stubserver.Request paid = server().lastRequest("/api/bbps/pay");
        // The multi-line text is sent as typed, newline included.
        assertEquals("12 Market Road\nJaipur", paid.params().get("field1"));
        // Only the image field's presence is checked, not how the image was encoded.
        assertFalse(paid.param("field2").isEmpty());
        // The PDF must arrive as the Base64 of exactly the bytes PickedFiles served.
        assertEquals(Base64.getEncoder().encodeToString(PickedFiles.bytes("bill.pdf")), paid.param("field3"));
        // Worked case: the balance read at the start, minus 250.
        assertEquals(before.subtract(new BigDecimal("250")), balance(RETAILER));
    }

    /** The bill panel, and the amount options filling the amount. */
    @Test
    public void fetchingShowsTheBillAndItsAmountOptions() {
        // fetchBill types the customer number, picks the sub division through the search list and
        // waits for the bill panel.
        BbpsBillsActivity bills = fetchBill(PSPCL_CUSTOMER);
        assertTrue(bills.findViewById(R.id.llbilldetails).isShown());
        assertEquals("Gurpreet Singh", text(bills, R.id.customer_name_text));
        assertEquals("Bill Due Date : 2026-12-20", text(bills, R.id.due_date_text));
        assertEquals("1450.00", text(bills, R.id.amount_input));
        // part payment accepted: the amount shows and may be changed; Pay shows with it
        assertTrue(bills.findViewById(R.id.btnlayout).isShown() && bills.findViewById(R.id.amount_input).isShown());
        // After a fetch the label is built from bbps3 and amountPrefix, not from the pay label and
        // currency symbol used for a typed amount.
        assertEquals(bills.getString(R.string.bbps3) + "  " + AppConstants.amountPrefix + "1450.00", text(bills, R.id.submit_button));
        assertTrue(bills.findViewById(R.id.submit_button).isShown());
        // The sub division picked by its name is sent as the code LDH02.
        assertEquals("LDH02", server().lastRequest("/api/bbps/bill").param("field1"));
        CheckBox minimum = bills.findViewById(R.id.second_checkbox);
        assertEquals("Minimum due", minimum.getText().toString());
        // Ticking an amount option writes that option's amount into the amount box: 500.00 here.
        minimum.setChecked(true);
        assertEquals("500.00", text(bills, R.id.amount_input));
        ((CheckBox) bills.findViewById(R.id.third_checkbox)).setChecked(true);
        // Ticking the third option unticks the second, so only one option holds at a time, and the
        // box changes to 1520.00.
        assertFalse(minimum.isChecked());
        assertEquals("1520.00", text(bills, R.id.amount_input));
        // The fifth option box stays hidden for this bill.
        assertFalse(bills.findViewById(R.id.fifth_checkbox).isShown());
    }

    /** For a bill paid whole (Member tile 301, Delhi Jal Board): no amount box, Pay shows the bill's amount. */
    @Test
    public void aBillPaidWholeShowsPayWithItsAmount() {
        // The member's home has its own bill grid, so its id is passed along with tile 301.
        BbpsBillsActivity bills = openBiller(MEMBER, R.id.bill_grid, 301, 0);
        assertEquals("Delhi Jal Board", text(bills, R.id.operator_name));
        type(bills, R.id.main_number_input, "DJB0045678");
        tap(bills.findViewById(R.id.fetch_bill_button));
        waitUntil(() -> bills.findViewById(R.id.llbilldetails).isShown());
        // With no amount box the user cannot change the sum, and the button carries the fetched
        // 640.00.
        assertFalse(bills.findViewById(R.id.amount_input).isShown());
        assertEquals(bills.getString(R.string.bbps3) + "  " + AppConstants.amountPrefix + "640.00", text(bills, R.id.submit_button));
        tap(bills.findViewById(R.id.submit_button));
        // A proceedButton marks the wallet-or-gateway chooser, which members get instead of the
        // retailer's plain confirm dialog.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.proceedButton));  // the wallet-or-gateway choice
    }

    /** Confirm, pay from the wallet, the result, the form reset and the balance. */
    @Test
    public void payingFromTheWalletShowsTheResultAndResetsTheForm() {
        // The expected balance is computed before paying: the current balance minus 980.00.
        BigDecimal after = balance(RETAILER).subtract(new BigDecimal("980.00"));
        BbpsBillsActivity bills = fetchBill(PSPCL_CUSTOMER_2);
        tap(bills.findViewById(R.id.submit_button));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog lists the biller, the customer number and the prefixed amount on
        // three lines.
        assertTrue(dialogTexts().contains("Punjab State Power\n" + PSPCL_CUSTOMER_2 + "\n" + AppConstants.AMOUNT_PREFIX + "980.00"));
        clickButton(confirm, bills.getString(R.string.confirm_button));
        waitUntil(() -> "SUCCESS".equals(dialogTitle()));
        assertTrue(dialogMessage().startsWith("Punjab State Power bill of " + PSPCL_CUSTOMER_2 + " paid. Ref TXN"));
        // After success the number and amount boxes are emptied so that the next bill starts
        // blank.
        assertEquals("", text(bills, R.id.main_number_input));
        assertEquals("", text(bills, R.id.amount_input));
        // The balance the app keeps in its session must match the server's, so the screen stored
        // the new balance it received.
        assertEquals(after.toPlainString(), new UserSession(bills).getBalance());
        assertEquals(after, balance(RETAILER));
        // Index 0 is expected to be this payment, so the store lists a member's newest transaction
        // first.
        Store.Txn txn = server().store().transactions(RETAILER).get(0);
        assertEquals("BILL", txn.kind);
        assertEquals("PSPCL", txn.detail("operator"));
    }

    /** For a service whose payments ask the transaction PIN (Gas): the PIN screen pays, after refusing a wrong PIN. */
    @Test
    public void aPinServiceIsPaidOnThePinScreen() {
        BigDecimal before = balance(RETAILER);
        // Tile 202 is the gas service, whose payments go through the transaction PIN screen.
        BbpsBillsActivity bills = openBiller(RETAILER, 202, 0);
        assertEquals("Mahanagar Gas", text(bills, R.id.operator_name));
        type(bills, R.id.main_number_input, "BP1234567");
        // This biller takes a typed amount with no fetch.
        type(bills, R.id.amount_input, "300");
        tap(bills.findViewById(R.id.submit_button));
        clickButton(ShadowDialog.getLatestDialog(), bills.getString(R.string.confirm_button));
        // After the confirm, the PIN screen opens instead of a payment request.
        TransactionPinActivity pin = build(started(bills, TransactionPinActivity.class), TransactionPinActivity.class);
        assertTrue(text(pin, R.id.pin_summary).contains("Number : BP1234567"));
        // A wrong PIN produces the refusal message, and the balance check below shows that no
        // money moved.
        type(pin, R.id.pin_input, "9999");
        tap(pin.findViewById(R.id.pin_submit));
        waitUntil(() -> "Invalid transaction PIN".equals(dialogMessage()));
        assertEquals(before, balance(RETAILER));
        // The seeded PIN for this retailer; the same screen pays once it is accepted.
        type(pin, R.id.pin_input, "2580");
        tap(pin.findViewById(R.id.pin_submit));
        waitUntil(() -> "SUCCESS".equals(dialogTitle()));
        assertEquals(before.subtract(new BigDecimal("300")), balance(RETAILER));
        assertEquals("MGL", server().lastRequest("/api/bbps/pay").param("operator_code"));
    }

    /**
     * For a Member (HomeFragment2's bill tile 303, mode "walletandgatewayseparate"): the chooser;
     * the wallet pays; then a gateway order, once paid, comes back to the screen, which pays the bill.
     */
    @Test
    public void memberPaysFromTheWalletOrThroughTheGateway() {
        // Tile 303 on the member's bill grid, a biller paid by wallet or by gateway as separate
        // choices.
        BbpsBillsActivity bills = openBiller(MEMBER, R.id.bill_grid, 303, 0);
        assertEquals("Shield Accident Cover", text(bills, R.id.operator_name));
        type(bills, R.id.main_number_input, "123456");
        tap(bills.findViewById(R.id.submit_button));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.proceedButton));  // the wallet, preselected
        clickButton(ShadowDialog.getLatestDialog(), bills.getString(R.string.confirm));
        waitUntil(() -> "SUCCESS".equals(dialogTitle()));
        // Worked case: the member's main balance of 600.00 minus the 500.00 bill leaves 100.00.
        assertEquals(new BigDecimal("100.00"), balance(MEMBER));

        // A second number for a second payment, this time through the gateway.
        type(bills, R.id.main_number_input, "654321");
        tap(bills.findViewById(R.id.submit_button));
        Dialog choice = ShadowDialog.getLatestDialog();
        // Selects the first gateway row, which replaces the preselected wallet choice.
        tapRow(choice.findViewById(R.id.gatewayRecyclerView), 0);
        tap(choice.findViewById(R.id.proceedButton));
        clickButton(ShadowDialog.getLatestDialog(), bills.getString(R.string.confirm));
        Intent ask = started(bills, PaymentManager.class);
        // The screen hands the payment to PaymentManager in mode "mrobo".
        assertEquals("mrobo", ask.getStringExtra(HistoryConstants.EXTRA_MODE));
        PaymentManager pay = Robolectric.buildActivity(PaymentManager.class, ask).setup().get();
        // Waits until PaymentManager has opened its payment page for a result, which means the
        // order now exists on the server.
        waitUntil(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        // The order is for the bill's 500.00, not for the difference from the wallet.
        Store.Order order = server().store().lastOrder(MEMBER);
        assertEquals(new BigDecimal("500.00"), order.amount);
        ShadowActivity.IntentForResult page = shadowOf(pay).getNextStartedActivityForResult();
        int before = server().store().transactions(MEMBER).size();
        // Marks the order paid on the server before the page returns; the page then reports
        // RESULT_CANCELED, yet the bill is still paid, so the outcome follows the order's state on
        // the server.
        server().store().markPaid(order.id);
        shadowOf(pay).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        // At least two new transactions are expected: the gateway money coming in and the bill
        // payment going out.
        waitUntil(() -> server().store().transactions(MEMBER).size() >= before + 2 && "SUCCESS".equals(dialogTitle()));
        // The bill payment carries the second number, 654321.
        assertEquals("654321", server().lastRequest("/api/bbps/pay").param("mobile"));
        assertEquals(new BigDecimal("100.00"), balance(MEMBER));  // paid in by the gateway, paid out for the bill
    }

    /** Back from the toolbar. */
    @Test
    public void toolbarBackClosesTheScreen() {
        BbpsBillsActivity bills = openBiller(RETAILER, 201, 0);
        Toolbar toolbar = bills.findViewById(R.id.toolbar);
        // Taps every ImageButton in the toolbar, since the navigation (back) button is an
        // ImageButton child of the Toolbar.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                tap(toolbar.getChildAt(i));
            }
        }
        assertTrue(bills.isFinishing());
    }

    // ---- rules

    /** A mandatory field left empty stops the fetch or the payment on the screen. */
    @Test
    public void mandatoryFieldLeftEmptyIsRefused() {
        BbpsBillsActivity bills = openBiller(RETAILER, 201, 0);
        type(bills, R.id.main_number_input, PSPCL_CUSTOMER);
        // The refusal comes back at once, with no wait, because the check runs on the screen
        // before any request.
        int before = server().requests().size();
        tap(bills.findViewById(R.id.fetch_bill_button));
        // The sub division was never picked, so the fetch stops with its alert.
        assertEquals("invalid Sub Division", dialogMessage());
        // a mandatory file (Tata Power Delhi's meter photo) left empty: its alert, nothing sent
        tap(bills.findViewById(R.id.secondary_action));
        OperatorsSelectActivity picker = build(started(bills, OperatorsSelectActivity.class), OperatorsSelectActivity.class);
        ((ListView) picker.findViewById(R.id.operator_list)).performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        type(bills, R.id.main_number_input, "60012345678");
        type(bills, R.id.amount_input, "250");
        // The request count taken here shows below that the refused payment sent nothing.
        int sent = server().requests().size();
        tap(bills.findViewById(R.id.submit_button));
        assertEquals("invalid Meter photo", dialogMessage());
        assertEquals(sent, server().requests().size());
    }

    /** An amount outside the biller's limits (100 to 5000) is refused before anything is sent. */
    @Test
    public void amountOutsideTheLimitsIsRefused() {
        BbpsBillsActivity bills = openBiller(RETAILER, 201, 1);
        type(bills, R.id.main_number_input, "60012345678");
        Robolectric.setupContentProvider(PickedFiles.class, PickedFiles.AUTHORITY);
        tap(bills.findViewById(R.id.field2_file_primary_button));
        pickFile(bills, Intent.ACTION_PICK, "meter.png");
        // 50 is below the limit of 100 and 6000 is above the limit of 5000.
        for (String amount : new String[] {"50", "6000"}) {
            type(bills, R.id.amount_input, amount);
            // Clears earlier dialogs, so a null latest dialog proves this tap opened none.
            ShadowDialog.reset();
            tap(bills.findViewById(R.id.submit_button));
            // Limit errors show in the inline label under the amount, not in a dialog.
            assertEquals("invalid Amount", text(bills, R.id.amount_label));
            assertTrue(bills.findViewById(R.id.amount_label).isShown());
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    /** A fetch for a customer the biller has no bill for shows the server's answer. */
    @Test
    public void fetchForAnUnknownCustomerShowsTheRefusal() {
        BbpsBillsActivity bills = openBiller(RETAILER, 201, 0);
        type(bills, R.id.main_number_input, "3000000000");
        pickSubDivision(bills);
        tap(bills.findViewById(R.id.fetch_bill_button));
        // The message is the server's refusal, naming the field label and the number that was
        // sent.
        waitUntil(() -> "No bill found for Account Number 3000000000".equals(dialogMessage()));
        assertFalse(bills.findViewById(R.id.llbilldetails).isShown());
    }

    /** A payment above the wallet balance is refused and moves no money. */
    @Test
    public void paymentAboveTheBalanceIsRefused() {
        BigDecimal before = balance(RETAILER);
        BbpsBillsActivity bills = fetchBill(PSPCL_CUSTOMER);
        // Worked case: with a balance of 1000.00 the amount typed is 1001.00.
        type(bills, R.id.amount_input, before.add(BigDecimal.ONE).toPlainString());
        tap(bills.findViewById(R.id.submit_button));
        clickButton(ShadowDialog.getLatestDialog(), bills.getString(R.string.confirm_button));
        waitUntil(() -> "Insufficient balance in your wallet".equals(dialogMessage()));
        assertEquals("FAILED", dialogTitle());
        assertEquals(before, balance(RETAILER));
        // The refused payment is still recorded, as a FAILED transaction at the head of the list.
        assertEquals("FAILED", server().store().transactions(RETAILER).get(0).status);
    }

    // ---- helpers

    /** Logs the member in, taps the home's bill tile (201 Electricity, 202 Gas) and picks the biller at that row. */
    private static BbpsBillsActivity openBiller(String mobile, int tile, int row) {
        // Grid id 0 means the default grid.
        return openBiller(mobile, 0, tile, row);
    }

    /** The same through the home's grid of that id (0: the operator grid). */
    private static BbpsBillsActivity openBiller(String mobile, int gridId, int tile, int row) {
        // loginAs goes through the real login screens and returns the intent for the screen that
        // comes next.
        Intent next = TestSupport.loginAs(mobile);
        // The operator list is static; clearing it makes the wait below see this login's list and
        // not one left by an earlier test.
        AppData.operatorList.clear();
        MainGateActivity main = build(next, MainGateActivity.class);
        // Waits for both the loaded operators and the home fragment's view, since the grid tap
        // needs both.
        waitUntil(() -> !AppData.operatorList.isEmpty() && home(main) != null && home(main).getView() != null);
        ShadowLooper.idleMainLooper();
        // Drops activities started during start-up, so started finds the picker the tile opens.
        shadowOf(main).clearNextStartedActivities();
        View home = home(main).requireView();
        GridView grid = home.findViewById(gridId != 0 ? gridId : R.id.operator_menu_grid);
        // A non-zero id is used as given. Otherwise operator_menu_grid is tried first and
        // operator_grid is used when that view is absent.
        clickGrid(grid != null ? grid : home.findViewById(R.id.operator_grid), tile);
        OperatorsSelectActivity picker = build(started(main, OperatorsSelectActivity.class), OperatorsSelectActivity.class);
        ((ListView) picker.findViewById(R.id.operator_list)).performItemClick(null, row, row);
        return build(started(picker, BbpsBillsActivity.class), BbpsBillsActivity.class);
    }

    /** The customer's bill of Punjab State Power, fetched. */
    private static BbpsBillsActivity fetchBill(String customer) {
        // Always the first biller of tile 201, the fetch-first biller with the sub division list.
        BbpsBillsActivity bills = openBiller(RETAILER, 201, 0);
        type(bills, R.id.main_number_input, customer);
        pickSubDivision(bills);
        tap(bills.findViewById(R.id.fetch_bill_button));
        // The fetch is asynchronous; the bill panel appearing marks its answer.
        waitUntil(() -> bills.findViewById(R.id.llbilldetails).isShown());
        return bills;
    }

    /** The Sub Division list, searched for "lud", and its one row picked. */
    private static void pickSubDivision(BbpsBillsActivity bills) {
        tap(bills.findViewById(R.id.field1_dropdown_button));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.searchEditText)).setText("lud");
        ListView list = dialog.findViewById(R.id.listView);
        assertEquals(List.of("Ludhiana East"), rows(list));
        list.performItemClick(null, 0, 0);
        // Lets the pick reach the screen's dropdown field before it is checked.
        ShadowLooper.idleMainLooper();
        assertEquals("Ludhiana East", text(bills, R.id.field1_dropdown_input));
    }

    /** Answers the picker the screen just opened with a file of {@link PickedFiles}. */
    private static void pickFile(Activity screen, String action, String name) {
        // The screen's file button must have started an activity for a result, which the test
        // answers instead of a real picker.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals(action, request.intent.getAction());
        // The file name is the URI's last segment, which PickedFiles.query returns as the display
        // name.
        Uri uri = Uri.parse("content://" + PickedFiles.AUTHORITY + "/" + name);
        // The shadow resolver serves the content when the screen opens the URI, because the
        // provider itself has no openFile.
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(PickedFiles.bytes(name)));
        // Hands the URI back as a successful pick, as the system picker would.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        ShadowLooper.idleMainLooper();
    }

    /** The documents the system's picker hands out: their names (the bytes are read through the resolver). */
    public static class PickedFiles extends ContentProvider {
        /**
         * Must match the authority passed to setupContentProvider and the URIs built in pickFile.
         */
        static final String AUTHORITY = "com.solmera.test.files";

        /**
         * Names ending in .pdf get a short ASCII text; every other name gets the bytes decoded
         * from the fixed Base64 string.
         */
        static byte[] bytes(String name) {
            return name.endsWith(".pdf") ? "%PDF-1.4 bill of December".getBytes(StandardCharsets.US_ASCII)
                    : Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Answers any query with one DISPLAY_NAME row taken from the URI's last segment,
            // ignoring the projection and selection.
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[] {uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Gives no MIME type, so only the name and the bytes describe a picked file.
            return null;
        }

        /**
         * The provider is read-only for the tests: inserts return null, and deletes and updates
         * report zero rows.
         */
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
}
