/*
 * Fills card rows with the same fields and layout as article rows, with two data differences. The
 * name line comes from the visiting card manager's card name instead of the app name, and the
 * description uses the no-argument getShortDescription. An unread item with was_read 0 gets the
 * red strip and any other gets blue. The 80 by 60 dp thumbnail is loaded through Picasso only when
 * the file manager returns a path.
 */
package pl.calnevia.somfycennik.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.ScrollItem;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.model.InformationForAll;
import pl.calnevia.somfycennik.utils.DateConverter;
import pl.calnevia.somfycennik.utils.DrawableUtils;

public class CardAdapter extends BaseCustomAdapter {

    private Context context;

    public CardAdapter(Context context){
        super(context);
        this.context = context;
    }

    @Override
    public View populateLayout(View convertView, ScrollItem rawInformation, int type) {

        InformationForAll info = (InformationForAll) rawInformation;

        LinearLayout smallContainer = (LinearLayout)convertView.findViewById(R.id.redItemLl);
        ImageView imageIv = (ImageView) convertView.findViewById(R.id.imageItemIv);
        TextView titleTv = (TextView)convertView.findViewById(R.id.bonustitleTv);
        TextView dateTv = (TextView) convertView.findViewById(R.id.bonusdateItemTv);
        TextView descTv = (TextView) convertView.findViewById(R.id.descItemTv);
        TextView appNameTv = (TextView)convertView.findViewById(R.id.appNameTv);

        int textColor = DrawableUtils.getTextColor();
        titleTv.setTextColor(textColor);
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        descTv.setTextColor(textColor);
        dateTv.setTextColor(textColor);

        titleTv.setText(info.getTitle());
        dateTv.setText("Do: " + DateConverter.convertDate(info.getDateend()));
        // The name field is read directly, so getVisitingCard must return a card before any row is
        // bound.
        String name =  AppsCube.getInstance().getAppsCubeManager().getVisitingCardManager().getVisitingCard().name;

        appNameTv.setTextColor(textColor);
        appNameTv.setText(name);

        descTv.setText(info.getShortDescription());

        if(info.getWas_read() == 0) {
            smallContainer.setBackgroundColor(DrawableUtils.RED_COLOR);
        } else {
            smallContainer.setBackgroundColor(DrawableUtils.BLUE_COLOR);
        }

        final float imageWidth = DrawableUtils.convertDpToPixel(80, context);
        final float imageHeight = DrawableUtils.convertDpToPixel(60, context);

        String path = AppsCube.getInstance().getAppsCubeManager().getFileManager().getImagePathForInformation(context, info);
        // With a null path no load starts and the image view keeps whatever it last showed; no
        // error image is set here.
        if(path != null) {
            Picasso.with(context).load(new File(path)).resize((int)imageWidth,(int)imageHeight).centerCrop().into(imageIv);
        }

        return convertView;
    }

}
