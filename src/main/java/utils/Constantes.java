/*
 * Holds app-wide static state and constants, plus a helper that shares the app's store link
 * through the system chooser. TAB_ACTIVE and IMAGEN_FILE are mutable statics, so they keep their
 * values between screens, and PruebaVista resets TAB_ACTIVE before each test.
 */
package utils;

import android.content.Context;
import android.content.Intent;

//Valores compartidos por toda la app
public class Constantes {

    // Tab activo: 0 imagenes, 1 videos, 2 guardados
    public static int TAB_ACTIVE = 0;

    // Ruta del archivo que se va a guardar
    public static String IMAGEN_FILE;

    // Pagina de la app en la tienda, seguida del nombre del paquete
    public static final String URL_TIENDA = "https://play.google.com/store/apps/details?id=";

    //Comparte la app
    public static void share_app(Context context) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The text ends with the store link followed by the package name. VistaPrincipalTest
        // checks that ending for com.quatalia.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Guarda las fotos y videos de los estados de tus contactos con esta app: " + URL_TIENDA + context.getPackageName());
        context.startActivity(Intent.createChooser(shareIntent, "Compartir app:"));
    }
}
