/*
 * Maps a file path to a MIME type from its extension, ignoring case, with a generic binary type
 * for anything it does not know.
 */
package utils;

import java.util.Locale;

//Obtiene el tipo MIME de un archivo segun la extension de su nombre
public class MimeUtils {

    public static String getType(String ruta) {

        // Takes the text after the last dot. With no dot, lastIndexOf gives -1, so the whole path
        // is kept; for example, "notas" falls to the default. Locale.ROOT turns "JPG" into "jpg"
        // whatever the device locale is.
        String extension = ruta.substring(ruta.lastIndexOf(".") + 1).toLowerCase(Locale.ROOT);
        switch (extension) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "mp4":
                return "video/mp4";
            default:
                // Otros archivos de la carpeta (por ejemplo .nomedia): nunca null, los llamadores usan equals
                return "application/octet-stream";
        }
    }
}
