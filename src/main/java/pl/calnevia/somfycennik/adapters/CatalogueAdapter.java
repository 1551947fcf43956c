/*
 * Binds one promotion row per information record: title, description, sale value, a read-state
 * colour strip, a thumbnail and a rounded badge coloured from app-wide settings. getItemLayout
 * picks promotion_item only for TYPE_INFORMATION rows and hands every other type to the base
 * adapter. populateLayout then looks up that layout's view ids, so it relies on the row having
 * been inflated from that layout. Colours, the visiting-card name and the image path are read from
 * the AppsCube singleton on every bind.
 */
package pl.calnevia.somfycennik.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.ScrollItem;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.json_model.Others;
import pl.calnevia.somfycennik.model.InformationForAll;
import pl.calnevia.somfycennik.utils.DateConverter;
import pl.calnevia.somfycennik.utils.DisplayUtils;
import pl.calnevia.somfycennik.utils.DrawableUtils;
import pl.calnevia.somfycennik.utils.PathUtils;

/**
 * Klasa odpowiedzialna za wypełnianie oferty/katalogu danymi
 *
 */
public class CatalogueAdapter extends BaseCustomAdapter {

    /**
     * Kept for dp-to-pixel conversion, the image path lookup and the fallback asset load in
     * populateLayout.
     */
    private Context context;

    public CatalogueAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getItemLayout(int type) {
        if (type == ScrollItem.TYPE_INFORMATION) {
            return R.layout.promotion_item;
        }

        return super.getItemLayout(type);
    }

    @SuppressLint("NewApi")
    @Override
    public View populateLayout(View convertView, ScrollItem item, int type) {
        // Every item bound here must be an InformationForAll; any other ScrollItem subtype throws
        // ClassCastException.
        final InformationForAll information = (InformationForAll) item;
        final LinearLayout redLl = (LinearLayout) convertView.findViewById(R.id.promotionRedLl);
        final LinearLayout distinctionLl = (LinearLayout) convertView.findViewById(R.id.promotionDistinctionLl);

        final ImageView promotionImage = (ImageView) convertView.findViewById(R.id.promoIv);
        final TextView promotionTitle = (TextView) convertView.findViewById(R.id.promoTitleTv);
        final TextView promotionDescription = (TextView) convertView.findViewById(R.id.promoDescTv);
        final TextView promotionSaleTv = (TextView) convertView
                .findViewById(R.id.promoSaleTv);
        final TextView promotionDate = (TextView) convertView.findViewById(R.id.promoDateTv);
        final TextView appName = (TextView) convertView.findViewById(R.id.appNameTv);
        Others coloring = AppsCube.getInstance().getAppInfo().getOthers();

        final int textColor = DrawableUtils.getTextColor();

        promotionTitle.setTextColor(textColor);
        promotionTitle.setTypeface(Typeface.DEFAULT_BOLD);

        promotionDate.setTextColor(textColor);
        // The date and the visiting-card name are filled in, but both views are set to GONE a few
        // lines below, so neither appears in the row.
        promotionDate.setText("Do: " + DateConverter.convertDate(information.getDateend()));

        appName.setTextColor(textColor);
        String name = AppsCube.getInstance().getAppsCubeManager().getVisitingCardManager().getVisitingCard().name;
        appName.setText(name);

        promotionDate.setVisibility(View.GONE);
        appName.setVisibility(View.GONE);

        promotionTitle.setText(information.getTitle());
        promotionTitle.setTypeface(Typeface.DEFAULT_BOLD);
        promotionDescription.setTextColor(textColor);
        promotionDescription.setText(information.getDescription());

        // Target size for the thumbnail decode, an 80x60 dp area in pixels, so the full image is
        // never held in memory.
        final int imageWidth = (int) DrawableUtils.convertDpToPixel(80, context);
        final int imageHeight = (int) DrawableUtils.convertDpToPixel(60, context);

        // A was_read value of 0 gives a red strip; any other value gives blue.
        if (information.getWas_read() == 0) {
            redLl.setBackgroundColor(DrawableUtils.RED_COLOR);
        } else {
            redLl.setBackgroundColor(DrawableUtils.BLUE_COLOR);
        }

        final String pathToImage = AppsCube.getInstance().getAppsCubeManager().getFileManager().getImagePathForInformation(context, information);

        // Decodes synchronously on the thread running populateLayout. A null result, from a
        // missing or undecodable file, falls through to the bundled placeholder.
        final Bitmap image = DrawableUtils.decodeScaledBitmapFromSdCard(pathToImage, imageWidth, imageHeight);

        if(image != null) {
            promotionImage.setImageBitmap(image);
        } else {
            // Bundled placeholder asset shown when the item has no readable image.
            promotionImage.setImageBitmap(PathUtils.getBitmapFromAsset("default/catalog_image.jpg", "", context));
        }

        promotionSaleTv.setText(information.getPromoValuePrice());

        // larger distinction badge on wider screens
        int distinctionRectagleWidth = 50;
        // The widths are raw pixels, not dp. A screen exactly 320 wide keeps 50, giving a 50x40
        // badge; a wider screen gets 90x80. Each side also has a 5 px margin.
        if (DisplayUtils.getScreenWidth(context) > 320) {
            distinctionRectagleWidth = 90;
        }

        final LinearLayout.LayoutParams distinctionRectagleParams =
                new LinearLayout.LayoutParams(distinctionRectagleWidth,
                        distinctionRectagleWidth - 10);
        distinctionRectagleParams.setMargins(5, 5, 5, 5);
        distinctionLl.setLayoutParams(distinctionRectagleParams);
        // setBackground exists only from Jelly Bean on, so older versions use
        // setBackgroundDrawable. The check goes through getSDKVersion rather than
        // Build.VERSION.SDK_INT, which is why the method needs SuppressLint NewApi.
        if (AppsCube.getInstance().getAppsCubeManager().getSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
            // The distinction background colour is passed for every colour argument of the shape.
            distinctionLl.setBackground(DrawableUtils.getCircleShape(coloring.getDistinctionBackground(),
                    coloring.getDistinctionBackground(), 10, coloring.getDistinctionBackground()));
        } else {
            distinctionLl.setBackgroundDrawable(DrawableUtils.getCircleShape(coloring.getDistinctionBackground(),
                    coloring.getDistinctionBackground(), 10, coloring.getDistinctionBackground()));
        }
        // The sale text takes distinctionColor, so it stays readable against the badge's
        // distinctionBackground.
        promotionSaleTv.setTextColor(DrawableUtils.getColor(coloring.getDistinctionColor()));

        return convertView;
    }
}
