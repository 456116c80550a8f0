/*
 * Runs the screens the drawer menu opens under Robolectric, against a stub server whose in-memory
 * store holds members, wallets, devices and messages. Each test logs in a seeded account through
 * TestSupport and builds an activity. It then taps views or types into fields found by tag, and
 * waits for the asynchronous server round trip. Finally it checks both what the screen shows and
 * what the store now holds. The store is shared across tests, so tests that change a password,
 * MPIN or balance put the seeded value back before they end.
 */
package com.solmera;

import static com.solmera.TestSupport.tap;
import static com.solmera.TestSupport.fetch;
import static com.solmera.TestSupport.loginAs;
import static com.solmera.TestSupport.server;
import static com.solmera.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.solmera.activity.AboutCompanyActivity;
import com.solmera.activity.AllReportsActivity;
import com.solmera.activity.AppPolicyActivity;
import com.solmera.activity.AppSettingActivity;
import com.solmera.activity.BalanceTransferActivity;
import com.solmera.activity.CommListViewActivity;
import com.solmera.activity.ContactDetailsActivity;
import com.solmera.activity.CreateAccountActivity;
import com.solmera.activity.DownLineUsersActivity;
import com.solmera.activity.FundRecActivity;
import com.solmera.activity.HelplineActivity;
import com.solmera.activity.KycUpdateActivity;
import com.solmera.activity.LogShowActivity;
import com.solmera.activity.LoginDeviceHistoryActivity;
import com.solmera.activity.LoginPageActivity;
import com.solmera.activity.ReportBalActivity;
import com.solmera.activity.UpdatePasswordActivity;
import com.solmera.activity.UserPaymentRequestActivity;
import com.solmera.activity.UsersListActivity;
import com.solmera.activity.VoiceNotificationSet;
import com.solmera.introscreen.IntroActivity;
import com.solmera.model.MenuTabBean;
import com.solmera.secure.ForgotMpinActivity;
import com.solmera.secure.PinEnableDisActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.math.BigDecimal;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import config.AppConstants;
import session.UserSession;
import stubserver.Store;

/** Issue #9: reports, settings, help and the other screens the drawer menu opens. */
@RunWith(RobolectricTestRunner.class)
public class MiscTest {

    /**
     * Seeded store accounts; the trailing comments record the flags and the hierarchy the tests
     * below depend on.
     */
    private static final String ASHA = "9876543210";   // Retailer, no log viewer or voice settings
    private static final String MEHTA = "9988776655";  // Dealer with two retailers below
    private static final String KIRAN = "9811100001";  // Retailer under Mehta: log viewer, voice, second wallet
    private static final String SUNIL = "9811100002";  // Retailer under Mehta, locked

    /**
     * Runs before every test: server() obtains the stub server, and the providers are started as
     * the process start would start them, so activities that use them can be built.
     */
    @Before
    public void setUp() {
        server();
        RuntimeWiringTest.startProviders();  // Firebase and Picasso, as the process start creates them
    }

    // ---- one test a job

    @Test
    public void aboutUsShowsTheVersionAndTheCompanyPage() throws Exception {
        // setup() drives the activity through create, start and resume, so its views are filled
        // and its WebView has been asked to load before the asserts run.
        AboutCompanyActivity about = Robolectric.buildActivity(AboutCompanyActivity.class).setup().get();
        assertEquals("Version 1.0", text(about, R.id.txtVer));
        // The WebView shadow records the last URL given to it without loading anything; fetch then
        // asks the stub server for that URL to prove the path serves the expected page.
        String url = shadowOf((WebView) about.findViewById(R.id.bannerImageAdd)).getLastLoadedUrl();
        assertEquals(AppConstants.BASE_URL + "/about-us", url);
        assertTrue(fetch(url).contains("About us"));
    }

    @Test
    public void policyLinksOpenTheTitleAndPageTheirCallerHandsOver() throws Exception {
        // Binds the location service before the login screen is built.
        TestSupport.bindLocationService();
        LoginPageActivity login = Robolectric.buildActivity(LoginPageActivity.class).setup().get();
        // Tapping only queues the started intent; start() checks its target and builds the policy
        // screen from that same intent, so the title and page extras set by the caller are what
        // the screen shows.
        tap(login.findViewById(R.id.terms_cons_tv));
        AppPolicyActivity policy = start(login, AppPolicyActivity.class);
        assertEquals(policy.getString(R.string.term_cond_txt), ((Toolbar) policy.findViewById(R.id.toolABActivity)).getTitle());
        String url = shadowOf((WebView) policy.findViewById(R.id.bannerImageAdd)).getLastLoadedUrl();
        assertEquals(AppConstants.BASE_URL + "/terms-conditions", url);
        assertTrue(fetch(url).contains("Terms and conditions"));

        // getNextStartedActivity consumes queued intents, so this returns the contact link's
        // intent and not the policy one taken above.
        tap(login.findViewById(R.id.contactus_tv));
        ContactDetailsActivity contact = start(login, ContactDetailsActivity.class);
        url = shadowOf((WebView) contact.findViewById(R.id.contact_web)).getLastLoadedUrl();
        assertEquals(AppConstants.BASE_URL + "/contact-us", url);
        assertTrue(fetch(url).contains("support@solmera.example"));
    }

    @Test
    public void allReportsShowsTheTilesTheFlagsAllowAndOpensThem() {
        // This account has the second wallet and DMT flags on, which decides the tiles listed
        // below.
        loginAs(KIRAN);
        AllReportsActivity reports = Robolectric.buildActivity(AllReportsActivity.class).setup().get();
        GridView grid = reports.findViewById(R.id.gvALL);
        List<Integer> ids = new ArrayList<>();
        // Collects the tile ids in adapter order, so the list comparison below checks both which
        // tiles appear and their order.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ids.add(((MenuTabBean) grid.getAdapter().getItem(i)).getId());
        }
        // second wallet and the DMT services on; no AEPS, no mATM
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 9), ids);
        // The position is looked up by tile id, so the click still reaches tile 0 if tiles are
        // reordered; the last argument is the item id.
        grid.performItemClick(null, ids.indexOf(0), 0);
        assertEquals(ReportBalActivity.class.getName(), shadowOf(reports).getNextStartedActivity().getComponent().getClassName());
        // Tile 6 opens the fund report for the DMR wallet, which the "dmr" extra selects.
        grid.performItemClick(null, ids.indexOf(6), 6);
        Intent next = shadowOf(reports).getNextStartedActivity();
        assertEquals(FundRecActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("dmr", next.getStringExtra(AppConstants.INTENT_DATA));
    }

    @Test
    public void balanceReportShowsBothWalletsForTheRange() {
        loginAs(KIRAN);
        Store store = server().store();
        // Store changes are made before the screen is built, so its first report request already
        // sees the debit and the credit.
        store.debit(KIRAN, Store.WALLET_MAIN, new BigDecimal("120.00"), "RECHARGE", null);
        store.credit(KIRAN, Store.WALLET_DMR, new BigDecimal("15.50"), "COMMISSION", null);
        ReportBalActivity report = Robolectric.buildActivity(ReportBalActivity.class).setup().get();
        // The report loads asynchronously; a filled summary closing balance means the response has
        // been bound.
        waitUntil(() -> !text(report, R.id.summary_closing_balance).isEmpty());
        assertEquals("Kiran Rao", text(report, R.id.user_name));
        // The details block shows the main wallet and the summary block shows the DMR wallet;
        // toPlainString keeps the two-decimal scale the screen prints.
        assertEquals(store.balance(KIRAN, Store.WALLET_MAIN).toPlainString(), text(report, R.id.details_closing_balance));
        BigDecimal spentToday = new BigDecimal(text(report, R.id.details_total_recharge));
        // Compared with at least, not equal, because other tests may already have debited this
        // account on the same day.
        assertTrue(spentToday.compareTo(new BigDecimal("120.00")) >= 0);
        assertEquals(store.balance(KIRAN, Store.WALLET_DMR).toPlainString(), text(report, R.id.summary_closing_balance));
        assertTrue(new BigDecimal(text(report, R.id.summary_commission)).compareTo(new BigDecimal("15.50")) >= 0);
        assertEquals(View.VISIBLE, report.findViewById(R.id.summary_layout).getVisibility());
        // With no dates picked, the request's to_date is today in DATE_FORMAT.
        assertEquals(today(), server().lastRequest("/api/report/balance").param("to_date"));
    }

    @Test
    public void anEmptyDateRangeIsRefused() {
        loginAs(KIRAN);
        ReportBalActivity report = Robolectric.buildActivity(ReportBalActivity.class).setup().get();
        // Waits for the initial load before the dates are changed.
        waitUntil(() -> !text(report, R.id.details_closing_balance).isEmpty());
        // To: yesterday, From: today
        tap(report.findViewById(R.id.pick_to_date));
        // The tap on the To picker shows a DatePickerDialog, which is then the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Calendar.MONTH is zero-based, as updateDate expects, so the fields pass through
        // unchanged.
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // Runs pending main-thread work so the picked date reaches the To field before it is read.
        ShadowLooper.idleMainLooper();
        // Formats the expected text the same way the screen does, with DATE_FORMAT and an English
        // locale.
        String to = new SimpleDateFormat(AppConstants.DATE_FORMAT, Locale.ENGLISH).format(yesterday.getTime());
        assertEquals(to, text(report, R.id.to_date));
        tap(report.findViewById(R.id.search_button));
        // The search is refused with a dialog that quotes both dates, From being today and To
        // yesterday.
        waitUntil(() -> dialogText().contains("From date " + today() + " is after To date " + to));
    }

    @Test
    public void settingsSignOutClearsTheSessionAndTheAppStartsAgain() throws Exception {
        loginAs(KIRAN);
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.txtLogOut));
        // The confirmation dialog must be showing before its last button is pressed.
        assertTrue(dialogText().contains(settings.getString(R.string.msg_why_sign_out)));
        // Pressing the positive button signs out; the session then reports logged out and an empty
        // token.
        clickLastButton();
        assertFalse(new UserSession(RuntimeEnvironment.getApplication()).isLoggedIn());
        assertEquals("", new UserSession(RuntimeEnvironment.getApplication()).getToken());
        // the app closes itself some 15 s later
        SecurityManager before = System.getSecurityManager();
        // NoExit turns the app's process exit into a SecurityException thrown from the looper
        // task, which the loop below catches.
        System.setSecurityManager(new NoExit());
        boolean exited = false;
        try {
            // Polls the main looper every 100 ms for up to 25 seconds of wall-clock time, longer
            // than the roughly 15-second delay noted above.
            long end = System.currentTimeMillis() + 25_000;
            while (!exited && System.currentTimeMillis() < end) {
                try {
                    ShadowLooper.idleMainLooper();
                    Thread.sleep(100);
                } catch (SecurityException e) {
                    // Only the exit check throws SecurityException, so catching it means the app
                    // tried to end the process.
                    exited = true;
                }
            }
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(exited);
        assertTrue(settings.isFinishing());
        // started again, the app shows its intro instead of the MPIN unlock of a logged-in member
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertNull(shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void voiceSettingsAreStoredWhereThePushServiceReadsThem() {
        loginAs(KIRAN);
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        View row = settings.findViewById(R.id.txtVoiceNotify);
        assertEquals(View.VISIBLE, row.getVisibility());
        tap(row);
        VoiceNotificationSet voice = start(settings, VoiceNotificationSet.class);
        // Both voice locales are registered as available before the switches are used, so the
        // text-to-speech engine accepts them.
        ShadowTextToSpeech.addLanguageAvailability(new Locale(AppConstants.VOICE_CLASSIC, "IND"));
        ShadowTextToSpeech.addLanguageAvailability(new Locale(AppConstants.VOICE_MODERN, "IND"));
        UserSession session = new UserSession(voice);
        // The session keeps the voice flag as the string "true" or "false", hence the string
        // compare and the String.valueOf below.
        boolean wasOn = session.getTtsEnabled().equals("true");
        tap(voice.findViewById(R.id.voice_switch));
        // One tap flips both the stored flag and the switch state, whatever the starting value
        // was.
        assertEquals(String.valueOf(!wasOn), session.getTtsEnabled());
        assertEquals(!wasOn, ((Switch) voice.findViewById(R.id.voice_switch)).isChecked());
        tap(voice.findViewById(R.id.classic_switch));
        assertEquals(AppConstants.SECONDARY_LANGUAGE, session.getLanguage());
        // The activity's tts field is read directly so its shadow can report what was spoken and
        // in which locale.
        ShadowTextToSpeech tts = shadowOf(voice.tts);
        assertEquals(voice.getString(R.string.speak_voice_set), tts.getLastSpokenText());
        // The classic switch stores SECONDARY_LANGUAGE and speaks with the classic voice locale;
        // the modern switch below stores PRIMARY_LANGUAGE.
        assertEquals(new Locale(AppConstants.VOICE_CLASSIC, "IND"), tts.getCurrentLanguage());
        tap(voice.findViewById(R.id.modern_switch));
        assertEquals(AppConstants.PRIMARY_LANGUAGE, session.getLanguage());
        assertEquals(new Locale(AppConstants.VOICE_MODERN, "IND"), tts.getCurrentLanguage());
    }

    @Test
    public void logViewerOpensAfterAsManyVersionTapsAsTheHour() {
        loginAs(KIRAN);
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        View logs = settings.findViewById(R.id.txtLogs);
        // HOUR_OF_DAY runs 0 to 23; the loop taps hour minus one times, checking after each that
        // the log row stays hidden, and the tap after it makes the count equal the hour. Example:
        // at 14:xx, 13 taps keep it hidden and the 14th shows it.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        for (int i = 1; i < hour; i++) {
            tap(settings.findViewById(R.id.txtVersion));
            assertEquals(View.GONE, logs.getVisibility());
        }
        tap(settings.findViewById(R.id.txtVersion));
        assertEquals(View.VISIBLE, logs.getVisibility());
        tap(logs);
        LogShowActivity log = start(settings, LogShowActivity.class);
        Spinner levels = log.findViewById(R.id.log_level_spinner);
        // The level spinner holds four entries; selecting index 1 sets the filter to "E".
        assertEquals(4, levels.getCount());
        levels.setSelection(1);
        // The item-selected callback is posted to the main thread, so the looper is idled before
        // levelFilter is read.
        ShadowLooper.idleMainLooper();
        assertEquals("E", log.levelFilter);
    }

    @Test
    public void logViewerStaysHiddenWithoutItsFlag() {
        loginAs(ASHA);
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        // 25 taps exceed any hour value, so the row stays hidden because the account lacks the
        // flag, not because of the count.
        for (int i = 0; i < 25; i++) {
            tap(settings.findViewById(R.id.txtVersion));
        }
        assertEquals(View.GONE, settings.findViewById(R.id.txtLogs).getVisibility());
        // The same missing flag hides the voice settings row.
        assertEquals(View.GONE, settings.findViewById(R.id.txtVoiceNotify).getVisibility());
    }

    @Test
    public void helplineButtonsDialTheirNumbers() {
        HelplineActivity help = Robolectric.buildActivity(HelplineActivity.class).setup().get();
        tap(help.findViewById(R.id.first_helpline_call));
        Intent dial = shadowOf(help).getNextStartedActivity();
        // The helpline buttons start ACTION_VIEW with a tel: URI, so each number's intent can be
        // checked without placing a call.
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:12150", dial.getDataString());
        tap(help.findViewById(R.id.sixth_helpline_alt_call));
        assertEquals("tel:18601206633", shadowOf(help).getNextStartedActivity().getDataString());
    }

    @Test
    public void loginHistoryListsTheLoginsAndSearches() {
        loginAs(KIRAN);
        // The expected row count comes from the store before the screen is built.
        int logins = server().store().devices(KIRAN).size();
        LoginDeviceHistoryActivity history = Robolectric.buildActivity(LoginDeviceHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // Waits until the adapter is attached and holds every stored login.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == logins);
        assertTrue(logins >= 1);
        tap(history.findViewById(R.id.search_open));
        TextView search = history.findViewById(R.id.search_field);
        // The filter is checked right after setText with no wait, so filtering runs synchronously
        // from the text change.
        search.setText("no such device");
        assertEquals(0, list.getAdapter().getItemCount());
        // Uses the first four characters of a stored login time as the query; the assertion
        // expects every login to share that prefix.
        search.setText(server().store().devices(KIRAN).get(0).time.substring(0, 4));
        assertEquals(logins, list.getAdapter().getItemCount());
        tap(history.findViewById(R.id.search_close));
        // Closing the search hides the search bar.
        assertEquals(View.GONE, history.findViewById(R.id.search_layout).getVisibility());
    }

    @Test
    public void usersListUnlocksALockedRetailerAndSendsAMessage() {
        loginAs(MEHTA);
        // The Vendor list of this dealer includes the two retailers below him, one of them locked
        // in the store.
        UsersListActivity users = openUsers("Vendor");
        RecyclerView list = users.findViewById(R.id.user_recycler_view);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        assertFalse(server().store().member(SUNIL).active);
        // rowOf lays the list out so the row exists; the action button shows only for this locked
        // member.
        Button unlock = rowOf(list, "Sunil Das").findViewById(R.id.row_action);
        assertEquals(View.VISIBLE, unlock.getVisibility());
        tap(unlock);
        // The store changing first shows the request reached the server; the list is then waited
        // on until it reloads with the new status.
        waitUntil(() -> server().store().member(SUNIL).active);
        // rowOf is checked for null before its status is read, because the row may be absent while
        // the list reloads.
        waitUntil(() -> list.getAdapter() != null && rowOf(list, "Sunil Das") != null
                && text(rowOf(list, "Sunil Das"), R.id.row_status).equals("ACTIVE"));

        ((TextView) users.findViewById(R.id.message)).setText("New stock arrives on Monday");
        tap(users.findViewById(R.id.send_message));
        waitUntil(() -> dialogText().contains("Message sent to"));
        // the retailers read it in their communications
        loginAs(KIRAN);
        CommListViewActivity comm = Robolectric.buildActivity(CommListViewActivity.class).setup().get();
        RecyclerView messages = comm.findViewById(R.id.list_recycler);
        waitUntil(() -> messages.getAdapter().getItemCount() > 0);
        // Measuring and laying out the RecyclerView makes it bind its visible rows, so
        // getChildAt(0) returns a row.
        messages.measure(0, 0);
        messages.layout(0, 0, 1000, 2000);
        assertEquals("New stock arrives on Monday", text(messages.getChildAt(0), R.id.row_subtitle));
    }

    @Test
    public void usersListOfATypeWithNoUsersShowsTheEmptyPicture() {
        loginAs(MEHTA);
        UsersListActivity users = openUsers("Dealer");
        // The empty picture appears once the empty response is bound, and the list itself is
        // hidden.
        waitUntil(() -> users.findViewById(R.id.confirm_image).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, users.findViewById(R.id.user_recycler_view).getVisibility());
        // The type passed in the intent is sent as the USER_TYPE parameter.
        assertEquals("Dealer", server().lastRequest("/api/users").param(AppConstants.USER_TYPE));
    }

    // ---- the screens written for the menu

    @Test
    public void balanceTransferMovesMoneyToARetailerWhoSeesItReceived() {
        loginAs(MEHTA);
        Store store = server().store();
        // Both starting balances are recorded to check the exact 250 moved.
        BigDecimal mine = store.balance(MEHTA, Store.WALLET_MAIN);
        BigDecimal theirs = store.balance(KIRAN, Store.WALLET_MAIN);
        BalanceTransferActivity transfer = Robolectric.buildActivity(BalanceTransferActivity.class).setup().get();
        type(transfer, AppConstants.KEY_MOBILE, KIRAN);
        type(transfer, AppConstants.KEY_AMOUNT, "250");
        // A wrong MPIN is refused by the server with this message before the real one is tried.
        type(transfer, AppConstants.KEY_MPIN, "9999");
        tap(transfer.findViewById(R.id.form_submit));
        waitUntil(() -> text(transfer, R.id.form_message).equals("Invalid MPIN"));
        // The correct MPIN is read from the store rather than typed as a literal.
        type(transfer, AppConstants.KEY_MPIN, store.member(MEHTA).mpin);
        tap(transfer.findViewById(R.id.form_submit));
        waitUntil(() -> text(transfer, R.id.form_message).startsWith("Transferred 250.00 to Kiran Rao"));
        assertEquals(mine.subtract(new BigDecimal("250")), store.balance(MEHTA, Store.WALLET_MAIN));
        assertEquals(theirs.add(new BigDecimal("250")), store.balance(KIRAN, Store.WALLET_MAIN));
        // Only the dealer's main wallet is put back; the retailer keeps the received 250.
        store.update(MEHTA, r -> r.wallets.put(Store.WALLET_MAIN, mine)); // other areas' tests use Mehta

        loginAs(KIRAN);
        // The "main" extra selects the main wallet's received-funds list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundRecActivity.class)
                .putExtra(AppConstants.INTENT_DATA, "main");
        FundRecActivity received = Robolectric.buildActivity(FundRecActivity.class, intent).setup().get();
        RecyclerView rows = received.findViewById(R.id.list_recycler);
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // The newest row's status starts with AMOUNT_PREFIX and the transferred amount.
        assertTrue(text(rows.getChildAt(0), R.id.row_status).startsWith(AppConstants.AMOUNT_PREFIX + "250.00"));
    }

    @Test
    public void aCreatedAccountJoinsTheDownline() {
        loginAs(MEHTA);
        CreateAccountActivity create = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        // The type spinner starts on Vendor, so the account is created without choosing a type.
        assertEquals("Vendor", create.typeSpinner.getSelectedItem());
        type(create, AppConstants.KEY_NAME, "Meena Shah");
        type(create, AppConstants.KEY_MOBILE, "9811100003");
        tap(create.findViewById(R.id.form_submit));
        waitUntil(() -> text(create, R.id.form_message).startsWith("Meena Shah created as Vendor"));
        // The screen's Vendor type is stored with the Retailer role.
        assertEquals("Retailer", server().store().member("9811100003").role);

        // The downline screen fetches the dealer's members, so the new account shows without any
        // other step.
        DownLineUsersActivity downline = Robolectric.buildActivity(DownLineUsersActivity.class).setup().get();
        RecyclerView rows = downline.findViewById(R.id.list_recycler);
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        assertTrue(rowOf(rows, "Meena Shah") != null);
    }

    @Test
    public void paymentRequestGoesToTheUpline() {
        loginAs(KIRAN);
        UserPaymentRequestActivity request = Robolectric.buildActivity(UserPaymentRequestActivity.class).setup().get();
        tap(request.findViewById(R.id.form_submit));
        // An empty amount is refused locally with no server call, so no wait is needed.
        assertTrue(text(request, R.id.form_message).startsWith("Please enter"));
        type(request, AppConstants.KEY_AMOUNT, "500");
        tap(request.findViewById(R.id.form_submit));
        // The request names the member above this retailer as its receiver.
        waitUntil(() -> text(request, R.id.form_message).equals("Payment request of 500.00 sent to Vikram Mehta"));
    }

    @Test
    public void passwordChangeNeedsTheCurrentPassword() {
        loginAs(KIRAN);
        UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        // The field tagged PARAM_PASSWORD holds the current password; confirmInput is set through
        // its field on the activity instead of by tag.
        type(update, AppConstants.PARAM_PASSWORD, "wrong");
        type(update, AppConstants.KEY_NEW_PASSWORD, "Kiran@456");
        update.confirmInput.setText("Kiran@456");
        tap(update.findViewById(R.id.form_submit));
        waitUntil(() -> text(update, R.id.form_message).equals("Current password is wrong"));
        type(update, AppConstants.PARAM_PASSWORD, "Kiran@123");
        tap(update.findViewById(R.id.form_submit));
        waitUntil(() -> text(update, R.id.form_message).equals("Password changed"));
        assertTrue(server().store().checkPassword(KIRAN, "Kiran@456"));
        // Puts the seeded password back in the store for the other tests.
        server().store().update(KIRAN, r -> r.password = "Kiran@123");
    }

    @Test
    public void mpinLockIsTurnedOnWithTheMpin() {
        loginAs(KIRAN);
        PinEnableDisActivity lock = Robolectric.buildActivity(PinEnableDisActivity.class).setup().get();
        UserSession session = new UserSession(lock);
        boolean was = session.isPinEnabled();
        // Sets the switch to the opposite of the stored state so the test works from either
        // starting value.
        lock.lockSwitch.setChecked(!was);
        // Matches the MPIN the forgot-MPIN test puts back in the store.
        type(lock, AppConstants.KEY_MPIN, "1111");
        tap(lock.findViewById(R.id.form_submit));
        waitUntil(() -> text(lock, R.id.form_message).startsWith("MPIN lock turned"));
        assertEquals(!was, session.isPinEnabled());
        // Turning the lock on or off also stores the entered MPIN in the session.
        assertEquals("1111", session.getMpin());
    }

    @Test
    public void forgotMpinSetsANewMpinCheckedByThePassword() {
        loginAs(KIRAN);
        ForgotMpinActivity reset = Robolectric.buildActivity(ForgotMpinActivity.class).setup().get();
        type(reset, AppConstants.PARAM_PASSWORD, "Kiran@123");
        type(reset, AppConstants.KEY_MPIN, "5678");
        reset.confirmInput.setText("5678");
        tap(reset.findViewById(R.id.form_submit));
        // The screen finishes itself on success, so finishing is the sign the reset went through.
        waitUntil(reset::isFinishing);
        assertTrue(server().store().checkMpin(KIRAN, "5678"));
        assertEquals("5678", new UserSession(reset).getMpin());
        // Puts the seeded MPIN back in the store for the other tests.
        server().store().update(KIRAN, r -> r.mpin = "1111");
    }

    @Test
    public void companyInformationIsKeptForTheNextLogin() {
        loginAs(ASHA);
        KycUpdateActivity kyc = Robolectric.buildActivity(KycUpdateActivity.class).setup().get();
        assertEquals("KYC status: APPROVED", text(kyc, R.id.kyc_status));
        // The outlet field is found by its tag and is prefilled from the session.
        assertEquals("Asha Traders", ((TextView) kyc.getWindow().getDecorView().findViewWithTag(UserSession.KEY_OUTLET_NAME)).getText().toString());
        type(kyc, UserSession.KEY_OUTLET_NAME, "Asha Traders & Co");
        // An 11-character GSTIN is refused by the server; the 15-character one below is accepted.
        type(kyc, UserSession.KEY_GSTIN, "08ABCDE1234");
        tap(kyc.findViewById(R.id.form_submit));
        waitUntil(() -> text(kyc, R.id.form_message).equals("Invalid GSTIN"));
        type(kyc, UserSession.KEY_GSTIN, "08ABCDE1234F1Z5");
        tap(kyc.findViewById(R.id.form_submit));
        waitUntil(() -> text(kyc, R.id.form_message).equals("Company information updated"));
        assertEquals("08ABCDE1234F1Z5", server().store().member(ASHA).field("gstin"));
        // Logging in again loads the session from the server, so the new outlet name shows it was
        // kept.
        loginAs(ASHA);
        assertEquals("Asha Traders & Co", new UserSession(RuntimeEnvironment.getApplication()).getOutletName());
    }

    // ---- helpers


    private static UsersListActivity openUsers(String type) {
        // as the main screen's tiles 103 / 104 / 105 start it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsersListActivity.class)
                .putExtra(AppConstants.EXTRA_USER_TYPE, type);
        // Builds the screen with the user-type extra set, as the main screen's tiles do.
        return Robolectric.buildActivity(UsersListActivity.class, intent).setup().get();
    }

    /**
     * Consumes the next intent the activity started, checks it targets the expected class, and
     * builds that class from the same intent so its extras arrive.
     */
    private static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Form fields are found by tags equal to their parameter keys, searching the whole window's
     * decor view.
     */
    private static void type(Activity activity, String field, String text) {
        ((TextView) activity.getWindow().getDecorView().findViewWithTag(field)).setText(text);
    }

    /**
     * Reads a TextView by id in an activity.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Same read within a single view, such as a RecyclerView row.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Lays the list out at 1000 by 2000 so it binds its rows, then returns the first one whose
     * title matches; rows outside that area are not searched, so a missing row gives null.
     */
    private static View rowOf(RecyclerView list, String title) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.row_title).equals(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Today in the format the report screen uses, for comparing with dates it shows or sends.
     */
    private static String today() {
        return new SimpleDateFormat(AppConstants.DATE_FORMAT, Locale.ENGLISH).format(new Date());
    }

    /** The texts of the dialog shown last ("" when none). */
    private static String dialogText() {
        // A dismissed dialog also gives "", so callers waiting for a message keep waiting until it
        // is on screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), out, null);
        }
        return out.toString();
    }

    /** Clicks the last button (the positive one) of the dialog shown last. */
    private static void clickLastButton() {
        // Buttons are gathered in depth-first order, so the last one found is the last in the
        // layout.
        List<Button> buttons = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new StringBuilder(), buttons);
        tap(buttons.get(buttons.size() - 1));
    }

    /**
     * Walks the view tree depth first; Button extends TextView, so button labels are also written
     * to out, one per line.
     */
    private static void collect(View view, StringBuilder out, List<Button> buttons) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof Button && buttons != null) {
            buttons.add((Button) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out, buttons);
            }
        }
    }

    /** Lets everything happen except the process's exit, which the sign-out ends with. */
    private static final class NoExit extends SecurityManager {
        /**
         * Grants every permission check, so installing this manager changes nothing else in the
         * test.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        /**
         * Throws on exit, which the sign-out test catches as proof the exit was attempted.
         */
        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    }
}
