/*
 * Builds the contact section of a visiting card by inserting a title row with the department name
 * above the inflated contact layout. Phone, e-mail and website rows are then filled or collapsed,
 * depending on whether the contact has a value for each. Icons come from the business-card icon
 * set in the shared app info and pass through DrawableUtils.getAdaptedBitmap. The address is
 * always shown as one joined line. The marker icon, second address line, second website row and
 * business description are always hidden.
 */
package pl.calnevia.somfycennik.view.visitingCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.json_model.BusinessCard;
import pl.calnevia.somfycennik.json_model.Others;
import pl.calnevia.somfycennik.layouts.VisitingCardTitleLayout;
import pl.calnevia.somfycennik.model.VisitingCard;
import pl.calnevia.somfycennik.utils.DrawableUtils;
import pl.calnevia.somfycennik.utils.PathUtils;

public class ContactItemView {

    private Context context;
    private VisitingCard.Contact contact;
    /**
     * Copies of the phone, e-mail and website that were shown; each is set only while its
     * non-empty row is filled, and stays null otherwise.
     */
    private String phone1;
    private String email;
    private String web;

    public ContactItemView(Context c, VisitingCard.Contact contact) {
        this.context = c;
        this.contact = contact;
    }

    public View getView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup view;
        view = (ViewGroup) inflater.inflate(R.layout.contact_more, null);

        Others other = AppsCube.getInstance().getAppInfo().getOthers();
        VisitingCardTitleLayout titleLayout = new VisitingCardTitleLayout(context);
        titleLayout.setTitle(contact.departament_name);
        // Index 0 places the title above every child that comes from the layout XML.
        view.addView(titleLayout, 0);

        ImageView phone1Iv = (ImageView) view.findViewById(R.id.visitPhoneOneIv); 
        ImageView mailIv = (ImageView) view.findViewById(R.id.visitMailIv);
        ImageView webIv = (ImageView) view.findViewById(R.id.visitWebIv);
        ImageView webIv2 = (ImageView) view.findViewById(R.id.visitWebIv2);

        TextView phone1Tv = (TextView) view.findViewById(R.id.visitPhoneOneTv);
        TextView mailTv = (TextView) view.findViewById(R.id.visitMailTv);
        TextView webTv = (TextView) view.findViewById(R.id.visitWebTv);
        TextView webTv2 = (TextView) view.findViewById(R.id.visitWebTv2);

        LinearLayout phone1Ll = (LinearLayout) view.findViewById(R.id.visitPhoneOneLl);
        LinearLayout mailLl = (LinearLayout) view.findViewById(R.id.visitMailLl);
        LinearLayout webLl = (LinearLayout) view.findViewById(R.id.visitWebLl);
        LinearLayout webLl2 = (LinearLayout) view.findViewById(R.id.visitWebLl2);

        // The icon file names for each row are read from this business card configuration; when an
        // asset loads as null, the ImageView is left as the layout defines it.
        BusinessCard businessCard = AppsCube.getInstance().getAppInfo().getBusinessCard();

        // A row is shown only for a non-null, non-empty value; otherwise its whole LinearLayout is
        // collapsed, hiding both the icon and the text.
        if (contact.phone1 != null && contact.phone1.length() > 0) {
            phone1Tv.setText(contact.phone1);
            phone1Tv.setTextColor(DrawableUtils.getColor(other.getTitleColor()));
            phone1 = contact.phone1;

            Bitmap bmp = PathUtils.getBitmapFromAsset(businessCard.getIcons().getMobile(), "", context);
            if (bmp != null) {
                phone1Iv.setImageBitmap(DrawableUtils.getAdaptedBitmap(bmp, context));
            }
        } else {
            phone1Ll.setVisibility(View.GONE);
        }

        ImageView markerIv = (ImageView) view.findViewById(R.id.visitMarkerIv);
        Bitmap bmpMarker = PathUtils.getBitmapFromAsset(businessCard.getIcons().getMarker(), "", context);
        if (bmpMarker != null) {
            markerIv.setImageBitmap(DrawableUtils.getAdaptedBitmap(bmpMarker, context));
        }
        // The marker bitmap is set when it loads, but the view is then hidden in every case.
        markerIv.setVisibility(View.GONE);

        TextView addres1Tv = (TextView) view.findViewById(R.id.visitAddresOneTv);
        TextView addres2Tv = (TextView) view.findViewById(R.id.visitAddresTwoTv);

        // Parts are joined with single spaces in the order zip, city, street, country, so
        // "00-950", "Warszawa", "Prosta 1", "Polska" give "00-950 Warszawa Prosta 1 Polska". A
        // null part appears as "null".
        String addres1 = contact.zip + " " + contact.city + " " + contact.street + " " + contact.country;
        addres1Tv.setText(addres1);
        addres2Tv.setVisibility(View.GONE);
        addres1Tv.setTextColor(DrawableUtils.getColor(other.getTitleColor()));

        // The e-mail row follows the phone row's show-or-collapse rule, using the mail icon.
        if (contact.email != null && contact.email.length() > 0) {
            mailTv.setText(contact.email);
            mailTv.setTextColor(DrawableUtils.getColor(other.getTitleColor()));
            email = contact.email;

            Bitmap bmp = PathUtils.getBitmapFromAsset(businessCard.getIcons().getMail(), "", context);
            if (bmp != null) {
                mailIv.setImageBitmap(DrawableUtils.getAdaptedBitmap(bmp, context));
            }
        } else {
            mailLl.setVisibility(View.GONE);
        }

        // The website row follows the same rule with the web icon; the second website row below is
        // always collapsed.
        if (contact.website != null && contact.website.length() > 0) {
            webTv.setText(contact.website);
            webTv.setTextColor(DrawableUtils.getColor(other.getTitleColor()));
            web = contact.website;

            Bitmap bmp = PathUtils.getBitmapFromAsset(businessCard.getIcons().getWeb(), "", context);
            if (bmp != null) {
                webIv.setImageBitmap(DrawableUtils.getAdaptedBitmap(bmp, context));
            }
        } else {
            webLl.setVisibility(View.GONE);
        }

        webLl2.setVisibility(View.GONE);

        VisitingCard visitingCard = AppsCube.getInstance().getAppsCubeManager().getVisitingCardManager().getVisitingCard();
        TextView businessTitle = (TextView) view.findViewById(R.id.businessDescTv);
        businessTitle.setVisibility(View.GONE);
        return view;
    }
}
