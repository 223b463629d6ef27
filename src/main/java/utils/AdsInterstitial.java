package utils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.quatalia.VistaPrincipal;

//Clase para manejar los anuncios
public class AdsInterstitial extends AdListener {

    private VistaPrincipal vista;

    /**
     * Loading starts as soon as the listener is built, so vista.mInterstitialAd must already exist
     * at this point.
     */
    public AdsInterstitial(VistaPrincipal vista){

        this.vista = vista;
        requestNewInterstitial();
    }

    //Se carga un nuevo anuncio
    private void requestNewInterstitial() {

        //Se solicita un nuevo anuncio
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        //Se carga el anuncio
        vista.mInterstitialAd.loadAd(adRequest);
    }

    //Si se cierra la ventana se carga otro anuncio
    @Override
    public void onAdClosed() {

        // A shown interstitial is used up, so a new one is loaded after each close to have an ad
        // ready next time.
        requestNewInterstitial();
    }
}
