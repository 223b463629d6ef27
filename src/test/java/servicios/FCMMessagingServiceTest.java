/*
 * Robolectric tests of the push message service. recibir first checks that the manifest routes the
 * messaging event to FCMMessagingService. It then builds a RemoteMessage from key/value pairs and
 * passes it to onMessageReceived. Finally it returns the notifications posted through the emulated
 * NotificationManager. The tests cover a message with a title and body, a message without a title,
 * and a message with data only.
 */
package servicios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.quatalia.VistaPrincipal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FCMMessagingServiceTest {

    // Recibe el mensaje como lo entrega la librería de mensajería y devuelve las notificaciones puestas
    private static List<Notification> recibir(String... claves_valores) {
        Application app = RuntimeEnvironment.getApplication();
        Intent evento = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // Fails if the service stops being registered for this action in the manifest.
        assertEquals(FCMMessagingService.class.getName(),
                app.getPackageManager().queryIntentServices(evento, 0).get(0).serviceInfo.name);

        Bundle datos = new Bundle();
        // Reads the arguments as key, value pairs; an odd number of arguments throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < claves_valores.length; i += 2) {
            datos.putString(claves_valores[i], claves_valores[i + 1]);
        }
        Robolectric.buildService(FCMMessagingService.class).create().get().onMessageReceived(new RemoteMessage(datos));
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void mensajeConNotificacionMuestraTituloYTextoYAbreLaApp() {
        // In the library's bundle layout, gcm.n.e set to "1" marks a notification message, and
        // gcm.n.title and gcm.n.body give its title and body.
        List<Notification> puestas = recibir("gcm.n.e", "1", "gcm.n.title", "Novedades", "gcm.n.body", "Hay estados nuevos");

        assertEquals(1, puestas.size());
        Notification n = puestas.get(0);
        assertEquals("Novedades", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hay estados nuevos", n.extras.getString(Notification.EXTRA_TEXT));
        // The same text is also set as the expanded big text style.
        assertEquals("Hay estados nuevos", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // Tapping the notification must open VistaPrincipal.
        Intent abre = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(VistaPrincipal.class.getName(), abre.getComponent().getClassName());
    }

    @Test
    public void sinTituloUsaElNombreDeLaApp() {
        List<Notification> puestas = recibir("gcm.n.e", "1", "gcm.n.body", "Hay estados nuevos");

        // With no title key, the app's label is used as the title.
        assertEquals("Visor de Estados", puestas.get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void mensajeSoloDeDatosNoMuestraNada() {
        // Without gcm.n.e the message carries no notification part, so nothing is posted.
        assertEquals(0, recibir("clave", "valor").size());
    }
}
