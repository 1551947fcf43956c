/*
 * Bonus list adapter that lets PromotionAdapter fill the row and then writes
 * collected-over-required progress into promoSaleTv; for example, 3 got of 10 required shows
 * "3/10".
 */
package pl.calnevia.somfycennik.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.ScrollItem;
import pl.calnevia.somfycennik.model.InformationForAll;

public class BonusAdapter extends PromotionAdapter {

    private Context context;

    public BonusAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View populateLayout(View convertView, ScrollItem rawInformation, int type) {
        // The parent fills the row first, so this write to promoSaleTv is the one that stays
        // visible.
        convertView = super.populateLayout(convertView, rawInformation, type);

        InformationForAll info = (InformationForAll) rawInformation;

        TextView saleTv = (TextView) convertView.findViewById(R.id.promoSaleTv);

        saleTv.setText(info.getBonusGotEye() + "/" + info.getBonusRequiredEye());

        return convertView;
    }


}
