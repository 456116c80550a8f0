package com.solmera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.google.firebase.FirebaseApp;
import com.solmera.activity.NotificationActivity;
import com.solmera.service.MyFirebaseMessagingService;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's run-time wiring with Firebase: the push host (FCM) hands the app a token and messages,
 * the app turns a message into a notification and sends the token with the login.
 */
@RunWith(RobolectricTestRunner.class)
public class RuntimeWiringTest {

    private static final String ASHA = "9876543210";

    private static WeakReference<Application> startedFor = new WeakReference<>(null);

    @Before
    public void start() {
        startProviders();
    }

    @Test
    public void aDataPushBecomesANotificationThatOpensTheNotifications() {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.putExtra("from", "100000000000");
        push.putExtra("google.message_id", "0:1");
        push.putExtra("title", "Wallet credited");
        push.putExtra("message", "Rs 500 added to your wallet");
        push.putExtra("image", "");
        push.putExtra("tts", "false");
        // FCM's own delivery: the intent goes through FirebaseMessagingService to onMessageReceived
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().handleIntent(push);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("101010com.solmera", shown.getChannelId());
        assertNotNull(manager.getNotificationChannel("101010com.solmera"));
        assertEquals("Wallet credited", shown.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals("Rs 500 added to your wallet", shown.extras.getString(NotificationCompat.EXTRA_BIG_TEXT));

        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Wallet credited", open.getStringExtra("title"));
        assertEquals("Rs 500 added to your wallet", open.getStringExtra("body"));
    }

    @Test
    public void theLoginCarriesTheTokenThePushServiceWasGiven() {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("fcm-token-asha");

        // the login screen asks FirebaseMessaging for the token too; without Play services that
        // fails quietly and the token handed over before stands
        TestSupport.loginAs(ASHA);

        assertEquals("fcm-token-asha", TestSupport.server().lastRequest("/api/login").param("device_token"));
    }

    /**
     * The host's part of a process start that Robolectric leaves out in tests: Android creates the
     * manifest's content providers (FirebaseInitProvider, PicassoProvider, FileProvider) before
     * Application.onCreate. Each test is a new process, so what the last one left in these
     * libraries' static fields is dropped first. Does nothing if already done for this application.
     */
    public static synchronized void startProviders() {
        Application app = RuntimeEnvironment.getApplication();
        if (startedFor.get() == app) {
            return;
        }
        startedFor = new WeakReference<>(app);
        try {
            FirebaseApp.clearInstancesForTest();
            ((Map<?, ?>) staticField(FileProvider.class, "sCache").get(null)).clear();
            staticField(Picasso.class, "singleton").set(null, null);
            ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
            Arrays.sort(providers, (a, b) -> Integer.compare(b.initOrder, a.initOrder));
            for (ProviderInfo provider : providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                        .create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field staticField(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
