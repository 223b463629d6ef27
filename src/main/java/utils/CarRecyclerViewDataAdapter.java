/*
 * Binds a list of CarRecyclerViewItem entries to image cards in a RecyclerView grid.
 * onBindViewHolder puts each item's name into the card title and loads its file with Glide. The
 * click handlers set up in onCreateViewHolder read that title back as the file path. Every action
 * first checks the interstitial ad owned by VistaPrincipal: if one is loaded, it is shown and the
 * action does not run on that click. Saving hands the path over through the static
 * Constantes.IMAGEN_FILE before PermisoDescargar runs.
 */
package utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quatalia.R;
import com.quatalia.VistaPrincipal;

import controller.PermisoDescargar;

import java.io.File;
import java.util.List;

// implementacion de los datos para la grilla de imagenes de WhatsApp

public class CarRecyclerViewDataAdapter extends RecyclerView.Adapter<CarRecyclerViewItemHolder> {

    // Arraylist con imagenes proveniente de WhatsApp
    private List<CarRecyclerViewItem> carItemList;

    /**
     * Must be the VistaPrincipal activity, because every click handler casts it; any other Context
     * throws ClassCastException on the first tap.
     */
    private Context context;

    /**
     * Keeps the caller's list itself, so later changes to it reach the grid only after the adapter
     * is notified.
     */
    public CarRecyclerViewDataAdapter(List<CarRecyclerViewItem> carItemList, Context context) {
        this.carItemList = carItemList;
        this.context = context;
    }

    //inflatamos nuestro layout del card_view_item.xml
    @Override
    public CarRecyclerViewItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_card_view_item, parent, false);

        //instanciamos cada componente
        final TextView carTitleView = (TextView)view.findViewById(R.id.card_view_image_title);
        // The views are looked up once per holder and captured as finals by the listeners below,
        // so each listener serves whatever item the holder shows at click time.
        final ImageButton btnMaximizar = (ImageButton)view.findViewById(R.id.btn_maximize);
        final ImageView imagenFullScreen = (ImageView) view.findViewById(R.id.card_view_image);
        final ImageButton btnGuardar = (ImageButton) view.findViewById(R.id.btn_guardar);
        final ImageButton btnCompartir = (ImageButton)view.findViewById(R.id.btn_share);

        //mostramos la imagen en pantalla completa al hacer click en el boton maximize
        btnMaximizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    String urlImage;

                    Intent intent = new Intent();
                    // The path is read at click time, not at creation, because recycled holders
                    // get a new title on every bind.
                    urlImage = carTitleView.getText().toString();

                    //mostramos anuncio si esta disponible
                    if(((VistaPrincipal)context).mInterstitialAd.isLoaded()){

                        ((VistaPrincipal)context).mInterstitialAd.show();
                    }else {

                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(urlImage), "image/*");
                        context.startActivity(intent);
                    }
                }

            });

        // Tapping the picture itself only shows a loaded ad; nothing else happens when none is
        // ready.
        imagenFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //mostramos anuncio si esta disponible
                if(((VistaPrincipal)context).mInterstitialAd.isLoaded())
                {
                    ((VistaPrincipal)context).mInterstitialAd.show();
                }
            }
        });

        //Guardar imagen
        btnGuardar.setOnClickListener(new View.OnClickListener() {

            // The path is stored before the ad check, so Constantes.IMAGEN_FILE holds this card's
            // path even when the ad wins the click.
            public void onClick(View v) {

                //obtenemos el titulo de la imagen
                Constantes.IMAGEN_FILE = carTitleView.getText().toString();

                //mostramos anuncio si esta disponible
                if(((VistaPrincipal)context).mInterstitialAd.isLoaded()){

                    ((VistaPrincipal)context).mInterstitialAd.show();
                }else{

                    //proceso descarga
                    new PermisoDescargar((VistaPrincipal)context).task();
                }
            }
        });

        btnCompartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String urlImage;
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                urlImage = carTitleView.getText().toString();

                //mostramos anuncio si esta disponible
                if(((VistaPrincipal)context).mInterstitialAd.isLoaded()){

                    ((VistaPrincipal)context).mInterstitialAd.show();
                }else{

                    shareIntent.setType("image/jpg");

                    //proceso para compartir imagen
                    shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(urlImage)));
                    context.startActivity(Intent.createChooser(shareIntent, "Compartir imagen:"));
                }
            }
        });

        // The holder finds the title and image views again in the same inflated view.
        return new CarRecyclerViewItemHolder(view);
    }

    //Seteamos la imagen con libreria glide
    @Override
    public void onBindViewHolder(CarRecyclerViewItemHolder holder, int i) {

        // A null list or null entry leaves the recycled card showing whatever it held before.
        if(carItemList !=null) {

            // i is always below getItemCount(), because RecyclerView binds only positions within
            // that count.
            CarRecyclerViewItem carItem = carItemList.get(i);

            if(carItem!=null) {

                holder.getCarTitleText().setText(carItem.getCarName());

                // getCarImageId is used as a file path; Glide loads and decodes it off the main
                // thread into the card image.
                Glide.with(context).load(Uri.fromFile(new File(carItem.getCarImageId()))).into(holder.getCarImageView());
            }
        }
    }

    //obtenemos tamaño de la lista
    @Override
    public int getItemCount() {
        // A null list reports zero items, so onBindViewHolder is never reached in that case.
        return (null != carItemList ? carItemList.size() : 0);
    }
}
