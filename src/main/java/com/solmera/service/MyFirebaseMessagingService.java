/*
 * Turns Firebase Cloud Messaging pushes into system notifications and, for pushes flagged for
 * speech, reads a text aloud through TextToSpeech. onCreate builds the user session and the speech
 * engine, and the engine reports back through onInit, which sets the language and only then marks
 * speech as ready. onMessageReceived copies either the notification part or the data part of a
 * push into a JSONObject and passes it to showNotification or, for spoken pushes, to
 * showActivityNotification. The latest speech flag and text are kept in fields guarded by a lock
 * on this service, so a push that arrives before the engine is ready is spoken from onInit
 * instead. onNewToken stores a refreshed token and broadcasts it inside the app.
 */
package com.solmera.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import app.ids2.ColorIds;
import app.ids2.DrawableIds;
import app.ids2.ImageLoadOptions;
import app.ids2.StringIds;

import com.solmera.activity.NotificationActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import config.AppConstants;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import session.UserSession;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The service is its own TextToSpeech init listener, so onInit runs on this instance and reads the
 * same fields that onMessageReceived writes.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService implements TextToSpeech.OnInitListener {
    /**
     * Also written to the Crashlytics log before each recorded notification failure.
     */
    public static final String TAG = "MyFirebaseMessagingService";
    public UserSession prefs;
    /**
     * Badge number for notifications: each show method pre-increments it, so the first
     * notification of a service instance shows 1, and the count starts again at 0 when the service
     * is recreated.
     */
    public int count = 0;
    /**
     * Display name of the channel for spoken pushes; plain pushes use the fixed name
     * Notifications.
     */
    public static final String channelName = "Beep Notifications " + AppConstants.CHANNEL_NAME_SUFFIX;
    public TextToSpeech tts;
    /**
     * Set only in onInit, after a successful init and a usable language, and read and written
     * under the lock on this, so each spoken push is voiced either directly in onMessageReceived
     * or later by onInit.
     */
    public boolean ttsReady;
    public String ttsEnabled = "false";
    /**
     * Holds the text of the latest data push and is overwritten by each one, so if several arrive
     * before the engine is ready, onInit speaks only the most recent.
     */
    public String ttsMessage = "";

    public String pendingText = "";

    /**
     * Overwritten by each show method with the activity intent that carries the newest title,
     * body, time and icon.
     */
    public Intent intent;

    /**
     * Called when a new token for the default Firebase project is
     * generated.
     *
     * @param token The token used for sending messages to this
     * application instance.
     */
    @Override
    public void onNewToken(final String token) {
        // Save the new token
        saveToken(token);
        // Firebase Token changed
        handleToken(token);
        // Receivers registered for the action registrationComplete get the new token in the extra
        // token. LocalBroadcastManager keeps the broadcast inside this process.
        Intent registrationComplete = new Intent("registrationComplete");
        // Broadcast the token inside the app
        registrationComplete.putExtra("token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
        handleToken(token);
    }

    /**
     * The body is empty, so both calls in onNewToken do nothing.
     */
    public final void handleToken(String firebaseToken) {
    }

    /**
     * Called when a remote message is received.
     *
     * @param message containing message data.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {

            super.onMessageReceived(message);
            if (AppConstants.DEBUG) {
                Log.e("From", " = " + message.getFrom());
            }
            // A push with an empty data map is handled through its notification part; if that part
            // is also absent, the push is dropped without notice. Any data at all selects the
            // second branch, even when a notification part is present.
            if (message.getData().isEmpty()) {
                if (message.getNotification() != null) {
                    try {
                        if (AppConstants.DEBUG) {
                            Log.e("Notification Body: ", " = " + message.getNotification().getBody());
                        }
                        // The time of receipt, not of sending, in the default locale: a 12-hour
                        // clock with an AM/PM marker and two spaces between date and time.
                        String time = new SimpleDateFormat("yyyy-MM-dd  hh:mm aa").format(Calendar.getInstance().getTime());
                        String title = message.getNotification().getTitle();
                        String textMessage = message.getNotification().getBody();
                        // The notification's icon field serves as the picture URL. When it is null
                        // or empty the image key gets an empty string, which showNotification
                        // reads as no picture.
                        String imageUrl = message.getNotification().getIcon();
                        JSONObject obj = new JSONObject();
                        if (imageUrl != null && !imageUrl.isEmpty()) {
                            obj.put(AppConstants.KEY_TITLE, title);
                            obj.put(AppConstants.KEY_MESSAGE, textMessage);
                            obj.put(AppConstants.KEY_IMAGE, imageUrl);
                        } else {
                            obj.put(AppConstants.KEY_TITLE, title);
                            obj.put(AppConstants.KEY_MESSAGE, textMessage);
                            obj.put(AppConstants.KEY_IMAGE, "");
                        }
                        obj.put("timestamp", time);
                        // Notification-only pushes always take the plain channel and are never
                        // spoken.
                        showNotification(obj);
                    } catch (JSONException e) {
                        if (AppConstants.DEBUG) {
                            Log.e("Json Exception: ", e.getMessage());
                        }
                    } catch (Exception e) {
                        if (AppConstants.DEBUG) {
                            Log.e("Exception: ", e.getMessage());
                        }
                    }
                }
            } else {
                if (AppConstants.DEBUG) {
                    Log.e("Data Payload: ", " = " + message.getData().toString());
                }
                try {
                    JSONObject obj = new JSONObject();
                    String time = new SimpleDateFormat("yyyy-MM-dd  hh:mm aa").format(Calendar.getInstance().getTime());
                    String title = message.getData().get(AppConstants.KEY_TITLE);
                    String textMessage = message.getData().get(AppConstants.KEY_MESSAGE);
                    String imageUrl = message.getData().get(AppConstants.KEY_IMAGE);
                    String ttsCheck = message.getData().get(AppConstants.KEY_TTS);
                    String ttsMsg = message.getData().get(AppConstants.KEY_TTS_MESSAGE);
                    String beep = message.getData().get(AppConstants.KEY_BEEP);


                    try {
                        // A missing beep key makes beep null, so equalsIgnoreCase throws and the
                        // catch below only logs it. Only a value equal to true, ignoring case, is
                        // saved, so this code never replaces a stored value with false.
                        if (beep.equalsIgnoreCase("true")){
                            prefs.setBeep(beep);
                        }}catch (Exception e){
                        Log.e("Exception "," == "+e.toString());

                    }
                   try {
                       boolean ready;
                       // This lock pairs with the one in onInit. Storing the flag and text and
                       // reading ttsReady happen as one step against onInit, so a push that
                       // arrives while the engine starts is either spoken below or picked up by
                       // onInit.
                       synchronized (this) {
                           ttsEnabled = message.getData().get(AppConstants.KEY_TTS); // "true"/"false"
                           ttsMessage = message.getData().get(AppConstants.KEY_TTS_MESSAGE);
                           ready = ttsReady;
                       }
                       // In Android's org.json, putting a null value removes the key. A data push
                       // without a title or message therefore makes getString in the show method
                       // throw, and no notification is posted.
                       obj.put(AppConstants.KEY_TITLE, title);
                       obj.put(AppConstants.KEY_MESSAGE, textMessage);
                       // A push without an image, or without the tts key, gets the text-only
                       // notification that is not spoken.
                       obj.put(AppConstants.KEY_IMAGE, imageUrl != null ? imageUrl : "");
                       obj.put(AppConstants.KEY_TTS, ttsCheck);
                       obj.put(AppConstants.KEY_TTS_MESSAGE, ttsMsg);
                       obj.put("timestamp", time);

                       // If TTS enabled in message
                       if ("true".equals(ttsCheck) && prefs.getTtsEnabled().equals("true")) {
                           if (ready) {
                               // The suffix follows the stored language: the secondary language
                               // gets its own suffix, while the primary language and any other
                               // value get the primary one. For example, with the secondary
                               // language, the push text followed by the secondary suffix is both
                               // saved as the last message and spoken.
                               if (prefs.getLanguage().equals(AppConstants.PRIMARY_LANGUAGE)) {
                                   prefs.setLastTtsMessage(ttsMsg+getString(StringIds.ttsSuffixPrimary));
                                   speak(ttsMsg+getString(StringIds.ttsSuffixPrimary));
                               } else if (prefs.getLanguage().equals(AppConstants.SECONDARY_LANGUAGE)) {
                                   prefs.setLastTtsMessage(ttsMsg+getString(StringIds.ttsSuffixSecondary));
                                   speak(ttsMsg+getString(StringIds.ttsSuffixSecondary));

                               }else {
                                   prefs.setLastTtsMessage(ttsMsg+getString(StringIds.ttsSuffixPrimary));
                                   speak(ttsMsg+getString(StringIds.ttsSuffixPrimary));
                               }

                           }
                           showActivityNotification(obj);
                       } else {
                           showNotification(obj);
                       }
                   }catch (Exception e){
                       if (AppConstants.DEBUG) {
                           Log.e("Exception: ", e.getMessage());
                       }
                   }
                } catch (Exception e) {
                    if (AppConstants.DEBUG) {
                        Log.e("Exception: ", e.getMessage());
                    }
                }
            }
        }catch (Exception e){

            Log.e("Exception"," == "+e);
        }
    }


    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param jsonObject FCM message body received.
     */
    public final void showNotification(JSONObject jsonObject) {
        try {
            // Reads from a re-parsed copy, and every key is read with getString. A missing title,
            // message, image or timestamp throws JSONException into the outer catch, which reports
            // to Crashlytics and posts nothing.
            JSONObject deint = new JSONObject(jsonObject.toString());
            String title = deint.getString(AppConstants.KEY_TITLE);
            String message = deint.getString(AppConstants.KEY_MESSAGE);
            String imageUrl = deint.getString(AppConstants.KEY_IMAGE);
            String timestamp = deint.getString("timestamp");
            intent = new Intent(this, NotificationActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("body", message);
            intent.putExtra("time", timestamp);
            intent.putExtra("icon", imageUrl);
            // Request code 0 with the same target activity yields one shared PendingIntent, and
            // FLAG_UPDATE_CURRENT replaces its extras. Tapping any notification still on screen
            // therefore opens the newest message.
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(this, 0 /* Request code */, intent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            // setDefaults(2) is DEFAULT_VIBRATE and setPriority(2) is PRIORITY_MAX. The lights are
            // red, 1000 ms on and 300 ms off. On Android 8 and later the channel's settings govern
            // importance, lights and vibration instead.
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, "101010com.solmera")
                            .setContentTitle(title)
                            .setAutoCancel(true)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setContentIntent(pendingIntent)
                            .setContentInfo(getString(StringIds.notificationInfo))
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), DrawableIds.notificationLargeIcon))
                            .setColor(getColor(ColorIds.notificationColor))
                            .setLights(Color.RED, 1000, 300)
                            .setDefaults(2)
                            .setNumber(++count)
                            .setPriority(2)
                            .setChannelId("101010com.solmera")
                            .setSmallIcon(ImageLoadOptions.smallIcon);
            Bitmap bitmapImage;
            try {
                // An empty URL means no picture, and the message shows as expandable big text.
                // Otherwise the picture is downloaded on the calling thread and shown with the
                // message as its summary.
                if (!"".equals(imageUrl)) {
                    try (InputStream imageStream = new URL(imageUrl).openConnection().getInputStream()) {
                        bitmapImage = BitmapFactory.decodeStream(imageStream);
                    }
                    notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmapImage).setSummaryText(message));
                } else {
                    notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
                }
            } catch (IOException e) {
                // After a failed download the builder has no style set, but the notification is
                // still posted below.
                Log.e("Exception", " == " + e);
            }
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel is created again on every notification. For an id that already
                // exists, Android keeps the user's settings. The vibration pattern alternates off
                // and on durations in milliseconds, starting with a 100 ms wait.
                NotificationChannel channel = new NotificationChannel("101010com.solmera",
                        "Notifications",
                        NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("Firebase Cloud Messaging");
                channel.setShowBadge(true);
                channel.canShowBadge();
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
                notificationManager.createNotificationChannel(channel);
            }
            // The fixed id 0 is shared with showActivityNotification, so each new push replaces
            // the one shown before it, whichever method posted that one.
            notificationManager.notify(0, notificationBuilder.build());
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Shows the notification for messages that are also read aloud.
     *
     * @param jsonObject FCM message body received.
     */
    public final void showActivityNotification(JSONObject jsonObject) {

        try {
            JSONObject deint = new JSONObject(jsonObject.toString());
            String title = deint.getString(AppConstants.KEY_TITLE);
            String message = deint.getString(AppConstants.KEY_MESSAGE);
            String imageUrl = deint.getString(AppConstants.KEY_IMAGE);
            String timestamp = deint.getString("timestamp");
            intent = new Intent(this, NotificationActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("body", message);
            intent.putExtra("time", timestamp);
            intent.putExtra("icon", imageUrl);


            PendingIntent pendingIntent = PendingIntent.getActivity(this,
                    0 /* Request code */, intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            // Unlike the plain builder, this one sets showWhen and no explicit sound, and posts to
            // the 123456 channel.
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, "123456com.solmera")
                            .setContentTitle(title)
                            .setAutoCancel(true)
                            .setShowWhen(true)
                            .setContentIntent(pendingIntent)
                            .setContentInfo(getString(StringIds.notificationInfo))
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), DrawableIds.notificationLargeIcon))
                            .setColor(getColor(ColorIds.notificationColor))
                            .setLights(Color.RED, 1000, 300)
                            .setDefaults(2)
                            .setNumber(++count)
                            .setPriority(2)
                            .setChannelId("123456com.solmera")
                            .setSmallIcon(ImageLoadOptions.smallIcon);

            Bitmap bitmapImage;
            try {
                if (!"".equals(imageUrl)) {
                    try (InputStream imageStream = new URL(imageUrl).openConnection().getInputStream()) {
                        bitmapImage = BitmapFactory.decodeStream(imageStream);
                    }
                    notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmapImage).setSummaryText(message));
                } else {
                    notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
                }
            } catch (IOException e) {
                Log.e("Exception", " == " + e);
            }


            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Differs from the plain channel only in its id and display name; importance,
                // lights and vibration are the same.
                NotificationChannel channel = new NotificationChannel("123456com.solmera",
                        channelName,
                        NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("Firebase Cloud Messaging");
                channel.setShowBadge(true);
                channel.canShowBadge();
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
                notificationManager.createNotificationChannel(channel);
            }

            // Same id 0 as the plain notification, so the two kinds replace each other.
            notificationManager.notify(0, notificationBuilder.build());
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Does nothing until onCreate has built the engine, and nothing while the user setting is
     * other than true.
     */
    public final void speak(String message){
        try {

            if (tts != null && prefs.getTtsEnabled().equals("true")) {

                // Pitch 1.05 and rate 0.95 are relative to the normal 1.0. The flush below drops
                // any speech still queued or playing, so a new push cuts off the previous one, and
                // the message is queued right behind the blank utterance.
                tts.setPitch(1.05f);
                tts.setSpeechRate(0.95f);

                // Flush the queue with a blank utterance first
                tts.speak(" ", TextToSpeech.QUEUE_FLUSH, null, "tts1");

                // Actual message
                tts.speak(message, TextToSpeech.QUEUE_ADD, null, "tts2");

            }
        } catch (Exception e) {
            Log.e("Exception", " == "+e);
        }

    }

    

    /**
     * The token is kept twice: in the private preferences file ah_firebase under regId, and as the
     * FCM token through a new UserSession. apply writes to disk asynchronously.
     */
    public final void saveToken(String token) {
        SharedPreferences sp = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("regId", token);
        editor.apply();
        UserSession prefM = new UserSession(getApplicationContext());
        prefM.setFcmToken(token);
    }

    @Override
    public void onCreate() {
        try {
            super.onCreate();

            // prefs must exist before the engine is created, because onInit reads the language and
            // the speech setting from it. onInit is called later, asynchronously. If this block
            // throws, the failure is only logged and prefs or tts may stay null.
            prefs = new UserSession(getApplicationContext());
            tts = new TextToSpeech(getApplicationContext(), this, AppConstants.TTS_ENGINE);
        }catch (Exception e){
            Log.e("Exception"," == "+e);
        }

    }

    @Override
    public void onDestroy() {
        // stop halts any current speech and shutdown releases the engine. super runs last, even if
        // this block fails.
        try {
            // stop, shutdown TTS when service dies
            if (null != tts) {
                tts.stop();
                tts.shutdown();
            }
        }catch (Exception e){
            Log.e("Exception"," == "+e);
        }
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        // On any other status nothing is set, so ttsReady stays false and this service instance
        // never speaks a push directly.
        if (status == TextToSpeech.SUCCESS) {
            try {
                // The stored language is read as a BCP 47 tag. If data for it is missing or it is
                // unsupported, the pending text is not spoken and ttsReady stays false.
                int result = tts.setLanguage(Locale.forLanguageTag(prefs.getLanguage()));
                // Check language availability
                if (result != TextToSpeech.LANG_MISSING_DATA &&
                        result != TextToSpeech.LANG_NOT_SUPPORTED) {

                    // Uses the flag and text stored by the last data push that arrived before the
                    // engine was ready, and applies the same user setting and suffix rules as
                    // onMessageReceived.
                    synchronized (this) {
                    // If pending TTS message exists, speak it now
                    if ("true".equals(ttsEnabled) && prefs.getTtsEnabled().equals("true") && ttsMessage != null && !ttsMessage.isEmpty()) {
                        if (prefs.getLanguage().equals(AppConstants.PRIMARY_LANGUAGE)) {
                            prefs.setLastTtsMessage(ttsMessage+getString(StringIds.ttsSuffixPrimary));
                            speak(ttsMessage+getString(StringIds.ttsSuffixPrimary));
                        } else if (prefs.getLanguage().equals(AppConstants.SECONDARY_LANGUAGE)) {
                            prefs.setLastTtsMessage(ttsMessage+getString(StringIds.ttsSuffixSecondary));
                            speak(ttsMessage+getString(StringIds.ttsSuffixSecondary));

                        }else {
                            prefs.setLastTtsMessage(ttsMessage+getString(StringIds.ttsSuffixPrimary));
                            speak(ttsMessage+getString(StringIds.ttsSuffixPrimary));
                        }

                    }


                    // Set inside the lock after the pending text has been handled, so
                    // onMessageReceived sees the engine as ready only after onInit has finished
                    // with any pending push.
                    ttsReady = true;
                    }
                }
                // Listen for utterance progress
                tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override public void onStart(String utteranceId) {}
                    @Override public void onDone(String utteranceId) {}
                    @Override public void onError(String utteranceId) {}
                });
            }catch (Exception e){
                Log.e("Exception"," == "+e);
            }
        }
    }
}
