package com.solmera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import stubserver.Store;
import com.solmera.model.MenuTabBean;
import java.math.BigDecimal;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import android.widget.ListAdapter;
import android.widget.GridView;
import android.widget.Button;
import android.view.ViewGroup;
import android.app.Dialog;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.solmera.activity.LoginPageActivity;
import com.solmera.activity.OtpPageActivity;
import com.solmera.service.LocationUpdatesService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.login.LoginResponseHandler;
import session.UserSession;
import stubserver.StubServer;

/**
 * Starts the stand-in server on the port that the build reserved for it, anew from its seed for each
 * test (each test has its own Application), so that no test sees what another did.
 */
public final class TestSupport {

    private static StubServer server;
    private static WeakReference<Application> serverFor = new WeakReference<>(null);

    private TestSupport() {
    }

    public static synchronized StubServer server() {
        Application app = RuntimeEnvironment.getApplication();
        if (server == null || serverFor.get() != app) {
            int port = server == null ? Integer.getInteger("stub.port", 0) : server.port();
            if (server != null) {
                server.stop();
            }
            server = new StubServer().start(port);
            serverFor = new WeakReference<>(app);
            System.setProperty("solmera.base.url", server.baseUrl());
        }
        RuntimeWiringTest.startProviders();
        return server;
    }

    /** Lets the main looper and the network run until the condition holds (20 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 20 s");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Logs the seed member in as a user would: the login screen (mobile, terms box, Submit, then the
     * password and Login), and the OTP screen when the server asks for one (the OTP the server sent).
     * Returns when the session is logged in, and the screen the app then started.
     */
    public static Intent loginAs(String mobile) {
        server();
        // the handler keeps the application it was first made with; each test has a new one
        LoginResponseHandler.instance = null;
        bindLocationService();
        UserSession session = new UserSession(RuntimeEnvironment.getApplication());
        LoginPageActivity login = Robolectric.buildActivity(LoginPageActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.mobile_et)).setText(mobile);
        ((CheckBox) login.findViewById(R.id.checkBox1)).setChecked(true);
        tap(login.findViewById(R.id.submit_btn));
        waitUntil(() -> login.findViewById(R.id.login_btn).isShown() || shadowOf(login).peekNextStartedActivity() != null);
        if (login.findViewById(R.id.login_btn).isShown()) {
            ((TextView) login.findViewById(R.id.password_et)).setText(server().store().member(mobile).password);
            tap(login.findViewById(R.id.login_btn));
            waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        }
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next.getComponent().getClassName().equals(OtpPageActivity.class.getName())) {
            OtpPageActivity otp = Robolectric.buildActivity(OtpPageActivity.class, next).setup().get();
            otp.pinView.setText(server().store().lastOtp(mobile));
            tap(otp.findViewById(R.id.btn_verify));
            waitUntil(() -> shadowOf(otp).peekNextStartedActivity() != null);
            next = shadowOf(otp).getNextStartedActivity();
        }
        if (!session.isLoggedIn()) {
            fail("not logged in: " + next);
        }
        return next;
    }

    /** The host's part: location and notifications allowed; the login screen's bindService gets the service. */
    public static void bindLocationService() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.POST_NOTIFICATIONS);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationUpdatesService.class);
        LocationUpdatesService service = Robolectric.buildService(LocationUpdatesService.class, intent).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(RuntimeEnvironment.getApplication(), LocationUpdatesService.class), service.onBind(intent));
    }

    /** Taps a view as a finger would: it must be shown. */
    public static void tap(View view) {
        assertTrue("not shown: " + view, view.isShown());
        view.performClick();
    }

    /** Taps a RecyclerView row as a finger would (down and up at its centre). */
    public static void tapRow(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper();
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("no row " + position, row);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The items of a list, as text. */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    /** The text of a TextView on the screen. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into a field and lets the screen's watchers and posted work run. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    /** Builds and shows the screen an intent names, which must be of the given class. */
    public static <T extends Activity> T build(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The next activity the screen started, which must be of the given class. */
    public static Intent started(Activity from, Class<?> type) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The fragment the main screen shows. */
    public static Fragment home(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainfragment);
    }

    /** The menu ids of a grid's tiles, in order. */
    public static List<Integer> tileIds(GridView grid) {
        List<Integer> ids = new ArrayList<>();
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            ids.add(((MenuTabBean) adapter.getItem(i)).getId());
        }
        return ids;
    }

    /** Taps the grid's tile with that menu id. */
    public static void clickGrid(GridView grid, int id) {
        int position = tileIds(grid).indexOf(id);
        assertTrue("no tile " + id + " in " + tileIds(grid), position >= 0);
        grid.performItemClick(null, position, id);
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the dialog's shown button with that text (null: its last). */
    public static void clickButton(Dialog dialog, String label) {
        assertNotNull("no dialog", dialog);
        List<Button> buttons = new ArrayList<>();
        collectButtons(dialog.getWindow().getDecorView(), buttons);
        Button target = null;
        for (Button b : buttons) {
            if (label == null || b.getText().toString().equals(label)) {
                target = b;
            }
        }
        assertNotNull("no button " + label, target);
        target.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void collectButtons(View view, List<Button> into) {
        if (view instanceof Button && view.isShown()) {
            into.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtons(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** The texts (not buttons) shown in the latest dialog, if it shows: its title, then its message. */
    public static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            textsOf(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void textsOf(View view, List<String> into) {
        if (view instanceof TextView && !(view instanceof Button) && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textsOf(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    public static String dialogTitle() {
        List<String> texts = dialogTexts();
        return texts.isEmpty() ? null : texts.get(0);
    }

    public static String dialogMessage() {
        List<String> texts = dialogTexts();
        return texts.size() < 2 ? null : texts.get(1);
    }

    /** The page at that address (as a browser would get it): answered 200, its text. */
    public static String fetch(String url) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The main wallet's balance in the stand-in server. */
    public static BigDecimal balance(String mobile) {
        return server().store().balance(mobile, Store.WALLET_MAIN);
    }
}
