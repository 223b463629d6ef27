/*
 * Binds video entries to the same card layout used for images. Each card's title holds the video
 * file path, and its thumbnail comes from that file via Glide. The maximize, save, share and
 * picture taps all show VistaPrincipal's interstitial ad when one is loaded. When no ad is ready,
 * maximize opens the video in a player, save stores the path in Constantes.IMAGEN_FILE and starts
 * PermisoDescargar, and share sends the file as video/mp4. Tapping the picture does nothing else.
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

// implementacion de los datos para la grilla de videos
public class CarRecyclerViewDataAdapterVideo extends RecyclerView.Adapter<CarRecyclerViewItemHolder> {

    // Arraylist con videos proveniente de WhatsApp
    private List<CarRecyclerViewItem> carItemList;

    /**
     * Every listener casts this to VistaPrincipal, so the adapter works only when built with that
     * activity.
     */
    private Context context;

    /**
     * The caller's list is held directly, with no copy and no null check here; getItemCount and
     * onBindViewHolder handle null.
     */
    public CarRecyclerViewDataAdapterVideo(List<CarRecyclerViewItem> carItemList, Context context) {
        this.carItemList = carItemList;
        this.context = context;

    }

    //inflatamos nuestro layout del card_view_item.xml
    @Override
    public CarRecyclerViewItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without attaching, since RecyclerView adds the card to the grid itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_card_view_item, parent, false);

        // instanciamos cada componente
        final TextView carTitleView = (TextView) view.findViewById(R.id.card_view_image_title);
        // These finals are captured by the listeners, which then act on the item currently bound
        // to this reused holder.
        final ImageButton btnMaximizar = (ImageButton) view.findViewById(R.id.btn_maximize);
        final ImageView imagenFullScreen = (ImageView) view.findViewById(R.id.card_view_image);
        final ImageButton btnGuardar = (ImageButton) view.findViewById(R.id.btn_guardar);
        final ImageButton btnCompartir = (ImageButton) view.findViewById(R.id.btn_share);

        // mostrar video a pantalla completa al hacer click en el btn maximizar
        btnMaximizar.setOnClickListener(new View.OnClickListener() {
            // Showing a ad takes the place of playback, so the user has to tap again after closing
            // it to see the video.
            @Override
            public void onClick(View v) {

                //mostramos anuncio si esta disponible
                if(((VistaPrincipal)context).mInterstitialAd.isLoaded()){

                    ((VistaPrincipal)context).mInterstitialAd.show();
                }else{

                    // The title text is the full file path set in onBindViewHolder, so it is read
                    // fresh on each click.
                    String urlVideo = carTitleView.getText().toString();
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(urlVideo), "video/*");
                    context.startActivity(intent);
                }
            }
        });

        // The thumbnail tap has no action of its own beyond showing a loaded ad.
        imagenFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //mostramos anuncio si esta disponible
                if(((VistaPrincipal)context).mInterstitialAd.isLoaded()){

                    ((VistaPrincipal)context).mInterstitialAd.show();
                }
            }
        });

        // guardar video
        btnGuardar.setOnClickListener(new View.OnClickListener() {
            // The path goes into the static Constantes.IMAGEN_FILE before the ad check, so it is
            // set even when the copy is not started.
            public void onClick(View v) {

                //obtenemos el titulo del video
                Constantes.IMAGEN_FILE = carTitleView.getText().toString();

                //mostramos anuncio si esta disponible
                if(((VistaPrincipal)context).mInterstitialAd.isLoaded()){

                    ((VistaPrincipal)context).mInterstitialAd.show();
                }else {

                    // Llamado al proceso de copiado
                    new PermisoDescargar((VistaPrincipal) context).task();
                }
            }
        });

        // Sharing follows the same pattern: a loaded ad is shown instead of opening the chooser.
        btnCompartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //mostramos anuncio si esta disponible
                if(((VistaPrincipal)context).mInterstitialAd.isLoaded()) {

                    ((VistaPrincipal)context).mInterstitialAd.show();
                }else{
                    String urlImage = carTitleView.getText().toString();
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("video/mp4");
                    shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(urlImage)));
                    // The chooser is built fresh for each tap, so the user can pick a different
                    // app each time.
                    context.startActivity(Intent.createChooser(shareIntent, "Compartir video:"));
                }
            }
        });

        // The holder repeats the title and image lookups on this same view for use by
        // onBindViewHolder.
        return new CarRecyclerViewItemHolder(view);
    }

    //seteamos la imagen con libreria glide
    @Override
    public void onBindViewHolder(CarRecyclerViewItemHolder holder, int i) {

        // When the list is null, the bind leaves the card unchanged; getItemCount already returns
        // 0 in that case.
        if (carItemList != null) {

            CarRecyclerViewItem carItem = carItemList.get(i);

            if (carItem != null) {

                holder.getCarTitleText().setText(carItem.getCarName());

                // The thumbnail is loaded from the local video file that getCarImageId names.
                Glide.with(context).load(Uri.fromFile(new File(carItem.getCarImageId()))).into(holder.getCarImageView());
            }
        }
    }

    //obtenemos tamaño de la lista
    @Override
    public int getItemCount() {

        // A null list counts as empty, so no positions are bound.
        return (null != carItemList ? carItemList.size() : 0);
    }
}
