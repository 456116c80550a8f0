/*
 * Robolectric tests of the screen reached after login: the shell activity, its drawer tile menu,
 * the two home dashboards, the notification inbox and the push service. Each test logs a seed
 * mobile in through TestSupport, builds MainGateActivity from the Intent the login returns, and
 * then acts through taps and grid clicks. Server traffic is checked by taking mark() before an
 * action and asking after() for the first request to a path that came later. Started screens come
 * from the shadow's queue of next started activities, which hands out each Intent once and in
 * order. Because of that, settle() empties the queue so later checks only see what the test itself
 * triggered.
 */
package com.solmera;

import static com.solmera.TestSupport.tap;
import static com.solmera.TestSupport.build;
import static com.solmera.TestSupport.clickGrid;
import static com.solmera.TestSupport.home;
import static com.solmera.TestSupport.loginAs;
import static com.solmera.TestSupport.server;
import static com.solmera.TestSupport.started;
import static com.solmera.TestSupport.tileIds;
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
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.nex3z.notificationbadge.NotificationBadge;
import com.solmera.activity.AllReportsActivity;
import com.solmera.activity.DownLineUsersActivity;
import com.solmera.activity.MainGateActivity;
import com.solmera.activity.NotificationActivity;
import com.solmera.activity.UserPaymentRequestActivity;
import com.solmera.activity.UsersListActivity;
import com.solmera.ipaykyc.KYCIPayActivity;
import com.solmera.micro.AepsMatmReportActivity;
import com.solmera.secure.PinEnableDisActivity;
import com.solmera.usingupi.activity.UsingMobRobUPIActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.home.HomeFragment;
import app.home.HomeFragment2;
import bannerslider.views.BannerSlider;
import config.AppConstants;
import session.UserSession;
import stubserver.Request;

/**
 * The main screen and the home dashboards: MainGateActivity's shell and drawer menu,
 * HomeFragment / HomeFragment2, the notification inbox. Each test logs a seed member in through
 * the login screens and follows the Intent the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Seed mobiles, one for each role a test needs: a retailer, a member, a dealer, and two dealer
     * tiers where the MDealer sits under the SDealer.
     */
    private static final String RETAILER = "9876543210";
    private static final String MEMBER = "9123456780";
    private static final String DEALER = "9988776655";
    private static final String SDEALER = "9877700001";
    private static final String MDEALER = "9877700002";

    // ---- one test per job

    /** The shell after login: role's home, header, the data refresh, the notice dialog. */
    @Test
    public void mainShellLoadsHomeHeaderAndRefreshesData() {
        // The mark is taken before login, so after() only sees requests made by this start and
        // ignores whatever earlier tests sent to the same server.
        Request before = mark();
        MainGateActivity main = openMain(RETAILER);
        // The start's replies arrive asynchronously, so checking right after setup could find some
        // of them missing; the wait holds until all four have been received.
        waitUntil(() -> after(before, "/api/reports") != null && after(before, "/api/merchant-info") != null
                && after(before, "/api/dashboard") != null && after(before, "/api/account-summary") != null);
        // Each per-user fetch must carry the logged-in mobile as its "mobile" parameter; the path
        // is the assertion message, so a failure names the endpoint.
        for (String path : new String[] {"/api/profile", "/api/balance", "/api/account-summary", "/api/reports",
                "/api/merchant-info"}) {
            assertEquals(path, RETAILER, after(before, path).param("mobile"));
        }
        assertNotNull(after(before, "/api/notifications"));
        // The member-info fetch belongs to the member start only, so a retailer's start must not
        // send it.
        assertNull("members only", after(before, "/api/member-info"));
        assertTrue(home(main) instanceof HomeFragment);
        // The navigation view's first header holds both the user details and the tile grid that
        // menuGrid() reads.
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Asha Verma", text(header, R.id.userName));
        assertTrue(text(header, R.id.appVersionText).startsWith("App Version: "));
        // The session is read back from storage, and the app saves the replies only when they
        // arrive, so the wait must come before comparing saved values.
        UserSession session = new UserSession(main);
        waitUntil(() -> !session.getSavedUserProfile().isEmpty() && !session.getSavedBalance().isEmpty());
        assertEquals("/files/profile/1001.png", session.getProfile().getProfilepicturepath());
        // The saved balance must equal the store's balance for the retailer's main wallet,
        // rendered as a plain string.
        assertEquals(server().store().balance(RETAILER, "main").toPlainString(), session.getBalance());
        // the notice of the login reply, shown to non-members
        Dialog notice = null;
        // The notice dialog is recognised by its title view; the loop keeps the last match, so the
        // most recently shown notice is the one checked.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.title_id) != null) {
                notice = dialog;
            }
        }
        assertNotNull("no notice dialog", notice);
        assertTrue(notice.isShowing());
        assertEquals("Welcome", ((TextView) notice.findViewById(R.id.title_id)).getText().toString());
    }

    /** The home's menu button opens the drawer; its grid holds the role's tiles, each opening its screen. */
    @Test
    public void drawerMenuTilesOpenTheirScreens() {
        MainGateActivity main = openMain(RETAILER);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        tap(home(main).requireView().findViewById(R.id.menu_button));
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        List<Integer> ids = tileIds(menuGrid(main));
        // The first tile must be 2100, the manual refresh tile used by
        // drawerActionsReachTheServer.
        assertEquals(2100, (int) ids.get(0));
        assertFalse("Retailer has no account tiles", ids.contains(100));
        assertFalse("no payment-request approval", ids.contains(5));
        // Pairs of tile id (as text, parsed below) and the simple class name of the screen that
        // tile must start.
        String[][] opens = {{"1", "TransactionNumberActivity"}, {"2", "AllReportsActivity"}, {"7", "HelplineActivity"},
                {"10", "LoginDeviceHistoryActivity"}, {"12", "ContactDetailsActivity"}, {"16", "ReferActivity"},
                {"13", "AppPolicyActivity"}, {"21", "PinEnableDisActivity"}};
        for (String[] open : opens) {
            clickTile(main, Integer.parseInt(open[0]));
            // Each click's Intent is taken from the queue before the next click, so a tile that
            // starts nothing yields null here and fails with its class name.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertNotNull(open[1], next);
            assertTrue(open[1] + " != " + next.getComponent(), next.getComponent().getClassName().endsWith("." + open[1]));
        }
        // 21 closes the drawer itself
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Manual refresh, daily / full log report, update check, pending payment requests. */
    @Test
    public void drawerActionsReachTheServer() {
        // The dealer is used because it holds a pending payment request, which the check at the
        // end relies on.
        MainGateActivity main = openMain(DEALER);
        // The start must finish first, because it sends the same dashboard, reports and balance
        // requests; otherwise after() could match the start's requests instead of the refresh's.
        settle(main);
        Request before = mark();
        clickTile(main, 2100);
        waitUntil(() -> after(before, "/api/dashboard") != null && after(before, "/api/reports") != null
                && after(before, "/api/balance") != null);
        // Tiles 19 and 20 are clicked one after the other; the wait accepts the two log requests
        // in either order.
        clickTile(main, 19);
        clickTile(main, 20);
        waitUntil(() -> after(before, "/api/logs") != null && after(before, "/api/logs/all") != null);
        // Only the full-log request's mobile parameter is checked, and it must be the dealer's.
        assertEquals(DEALER, after(before, "/api/logs/all").param("mobile"));
        clickTile(main, 22);
        // The update check reports its result only as a toast, so the test waits on the latest
        // toast text.
        waitUntil(() -> "Application is up to date.".equals(ShadowToast.getTextOfLatestToast()));
        clickTile(main, 23);
        // Tile 23 asks for confirmation before fetching; the dialog is found by its description
        // text, and positive() taps its last button.
        Dialog confirm = dialogWith(main.getString(R.string.fetch_payment_request_description));
        positive(confirm);
        waitUntil(() -> after(before, "/api/payment-requests") != null);
        // the Dealer has one pending request: its answer is shown, the screen stays
        ShadowLooper.idleMainLooper();
        assertFalse(main.isFinishing());
    }

    /** Tile 19 (daily log report): the server's answer is shown. */
    @Test
    public void logReportAnswerIsShown() {
        // The retailer's log report answer comes from the server as dialog text; the wait succeeds
        // once the latest dialog is showing and its collected text contains the server's message.
        MainGateActivity main = openMain(RETAILER);
        settle(main);
        openDrawer(main);
        clickTile(main, 19);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogText(ShadowDialog.getLatestDialog()).contains("transactions sent to asha@example.com"));
    }

    /** The non-member dashboard: name, masked mobile, marquee, banners, tiles, last transactions. */
    @Test
    public void retailerDashboardShowsSessionAndStartsServices() {
        MainGateActivity main = openMain(RETAILER);
        HomeFragment home = (HomeFragment) home(main);
        View root = home.requireView();
        assertEquals("Asha Verma", text(root, R.id.name_text));
        // The mobile is masked to its last four digits: a ten-digit number shows six X characters
        // followed by the final four.
        assertEquals("XXXXXX3210", text(root, R.id.mobile_text));
        assertTrue(text(root, R.id.notice_text).contains("available 24x7"));
        // Banners load from the server, so the first slider is awaited; the second slider is
        // checked right away because it is filled by the same load.
        waitUntil(() -> pages(root.findViewById(R.id.banner_slider)) == 2);
        assertEquals(1, pages(root.findViewById(R.id.second_banner_slider)));
        // recharge tile 101
        clickGrid(root.findViewById(R.id.recharge_menu_grid), 101);
        assertStarted(main, "MobileRechActivity");
        // scan and pay 902
        clickGrid(root.findViewById(R.id.top_menu_grid), 902);
        assertStarted(main, "ScanPayNormalActivity");
        // operator-picked service
        GridView operators = root.findViewById(R.id.operator_menu_grid);
        // The operator grid's first tile is whatever id the server's list puts first; the test
        // only requires that a service type extra travels to the operator picker.
        int first = tileIds(operators).get(0);
        clickGrid(operators, first);
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertTrue(pick.getComponent().getClassName().endsWith(".OperatorsSelectActivity"));
        assertNotNull(pick.getStringExtra(AppConstants.EXTRA_TYPE));
        // status tile 803: the last transactions strip
        Request before = mark();
        clickGrid(root.findViewById(R.id.service_menu_grid), 803);
        waitUntil(() -> after(before, "/api/status") != null);
        // balance refresh
        tap(root.findViewById(R.id.balance_button));
        waitUntil(() -> after(before, "/api/balance") != null);
        // The balance request must identify the client kind through its client_type parameter.
        assertEquals(AppConstants.CLIENT_VALUE, after(before, "/api/balance").param("client_type"));
    }

    /** The top tiles: UPI chooser (901, with the profile request), UPI QR pay (903), money transfer (904); QR for an amount (905); links. */
    @Test
    public void retailerTopTilesAndLinks() {
        MainGateActivity main = openMain(RETAILER);
        View root = home(main).requireView();
        GridView top = root.findViewById(R.id.top_menu_grid);
        // The top grid is filled asynchronously, so the wait for a non-empty grid comes before the
        // exact order check.
        waitUntil(() -> !tileIds(top).isEmpty());
        assertEquals(java.util.Arrays.asList(901, 902, 903, 904), tileIds(top));
        Request before = mark();
        // Tile 901 first fetches the profile by user id and then shows a chooser dialog with an
        // option grid.
        clickGrid(top, 901);
        waitUntil(() -> after(before, "/api/profile") != null);
        assertEquals("1001", after(before, "/api/profile").param("user_id"));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.option_grid));
        // The chooser is dismissed so that the later getLatestDialog call finds the money-transfer
        // dialog and not this one.
        ShadowDialog.getLatestDialog().dismiss();
        clickGrid(top, 903);
        assertStarted(main, "UPIPayActivity");
        clickGrid(root.findViewById(R.id.extra_menu_grid), 905);
        assertStarted(main, "AcceptPaymentsActivity");
        clickGrid(top, 904);
        // Tile 904 shows its own chooser dialog rather than starting a screen directly.
        Dialog money = ShadowDialog.getLatestDialog();
        GridView options = money.findViewById(R.id.option_grid);
        assertTrue(options.getAdapter().getCount() >= 1);
        // tab 1 (first): the InstantPay transfer, KYC not required
        options.performItemClick(null, 0, 1);
        assertStarted(main, "MoneyIPayActivity");
        // Choosing an option must also close the chooser.
        assertFalse(money.isShowing());
        // Service tile 800 opens an outside link: an ACTION_VIEW Intent whose data is the
        // configured URL.
        clickGrid(root.findViewById(R.id.service_menu_grid), 800);
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(AppConstants.SERVICE_800_URL, link.getDataString());
    }

    /** The member's strip of last transactions: a pending one shows its spinner, a failed one does not. */
    @Test
    public void memberLastTransactionsShowPendingSpinner() {
        // Two transactions are recorded before login so the strip can show them; the failed one is
        // recorded first and the pending one second.
        java.util.Map<String, String> details = new java.util.HashMap<>();
        details.put("operator", "Jio");
        details.put("number", "9000000001");
        server().store().recordFailed(MEMBER, "main", stubserver.Store.money("20"), "RECHARGE", "FAILED", details);
        server().store().recordFailed(MEMBER, "main", stubserver.Store.money("49"), "RECHARGE", "PENDING", details);
        MainGateActivity main = openMain(MEMBER);
        View root = home(main).requireView();
        Request before = mark();
        clickGrid(root.findViewById(R.id.shortcut_grid), 803);
        waitUntil(() -> after(before, "/api/status") != null);
        RecyclerView strip = root.findViewById(R.id.last_ten_list);
        // Both rows must be present before the rows are laid out.
        waitUntil(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() >= 2);
        // A RecyclerView creates view holders only when it is measured and laid out, so the strip
        // gets an exact 1080 by 400 size first.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1080, 400);
        // Position 0 is the transaction recorded last, so the strip lists the newest first.
        View pending = strip.findViewHolderForAdapterPosition(0).itemView;
        View failed = strip.findViewHolderForAdapterPosition(1).itemView;
        // The amount is rendered with one decimal, so 49 shows as "49.0".
        assertEquals("49.0", text(pending, R.id.item_amount));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.item_progress).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.item_progress).getVisibility());
    }

    /** Payment requests (Dealer, tile 5): the "All Payment Request" tab lists the QR payments received. */
    @Test
    public void paymentRequestTabsListCollections() {
        MainGateActivity main = openMain(DEALER);
        // Robolectric records started activities without launching them, so the payment-request
        // screen is built by hand from the Intent tile 5 produced.
        clickTile(main, 5);
        Intent open = shadowOf(main).getNextStartedActivity();
        FragmentActivity requests = (FragmentActivity) Robolectric.buildActivity(
                com.solmera.activity.PaymentReqActivity.class, open).setup().get();
        ViewPager pager = requests.findViewById(R.id.view_pager);
        // The screen has exactly two tabs; index 1 is the list of received payments, and idling
        // lets its fragment start loading.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        waitUntil(() -> {
            RecyclerView list = requests.findViewById(R.id.recyclerView);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
        });
        // The scan-results fetch must be sent with the dealer's token, taken from the server's
        // last request to that path.
        assertEquals(server().store().tokenOf(DEALER), server().lastRequest("/api/scan-results").param("token"));
    }

    /** Payment requests (Dealer, tile 5): the "Payment Request" tab lists the requests waiting for its approval. */
    @Test
    public void paymentRequestTabListsPendingRequests() {
        MainGateActivity main = openMain(DEALER);
        clickTile(main, 5);
        FragmentActivity requests = (FragmentActivity) Robolectric.buildActivity(
                com.solmera.activity.PaymentReqActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitUntil(() -> {
            RecyclerView list = requests.findViewById(R.id.list_recycler);
            return list != null && list.getAdapter().getItemCount() == 1;
        });
        RecyclerView list = requests.findViewById(R.id.list_recycler);
        // A measure spec of 0 is UNSPECIFIED; the fixed layout that follows makes the list create
        // its first row view.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.getChildAt(0);
        assertEquals(RETAILER, text(row, R.id.row_title));
        assertEquals("PR1", text(row, R.id.row_detail));
        // The status text ends with the amount, two spaces and the state.
        assertTrue(text(row, R.id.row_status).endsWith("1500.00  PENDING"));
        assertEquals(server().store().tokenOf(DEALER), server().lastRequest("/api/payment-requests").param("token"));
    }

    /** The member's home: HomeFragment2 with the bottom bar (withdraw, history, home). */
    @Test
    public void memberDashboardBottomBar() {
        // The mark comes before login, so the start's whole set of requests can be checked.
        Request start = mark();
        MainGateActivity main = openMain(MEMBER);
        // members: member info instead of balance, reports and merchant info; no notice dialog
        waitUntil(() -> after(start, "/api/member-info") != null);
        // The member start sends no reports request.
        assertNull(after(start, "/api/reports"));
        // No dialog shown during the member's start may carry the notice title.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertNull(dialog.findViewById(R.id.title_id));
        }
        HomeFragment2 home = (HomeFragment2) home(main);
        View root = home.requireView();
        assertEquals("XXXXXX6780", text(root, R.id.mobile_text));
        waitUntil(() -> pages(root.findViewById(R.id.banner_slider)) == 2);
        tap(root.findViewById(R.id.withdraw_button));
        assertStarted(main, "WithdrawActivity");
        tap(root.findViewById(R.id.history_button));
        assertStarted(main, "HistoryActivity");
        // The home button swaps in a fresh HomeFragment2, so the test compares by identity to show
        // the fragment was replaced and not reused.
        tap(root.findViewById(R.id.home_button));
        ShadowLooper.idleMainLooper();
        assertTrue(home(main) instanceof HomeFragment2);
        assertFalse(home(main) == home);
    }

    /** The Member home's help button opens the help link the login reply stored. */
    @Test
    public void memberHelpButtonOpensTheStoredLink() {
        MainGateActivity main = openMain(MEMBER);
        // settle() lets the saved login reply land before the help button is used.
        settle(main);
        View help = home(main).requireView().findViewById(R.id.help_button);
        tap(help);
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The link opened must be the "linkurl" field of the member's record on the server.
        assertEquals(server().store().member(MEMBER).field("linkurl"), link.getDataString());
    }

    /** The inbox: the bell opens it, it lists the member's notifications, opening it clears the badge. */
    @Test
    public void bellOpensInboxAndClearsBadge() {
        MainGateActivity main = openMain(RETAILER);
        View root = home(main).requireView();
        NotificationBadge badge = root.findViewById(R.id.notification_badge);
        // The badge appears only once the notifications are loaded; the retailer has two, so it
        // reads "2".
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
        tap(root.findViewById(R.id.notification_button));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
        // The inbox is built by hand from the bell's Intent, as Robolectric does not launch it.
        NotificationActivity inbox = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
        RecyclerView list = inbox.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // the home's next load (manual refresh -> dashboard -> "HOME") shows no badge
        Request before = mark();
        // Tile 2100 reloads the home; the banners request marks that the reload has reached the
        // home, after which the badge must be hidden.
        clickTile(main, 2100);
        waitUntil(() -> after(before, "/api/banners") != null);
        waitUntil(() -> badge.getVisibility() != View.VISIBLE);
    }

    /** The push service: a data push (the FCM host's part played here) is shown, and its tap opens the inbox. */
    @Test
    public void pushShowsNotificationOpeningInbox() {
        // The image URL points at a file on the stub server, so the service's image download has
        // something to fetch.
        android.app.Notification shown = push("Recharge successful", "Rs 49 recharge of 9000000001 done",
                server().baseUrl() + "/files/banners/festive-offer.png");
        assertEquals("Recharge successful", shown.extras.getString(android.app.Notification.EXTRA_TITLE));
        // The content Intent is a PendingIntent; its shadow returns the Intent that tapping would
        // deliver, carrying the message as the "body" extra.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Rs 49 recharge of 9000000001 done", tap.getStringExtra("body"));
    }

    /** A data push without image and tts keys still gives a (text) notification. */
    @Test
    public void pushWithoutImageOrTtsIsShown() {
        // A null image makes push() leave out both the image and tts keys.
        android.app.Notification shown = push("KYC approved", "Your KYC has been approved.", null);
        assertEquals("KYC approved", shown.extras.getString(android.app.Notification.EXTRA_TITLE));
    }

    // ---- rules and branches

    /** A later start within the 20-hour window uses the saved replies instead of fetching them. */
    @Test
    public void secondStartUsesSavedReplies() {
        // settle() ensures the first start's replies are saved before the second start, which
        // should then read them instead of fetching.
        MainGateActivity main = openMain(RETAILER);
        settle(main);
        Request before = mark();
        // A second MainGateActivity is built on the same app state, not logged in again.
        Robolectric.buildActivity(MainGateActivity.class, new Intent(main, MainGateActivity.class)).setup();
        ShadowLooper.idleMainLooper();
        assertNull(after(before, "/api/profile"));
        assertNull(after(before, "/api/dashboard"));
        // the header shows the saved profile's picture
        waitUntil(() -> after(before, "/files/profile/1001.png") != null);
    }

    /** A re-login the server refuses (session ended elsewhere) logs the app out. */
    @Test
    public void refusedReloginLogsOut() {
        MainGateActivity main = openMain(RETAILER);
        settle(main);
        // After the token is revoked, the server refuses the re-login that the refresh tile
        // triggers.
        server().store().revokeToken(RETAILER);
        clickTile(main, 2100);
        waitUntil(main::isFinishing);
        assertStarted(main, "LoginPageActivity");
        // Logging out clears the stored session id to an empty string.
        assertEquals("", new UserSession(main).getSessionId());
    }

    /** The server ends a blocked member's session (LOGOUT): the app goes back to the login screen. */
    @Test
    public void blockedMemberIsLoggedOut() {
        MainGateActivity main = openMain(RETAILER);
        settle(main);
        // The retailer is restored in finally, even when an assertion fails, so later tests that
        // log in as the retailer are not blocked.
        server().store().update(RETAILER, r -> r.active = false);
        try {
            clickTile(main, 19);
            waitUntil(main::isFinishing);
            assertStarted(main, "LoginPageActivity");
            assertEquals("Your account is blocked. Please contact support.", ShadowToast.getTextOfLatestToast());
        } finally {
            server().store().update(RETAILER, r -> r.active = true);
        }
    }

    /** A retailer whose MPIN must be reset is sent to the MPIN reset screen; a member is not. */
    @Test
    public void forcedMpinReset() {
        // The createpin flag on the dealer's record asks for an MPIN reset; finally removes it
        // again for later tests.
        server().store().update(DEALER, r -> r.fields.addProperty("createpin", true));
        try {
            Intent next = loginAs(DEALER);
            // The PIN lock is turned on in the session before MainGateActivity is built from the
            // login's Intent.
            new UserSession(RuntimeEnvironment.getApplication()).setPinEnabled(true);
            MainGateActivity main = Robolectric.buildActivity(MainGateActivity.class, next).setup().get();
            assertStarted(main, "ForgotMpinActivity");
        } finally {
            server().store().update(DEALER, r -> r.fields.remove("createpin"));
        }
    }

    /** Back once shows a toast and closes the drawer; back again within two seconds leaves. */
    @Test
    public void doubleBackExits() {
        MainGateActivity main = openMain(MEMBER);
        // Both back presses run back to back, well inside the two-second window.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** A Dealer's drawer has the account tiles its flags allow, and the payment-request screen. */
    @Test
    public void dealerMenuFollowsRoleAndFlags() {
        // The dealer's flags allow tiles 100, 101 and 106 but not 103; tile 5 is also present, and
        // it opens the payment-request screen.
        MainGateActivity main = openMain(DEALER);
        List<Integer> ids = tileIds(menuGrid(main));
        assertTrue(ids.contains(100));
        assertTrue(ids.contains(101));
        assertTrue(ids.contains(106));
        assertFalse("no enablesdealer", ids.contains(103));
        assertTrue(ids.contains(5));
        clickTile(main, 5);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith(".PaymentReqActivity"));
    }

    /** The SDealer's drawer: the users screens (103 / 104 / 105), the downline (107), the AEPS and mATM reports. */
    @Test
    public void sdealerMenuReachesUsersDownlineAndAepsReports() {
        MainGateActivity main = openMain(SDEALER);
        openDrawer(main);
        // Each users tile opens the same users list screen and differs only in the user type extra
        // it passes.
        String[][] opens = {{"103", "MDealer"}, {"104", "Dealer"}, {"105", "Vendor"}};
        for (String[] open : opens) {
            clickTile(main, Integer.parseInt(open[0]));
            assertEquals(open[1], started(main, UsersListActivity.class).getStringExtra(AppConstants.EXTRA_USER_TYPE));
        }
        clickTile(main, 107);
        started(main, DownLineUsersActivity.class);
        clickTile(main, 2);
        // The reports screen is built from the Intent tile 2 started, so its own grid can be
        // clicked.
        AllReportsActivity reports = build(started(main, AllReportsActivity.class), AllReportsActivity.class);
        GridView grid = reports.findViewById(R.id.gvALL);
        assertTrue(grid.isShown());
        clickGrid(grid, 7);
        // Report tiles 7 and 8 open the same report screen, told apart by the report constant in
        // INTENT_DATA.
        assertEquals(AppConstants.AEPS_REPORT, started(reports, AepsMatmReportActivity.class).getStringExtra(AppConstants.INTENT_DATA));
        clickGrid(grid, 8);
        assertEquals(AppConstants.MATM_REPORT, started(reports, AepsMatmReportActivity.class).getStringExtra(AppConstants.INTENT_DATA));
    }

    /** The MDealer under the SDealer: a payment request to its upline (106), the UPI chooser's option (901), IPay KYC first (904). */
    @Test
    public void mdealerReachesUplineUpiOptionAndIpayKyc() {
        MainGateActivity main = openMain(MDEALER);
        openDrawer(main);
        clickTile(main, 106);
        UserPaymentRequestActivity request = build(started(main, UserPaymentRequestActivity.class), UserPaymentRequestActivity.class);
        ((TextView) request.getWindow().getDecorView().findViewWithTag(AppConstants.KEY_AMOUNT)).setText("500");
        tap(request.findViewById(R.id.form_submit));
        // The form's message line confirms the request was sent to the upline and shows the amount
        // with two decimals.
        waitUntil(() -> text(request.getWindow().getDecorView(), R.id.form_message).equals("Payment request of 500.00 sent to Rajesh Malhotra"));
        // The check that the top grid is shown proves the drawer does not hide the home behind it.
        GridView top = home(main).requireView().findViewById(R.id.top_menu_grid);
        assertTrue(top.isShown());
        clickGrid(top, 901);
        // For this dealer, the first option of each chooser starts the UPI screen after 901 and
        // the KYC screen after 904.
        chooseFirstOption();
        started(main, UsingMobRobUPIActivity.class);
        clickGrid(top, 904);
        chooseFirstOption();
        started(main, KYCIPayActivity.class);
    }

    /** Tile 21: the MPIN lock turned off stays off at the next login, whose drawer has no forgot-MPIN tile 9. */
    @Test
    public void mpinLockTurnedOffStaysOffAtTheNextLogin() {
        MainGateActivity main = openMain(RETAILER);
        // While the lock is on, the drawer offers forgot-MPIN tile 9.
        assertTrue(tileIds(menuGrid(main)).contains(9));
        openDrawer(main);
        clickTile(main, 21);
        PinEnableDisActivity lock = build(started(main, PinEnableDisActivity.class), PinEnableDisActivity.class);
        assertTrue(lock.lockSwitch.isShown() && lock.lockSwitch.isChecked());
        // Tapping the switch turns the lock off; the MPIN entered in the tagged field confirms the
        // change when the form is submitted.
        tap(lock.lockSwitch);
        ((TextView) lock.getWindow().getDecorView().findViewWithTag(AppConstants.KEY_MPIN)).setText("1234");
        tap(lock.findViewById(R.id.form_submit));
        waitUntil(() -> text(lock.getWindow().getDecorView(), R.id.form_message).equals("MPIN lock turned off"));
        // A fresh login must read the lock state back as off and build a drawer without tile 9.
        MainGateActivity again = openMain(RETAILER);
        assertFalse(new UserSession(again).isPinEnabled());
        assertFalse(tileIds(menuGrid(again)).contains(9));
    }

    /** No pending payment requests: the server's refusal is shown as an alert. */
    @Test
    public void noPendingPaymentRequestsIsShown() {
        // The retailer has no pending payment requests, so the same confirmation path ends in the
        // server's refusal shown as an alert.
        MainGateActivity main = openMain(RETAILER);
        settle(main);
        Request before = mark();
        clickTile(main, 23);
        positive(dialogWith(main.getString(R.string.fetch_payment_request_description)));
        waitUntil(() -> after(before, "/api/payment-requests") != null);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogText(ShadowDialog.getLatestDialog()).contains("No payment requests"));
    }

    /** onNavigationItemSelected closes the drawer. */
    @Test
    public void navigationItemClosesDrawer() {
        MainGateActivity main = openMain(MEMBER);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        tap(home(main).requireView().findViewById(R.id.menu_button));
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        NavigationView nav = main.findViewById(R.id.nav_view);
        // An item with id 1 is added at runtime, so performIdentifierAction has something to
        // select, which runs the activity's navigation listener.
        nav.getMenu().add(0, 1, 0, "Home");
        nav.getMenu().performIdentifierAction(1, 0);
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    // ---- helpers

    /** Hands a data push to the app's push service, as the FCM host does; returns the notification posted. */
    private static android.app.Notification push(String title, String message, String image) {
        // server() is called only for what it sets up; its return value is unused.
        server();
        com.solmera.service.MyFirebaseMessagingService service =
                Robolectric.setupService(com.solmera.service.MyFirebaseMessagingService.class);
        android.os.Bundle data = new android.os.Bundle();
        data.putString(AppConstants.KEY_TITLE, title);
        data.putString(AppConstants.KEY_MESSAGE, message);
        // The image and tts keys are sent together or not at all; tts is set to "false".
        if (image != null) {
            data.putString(AppConstants.KEY_IMAGE, image);
            data.putString(AppConstants.KEY_TTS, "false");
        }
        service.onMessageReceived(new com.google.firebase.messaging.RemoteMessage(data));
        android.app.NotificationManager manager = (android.app.NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The notification may be posted asynchronously, so the wait ends once the manager holds
        // one, and the first one posted is returned.
        waitUntil(() -> shadowOf(manager).size() > 0);
        return shadowOf(manager).getAllNotifications().get(0);
    }

    private static MainGateActivity openMain(String mobile) {
        // loginAs runs the login screens and returns the Intent they start; the assertion catches
        // a login that leads anywhere other than the main screen.
        Intent next = loginAs(mobile);
        assertEquals(MainGateActivity.class.getName(), next.getComponent().getClassName());
        MainGateActivity main = Robolectric.buildActivity(MainGateActivity.class, next).setup().get();
        // Idling runs the work the setup posted, so the home fragment's view exists when the
        // caller asks for it.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Lets the start's requests finish. */
    private static void settle(MainGateActivity main) {
        // The wait ends once the profile and the account summary are saved, then ten
        // idle-and-sleep rounds of 30 ms (about 300 ms) let the remaining replies land.
        UserSession session = new UserSession(main);
        waitUntil(() -> !session.getSavedUserProfile().isEmpty() && !session.getSavedAccountSummary().isEmpty());
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Emptying the queue means the next getNextStartedActivity sees only starts caused by the
        // test's own actions.
        shadowOf(main).clearNextStartedActivities();
    }

    /** Runs the drawer's slide to its end (the frames a screen would draw). */
    private static void slide(DrawerLayout drawer) {
        // Sixty frames of 16 ms give about 960 ms of animation; computeScroll advances the
        // drawer's scroller once per frame.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Opens the drawer with the home's menu button, as a member does. */
    private static void openDrawer(MainGateActivity main) {
        // The menu button lives in the home fragment's view, not in the activity's toolbar.
        View button = home(main).requireView().findViewById(R.id.menu_button);
        tap(button);
        slide(main.findViewById(R.id.drawer_layout));
        assertTrue(menuGrid(main).isShown());
    }

    /** Taps the first option of the chooser dialog shown last. */
    private static void chooseFirstOption() {
        // The last dialog shown must hold an option grid; its first item is clicked with position
        // 0 and item id 0.
        GridView options = ShadowDialog.getLatestDialog().findViewById(R.id.option_grid);
        assertTrue(options.isShown());
        options.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The tile grid sits in the navigation header, not in the navigation menu.
     */
    private static GridView menuGrid(MainGateActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.menuGrid);
    }

    private static void clickTile(MainGateActivity main, int id) {
        clickGrid(menuGrid(main), id);
    }

    private static void assertStarted(Activity activity, String simpleName) {
        // The queue's oldest start is taken, so a check consumes exactly one Intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(simpleName + " not started", next);
        // The match uses "." plus the simple name, so "PayActivity" does not match
        // "UPIPayActivity".
        assertTrue(simpleName + " != " + next, next.getComponent() != null
                && next.getComponent().getClassName().endsWith("." + simpleName));
    }

    private static int pages(BannerSlider slider) {
        // The slider's first child is its ViewPager, and the page count is that pager's adapter
        // count.
        return ((ViewPager) slider.getChildAt(0)).getAdapter().getCount();
    }

    private static String text(View root, int id) {
        // The id must name a TextView inside root; anything else fails with a cast or null error.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The last request the server received so far (its log keeps the last 500 only), or null. */
    private static Request mark() {
        // The newest entry becomes the mark, or null when the log is empty.
        List<Request> all = server().requests();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** The first request at the path received after the marked one, or null. */
    private static Request after(Request mark, String path) {
        // The mark is found by identity, searching from the newest entry; if the mark is null or
        // no longer in the log, the search starts at index 0. With a log of A, B, C, D and mark B,
        // the search starts at C and returns the first of C or D with the path.
        List<Request> all = server().requests();
        int from = 0;
        for (int i = all.size() - 1; i >= 0 && mark != null; i--) {
            if (all.get(i) == mark) {
                from = i + 1;
                break;
            }
        }
        for (int i = from; i < all.size(); i++) {
            if (all.get(i).path().equals(path)) {
                return all.get(i);
            }
        }
        return null;
    }

    /** Clicks the dialog's last button (the positive one of a two-button dialog). */
    private static void positive(Dialog dialog) {
        // Every Button in the dialog's view tree is collected in depth-first order, and the last
        // one found is tapped.
        List<View> buttons = new ArrayList<>();
        buttons(dialog.getWindow().getDecorView(), buttons);
        assertFalse("no button", buttons.isEmpty());
        tap(buttons.get(buttons.size() - 1));
        ShadowLooper.idleMainLooper();
    }

    private static void buttons(View view, List<View> into) {
        // A Button is also a TextView, so this check is separate from the child walk below.
        if (view instanceof android.widget.Button) {
            into.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                buttons(((android.view.ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** The newest showing dialog whose text holds the given text. */
    private static Dialog dialogWith(String text) {
        // The search runs from the newest shown dialog backwards, so a fresh dialog wins over
        // older ones with the same text.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && dialogText(shown.get(i)).contains(text)) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog showing " + text);
    }

    private static String dialogText(Dialog dialog) {
        // The text of every TextView in the tree is joined, each followed by a newline, so callers
        // can match part of it with contains.
        StringBuilder sb = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /**
     * A depth-first walk: a view's own text comes before that of its children.
     */
    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
