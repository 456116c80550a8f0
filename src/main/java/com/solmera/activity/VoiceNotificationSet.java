/*
 * Settings screen for spoken notifications. The voice switch flips a "true"/"false" string kept in
 * UserSession. Two options store VOICE_MODERN or VOICE_CLASSIC as the voice language and speak a
 * confirmation. A TextToSpeech engine is built in onCreate with this activity as its init
 * listener. onInit sets the stored language and sets ttsReady, and onDestroy stops and releases
 * the engine.
 */
package com.solmera.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import config.AppConstants;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Locale;

import com.solmera.R;

import session.UserSession;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

/**
 * Handles both option clicks itself and receives the engine's init callback.
 */
public class VoiceNotificationSet extends AppCompatActivity implements View.OnClickListener, TextToSpeech.OnInitListener {

    /*******************************
     * Variable
     *******************************/
    public static final String logTag = VoiceNotificationSet.class.getSimpleName();
    public Context context;
    public UserSession preferences;
    public TextToSpeech tts;
    /**
     * Set true only in onInit, when the engine started and the stored language has data and is
     * supported.
     */
    public boolean ttsReady;
    public TextView firstOptionLabel, secondOptionLabel;
    public Switch toggleSwitch;
    public String voiceEnabled = "true";

    static {
        // Runs once when the class loads, so vector drawables from resources work in AppCompat
        // views before any layout is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Sets pitch slightly above the normal 1.0 and rate slightly below it, then sets the language
     * from the stored choice on every call. QUEUE_ADD puts the text after anything already being
     * spoken. It speaks whether or not onInit has set ttsReady.
     */
    public final void speak(String s) {
        if (tts != null) {
            try {
                tts.setPitch(1.05f);
                tts.setSpeechRate(0.95f);
                tts.setLanguage(new Locale(preferences.getVoiceLanguage(), "IND"));
                tts.speak(s, TextToSpeech.QUEUE_ADD, null, "tts2");
            } catch (Exception e) {
                Log.e("Exception", " == " + e);
            }
        }
    }

    /**********************************************
     * Switch onClick action settings
     **********************************************/
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // The two options act as a radio pair: the chosen one shows its indicator and a
                // blue label, and the other is hidden and turned black. secondOptionLabel is the
                // classic label and firstOptionLabel the modern one.
                case R.id.classic_switch:
                    findViewById(R.id.radio_button_child_2).setVisibility(View.VISIBLE);
                    secondOptionLabel.setTextColor(getColor(R.color.colorBlue));
                    findViewById(R.id.radio_button_child_1).setVisibility(View.INVISIBLE);
                    firstOptionLabel.setTextColor(Color.BLACK);
                    // The choice is stored before speak runs, because speak reads the language
                    // from preferences.
                    preferences.setVoiceLanguage(AppConstants.VOICE_CLASSIC);
                    speak(getString(R.string.speak_voice_set));
                    break;
                case R.id.modern_switch:
                    findViewById(R.id.radio_button_child_1).setVisibility(View.VISIBLE);
                    firstOptionLabel.setTextColor(getColor(R.color.colorBlue));
                    findViewById(R.id.radio_button_child_2).setVisibility(View.INVISIBLE);
                    secondOptionLabel.setTextColor(Color.BLACK);
                    preferences.setVoiceLanguage(AppConstants.VOICE_MODERN);
                    speak(getString(R.string.speak_voice_set_2));
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Mobile keyboard
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Load view
        setContentView(R.layout.fragment_user_flow_style);
        context = this;
        preferences = new UserSession(context);
        // Creating the engine starts initialisation; onInit is called later with the status.
        tts = new TextToSpeech(getApplicationContext(), this, AppConstants.TTS_ENGINE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_activity_tts));
        toolbar.setNavigationIcon(R.drawable.close_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toggleSwitch = (Switch) findViewById(R.id.voice_switch);
        // Only the exact stored string "true" checks the switch; any other value leaves it
        // unchecked.
        if (preferences.getVoiceEnabled().equals("true")) {
            toggleSwitch.setChecked(true);
        }
        toggleSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is taken from the stored value, not from the switch, and the
                // switch is then set to match, so the two stay in step.
                if (preferences.getVoiceEnabled().equals("true")) {
                    preferences.setVoiceEnabled("false");
                    toggleSwitch.setChecked(false);
                } else {
                    preferences.setVoiceEnabled("true");
                    toggleSwitch.setChecked(true);
                }
            }
        });

        firstOptionLabel = (TextView) findViewById(R.id.modern_label);
        secondOptionLabel = (TextView) findViewById(R.id.classic_label);
        findViewById(R.id.modern_switch).setOnClickListener(this);
        findViewById(R.id.classic_switch).setOnClickListener(this);
        // The initial highlight comes from the stored language; any value other than the two
        // constants leaves the indicators as the layout sets them.
        if (preferences.getVoiceLanguage().equals(AppConstants.VOICE_MODERN)) {
            findViewById(R.id.radio_button_child_1).setVisibility(View.VISIBLE);
            firstOptionLabel.setTextColor(getColor(R.color.colorBlue));
            findViewById(R.id.radio_button_child_2).setVisibility(View.INVISIBLE);
            secondOptionLabel.setTextColor(Color.BLACK);
            preferences.setVoiceLanguage(AppConstants.VOICE_MODERN);
        } else if (preferences.getVoiceLanguage().equals(AppConstants.VOICE_CLASSIC)) {
            findViewById(R.id.radio_button_child_2).setVisibility(View.VISIBLE);
            secondOptionLabel.setTextColor(getColor(R.color.colorBlue));
            findViewById(R.id.radio_button_child_1).setVisibility(View.INVISIBLE);
            firstOptionLabel.setTextColor(Color.BLACK);
            preferences.setVoiceLanguage(AppConstants.VOICE_CLASSIC);
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (tts != null) {
                // The engine is stopped and then shut down before super.onDestroy, so it releases
                // its resources while the activity is being torn down.
                tts.stop();
                tts.shutdown();
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }

        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        // Any status other than SUCCESS leaves ttsReady false.
        if (status == TextToSpeech.SUCCESS) {
            try {
                // The stored voice choice is used as the language code with country "IND" (speak sets
                // it again, so a new choice is heard at once).
                int result = tts.setLanguage(new Locale(preferences.getVoiceLanguage(), "IND"));
                // Only these two negative results mean the language can't be used; any other
                // result marks the engine ready.
                if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                    ttsReady = true;
                }
            } catch (Exception e) {
                Log.e("Exception", " == " + e);
            }
        }
    }

}
