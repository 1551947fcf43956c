/*
 * Binds rows for file records: bold title, description and a fixed file icon, with the footer and
 * read-state strip hidden. Tapping a row opens the record's web address in an external viewer. The
 * stored context serves both the asset load and starting that viewer.
 */
package pl.calnevia.somfycennik.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.ScrollItem;
import pl.calnevia.somfycennik.model.InformationForAll;
import pl.calnevia.somfycennik.utils.DrawableUtils;
import pl.calnevia.somfycennik.utils.PathUtils;

public class FilesAdapter extends BaseCustomAdapter {

    /**
     * Used to load the placeholder asset and to start the viewer activity on click.
     */
    private Context context;

    public FilesAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View populateLayout(View convertView, ScrollItem item, int type) {
        // Items bound here must be InformationForAll, or the cast throws.
        final InformationForAll information = (InformationForAll) item;

        final LinearLayout redLl = (LinearLayout) convertView.findViewById(R.id.redItemLl);
        final ImageView imageIv = (ImageView) convertView.findViewById(R.id.imageItemIv);
        final TextView filesTitleTv = (TextView) convertView.findViewById(R.id.bonustitleTv);
        final TextView filesDateItemTv = (TextView) convertView.findViewById(R.id.bonusdateItemTv);
        final TextView filesDescItemTv = (TextView) convertView.findViewById(R.id.descItemTv);

        // File rows never show the footer section of the shared item layout.
        ViewGroup footer = (ViewGroup) convertView.findViewById(R.id.bonusFooter);
        footer.setVisibility(View.GONE);

        final int textColor = DrawableUtils.getTextColor();

        filesTitleTv.setTextColor(textColor);
        filesTitleTv.setTypeface(Typeface.DEFAULT_BOLD);

        filesDescItemTv.setTextColor(textColor);
        // The date view gets the text colour but no text is set on it here.
        filesDateItemTv.setTextColor(textColor);

        filesTitleTv.setText(information.getTitle());
        filesDescItemTv.setText(information.getDescription());

        // File rows hide the read-state strip, unlike the message, form and offer rows.
        redLl.setVisibility(View.GONE);

        // Every file row shows the same bundled image; nothing per item is loaded.
        imageIv.setImageBitmap(PathUtils.getBitmapFromAsset("default/file_image.jpg", "", context));

        return convertView;
    }

    /**
     * Opens the item's web address in whichever app handles ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK is
     * needed because the stored context need not be an Activity. An address without a scheme is
     * opened as http. Returns true once the intent is started, false for an item with no address.
     */
    @Override
    public boolean processInfoItemClick(InformationForAll item) {
        String urlCorrect = item.getWeb();
        if (urlCorrect == null || urlCorrect.length() == 0)
            return false;
        if (!urlCorrect.startsWith("http://") && !urlCorrect.startsWith("https://"))
            urlCorrect = "http://" + urlCorrect;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(urlCorrect));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // There is no catch here, so if no installed app handles the address,
        // ActivityNotFoundException reaches the caller.
        context.startActivity(i);

        return true;
    }

}
