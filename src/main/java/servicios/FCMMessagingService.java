/*
 * Turns each incoming Firebase Cloud Messaging message that has a notification payload into a
 * system notification. onMessageReceived reads the body and title, uses the app name when the
 * title is missing, and builds an expanded-text notification. Tapping it opens VistaPrincipal, and
 * it is posted under a random id.
 */
package servicios;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quatalia.R;
import com.quatalia.VistaPrincipal;

import java.util.Random;

public class FCMMessagingService extends FirebaseMessagingService {

    /**
     * Returns the launcher mipmap as the small icon; both outcomes of the API-level test give the
     * same resource.
     */
    private static int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.ic_launcher : R.mipmap.ic_launcher;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Data-only messages have no notification part, so nothing is shown for them.
        if (remoteMessage.getNotification() != null) {

            String message = remoteMessage.getNotification().getBody();
            String title = remoteMessage.getNotification().getTitle();
            int id = 0;

            // A payload sent without a title falls back to the app_name string, so the
            // notification header is never blank.
            if(remoteMessage.getNotification().getTitle() == null){
                title = getString(R.string.app_name);
            }

            NotificationManager notificationManager =
                    (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);

            //Ponemos la notificacion
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext())
                    .setSmallIcon(getNotificationIcon())
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(message))
                    .setContentText(message);

            Intent intent = new Intent(getApplicationContext(), VistaPrincipal.class);
            // CLEAR_TOP with SINGLE_TOP reuses a VistaPrincipal already on top of the task instead
            // of stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
            // PendingIntent, which is refreshed with this intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(pendingIntent);
            Notification notification = notificationBuilder.build();
            // Auto-cancel removes the notification once tapped; the defaults add the system sound
            // and vibration.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;

            //Sacamos un ID aleatorio para la notificacion
            Random gen = new Random();

            // Only the last of the ten draws is kept, so the id is 0 to 99; an id already on
            // screen makes notify replace that notification.
            for (int i=1; i <= 10; i++){

                id = gen.nextInt(100);
            }

            notificationManager.notify(id, notification);
        }
    }
}
