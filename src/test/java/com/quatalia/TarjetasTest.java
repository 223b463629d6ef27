/*
 * Robolectric tests of the three buttons on a grid card: view, share and save. pulsar clicks a
 * button and collects the started intent, and compartido checks that a share chooser wraps a send
 * intent for the card's file. For saving, the tests follow the path without write permission: the
 * path is stored in Constantes.IMAGEN_FILE, request 226 is sent, and the copy is made on grant.
 * With permission already granted the copy is made at once. The tests also check that a saved file
 * leaves the status list.
 */
package com.quatalia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import utils.Constantes;

public class TarjetasTest extends PruebaVista {

    /**
     * Message the activity shows after a successful copy.
     */
    private static final String GUARDADO = "Archivo guardado correctamente.!";

    // Pulsa el botón de la tarjeta y devuelve la actividad que inicia
    private static Intent pulsar(VistaPrincipal vista, View tarjeta, int boton) {
        tarjeta.findViewById(boton).performClick();
        esperar();
        // getNextStartedActivity removes the intent it returns, so each call sees only that
        // click's activity; it is null if none was started.
        return shadowOf(vista).getNextStartedActivity();
    }

    private static void compartido(Intent selector, String titulo, String tipo, String ruta) {
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        assertEquals(titulo, selector.getStringExtra(Intent.EXTRA_TITLE));
        Intent enviar = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, enviar.getAction());
        assertEquals(tipo, enviar.getType());
        // The stream extra is compared with a file Uri built from the card's path.
        assertEquals(Uri.fromFile(new File(ruta)), enviar.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void tarjetaDeImagenMuestraComparteYGuardaConPermiso() throws Exception {
        crear(estados, "a.jpg", "b.jpg");
        conceder(LEER);
        VistaPrincipal vista = abrir();
        // After sorting, the first card is a.jpg.
        View tarjeta = tarjetas(vista).get(0);
        String ruta = titulo(tarjeta);

        Intent ver = pulsar(vista, tarjeta, R.id.btn_maximize);
        assertEquals(Intent.ACTION_VIEW, ver.getAction());
        // The viewer receives the raw path parsed as a Uri, not a file Uri.
        assertEquals(Uri.parse(ruta), ver.getData());
        assertEquals("image/*", ver.getType());
        // The status photos tab shares with type image/jpg, while the saved tab below shares
        // image/jpeg.
        compartido(pulsar(vista, tarjeta, R.id.btn_share), "Compartir imagen:", "image/jpg", ruta);

        pulsar(vista, tarjeta, R.id.btn_guardar);
        // Without write permission, the path waits in this static until the permission result
        // arrives.
        assertEquals(ruta, Constantes.IMAGEN_FILE);
        ShadowActivity.PermissionsRequest pedido = shadowOf(vista).getLastRequestedPermission();
        assertEquals(226, pedido.requestCode);
        assertArrayEquals(new String[]{ESCRIBIR}, pedido.requestedPermissions);

        conceder(ESCRIBIR);
        // Granting write permission makes the activity copy the file named in IMAGEN_FILE.
        responder(vista, 226, ESCRIBIR, PackageManager.PERMISSION_GRANTED);

        // La copia conserva el nombre y el contenido, y la foto guardada sale de la lista
        assertArrayEquals("a.jpg".getBytes(), Files.readAllBytes(new File(guardados, "a.jpg").toPath()));
        assertEquals(GUARDADO, ultimoMensaje());
        // a.jpg now has a saved copy, so only b.jpg stays in the list.
        assertEquals(Collections.singletonList(new File(estados, "b.jpg").getAbsolutePath()), titulos(vista));
    }

    @Test
    public void tarjetaDeVideoMuestraComparteYGuarda() throws Exception {
        crear(estados, "v.mp4", "w.mp4");
        // Both permissions are granted before opening, so saving copies the file at once and no
        // request is sent.
        conceder(LEER, ESCRIBIR);
        VistaPrincipal vista = abrir();
        vista.mTabLayout.getTabAt(1).select();
        View tarjeta = tarjetas(vista).get(0);
        String ruta = titulo(tarjeta);

        assertEquals("video/*", pulsar(vista, tarjeta, R.id.btn_maximize).getType());
        compartido(pulsar(vista, tarjeta, R.id.btn_share), "Compartir video:", "video/mp4", ruta);

        pulsar(vista, tarjeta, R.id.btn_guardar);
        assertArrayEquals("v.mp4".getBytes(), Files.readAllBytes(new File(guardados, "v.mp4").toPath()));
        assertEquals(GUARDADO, ultimoMensaje());
        assertEquals(Collections.singletonList(new File(estados, "w.mp4").getAbsolutePath()), titulos(vista));
    }

    @Test
    public void tarjetaGuardadaEligeImagenOVideoSegunElTipo() throws Exception {
        crear(guardados, "a.jpg", "v.mp4");
        conceder(LEER);
        VistaPrincipal vista = abrir();
        vista.mTabLayout.getTabAt(2).select();
        List<View> tarjetas = tarjetas(vista);
        View foto = tarjetas.get(0);
        View video = tarjetas.get(1);

        // Cards in the saved tab hide the save button, since those files are already saved.
        assertEquals(View.GONE, foto.findViewById(R.id.btn_guardar).getVisibility());
        assertEquals("image/*", pulsar(vista, foto, R.id.btn_maximize).getType());
        assertEquals("video/*", pulsar(vista, video, R.id.btn_maximize).getType());
        compartido(pulsar(vista, foto, R.id.btn_share), "Compartir imagen:", "image/jpeg", titulo(foto));
        compartido(pulsar(vista, video, R.id.btn_share), "Compartir video:", "video/mp4", titulo(video));
    }

    @Test
    public void copiaQueFallaAvisaDelError() throws Exception {
        crear(estados, "a.jpg");
        conceder(LEER, ESCRIBIR);
        VistaPrincipal vista = abrir();
        View tarjeta = tarjetas(vista).get(0);
        // The source is deleted after its card was built, so the copy cannot read it and fails.
        new File(estados, "a.jpg").delete();

        pulsar(vista, tarjeta, R.id.btn_guardar);

        assertEquals("Error guardando archivo. Intenta nuevamente.!", ultimoMensaje());
    }

    @Test
    public void escrituraDenegadaAvisaYVuelveAPedirla() throws Exception {
        crear(estados, "a.jpg");
        conceder(LEER);
        VistaPrincipal vista = abrir();
        // Only read permission is granted, so this click asks for write permission under code 226.
        pulsar(vista, tarjetas(vista).get(0), R.id.btn_guardar);

        responder(vista, 226, ESCRIBIR, PackageManager.PERMISSION_DENIED);

        assertEquals("Debes conceder el permiso para un correcto funcionamiento de esta app. \n\nIntenta nuevamente.!", ultimoMensaje());
        ShadowActivity.PermissionsRequest antes = shadowOf(vista).getLastRequestedPermission();
        aceptar();
        ShadowActivity.PermissionsRequest otra = shadowOf(vista).getLastRequestedPermission();
        assertNotSame(antes, otra);
        assertEquals(226, otra.requestCode);
        // After a denial, nothing is copied.
        assertEquals(false, new File(guardados, "a.jpg").exists());
    }
}
