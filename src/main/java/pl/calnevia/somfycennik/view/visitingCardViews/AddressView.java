/*
 * Builds the address block of a visiting card by inflating the address layout and filling its two
 * text lines from the card's location fields. Each getView call inflates a new view, which the
 * caller then owns.
 */
package pl.calnevia.somfycennik.view.visitingCardViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.model.VisitingCard;

public class AddressView {
    private Context context;
    private VisitingCard visitingCard;

    public AddressView(Context context, VisitingCard card) {
        this.context = context;
        visitingCard = card;
    }

    public View getView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        // Inflated without a parent, so the caller must attach the returned view and the layout
        // root's own layout parameters are not applied.
        view = inflater.inflate(R.layout.vitist_adress, null);
        ImageView contactIv = (ImageView) view.findViewById(R.id.contactIv);
        TextView adresTopTv = (TextView) view.findViewById(R.id.contactTopTv);
        TextView adresBottomTv = (TextView) view.findViewById(R.id.contactBottomTv);
        // For city "Lodz" and zip "90-001" the top line reads "Lodz, 90-001"; a null field prints
        // as "null".
        adresTopTv.setText(visitingCard.city + ", " + visitingCard.zip);
        adresBottomTv.setText(visitingCard.city + " " + visitingCard.street + "," + visitingCard.country);
        return view;
    }
}
