/*
 * Hosts the main screen: onCreate starts crash reporting, inflates the layout and wires the views
 * to one ControlPrincipal, which fills a two-column grid with status files and handles FAB taps,
 * swipe refresh, tab changes and banner ad events. Permission answers come back here and are
 * routed by request code, with 225 going to the controller's read-storage flow and 226 to a new
 * PermisoDescargar that finishes a file copy. The bottom banner follows the activity lifecycle
 * through onResume, onPause and onDestroy.
 */
package com.quatalia;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import controller.ControlPrincipal;
import controller.PermisoDescargar;

import io.fabric.sdk.android.Fabric;

import utils.AdsInterstitial;
import utils.Constantes;

public class VistaPrincipal extends AppCompatActivity {

    /**
     * ControlPrincipal and PermisoDescargar read these fields directly, for example
     * vista.carRecyclerView, vista.control and vista.mInterstitialAd.
     */
    public RecyclerView carRecyclerView;
    public VideoView video;
    public ImageView imagen;
    public GridLayoutManager gridLayoutManager;
    public Toolbar toolbar;
    public FloatingActionButton FAB;
    public SwipeRefreshLayout swipeLayout;
    public TabLayout mTabLayout;
    public AdView mBottomBanner;
    public AdsInterstitial ads_full_screen;
    public LinearLayout ad_inferior;

    // CONTROLADOR PRINCIPAL
    public ControlPrincipal control;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_vista_principal);
        // init_controls must run after setContentView, because every findViewById in it looks
        // inside activity_vista_principal.
        init_controls();
    }



    private void init_controls(){

        // INICIALIZAR TOOLBAR
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(VistaPrincipal.this, android.R.color.white));
        setSupportActionBar(toolbar);

        ad_inferior = (LinearLayout)findViewById(R.id.ad_inferior);
        mBottomBanner = (AdView)findViewById(R.id.ad_bottom_banner);

        // Here the interstitial only gets its unit id; PermisoDescargar shows it after a save only
        // when isLoaded() is true.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.id_banner_interstitial_admob));

        // INICIALIZO LOS CONTROLES
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // swipeLayout, carRecyclerView and mBottomBanner must be assigned before ControlPrincipal
        // is built, because its constructor at once refreshes the active tab, sets the recycler
        // adapter and loads the banner.
        carRecyclerView = (RecyclerView)findViewById(R.id.card_view_recycler_list);
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        FAB = (FloatingActionButton) findViewById(R.id.fab);

        // CONTROLADOR PRINCIPAL
        control = new ControlPrincipal(this);

        // ADS. FULL SCREEN ADS ADMOB
        ads_full_screen = new AdsInterstitial(this);

        // EVENTOS / LISTENERS
        FAB.setOnClickListener(control);
        mInterstitialAd.setAdListener(ads_full_screen);
        // The controller also serves as the banner's AdListener: onAdLoaded shows ad_inferior, and
        // onAdClosed hides it and requests a new banner.
        mBottomBanner.setAdListener(control);
        mTabLayout.addOnTabSelectedListener(control);
        swipeLayout.setOnRefreshListener(control);

        // CONTROLES DEL LAYOUT - RECYCLERVIEW
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        gridLayoutManager = new GridLayoutManager(VistaPrincipal.this, 2);
        carRecyclerView.setLayoutManager(gridLayoutManager);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {

        // These codes must match the literals passed to requestPermissions: 225 for
        // READ_EXTERNAL_STORAGE in ControlPrincipal, 226 for WRITE_EXTERNAL_STORAGE in
        // PermisoDescargar.
        switch (requestCode) {
            case 225: {
                // If request is cancelled, the result arrays are empty.
                for (int i = 0; i < permissions.length; i++) {
                    // Only one permission is requested, so the loop runs once. A grant reloads the
                    // image list, a denial opens a dialog that asks again, and a cancelled request
                    // gives empty arrays, so nothing runs.
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        control.permiso_concedido();
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        control.permiso_rechazado();
                    }
                }
                return;
            }
            case 226 : {
                // If request is cancelled, the result arrays are empty.
                PermisoDescargar file_download = new PermisoDescargar(VistaPrincipal.this);
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        file_download.permiso_concedido(Constantes.IMAGEN_FILE);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        file_download.permiso_rechazado();
                    }
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode,permissions,grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null checks skip banner calls if the ad view was not found in the layout.
        if(mBottomBanner != null){
            mBottomBanner.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mBottomBanner != null){
            mBottomBanner.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mBottomBanner != null){
            mBottomBanner.destroy();
        }
    }


    public InterstitialAd mInterstitialAd;

}
