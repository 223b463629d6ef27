/*
 * Base class for the activity tests, run under Robolectric. Before each test it resets the active
 * tab and works out the status and saved folder paths on the emulated external storage. It gives
 * the tests helpers in the order they usually need them: create files, grant permissions, open the
 * launcher activity, deliver permission results, read the latest dialog, and lay out the grid to
 * read its cards. esperar drains the main looper, so work the activity posts is finished before
 * the assertions run.
 */
package com.quatalia;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import utils.Constantes;

// Base de las pruebas: las carpetas de estados y guardados y VistaPrincipal abierta como la abre Android
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaVista {

    /**
     * Read permission: it gates listing the status folder, under request code 225.
     */
    static final String LEER = android.Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * Write permission: it gates copying into the saved folder, under request code 226.
     */
    static final String ESCRIBIR = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

    File estados;
    File guardados;

    @Before
    public void carpetas() {
        // TAB_ACTIVE is a mutable static that the activity changes, so each test sets it back to
        // the images tab.
        Constantes.TAB_ACTIVE = 0;
        File externo = Environment.getExternalStorageDirectory();
        // The tests expect the activity to list files from this path.
        estados = new File(externo, "WhatsApp/Media/.Statuses");
        // The tests expect saved copies to land in this folder under the pictures directory.
        guardados = new File(externo, Environment.DIRECTORY_PICTURES + "/Estados-Whatsapp");
        // Como en un teléfono, la carpeta de imágenes ya existe
        guardados.getParentFile().mkdirs();
    }

    // Crea los archivos en la carpeta; cada uno guarda su propio nombre como contenido
    static void crear(File carpeta, String... nombres) throws IOException {
        // Creates the folder and any missing parents; an existing folder is kept.
        carpeta.mkdirs();
        for (String nombre : nombres) {
            try (FileOutputStream out = new FileOutputStream(new File(carpeta, nombre))) {
                // Writing the name as content lets copy tests compare bytes with the source file's
                // name, for example "a.jpg".getBytes().
                out.write(nombre.getBytes());
            }
        }
    }

    static void conceder(String... permisos) {
        // Grants on the application shadow, so the activity's permission checks report granted
        // from then on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permisos);
    }

    // Entrega la respuesta del usuario como Android: la petición en curso termina antes del aviso
    static void responder(VistaPrincipal vista, int codigo, String permiso, int resultado) {
        // Activity keeps mHasCurrentPermissionsRequest true after requestPermissions and ignores
        // new requests while it stays true. Clearing it lets the result handler ask again, as it
        // can on a device.
        ReflectionHelpers.setField(vista, "mHasCurrentPermissionsRequest", false);
        vista.onRequestPermissionsResult(codigo, new String[]{permiso}, new int[]{resultado});
    }

    static void esperar() {
        // Runs every task posted to the main looper, such as dialogs or reloads queued by the
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Abre la actividad lanzadora del manifiesto
    static VistaPrincipal abrir() {
        // The launcher intent comes from the manifest, so the test also fails if VistaPrincipal
        // stops being the launcher activity.
        Intent lanzar = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.quatalia");
        // setup() drives the activity through create, start and resume, as a real launch would.
        VistaPrincipal vista = (VistaPrincipal) Robolectric.buildActivity(VistaPrincipal.class, lanzar).setup().get();
        esperar();
        return vista;
    }

    static String ultimoMensaje() {
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no dialog has been shown since the last reset.
        return dialogo == null ? null : shadowOf(dialogo).getMessage().toString();
    }

    static void aceptar() {
        // Expects a dialog to exist; with none, this throws NullPointerException.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar();
    }

    // Tarjetas de la grilla, en el orden de sus títulos (las rutas de los archivos)
    static List<View> tarjetas(VistaPrincipal vista) {
        RecyclerView lista = vista.carRecyclerView;
        // The large exact height lets the RecyclerView bind a holder for every item.
        // findViewHolderForAdapterPosition returns null for items that were not laid out.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1000, 100000);
        List<View> tarjetas = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++) {
            tarjetas.add(lista.findViewHolderForAdapterPosition(i).itemView);
        }
        // Sorting by title makes the order independent of the adapter's order, which follows the
        // file listing.
        Collections.sort(tarjetas, (a, b) -> titulo(a).compareTo(titulo(b)));
        return tarjetas;
    }

    static String titulo(View tarjeta) {
        return ((TextView) tarjeta.findViewById(R.id.card_view_image_title)).getText().toString();
    }

    static List<String> titulos(VistaPrincipal vista) {
        List<String> titulos = new ArrayList<>();
        for (View tarjeta : tarjetas(vista)) {
            titulos.add(titulo(tarjeta));
        }
        return titulos;
    }
}
