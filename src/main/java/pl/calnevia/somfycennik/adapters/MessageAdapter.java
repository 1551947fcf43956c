/*
 * Binds rows for message records: title, end date, description, the visiting-card name, a
 * read-state strip and a thumbnail. The thumbnail is loaded through Picasso from the file the file
 * manager resolves for the record. When the row is recycled, the new request replaces the earlier
 * one for the same ImageView.
 */
package pl.calnevia.somfycennik.adapters;

import android.content.Context;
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

public class MessageAdapter extends BaseCustomAdapter {

    /**
     * Needed for dp conversion, the image path lookup and Picasso.
     */
    private Context context;

    public MessageAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View populateLayout(View convertView, ScrollItem item, int type) {

        // Items bound here must be InformationForAll, or the cast throws.
        final InformationForAll information = (InformationForAll) item;

        final LinearLayout redLl = (LinearLayout) convertView.findViewById(R.id.redItemLl);
        final ImageView imageIv = (ImageView) convertView.findViewById(R.id.imageItemIv);
        final TextView messageTitleTv = (TextView) convertView.findViewById(R.id.bonustitleTv);
        final TextView messageDateItemTv = (TextView) convertView.findViewById(R.id.bonusdateItemTv);
        final TextView messageDescItemTv = (TextView) convertView.findViewById(R.id.descItemTv);

        final int textColor = DrawableUtils.getTextColor();

        messageTitleTv.setTextColor(textColor);
        messageDescItemTv.setTextColor(textColor);
        // Unlike the file, form and offer rows, the message title keeps the layout's default
        // typeface; no bold face is set.
        messageDateItemTv.setTextColor(textColor);

        messageDescItemTv.setText(information.getDescription());

        messageTitleTv.setText(information.getTitle());
        // Shows the record's end date as formatted by DateConverter.
        messageDateItemTv.setText(DateConverter.convertDate(information.getDateend()));

        final TextView appName = (TextView) convertView.findViewById(R.id.appNameTv);
        appName.setTextColor(textColor);
        // The same visiting-card name appears on every message row.
        String name = AppsCube.getInstance().getAppsCubeManager().getVisitingCardManager().getVisitingCard().name;
        appName.setText(name);

        // Unread (was_read 0) shows red; any other value shows blue.
        if (information.getWas_read() == 0) {
            redLl.setBackgroundColor(DrawableUtils.RED_COLOR);
        } else {
            redLl.setBackgroundColor(DrawableUtils.BLUE_COLOR);
        }

        // The pixel size of the 80x60 dp thumbnail area, which Picasso resizes to before its
        // centre-crop.
        final int imageWidth = (int) (DrawableUtils.convertDpToPixel(80, context));
        final int imageHeight = (int) (DrawableUtils.convertDpToPixel(60, context));
        // Picasso loads the file off the main thread, sized to 80x60 dp in pixels and
        // centre-cropped. An unreadable file shows messages_image; no path clears the view.
        final String pathToImage = AppsCube.getInstance().getAppsCubeManager().getFileManager().getImagePathForInformation(context, information);

        // messages_image appears only when a given file fails to load; a null path leaves the view
        // empty instead.
        Picasso.with(context).load(pathToImage == null ? null : new File(pathToImage)).error(R.drawable.messages_image).resize(imageWidth, imageHeight).centerCrop().into(imageIv);

        return convertView;
    }

}
