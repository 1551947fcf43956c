/*
 * Builds the contact part of a business card screen from the shared visiting card data, and hands
 * each tap off to another app through an Intent. getView inflates the layout and fills in the
 * address, logo and marker. It then fills the three phone rows, the mail row and the web row,
 * hiding any row whose value is an empty string. For each row it shows, it copies the value into a
 * field, and the listener fields read that field when clicked. Every launch adds
 * FLAG_ACTIVITY_NEW_TASK because the stored Context need not be an Activity.
 */
package pl.calnevia.somfycennik.view.visitingCardViews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.json_model.BusinessCard;
import pl.calnevia.somfycennik.json_model.Others;
import pl.calnevia.somfycennik.model.VisitingCard;
import pl.calnevia.somfycennik.utils.DrawableUtils;
import pl.calnevia.somfycennik.utils.PathUtils;

public class VisitingDataView {
	/**
	 * getView sets these only for the rows it shows, and the matching listener reads them at click
	 * time. A listener is attached only after its field is set, so a visible row never dials or
	 * opens a null value. A later getView call overwrites them only with non-empty values.
	 */
	private String phone1;
	private String phone2;
	private String phone3;
	private String email;
	private String web;
	/**
	 * Used for inflating the layout, loading assets and starting every Intent, including from the
	 * listeners.
	 */
	private Context context;

	public VisitingDataView(Context context) {
		this.context = context;
	}

	/**
	 * Reads the card, the colours and the icons from AppsCube on each call, so every call builds a
	 * fresh view from the data current at that moment.
	 */
	public View getView() {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root the view is not attached to anything, so the caller must add the
		// returned view to a parent.
		View view = inflater.inflate(R.layout.visiting_data, null);
		final VisitingCard visitingCard = AppsCube.getInstance()
				.getAppsCubeManager().getVisitingCardManager().getVisitingCard();
		Others other = AppsCube.getInstance().getAppInfo().getOthers();

		TextView titleTv = (TextView) view.findViewById(R.id.visitTitleTv);
		TextView addres1Tv = (TextView) view.findViewById(R.id.visitAddresOneTv);
		TextView addres2Tv = (TextView) view.findViewById(R.id.visitAddresTwoTv);
		TextView phone1Tv = (TextView) view.findViewById(R.id.visitPhoneOneTv);
		TextView phone2Tv = (TextView) view.findViewById(R.id.visitPhoneTwoTv);
		TextView phone3Tv = (TextView) view.findViewById(R.id.visitPhoneThreeTv);
		TextView mailTv = (TextView) view.findViewById(R.id.visitMailTv);
		TextView webTv = (TextView) view.findViewById(R.id.visitWebTv);
		LinearLayout phone1Ll = (LinearLayout) view
				.findViewById(R.id.visitPhoneOneLl);
		LinearLayout phone2Ll = (LinearLayout) view
				.findViewById(R.id.visitPhoneTwoLl);
		LinearLayout phone3Ll = (LinearLayout) view
				.findViewById(R.id.visitPhoneThreeLl);
		LinearLayout mailLl = (LinearLayout) view.findViewById(R.id.visitMailLl);
		LinearLayout webLl = (LinearLayout) view.findViewById(R.id.visitWebLl);

		ImageView imageIv = (ImageView) view.findViewById(R.id.visitImageTv);
		ImageView markerIv = (ImageView) view.findViewById(R.id.visitMarkerIv);
		ImageView phone1Iv = (ImageView) view.findViewById(R.id.visitPhoneOneIv);
		ImageView phone2Iv = (ImageView) view.findViewById(R.id.visitPhoneTwoIv);
		ImageView phone3Iv = (ImageView) view
				.findViewById(R.id.visitPhoneThreeIv);
		ImageView mailIv = (ImageView) view.findViewById(R.id.visitMailIv);
		ImageView webIv = (ImageView) view.findViewById(R.id.visitWebIv);
		titleTv.setTextColor(DrawableUtils.getColor(other.getTitleColor()));

		// Joins the parts with single spaces, e.g. zip "00-950", city "Warszawa", street "Prosta
		// 1" gives "00-950 Warszawa Prosta 1". Empty parts still leave their spaces behind.
		String addres1 = visitingCard.zip + " " + visitingCard.city + " "
				+ visitingCard.street;
		String addres2 = visitingCard.country;
		addres1Tv.setText(addres1);
		addres2Tv.setText(addres2);
		addres1Tv.setTextColor(DrawableUtils.getColor(other.getTitleColor()));
		addres2Tv.setTextColor(DrawableUtils.getColor(other.getTitleColor()));
		// Both address lines open the card's lat/lon coordinates rather than the address text, so
		// a wrong coordinate shows the wrong place even when the text is right.
		addres1Tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				launchGoogleMaps(context, visitingCard.lat, visitingCard.lon,
						"Lokalizacja");

			}
		});
		addres2Tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				launchGoogleMaps(context, visitingCard.lat, visitingCard.lon,
						"Lokalizacja");

			}
		});

		Bitmap bmpImage = PathUtils.getBitmapVisitingFromAsset(
				visitingCard.logo, "", context);
		// A missing logo removes the image view with GONE so it leaves no gap. A missing marker
		// below just leaves markerIv as the layout defines it.
		if (bmpImage != null) {
			imageIv.setImageBitmap(DrawableUtils.getResizetBitmap(bmpImage,
					context));
		} else {

			imageIv.setVisibility(View.GONE);
		}
		BusinessCard businessCard = AppsCube.getInstance().getAppInfo()
				.getBusinessCard();
		Bitmap bmpMarker = PathUtils.getBitmapFromAsset(businessCard.getIcons()
				.getMarker(), "", context);
		if (bmpMarker != null) {
			markerIv.setImageBitmap(DrawableUtils.getAdaptedBitmap(bmpMarker,
					context));
		}
		// Only non-empty numbers get a visible row. Otherwise the whole LinearLayout is hidden,
		// taking the icon and the text with it.
		if (visitingCard.phone1.length() > 0) {
			phone1Tv.setText(visitingCard.phone1);

			phone1Tv.setTextColor(DrawableUtils.getColor(other.getTitleColor()));
			phone1 = visitingCard.phone1;
			// All three phone rows use the same mobile icon asset.
			Bitmap bmp = PathUtils.getBitmapFromAsset(
					businessCard.getIcons().getMobile(), "", context);
			if (bmp != null) {
				phone1Iv.setImageBitmap(DrawableUtils
						.getAdaptedBitmap(bmp, context));
			}

			// The same listener goes on the text, the icon and the row container, so a tap
			// anywhere in the row starts the call.
			phone1Tv.setOnClickListener(phone1Listener);
			phone1Iv.setOnClickListener(phone1Listener);
			phone1Ll.setOnClickListener(phone1Listener);
		} else {
			phone1Ll.setVisibility(View.GONE);
		}

		if (visitingCard.phone2.length() > 0) {
			phone2Tv.setText(visitingCard.phone2);
			phone2Tv.setTextColor(DrawableUtils.getColor(other.getTitleColor()));
			phone2 = visitingCard.phone2;
			Bitmap bmp = PathUtils.getBitmapFromAsset(
					businessCard.getIcons().getMobile(), "", context);
			if (bmp != null) {
				phone2Iv.setImageBitmap(DrawableUtils
						.getAdaptedBitmap(bmp, context));
			}
			
			phone2Tv.setOnClickListener(phone2Listener);
			phone2Iv.setOnClickListener(phone2Listener);
			phone2Ll.setOnClickListener(phone2Listener);
		} else {
			phone2Ll.setVisibility(View.GONE);
		}

		if (visitingCard.phone3.length() > 0) {
			phone3Tv.setText(visitingCard.phone3);
			phone3Tv.setTextColor(DrawableUtils.getColor(other.getTitleColor()));
			phone3 = visitingCard.phone3;
			Bitmap bmp = PathUtils.getBitmapFromAsset(
					businessCard.getIcons().getMobile(), "", context);
			if (bmp != null) {
				phone3Iv.setImageBitmap(DrawableUtils
						.getAdaptedBitmap(bmp, context));
			}

			phone3Tv.setOnClickListener(phone3Listener);
			phone3Iv.setOnClickListener(phone3Listener);
			phone3Ll.setOnClickListener(phone3Listener);
		} else {
			phone3Ll.setVisibility(View.GONE);
		}

		if (visitingCard.email.length() > 0) {
			mailTv.setText(visitingCard.email);
			mailTv.setTextColor(DrawableUtils.getColor(other.getTitleColor()));
			email = visitingCard.email;
			Bitmap bmp = PathUtils.getBitmapFromAsset(
					businessCard.getIcons().getMail(), "", context);
			if (bmp != null) {
				mailIv.setImageBitmap(DrawableUtils
						.getAdaptedBitmap(bmp, context));
			}

			mailTv.setOnClickListener(emailListener);
			mailIv.setOnClickListener(emailListener);
			mailLl.setOnClickListener(emailListener);
		} else {
			mailLl.setVisibility(View.GONE);
		}

		if (visitingCard.website.length() > 0) {

			webTv.setText(visitingCard.website);
			webTv.setTextColor(DrawableUtils.getColor(other.getTitleColor()));
			web = visitingCard.website;
			Bitmap bmp = PathUtils.getBitmapFromAsset(
					businessCard.getIcons().getWeb(), "", context);
			if (bmp != null) {
				webIv.setImageBitmap(DrawableUtils.getAdaptedBitmap(bmp,
						context));
			}

			webTv.setOnClickListener(webListener);
			webIv.setOnClickListener(webListener);
			webLl.setOnClickListener(webListener);
		} else {
			webLl.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * ACTION_CALL places the call directly instead of just opening the dialer, which Android
	 * allows only when the CALL_PHONE permission is granted. The number is appended after "tel:"
	 * unchanged.
	 */
	private OnClickListener phone1Listener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + phone1));
			callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(callIntent);
		}
	};

	private OnClickListener phone2Listener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + phone2));
			callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(callIntent);

		}
	};

	/**
	 * Same call flow as the other phone listeners, reading phone3.
	 */
	private OnClickListener phone3Listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + phone3));
			callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(callIntent);

		}
	};

	private OnClickListener emailListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// EXTRA_EMAIL expects a String array, so the single stored address is wrapped in a
			// one-element array.
			String[] recipients = new String[] { email };

			Intent intent = new Intent(Intent.ACTION_SEND);

			intent.putExtra(Intent.EXTRA_EMAIL, recipients);

			// The message/rfc822 type limits the choices to apps that handle email messages.
			intent.setType("message/rfc822");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// createChooser returns a separate Intent, and that is the one actually started, so it
			// needs FLAG_ACTIVITY_NEW_TASK of its own.
			context.startActivity(Intent.createChooser(intent, "")
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	};

	private OnClickListener webListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!web.startsWith("http://") && !web.startsWith("https://")) {
				web = "http://" + web;
			}
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(web));
			browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(browserIntent);
		}
	};

	/**
	 * Static, so it can be called without an instance, and getView's address listeners use it with
	 * a fixed label.
	 */
	public static void launchGoogleMaps(Context context, double latitude,
			double longitude, String label) {

		// For latitude 52.2 and longitude 21.0 this gives
		// "geo:52.2,21.0?q=52.2,21.0(Lokalizacja)". The q part makes a map app drop a pin at that
		// point, with the label in brackets.
		String str = "geo:" + Double.toString(latitude) + ","
				+ Double.toString(longitude) + "?q="
				+ Double.toString(latitude) + ","
				+ Double.toString(longitude) + "(" + label + ")";

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
