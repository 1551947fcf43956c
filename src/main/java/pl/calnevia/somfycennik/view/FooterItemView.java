/*
 * Builds one footer button. getView inflates the item layout, shows the icon loaded from assets,
 * paints the footer's gradient as the background, and attaches a click listener chosen by the item
 * type. Most listeners just dispatch their own type through the custom view manager's footer
 * listener. SHARE opens a SharedDialog instead, and REFRESH also gets a long press that dispatches
 * CLEAR_DATA. Each listener is set on both the wrapper and the image, so a tap on either one
 * triggers it.
 */
package pl.calnevia.somfycennik.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.json_model.Footer;
import pl.calnevia.somfycennik.json_model.Icon;
import pl.calnevia.somfycennik.utils.DrawableUtils;
import pl.calnevia.somfycennik.utils.PathUtils;

public class FooterItemView {

	/**
	 * getView wires listeners only for BACK, HOME, ACCOUNT, SETTINGS, SHARE, REFRESH and ABOUT_US.
	 * CLEAR_DATA, ACCOUNT_HISTORY and ACCOUNT_EDIT are dispatched only by the refresh long press
	 * and by the account screens.
	 */
	public enum FooterItemType {
		BACK, HOME, ACCOUNT, SETTINGS, SHARE, REFRESH, CLEAR_DATA, ABOUT_US,ACCOUNT_HISTORY,ACCOUNT_EDIT
	}

	private Context context;
	/**
	 * Supplies the asset path of the bitmap shown on the button.
	 */
	private Icon icon;
	private FooterItemType itemType;

	public FooterItemView(Context context, Icon icon, FooterItemType itemType) {
		this.context = context;
		this.icon = icon;
		this.itemType = itemType;
	}

	/**
	 * The listeners are per-instance fields, and each one is shared by the wrapper and the image
	 * of this item.
	 */
	private View.OnClickListener itemBackClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().onFooterListener.dispatch(FooterItemType.BACK);			
		}
	};

	private View.OnClickListener itemHomeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().onFooterListener.dispatch(FooterItemType.HOME);
		}
	};

	private View.OnClickListener itemSettingsClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().onFooterListener.dispatch(FooterItemType.SETTINGS);			
		}
	};

	private View.OnClickListener itemAccountClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().onFooterListener.dispatch(FooterItemType.ACCOUNT);

		}
	};

	private View.OnClickListener itemShareClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Shows a dialog directly instead of dispatching SHARE, so a share tap never reaches
			// the footer listener.
			SharedDialog sharedDialog = new SharedDialog(context,
					"");
			
			sharedDialog.show_dialog(true, "", 0, 0);
		}
	};

	private View.OnClickListener itemRefreshClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().onFooterListener.dispatch(FooterItemType.REFRESH);
		}
	};
	
	// A long press on refresh clears the data
	private View.OnLongClickListener itemRefreshLongClickListener = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().onFooterListener.dispatch(FooterItemType.CLEAR_DATA);
			// Returning true consumes the long press, so the ordinary click listener does not also
			// dispatch REFRESH.
			return true;
		}
	};

	private View.OnClickListener itemAboutUsClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().onFooterListener.dispatch(FooterItemType.ABOUT_US);
		}
	};

	/**
	 * The annotation covers the setBackground call. The runtime check below keeps that call off
	 * devices older than Jelly Bean.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public View getView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.footer_item, null);
		RelativeLayout wrapper = (RelativeLayout) view
				.findViewById(R.id.footerItemWrapperRl);
		ImageView image = (ImageView) view.findViewById(R.id.footerItemIv);
		
		Bitmap bmp = PathUtils.getBitmapFromAsset(icon.getIcon(), "",
				context);
		
		// If the asset cannot be loaded, the image keeps whatever the layout sets.
		if (bmp != null) 
		{
			image.setImageBitmap(bmp);
		}		
		
		Footer footer = AppsCube.getInstance().getAppInfo().getFooter();
		footer.getFont();
	
		// setBackground exists only from Jelly Bean (API 16), so older devices use
		// setBackgroundDrawable. Both receive the same top-to-bottom gradient.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {			
			wrapper.setBackgroundDrawable(DrawableUtils.getGradient(footer.getBackgroundTop(),footer.getBackgroundBottom()));
		} else {
			wrapper.setBackground(DrawableUtils.getGradient(footer.getBackgroundTop(),footer.getBackgroundBottom()));
		}

		// An item type with no branch here gets no listener, and tapping it does nothing.
		if (itemType == FooterItemType.BACK) {
			wrapper.setOnClickListener(itemBackClickListener);
			image.setOnClickListener(itemBackClickListener);
			
		} else if (itemType == FooterItemType.HOME) {
			wrapper.setOnClickListener(itemHomeClickListener);
			image.setOnClickListener(itemHomeClickListener);
		} else if (itemType == FooterItemType.ACCOUNT) {
			wrapper.setOnClickListener(itemAccountClickListener);
			image.setOnClickListener(itemAccountClickListener);
			
		} else if (itemType == FooterItemType.SETTINGS) {
			wrapper.setOnClickListener(itemSettingsClickListener);
			image.setOnClickListener(itemSettingsClickListener);
		} else if (itemType == FooterItemType.SHARE) {
			wrapper.setOnClickListener(itemShareClickListener);
			image.setOnClickListener(itemShareClickListener);
		}else if (itemType == FooterItemType.REFRESH) {
			wrapper.setOnClickListener(itemRefreshClickListener);
			image.setOnClickListener(itemRefreshClickListener);
			wrapper.setOnLongClickListener(itemRefreshLongClickListener);
			image.setOnLongClickListener(itemRefreshLongClickListener);
		}else if (itemType == FooterItemType.ABOUT_US) {
			wrapper.setOnClickListener(itemAboutUsClickListener);
			image.setOnClickListener(itemAboutUsClickListener);
		}
		

		return view;
	}
}
