/*
 * Renders one attraction entry of a visiting card: its title, an optional image loaded from the
 * visiting-card assets, and its description, all inside the shared item layout. When no bitmap can
 * be loaded the image is collapsed, so the title and description close up around it.
 */
package pl.calnevia.somfycennik.view.visitingCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.json_model.Others;
import pl.calnevia.somfycennik.model.VisitingCard;
import pl.calnevia.somfycennik.utils.DisplayUtils;
import pl.calnevia.somfycennik.utils.DrawableUtils;
import pl.calnevia.somfycennik.utils.PathUtils;

public class AttractionItemView {
    private Context context;
    private VisitingCard.Attraction attraction;

    public AttractionItemView(Context context, VisitingCard.Attraction attraction) {
        this.context = context;
        this.attraction = attraction;
    }

    public View getView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        view = inflater.inflate(R.layout.more, null);

        TextView title = (TextView) view.findViewById(R.id.moreTitleTv);
        ImageView image = (ImageView) view.findViewById(R.id.moreIv);
        TextView desc = (TextView) view.findViewById(R.id.moreDescTv);

        title.setText(attraction.title);

        Log.d("Wizytowka", attraction.image1 + " obrazek");
        Bitmap bmpImage = PathUtils.getBitmapVisitingFromAsset(attraction.image1, "", context);
        if (bmpImage != null) {
            // A bitmap narrower than the screen width is replaced by the result of
            // DrawableUtils.getResizetBitmap; one as wide or wider is shown as loaded.
            if (bmpImage.getWidth() < DisplayUtils.getScreenWidth(context)) {
                bmpImage = DrawableUtils.getResizetBitmap(bmpImage, context);
            }
            image.setImageBitmap(bmpImage);
        } else {
            // GONE rather than INVISIBLE, so the missing image takes no space in the layout.
            image.setVisibility(View.GONE);
        }

        desc.setText(attraction.description);

        // Both title and description take the title color from the shared app info, which is read
        // again on every call.
        Others other = AppsCube.getInstance().getAppInfo().getOthers();
        title.setTextColor(DrawableUtils.getColor(other.getTitleColor()));
        desc.setTextColor(DrawableUtils.getColor(other.getTitleColor()));

        return view;
    }
}
