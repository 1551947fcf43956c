/*
 * Binds rows for form records: bold title, formatted end date, the form's own description, the
 * visiting-card name and a read-state strip. The thumbnail is loaded asynchronously through
 * Picasso from the file path that the file manager resolves for the record. All shared data comes
 * from the AppsCube singleton on each bind.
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

public class FormAdapter extends BaseCustomAdapter {

    /**
     * Needed for dp conversion, the image path lookup and Picasso.
     */
    private Context context;

    public FormAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View populateLayout(View convertView, ScrollItem item, int type) {
        // Items bound here must be InformationForAll, or the cast throws.
        final InformationForAll information = (InformationForAll) item;

        final LinearLayout redLl = (LinearLayout) convertView.findViewById(R.id.redItemLl);
        final ImageView imageIv = (ImageView) convertView.findViewById(R.id.imageItemIv);
        final TextView formTitleTv = (TextView) convertView.findViewById(R.id.bonustitleTv);
        final TextView formDateItemTv = (TextView) convertView.findViewById(R.id.bonusdateItemTv);
        final TextView formDescItemTv = (TextView) convertView.findViewById(R.id.descItemTv);

        final int textColor = DrawableUtils.getTextColor();

        formTitleTv.setTextColor(textColor);
        formTitleTv.setTypeface(Typeface.DEFAULT_BOLD);

        formDescItemTv.setTextColor(textColor);
        formDateItemTv.setTextColor(textColor);

        formTitleTv.setText(information.getTitle());
        // Shows the record's end date as formatted by DateConverter.
        formDateItemTv.setText(DateConverter.convertDate(information.getDateend()));
        // Form rows use getFormDescription, not getDescription as the file and message rows do.
        formDescItemTv.setText(information.getFormDescription());

        // Unlike the promotion row, the visiting-card name stays visible here.
        final TextView appName = (TextView) convertView.findViewById(R.id.appNameTv);
        appName.setTextColor(textColor);
        String name = AppsCube.getInstance().getAppsCubeManager().getVisitingCardManager().getVisitingCard().name;
        appName.setText(name);

        // Unread (was_read 0) shows red; any other value shows blue.
        if (information.getWas_read() == 0) {
            redLl.setBackgroundColor(DrawableUtils.RED_COLOR);
        } else {
            redLl.setBackgroundColor(DrawableUtils.BLUE_COLOR);
        }

        final String pathToImage = AppsCube.getInstance().getAppsCubeManager().getFileManager().getImagePathForInformation(context, information);

        // The pixel size Picasso resizes to, so its centre-crop fills exactly the 80x60 dp
        // thumbnail area.
        final int imageWidth = (int) (DrawableUtils.convertDpToPixel(80, context));
        final int imageHeight = (int) (DrawableUtils.convertDpToPixel(60, context));

        // Picasso decodes the file off the main thread, resizes it to the 80x60 dp area in pixels
        // and centre-crops it. An unreadable file shows form_image; no path (no image or no file)
        // clears the view. Binding into a recycled ImageView replaces that view's earlier request.
        Picasso.with(context).load(pathToImage == null ? null : new File(pathToImage)).error(R.drawable.form_image).resize(imageWidth, imageHeight).centerCrop().into(imageIv);

        return convertView;
    }

}
