/*
 * Carries out what a message's display type flag asks for: flag 1 posts a notification, flag 2
 * opens PushDialogActivity and flag 4 requests a pinned shortcut, while playSound and vibrate add
 * the alert. Each handler reads its inputs from the message extras. All three flag handlers share
 * newLinkIntent, so every visible item leads to the same place.
 */
package common.push.v3.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import common.push.PushConstants;
import common.push.dialog.PushDialogActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * What an ad message does: each flag of its type, a sound and a vibration.
 */
public class PushMessageHandler {
    private static final String TAG = PushMessageHandler.class.getSimpleName();
    private static final String CHANNEL_ID = "push";
    private static final int NOTIFICATION_ID = 1;
    private static final long DEFAULT_VIBRATE_MS = 500;

    /**
     * A status-bar notification; tapping it opens the link, else the app.
     */
    public static void handleTypeFlag1(Context context, Bundle extras) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // An existing channel with this id is kept, so the call can run before every notification.
        manager.createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        // FLAG_UPDATE_CURRENT replaces the extras of a matching earlier PendingIntent instead of
        // keeping the old ones.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, newLinkIntent(context, extras),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setTicker(extras.getString(PushConstants.EXTRA_TICKER))
                .setContentTitle(extras.getString(PushConstants.EXTRA_TITLE))
                .setContentText(extras.getString(PushConstants.EXTRA_BODY))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        // The fixed id makes each message replace the notification this method posted before.
        manager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * The push dialog, whose OK opens the link, else the app.
     */
    public static void handleTypeFlag2(Context context, Bundle extras) {
        Intent intent = PushUtils.newDialogIntent(context, extras);
        intent.putExtra(PushDialogActivity.EXTRA_ON_CLICK_INTENT, newLinkIntent(context, extras));
        // The dialog intent carries FLAG_ACTIVITY_NEW_TASK, so a non-activity context can start
        // it.
        context.startActivity(intent);
    }

    /**
     * A home-screen shortcut named by the title that opens the link, with the icon_data image.
     */
    public static void handleTypeFlag4(Context context, Bundle extras) {
        String title = extras.getString(PushConstants.EXTRA_TITLE);
        // The title serves as both the shortcut id and its label, so two messages with the same
        // title share one id; the builder refuses an empty or missing id.
        ShortcutInfo.Builder shortcut = new ShortcutInfo.Builder(context, title)
                .setShortLabel(title)
                .setIntent(newLinkIntent(context, extras));
        String iconData = extras.getString(PushConstants.EXTRA_ICON_DATA);
        if (!TextUtils.isEmpty(iconData)) {
            // icon_data holds an image file's bytes in Base64, which BitmapFactory decodes;
            // without it no icon is set.
            byte[] icon = Base64.decode(iconData, Base64.DEFAULT);
            shortcut.setIcon(Icon.createWithBitmap(BitmapFactory.decodeByteArray(icon, 0, icon.length)));
        }
        // The launcher asks the user to confirm the pin, and null means no callback once it is
        // pinned.
        context.getSystemService(ShortcutManager.class).requestPinShortcut(shortcut.build(), null);
    }

    /**
     * Plays audio_data (Base64 audio), else the default notification sound.
     */
    public static void playSound(Context context, Bundle extras) {
        String audioData = extras.getString(PushConstants.EXTRA_AUDIO_DATA);
        if (TextUtils.isEmpty(audioData)) {
            RingtoneManager.getRingtone(context,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).play();
            return;
        }
        try {
            // The audio goes to one fixed cache file, so each message overwrites the previous
            // message's sound.
            File file = new File(context.getCacheDir(), "push_sound");
            FileOutputStream out = new FileOutputStream(file);
            out.write(Base64.decode(audioData, Base64.DEFAULT));
            out.close();
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(file.getPath());
            // The player releases itself when playback ends, because nothing else keeps a
            // reference to it.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.prepare();
            player.start();
        } catch (IOException e) {
            Log.e(TAG, "Failed to play sound", e);
        }
    }

    /**
     * Vibrates with vibrate_pattern (comma-separated milliseconds), repeated from vibrate_repeat;
     * without a pattern, once.
     */
    public static void vibrate(Context context, Bundle extras) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        String pattern = extras.getString(PushConstants.EXTRA_VIBRATE_PATTERN);
        if (TextUtils.isEmpty(pattern)) {
            // Without a pattern the device vibrates once for DEFAULT_VIBRATE_MS, 500 ms.
            vibrator.vibrate(DEFAULT_VIBRATE_MS);
            return;
        }
        // "0, 200, 100, 200" gives [0, 200, 100, 200]: wait 0, vibrate 200, pause 100, vibrate
        // 200. trim allows spaces after commas, but any part that is not a number throws
        // NumberFormatException.
        String[] parts = pattern.split(",");
        long[] timings = new long[parts.length];
        for (int i = 0; i < parts.length; i++) {
            timings[i] = Long.parseLong(parts[i].trim());
        }
        String repeat = extras.getString(PushConstants.EXTRA_VIBRATE_REPEAT);
        // repeat is the index where the pattern restarts, and a missing value gives -1, which
        // plays it once. With "2", the example above loops from the 100 ms pause.
        vibrator.vibrate(timings, TextUtils.isEmpty(repeat) ? -1 : Integer.parseInt(repeat));
    }

    /**
     * A non-empty link_url opens in whatever handles ACTION_VIEW for it; otherwise the app's own
     * launch intent is used, which is null when there is no launcher activity.
     */
    private static Intent newLinkIntent(Context context, Bundle extras) {
        String link = extras.getString(PushConstants.EXTRA_LINK_URL);
        if (TextUtils.isEmpty(link)) {
            return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }
}
