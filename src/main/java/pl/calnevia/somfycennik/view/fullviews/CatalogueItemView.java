/*
 * Reuses the promotion layout to show a catalogue item and overwrites its screen title with
 * "Katalog produktów". The discount value and its circle appear only when the stored promo value
 * is present and not "0". Cost and validity labels are filled from the owning module or submodule,
 * but the date line, the promotion box and the go-to-shop box are all hidden afterwards. A missing
 * or undecodable image falls back to a bundled asset.
 */
package pl.calnevia.somfycennik.view.fullviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.json_model.Data;
import pl.calnevia.somfycennik.json_model.Others;
import pl.calnevia.somfycennik.json_model.Submodule;
import pl.calnevia.somfycennik.model.InformationForAll;
import pl.calnevia.somfycennik.utils.DateConverter;
import pl.calnevia.somfycennik.utils.DrawableUtils;
import pl.calnevia.somfycennik.utils.PathUtils;

public class CatalogueItemView {

    private int id;
    private Context context;

    public CatalogueItemView(int id, Context context) {
        this.id = id;
        this.context = context;
    }

    /**
     * The suppression covers the setBackground call, which is guarded by the SDK check below.
     */
    @SuppressLint("NewApi")
    public View getView() {
        Data appInfo = AppsCube.getInstance().getAppInfo();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.promotion_main, null);

        InformationForAll item = AppsCube.getInstance()
                .getAppsCubeManager().getdDatabase().getInformation(id);
        Others other = AppsCube.getInstance().getAppInfo().getOthers();

        ((TextView) view.findViewById(R.id.textView1))
                .setTextColor(DrawableUtils.getColor(other.getTitleColor()));

        ((TextView) view.findViewById(R.id.textView1)).setText("Katalog produktów");

        TextView titleTv = (TextView) view.findViewById(R.id.promocjaTitleTv);
        TextView descTv = (TextView) view.findViewById(R.id.promocjaDescriptionTv);
        TextView rabatTitleTv = (TextView) view.findViewById(R.id.promocjaRabatTv);
        TextView rabatValueTv = (TextView) view.findViewById(R.id.promocjaPercentValueTv);
        TextView dateTv = (TextView) view.findViewById(R.id.promocjaDate);
        View promotionBox = view.findViewById(R.id.promotionBox);

        ImageView imageIv = (ImageView) view.findViewById(R.id.promocjaMainImageIv);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.promocjaPercentLay);

        titleTv.setTextColor(DrawableUtils.getColor(other.getSubtitleColor()));
        descTv.setTextColor(DrawableUtils.getColor(other.getTextColor()));
        rabatTitleTv.setTextColor(DrawableUtils.getColor(other.getSubtitleColor()));
        rabatValueTv.setTextColor(DrawableUtils.getColor(other.getSubtitleColor()));
        dateTv.setTextColor(DrawableUtils.getColor(other.getSubtitleColor()));

        titleTv.setText(item.getTitle());
        descTv.setText(item.getDescription());
        descTv.setMovementMethod(LinkMovementMethod.getInstance());

        String promoValue = item.getPromoValuePrice();

        // "0" counts as no promotion. For example, "20" shows the value in a themed circle, while
        // null or "0" hides the value, its title and the circle.
        if (promoValue != null && !promoValue.equals("0")) {
            rabatValueTv.setText(promoValue);
            rabatValueTv.setTextColor(DrawableUtils.getColor(other
                    .getDistinctionColor()));

            if (AppsCube.getInstance().getAppsCubeManager().getSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
                layout.setBackground(DrawableUtils.getCircleShape(
                        other.getDistinctionBackground(),
                        other.getDistinctionBackground(), 10,
                        other.getDistinctionBackground()));
            } else {
                layout.setBackgroundDrawable(DrawableUtils.getCircleShape(
                        other.getDistinctionBackground(),
                        other.getDistinctionBackground(), 10,
                        other.getDistinctionBackground()));
            }
        } else {
            rabatValueTv.setVisibility(View.GONE);
            rabatTitleTv.setVisibility(View.GONE);
            layout.setVisibility(View.GONE);
        }
        // This is the same view as rabatTitleTv. Its text is set even when the promo branch above
        // has hidden it.
        TextView promocjaRabatTv = (TextView) view.findViewById(R.id.promocjaRabatTv);
        // Modules are tried before submodules under the same id. If neither matches, both labels
        // keep their layout text.
        pl.calnevia.somfycennik.json_model.Module mod = appInfo.getModuleById(item.getModuleId());
        if (mod == null) {
            Submodule sub = appInfo.getSubmoduleById(item.getModuleId());
            if (sub != null) {
                promocjaRabatTv.setText(sub.getCost() + ": ");
                // The label reads the submodule's validity text, then ": ", then the converted end
                // date.
                dateTv.setText(sub.getValidity() + ": "
                        + DateConverter.convertDate(item.getDateend()));
            }
        } else {
            promocjaRabatTv.setText(mod.getCost() + ": ");
            dateTv.setText(mod.getValidity() + ": "
                    + DateConverter.convertDate(item.getDateend()));
        }

        //ukrywanie ważności promocji i ceny
        dateTv.setVisibility(View.GONE);
        // The date and price texts are still computed above, but these two boxes stay hidden on
        // every call.
        promotionBox.setVisibility(View.GONE);


        String path = AppsCube.getInstance().getAppsCubeManager().getFileManager()
                .getImagePathForInformation(context, item);

        // A null bitmap selects the bundled default/catalog_image.jpg asset instead of the stored
        // image, without the resize applied to the stored one.
        Bitmap bmp = BitmapFactory.decodeFile(path);
        if (bmp != null) {
            imageIv.setImageBitmap(DrawableUtils.getResizetBitmap(bmp, context));
        } else {
            imageIv.setImageBitmap(PathUtils.getBitmapFromAsset(
                    "default/catalog_image.jpg", "", context));
        }

        //ukrywanie przycisku "przejdź do sklepu"
        View goToShopBox = view.findViewById(R.id.goToShopBox);
        // The go-to-shop box is hidden unconditionally for catalogue items.
        goToShopBox.setVisibility(View.GONE);

        return view;
    }

}
