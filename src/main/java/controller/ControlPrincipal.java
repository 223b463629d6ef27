package controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.quatalia.R;
import com.quatalia.VistaPrincipal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utils.AppRater;
import utils.CarRecyclerViewDataAdapter;
import utils.CarRecyclerViewDataAdapterGuardados;
import utils.CarRecyclerViewDataAdapterVideo;
import utils.CarRecyclerViewItem;
import utils.Constantes;
import utils.Functions;
import utils.MimeUtils;

/**
 * One object serves as the FAB click listener, pull-to-refresh listener, tab listener and banner
 * AdListener, and it fills the shared RecyclerView for whichever tab is active.
 */
public class ControlPrincipal extends AdListener implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, TabLayout.OnTabSelectedListener {

    private VistaPrincipal vista;
    private List<CarRecyclerViewItem> carItemList = null;
    private CarRecyclerViewDataAdapter carDataAdapter;
    private CarRecyclerViewDataAdapterVideo carDataAdapterVideo;
    private CarRecyclerViewDataAdapterGuardados carDataAdapterGuardados;

    /**
     * Loads the tab in Constantes.TAB_ACTIVE, requests a banner and sets up the rating prompt. The
     * view's widgets must already be bound.
     */
    public ControlPrincipal(VistaPrincipal vista_main){
        vista = vista_main;
        cargar_refrescar();
        init_ads();
        show_rate();
    }


    /**
     * Below API 23 storage permission is granted at install time, so the runtime check is skipped.
     */
    private void task(){
        // OBTENER LAS IMAGENES DE LOS ESTADOS DE WHATSAPP Y MOSTRARLAS EN EL LAYOUT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkStatePermission();
        } else {
            permiso_concedido();
        }
    }

    // COMPROBAR PERMISOS DE 'LECTURA DE LA TARJETA SD'
    private void checkStatePermission() {
        int permission = ContextCompat.checkSelfPermission(vista, android.Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // The result arrives asynchronously in VistaPrincipal.onRequestPermissionsResult,
            // which calls permiso_concedido or permiso_rechazado.
            ActivityCompat.requestPermissions(
                    vista,
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    225
            );
        }else{
            permiso_concedido();
        }
    }


    // OBTENER TODOS LOS ARCHIVOS DE LA CARPETA DE WHATSAPP
    private void list_files_directory() {

        // RUTA DONDE SE GUARDAN LOS ARCHIVOS DE LOS ESTADOS
        String ruta = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses/";
        // This is the folder PermisoDescargar copies into; the status tabs use it to hide items
        // that are already saved.
        String ruta_new = Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_PICTURES + "/Estados-Whatsapp/";
        Log.d("Files", "Path: " + ruta);
        File directory = new File(ruta);

        // SI EL DIRECTORIO EXISTE, PROCEDO A MOSTRAR SUS ARCHIVOS, DE LOS CONTRARIO, ALGO ESTA FALLANDO.
        if(directory.exists()){
            String _PATH_IMAGE = null;
            carItemList = new ArrayList<CarRecyclerViewItem>();
            File guardar_all = new File(ruta_new);
            File[] files = directory.listFiles();

            for (int i = 0; i < files.length; i++) {
                _PATH_IMAGE = files[i].getAbsolutePath();
                // Only files MimeUtils reports as image/jpeg appear here; mp4 files belong to the
                // video tab.
                if( MimeUtils.getType(files[i].getAbsolutePath()).equals("image/jpeg")  ) {

                    // Saved copies are matched by file name only. For example, .Statuses/X.jpg is
                    // hidden once Pictures/Estados-Whatsapp/X.jpg exists.
                    File existe = new File(ruta_new + Functions.nombre_archivo(files[i]));
                    // SI PREVIAMENTE SE HAN GUARDADO ARCHIVOS DE TIPO IMAGEN
                    if(guardar_all.exists()) {

                        // SI NO EXISTE EL ARCHIES EN LA RUTA DE GUARDADOS, LO AGREGO
                        if (!Functions.existe_archivo(existe)) {
                            carItemList.add(new CarRecyclerViewItem(_PATH_IMAGE, _PATH_IMAGE));
                        }
                    }else{
                        // EN CASO QUE NO EXISTA LA CARPETA CON LOS GUARDADOS
                        carItemList.add(new CarRecyclerViewItem(_PATH_IMAGE, _PATH_IMAGE));
                    }

                }
            }

            carDataAdapter = new CarRecyclerViewDataAdapter(carItemList, vista);
            vista.carRecyclerView.setAdapter(carDataAdapter);

            // SI NO TIENE CONTENIDO PARA MOSTRAR, LOS INVITO A VER ESTADOS DE WHATSAPP E INTENTAR DE NUEVO.
            if(vista.carRecyclerView.getAdapter() == null || vista.carRecyclerView.getAdapter().getItemCount() == 0){
                Functions.mostrar_modal("Al parecer no has visto fotos en los estados de Whatsapp. \n\nPara poder mostrar el contenido aquí, primero debes ver los estados en Whatsapp.", vista);
            }

        }else {
            vista.carRecyclerView.setAdapter(null);
            Functions.mostrar_modal("Al parecer no tienes instalado Whatsapp.!", vista);
        }
    }


    // OBTENER TODOS LOS VIDEOS DE LA CARPETA DE WHATSAPP
    private void list_files_directory_videos() {

        // RUTA DONDE SE GUARDAN LOS ARCHIVOS DE LOS ESTADOS
        String ruta = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses/";
        String ruta_new = Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_PICTURES + "/Estados-Whatsapp/";
        File directory = new File(ruta);

        // SI EL DIRECTORIO EXISTE, PROCEDO A MOSTRAR SUS ARCHIVOS, DE LOS CONTRARIO, ALGO ESTA FALLANDO.
        if(directory.exists()){
            String _PATH_VIDEO = null;
            carItemList = new ArrayList<>();
            File guardar_all = new File(ruta_new);
            File[] files = directory.listFiles();
            for (int i = 0; i < files.length; i++) {
                _PATH_VIDEO = files[i].getAbsolutePath();
                // Only video/mp4 files appear here; jpeg files belong to the image tab.
                if( MimeUtils.getType(files[i].getAbsolutePath()).equals("video/mp4")  ) {

                    File existe = new File(ruta_new + Functions.nombre_archivo(files[i]));
                    // SI PREVIAMENTE SE HAN GUARDADO ARCHIVOS DE TIPO VIDEO
                    if(guardar_all.exists()) {

                        // SI NO EXISTE EL ARCHIVO EN LA RUTA DE GUARDADOS, LO AGREGO
                        if (!Functions.existe_archivo(existe)) {
                            carItemList.add(new CarRecyclerViewItem(_PATH_VIDEO, _PATH_VIDEO));
                        }
                    }else{
                        // EN CASO QUE NO EXISTA LA CARPETA CON LOS GUARDADOS
                        carItemList.add(new CarRecyclerViewItem(_PATH_VIDEO, _PATH_VIDEO));
                    }

                }
            }

            carDataAdapterVideo = new CarRecyclerViewDataAdapterVideo(carItemList, vista);
            vista.carRecyclerView.setAdapter(carDataAdapterVideo);

            // SI NO TIENE CONTENIDO PARA MOSTRAR, LOS INVITO A VER ESTADOS DE WHATSAPP E INTENTAR DE NUEVO.
            if(vista.carRecyclerView.getAdapter() == null || vista.carRecyclerView.getAdapter().getItemCount() == 0){
                Functions.mostrar_modal("Al parecer no has visto videos en los estados de Whatsapp. \n\nPara poder mostrar el contenido aquí, primero debes ver los estados en Whatsapp.", vista);
            }
        }else{
            vista.carRecyclerView.setAdapter(null);
            Functions.mostrar_modal("Al parecer no tienes instalado Whatsapp.!", vista);
        }

    }


    // OBTENER TODOS LOS GUARDADOS DE LA CARPETA COMO TAL
    private void list_files_download_all() {
        
        // RUTA DONDE SE GUARDAN LOS ARCHIVOS DE LOS ESTADOS
        String ruta_new = Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_PICTURES + "/Estados-Whatsapp/";

        File directory = new File(ruta_new);

        // SI EL DIRECTORIO EXISTE, PROCEDO A MOSTRAR SUS ARCHIVOS, DE LOS CONTRARIO, ALGO ESTA FALLANDO.
        if(directory.exists()){
            String _PATH_ALL_GUARDADOS = null;
            carItemList = new ArrayList<>();

            File[] files = directory.listFiles();
            for (int i = 0; i < files.length; i++) {
                _PATH_ALL_GUARDADOS = files[i].getAbsolutePath();
                // The saved tab lists both jpeg and mp4 files and does not compare them against
                // the statuses folder.
                if( MimeUtils.getType(files[i].getAbsolutePath()).equals("image/jpeg") || MimeUtils.getType(files[i].getAbsolutePath()).equals("video/mp4") ) {
                    carItemList.add(new CarRecyclerViewItem(_PATH_ALL_GUARDADOS, _PATH_ALL_GUARDADOS));
                }
            }

            carDataAdapterGuardados = new CarRecyclerViewDataAdapterGuardados(carItemList, vista);
            vista.carRecyclerView.setAdapter(carDataAdapterGuardados);

            // SI NO TIENE CONTENIDO PARA MOSTRAR, LOS INVITO A VER ESTADOS DE WHATSAPP E INTENTAR DE NUEVO.
            if(vista.carRecyclerView.getAdapter() == null || vista.carRecyclerView.getAdapter().getItemCount() == 0){
                Functions.mostrar_modal("Al parecer no has guardado ningún contenido de los estados de Whatsapp. \n\nTe invitamos a hacerlo. Es muy rápido y fácil.!", vista);
            }

        }else{
            // AÚN NO SE HA GUARDADO NADA: LA CARPETA NO EXISTE
            vista.carRecyclerView.setAdapter(null);
            Functions.mostrar_modal("Al parecer no has guardado ningún contenido de los estados de Whatsapp. \n\nTe invitamos a hacerlo. Es muy rápido y fácil.!", vista);
        }

    }


    /**
     * Always lists images, whatever TAB_ACTIVE holds.
     */
    public void permiso_concedido(){
        list_files_directory();
    }

    /**
     * The dialog cannot be dismissed, and accepting it requests the permission again, so each
     * denial repeats the cycle.
     */
    public void permiso_rechazado(){
        AlertDialog.Builder builder = new AlertDialog.Builder(vista);
        builder.setMessage("Debes conceder el permiso para un correcto funcionamiento de esta app. \n\nIntenta nuevamente.!")
                .setTitle(vista.getString(R.string.title_modal_requerido))
                .setCancelable(false)
                .setPositiveButton("Aceptar",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                checkStatePermission();
                            }
                        });
        builder.show();
    }


    ///// SOBREESCRITO MÉTODO INTERFAZ ONREFRESH
    @Override
    public void onRefresh() {
        cargar_refrescar();
    }

    public void cargar_refrescar(){
        // The indicator is turned on and off within the same call because listing runs
        // synchronously. When a permission request is needed, listing happens later in the result
        // callback, after the indicator is already off.
        vista.swipeLayout.setRefreshing(true);
        // Constantes.TAB_ACTIVE is static state: 0 means images, 1 means videos and 2 means saved
        // files. Only case 0 goes through the read-permission check.
        switch(Constantes.TAB_ACTIVE){
            case 0:
                task();
                break;
            case 1:
                list_files_directory_videos();
                break;
            case 2:
                list_files_download_all();
                break;
        }
        vista.swipeLayout.setRefreshing(false);
    }



    // MÉTODOS DE LA INTERFAZ DE LOS TABS

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        onTabTapped(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    // MÉTODO AL SELECCIONAR UN TAB
    private void onTabTapped(int position){

        // TAB_ACTIVE is set before listing so that a later pull-to-refresh reloads the same tab.
        switch (position){
            case 0:
                Constantes.TAB_ACTIVE = 0;
                permiso_concedido();
                break;
            case 1:
                Constantes.TAB_ACTIVE = 1;
                list_files_directory_videos();
                break;
            case 2:
                Constantes.TAB_ACTIVE = 2;
                list_files_download_all();
                break;
        }

    }


    // EVENTOS PARA LOS ANUNCIOS

    // INTERFAZ ONLOADED
    @Override
    public void onAdLoaded() {
        // The banner container becomes visible only after an ad has loaded.
        vista.ad_inferior.setVisibility(View.VISIBLE);
    }

    // INTERFAZ ONCLOSED
    @Override
    public void onAdClosed() {
        // Hides the container and requests a fresh banner once the user comes back from an ad.
        vista.ad_inferior.setVisibility(View.GONE);
        init_ads();
    }


    //////// AGREGAR ANUNCIOS
    public void init_ads(){
        AdRequest adRequest = new AdRequest.Builder().build();
        vista.mBottomBanner.loadAd(adRequest);
    }

    // EVENTOS INTERFAZ ONCLICK
    @Override
    public void onClick(View view) {
        // Only the FAB registers this listener, so any other id is ignored.
        switch(view.getId()){
            case R.id.fab:
                // MÉTODO PARA COMPARTIR LA APP
                Constantes.share_app(vista);
                break;
        }
    }


    // ALERT DIALOG RATE
    private void show_rate(){
        // The values passed to AppRater are a minimum of 1 day and 2 launches before it prompts.
        new AppRater(vista)
                .setMinDays(1)
                .setMinLaunches(2)
                .setAppTitle("Estados de Whatsapp")
                .init();
    }

}
