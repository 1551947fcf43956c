/*
 * Builds the account screen according to sign-in state. getView returns the profile view when a
 * current user exists. Otherwise it inflates a login/sign-up layout that shows the login form
 * first and swaps to the sign-up form when the link is tapped. The login and sign-up buttons check
 * their fields, pack them into LoginData or RegistrationData, and pass them to the setting
 * manager. The profile view shows the user's details, a QR code, point totals, and buttons that
 * navigate through the footer listener or log out.
 */
package pl.calnevia.somfycennik.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.db_model.User;
import pl.calnevia.somfycennik.model.DatabaseAdapter;
import pl.calnevia.somfycennik.model.LoginData;
import pl.calnevia.somfycennik.model.RegistrationData;
import pl.calnevia.somfycennik.utils.DisplayUtils;
import pl.calnevia.somfycennik.utils.DrawableUtils;
import pl.calnevia.somfycennik.utils.QRCodeUtils;

public class AccountView {
	private Context context;

	/**
	 * These widget fields are assigned only on the login/sign-up path of getView, so the click
	 * listeners can read the current input.
	 */
	LinearLayout loginLay;
	EditText loginEd;
	EditText passwordEd;
	Button loginBtn;

	TextView donthaveAccountTv;
	TextView loginSingUp;

	LinearLayout singupLay;
	EditText singupName;
	EditText singupSureName;
	EditText singupEmail;
	EditText singupPassword;
	Button singupBtn;

	TextView loginTitleTv;
	TextView singupTitleTv;

	public AccountView(Context context) {
		this.context = context;
	}

	/**
	 * Requires a non-null current user. getView calls it only in that case, but any other caller
	 * must ensure the same.
	 */
	public View getProfileView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.profile_layout, null);

		final DatabaseAdapter db = AppsCube.getInstance().getAppsCubeManager()
				.getdDatabase();
		User user = AppsCube.getCurrentUser();

		TextView screenTitle = (TextView) view.findViewById(R.id.screenTitle);
		screenTitle.setTextColor(DrawableUtils.getColor(AppsCube.getInstance()
				.getAppInfo().getOthers().getTitleColor()));

		TextView firstNameTv = (TextView) view.findViewById(R.id.tvFirstName);
		firstNameTv.setText(user.getFirstName());

		TextView lastNameTv = (TextView) view.findViewById(R.id.tvLastName);
		lastNameTv.setText(user.getLastName());

		TextView idTv = (TextView) view.findViewById(R.id.tvId);
		idTv.setText(String.valueOf(user.getLongId()));

		TextView phoneTv = (TextView) view.findViewById(R.id.tvPhone);
		phoneTv.setText(String.valueOf(user.getTelephone()));

		View qrCodeBox = view.findViewById(R.id.qrCodeBox);

		// The QR image is square, with a side of 60% of the screen width. For example, a screen
		// 1080 px wide gives 648 px.
		int size = (int) (DisplayUtils.getScreenWidth(context) * 0.6f);

		String appSlug = AppsCube.getInstance().getAppInfo().getAppSlug();
		int userLongId = AppsCube.getCurrentUserLongId();

		// The encoded text ends with the app slug and the user's long id as its last two path
		// segments. For example, slug "shop" and id 42 end in "/shop/42".
		String qrText = "http://qr.example/user/" + appSlug + "/" + userLongId;
		ImageView qrImageIv = (ImageView) view.findViewById(R.id.ivQrcode);
		
		Bitmap qrBitmap = QRCodeUtils.getQRCode(qrText, size, size); 
		// The QR box is made visible only when encoding succeeds. On a null bitmap only the image
		// is hidden, and the box keeps its layout default.
		if (qrBitmap != null) {
			qrImageIv.setImageBitmap(qrBitmap);
			qrCodeBox.setVisibility(View.VISIBLE);
		} else {
			qrImageIv.setVisibility(View.GONE);
		}

		// Available points are added minus removed. For example, 120 − 45 = 75. The result goes
		// negative if more points were removed than added.
		int pointsLeft = user.getPointsAdded() - user.getPointsRemoved();

		// Hiding these views does not stop the three point texts below from being filled.
		if (AppsCube.getInstance().getAppInfo().getWalletPoints() == false) {
			View pointsTv = view.findViewById(R.id.pointsTv);
			pointsTv.setVisibility(View.GONE);

			View pointsLayout = view.findViewById(R.id.pointsLayout);
			pointsLayout.setVisibility(View.GONE);
		}

		TextView pointsAdded = (TextView) view.findViewById(R.id.pointsAdded);
		pointsAdded.setText("" + user.getPointsAdded());

		TextView pointsRemoved = (TextView) view
				.findViewById(R.id.pointsRemoved);
		pointsRemoved.setText("" + user.getPointsRemoved());

		TextView pointsAvail = (TextView) view.findViewById(R.id.pointsAvail);
		pointsAvail.setText("" + pointsLeft);

		Button editBtn = (Button) view.findViewById(R.id.editBtn);
		editBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppsCube.getInstance().getAppsCubeManager()
						.getCustomViewManager().onFooterListener.dispatch(FooterItemView.FooterItemType.ACCOUNT_EDIT);
			}
		});

		Button historyBtn = (Button) view.findViewById(R.id.historyBtn);
		if (AppsCube.getInstance().getAppInfo().getWalletPoints() == false) {
			historyBtn.setVisibility(View.GONE);
		}

		historyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppsCube.getInstance().getAppsCubeManager()
						.getCustomViewManager().onFooterListener.dispatch(FooterItemView.FooterItemType.ACCOUNT_HISTORY);
			}
		});

		Button logoutBtn = (Button) view.findViewById(R.id.profileLogoutBtn);
		logoutBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same logout sequence as AccountEditView, except that only ACCOUNT is dispatched
				// here, with no REFRESH after it.
				AppsCube.setCurrentUser(null);
				db.deleteAll();
				AppsCube.getInstance().getAppsCubeManager().getSettingManager()
						.setLastSync(0);
				AppsCube.getInstance().getAppsCubeManager()
						.getCustomViewManager().onFooterListener.dispatch(FooterItemView.FooterItemType.ACCOUNT);
			}
		});

		return view;
	}

	/**
	 * Chooses the profile or the login form by whether a current user is set.
	 */
	public View getView() {

		View view = null;

		if (AppsCube.getCurrentUser() != null) {
			return getProfileView();
		}

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.account_layout, null);

		loginLay = (LinearLayout) view.findViewById(R.id.LoginLay);

		loginEd = (EditText) view.findViewById(R.id.LoginEd);
		passwordEd = (EditText) view.findViewById(R.id.LoginPassEd);
		loginBtn = (Button) view.findViewById(R.id.LoginBtn);

		donthaveAccountTv = (TextView) view.findViewById(R.id.loginDontHaveTv);
		loginSingUp = (TextView) view.findViewById(R.id.loginSingup);
		

		singupLay = (LinearLayout) view.findViewById(R.id.singupLay);
		// The sign-up form starts hidden, so the login form is the one the user sees first.
		singupLay.setVisibility(View.GONE);
		
		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both fields only need a length above zero, so whitespace passes. Otherwise a
				// toast asks for the login and password.
				if (loginEd.getText().toString().length() > 0
						&& passwordEd.getText().toString().length() > 0) {
					LoginData loginData = new LoginData();
					loginData.email = loginEd.getText().toString();
					loginData.password = passwordEd.getText().toString();
					// The outcome is left to the setting manager. This view does nothing more
					// after handing the data off.
					AppsCube.getInstance().getAppsCubeManager()
							.getSettingManager().loginUser(loginData);
				} else {
					Toast.makeText(context, "Podaj login i has\u0142o",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		loginSingUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Swaps the login form for the sign-up form inside the same inflated view.
				loginLay.setVisibility(View.GONE);
				singupLay.setVisibility(View.VISIBLE);				
			}
		});

		singupName = (EditText) view.findViewById(R.id.singupNameEd);
		singupSureName = (EditText) view.findViewById(R.id.singupSureNameEd);
		singupEmail = (EditText) view.findViewById(R.id.singupEmailEd);
		singupPassword = (EditText) view.findViewById(R.id.singupPassEd);
		singupBtn = (Button) view.findViewById(R.id.singupBtn);
		
		// Declared final so the sign-up listener can read the current checked state when clicked.
		final RadioButton maleChx = (RadioButton) view.findViewById(R.id.maleChx);
		final RadioButton femaleChx = (RadioButton) view.findViewById(R.id.femaleChx);
		
		singupBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// All four fields must be non-empty, or a toast asks for all the data.
				if (singupName.getText().toString().length() > 0
						&& singupSureName.getText().toString().length() > 0
						&& singupEmail.getText().toString().length() > 0
						&& singupPassword.getText().toString().length() > 0) {
					
					// Male (1) is the default and holds even when neither radio button is checked.
					// Only a checked female button changes it to 2.
					int sex = 1; //1 - male
					if (femaleChx.isChecked()) {
						sex = 2; //2 - female
					}
					
					RegistrationData registrationData = new RegistrationData();
					registrationData.name = singupName.getText().toString();
					registrationData.surname = singupSureName.getText()
							.toString();
					registrationData.email = singupEmail.getText().toString();
					registrationData.password = singupPassword.getText()
							.toString();
					registrationData.sex = sex;
					
					AppsCube.getInstance().getAppsCubeManager()
							.getSettingManager().registerUser(registrationData);
				} else {
					Toast.makeText(context, "Podaj wszystkie dane",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		return view;
	}
}
