/*
 * Robolectric tests of the three tabs of VistaPrincipal. Each test builds the status and saved
 * folders from PruebaVista, opens the activity, grants or answers permissions, switches tabs, and
 * reads back the grid's titles, which are absolute file paths. The tests check which files each
 * tab lists: status photos, status videos, or all saved media. Status items that already have a
 * copy in the saved folder are left out. The tests also check the swipe reload, the dialog shown
 * for each missing or empty case, and a second permission request after a denial.
 */
package com.quatalia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.support.v4.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

public class PestanasTest extends PruebaVista {

    /**
     * Gives the absolute path, the form in which the grid's titles are compared.
     */
    private String ruta(File carpeta, String nombre) {
        return new File(carpeta, nombre).getAbsolutePath();
    }

    @Test
    public void imagenesPideLecturaYListaLasFotosSinGuardar() throws Exception {
        crear(estados, "a.jpg", "b.jpg", "c.mp4", ".nomedia");
        crear(guardados, "b.jpg");
        VistaPrincipal vista = abrir();

        ShadowActivity.PermissionsRequest pedido = shadowOf(vista).getLastRequestedPermission();
        // 225 is the request code the activity uses for read permission; the responses below must
        // send the same code.
        assertEquals(225, pedido.requestCode);
        assertArrayEquals(new String[]{LEER}, pedido.requestedPermissions);
        // No adapter is set until read permission is granted.
        assertNull(vista.carRecyclerView.getAdapter());

        // Permission is granted before the result is delivered, so a later permission check inside
        // the activity also sees it as granted.
        conceder(LEER);
        responder(vista, 225, LEER, PackageManager.PERMISSION_GRANTED);

        // b.jpg ya está guardada; c.mp4 y .nomedia no son fotos
        assertEquals(Collections.singletonList(ruta(estados, "a.jpg")), titulos(vista));
    }

    @Test
    public void videosListaLosMp4SinGuardar() throws Exception {
        crear(estados, "a.jpg", "v.mp4", "w.mp4");
        crear(guardados, "w.mp4");
        conceder(LEER);
        VistaPrincipal vista = abrir();

        // Tab 1 is the videos tab; selecting it reloads the grid.
        vista.mTabLayout.getTabAt(1).select();

        assertEquals(Collections.singletonList(ruta(estados, "v.mp4")), titulos(vista));
    }

    @Test
    public void guardadosListaFotosYVideosDeLaCarpeta() throws Exception {
        crear(estados, "a.jpg");
        crear(guardados, "b.jpg", "v.mp4", "notas.txt");
        conceder(LEER);
        VistaPrincipal vista = abrir();

        vista.mTabLayout.getTabAt(2).select();

        // titulos sorts by path, so b.jpg comes before v.mp4. notas.txt is left out as neither
        // photo nor video.
        assertEquals(Arrays.asList(ruta(guardados, "b.jpg"), ruta(guardados, "v.mp4")), titulos(vista));
    }

    @Test
    public void deslizarRecargaLaPestanaActiva() throws Exception {
        crear(estados, "v.mp4");
        conceder(LEER);
        VistaPrincipal vista = abrir();
        vista.mTabLayout.getTabAt(1).select();
        // The files are added after the tab loaded, so only the refresh can make w.mp4 appear.
        // b.jpg stays out because the videos tab is active.
        crear(estados, "w.mp4", "b.jpg");

        // The listener is read from the private field mListener of the support library's
        // SwipeRefreshLayout, which has no public getter.
        SwipeRefreshLayout.OnRefreshListener oyente = ReflectionHelpers.getField(vista.swipeLayout, "mListener");
        oyente.onRefresh();

        assertEquals(Arrays.asList(ruta(estados, "v.mp4"), ruta(estados, "w.mp4")), titulos(vista));
        // The refresh spinner must be turned off once the reload ends.
        assertFalse(vista.swipeLayout.isRefreshing());
    }

    @Test
    public void avisaCuandoNoHayNadaQueMostrar() throws Exception {
        conceder(LEER);
        // The status folder does not exist yet, which the activity reports as the app not being
        // installed.
        abrir();
        assertEquals("Al parecer no tienes instalado Whatsapp.!", ultimoMensaje());

        // The folder now exists but is empty, so the message changes to "no photos seen".
        estados.mkdirs();
        crear(guardados, "b.jpg");
        VistaPrincipal vista = abrir();
        assertEquals("Al parecer no has visto fotos en los estados de Whatsapp. \n\nPara poder mostrar el contenido aquí, primero debes ver los estados en Whatsapp.", ultimoMensaje());

        // Una carpeta vacía no deja en la grilla la lista de la pestaña anterior
        vista.mTabLayout.getTabAt(2).select();
        vista.mTabLayout.getTabAt(1).select();
        assertEquals("Al parecer no has visto videos en los estados de Whatsapp. \n\nPara poder mostrar el contenido aquí, primero debes ver los estados en Whatsapp.", ultimoMensaje());
        assertEquals(0, titulos(vista).size());

        crear(estados, "a.jpg");
        vista.mTabLayout.getTabAt(0).select();
        new File(guardados, "b.jpg").delete();
        vista.mTabLayout.getTabAt(2).select();
        assertEquals("Al parecer no has guardado ningún contenido de los estados de Whatsapp. \n\nTe invitamos a hacerlo. Es muy rápido y fácil.!", ultimoMensaje());
        assertEquals(0, titulos(vista).size());

        // Sin su carpeta, la pestaña tampoco deja en la grilla la lista de la anterior
        vista.mTabLayout.getTabAt(0).select();
        // File.delete removes only an empty directory; it works here because b.jpg was deleted
        // above.
        guardados.delete();
        // Clears the last dialog, so the check below proves that a new message was shown.
        ShadowAlertDialog.reset();
        vista.mTabLayout.getTabAt(2).select();
        assertEquals("Al parecer no has guardado ningún contenido de los estados de Whatsapp. \n\nTe invitamos a hacerlo. Es muy rápido y fácil.!", ultimoMensaje());
        assertNull(vista.carRecyclerView.getAdapter());

        vista.mTabLayout.getTabAt(0).select();
        new File(estados, "a.jpg").delete();
        // Deleting a.jpg first leaves the folder empty, so delete() can remove it.
        estados.delete();
        vista.mTabLayout.getTabAt(1).select();
        assertEquals("Al parecer no tienes instalado Whatsapp.!", ultimoMensaje());
        assertNull(vista.carRecyclerView.getAdapter());
    }

    @Test
    public void lecturaDenegadaAvisaYVuelveAPedirla() throws Exception {
        VistaPrincipal vista = abrir();
        ShadowActivity.PermissionsRequest primero = shadowOf(vista).getLastRequestedPermission();

        // No grant is made beforehand, so the activity sees the read permission as still missing.
        responder(vista, 225, LEER, PackageManager.PERMISSION_DENIED);

        assertEquals("Debes conceder el permiso para un correcto funcionamiento de esta app. \n\nIntenta nuevamente.!", ultimoMensaje());
        // The dialog cannot be cancelled, so the user has to press its button, and that press
        // starts the new request.
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
        aceptar();
        ShadowActivity.PermissionsRequest otra = shadowOf(vista).getLastRequestedPermission();
        // A new request object shows the permission was asked for again, not that the first
        // request was read twice.
        assertNotSame(primero, otra);
        assertEquals(225, otra.requestCode);
    }
}
