/*
 * Shows one article looked up by id in the app database: its title, a description with tappable
 * links, an expiry line and an image. Text colours come from the app's Others theme settings, and
 * the image path comes from the file manager. A missing path and an undecodable file both end on
 * the bundled article_image drawable, so the image view is never left empty.
 */
package pl.calnevia.somfycennik.view.fullviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.json_model.Others;
import pl.calnevia.somfycennik.model.InformationForAll;
import pl.calnevia.somfycennik.utils.DateConverter;
import pl.calnevia.somfycennik.utils.DrawableUtils;

public class ArticleMainView {

    private int id;
    private Context context;

    public ArticleMainView(int id, Context context) {
        this.id = id;
        this.context = context;
    }

    public View getView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.article_main_layout, null);

        // The record is used without a null check, so the id must refer to a stored record.
        InformationForAll item = AppsCube.getInstance().getAppsCubeManager().getdDatabase()
                .getInformation(id);
        Others other = AppsCube.getInstance().getAppInfo().getOthers();

        TextView titleTv = (TextView) view.findViewById(R.id.articleTitleTv);
        TextView descTv = (TextView) view.findViewById(R.id.articleDescriptionTv);
        TextView dateTv = (TextView) view.findViewById(R.id.articleDate);
        ImageView imageIv = (ImageView) view.findViewById(R.id.articleMainImageIv);

        titleTv.setTextColor(DrawableUtils.getColor(other.getSubtitleColor()));
        descTv.setTextColor(DrawableUtils.getColor(other.getTextColor()));

        titleTv.setText(item.getTitle());

        descTv.setText(item.getDescription());
        // Without LinkMovementMethod, links in the description would be drawn but would not
        // respond to taps.
        descTv.setMovementMethod(LinkMovementMethod.getInstance());

        // toString is called on the description, so it must be non-null here or this debug line
        // throws.
        Log.d("Offert2", item.getDescription().toString());

        dateTv.setTextColor(DrawableUtils.getColor(other.getSubtitleColor()));
        // The label is fixed in the code here, not taken from the module's validity text as in the
        // catalogue view.
        dateTv.setText("Ważne do: " + DateConverter.convertDate(item.getDateend()));

        String path = AppsCube.getInstance().getAppsCubeManager().getFileManager()
                .getImagePathForInformation(context, item);
        // There are two fallbacks. No path skips decoding entirely, while a path whose file
        // BitmapFactory cannot decode returns null and takes the inner branch.
        if (path != null) {
            Bitmap bmp = BitmapFactory.decodeFile(path);
            if (bmp != null) {
                imageIv.setImageBitmap(DrawableUtils.getResizetBitmap(bmp, context));
            } else {
                imageIv.setImageDrawable(context.getResources().getDrawable(R.drawable.article_image));
            }
        } else {
            imageIv.setImageDrawable(context.getResources().getDrawable(R.drawable.article_image));
        }

        return view;
    }

}
