/*
 * Shows a discount card record by id: title, linked description, web address, the card percentage
 * in a themed circle, an image, and a QR code. The QR code encodes a points URL with the app slug,
 * the current user's long id and the item's global id. Colours come from the Others theme
 * settings. The registration title is always hidden, while the web text below it is still filled.
 * The image keeps the layout default when no decodable file exists.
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
import pl.calnevia.somfycennik.json_model.Others;
import pl.calnevia.somfycennik.model.InformationForAll;
import pl.calnevia.somfycennik.utils.DisplayUtils;
import pl.calnevia.somfycennik.utils.DrawableUtils;
import pl.calnevia.somfycennik.utils.QRCodeUtils;

//Views
@SuppressLint("NewApi")
public class CardMainView {

	private int id;
	private Context context;

	public CardMainView(int id, Context context) {
		this.id = id;
		this.context = context;
	}

	public View getView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.card_main, null);

		InformationForAll item = AppsCube.getInstance()
				.getAppsCubeManager().getdDatabase().getInformation(id);
		Others other = AppsCube.getInstance().getAppInfo().getOthers();
		TextView screenTitle = (TextView) view.findViewById(R.id.screenTitle);
		screenTitle.setTextColor(DrawableUtils.getColor(other.getTitleColor()));
		TextView titleTv = (TextView) view.findViewById(R.id.cardTitleTv);
		TextView descTv = (TextView) view.findViewById(R.id.cardDescriptionTv);
		TextView rabatTitleTv = (TextView) view.findViewById(R.id.cardRabatTv);
		TextView rabatValueTv = (TextView) view
				.findViewById(R.id.cardPercentValueTv);
		TextView qrCodeTv = (TextView) view.findViewById(R.id.cardCodeTitle);
		TextView regTitleTv = (TextView) view.findViewById(R.id.cardRegTv);
		TextView regWebTv = (TextView) view.findViewById(R.id.cardWebTv);

		ImageView imageIv = (ImageView) view
				.findViewById(R.id.cardMainImageIv);
		ImageView qrImageIv = (ImageView) view.findViewById(R.id.cardQrIv);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.cardPercentLay);

		titleTv.setTextColor(DrawableUtils.getColor(other.getSubtitleColor()));
		descTv.setTextColor(DrawableUtils.getColor(other.getTextColor()));
		rabatTitleTv
				.setTextColor(DrawableUtils.getColor(other.getSubtitleColor()));
		rabatValueTv.setTextColor(DrawableUtils.getColor(other
				.getDistinctionColor()));
		qrCodeTv.setTextColor(DrawableUtils.getColor(other.getSubtitleColor()));
		regTitleTv.setTextColor(DrawableUtils.getColor(other.getTextColor()));
		// Hidden on every call, so only the web address line shows in that area.
		regTitleTv.setVisibility(View.GONE);
		regWebTv.setTextColor(DrawableUtils.getColor(other.getTextColor()));
		
		// setBackground exists only from JELLY_BEAN onward, so older versions use
		// setBackgroundDrawable with the same circle drawable.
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

		titleTv.setText(item.getTitle());
		descTv.setText(item.getDescription());
		descTv.setMovementMethod(LinkMovementMethod.getInstance());
		regWebTv.setText(item.getWeb());
		// The percent sign is appended to the stored value. For example, 15 becomes "15%".
		rabatValueTv.setText(item.getCardPercent() + "%");

		String path = AppsCube.getInstance()
				.getAppsCubeManager().getFileManager()
				.getImagePathForInformation(context, item);
		// There is no fallback here: a missing path or an undecodable file leaves the layout's
		// image.
		if (path != null) {
			Bitmap bmp = BitmapFactory.decodeFile(path);
			if (bmp != null) {
				imageIv.setImageBitmap(DrawableUtils.getResizetBitmap(bmp,
						context));
			}
		}

		// The QR side is 60% of the screen width, so a 480-wide screen gives a 288-pixel square.
		int size = (int) (DisplayUtils.getScreenWidth(context) * 0.6f);

		String appSlug = AppsCube.getInstance().getAppInfo().getAppSlug();
		int userLongId = AppsCube.getCurrentUserLongId();

		// The "/card/" segment marks card codes; bonus codes differ only in this segment.
		String qrText = "http://qr.example/points/" + appSlug + "/"
				+ userLongId + "/card/" + item.getGlobal_id();

		Bitmap qrBitmap = QRCodeUtils.getQRCode(qrText, size, size);

		// When generation yields null, the QR image view is removed from the layout.
		if (qrBitmap != null) {
			qrImageIv.setImageBitmap(qrBitmap);
		} else {
			qrImageIv.setVisibility(View.GONE);
		}

		return view;
	}
}
