/*
 * Shows a bonus record by id: title, linked description, expiry date, image, the
 * collected-versus-required count inside a themed circle, and a cost label from the owning module
 * or submodule. The view also holds a QR code that encodes a points URL built from the app slug,
 * the current user's long id and the item's global id. Colours come from the Others theme
 * settings. If there is no path or the image cannot be decoded, the layout's own image stays in
 * place.
 */
package pl.calnevia.somfycennik.view.fullviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.util.Log;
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
import pl.calnevia.somfycennik.utils.DisplayUtils;
import pl.calnevia.somfycennik.utils.DrawableUtils;
import pl.calnevia.somfycennik.utils.QRCodeUtils;

//Views
@SuppressLint("NewApi")
public class BonusMainView {
	private int id;
	private Context context;

	public BonusMainView(int id, Context context) {
		this.id = id;
		this.context = context;
	}

	public View getView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.bonus_main, null);

		// appInfo is read here for the module and submodule lookup further down.
		Data appInfo = AppsCube.getInstance().getAppInfo();

		InformationForAll item = AppsCube.getInstance()
				.getAppsCubeManager().getdDatabase().getInformation(id);
		Others other = AppsCube.getInstance().getAppInfo().getOthers();
		TextView screenTitle = (TextView) view.findViewById(R.id.screenTitle);
		screenTitle.setTextColor(DrawableUtils.getColor(other.getTitleColor()));
		TextView title = (TextView) view.findViewById(R.id.bonustitleTv);
		TextView desc = (TextView) view.findViewById(R.id.bonusDescriptionTv);
		TextView date = (TextView) view.findViewById(R.id.bonusdateItemTv);
		TextView dateTitle = (TextView) view
				.findViewById(R.id.bonusDateTitleTv);
		TextView QRTitleTv = (TextView) view.findViewById(R.id.bonusQRTitleTv);

		ImageView image = (ImageView) view.findViewById(R.id.bonusMainImageIv);

		title.setText(item.getTitle());
		desc.setText(item.getDescription());
		desc.setMovementMethod(LinkMovementMethod.getInstance());
		date.setText(DateConverter.convertDate(item.getDateend()));

		String path = AppsCube.getInstance()
				.getAppsCubeManager().getFileManager()
				.getImagePathForInformation(context, item);
		if (path != null) {
			Bitmap bmp = BitmapFactory.decodeFile(path);
			if (bmp != null) {
				image.setImageBitmap(DrawableUtils.getResizetBitmap(bmp,
						context));
			}
		}

		title.setTextColor(DrawableUtils.getColor(other.getSubtitleColor()));
		desc.setTextColor(DrawableUtils.getColor(other.getTextColor()));
		date.setTextColor(DrawableUtils.getColor(other.getSubtitleColor()));
		dateTitle.setTextColor(DrawableUtils.getColor(other.getSubtitleColor()));
		QRTitleTv.setTextColor(DrawableUtils.getColor(other.getTextColor()));
		// The radius is 4 when DisplayUtils reports a width of at most 320, otherwise 6. For
		// example, a width of 320 gives 4 and 480 gives 6.
		float radius;

		if (DisplayUtils.getScreenWidth(context) <= 320) {
			radius = 4.0f;
		} else {
			radius = 6.0f;
		}
		DrawableUtils.getShape(
				DrawableUtils.getColor(other.getDistinctionBackground()),
				DrawableUtils.getColor(other.getDistinctionBackground()));
		DrawableUtils.getBackgroundWithStroke(
				DrawableUtils.getColor(other.getDistinctionBackground()),
				radius);

		// Both counts are stored as strings. Integer.parseInt throws NumberFormatException on
		// empty or non-numeric text, so these fields must hold plain integers.
		int requiredPtk = Integer.parseInt(item.getBonusRequiredEye());
		int zdobyteOczka = Integer.parseInt(item.getBonusGotEye());

		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.bonusPercentLay);
		// setBackground exists only from JELLY_BEAN onward, so older versions take the
		// setBackgroundDrawable branch. The class-level NewApi suppression silences lint because
		// the check goes through the manager's SDK version.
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

		TextView pointsValueTv = (TextView) view
				.findViewById(R.id.bonusOczkaValueTv);

		// Shown as collected/required. For example, 3 collected of 10 required gives "3/10".
		pointsValueTv.setText(zdobyteOczka + "/" + requiredPtk);
		pointsValueTv.setTextColor(DrawableUtils.getColor(other
				.getDistinctionColor()));
		Log.e("", zdobyteOczka + " oczka");
		Log.e("", requiredPtk + " oczka");
		TextView bonusOczkaTv = (TextView) view.findViewById(R.id.bonusOczkaTv);
		bonusOczkaTv.setTextColor(DrawableUtils.getColor(other
				.getSubtitleColor()));
		// Top-level modules are tried first, then submodules under the same id. If neither
		// matches, the label keeps its layout text.
		pl.calnevia.somfycennik.json_model.Module mod = appInfo.getModuleById(item.getModuleId());
		if (mod == null) {
			Submodule sub = appInfo.getSubmoduleById(item.getModuleId());
			if (sub != null) {
				bonusOczkaTv.setText(sub.getCost() + ": ");
			}
		} else {
			bonusOczkaTv.setText(mod.getCost() + ": ");
		}
		// The QR code is a square 60% of the screen width. For example, a width of 480 gives 288
		// by 288.
		int size = (int) (DisplayUtils.getScreenWidth(context) * 0.6f);

		String appSlug = AppsCube.getInstance().getAppInfo().getAppSlug();
		int userLongId = AppsCube.getCurrentUserLongId();

		// The "/bonus/" segment separates these codes from the card codes, which use the same
		// prefix, slug and user id.
		String qrText = "http://qr.example/points/" + appSlug + "/"
				+ userLongId + "/bonus/" + item.getGlobal_id();

		ImageView qrImageIv = (ImageView) view
				.findViewById(R.id.qrBonusImageView);

		Bitmap qrBitmap = QRCodeUtils.getQRCode(qrText, size, size);

		// A null QR bitmap removes the image view with GONE instead of leaving an empty box.
		if (qrBitmap != null) {
			qrImageIv.setImageBitmap(qrBitmap);
		} else {
			qrImageIv.setVisibility(View.GONE);
		}

		return view;
	}

}
