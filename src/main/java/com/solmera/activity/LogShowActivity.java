/*
 * Shows this app's own log lines from logcat, filtered to one severity chosen in a spinner and
 * colored by severity. onCreate resolves the colors from resources and sets the spinner listener.
 * Each selection stores the chosen label in levelFilter and calls showLog. showLog dumps the log
 * on a new background thread, keeps only lines whose pid column equals this process, wraps each
 * line of the chosen level in an HTML font tag, and posts the parsed result to logView. Every
 * selection starts its own thread and replaces the whole text when it finishes.
 */
package com.solmera.activity;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solmera.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class LogShowActivity extends AppCompatActivity {
    /**
     * Colors are resolved once in onCreate as ARGB ints, then read by the worker thread through
     * the static getters below.
     */
    public int colorDebug;
    public int colorDefault;
    public int colorError;
    public int colorInfo;
    public int colorPrimary;
    public int colorWarning;
    public TextView logView;
    /**
     * Holds the spinner's label and is compared against I, E, D and W. Any other value makes a
     * dump show no lines.
     */
    public String levelFilter;

    /**
     * Static accessors through which the anonymous classes in showLog and onCreate read and write
     * this activity's fields.
     */
    public static String getLevelFilter(LogShowActivity logShowActivity) {
        return logShowActivity.levelFilter;
    }

    public static int getColorDefault(LogShowActivity logShowActivity) {
        return logShowActivity.colorDefault;
    }

    public static int getColorDebug(LogShowActivity logShowActivity) {
        return logShowActivity.colorDebug;
    }

    public static int getColorError(LogShowActivity logShowActivity) {
        return logShowActivity.colorError;
    }

    public static int getColorInfo(LogShowActivity logShowActivity) {
        return logShowActivity.colorInfo;
    }

    public static TextView getLogView(LogShowActivity logShowActivity) {
        return logShowActivity.logView;
    }

    public static int getColorWarning(LogShowActivity logShowActivity) {
        return logShowActivity.colorWarning;
    }

    public static void setLevelFilter(LogShowActivity logShowActivity, String level) {
        logShowActivity.levelFilter = level;
    }

    public static void showLogForLevel(LogShowActivity logShowActivity, String level) {
        logShowActivity.showLog(level);
    }

    /**
     * Each call is independent. If two runs overlap, the one that finishes last decides the text
     * shown.
     */
    public final void showLog(String level) {
        // The dump and the filtering run on a background thread; setText is posted to the UI
        // thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Dump logcat and keep only this process's lines of the selected level
                    String num = Integer.toString(android.os.Process.myPid());
                    // -d dumps the current buffer and exits instead of following it, so readLine
                    // eventually returns null. threadtime puts date, time, pid, tid and level
                    // before the tag.
                    String[] strArr = new String[]{"logcat", "-d", "-v", "threadtime"};
                    Process process = Runtime.getRuntime().exec(strArr);
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    try {
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line != null) {
                            // The pid test compares only the pid column of the threadtime format.
                            String[] cols = line.trim().split("\\s+");
                            // Splitting on whitespace turns a threadtime line into date, time,
                            // pid, tid, level, tag and message tokens, so cols[2] is the pid.
                            // Lines with fewer than three tokens are passed over.
                            if (cols.length > 2 && cols[2].equals(num)) {
                                LogShowActivity.getColorDefault(LogShowActivity.this);
                                // A level matches when its letter appears with a space on each
                                // side. Only the branch equal to levelFilter appends, so one run
                                // shows a single level.
                                if (line.contains(" I ") && LogShowActivity.getLevelFilter(LogShowActivity.this).equals("I")) {
                                    stringBuilder.append("<font color=\"#");
                                    // toHexString of an opaque color such as 0xFF33AA00 gives
                                    // ff33aa00. Upper-casing gives FF33AA00, and substring(2)
                                    // drops the alpha pair, leaving 33AA00 for the font tag.
                                    stringBuilder.append(Integer.toHexString(LogShowActivity.getColorInfo(LogShowActivity.this)).toUpperCase().substring(2));
                                    stringBuilder.append("\">");
                                    stringBuilder.append(line);
                                } else if (line.contains(" E ") && LogShowActivity.getLevelFilter(LogShowActivity.this).equals("E")) {
                                    stringBuilder.append("<font color=\"#");
                                    stringBuilder.append(Integer.toHexString(LogShowActivity.getColorError(LogShowActivity.this)).toUpperCase().substring(2));
                                    stringBuilder.append("\">");
                                    stringBuilder.append(line);
                                } else if (line.contains(" D ") && LogShowActivity.getLevelFilter(LogShowActivity.this).equals("D")) {
                                    stringBuilder.append("<font color=\"#");
                                    stringBuilder.append(Integer.toHexString(LogShowActivity.getColorDebug(LogShowActivity.this)).toUpperCase().substring(2));
                                    stringBuilder.append("\">");
                                    stringBuilder.append(line);
                                } else if (!line.contains(" W ") || !LogShowActivity.getLevelFilter(LogShowActivity.this).equals("W")) {
                                    continue;
                                } else {
                                    stringBuilder.append("<font color=\"#");
                                    stringBuilder.append(Integer.toHexString(LogShowActivity.getColorWarning(LogShowActivity.this)).toUpperCase().substring(2));
                                    stringBuilder.append("\">");
                                    stringBuilder.append(line);
                                }
                                // HTML collapses the original newlines, so each entry is closed
                                // and followed by two explicit breaks.
                                stringBuilder.append("</font><br><br>");
                            }
                        } else {
                            // End of stream reached: the whole buffer is parsed once. With no
                            // matching lines this is empty text, which still replaces whatever was
                            // shown before.
                            final CharSequence text = Html.fromHtml(stringBuilder.toString());
                            // A TextView may only be changed on the UI thread, so the finished
                            // text is posted there.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    LogShowActivity.getLogView(LogShowActivity.this).setText(text);
                                }
                            });
                            return;
                        }
                    }
                    } finally {
                        // Runs on every exit, including the return above, so the reader is closed
                        // and the logcat process destroyed.
                        bufferedReader.close();
                        process.destroy();
                    }
                } catch (Exception e) {
                    // A failure starting or reading logcat is only reported. The view keeps its
                    // earlier text.
                    FirebaseCrashlytics.getInstance().log("Logcat");
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }).start();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_log_show);
        this.logView = (TextView) findViewById(R.id.log_text);
        // getColor with the current theme resolves theme-dependent color resources.
        this.colorPrimary = getResources().getColor(R.color.log_primary, getTheme());
        this.colorError = getResources().getColor(R.color.log_error, getTheme());
        this.colorDebug = getResources().getColor(R.color.log_debug, getTheme());
        this.colorInfo = getResources().getColor(R.color.log_info, getTheme());
        this.colorWarning = getResources().getColor(R.color.log_warning, getTheme());
        this.colorDefault = getResources().getColor(R.color.log_default, getTheme());
        // Declared final so the listener can read the spinner's selected item.
        final Spinner spinner = (Spinner) findViewById(R.id.log_level_spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            // Spinner also delivers its initial selection after layout, so the first dump runs
            // without any user action.
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                try {
                    LogShowActivity.setLevelFilter(LogShowActivity.this, spinner.getSelectedItem().toString());
                    LogShowActivity.showLogForLevel(LogShowActivity.this, LogShowActivity.getLevelFilter(LogShowActivity.this));
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log("Logcat");
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("Exception", " == " + e);
                }
            }
        });
    }

}
