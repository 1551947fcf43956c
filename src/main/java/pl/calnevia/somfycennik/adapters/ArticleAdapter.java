/*
 * Fills information rows for articles. Each row gets a bold title, the short description made with
 * argument 75, the end date after the prefix "Do: ", and the app name. It also gets a red or blue
 * strip for unread or read and an 80 by 60 dp thumbnail that Picasso loads from the path the file
 * manager gives. BaseCustomAdapter inflates or recycles the view, using its default
 * assistance_item layout, and calls populateLayout for every non-submodule row.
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
import pl.calnevia.somfycennik.utils.Util;

public class ArticleAdapter extends BaseCustomAdapter {

    private Context context;

    public ArticleAdapter(Context context){
        super(context);
        Util.log("adapter construct");
        this.context = context;
    }

    @Override
    public View populateLayout(View convertView, ScrollItem rawInformation, int type) {

        // BaseCustomAdapter sends only non-submodule rows here, so every such item must be an
        // InformationForAll.
        InformationForAll info = (InformationForAll) rawInformation;

        LinearLayout smallContainer = (LinearLayout) convertView.findViewById(R.id.redItemLl);
        ImageView imageIv = (ImageView) convertView.findViewById(R.id.imageItemIv);
        TextView titleTv = (TextView) convertView.findViewById(R.id.bonustitleTv);
        TextView dateTv = (TextView) convertView.findViewById(R.id.bonusdateItemTv);
        TextView descTv = (TextView) convertView.findViewById(R.id.descItemTv);


        // Colors and the typeface are set on every bind, not only on first inflation, because the
        // view may be a recycled row.
        int textColor = DrawableUtils.getTextColor();
        titleTv.setTextColor(textColor);
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        descTv.setTextColor(textColor);
        dateTv.setTextColor(textColor);

        descTv.setText(info.getShortDescription(75));
        titleTv.setText(info.getTitle());

        dateTv.setText("Do: " + DateConverter.convertDate(info.getDateend()));

        TextView appNameTv = (TextView) convertView.findViewById(R.id.appNameTv);
        appNameTv.setTextColor(textColor);
        String appName =  AppsCube.getInstance().getAppInfo().getAppName();

        appNameTv.setText(appName);

        // A was_read of 0 marks the row unread and gives it RED_COLOR; any other value, not just
        // 1, gives BLUE_COLOR.
        if(info.getWas_read() == 0) {
            smallContainer.setBackgroundColor(DrawableUtils.RED_COLOR);
        } else {
            smallContainer.setBackgroundColor(DrawableUtils.BLUE_COLOR);
        }

        String path = AppsCube.getInstance().getAppsCubeManager().getFileManager().getImagePathForInformation(context, info);
        // Thumbnail target size, converted from 80 by 60 dp and truncated to whole pixels by the
        // int cast.
        int width = (int)DrawableUtils.convertDpToPixel(80, context);
        int height =(int)DrawableUtils.convertDpToPixel(60, context);
        // centerCrop in Picasso needs the resize before it; an undecodable file shows
        // article_image instead, and no path clears the view.
        Picasso.with(context).load(path == null ? null : new File(path)).error(R.drawable.article_image).resize(width,height).centerCrop().into(imageIv);

        return convertView;

    }
}
