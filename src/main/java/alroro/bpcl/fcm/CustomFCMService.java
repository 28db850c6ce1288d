/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications. onMessageReceived
 * takes the title and body from the notification payload if there is one, else from the data map,
 * and passes them to sendNotification. That method builds a notification that opens MainActivity
 * with the title and message as extras. The device ringer mode then decides whether default
 * vibration or sound flags are added before the notification is posted.
 */
package alroro.bpcl.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import alroro.bpcl.R;
import alroro.bpcl.layout.MainActivity;

public class CustomFCMService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Keys read from the data payload for the body and the title.
     */
    private static final String MESSAGE = "message";
    private static final String CONTENT_TITLE = "contentTitle";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Any exception while reading or posting is logged and swallowed, so the service call
        // returns normally.
        try {
            Log.d(TAG, "From: " + remoteMessage.getFrom());
            // A notification payload takes priority; the data map is consulted only when it is
            // absent.
            if (remoteMessage.getNotification() != null) {
                Log.d(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());
                sendNotification(remoteMessage.getNotification().getTitle(),
                        remoteMessage.getNotification().getBody(), this);

            } else if (remoteMessage.getData() != null) {

                Log.d(TAG, "Data : " + remoteMessage.getData().toString());

                String title = null;
                if (remoteMessage.getData().containsKey(CONTENT_TITLE))
                    title = remoteMessage.getData().get(CONTENT_TITLE);

                // A missing or empty contentTitle falls back to "BPCL", and a missing message
                // leaves the body empty.
                if (title == null || title.isEmpty())
                    title = "BPCL";

                String message = "";
                if (remoteMessage.getData().containsKey(MESSAGE))
                    message = remoteMessage.getData().get(MESSAGE);

                sendNotification(title, message, this);
            } else {
                Log.d(TAG, "Notification Message Is Empty or Null from server.");
            }

        } catch (Exception ex) {
            Log.e(TAG, "Error while handling notification ", ex);
        }
    }

    public static void sendNotification(String title, String messageBody, Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        intent.putExtra("message", messageBody);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification
        // and replaces its extras, so tapping any earlier notification delivers the latest title
        // and message.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_stat_ic_notification)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        Notification note = notificationBuilder.build();

        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // In vibrate and normal modes the switch acts on the already built note by OR-ing a
        // default flag into its defaults field.
        switch (audio.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                notificationBuilder.setSound(null);
                notificationBuilder.setVibrate(null);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                note.defaults |= Notification.DEFAULT_VIBRATE;
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                note.defaults |= Notification.DEFAULT_SOUND;
                notificationBuilder.setSound(defaultSoundUri);
                break;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification posted under an id already in use replaces the earlier one.
        notificationManager.notify(NotificationID.getID(), note);
    }
}
