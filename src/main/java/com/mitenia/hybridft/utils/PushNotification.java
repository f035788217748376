/*
 * Shows local notifications and keeps the Firebase Cloud Messaging registration token in a private
 * shared-preferences file. Every Android lookup goes through the application context of the shared
 * SDK instance, so each method does nothing or returns null or false until that instance exists.
 * Token fetches are asynchronous: updateFcmRegistrationToken and getNewToken both store a fresh
 * token, and on failure the former falls back to the last stored token. sendNotification picks a
 * sound, creates the notification channel until that succeeds once (tracked by a static flag),
 * then posts under one fixed id, so a new notification replaces the previous one.
 */
package com.mitenia.hybridft.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.android.volley.Response;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.hybridft.MainActivity;
import com.mitenia.hybridft.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.IOException;

public class PushNotification {
    private static final String TAG = "PushNotification";
    /**
     * The same id is used by createNotificationChannel and by the builder in sendNotification, and
     * the two must match for posts to use the configured channel.
     */
    private static final String CHANNEL_ID = "my_channel_01";
    /**
     * This flag is set only when channel creation succeeds, so an attempt that fails because there
     * is no notification manager is retried on the next sendNotification call. Being static, it
     * resets with the process.
     */
    private static boolean hasCreatedNotifChannel = false;

    private static final String PREF_FILE_NAME = "PushNotification";
    private static final String KEY_FCM_REG_TOKEN = "fcm_registration_token";
    private static final String CHANNEL_NAME = "push_msg_channel";
    private static final String CHANNEL_DESCRIPTION = "push_msg_channel_desc";

    /**
     * Every notify call reuses this id, so each new notification replaces the one posted before
     * instead of stacking.
     */
    private static final int NOTIFICATION_ID = 1;


    /**
     * play sound from external media
     * @param audioFileName audio file name
     * @return media player or null if not able to play sound.
     */
    public static MediaPlayer playSound(String audioFileName) {
        try {
            // The file is resolved inside the shared public Music directory. prepare() is
            // synchronous, so the calling thread waits while the file loads. A missing file
            // (IOException) or a player in the wrong state leads to a null return.
            File sdcard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
            File file = new File(sdcard, audioFileName);
            MediaPlayer m = new MediaPlayer();
            m.setDataSource(file.getPath());
            m.prepare();
            m.start();
            // The player is returned while still playing, and sendNotification only checks it for
            // null.
            return m;
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    static final Context getAppContext() {
        // Stays null until the shared SDK instance exists. The helpers below check for null and
        // bail out, so calls made before setup have no effect.
        if (MiteNia.sharedInstance() == null) {
            return null;
        }
        return MiteNia.sharedInstance().getContext().getApplicationContext();
    }

    static final NotificationManager getNotificationManager() {
        Context ctx = getAppContext();

        if (ctx == null) {
            return null;
        }
        return (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static final SharedPreferences getSharedPreferences() {
        if (PushNotification.getAppContext() == null) {
            return null;
        }
        return PushNotification.getAppContext().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * commit() writes synchronously and reports success, so false means either that there is no
     * context yet or that the write failed.
     */
    public static boolean storeFcmRegistrationToken(String token) {
        SharedPreferences pref = getSharedPreferences();

        if (pref == null) {
            return false;
        }

        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_FCM_REG_TOKEN, token);
        return editor.commit();
    }

    /**
     * Returns null when there is no context or no token has ever been stored.
     */
    public static String readFcmRegistrationToken() {
        if (getSharedPreferences() == null) {
            return null;
        }

        return getSharedPreferences().getString(KEY_FCM_REG_TOKEN, null);
    }

    /**
     * Asks Firebase for the current token. On success the token is stored and then passed to
     * successListener. On failure the last stored token is used instead, so callers still get a
     * token when a fresh one can't be fetched. Only when nothing is stored does errorListener
     * receive an InternalError carrying the exception message.
     */
    public static void updateFcmRegistrationToken(Response.Listener<String> successListener, ErrorListener errorListener) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // A failed task reaches this listener and also the failure listener below,
                        // which reports the outcome, so nothing is passed on here.
                        if (!task.isSuccessful()) {
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult().toString();
                        // The token is stored before the caller is notified, so the failure path
                        // below can reuse it on a later call.
                        PushNotification.storeFcmRegistrationToken(token);
                        successListener.onResponse(token);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                String token = PushNotification.readFcmRegistrationToken();
                // isEmpty covers both a null token (nothing stored) and an empty string.
                if (!TextUtils.isEmpty(token)) {
                    successListener.onResponse(token);
                } else {
                    errorListener.onErrorResponse(new com.mitenia.aylasdk.error.InternalError(e.getMessage()));
                }
            }
        });
    }

    /**
     * Show a notification that opens the main activity when tapped.
     * @param title - Title of the push notification
     * @param body - Body of the push notification
     * @param sound - "alarm", "default" or the name of an audio file in the public music directory
     */
    public static void sendNotification(String title, String body, String sound) {
        Context context = null;
        if (MiteNia.sharedInstance() != null) {
            context = MiteNia.sharedInstance().getContext().getApplicationContext();
        }

        // With no SDK instance there is no context, and the notification is dropped silently.
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with the same target intent gives one reusable PendingIntent.
        // FLAG_IMMUTABLE stops other apps from changing the intent when they fire it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* request code */, intent,
                PendingIntent.FLAG_IMMUTABLE);

        Uri soundUri = null;
        // "alarm" uses the default alarm tone and "default" uses the default notification tone.
        // Any other name is played directly from the Music directory through MediaPlayer. A null
        // sound leaves soundUri null, so no explicit sound is set.
        if (sound != null) {
            switch (sound) {
                case "alarm":
                    soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                    break;
                case "default":
                    soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    break;
                default:
                    // For example, with sound "chime.mp3": if playback starts, soundUri stays null
                    // so no second tone is set; if the file can't be played, playSound returns
                    // null and the default notification tone is used.
                    if (PushNotification.playSound(sound) == null) {
                        soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION); // fall back to default sound
                    }
                    break;
            }
        }

        if (!hasCreatedNotifChannel) {
            hasCreatedNotifChannel = createNotificationChannel();
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_icon2)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setContentText(body)
                .setAutoCancel(true);

        if (soundUri != null) {
            notificationBuilder.setSound(soundUri);
        }

        // Priority only takes effect on systems without channels. On systems with channels, the
        // channel's high importance applies instead.
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notificationBuilder.setContentIntent(pendingIntent);

        if (getNotificationManager() != null) {
            getNotificationManager().notify(NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    /**
     * Registers the channel with high importance, red lights and vibration. Returns false only
     * when no notification manager is available, which leaves hasCreatedNotifChannel unset.
     * Registering an id that already exists updates only its name and description, so later
     * changes here to lights or vibration don't reach installs that already created the channel.
     */
    private static boolean createNotificationChannel() {
        NotificationManager mNotificationManager = getNotificationManager();
        if (mNotificationManager == null) {
            AylaLog.e(TAG, "notificationManager is null");
            return false;
        }

        NotificationChannel mChannel =
                new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);

        mChannel.setDescription(CHANNEL_DESCRIPTION);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.RED);
        mChannel.enableVibration(true);
        // The values alternate off and on durations in milliseconds, starting with a 100 ms wait.
        mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

        mNotificationManager.createNotificationChannel(mChannel);
        return true;
    }


    /**
     * Reads the meta-data entries from the app manifest. It never returns null: when there is no
     * context, the lookup throws, or the manifest has no meta-data, an empty Bundle comes back, so
     * callers can call getString directly.
     */
    public static Bundle getPackageMetaData()  {
        Bundle bundle = null;
        try {
            Context appContext = getAppContext();
            if (appContext != null) {
                ApplicationInfo info = appContext.getPackageManager().getApplicationInfo(
                        appContext.getPackageName(), PackageManager.GET_META_DATA);
                bundle = info.metaData;
            }
        } catch (Exception e) {
            AylaLog.e(TAG, "error in get package meta data:" + e.getMessage());
        }

        if (bundle == null) {
            return new Bundle();
        }
        return bundle;
    }

    /**
     * Stores a fresh token on success and only logs on failure. Unlike updateFcmRegistrationToken,
     * it takes no callback and has no stored-token fallback.
     */
    public static void getNewToken() {
        AylaLog.e(TAG, "Fetching FCM ");
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful()) {
                    AylaLog.e(TAG, "Fetching FCM registration token failed" + task.getException());
                    return;
                }
                // Get new FCM registration token
                String token = task.getResult();
                AylaLog.d(TAG, "Fetching FCM registration token success : " + token);
                PushNotification.storeFcmRegistrationToken(token);
            }
        });
    }


    public static String getBaiduPushKey() {
        // Returns null when the manifest has no "api_key" entry, because getPackageMetaData never
        // returns null.
        return PushNotification.getPackageMetaData().getString("api_key");
    }

    public static void sendRegistrationToServer(String token) {
    }
}
