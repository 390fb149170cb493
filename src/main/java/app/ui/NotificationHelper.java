/*
 * Posts notifications that reopen MainActivity, on one high-importance channel. showNotification
 * first calls createChannel, which registers the channel once on Android O and later. It then
 * picks a notification id, downloads the large icon from the given url, and builds and posts the
 * notification. Both methods share the NotificationManager, fetched on first use, and callers
 * reach a shared object through the static instance field.
 */
package app.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.widget.Toast;

import com.caldatix.activity.MainActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import app.zenlavel.FingerprintHelper;

public final class NotificationHelper {
    public static NotificationHelper instance;

    /**
     * Fallback id source. It is pre-incremented, so the first notification without a numeric
     * lastId gets 1.
     */
    public int notificationId = 0;
    /**
     * Set only after createNotificationChannel returns, so a failed attempt is retried on the next
     * call.
     */
    public boolean channelCreated;
    public NotificationManager notificationManager;

    public void createChannel(MainActivity activity) {
        try {
            // Notification channels exist from Android O (API 26). Older versions post without
            // one.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return;
            }

            if (channelCreated) {
                return;
            }

            CharSequence name = "Acme Communication";
            String description = "Acme Notifications";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Must match the id passed to setChannelId in showNotification, or notifications on O
            // and later target a channel that was never registered.
            String channelId = "com.mobile.web.ANDROID";
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);

            // Configure the notification channel.
            channel.setDescription(description);
            channel.enableLights(true);
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            channel.setLightColor(Color.MAGENTA);

            if (this.notificationManager == null) {
                this.notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            }

            this.notificationManager.createNotificationChannel(channel);
            channelCreated = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showNotification(MainActivity activity, String lastId, String title, String message, String iconName, String url) {
        try {
            createChannel(activity);

            // The counter advances on every call, even when lastId replaces it. With the counter
            // at 3 and lastId "42", the counter becomes 4 and the id is 42.
            int notifyIntId = ++notificationId;

            // Only an optional minus sign followed by digits is parsed. So "-7" gives -7, while
            // "7a" or a blank id keeps the counter value.
            if (!FingerprintHelper.isNullOrBlank(lastId) && lastId.matches("-?\\d+")) {
                try {
                    notifyIntId = Integer.parseInt(lastId);
                } catch (NumberFormatException e) {
                    // An id beyond the int range keeps the counter
                }
            }

            Intent notificationIntent = new Intent(activity, MainActivity.class);
            // The notification id doubles as the request code, so each id gets its own
            // PendingIntent. FLAG_CANCEL_CURRENT replaces an earlier one that has the same id.
            PendingIntent contentIntent = PendingIntent.getActivity(activity, notifyIntId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            Context applicationContext = activity.getApplicationContext();
            Notification.Builder builder = new Notification.Builder(activity)
                    .setTicker(title).setSmallIcon(applicationContext.getResources()
                            .getIdentifier(iconName, "drawable", applicationContext.getPackageName()));

            Bitmap bitmap;
            try {
                // The icon is fetched synchronously. Any failure leaves bitmap null, and the
                // notification is still posted, without a large icon.
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoInput(true);
                connection.connect();
                bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            }
            Notification.Builder basicBuilder = builder
                    .setLargeIcon(bitmap)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .setLights(Color.GREEN, 1000, 1000);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                basicBuilder.setChannelId("com.mobile.web.ANDROID");
            }

            if (notificationManager == null) {
                notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            }

            // Tag and id together identify the notification, so a repeated id replaces the earlier
            // notification instead of adding another.
            notificationManager.notify("androidweb", notifyIntId, basicBuilder.build());
        } catch (Exception ex) {
            Toast.makeText(activity.getApplicationContext(), "showNotification:" + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
