/*
 * Builds the screen for editing the signed-in user's profile. getView fills the name, surname and
 * email fields and the sex choice from the current user, then wires a history button and a logout
 * button. Both buttons act by dispatching a FooterItemView.FooterItemType through the custom view
 * manager's footer listener, and that listener decides which screen comes next.
 */
package pl.calnevia.somfycennik.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.db_model.User;
import pl.calnevia.somfycennik.model.DatabaseAdapter;
import pl.calnevia.somfycennik.utils.DrawableUtils;

public class AccountEditView {
	private Context context;
	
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
	
	public AccountEditView(Context context) {
		this.context = context;
	}	

	
	/**
	 * Needs a current user: AppsCube.getCurrentUser() must not be null, or the first
	 * getFirstName() call throws a NullPointerException.
	 */
	public View getView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);		
		 
		View view = inflater.inflate(R.layout.profile_edit_layout, null);
		
		TextView screenTitle = (TextView) view.findViewById(R.id.screenTitle);
		screenTitle.setTextColor(DrawableUtils.getColor(AppsCube.getInstance().getAppInfo().getOthers().getTitleColor()));
		
		// Declared final because the logout listener below captures it and uses it later, when the
		// button is clicked.
		final DatabaseAdapter db = AppsCube.getInstance().getAppsCubeManager().getdDatabase();
		User user = AppsCube.getCurrentUser();
		
		EditText nameEt = (EditText) view.findViewById(R.id.profileNameEd);
		nameEt.setText(user.getFirstName());
		
		EditText surnameEt = (EditText) view.findViewById(R.id.profileSurnameEd);
		surnameEt.setText(user.getLastName());
		
		EditText emailEt = (EditText) view.findViewById(R.id.profileEmailEdit);
		emailEt.setText(user.getEmail());
		
		RadioButton maleChx = (RadioButton) view.findViewById(R.id.maleChx);
		RadioButton femaleChx = (RadioButton) view.findViewById(R.id.femaleChx);
		
		// Sex code 2 means female, matching the codes AccountView writes at sign-up (1 male, 2
		// female). Any other value, 0 included, checks male.
		if (user.getSex() == 2) {
			femaleChx.setChecked(true);
		} else {
			maleChx.setChecked(true);
		}
		
		Button historyBtn = (Button) view.findViewById(R.id.historyBtn);
		// With wallet points off, the button is hidden. Its listener is still attached but cannot
		// be reached.
		if (AppsCube.getInstance().getAppInfo().getWalletPoints() == false) {
			historyBtn.setVisibility(View.GONE);
		}
		
		historyBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().onFooterListener.dispatch(FooterItemView.FooterItemType.ACCOUNT_HISTORY);										
			}
		});
		
		Button logoutBtn = (Button) view.findViewById(R.id.profileLogoutBtn);
		logoutBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logout steps run in this order: drop the current user, wipe the database, reset
				// the last sync time to 0, then dispatch ACCOUNT and then REFRESH. Because the
				// user is already null when ACCOUNT is dispatched, AccountView.getView takes its
				// login branch.
				AppsCube.setCurrentUser(null);
				db.deleteAll();
				AppsCube.getInstance().getAppsCubeManager().getSettingManager().setLastSync(0);
				AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().onFooterListener.dispatch(FooterItemView.FooterItemType.ACCOUNT);		
			
				AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().onFooterListener.dispatch(FooterItemView.FooterItemType.REFRESH);		
			}
		});		
		
		return view;
	}


}
