/*
 * Shows a full-screen translucent share dialog for the app or for the content item that is open,
 * offering a home screen shortcut, SMS, email and a QR code option. show_dialog reads the active
 * content id from SplashScreen. A non-zero id whose information record is found fills the title
 * and the discount badge; otherwise the app name is used and the badge is hidden. The SMS and
 * email texts end with SplashScreen.getShareUrl(). Each button dismisses the dialog before handing
 * off, except the shortcut button, which leaves it open.
 */
package pl.calnevia.somfycennik.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.activities.SplashScreen;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.json_model.Others;
import pl.calnevia.somfycennik.model.DatabaseAdapter;
import pl.calnevia.somfycennik.model.InformationForAll;
import pl.calnevia.somfycennik.utils.DrawableUtils;

public class SharedDialog {
	private Context context;
	private String qrText;

	public SharedDialog(Context context, String qrText) {
		this.context = context;
		this.qrText = qrText;
	}

	/**
	 * NewApi is suppressed for the setBackground call, which runs only when getSDKVersion reports
	 * Jelly Bean or later. A null short_cut throws on unboxing inside the try, so, like any other
	 * failure here, it is logged and no dialog appears.
	 */
	@SuppressLint("NewApi")
	public void show_dialog(Boolean short_cut, final String bonusTitle, int gid,
			int global_cid) {
		try {
			final Dialog dialog = new Dialog(context,
					android.R.style.Theme_Translucent_NoTitleBar);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.setCancelable(true);

			dialog.setContentView(R.layout.share_dialog);
			// A content id of 0 means no item is open, and the dialog then falls back to the
			// app-wide title.
			int id = SplashScreen.getActiveView().getContentId();

			TextView titleTv = (TextView) dialog.findViewById(R.id.codeTitleTv);
			TextView subtitleTv = (TextView) dialog
					.findViewById(R.id.codeSubtitleTv);

			LinearLayout layout = (LinearLayout) dialog
					.findViewById(R.id.codePercentLay);
			TextView rabatValueTv = (TextView) dialog
					.findViewById(R.id.codePercentValueTv);

			String name = AppsCube.getInstance().getAppInfo().getAppName();
			InformationForAll info = null;
			if (id != 0) {
				DatabaseAdapter db = AppsCube.getInstance()
						.getAppsCubeManager().getdDatabase();

				info = db.getInformation(id);
			}
			Others other = AppsCube.getInstance().getAppInfo().getOthers();
			if (info != null) {

				String promoValue = info.getPromoValuePrice();
				// A missing value or the exact string "0" hides only the value text; the
				// surrounding layout stays visible and gets no circle background here.
				if (promoValue == null || promoValue.equals("0")) {
					rabatValueTv.setVisibility(View.GONE);
				} else {

					rabatValueTv.setText(promoValue);
					rabatValueTv.setTextColor(DrawableUtils.getColor(other
							.getDistinctionColor()));
					// View.setBackground exists from API 16 (Jelly Bean); older devices get the
					// deprecated setBackgroundDrawable with the same circle shape.
					if (AppsCube.getInstance().getAppsCubeManager()
							.getSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN)

						layout.setBackground(DrawableUtils.getCircleShape(
								other.getDistinctionBackground(),
								other.getDistinctionBackground(), 10,
								other.getDistinctionBackground()));
					else
						layout.setBackgroundDrawable(DrawableUtils
								.getCircleShape(
										other.getDistinctionBackground(),
										other.getDistinctionBackground(), 10,
										other.getDistinctionBackground()));
				}

				titleTv.setText(info.getTitle());
			} else {
				titleTv.setText("Aplikacja " + name);
				layout.setVisibility(View.GONE);
			}
			subtitleTv.setText("Udostępnij znajomemu:");

			Button shortcutBtn = (Button) dialog.findViewById(R.id.shortCutLay);
			// The shortcut option is offered only when the caller asks for it, and unlike the
			// other buttons its click leaves the dialog open.
			if (!short_cut) {

				shortcutBtn.setVisibility(View.GONE);
			} else {
				shortcutBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Ask the launcher to add a home screen shortcut to the app
						Intent shortcutIntent = new Intent(context,
								SplashScreen.class);
						shortcutIntent.setAction(Intent.ACTION_MAIN);

						Intent addIntent = new Intent();
						addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
								shortcutIntent);
						addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
								"AddMe");
						addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
								Intent.ShortcutIconResource.fromContext(context,
										R.drawable.ic_launcher));

						addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

						context.sendBroadcast(addIntent);

					}
				});
			}
			Button smsBtn = (Button) dialog.findViewById(R.id.sendSmsLay);
			Button emailBtn = (Button) dialog.findViewById(R.id.sendEmailLay);
			Button qrCodeBtn = (Button) dialog.findViewById(R.id.shareQrCodeLay);
			if (AppsCube.getInstance().getAppsCubeManager().getActiveView().getModuleId() == -3) {
				qrCodeBtn.setVisibility(View.GONE);
			}
			smsBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						String promo = "Wizytówka " + bonusTitle
								+ " od znajomego: ";
						String smsBody = promo + SplashScreen.getShareUrl();
						smsBody += "\nOżywiaj kontakty!";
						// The dialog is dismissed before the SMS activity starts. The empty
						// address leaves the recipient to the user, and the
						// vnd.android-dir/mms-sms type targets the messaging app. If no app takes
						// the intent, the exception is logged and the dialog is already gone.
						dialog.dismiss();
						Intent smsIntent;
						smsIntent = new Intent(android.content.Intent.ACTION_VIEW);
						smsIntent.putExtra("address", "");
						smsIntent.putExtra("sms_body", smsBody);
						smsIntent.setType("vnd.android-dir/mms-sms");
						context.startActivity(smsIntent);
					} catch (Exception err) {
						Log.e("X", "cardAdapter szoł dajlok " + err.toString());
					}
				}
			});

			emailBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						dialog.dismiss();
						Intent mailIntent = new Intent(Intent.ACTION_SEND);
						// message/rfc822 limits the chooser to apps that handle mail.
						mailIntent.setType("message/rfc822");
						mailIntent.putExtra(Intent.EXTRA_SUBJECT,
								context.getString(R.string.mail_subject));
						String body = context.getString(R.string.mail_body)
								+ " " + SplashScreen.getShareUrl();
						mailIntent.putExtra(Intent.EXTRA_TEXT, body);
						context.startActivity(Intent.createChooser(mailIntent,
								context.getString(R.string.mail_chose)));
					} catch (Exception err) {
						Log.e("X", "cardAdapter szoł dajlok " + err.toString());
					}
				}
			});
			
			
			qrCodeBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog closes first, and then onDialogListener is dispatched with no
					// arguments; what follows is left to its listeners.
					dialog.dismiss();
					AppsCube.getInstance().getAppsCubeManager()
							.getCustomViewManager().onDialogListener.dispatch();
				}
			});

			// show is the last step, so any exception while building the dialog is logged below
			// and nothing is shown.
			dialog.show();
		} catch (Exception err) {
			Log.e("ZDARZENIE", "show_dialog() błąd " + err.getMessage());
		}

	}
}
