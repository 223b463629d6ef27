/*
 * Copies one chosen status file into the save folder once storage write access is available, then
 * reports the result in a modal and offers the interstitial ad. Control runs from task or the
 * activity's 226 callback to permiso_concedido, then descargar_imagen, then
 * descargar_imagen_directorio_creado. The state these steps share is the static
 * Constantes.IMAGEN_FILE and the activity's public fields.
 */
package controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.quatalia.R;
import com.quatalia.VistaPrincipal;

import java.io.File;

import utils.Constantes;
import utils.Functions;

/**
 * task() checks write permission and, if it is already granted, copies Constantes.IMAGEN_FILE into
 * Pictures/Estados-Whatsapp. IMAGEN_FILE must be set before calling it. VistaPrincipal builds one
 * without task() to hand on the permission result.
 */
public class PermisoDescargar {

    private VistaPrincipal vista;

    public PermisoDescargar(VistaPrincipal vista){
        this.vista = vista;
    }


    public void task(){
        // SOLICITAR PERMISOS
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkStatePermission();
        } else {
            // Below API 23, storage access is granted at install, so the copy runs at once.
            permiso_concedido(Constantes.IMAGEN_FILE);
        }
    }

    // COMPROBAR PERMISOS DE 'ESCRITURA DE LA TARJETA SD'
    private void checkStatePermission() {
        int permission = ContextCompat.checkSelfPermission(vista, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // VistaPrincipal.onRequestPermissionsResult switches on 226 to build a
            // PermisoDescargar and complete the copy.
            ActivityCompat.requestPermissions(
                    vista,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    226
            );
        }else{
            permiso_concedido(Constantes.IMAGEN_FILE);
        }
    }

    /**
     * descargar_imagen reads the source path from Constantes.IMAGEN_FILE itself, not from the
     * argument.
     */
    public void permiso_concedido(String image_path){
        descargar_imagen();
    }

    public void permiso_rechazado(){
        AlertDialog.Builder builder = new AlertDialog.Builder(vista);
        builder.setMessage("Debes conceder el permiso para un correcto funcionamiento de esta app. \n\nIntenta nuevamente.!")
                .setTitle(vista.getString(R.string.title_modal_requerido))
                .setCancelable(false)
                .setPositiveButton("Aceptar",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // The dialog cannot be dismissed. Aceptar checks and requests
                                // again, so a user who keeps refusing keeps getting the prompt.
                                checkStatePermission();
                            }
                        });
        builder.show();
    }

    private void descargar_imagen(){
        // CREAR EL DIRECTORIO 'Estados-Whatsapp' EN EL ANDROID
        String ruta_location = Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_PICTURES + "/Estados-Whatsapp/";
        File direct = new File(ruta_location);
        File archivo_origen = new File(Constantes.IMAGEN_FILE);
        String nombre_split = Functions.nombre_archivo(archivo_origen);

        // File drops the trailing slash of ruta_location, so the separator must be added here:
        // .../Pictures/Estados-Whatsapp plus /name.jpg.
        File destino = new File(direct +"/"+nombre_split);

        if(!direct.exists()) {
            // mkdir creates only the last folder, so it returns false when Pictures itself is
            // missing, and the error modal is shown.
            if (direct.mkdir()) {
                // DIRECTORY CREATED
                // AHORA DESCARGO LA IMAGEN EN ESA UBICACIÓN
                descargar_imagen_directorio_creado(destino.getAbsolutePath());

            } else {
                Functions.mostrar_modal("Ocurrió un errror inesperado, por favor intenta nuevamente..", vista);
                if(vista.mInterstitialAd.isLoaded()){
                    vista.mInterstitialAd.show();
                }
            }
        }else{
            descargar_imagen_directorio_creado(destino.getAbsolutePath());
        }

    }

    private void descargar_imagen_directorio_creado(String ruta_destino){

        boolean copy = Functions.copiar_archivos(Constantes.IMAGEN_FILE, ruta_destino);
        if(copy) {
            Functions.mostrar_modal("Archivo guardado correctamente.!", vista);
            // Rebuilding the active tab's list moves the saved file out of the images or videos
            // tab, since both skip names already in the save folder, and into the saved tab.
            vista.control.cargar_refrescar();
            // The interstitial is shown only once it has finished loading; the success path and
            // both failure paths offer it.
            if(vista.mInterstitialAd.isLoaded()){
                vista.mInterstitialAd.show();
            }
        }else{
            Functions.mostrar_modal("Error guardando archivo. Intenta nuevamente.!", vista);
            if(vista.mInterstitialAd.isLoaded()){
                vista.mInterstitialAd.show();
            }
        }
    }

}
