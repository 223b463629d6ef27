/*
 * Robolectric tests of VistaPrincipal's screen setup, the share button, the rating prompt driven
 * by AppRater, and the ad listeners. The rating tests place the first launch in the past by
 * writing AppRater's preferences directly, then count the dialogs shown across repeated launches.
 * The ad tests replace the ad views with subclasses that count loadAd calls and then call the
 * activity's listeners directly.
 */
package com.quatalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class VistaPrincipalTest extends PruebaVista {

    /**
     * One day in milliseconds, matching AppRater.DIA_MS.
     */
    private static final long DIA_MS = 24 * 60 * 60 * 1000L;

    @Test
    public void arrancaConBarraPestanasGrillaYBoton() {
        VistaPrincipal vista = abrir();

        assertEquals("Visor de Estados", vista.toolbar.getTitle().toString());
        assertEquals(3, vista.mTabLayout.getTabCount());
        assertEquals("Imágenes", vista.mTabLayout.getTabAt(0).getText().toString());
        assertEquals(0, vista.mTabLayout.getSelectedTabPosition());
        assertEquals(2, vista.gridLayoutManager.getSpanCount());
        assertTrue(vista.carRecyclerView.getLayoutManager() == vista.gridLayoutManager);
        assertEquals(View.VISIBLE, vista.FAB.getVisibility());
        // The banner container stays hidden until an ad loads.
        assertEquals(View.GONE, vista.ad_inferior.getVisibility());
    }

    @Test
    public void botonFlotanteComparteLaApp() {
        VistaPrincipal vista = abrir();

        vista.FAB.performClick();

        Intent selector = shadowOf(vista).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        Intent enviar = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, enviar.getAction());
        assertTrue(enviar.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.quatalia"));
    }

    /**
     * Writes the first-launch time "hace" milliseconds in the past. commit() writes synchronously,
     * so the next launch reads it.
     */
    private static void primeraApertura(long hace) {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
        prefs.edit().putLong("primera_apertura", System.currentTimeMillis() - hace).commit();
    }

    private static int dialogos() {
        // Counts every dialog shown in this test, including those already dismissed.
        return ShadowDialog.getShownDialogs().size();
    }

    @Test
    public void invitaACalificarTrasUnDiaYDosAperturasYNoVuelveTrasCalificar() {
        // The day limit is already met, so the first launch shows nothing because of the launch
        // count; the second launch shows the dialog.
        primeraApertura(2 * DIA_MS);
        abrir();
        assertEquals(0, dialogos());

        VistaPrincipal vista = abrir();
        assertEquals(1, dialogos());
        // The dialog title is the app title the activity passes to AppRater.
        assertEquals("Estados de Whatsapp", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        aceptar();
        Intent tienda = shadowOf(vista).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tienda.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.quatalia", tienda.getDataString());

        // The rate button set the stop flag, so a third launch shows no new dialog.
        abrir();
        assertEquals(1, dialogos());
    }

    @Test
    public void noInvitaAntesDeUnDiaNiTrasNoGracias() {
        abrir();
        abrir();
        // Both launches happen within a day of the stored first launch, so no dialog is shown.
        assertEquals(0, dialogos());

        // Exactly one day back is enough, because AppRater compares with >= and a few milliseconds
        // also pass before the check.
        primeraApertura(DIA_MS);
        abrir();
        assertEquals(1, dialogos());
        // The negative button sets the same flag, so later launches stay silent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        esperar();
        abrir();
        assertEquals(1, dialogos());
    }

    @Test
    public void bannerSeMuestraAlCargarYSePideOtroAlCerrarse() {
        VistaPrincipal vista = abrir();
        final int[] pedidos = {0};
        // Replaces the banner after creation; the listener is expected to call loadAd on whatever
        // this field holds at that moment.
        vista.mBottomBanner = new AdView(vista, null) {
            @Override
            public void loadAd(AdRequest request) {
                pedidos[0]++;
            }
        };

        vista.control.onAdLoaded();
        assertEquals(View.VISIBLE, vista.ad_inferior.getVisibility());
        // Closing hides the container and requests a new ad exactly once.
        vista.control.onAdClosed();
        assertEquals(View.GONE, vista.ad_inferior.getVisibility());
        assertEquals(1, pedidos[0]);
    }

    @Test
    public void interstitialSePideOtraVezAlCerrarse() {
        VistaPrincipal vista = abrir();
        final int[] pedidos = {0};
        vista.mInterstitialAd = new InterstitialAd(vista) {
            @Override
            public void loadAd(AdRequest request) {
                pedidos[0]++;
            }
        };

        // Closing the full-screen ad must request the next one.
        vista.ads_full_screen.onAdClosed();

        assertEquals(1, pedidos[0]);
    }
}
