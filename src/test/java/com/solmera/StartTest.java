/*
 * Checks the start-up path through the manifest: the Application class must be AppController, and
 * the launcher activity is found from the package's launch intent. Its four-page intro must lead
 * to the login screen.
 */
package com.solmera;

import static com.solmera.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solmera.activity.LoginPageActivity;
import com.solmera.network.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The app starts as Android starts it: the manifest's application, then its launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void introLeadsToLogin() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        // The launcher comes from the package manager, so the test follows whichever activity the
        // manifest marks as launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.solmera");
        assertNotNull(launch);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() creates, starts, resumes and shows the activity, so its views exist before they
        // are looked up.
        Activity intro = Robolectric.buildActivity(launcher, launch).setup().get();

        ViewPager pager = intro.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        View login = intro.findViewById(R.id.tv_login);
        // Index 3 is the last of the four pages.
        pager.setCurrentItem(3);
        // Lets work posted on page change run before visibility is read.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, login.getVisibility());

        tap(login);
        // Takes the intent the tap started; the login screen itself is not built.
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(LoginPageActivity.class.getName(), next.getComponent().getClassName());
    }
}
