/*
 * Binds rows for offer records: bold title, end date, short description and a read-state strip,
 * with no image. A tap only asks the information manager to mark the record as read and reports
 * the click as handled.
 */
package pl.calnevia.somfycennik.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.ScrollItem;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.model.InformationForAll;
import pl.calnevia.somfycennik.utils.DateConverter;
import pl.calnevia.somfycennik.utils.DrawableUtils;

/**
 * Obsługuje oferty
 *
 */
public class OffertAdapter extends BaseCustomAdapter {

    /**
     * No context is kept because offer rows load no images or assets.
     */
    public OffertAdapter(Context context) {
        super(context);
    }

    @Override
    public View populateLayout(View convertView, ScrollItem item, int type) {
        // Items bound here must be InformationForAll, or the cast throws.
        final InformationForAll information = (InformationForAll) item;

        final LinearLayout redLl = (LinearLayout) convertView.findViewById(R.id.redItemLl);
        final TextView offerTitleTv = (TextView) convertView.findViewById(R.id.bonustitleTv);
        final TextView offerDateItemTv = (TextView) convertView.findViewById(R.id.bonusdateItemTv);
        final TextView offerDescItemTv = (TextView) convertView.findViewById(R.id.descItemTv);

        final int textColor = DrawableUtils.getTextColor();

        offerTitleTv.setTextColor(textColor);
        offerTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        offerDescItemTv.setTextColor(textColor);
        offerDateItemTv.setTextColor(textColor);

        offerTitleTv.setText(information.getTitle());
        offerDateItemTv.setText(DateConverter.convertDate(information.getDateend()));
        // Offers show getShortDescription, not the full description.
        offerDescItemTv.setText(information.getShortDescription());

        // Unread (was_read 0) shows red; any other value shows blue.
        if (information.getWas_read() == 0) {
            redLl.setBackgroundColor(DrawableUtils.RED_COLOR);
        } else {
            redLl.setBackgroundColor(DrawableUtils.BLUE_COLOR);
        }

        return convertView;
    }

    /**
     * Always returns true, so every tap counts as handled even though only the read flag is
     * updated here.
     */
    @Override
    public boolean processInfoItemClick(InformationForAll information) {
        // What marking as read persists or triggers is up to the information manager.
        AppsCube.getInstance().getAppsCubeManager().getInformationManager().setWasRead(information);
        return true;
    }
}
