/*
 * Builds the settings screen from the settings layout, colours its labels from the app's Others
 * theme values, and binds each control to the setting manager. Stored values are read first and
 * pushed into the spinner and check boxes, and then listeners are attached that write every change
 * straight back. The about and clear-unread buttons forward to the custom view manager and the
 * information manager.
 */
package pl.calnevia.somfycennik.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.json_model.Others;
import pl.calnevia.somfycennik.utils.DrawableUtils;

public class SettingsView {

	private Context context;

	public SettingsView(Context context) {
		this.context = context;
	}

	public View getView() {
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.settings, null);
		// All five labels take the same title colour from Others; only the about button uses
		// DrawableUtils.getTextColor.
		Others others = AppsCube.getInstance().getAppInfo().getOthers();

		((TextView) view.findViewById(R.id.rss_date_txt)).setTextColor(DrawableUtils
				.getColor(others.getTitleColor()));
		((TextView) view.findViewById(R.id.rss_title))
				.setTextColor(DrawableUtils.getColor(others.getTitleColor()));
		((TextView) view.findViewById(R.id.rss_desc))
				.setTextColor(DrawableUtils.getColor(others.getTitleColor()));
		((TextView) view.findViewById(R.id.rss_more_txt)).setTextColor(DrawableUtils
				.getColor(others.getTitleColor()));

		((TextView) view.findViewById(R.id.info3Tv)).setTextColor(DrawableUtils
				.getColor(others.getTitleColor()));

		((Button) view.findViewById(R.id.settingsAboutAppTv))
				.setTextColor(DrawableUtils.getTextColor());

		Button aboutInfoTv = (Button) view
				.findViewById(R.id.settingsAboutAppTv);
		aboutInfoTv.setOnClickListener(aboutClickListener);

		Button clearUnreadBtn = (Button) view
				.findViewById(R.id.settingsClearUnreadBtn);
		clearUnreadBtn.setOnClickListener(clearUnreadClickListener);

		Spinner spinnerTime = (Spinner) view
				.findViewById(R.id.settingsSpinner);

		// The stored actualization time is the spinner position itself, so reordering the spinner
		// entries changes what a saved value means: a stored 2 selects the third entry.
		int position = AppsCube.getInstance().getAppsCubeManager()
				.getSettingManager().getActualizationTime();

		spinnerTime.setSelection(position);
		spinnerTime
				.setOnItemSelectedListener(new CustomOnItemSelectedListener());
		CheckBox actualizationCheckBox = (CheckBox) view
				.findViewById(R.id.settingsActualizationChBox);
		CheckBox vibrationCheckBox = (CheckBox) view
				.findViewById(R.id.settingsVibrationChBox);

		boolean actualization = AppsCube.getInstance().getAppsCubeManager()
				.getSettingManager().getActualization();
		boolean vibration = AppsCube.getInstance().getAppsCubeManager()
				.getSettingManager().getVibration();

		// Both boxes get their saved state before any change listener is attached, so this setup
		// writes nothing back to the setting manager.
		if (actualization) {
			actualizationCheckBox.setChecked(true);
		} else {
			actualizationCheckBox.setChecked(false);
		}
		if (vibration) {

			vibrationCheckBox.setChecked(true);
		} else {
			vibrationCheckBox.setChecked(false);
		}
		// Each toggle stores isChecked as it is, so the setting changes on every click with no
		// further step.
		actualizationCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							AppsCube.getInstance().getAppsCubeManager()
									.getSettingManager()
									.setActualization(true);
						} else {
							AppsCube.getInstance().getAppsCubeManager()
									.getSettingManager().setActualization(false);
						}
					}
				});
		vibrationCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							AppsCube.getInstance().getAppsCubeManager()
									.getSettingManager().setVibration(true);
						} else {
							AppsCube.getInstance().getAppsCubeManager()
									.getSettingManager().setVibration(false);
						}
					}
				});

		return view;
	}

	/**
	 * Instead of opening a screen here, this reuses the footer listener with ABOUT_US; whoever
	 * listens to onFooterListener decides what opens.
	 */
	private View.OnClickListener aboutClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().onFooterListener
					.dispatch(FooterItemView.FooterItemType.ABOUT_US);

		}
	};

	/**
	 * Marks every notification as read through the information manager, then confirms with a long
	 * toast; the toast shows whether or not anything was unread.
	 */
	private View.OnClickListener clearUnreadClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			AppsCube.getInstance().getAppsCubeManager().getInformationManager()
					.setAllAsRead();
			Toast.makeText(context,
					"Wszystkie powiadomienia oznaczone jako przeczytane",
					Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Saves the chosen position as the actualization time, and onNothingSelected leaves the stored
	 * value unchanged. The spinner also reports its initial selection on first layout, which
	 * writes the same stored position back.
	 */
	public class CustomOnItemSelectedListener implements
			AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			AppsCube.getInstance().getAppsCubeManager().getSettingManager()
					.setActualizationTime(pos);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}
}
