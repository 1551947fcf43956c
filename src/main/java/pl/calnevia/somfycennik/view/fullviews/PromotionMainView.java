/*
 * Builds the full view of a promotion from the information record with the given id. It fills the
 * title and description, a discount badge when the record carries a promo value, and cost and
 * validity labels taken from the record's module or submodule. It also shows the record's image.
 * Depending on the record type, it adds a button that opens the shop URL and a QR code built from
 * the app slug, the current user's long id and the record's global id.
 */
package pl.calnevia.somfycennik.view.fullviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.application.Constants;
import pl.calnevia.somfycennik.json_model.Data;
import pl.calnevia.somfycennik.json_model.Others;
import pl.calnevia.somfycennik.json_model.Submodule;
import pl.calnevia.somfycennik.model.InformationForAll;
import pl.calnevia.somfycennik.utils.DateConverter;
import pl.calnevia.somfycennik.utils.DisplayUtils;
import pl.calnevia.somfycennik.utils.DrawableUtils;
import pl.calnevia.somfycennik.utils.QRCodeUtils;

public class PromotionMainView {

	private int id;
	private Context context;

	public PromotionMainView(int _id, Context _context) {
		id = _id;
		context = _context;
	}

	/**
	 * NewApi is suppressed because the setBackground call is guarded by getSDKVersion, a check
	 * lint cannot recognise as a version guard.
	 */
	@SuppressLint("NewApi")
	public View getView() {
		Data appInfo = AppsCube.getInstance().getAppInfo();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.promotion_main, null);
		final InformationForAll item = AppsCube.getInstance()
				.getAppsCubeManager().getdDatabase().getInformation(id);

		Others other = AppsCube.getInstance().getAppInfo().getOthers();
		((TextView) (view.findViewById(R.id.textView1)))
				.setTextColor(DrawableUtils.getColor(other.getTitleColor()));
		((TextView) (view.findViewById(R.id.textView1))).setText("Promocje");
		TextView titleTv = (TextView) view.findViewById(R.id.promocjaTitleTv);
		TextView descTv = (TextView) view
				.findViewById(R.id.promocjaDescriptionTv);
		TextView rabatTitleTv = (TextView) view
				.findViewById(R.id.promocjaRabatTv);
		TextView rabatValueTv = (TextView) view
				.findViewById(R.id.promocjaPercentValueTv);
		TextView dateTv = (TextView) view.findViewById(R.id.promocjaDate);
		ImageView imageIv = (ImageView) view
				.findViewById(R.id.promocjaMainImageIv);
		final LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.promocjaPercentLay);

		titleTv.setTextColor(DrawableUtils.getColor(other.getSubtitleColor()));
		descTv.setTextColor(DrawableUtils.getColor(other.getTextColor()));

		rabatTitleTv.setTextColor(DrawableUtils.getColor(other
				.getSubtitleColor()));
		rabatValueTv.setTextColor(DrawableUtils.getColor(other
				.getSubtitleColor()));
		dateTv.setTextColor(DrawableUtils.getColor(other.getSubtitleColor()));

		titleTv.setText(item.getTitle());
		descTv.setText(item.getDescription());
		descTv.setMovementMethod(LinkMovementMethod.getInstance());

		// The badge shows unless the value is null or exactly the string 0. A value such as 0.00
		// is still shown, since the test is a string comparison.
		String promoValue = item.getPromoValuePrice();
		if (promoValue != null && (!promoValue.equals("0"))) {
			rabatValueTv.setText(promoValue);
			rabatValueTv.setTextColor(DrawableUtils.getColor(other
					.getDistinctionColor()));

			// setBackground exists from API 16. Older versions fall back to setBackgroundDrawable
			// with the same circle shape drawn in the distinction background color.
			if (AppsCube.getInstance().getAppsCubeManager().getSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
				layout.setBackground(DrawableUtils.getCircleShape(
						other.getDistinctionBackground(),
						other.getDistinctionBackground(), 10.0F,
						other.getDistinctionBackground()));
			} else {
				layout.setBackgroundDrawable(DrawableUtils.getCircleShape(
						other.getDistinctionBackground(),
						other.getDistinctionBackground(), 10.0F,
						other.getDistinctionBackground()));
			}
		} else {
			rabatValueTv.setVisibility(View.GONE);
			rabatTitleTv.setVisibility(View.GONE);
			layout.setVisibility(View.GONE);
		}

		// This looks up the same id as rabatTitleTv, so it is the same view. When the badge row
		// was hidden above, the text set here is not visible.
		final TextView promocjaRabatTv = (TextView) view
				.findViewById(R.id.promocjaRabatTv);
		// The record's module id is first tried as a module and then as a submodule. If neither
		// matches, the cost and date labels keep their layout text.
		pl.calnevia.somfycennik.json_model.Module mod = appInfo.getModuleById(item.getModuleId());
		if (mod == null) {
			Submodule sub = appInfo.getSubmoduleById(item.getModuleId());
			if (sub != null) {
				promocjaRabatTv.setText(sub.getCost() + ": ");
				dateTv.setText(sub.getValidity() + ": "
						+ DateConverter.convertDate(item.getDateend()));
			}
		} else {
			promocjaRabatTv.setText(mod.getCost() + ": ");
			dateTv.setText(mod.getValidity() + ": "
					+ DateConverter.convertDate(item.getDateend()));
		}

		String path = AppsCube.getInstance().getAppsCubeManager()
				.getFileManager()
				.getImagePathForInformation(context, item);
		if (path != null) {
			Bitmap bmp = BitmapFactory.decodeFile(path);
			if (bmp != null) {
				imageIv.setImageBitmap(DrawableUtils.getResizetBitmap(bmp,
						context));
			}
		}

		View goToShopBox = view.findViewById(R.id.goToShopBox);
		// The shop type shows the shop button, which opens the record's shop URL in whatever app
		// handles it.
		if (item.getType() == Constants.SHOP_TYPE_ID) {
			goToShopBox.setVisibility(View.VISIBLE);
			Button goToShopBtn = (Button) goToShopBox
					.findViewById(R.id.goToShopBtn);
			goToShopBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(item.getShopUrl()));
					// The context may not be an Activity, and starting an activity from a
					// non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}
			});
		} else {
			goToShopBox.setVisibility(View.GONE);
		}

		View qrCodeBox = view.findViewById(R.id.qrCodeBox);
		// Every type except the catalogue type gets a QR code. The box is made visible only once a
		// bitmap is created; for the catalogue type or a failed code it keeps its layout visibility.
		if (item.getType() != Constants.CATALOGUE_TYPE_ID) {
			// The code is a square of 60 percent of the screen width, so a screen 1080 px wide
			// gives a code of 648 by 648 px.
			final int size = (int) (DisplayUtils.getScreenWidth(context) * 0.6f);
			String appSlug = AppsCube.getInstance().getAppInfo().getAppSlug();
			int userLongId = AppsCube.getCurrentUserLongId();
			String qrText = "http://v.loyalty.example/points/" + appSlug + "/"
					+ userLongId + "/promo/" + item.getGlobal_id();
			ImageView qrImageIv = (ImageView) view
					.findViewById(R.id.qrBonusImageView);
			Bitmap qrBitmap = QRCodeUtils.getQRCode(qrText, size, size);
			if (qrBitmap != null) {
				qrImageIv.setImageBitmap(qrBitmap);
				qrCodeBox.setVisibility(View.VISIBLE);
			} else {
				// When no bitmap is produced, only the image view is hidden and the box keeps its
				// layout visibility.
				qrImageIv.setVisibility(View.GONE);
			}
		}

		return view;
	}
}
