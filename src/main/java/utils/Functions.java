package utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.quatalia.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

//Clase con funciones independientes
public class Functions {

    //Proceso para copia los archivos de whatsapp al directorio de la app
    public static boolean copiar_archivos(String source, String destino) {

        // Returns true only when the full copy and both closes finish. On an IOException it logs
        // the error and returns false.
        boolean correcto = false;
        InputStream in = null;
        OutputStream out = null;

        try {

            File src = new File(source);
            // FileOutputStream replaces any existing file at destino.
            File dst = new File(destino);

            //Se lee el archivo
            in = new FileInputStream(src);

            //Se guarda en el nuevo directorio
            out = new FileOutputStream(dst);

            // The copy uses a 1024-byte buffer and writes only len bytes, since the last read can
            // be short. For example, a 2500-byte file is written as 1024, 1024 and 452 bytes.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {

                out.write(buf, 0, len);
            }

            out.flush();

            in.close();
            out.close();

            correcto = true;

        } catch (IOException e) {

            Log.e("error descargar", "" + e.getMessage());
        } finally {

            // Si la copia falla a mitad, los archivos abiertos se cierran igual
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                Log.e("error descargar", "" + e.getMessage());
            }
        }

        return correcto;
    }

    //Obtiene un String con el nombre de la imagen a copiar
    public static String nombre_archivo(File src){

        // getName already drops the directories, so lastIndexOf gives -1 and the substring starts
        // at 0. For example, "a/b.jpg" gives "b.jpg".
        return src.getName().substring(
                src.getName().lastIndexOf("/") + 1);
    }

    //Comprueba si el archivo de origen existe
    public static boolean existe_archivo(File status) {

        return status.exists();
    }

    //Muestra un modal con el mensaje que recibe
    public static void mostrar_modal(String message, Context context){

        // The dialog cannot be cancelled with back or an outside tap. Only "Aceptar" closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setTitle(context.getString(R.string.title_modal_requerido))
                .setCancelable(false)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                        dialogInterface.cancel();
                    }
                });
                builder.show();
    }
}
