/*
 * Settings screen with a sign-out entry, a hidden logs entry, an optional voice notification entry
 * and a version row, all routed through the single onClick. Both the toolbar arrow and the system
 * back action open MainGateActivity and finish this screen. Confirming sign-out shows a progress
 * dialog and clears app data through AppController. A one-second Timer, whose ticks run on the UI
 * thread, then counts exitCounter up until it finishes the activity and ends the process. Tapping
 * the version row counts toward hourOfDay to reveal the logs entry.
 */
package com.solmera.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import androidx.activity.OnBackPressedCallback;

import com.solmera.R;
import com.solmera.network.AppController;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import dialog.ProgressDialog2;
import dialog.DialogType;

import callback.DialogCallback;

import session.UserSession;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AppSettingActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "AppSettingActivity";
    private UserSession dialogHelper;
    private Context context;
    /**
     * Counts timer ticks after sign-out is confirmed; only CountdownTick changes it.
     */
    private int exitCounter = 0;
    private int tapCount = 0;
    private Calendar calendar = Calendar.getInstance();
    /**
     * calendar and hourOfDay are read once, when the activity object is created, so the tap target
     * stays fixed even if the hour changes while the screen is open.
     */
    private int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
    private ProgressDialog2 progressDialog;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_settings);
        context = AppSettingActivity.this;
        dialogHelper = new UserSession(context);
        Toolbar toolbarNormal = findViewById(R.id.toolABActivity);
        toolbarNormal.setTitle(getString(R.string.title_settings));
        toolbarNormal.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbarNormal.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, MainGateActivity.class));
                ((Activity) context).finish();
            }
        });
        findViewById(R.id.txtLogOut).setOnClickListener(this);
        findViewById(R.id.txtLogs).setOnClickListener(this);
        // The logs entry starts hidden; only the version-tap sequence in onClick makes it visible.
        findViewById(R.id.txtLogs).setVisibility(View.GONE);
        findViewById(R.id.txtVoiceNotify).setOnClickListener(this);
        findViewById(R.id.txtVoiceNotify).setVisibility(dialogHelper.isVoiceNotificationEnabled() ? View.VISIBLE : View.GONE);
        findViewById(R.id.txtVersion).setOnClickListener(this);
        registerBackAction(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(context, MainGateActivity.class));
                ((Activity) context).finish();
            }
        });
    }

    private void registerBackAction(final Runnable callback) {
        try {
            // The callback is tied to this activity's lifecycle and enabled from the start, so it
            // handles every back press while the activity is started.
            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    callback.run();
                }
            });
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.txtLogOut) {
                ProgressDialog2.builder(this).setType(DialogType.STANDARD).setMessage(getString(R.string.msg_why_sign_out)).setTitle(getString(R.string.msg_sign_out)).setIcon(R.drawable.ic_exit).setCancelable(false).show(new ExitDialogCallback());

            } else if (view.getId() == R.id.txtLogs) {
                startActivity(new Intent(context, LogShowActivity.class));
            } else if (view.getId() == R.id.txtVoiceNotify) {
                startActivity(new Intent(context, VoiceNotificationSet.class));
            } else if (view.getId() == R.id.txtVersion) {
                // Tapping the version as many times as the current hour reveals the logs entry
                if (dialogHelper.isLogViewEnabled()) {
                    // Worked example: at 14:00 hourOfDay is 14, so taps 1 through 14 each show a
                    // count and the 14th reveals the entry, while later taps change nothing; at
                    // midnight hourOfDay is 0, so the first tap reveals the entry without
                    // counting.
                    if (tapCount != hourOfDay) {
                        tapCount++;
                        Toast.makeText(context, "Tap : " + tapCount, Toast.LENGTH_SHORT).show();
                    }
                    if (tapCount == hourOfDay) {
                        if (dialogHelper.isLogViewEnabled()) {
                            findViewById(R.id.txtLogs).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.txtLogs).setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }


    private class ExitDialogCallback extends DialogCallback {
        @Override
        public void onNegativeClicked(Dialog d) {
            super.onNegativeClicked(d);
        }

        @Override
        public void onPositiveClicked(Dialog d) {
            super.onPositiveClicked(d);
            showProgressDialog();
            // App data is cleared at once; the timer only delays closing the app while the
            // progress dialog stays up.
            AppController.getInstance().clearAppData();
            Timer timer = new Timer();
            // The first tick runs immediately and then every 1000 ms; the Timer is passed to the
            // task so the tick that ends the countdown can cancel it.
            timer.schedule(new CountdownTask(timer), 0, 1000);

        }

        private class CountdownTask extends TimerTask {

            private final Timer timer;

            public CountdownTask(Timer timer) {
                this.timer = timer;
            }

            /**
             * TimerTask runs on the Timer's background thread, so the work is posted to the UI
             * thread, where the dialog and the activity can be touched.
             */
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new CountdownTick());
            }

            private class CountdownTick implements Runnable {
                // Closes the app once the counter reaches 15 ticks of one second
                @Override
                public void run() {
                    // The check comes before the increment: the first tick at 0 s moves the
                    // counter from 0 to 1, and the tick at about 15 s sees 15, so the app closes
                    // about fifteen seconds after confirmation.
                    if (exitCounter == 15) {
                        timer.cancel();
                        dismissProgress();
                        ((Activity) context).finish();
                        // System.exit ends the whole process once the activity is finished, not
                        // just this screen.
                        System.exit(0);
                    }
                    exitCounter++;
                }
            }
        }
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showProgressDialog() {
        // Stores the dialog returned by the session helper so that dismissProgress can close it
        // when the countdown ends.
        progressDialog = dialogHelper.showDialog(context, DialogType.PROGRESS, 0, false);
    }
}
