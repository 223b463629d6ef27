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

import java.io.File;
import java.util.List;

//Implementacion de los datos para la grilla de imagenes guardadas
public class CarRecyclerViewDataAdapterGuardados extends RecyclerView.Adapter<CarRecyclerViewItemHolder> {

    private List<CarRecyclerViewItem> carItemList;
    /**
     * The ad and viewer handlers cast this to VistaPrincipal, so it must be that activity.
     */
    private Context context;

    public CarRecyclerViewDataAdapterGuardados(List<CarRecyclerViewItem> carItemList, Context context) {
        this.carItemList = carItemList;
        this.context = context;
    }

    //inflatamos nuestro layout del card_view_item.xml
    @Override
    public CarRecyclerViewItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_card_view_item, parent, false);

        //instanciamos cada componente
        final TextView carTitleView = (TextView)view.findViewById(R.id.card_view_image_title);
        // The save button is still found and kept, but hidden, because this grid lists files that
        // are already saved.
        final ImageButton btnMaximizar = (ImageButton)view.findViewById(R.id.btn_maximize);
        final ImageView imagenFullScreen = (ImageView) view.findViewById(R.id.card_view_image);
        final ImageButton btnGuardar = (ImageButton) view.findViewById(R.id.btn_guardar);
        final ImageButton btnCompartir = (ImageButton)view.findViewById(R.id.btn_share);

        //Los archivos ya estan guardados, se oculta el boton guardar
        btnGuardar.setVisibility(View.GONE);

        //Al hacer click en maximize mostramos imagen a pantalla completa
        btnMaximizar.setOnClickListener(new View.OnClickListener() {
            // The listener is set once per holder and reads the path from the title at click time,
            // so it follows the currently bound item.
            @Override
            public void onClick(View v) {
                String urlImage;

                urlImage = carTitleView.getText().toString();
                Intent intent = new Intent();

                //mostramos anuncio si esta disponible
                if(((VistaPrincipal)context).mInterstitialAd.isLoaded()){

                    ((VistaPrincipal)context).mInterstitialAd.show();
                }else {

                    //Si el tipo mime es imagen se muestra a pantalla completa
                    if (MimeUtils.getType(urlImage).equals("image/jpeg")) {

                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(urlImage), "image/*");
                    }

                    //Si el tipo mime es video se muestra el video
                    if (MimeUtils.getType(urlImage).equals("video/mp4")) {

                        // The same path can reach only one of the two branches, because getType
                        // returns a single type for it.
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(urlImage), "video/*");
                    }

                    context.startActivity(intent);
                }
            }

        });

        // Tapping the thumbnail only shows an ad when one is loaded. Otherwise it does nothing.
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

        //Al clickear en el boton compartir imagen o video
        btnCompartir.setOnClickListener(new View.OnClickListener() {
            // When an ad is loaded it replaces the share. The user must tap again after closing
            // it.
            @Override
            public void onClick(View v) {

                String urlImage;

                urlImage = carTitleView.getText().toString();

                //intent para compartir
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

                //mostramos anuncio si esta disponible
                if(((VistaPrincipal)context).mInterstitialAd.isLoaded()){

                    ((VistaPrincipal)context).mInterstitialAd.show();
                }else{

                    //Si el mime es jpg se comparte una imagen
                    if (MimeUtils.getType(urlImage).equals("image/jpeg")) {

                        // Sharing is offered only for image/jpeg and video/mp4. A file of any
                        // other type starts no chooser.
                        shareIntent.setType("image/jpeg");
                        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(urlImage)));
                        context.startActivity(Intent.createChooser(shareIntent, "Compartir imagen:"));

                    }

                    //Si el mime es mp4 se comparte un video
                    if (MimeUtils.getType(urlImage).equals("video/mp4")) {

                        // The declared type matches the checked MIME type so receiving apps can
                        // filter by video.
                        shareIntent.setType("video/mp4");
                        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(urlImage)));
                        context.startActivity(Intent.createChooser(shareIntent, "Compartir video:"));

                    }
                }
            }
        });

        return new CarRecyclerViewItemHolder(view);
    }

    //Utilizamos Glide para poner la imagen en el card view
    @Override
    public void onBindViewHolder(CarRecyclerViewItemHolder holder, int i) {

        // A null list binds nothing. A null item leaves the recycled holder showing its previous
        // content.
        if(carItemList !=null) {

            CarRecyclerViewItem carItem = carItemList.get(i);

            if(carItem!=null) {

                holder.getCarTitleText().setText(carItem.getCarName());
                // getCarImageId is used as a file path, and Glide loads the card image from it.
                Glide.with(context).load(Uri.fromFile(new File(carItem.getCarImageId()))).into(holder.getCarImageView());
            }
        }
    }

    //Obtenemos el numero de items a mostrar
    @Override
    public int getItemCount() {

        // A null list counts as zero items.
        return (null != carItemList ? carItemList.size() : 0);
    }
}
