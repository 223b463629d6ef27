/*
 * Holds the title and image views of one recycled card, found once in the constructor, so binding
 * can fill them without a fresh lookup.
 */
package utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatalia.R;

// clase para contener componentes de los card view items
public class CarRecyclerViewItemHolder extends RecyclerView.ViewHolder {

    private TextView carTitleText = null;
    private ImageView carImageView = null;

    public CarRecyclerViewItemHolder(View view) {
        super(view);

        // A null view leaves both getters returning null.
        if(view != null) {
            carTitleText = (TextView) view.findViewById(R.id.card_view_image_title);
            carImageView = (ImageView) view.findViewById(R.id.card_view_image);
        }
    }

    public TextView getCarTitleText() {

        return carTitleText;
    }

    public ImageView getCarImageView() {

        return carImageView;
    }
}
