/*
 * Shows six helplines, each with a main and an alternate call button, and hands the chosen number
 * to the phone's dialer. onCreate wires the toolbar back icon to finish() and registers the
 * activity as the click listener for all twelve buttons. onClick maps the tapped view's id to a
 * fixed tel: number and starts an ACTION_VIEW intent through the stored context. If the launch
 * fails, for example because no installed app handles tel: links and startActivity throws, the
 * exception goes to Crashlytics and logcat instead of closing the screen.
 */
package com.solmera.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.solmera.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import session.UserSession;

public class HelplineActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = "HelplineActivity";
    public Context context;
    public UserSession session;
    static {
        // Runs once when the class loads and lets AppCompat inflate vector drawables from
        // resources, such as the toolbar's back icon, on platform versions without native vector
        // support.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keeps the soft keyboard hidden whenever this window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_helpline);
        // Stored so onClick launches the dialer from this activity's own context.
        this.context = this;
        this.session = new UserSession(getApplicationContext());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_helpline));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        // The back icon only finishes this activity, returning to whichever screen started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HelplineActivity.this.finish();
            }
        });
        // All twelve buttons share one listener, and onClick tells them apart by view id, so a new
        // button needs a registration here and a matching branch in onClick.
        findViewById(R.id.first_helpline_call).setOnClickListener(this);
        findViewById(R.id.first_helpline_alt_call).setOnClickListener(this);
        findViewById(R.id.second_helpline_call).setOnClickListener(this);
        findViewById(R.id.second_helpline_alt_call).setOnClickListener(this);
        findViewById(R.id.third_helpline_call).setOnClickListener(this);
        findViewById(R.id.third_helpline_alt_call).setOnClickListener(this);
        findViewById(R.id.fourth_helpline_call).setOnClickListener(this);
        findViewById(R.id.fourth_helpline_alt_call).setOnClickListener(this);
        findViewById(R.id.fifth_helpline_call).setOnClickListener(this);
        findViewById(R.id.fifth_helpline_alt_call).setOnClickListener(this);
        findViewById(R.id.sixth_helpline_call).setOnClickListener(this);
        findViewById(R.id.sixth_helpline_alt_call).setOnClickListener(this);
    }

    /**
     * Ids are tested in the order they are registered. A view whose id matches no branch falls
     * through without starting anything. Each branch builds its own intent because only the number
     * differs.
     */
    public void onClick(View view) {
        try {
            Intent intent;
            if (view.getId() == R.id.first_helpline_call) {
                // ACTION_VIEW on a tel: URI opens the dialer with the number filled in and leaves
                // placing the call to the user, so no call permission is needed.
                intent = new Intent("android.intent.action.VIEW");
                // Uri.parse keeps the digits exactly as written, including any leading zero, so
                // the dialer receives this exact string.
                intent.setData(Uri.parse("tel:12150"));
                // The dialer opens in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
            } else if (view.getId() == R.id.first_helpline_alt_call) {
                // Alternate number for the first helpline. Every later branch repeats these same
                // three steps with its own number.
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("tel:18605006500"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
            } else if (view.getId() == R.id.second_helpline_call) {
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("tel:18002009001"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
            } else if (view.getId() == R.id.second_helpline_alt_call) {
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("tel:08030332249"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
            } else if (view.getId() == R.id.third_helpline_call) {
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("tel:18602583474"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
            } else if (view.getId() == R.id.third_helpline_alt_call) {
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("tel:18002583474"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
            } else if (view.getId() == R.id.fourth_helpline_call) {
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("tel:18001370444"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
            } else if (view.getId() == R.id.fourth_helpline_alt_call) {
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("tel:09115691156"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
            } else if (view.getId() == R.id.fifth_helpline_call) {
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("tel:18001037575"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
            } else if (view.getId() == R.id.fifth_helpline_alt_call) {
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("tel:08213940757"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
            } else if (view.getId() == R.id.sixth_helpline_call) {
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("tel:18002086633"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
            } else if (view.getId() == R.id.sixth_helpline_alt_call) {
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("tel:18601206633"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
            }
        } catch (Exception e) {
            // The tag names this screen in the Crashlytics breadcrumb before the exception itself
            // is recorded. Logcat gets a copy for local debugging.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }
}
