/*
 * Runs the app's whole screen: a splash dialog, a header, a content wrapper whose views are
 * swapped as the user navigates, a four-slot footer and, for templates 8 and 9, a side drawer
 * menu. Navigation state lives in the shared ActiveView held by the AppsCube singleton. Each
 * screen change records a module, submodule or content id there, and clearViewsAndShow rebuilds
 * the wrapper from it after back presses, syncs and the end of the splash. Views reach the
 * activity through signals registered in onStart, which route footer taps, menu picks, item
 * clicks, login results and gallery opens into setContent, setFullContent and doActionFromFooter.
 * The activity also registers the device with Google Cloud Messaging on each resume, opens content
 * named by notification intents or scanned QR codes, and runs data synchronization in an
 * AsyncTask, retrying an intent or a code lookup once after a sync.
 */
package pl.calnevia.somfycennik.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.ScrollItem;
import pl.calnevia.somfycennik.adapters.ArticleAdapter;
import pl.calnevia.somfycennik.adapters.BaseCustomAdapterInterface;
import pl.calnevia.somfycennik.adapters.BonusAdapter;
import pl.calnevia.somfycennik.adapters.CardAdapter;
import pl.calnevia.somfycennik.adapters.CatalogueAdapter;
import pl.calnevia.somfycennik.adapters.FilesAdapter;
import pl.calnevia.somfycennik.adapters.FormAdapter;
import pl.calnevia.somfycennik.adapters.MessageAdapter;
import pl.calnevia.somfycennik.adapters.NoteAdapter;
import pl.calnevia.somfycennik.adapters.OffertAdapter;
import pl.calnevia.somfycennik.adapters.PageAdapter;
import pl.calnevia.somfycennik.adapters.PageExtraAdapter;
import pl.calnevia.somfycennik.adapters.PromotionAdapter;
import pl.calnevia.somfycennik.adapters.TopMenuSpinnerAdapter;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.application.Constants;
import pl.calnevia.somfycennik.db_model.SearchHistory;
import pl.calnevia.somfycennik.db_model.SearchHistoryDao;
import pl.calnevia.somfycennik.db_model.User;
import pl.calnevia.somfycennik.fragments.SearchFragment;
import pl.calnevia.somfycennik.interfaces.OnSynchronizationCompleted;
import pl.calnevia.somfycennik.json_model.Content;
import pl.calnevia.somfycennik.json_model.Footer;
import pl.calnevia.somfycennik.json_model.Header;
import pl.calnevia.somfycennik.json_model.Icon;
import pl.calnevia.somfycennik.json_model.Module;
import pl.calnevia.somfycennik.json_model.Others;
import pl.calnevia.somfycennik.json_model.Splash;
import pl.calnevia.somfycennik.json_model.Submodule;
import pl.calnevia.somfycennik.json_model.Title;
import pl.calnevia.somfycennik.model.ActiveView;
import pl.calnevia.somfycennik.model.DatabaseAdapter;
import pl.calnevia.somfycennik.model.IdWithType;
import pl.calnevia.somfycennik.model.InformationForAll;
import pl.calnevia.somfycennik.synchronization.SyncPromotions;
import pl.calnevia.somfycennik.synchronization.SyncTask;
import pl.calnevia.somfycennik.tasks.AppStatusTask;
import pl.calnevia.somfycennik.utils.DisplayUtils;
import pl.calnevia.somfycennik.utils.DrawableUtils;
import com.google.zxing.integration.android.IntentIntegrator;
import pl.calnevia.somfycennik.utils.PathUtils;
import pl.calnevia.somfycennik.utils.Util;
import pl.calnevia.somfycennik.utils.VersionUtils;
import pl.calnevia.somfycennik.view.AccountEditView;
import pl.calnevia.somfycennik.view.AccountHistoryView;
import pl.calnevia.somfycennik.view.AccountView;
import pl.calnevia.somfycennik.view.FooterItemView;
import pl.calnevia.somfycennik.view.FooterItemView.FooterItemType;
import pl.calnevia.somfycennik.view.GalleryFullItem;
import pl.calnevia.somfycennik.view.InfoView;
import pl.calnevia.somfycennik.view.ModuleGalleryItemView;
import pl.calnevia.somfycennik.view.ModuleGalleryItemView.ModuleIdWithPosition;
import pl.calnevia.somfycennik.view.QRView;
import pl.calnevia.somfycennik.view.RSSView;
import pl.calnevia.somfycennik.view.SearchResultsMapView;
import pl.calnevia.somfycennik.view.SearchResultsView;
import pl.calnevia.somfycennik.view.SearchView;
import pl.calnevia.somfycennik.view.SettingsView;
import pl.calnevia.somfycennik.view.fullviews.AddNoteView;
import pl.calnevia.somfycennik.view.fullviews.ArticleMainView;
import pl.calnevia.somfycennik.view.fullviews.BonusMainView;
import pl.calnevia.somfycennik.view.fullviews.CardMainView;
import pl.calnevia.somfycennik.view.fullviews.CatalogueItemView;
import pl.calnevia.somfycennik.view.fullviews.FormMainView;
import pl.calnevia.somfycennik.view.fullviews.GalleryMainView;
import pl.calnevia.somfycennik.view.fullviews.MessageMainView;
import pl.calnevia.somfycennik.view.fullviews.NoteMainView;
import pl.calnevia.somfycennik.view.fullviews.OffertMainView;
import pl.calnevia.somfycennik.view.fullviews.PromotionMainView;
import pl.calnevia.somfycennik.view.menu.Menu;
import pl.calnevia.somfycennik.view.visitingCardViews.VisitingCardView;

import tech.events.SignalListener;
import tech.solnedex.MainActivity;

/**
 * Implements OnSynchronizationCompleted so that onNewIntent can pass this activity as the callback
 * of its single retry sync.
 */
public class SplashScreen extends Activity implements
		OnSynchronizationCompleted {
	/**
	 * Bound only in setWidgets. setHeader, doActionFromFooter and the notes case of setContent use
	 * it without a null check, so setWidgets must have run before any of them.
	 */
	private Button addNoteButton;
	private LinearLayout wrapper;
	private Context context;

	/**
	 * Shown as soon as onCreate runs and dismissed by goToMainMenu. It is not cancelable, so it
	 * stays up until the custom view has loaded.
	 */
	private Dialog mSplashDialog;
	/**
	 * Created by setMenuContent and null until then, which is why the refresh handlers test it
	 * before calling setRefreshTemplate.
	 */
	public Menu mainMenu = null;

	/**
	 * Fade-out is started on a container just before its children are removed, and fade-in just
	 * before new ones are added. Both are loaded once in onCreate and shared by every container.
	 */
	Animation out, in;
	private ProgressBar progressBar;

	IntentIntegrator integrator;

	/**
	 * Key of the intent extra whose presence makes onNewIntent treat an intent as a request to
	 * open content. The same intent must also carry "type" and "item" extras.
	 */
	public static final String EXTRA_MESSAGE = "message";
	/**
	 * Preference keys for the stored registration id and the versionCode it was obtained under.
	 * getRegistrationId discards the id when that version differs from the current one.
	 */
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	private static final String TAG = "Splash";
	/**
	 * Request code passed to the Play services error dialog. onActivityResult acts only on request
	 * code 0.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	private GoogleCloudMessaging gcm;

	/**
	 * Current registration id; an empty string means none is stored for this app version.
	 */
	private String regid;
	/**
	 * Holds either the sync dialog or the code-check dialog. Both write to this field, so
	 * whichever was shown last is the one later cancelled.
	 */
	private ProgressDialog progress;

	/**
	 * Intent to replay. It starts as the launch intent, is set to null once onNewIntent handles a
	 * message intent, and is set again while a retry sync is pending so that syncCompleted can
	 * replay it.
	 */
	private Intent bundleIntent;

	/**
	 * Global id of a scanned promotion to look up again after the next synchronization; 0 means
	 * none is pending. It is static, so the value is shared by every instance of this activity.
	 */
	private static Integer waitingForSync = 0;

	/**
	 * Shown and hidden by the settings manager's progressDialog signal, independently of progress.
	 */
	public ProgressDialog progressDlg;

	private ListView lvDrawerLeft;
	private DrawerLayout drawerLeft;
	private LinearLayout llDrawerLeft;

	private Button btnMenu;
	private TextView menuTitleTv;
	private TopMenuSpinnerAdapter topMenuAdapter;

	/**
	 * Stack of module ids the drawer has descended into. While it is non-empty, the drawer list
	 * starts with the synthetic up row.
	 */
	private ArrayList<Integer> topMenuNestedModulesIds = new ArrayList<Integer>();

	/**
	 * Rows currently shown in the drawer; the drawer's item click handler indexes into this list
	 * by row position.
	 */
	private List<Module> modules;

	/**
	 * True while the full-screen gallery overlay added by showGallery sits in the root layout;
	 * onBackPressed removes the overlay first.
	 */
	private boolean showingPhoto = false;

	/**
	 * Full-screen, non-cancelable dialog shown while the settings manager reports the app as not
	 * valid.
	 */
	private Dialog lockedAppDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenu);
		
		drawerLeft = (DrawerLayout) findViewById(R.id.drawerLeft);
		lvDrawerLeft = (ListView) findViewById(R.id.lvDrawerLeft);
		menuTitleTv = (TextView) findViewById(R.id.headerTitleTv);
		llDrawerLeft = (LinearLayout) findViewById(R.id.llDrawerLeft);
		btnMenu = (Button) findViewById(R.id.btnMenu);
		
		// Only built here; lockUnlockApp decides whether to show it.
		lockedAppDialog = new Dialog(this, R.style.splash);
		lockedAppDialog.setContentView(R.layout.locked);
        lockedAppDialog.setCancelable(false);
        // Consumes every key while the locked dialog is up. Only back does anything, and it goes
        // to onBackPressed, which offers the quit dialog because ActiveView is then marked locked.
        lockedAppDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent arg2) {
				if(keyCode == KeyEvent.KEYCODE_BACK) {
					onBackPressed();
				}
				return true;
			}
		});
		
		// Kept so that goToMainMenu can hand a launching notification intent to onNewIntent once
		// the splash is gone.
		bundleIntent = getIntent();
		mSplashDialog = new Dialog(this, R.style.splash);
		mSplashDialog.setContentView(R.layout.splashscreen);
		mSplashDialog.setCancelable(false);
		
		mSplashDialog.show();

		// Points at the splash's spinner for now; setWidgets later rebinds it to the main layout's
		// loader bar.
		progressBar = (ProgressBar) mSplashDialog
				.findViewById(R.id.splashProgressBar);

		context = this;
		out = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
		in = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);

		// Completion is reported through the onLoadedCustomView signal, and onStart's listener for
		// that signal drives the rest of startup.
		AppsCube.getInstance().getAppsCubeManager().getCustomViewManager()
				.parseCustomView();
		
		// The template decides here whether the side drawer is usable at all.
		initTopMenu();
	}

	/**
	 * Every resume with Play services available either registers with GCM or sends the stored id
	 * to the server again.
	 */
	@Override
	protected void onResume() {
		// Check if the user has a valid Google Play Services APK
		super.onResume();
		// When this fails, checkPlayServices has already shown a recovery dialog or finished the
		// activity.
		if (checkPlayServices()) {
			gcm = GoogleCloudMessaging.getInstance(this);
			regid = getRegistrationId(context);

			// getRegistrationId returns an empty string both when nothing is stored and when the
			// stored id was saved under another versionCode, so both cases lead to a fresh
			// registration.
			if (regid.equals("")) {
				registerInBackground();
			} else {
				// Even a stored id is sent to the server again on every resume, through
				// registerDevice's own thread.
				registerDevice(regid);
			}
		} else {
			Log.i(TAG, "No valid Google Play Services APK found.");
		}
	}

	/**
	 * Connects the shared signals to this activity. When ActiveView already shows the main view,
	 * as on a later start after the splash, it also rebuilds the widgets, header, menu and footer
	 * immediately.
	 */
	@Override
	public void onStart() {
		super.onStart();

		logActiveViewInfo();

		AppsCube
				.getInstance()
				.getAppsCubeManager()
				.getCustomViewManager()
				.onLoadedCustomView
				.add(new SignalListener<Void>() {

					@Override
					public void onSignal(Void param) {

						ActiveView av = getActiveView();
						logActiveViewInfo();

						Util.log("isSplash: " + av.isSplash + " content: "
								+ av.getContentId());
						progressBar.setVisibility(View.GONE);

						// The splash path runs only while ActiveView still reports the splash.
						// goToMainMenu calls setSplash(false), so later loads take the else
						// branch.
						if (av.isSplash) {

							// The status task is given this activity. lockUnlockApp then shows or
							// hides the locked dialog from the current validity flag.
							new AppStatusTask(SplashScreen.this)
									.execute((Void) null);
							
							lockUnlockApp();

							// With a visible splash, its image stays up for 2000 ms before the
							// main menu replaces it; otherwise the menu appears at once.
							if (AppsCube.getInstance().getAppInfo()
									.getSplash().getVisible()) {
								setSplashHeader();

								waitForSplashScreen();
							} else {
								goToMainMenu();
							}

							// The first-run flag is cleared only on the splash path, after the
							// status check has started.
							if (AppsCube.getInstance().getAppsCubeManager()
									.getSettingManager().getFirstRun()) {
								AppsCube.getInstance().getAppsCubeManager()
										.getSettingManager()
										.setFirstRun(false);
							}
						} else {
							// Not the splash: force a rebuild from ActiveView even when it points
							// at content, replay the stored intent, then apply the inner-screen
							// background.
							goToMainMenu(true);
							onNewIntent(bundleIntent);
							setAdditionalBackground();
							progressBar.setVisibility(View.GONE);
						}
						
						// Both paths end with a synchronization, which shows a blocking progress
						// dialog and rebuilds the views if anything changed.
						synchronization();
					}

					// The Handler binds to the looper of the thread creating it, so goToMainMenu
					// is posted back to that thread after 2000 ms.
					private void waitForSplashScreen() {
						new Handler().postDelayed(new Runnable() {
							public void run() {
								goToMainMenu();
							}
						}, 2000);
					}
				});

		AppsCube
				.getInstance()
				.getAppsCubeManager()
				.getCustomViewManager()
				.onFooterListener
				.addOnce(new SignalListener<FooterItemType>() {
					@Override
					public void onSignal(FooterItemType type) {
						// Footer item taps arrive here as a FooterItemType.
						doActionFromFooter(type);
					}
				});
		AppsCube
				.getInstance()
				.getAppsCubeManager()
				.getCustomViewManager()
				.onMenuItemListener
				.addOnce(new SignalListener<Module>() {
					@Override
					public void onSignal(Module module) {
						doActionFromMenu(module);
					}
				});
		AppsCube.getInstance().getAppsCubeManager().getCustomViewManager()
				.onDialogListener.addOnce(new SignalListener<Void>() {
					@Override
					public void onSignal(Void param) {
						// The dialog signal opens the QR view for the current share link.
						showQRView();
					}
				});
		AppsCube
				.getInstance()
				.getAppsCubeManager()
				.getSettingManager()
				.progressDialog
				.add(new SignalListener<Boolean>() {
					@Override
					public void onSignal(Boolean enable) {
						// True shows a processing dialog; any exception from showing it, for
						// example when the window is gone, is only printed. False cancels the
						// dialog only if it is still showing, and clears the field so the next
						// true creates a new one.
						if (enable) {
							try {
								progressDlg = ProgressDialog.show(context, "",
										"Przetwarzanie...");
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							if (progressDlg != null && progressDlg.isShowing()) {
								progressDlg.cancel();
								progressDlg = null;
							}
						}
					}
				});

		AppsCube.getInstance().getAppsCubeManager().getSettingManager()
				.onLogin.addOnce(new SignalListener<Boolean>() {

					@Override
					public void onSignal(Boolean result) {

						// A successful login deletes every local record, sets the last-sync time
						// to 0, then dispatches ACCOUNT on the footer signal so that
						// doActionFromFooter shows the account view.
						if (result) {
							AppsCube.getInstance().getAppsCubeManager()
									.getdDatabase().deleteAll();
							AppsCube.getInstance().getAppsCubeManager()
									.getSettingManager().setLastSync(0L);
							AppsCube
									.getInstance()
									.getAppsCubeManager()
									.getCustomViewManager()
									.onFooterListener
									.dispatch(FooterItemType.ACCOUNT);
						} else {
							Toast.makeText(context, "Blędne dane logowania",
									Toast.LENGTH_LONG).show();
						}
					}
				});

		AppsCube.getInstance().getAppsCubeManager().getSettingManager()
				.onRegister.addOnce(new SignalListener<Boolean>() {

					@Override
					public void onSignal(Boolean result) {
						// Same reset and account view as for login, after a successful account
						// creation.
						if (result) {
							AppsCube.getInstance().getAppsCubeManager()
									.getdDatabase().deleteAll();
							AppsCube.getInstance().getAppsCubeManager()
									.getSettingManager().setLastSync(0L);
							AppsCube
									.getInstance()
									.getAppsCubeManager()
									.getCustomViewManager()
									.onFooterListener
									.dispatch(FooterItemType.ACCOUNT);
						} else {
							Toast.makeText(context, "Błędne zakładanie konta",
									Toast.LENGTH_LONG).show();
						}
					}
				});

		AppsCube.getInstance().getAppsCubeManager().getInformationManager().onClickedItem
				.addOnce(new SignalListener<IdWithType>() {
					@Override
					public void onSignal(final IdWithType idWithType) {
						// Marks the item read in the database before its full view opens.
						AppsCube.getInstance().getAppsCubeManager()
						.getdDatabase().setWasRead(idWithType.id);
						setFullContent(idWithType);
					}
				});

		AppsCube.getInstance().getAppsCubeManager().getInformationManager().onLongClickedItem
				.addOnce(new SignalListener<IdWithType>() {
					@Override
					public void onSignal(final IdWithType idWithType) {
						// Avoids showing a dialog on a finishing activity, whose window Android
						// will not attach it to.
						if (context == null || ((Activity)context).isFinishing()) {
							return ;
						}
						new AlertDialog.Builder(context)
				        .setIcon(android.R.drawable.ic_dialog_alert)
				        .setTitle("Usuń")
				        .setMessage("Czy na pewno chcesz usunąć ten element?")
				        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
				        {
				            public void onClick(DialogInterface dialog, int which)
				            {
				            	// After the delete, the module list is rebuilt from a bare Module
				            	// holding only the id and type. isGoToFirst is false, so a single
				            	// remaining row is shown as a list rather than opened.
				            	AppsCube.getInstance().getAppsCubeManager().getdDatabase().removeinformation(idWithType.id);
								Module module = new Module();
								module.setId(idWithType.moduleId);
								module.setType(idWithType.type);
								setContent(module, false, null);
				            }
				     
				        })
				       .setNegativeButton(R.string.no, null)
				       .show();
					}
				});

        AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().gallery
        .add(new SignalListener<ModuleGalleryItemView.ModuleIdWithPosition>() {
			@Override
			public void onSignal(final ModuleIdWithPosition moduleIdWithPosition) {
				// Gallery thumbnails request the full-screen viewer through this signal.
				showGallery(moduleIdWithPosition);
			}
		});
		
		
		// setWidgets must come first, because setHeader and setMenuContent use the addNoteButton,
		// wrapper and progressBar it binds.
		if (getActiveView().isMainView()) {
			setWidgets();
			setHeader();
			setMenuContent();
			setFooter();
			addNoteButton.setVisibility(View.GONE);
		}

		
		AppsCube.getInstance().getAppsCubeManager().getInformationManager().onAddedNoteSignal
		.add(new SignalListener<Boolean>() {

			@Override
			public void onSignal(Boolean add) {
				// Chooses the toast text by whether the note was new or edited, then goes back to
				// leave the note editor.
				int id = add ? R.string.addedNote : R.string.editedNote;
				
				Toast.makeText(context, 
						context.getResources().getString(id),
						Toast.LENGTH_SHORT).show();
				
				onBackPressed();
			}});
		
		
		AppsCube.getInstance().getAppsCubeManager().getInformationManager().onSetWasRead
		.add(new SignalListener<Void>() {

			@Override
			public void onSignal(Void param) {
				// Menu templates can be flagged for refresh only once setMenuContent has created
				// mainMenu.
				if (mainMenu != null) {
					mainMenu.setRefreshTemplate(true);
				}
			}});
	}

	/**
	 * Adds a full-screen gallery above the whole window by placing it in the decor view's root
	 * frame, and records the gallery's global id in ActiveView with depth 0. It then asks the
	 * information manager to load the images and sets showingPhoto so that back removes the
	 * overlay.
	 */
	protected void showGallery(ModuleIdWithPosition moduleIdWithPosition) {
		
		FrameLayout rootLayout = (FrameLayout)getWindow().getDecorView().getRootView();
				
		getActiveView().setSubmoduleId(moduleIdWithPosition.globalId, 0);

		GalleryFullItem galleryFullItem = new GalleryFullItem (context, moduleIdWithPosition.globalId, moduleIdWithPosition);
		
		rootLayout.addView(galleryFullItem.getView());
		
		AppsCube.getInstance().getAppsCubeManager().getInformationManager().loadFullGallery(moduleIdWithPosition) ;
		
		showingPhoto = true;
		
	}

	/**
	 * Registers with Google Cloud Messaging off the UI thread, stores the id together with the
	 * current versionCode, and reports it to the server. On IOException nothing is stored and msg
	 * stays empty, so the next onResume tries again.
	 */
	protected void registerInBackground() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				// Created on demand, so the task does not depend on onResume having set the field.
				if (gcm == null) {
					gcm = GoogleCloudMessaging.getInstance(context);
				}
				try {
					regid = gcm.register(Constants.GCM_SENDER_ID);
					msg = "Device registered, registration ID=" + regid;
					getGCMPreferences(context).edit().putString(PROPERTY_REG_ID, regid)
							.putInt(PROPERTY_APP_VERSION, getAppVersion(context)).commit();

					// Runs on the worker thread; registerDevice starts yet another thread for the
					// upload.
					registerDevice(regid);

				} catch (IOException ex) {
					ex.printStackTrace();
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
				Util.log(msg);
			}
		}.execute(null, null, null);
	}

	/**
	 * Sends the registration id to the server through SyncPromotions, on a new thread for each
	 * call. Any exception is only printed, so a failed upload is repeated only on the next resume.
	 */
	protected void registerDevice(final String regid) {
		
		Util.log("register device with regid: " + regid);
		
		final SyncPromotions sp = new SyncPromotions(context);
		
		Thread thread = new Thread(new Runnable(){
		    @Override
		    public void run() {
		        try {
		        	sp.deviceRegister(regid);
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		    }
		});

		thread.start();
	}

	/**
	 * Gives the locked dialog the main background and the title colour. When the settings manager
	 * says the app is valid, it unlocks ActiveView and dismisses the dialog; otherwise it marks
	 * ActiveView locked and shows the dialog. Runs after the status check on startup and on every
	 * restart.
	 */
	public void lockUnlockApp() {

			setMainBackground(lockedAppDialog.findViewById(R.id.main));
					
			Others other = AppsCube.getInstance().getAppInfo().getOthers();
			
			TextView tv1 = (TextView)lockedAppDialog.findViewById(R.id.textView1);
			TextView tv2 = (TextView)lockedAppDialog.findViewById(R.id.textView2);
			int titleColor = DrawableUtils.getColor(other.getTitleColor());
			tv1.setTextColor(titleColor);
			tv2.setTextColor(titleColor);
			
			boolean valid = AppsCube.getInstance().getAppsCubeManager().getSettingManager().getIsValid();
			if (valid) {
				getActiveView().setIsLocked(false);
				lockedAppDialog.dismiss();
			} else {
				
				getActiveView().setIsLocked(true);
				lockedAppDialog.show();
				
			}
		}

	/**
	 * Replaces the wrapper with the full view of one item, chosen by its type, after recording the
	 * item's id as ActiveView's content id. A type that matches no branch leaves the wrapper
	 * empty, and the footer is rebuilt either way.
	 */
	protected void setFullContent(IdWithType idWithType) {
		
		if (wrapper.getChildCount() > 0) {
			wrapper.startAnimation(out);
			wrapper.removeAllViews();
		}
		
		Others other = AppsCube.getInstance().getAppInfo().getOthers();

		int id = idWithType.id;
		Integer type = idWithType.type;
		getActiveView().setContentId(id);
		
		
		View view = null;

		// Catalogue
		if (type == Constants.CATALOGUE_TYPE_ID) {
			view = new CatalogueItemView(id, context).getView();
			wrapper.addView(view);
		}
		// Bonus
		else if (type == 4) {
			view = new BonusMainView(id, context).getView();
			wrapper.addView(view);
		}
		// Card
		else if (type == Constants.CARD_TYPE_ID) {
			view = new CardMainView(id, context).getView();
			wrapper.addView(view);
		}
		// Promo
		else if (type == 0) {
			view = new PromotionMainView(id, context).getView();
			wrapper.addView(view);
		}
		// Form
		else if (type == Constants.FORM_TYPE_ID) {
			view = new FormMainView(id, wrapper.getContext()).getView();
			wrapper.addView(view);
		}
		// Note
		else if (type == Constants.NOTES_TYPE_ID) {
			view = new NoteMainView(id, context).getView();
			wrapper.addView(view);
		}
		// Message
		else if (type == 3) {
			view = new MessageMainView(id, context).getView();
			wrapper.addView(view);
		}
		// Offer
		else if (type == 7) {
			view = new OffertMainView(id, context).getView();
			wrapper.addView(view);
		}
		// Catalogue - Promo
		else if (type == Constants.SHOP_TYPE_ID) {
			view = new PromotionMainView(id, context).getView();
			wrapper.addView(view);
		} else if (type == Constants.PAGE_TYPE_ID) {
			
			
			// Page items show a list built from the item's own database record instead of a
			// dedicated full view.
			view = LayoutInflater.from(this).inflate(R.layout.listview_layout,
					wrapper, false);
			TextView header = (TextView) view.findViewById(R.id.headerText);
			
			InformationForAll informationForAll = AppsCube.getInstance().getAppsCubeManager().getdDatabase().getInformation(id);
			
			header.setText(informationForAll.getTitle());
			header.setTextColor(DrawableUtils.getColor(other.getTitleColor()));
			
			ListView lv = (ListView) view.findViewById(R.id.listview);
	
			lv.setAdapter(new PageExtraAdapter(this, informationForAll));
			
			wrapper.addView(view);

		} 
		else if (type == 30) {
			view = new ArticleMainView(id, context).getView();
			wrapper.addView(view);
		}

		setFooter();
	}

	/**
	 * Replaces the spinner on the splash dialog with the image for the content style, loaded from
	 * assets. Called only when the splash is configured as visible.
	 */
	@SuppressLint("NewApi")
	private void setSplashHeader() {

		Content content = AppsCube.getInstance().getAppInfo().getContent();
		ImageView iv = (ImageView) mSplashDialog
				.findViewById(R.id.imageView1);
		iv.setImageBitmap(PathUtils.getBitmapFromAsset(
				content.getStyle(), "",
				context));

		progressBar.setVisibility(View.GONE);
		iv.setVisibility(View.VISIBLE);
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The locked dialog is dismissed when the activity stops, and onRestart shows it again.
		if (lockedAppDialog!=null) lockedAppDialog.dismiss();
	}

	/**
	 * Validity is checked again whenever the activity returns from being stopped, which also
	 * reshows the locked dialog that onStop dismissed.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		lockUnlockApp();
	}
	
	/**
	 * Binds the main layout's widgets. progressBar switches here from the splash dialog's bar to
	 * the layout's loader bar, so later hides act on the main layout.
	 */
	private void setWidgets() {
		addNoteButton = (Button) findViewById(R.id.addNoteButton);
		addNoteButton.setOnClickListener(addNoteClickListener);
		wrapper = (LinearLayout) findViewById(R.id.wrapper);

		progressBar = (ProgressBar) findViewById(R.id.loaderProgressBar);
	}

	/**
	 * Records the note editor as a submodule step with depth 0 before showing it, so that back
	 * leaves the editor through ActiveView.
	 */
	private View.OnClickListener addNoteClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			getActiveView().setSubmoduleId(Constants.NOTE_EDIT_ACTION_ID, 0);
			if (wrapper.getChildCount() > 0) {
				wrapper.startAnimation(out);
				wrapper.removeAllViews();
			}

			AddNoteView addNoteView = new AddNoteView(context);
			wrapper.startAnimation(in);
			wrapper.addView(addNoteView.getView());
		}

	};

	/**
	 * Used at the end of the splash. It leaves the splash without forcing a rebuild, then replays
	 * the launching intent, which onNewIntent ignores unless it carries the message extra.
	 */
	private void goToMainMenu() {
		goToMainMenu(false);
		onNewIntent(bundleIntent);
	}

	/**
	 * Marks the splash finished, binds the widgets and header, and dismisses the splash. It then
	 * rebuilds from ActiveView unless ActiveView already points at content; force rebuilds in
	 * every case.
	 */
	@SuppressLint("NewApi")
	private void goToMainMenu(boolean force) {

		getActiveView().setSplash(false);
		setWidgets();
		setHeader();

		mSplashDialog.dismiss();

		if (!getActiveView().isContent() || force) {
			clearViewsAndShow();
		}
	}

	/**
	 * Clears the four footer slots and refills them. On the main view they get account (or
	 * about-us when the app has no account), settings, share and refresh; elsewhere they get back,
	 * home, share and refresh. The footer icon list must hold at least seven entries, read by
	 * position 0 to 6, or get throws IndexOutOfBoundsException.
	 */
	private void setFooter() {

		Footer footer = AppsCube.getInstance().getAppInfo().getFooter();

		RelativeLayout footerWrapper1 = (RelativeLayout) findViewById(R.id.footerItem1);
		RelativeLayout footerWrapper2 = (RelativeLayout) findViewById(R.id.footerItem2);
		RelativeLayout footerWrapper3 = (RelativeLayout) findViewById(R.id.footerItem3);
		RelativeLayout footerWrapper4 = (RelativeLayout) findViewById(R.id.footerItem4);

		if (footerWrapper1.getChildCount() > 0) {
			footerWrapper1.startAnimation(out);
			footerWrapper1.removeAllViews();
		}
		if (footerWrapper2.getChildCount() > 0) {
			footerWrapper2.startAnimation(out);
			footerWrapper2.removeAllViews();
		}
		if (footerWrapper3.getChildCount() > 0) {
			footerWrapper3.startAnimation(out);
			footerWrapper3.removeAllViews();
		}
		if (footerWrapper4.getChildCount() > 0) {
			footerWrapper4.startAnimation(out);
			footerWrapper4.removeAllViews();
		}

		Icon backIcon = footer.getIcons().get(0);
		Icon mainIcon = footer.getIcons().get(1);
		Icon mapIcon = footer.getIcons().get(2);
		Icon settingsIcon = footer.getIcons().get(3);
		Icon infoIcon = footer.getIcons().get(4);
		Icon refreshIcon = footer.getIcons().get(5);
		Icon shareIcon = footer.getIcons().get(6);

		FooterItemView backItemView = new FooterItemView(context, backIcon,
				FooterItemType.BACK);
		FooterItemView homeItemView = new FooterItemView(context, mainIcon,
				FooterItemType.HOME);
		// The account item uses the icon at position 2 of the footer list.
		FooterItemView accountItemView = new FooterItemView(context, mapIcon,
				FooterItemType.ACCOUNT);
		FooterItemView settingsItemView = new FooterItemView(context, settingsIcon,
				FooterItemType.SETTINGS);
		FooterItemView shareItemView = new FooterItemView(context, shareIcon,
				FooterItemType.SHARE);
		FooterItemView refreshItemView = new FooterItemView(context, refreshIcon,
				FooterItemType.REFRESH);
		FooterItemView aboutUsItemView = new FooterItemView(context, infoIcon,
				FooterItemType.ABOUT_US);

		// All seven item views above are created on each call, but only four are placed, chosen by
		// this test.
		if (getActiveView().isMainView()) {

			if (AppsCube.getInstance().getAppInfo().getAccount()) {
				footerWrapper1.startAnimation(in);
				footerWrapper1.addView(accountItemView.getView());
			} else {
				footerWrapper1.startAnimation(in);
				footerWrapper1.addView(aboutUsItemView.getView());
			}

			footerWrapper2.startAnimation(in);
			footerWrapper2.addView(settingsItemView.getView());

			footerWrapper3.startAnimation(in);
			footerWrapper3.addView(shareItemView.getView());

			footerWrapper4.startAnimation(in);
			footerWrapper4.addView(refreshItemView.getView());
		} else {
			footerWrapper1.startAnimation(in);
			footerWrapper1.addView(backItemView.getView());

			footerWrapper2.startAnimation(in);
			footerWrapper2.addView(homeItemView.getView());

			footerWrapper3.startAnimation(in);
			footerWrapper3.addView(shareItemView.getView());

			footerWrapper4.startAnimation(in);
			footerWrapper4.addView(refreshItemView.getView());
		}
	}

	/**
	 * Looks up wrapper itself when setWidgets has not run yet, and does nothing if the layout has
	 * no wrapper.
	 */
	private void setMainBackground() {
		if (wrapper == null) {
			wrapper = (LinearLayout) findViewById(R.id.wrapper);
		}
		if (wrapper != null) {
			setMainBackground(wrapper);
		}
	}

	/**
	 * Decodes the app background image and sets it as the view's background, with bounds scaled by
	 * DisplayUtils' ratios. When nothing can be decoded, the view keeps its previous background.
	 */
	@SuppressLint("NewApi")
	private void setMainBackground(View view) {
		Content content = AppsCube.getInstance().getAppInfo().getContent();

		Drawable drawable = Drawable.createFromStream(
				PathUtils.getInputStream(
						content.getAppBackground(), context), null);

		if (drawable != null) {
			drawable.setBounds(
					0,
					0,
					(int) DisplayUtils.getWidthRatio(
							drawable.getIntrinsicWidth(), SplashScreen.this)
							* drawable.getIntrinsicWidth(),
					(int) DisplayUtils.getHeightRatio(
							drawable.getIntrinsicHeight(), SplashScreen.this)
							* drawable.getIntrinsicWidth());

			// setBackground exists only from API 16, so older devices use the deprecated
			// setBackgroundDrawable; the other background setters here split the same way.
			if (VersionUtils.getSDK() < Build.VERSION_CODES.JELLY_BEAN) {
				view.setBackgroundDrawable(drawable);
			} else {
				view.setBackground(drawable);

			}
		}
	}

	/**
	 * Logs text together with the method name found at index 4 of the current thread's stack
	 * trace. Which frame that is depends on how many runtime frames precede this method in the
	 * trace.
	 */
	public static void logCallingMethod(String text) {
		StackTraceElement[] stackTrace = Thread.currentThread()
				.getStackTrace();
		StackTraceElement e = stackTrace[4];
		String callerMethodName = e.getMethodName();

		Log.d(TAG, text + " called by " + callerMethodName);
	}

	/**
	 * Shows the home screen: the main background and a new Menu instance, then either the menu
	 * view or, for templates 8 and 9 with a start item type of 0 or more, the configured start
	 * module. Afterwards it hides the loader and rebuilds the footer.
	 */
	@SuppressLint("NewApi")
	private void setMenuContent() {

		setMainBackground();

		if (wrapper.getChildCount() > 0) {
			wrapper.startAnimation(out);
			wrapper.removeAllViews();
		}

		// mainMenu is recreated even when the start module is shown instead of the menu, so
		// refresh signals still reach a Menu.
		mainMenu = new Menu(this);
		wrapper.startAnimation(in);

		if (AppsCube.getInstance().getAppInfo().getStartItemType() >= 0
				&& (AppsCube.getInstance().getAppInfo().getTemplate() == 8
						|| AppsCube.getInstance().getAppInfo().getTemplate() == 9)) {
			loadStartModule();
		} else {
			wrapper.addView(mainMenu.getView(true));

		}

		progressBar.setVisibility(View.GONE);

		setFooter();
	}

	/**
	 * Applies the configured title name, colour, size and style to the header text, and fills the
	 * header background with the splash gradient's top and bottom colours. It also hides
	 * addNoteButton, so it needs setWidgets to have run.
	 */
	@SuppressLint("NewApi")
	private void setHeader() {
		Header header = AppsCube.getInstance().getAppInfo().getHeader();

		RelativeLayout headerBackgroundRl = (RelativeLayout) findViewById(R.id.headerBackgroundRl);

		TextView textView = (TextView) findViewById(R.id.headerTitleTv);
		Title title = header.getTitle();
		textView.setText(title.getName());
		textView.setTextColor(DrawableUtils.getColor(title.getColor()));
		textView.setTextSize(title.getSize());

		if (title.getBold()) {
			textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		}
		if (title.getItalic()) {
			textView.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
		}

		final int SDK_INT = Build.VERSION.SDK_INT;

		Splash splash = AppsCube.getInstance().getAppInfo().getSplash();
		if (SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			headerBackgroundRl.setBackgroundDrawable(DrawableUtils.getGradient(
					splash.getGradientColorTop(),
					splash.getGradientColorBottom()));
		} else {
			headerBackgroundRl.setBackground(DrawableUtils.getGradient(
					splash.getGradientColorTop(),
					splash.getGradientColorBottom()));
		}

		addNoteButton.setVisibility(View.GONE);
	}

	/**
	 * Handles a footer tap. Refresh, clear-data and back act without touching the wrapper. Every
	 * other type empties the wrapper, records the new screen in ActiveView and shows the matching
	 * view.
	 */
	protected void doActionFromFooter(FooterItemType type) {

		addNoteButton.setVisibility(View.GONE);

		if (type == FooterItemType.REFRESH) {
			synchronization();
		} else if (type == FooterItemType.CLEAR_DATA) {

			// Clearing data also sets the last-sync time to 0, the same reset that login and
			// registration perform.
			DatabaseAdapter databaseAdapter = AppsCube.getInstance()
					.getAppsCubeManager().getdDatabase();
			AppsCube.getInstance().getAppsCubeManager().getSettingManager()
					.setLastSync(0L);
			databaseAdapter.deleteAll();

			Toast.makeText(this, "Baza została wyczyszczona.",
					Toast.LENGTH_SHORT).show();
		} else if (type == FooterItemType.BACK) {
			onBackPressed();
		} else {
			if (wrapper.getChildCount() > 0) {
				wrapper.startAnimation(out);
				wrapper.removeAllViews();
			}

			switch (type) {
			case ACCOUNT:
				getActiveView().setModuleId(Constants.ACCOUNT_MODULE_ID);
				setFooter();
                   
				AccountView accountView = new AccountView(context);
				wrapper.startAnimation(in);
				wrapper.addView(accountView.getView());

				setAdditionalBackground();

				break;
			case ACCOUNT_HISTORY:
			    getActiveView().setModuleId(Constants.ACCOUNT_MODULE_ID);
				setFooter();
				AccountHistoryView accountHistoryView = new AccountHistoryView(
						context);
				wrapper.startAnimation(in);
				wrapper.addView(accountHistoryView.getView());
				setAdditionalBackground();
				break;
			case ACCOUNT_EDIT:
				getActiveView().setModuleId(Constants.ACCOUNT_MODULE_ID);
				setFooter();
				AccountEditView accountEditView = new AccountEditView(context);
				wrapper.startAnimation(in);
				wrapper.addView(accountEditView.getView());
				setAdditionalBackground();
				break;
			// HOME resets ActiveView before setMenuContent rebuilds the home screen.
			case HOME:
				getActiveView().setHome();
				setMenuContent();
				setFooter();
				break;
			case SETTINGS:
				getActiveView().setModuleId(Constants.SETTINGS_MODULE_ID);
				setFooter();
				SettingsView settingsView = new SettingsView(context);
				wrapper.startAnimation(in);
				wrapper.addView(settingsView.getView());

				setAdditionalBackground();

				break;
			// About-us is recorded as a submodule step with depth 0, unlike the other footer
			// views, which record a module id.
			case ABOUT_US:
				getActiveView().setSubmoduleId(Constants.ABOUT_US_SUBMODULE_ID, 0);

				InfoView infoView = new InfoView(context);
				wrapper.startAnimation(in);
				wrapper.addView(infoView.getView());

				setAdditionalBackground();

				break;
			default:
				break;
			}
		}
	}

	/**
	 * Uses the same scaling as setMainBackground(View), but loads the content background image and
	 * always targets the wrapper. Inner screens use it, while the home screen uses the app
	 * background.
	 */
	@SuppressLint("NewApi")
	public void setAdditionalBackground() {
		Content content = AppsCube.getInstance().getAppInfo().getContent();

		Drawable drawable = Drawable.createFromStream(
				PathUtils.getInputStream(content.getBackground(),
						context), null);

		if (drawable != null) {
			drawable.setBounds(
					0,
					0,
					(int) DisplayUtils.getWidthRatio(
							drawable.getIntrinsicWidth(), SplashScreen.this)
							* drawable.getIntrinsicWidth(),
					(int) DisplayUtils.getHeightRatio(
							drawable.getIntrinsicHeight(), SplashScreen.this)
							* drawable.getIntrinsicWidth());

			if (VersionUtils.getSDK() < Build.VERSION_CODES.JELLY_BEAN) {
				wrapper.setBackgroundDrawable(drawable);
			} else {
				wrapper.setBackground(drawable);
			}
		}
	}

	/**
	 * A menu pick applies the inner background first, then opens the module with isGoToFirst true,
	 * so a single-row list can open its item straight away.
	 */
	@SuppressLint("NewApi")
	protected void doActionFromMenu(Module module) {
		setAdditionalBackground();
		setContent(module, true, null);
	}

	/**
	 * Opens a module by id. A negative id with no configured module becomes a bare module whose
	 * type equals that id, so such a screen still reaches the type switch. A missing non-negative
	 * id gives null, which setContent ignores.
	 */
	private void setContent(int moduleId) {
		Module module = AppsCube.getInstance().getAppInfo()
				.getModuleById(moduleId);
		if(module == null){
			if (moduleId < 0) {
				module = new Module();
				module.setId(moduleId);
				module.setType(moduleId);
			}
		}
		setContent(module, true, null);
	}

	/**
	 * Performs one navigation step. Scanner and browser types leave the activity. Every other type
	 * records the module in ActiveView, empties the wrapper, builds a view for its type and
	 * rebuilds the footer. A non-null elementId opens the first stored item of this type with that
	 * element id instead of the list.
	 */
	private void setContent(Module module, boolean isGoToFirst, Integer elementId) {
		if(module == null){
			return ;
		}
		
		Others other = AppsCube.getInstance().getAppInfo().getOthers();
		int type = module.getType();
		int moduleId = module.getId();
		
		// The scan result comes back in onActivityResult with request code 0.
		if(type == Constants.SCANNER_TYPE_ID){
			Intent intent = new Intent("pl.calnevia.somfycennik.SCAN");
			intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
			startActivityForResult(intent, 0);
			return;
		} else if (type == Constants.BROWSER_TYPE_ID) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(module.getUrl()));
			startActivity(browserIntent);
			Util.log("Start browser");
			return ;
		}

		Log.d(TAG, "ID modulu: " + module.getId() + " Title: "
				+ module.getName() + " Parent: " + module.getParentId());
		
		// A depth above 0 is recorded as a submodule together with its depth; depth 0 is recorded
		// as a top-level module.
		if (module.getDepth() > 0) {
			getActiveView().setSubmoduleId(moduleId, module.getDepth());
		} else {
			getActiveView().setModuleId(moduleId);
		}

		if (addNoteButton != null) {
			addNoteButton.setVisibility(View.GONE);
		}

		if (wrapper.getChildCount() > 0) {
			wrapper.startAnimation(out);
			wrapper.removeAllViews();
		}

		switch (type) {
		case Constants.SETTINGS_MODULE_ID: {
			SettingsView settingsView = new SettingsView(context);
			wrapper.startAnimation(in);
			wrapper.addView(settingsView.getView());
			setAdditionalBackground();
			break;
		}
		// Notes show the add button and have no break, so they then build the list exactly as the
		// default case does.
		case Constants.NOTES_TYPE_ID:
			addNoteButton.setVisibility(View.VISIBLE);
		default: {

			Util.log("Item click");

			View view = LayoutInflater.from(this).inflate(
					R.layout.listview_layout, wrapper, false);
			TextView header = (TextView) view.findViewById(R.id.headerText);

			ListView lv = (ListView) view.findViewById(R.id.listview);

			BaseAdapter adapter = null;

			header.setText(module.getName());
			header.setTextColor(DrawableUtils.getColor(other.getTitleColor()));

			// Types with no case here leave adapter null, which ends the method below.
			switch (type) {
			case 0:
				adapter = new PromotionAdapter(this);
				break;
			case Constants.FORM_TYPE_ID:
				adapter = new FormAdapter(this);
				break;
			case Constants.CARD_TYPE_ID:
				adapter = new CardAdapter(SplashScreen.this);
				break;
			case 3:
				adapter = new MessageAdapter(this);
				break;
			case 4:
				adapter = new BonusAdapter(this);
				break;
			case 5:
				adapter = new FilesAdapter(this);
				break;
			case Constants.PAGE_TYPE_ID:
				adapter = new PageAdapter(this);
				break;
			case 6:
				adapter = new FormAdapter(this);
				break;
			case 7:
				adapter = new MessageAdapter(this);
				break;
			case 8:
				adapter = new ArticleAdapter(this);
				break;
			case 9:
				adapter = new OffertAdapter(this);
				break;
			case Constants.NOTES_TYPE_ID:
				adapter = new NoteAdapter(this);
				break;
			case Constants.FILES_TYPE_ID:
				adapter = new FilesAdapter(this);
				break;
			case Constants.CATALOGUE_TYPE_ID:
				adapter = new CatalogueAdapter(this);
				break;
			case Constants.SHOP_TYPE_ID:
				adapter = new PromotionAdapter(this);
				break;
			case 30:
				adapter = new ArticleAdapter(this);
				break;
			}

			// Returns with the wrapper already emptied and without rebuilding the footer.
			if (adapter == null) {
				Util.log("adapter is null - cancelling");

				return;
			}

			Util.log("Submodules count: " + module.getSubmodules().size());

			// filling list with submodules
			ArrayList<ScrollItem> list = new ArrayList<ScrollItem>();
			
			// Submodules come first, tagged as submodule rows, followed by this module's database
			// items, tagged as information rows. The adapter and the long-click handler tell the
			// two kinds apart by that tag.
			for (int i = 0; i < module.getSubmodules().size(); i++) {
				Submodule item = module.getSubmodules().get(i);
				item.setLayoutType(ScrollItem.TYPE_SUBMODULE);
				
				list.add(item);
			}

			// filling list with items in db
			Util.log("Load from db");
			DatabaseAdapter database = AppsCube.getInstance()
					.getAppsCubeManager().getdDatabase();

			// With an element id given, open the first matching item directly
			if (elementId != null) {
				
				// ActiveView is stepped back once before the item's full view records its content
				// id.
				getActiveView().goBack();
				ArrayList<InformationForAll> itemsClick = database
						.getInformationList(null, type, elementId);
				// With no match, execution continues and the normal list is shown.
				if (itemsClick.size() > 0) {
					InformationForAll clickItem = itemsClick.get(0);
					
					IdWithType message = new IdWithType(clickItem.getId(), clickItem.getType(), clickItem.getModuleId());
					
					AppsCube.getInstance().getAppsCubeManager().getInformationManager().onClickedItem
					.dispatch(message);
					
					setFooter();
					return;
				}

			}

			// The module id is passed as a string filter, with type and element id left null.
			ArrayList<InformationForAll> items = database.getInformationList(
					"" + module.getId(), null, null);

			Util.log("Items count: " + items.size());

			for (int i = 0; i < items.size(); i++) {
				InformationForAll item = items.get(i);
				item.setLayoutType(ScrollItem.TYPE_INFORMATION);
				
				list.add(item);
			}

			((BaseCustomAdapterInterface) adapter).setItems(list);

			lv.setOnItemClickListener(((BaseCustomAdapterInterface) adapter)
					.getOnItemClickListener());
			final BaseCustomAdapterInterface customAdapter = (BaseCustomAdapterInterface) adapter;
			// Long clicks on submodule rows return false and are not consumed. Information rows go
			// to the adapter, whose return value decides.
			lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
					ScrollItem s = (ScrollItem) parent.getAdapter().getItem(position);
					return s.getLayoutType() != ScrollItem.TYPE_SUBMODULE
							&& customAdapter.processInfoItemLongClick((InformationForAll) s);
				}
			});

			Util.log("Type:" + module.getType());

			lv.setAdapter(adapter);

			Log.i("view", "isgotofirst " + isGoToFirst);
			Log.i("view", "mod isgotofirst " + module.isGoToFirst());
			// For example, a module with no submodules and one stored item, opened from the menu
			// with goToFirst set, opens that item at once. The row view is built with getView only
			// to pass it to performItemClick, and the list is never added to the wrapper.
			if (list.size() == 1 && isGoToFirst && module.isGoToFirst()) {
				getActiveView().goBack();
				lv.performItemClick(lv.getAdapter().getView(0, null, null), 0,
						lv.getAdapter().getItemId(0));
			} else {
				wrapper.startAnimation(in);
				wrapper.addView(view);
			}

			break;
		}
		// loadGallery clears the wrapper again and adds the gallery without the fade-in the other
		// cases use; the footer is still rebuilt at the end of this method.
		case Constants.GALLERY_TYPE_ID: {
			loadGallery(module.getId());

			break;
		}

		case Constants.SEARCH_TYPE_ID: {
			SearchView searchView = new SearchView(context);
			wrapper.startAnimation(in);
			wrapper.addView(searchView.getView(getSupportFragmentManager()));

			setAdditionalBackground();

			break;
		}
		// For search results, the module id is the key of a SearchHistory row, and that row's sort
		// type selects the map view or the list view.
		case Constants.SEARCH_RESULTS_TYPE_ID : {
			SearchHistoryDao searchHistoryDao = AppsCube.getInstance().getAppsCubeManager().getdDatabase().getSession().getSearchHistoryDao();
			
			SearchHistory sh = searchHistoryDao.load((long) moduleId);
			
			// Stored as the content id so that clearViewsAndShow can rebuild these results after
			// back or a sync.
			getActiveView().setContentId(moduleId);

			
			
			
			if (sh.getSortType() == SearchFragment.SORT_TYPE_LOCATION) {
				SearchResultsMapView searchResultsMapView = new SearchResultsMapView(context, getSupportFragmentManager());
				wrapper.startAnimation(in);
				wrapper.addView(searchResultsMapView.getView(sh, wrapper));
			} else {
				SearchResultsView searchResultsView = new SearchResultsView(context, getSupportFragmentManager());
				wrapper.startAnimation(in);
				wrapper.addView(searchResultsView.getView(sh, wrapper));
			}
			
			setAdditionalBackground();
			break;
		}
		case Constants.RSS_TYPE_ID: {
			RSSView rss = new RSSView(context, module);
			wrapper.startAnimation(in);
			wrapper.addView(rss.getView());
			break;
		}
		case Constants.VISITING_CARD_TYPE_ID: {
			VisitingCardView visitingCardView = new VisitingCardView(context);
			wrapper.startAnimation(in);
			wrapper.addView(visitingCardView.getView());
			break;
		}
		// Type 200 shows the same account view and rewrites ActiveView's module id to the account
		// module.
		case Constants.ACCOUNT_MODULE_ID:
		case 200: {
			getActiveView().setModuleId(Constants.ACCOUNT_MODULE_ID);
			AccountView accountView = new AccountView(context);
			wrapper.startAnimation(in);
			wrapper.addView(accountView.getView());
			setAdditionalBackground();
			break;
		}
		}

		setFooter();
	}

	/**
	 * Linear search that returns the id of the first item whose id equals the argument, so the
	 * result is either that same id or -1. For item ids 3, 8 and 5, searching for 8 returns 8 and
	 * searching for 4 returns -1.
	 */
	private int findItemById(ArrayList<InformationForAll> items, long id) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getId() == id) {
				return items.get(i).getId();
			}
		}

		return -1;
	}

	/**
	 * Empties the wrapper and adds the gallery view for the given module id, without a fade-in or
	 * a background change.
	 */
	private void loadGallery(int id) {
		if (wrapper.getChildCount() > 0) {
			wrapper.startAnimation(out);
			wrapper.removeAllViews();
		}
		GalleryMainView galleryMainView = new GalleryMainView(context, id);
		wrapper.addView(galleryMainView.getView());
	}

	public void logActiveViewInfo() {
		Log.d("ActiveView", AppsCube.getInstance().getAppsCubeManager()
				.getActiveView().toString());
	}

	/**
	 * ActiveView lives in the AppsCube singleton, so all screens and views share one navigation
	 * state. The method is static so views can reach that state without this activity.
	 */
	public static ActiveView getActiveView() {
		return AppsCube.getInstance().getAppsCubeManager().getActiveView();
	}

	/**
	 * On the main view or while locked, back asks for confirmation before finishing. Anywhere else
	 * it closes an open gallery overlay, steps ActiveView back and rebuilds the wrapper from the
	 * new state.
	 */
	@Override
	public void onBackPressed() {

		logActiveViewInfo();

		// The isFinishing check keeps the quit dialog from being attached to a window that is
		// going away.
		if (!isFinishing()
				&& (getActiveView().isMainView() || getActiveView().getIsLocked())) {
			new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.quit)
					.setMessage(R.string.really_quit)
					.setPositiveButton(R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									if (wrapper.getChildCount() > 0) {
										wrapper.startAnimation(out);
										wrapper.removeAllViews();
									}
									finish();
								}

							}).setNegativeButton(R.string.no, null).show();
		} else {
			
			if (showingPhoto) {
				FrameLayout rootLayout = (FrameLayout)getWindow().getDecorView().getRootView();
				rootLayout.removeViewAt(1);
				showingPhoto = false ;
			}

			getActiveView().goBack();
			clearViewsAndShow();
		}
	}

	/**
	 * Rebuilds the wrapper from ActiveView, checking content, submodule and module in that order
	 * and falling back to home. Content under a search module is shown as search results, with the
	 * content id used as the SearchHistory key; other content opens as a full view typed by its
	 * module.
	 */
	public void clearViewsAndShow() {
		logActiveViewInfo();
		if (addNoteButton != null) {
			addNoteButton.setVisibility(View.GONE);
		}

		if (getActiveView().isContent()) {

			int modId = getActiveView().getModuleId(); 
			Module module = AppsCube.getInstance().getAppInfo().getModuleById(modId);
			if (module != null && module.getType() == Constants.SEARCH_TYPE_ID) {
				int searchId = getActiveView().getContentId();
				Submodule sub = new Submodule();
				sub.setId(searchId);
				sub.setType(Constants.SEARCH_RESULTS_TYPE_ID);
				// Depth 1 makes setContent record these results as a submodule step rather than a
				// module.
				sub.forceDepth(1);
				setContent(sub, true, null);
			} else {
				IdWithType idT = new IdWithType(getActiveView().getContentId(), AppsCube.getInstance()
						.getAppInfo().getModuleById(getActiveView().getModuleId()).getType(), getActiveView().getModuleId());
				setFullContent(idT);
			}
		} else if (getActiveView().isSubmodule()) {

			Submodule submodule = AppsCube.getInstance().getAppInfo()
					.getSubmoduleById(getActiveView().getSubmoduleId());
			setContent(submodule, true, null);
		} else if (getActiveView().isModule()) {
			setContent(getActiveView().getModuleId());
		} else {
			getActiveView().setHome();
			setMenuContent();
			setFooter();
		}
	}

	/**
	 * Empties the wrapper and shows a QR code of getShareUrl for the current screen, flagging
	 * ActiveView as showing the QR view before the footer is rebuilt.
	 */
	protected void showQRView() {
		if (wrapper.getChildCount() > 0) {
			wrapper.startAnimation(out);
			wrapper.removeAllViews();
		}
		
		String text = getShareUrl();

		getActiveView().setIsQr(true);

		QRView qrView = new QRView(context, text);
		wrapper.startAnimation(in);
		wrapper.addView(qrView.getView());

		setFooter();
	}

	/**
	 * Builds the link to share for the current screen from the app slug. It uses the card path
	 * when module id 99 is active, the bare share path on the main view, and otherwise the content
	 * item's global id or, with no content, the module id. A logged-in user's id is appended as
	 * uid; for slug "demo", content id 5 with global id 120 and user 7, the result ends in
	 * "/demo/share/120?uid=7".
	 */
	public static String getShareUrl() {
		DatabaseAdapter db = AppsCube.getInstance().getAppsCubeManager()
				.getdDatabase();
		
		String slug = AppsCube.getInstance().getAppInfo().getAppSlug();
		
		String text;
		if (getActiveView().getModuleId() == 99) {
			text = "http://m.apphost.example/" + slug + "/share/card";
		} else  if (getActiveView().isMainView()) {
			text = "http://m.apphost.example/" + slug + "/share";
		} else {
			if (getActiveView().getContentId() != 0){
				int globalId = db.getGlobalIdFromId(getActiveView().getContentId());
				text = "http://m.apphost.example/" + slug + "/share/" + globalId;
			} else {
				text = "http://m.apphost.example/" + slug + "/share/" + getActiveView().getModuleId();
			}
		}
		
		User u = AppsCube.getCurrentUser();
		if(u != null){
			text += "?uid=" + u.getId();
		}
		
		return text;
	}

	private void synchronization() {
		synchronization(false, null);
	}
	
	private void synchronization(OnSynchronizationCompleted callback) {
		synchronization(false, callback);
	}

	/**
	 * Shows a non-cancelable progress dialog unless the activity is finishing, then runs
	 * SynchronizationTask. With a callback, only the callback acts on the result; without one, the
	 * task itself refreshes the menu and the views.
	 */
	private void synchronization(boolean resetData, OnSynchronizationCompleted callback) {

		if (!isFinishing()) {
			boolean cancellable = false;
			progress = ProgressDialog.show(context, "Synchronizacja",
					"Proszę czekać", true, cancellable);
		}

		new SynchronizationTask(resetData, callback).execute();
	}

	/**
	 * Handles the scanner started by setContent with request code 0; only results on the share
	 * host that getShareUrl uses are accepted. A path ending in "card" opens the visiting card as
	 * module 99, and one ending in digits looks up that global id. For example, "/demo/share/42"
	 * splits into "", "demo", "share" and "42", so findItemByGid(42, false) is called; anything
	 * else shows an invalid-code toast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if(requestCode == 0){
			if(resultCode == RESULT_OK){
				String url = intent.getStringExtra("SCAN_RESULT");
				String format = intent.getStringExtra("SCAN_RESULT_FORMAT");
				// handle scan result
				Log.d(TAG, url);
				if(url.contains("m.apphost.example")){
					Uri uri = Uri.parse(url);
					if (uri != null) {
						String[] parts = uri.getPath().split("/");
						if (parts.length > 1) {
							String lastPart = parts[parts.length - 1];
							Log.d(TAG, lastPart);
							if (lastPart.equals("card")) {
								Module m = new Module();
								m.setType(Constants.VISITING_CARD_TYPE_ID);
								m.setId(99);
								setContent(m, true, null);
								return;
							} else if (lastPart.matches("[0-9]+")) {
								findItemByGid(Integer.valueOf(lastPart), false);
								return;
							}
						}
					}

				}
				Toast.makeText(context, "Podany kod nie jest poprawny.", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Opens the stored item with global id pid after a 500 ms pause on a worker thread, switching
	 * to the UI thread to show it. If the item is missing on the first try, a cancelable check
	 * dialog appears and ObtainPromoTask posts the code to the server. On the retry after a sync,
	 * a not-found toast is shown instead.
	 */
	private void findItemByGid(Integer pid, boolean retry) {
		
		DatabaseAdapter db = AppsCube.getInstance().getAppsCubeManager().getdDatabase();
		
		final InformationForAll item = db.getInformationByGid(pid);
		if (item != null) {
			
			Thread t = new Thread() {

				public void run() {
					try {
						sleep(500);
					} catch (InterruptedException e) {
					}

					runOnUiThread(new Runnable() {

						public void run() {
							IdWithType idT = new IdWithType(item.getId(), item.getType(), item.getModuleId());
							setFullContent(idT);
						}
					});
				}
			};

			t.start();

		} else if (retry == false) {
			Util.log("Check promo " + pid + ": " + retry);
			new ObtainPromoTask(this).execute(pid);
			
			progress = ProgressDialog.show(context, "Sprawdzenie kodu...",
					"Proszę czekać", true, true);
		} else {
			Util.log("Retry not found promo: " + pid);
			Toast.makeText(context, "Nie znaleziono promocji związanej z podanym kodem.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Receives ObtainPromoTask's result. On success, pid is parked in waitingForSync and a sync
	 * runs without a dialog of its own; when it ends, SynchronizationTask calls findItemByGid(pid,
	 * true), which shows the item or the not-found toast. On failure, the check dialog is
	 * cancelled and the toast is shown now.
	 */
	public void syncAndCheckPromo(Boolean result, Integer pid) {
		Util.log("obtain promo result: " + result);

		if (result == true) {
			
			waitingForSync = pid;
			new SynchronizationTask().execute();
			
		} else {
			if (progress != null) {
				progress.cancel();
			}
			Toast.makeText(context, "Nie znaleziono promocji związanej z podanym kodem.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Runs SyncTask in the background and reports true when SyncTask returned more than 0 updates.
	 */
	private class SynchronizationTask extends AsyncTask<Void, Void, Boolean> {

		private boolean resetData = false;
		private OnSynchronizationCompleted delegate = null;

		public SynchronizationTask() {
			super();
		}

		public SynchronizationTask(boolean resetData, OnSynchronizationCompleted callback) {

			super();
			this.resetData = resetData;
			this.delegate = callback;
		}

		@Override
		protected void onPostExecute(final Boolean result) {

			// onPostExecute already runs on the UI thread, so runOnUiThread runs this block
			// immediately.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					if (delegate != null) {
						
						delegate.syncCompleted(result);
						
					} else {
					
						// Without a delegate, the task refreshes menu templates, rebuilds the
						// current screen only when data changed, and retries a waiting promotion
						// lookup.
						if (mainMenu != null) {
							mainMenu.setRefreshTemplate(true);
						}

						if (result) {
							clearViewsAndShow();
						}

						// The retry happens even when the sync reported no updates. waitingForSync
						// is reset before the call, so the lookup runs only once.
						if (waitingForSync > 0) {
							int pid = waitingForSync;
							waitingForSync = 0;
							findItemByGid(pid, true);
						}
					}

					// Cancels whichever dialog progress holds, whether from synchronization or
					// from the code check.
					if (progress != null) {
						progress.cancel();
					}
				}
			});

		}

		@Override
		protected Boolean doInBackground(Void... params) {
			int updates = new SyncTask(context, resetData).run();

			return updates > 0;
		}
	}

	/**
	 * Posts the slug, promotion id and user id as a form to PROMO_ADD_URL. It yields true only for
	 * HTTP 200 with a JSON "status" of "success"; no logged-in user, any other status code and
	 * every exception give false.
	 */
	private class ObtainPromoTask extends AsyncTask<Integer, Void, Boolean> {

		private Integer pid = 0;
		private SplashScreen context;

		public ObtainPromoTask(SplashScreen context) {
			this.context = context;
		}

		@Override
		protected Boolean doInBackground(Integer... pidArr) {
			pid = pidArr[0];
			
			if(AppsCube.getCurrentUser() == null){
				return false;		
			}

			String url = Constants.PROMO_ADD_URL;

			HttpClient httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(url);
			long userId = AppsCube.getCurrentUserId();

			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);
				nameValuePairs.add(new BasicNameValuePair("slug",
						AppsCube.getInstance().getAppInfo().getAppSlug()));
				nameValuePairs.add(new BasicNameValuePair("pid", pid + ""));
				nameValuePairs.add(new BasicNameValuePair("uid", userId + ""));

				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				// A second entity is built from the same pairs only so the request body can be
				// logged.
				String requestBody = EntityUtils
						.toString(new UrlEncodedFormEntity(nameValuePairs));

				Log.d("ObtainPromoTask", requestBody);
				HttpResponse response = httpclient.execute(httppost);

				StatusLine statusLine = response.getStatusLine();
				if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					String responseString = out.toString();

					JSONObject o = new JSONObject(responseString);
					Util.log("response: " + o.toString());

					if (o.getString("status").equals("success")) {
						return true;
					}

				} else {
					// Closes the connection.
					response.getEntity().getContent().close();
					// Thrown so that the catch below turns a non-200 reply into false.
					throw new IOException(statusLine.getReasonPhrase());
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			// pid was stored in doInBackground so it can be passed on to syncAndCheckPromo.
			context.syncAndCheckPromo(result, pid);
		}

	}

	/**
	 * Returns true only when Play services report SUCCESS. A user-recoverable error shows the
	 * recovery dialog, and any other error finishes the activity; both return false.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i(TAG, "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

	/**
	 * Returns the stored id, or an empty string when none is stored or when it was saved under a
	 * different versionCode. For example, an id saved at version 12 while the app is now at 13
	 * gives an empty string, and onResume registers again.
	 */
	private String getRegistrationId(Context context) {
		SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.equals("")) {
			Log.i(TAG, "Registration not found.");
			return "";
		}
		// A registration stored by another app version is not reused.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
				Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Log.i(TAG, "App version changed.");
			return "";
		}
		return registrationId;
	}

	/**
	 * All registration data lives in a private preferences file named after MainActivity's simple
	 * class name.
	 */
	private SharedPreferences getGCMPreferences(Context context) {
		return getSharedPreferences(MainActivity.class.getSimpleName(),
				Context.MODE_PRIVATE);
	}

	/**
	 * Reads this package's versionCode. Looking up the app's own package name is not expected to
	 * fail, and a failure is rethrown unchecked.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	// Opens the content referenced by the intent's message extras.
	@Override
	public void onNewIntent(Intent intent) {

		// Intents without the message extra are ignored. The "type" and "item" extras must hold
		// decimal numbers, because parseInt throws on anything else, including a missing value.
		if (intent != null) {
			Bundle extras = intent.getExtras();

			if (extras != null && extras.containsKey(EXTRA_MESSAGE)) {
				
				// Cleared first so that goToMainMenu will not replay an intent that has already
				// been handled.
				bundleIntent = null;
				boolean found = false;
				Integer type = Integer.parseInt(extras.getString("type"));
				Integer item = Integer.parseInt(extras.getString("item"));

				Util.log(extras.getString(EXTRA_MESSAGE) + " type: " + type
						+ " item: " + item);
				
				// type selects the visiting card, a module by id, nothing for -1, or otherwise a
				// stored item found by the global id in item.
				switch(type) {
				case Constants.VISITING_CARD_TYPE_ID : {
					Module m = new Module();
					m.setType(Constants.VISITING_CARD_TYPE_ID);
					m.setId(99);
					setContent(m, true, null);
					found = true;
					break;
				}
				case Constants.MODULE_TYPE_ID: {
					Module module = AppsCube.getInstance().getAppInfo().getModuleById(item);
					if (module != null) {
						setContent(module, true, null);
						found = true;
					}
					break;
				}
				// found stays false here, so a -1 intent still triggers the one retry sync below.
				case -1: {
					break;
				}
				
				default: {
					InformationForAll info =  AppsCube.getInstance().getAppsCubeManager().getdDatabase().getInformationByGid(item);
					
					if (info != null) {
						
						// Files items open their address in an external viewer instead of a full
						// view, and count as found even when they have no address.
						if (info.getType() == Constants.FILES_TYPE_ID) {
							
							String urlCorrect = info.getWeb();
							// As in FilesAdapter: an address without a scheme is opened as http, and
							// an item with no address opens nothing.
							if (urlCorrect != null && urlCorrect.length() > 0) {
								if (!urlCorrect.startsWith("http://") && !urlCorrect.startsWith("https://"))
									urlCorrect = "http://" + urlCorrect;
							
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri.parse(urlCorrect));
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(i);
							}

							found = true;
						} else {
							IdWithType idT = new IdWithType(info.getId(), info.getType(), info.getModuleId());
							setFullContent(idT);
							found = true;
						}
					}
					break;
				}
				}
				
				// For example, a push names item 42 before that item has been synced. The first
				// pass finds nothing, marks the intent with "retry", keeps it in bundleIntent and
				// syncs with this activity as callback. syncCompleted replays the intent, and the
				// second pass does not sync again because the "retry" extra is now present.
				if (!found && !intent.hasExtra("retry")) {
					intent.putExtra("retry", true);
					bundleIntent = intent;
					
					synchronization(this);
				}
			}
		}

	}

	/**
	 * Replays the pending intent only when the sync produced updates; otherwise nothing is
	 * replayed now.
	 */
	@Override
	public void syncCompleted(boolean result) {
		if (result && bundleIntent != null) {
			onNewIntent(bundleIntent);
			
		}
	}
	
	/**
	 * Chooses the start screen. Start type 100 means startItemId names a module or, failing that,
	 * a submodule; any other type except search is looked up as a module of that type. When
	 * nothing is found, a bare module is built with type search, type 200, or Module's defaults.
	 * Unless the resulting type is 100 or search, startItemId is passed as elementId, so a
	 * matching stored item opens directly.
	 */
	private void loadStartModule() {
		
		if (AppsCube.getInstance().getAppInfo().getStartItemType() >= 0
				|| AppsCube.getInstance().getAppInfo().getTemplate() == 8
				|| AppsCube.getInstance().getAppInfo().getTemplate() == 9) {
			Module startMod = null;
			
			// Start type 100 points at a concrete module or submodule by id
			if(AppsCube.getInstance().getAppInfo().getStartItemType() == 100) {
				
				// Try a module first, then a submodule with the same id
				startMod = AppsCube.getInstance().getAppInfo()
						.getModuleById(AppsCube.getInstance().getAppInfo().getStartItemId());
				
				if (startMod == null) {
					startMod = AppsCube.getInstance().getAppInfo()
							.getSubmoduleById(AppsCube.getInstance().getAppInfo().getStartItemId());
				}
				
			} else if (AppsCube.getInstance().getAppInfo().getStartItemType() != Constants.SEARCH_TYPE_ID) {
				startMod = AppsCube.getInstance().getAppInfo()
						.getModuleByType(AppsCube.getInstance().getAppInfo().getStartItemType());
			}
					
			if (startMod == null) { //it is not module type so try find global id
				
				switch (AppsCube.getInstance().getAppInfo().getStartItemType()) {
				case Constants.SEARCH_TYPE_ID : {
					startMod = new Module();
					startMod.setType(Constants.SEARCH_TYPE_ID);
					break;
				}
				case 200 : {
					startMod = new Module();
					startMod.setType(200);
					break;
				}
				default : {
					startMod = new Module();
					break;
				}
				}
			}
			if (startMod.getType() != 100 && startMod.getType() != Constants.SEARCH_TYPE_ID) {
				setContent(startMod, true, AppsCube.getInstance().getAppInfo().getStartItemId());
			} else {
				setContent(startMod, true, null);
			}
			
			// setContent recorded the start module in ActiveView; this resets ActiveView to the
			// home state afterwards.
			getActiveView().setHome();
		}
	}
		
	/**
	 * Only templates 8 and 9 get the side drawer. The menu button takes its image from assets, the
	 * drawer lists the top-level visible modules, and clicks either descend into modules that have
	 * submodules or open leaf modules. Template 8 also shows row icons. Other templates hide the
	 * button and lock the drawer closed.
	 */
	@SuppressLint("NewApi")
	private void initTopMenu() {
		
		Log.i("view", "Templatka "+AppsCube.getInstance().getAppInfo().getTemplate());
		if (AppsCube.getInstance().getAppInfo().getTemplate() == 8
				|| AppsCube.getInstance().getAppInfo().getTemplate() == 9) {
			Drawable btnMenuDrawable = new BitmapDrawable(getResources(), PathUtils.getBitmapFromAsset(null, "button_options.png", this));			
			if (VersionUtils.getSDK() < Build.VERSION_CODES.JELLY_BEAN) {
				btnMenu.setBackgroundDrawable(btnMenuDrawable);
			} else {
				btnMenu.setBackground(btnMenuDrawable);
			}
			final boolean iconsVisible = AppsCube.getInstance().getAppInfo().getTemplate() == 8;
			btnMenu.setVisibility(View.VISIBLE);
			// Posted to the header text view so it runs after layout, when menuTitleTv has its
			// real height for the drawer's top margin.
			menuTitleTv.post(new Runnable() {
				@Override
				public void run() {
					setDrawerBackground();
					initMenuModulesList(iconsVisible, null);
					// The drawer list is 80 percent of the screen width, for example 864 px on a
					// screen 1080 px wide.
					lvDrawerLeft.getLayoutParams().width = (int)(DisplayUtils.getScreenWidth(context) * 0.8);
					
					setTopMenuDivider(lvDrawerLeft, AppsCube.getInstance().getAppInfo().getContent().getMenu().getFont().getColor());
					lvDrawerLeft.refreshDrawableState();
				}
			});
			drawerLeft.setDrawerListener(new DrawerLayout.DrawerListener() {
				@Override
				public void onDrawerStateChanged(int arg0) {}
				
				@Override
				public void onDrawerSlide(View arg0, float arg1) {}
				
				@Override
				public void onDrawerOpened(View arg0) {}
				
				@Override
				public void onDrawerClosed(View arg0) {
					// Closing the drawer always resets it to the top level and clears the nesting
					// stack.
					initMenuModulesList(iconsVisible, null);
				}
			});
			lvDrawerLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
					// Row 0 with id -101 is the up row added by addTopToModules. It pops the stack
					// and shows the children of the module whose id equals the parent id the up
					// row copied. When no module has that id, the lookup gives null and the top
					// level comes back.
					if (pos == 0 && modules.get(0).getId() == -101) {
						topMenuNestedModulesIds.remove(topMenuNestedModulesIds.size() - 1);
						Module parentModule = AppsCube.getInstance().getAppInfo().getModuleById(modules.get(0).getParentId());
						initMenuModulesList(iconsVisible, parentModule);
					} else {
						// A row with submodules is pushed onto the stack and its visible children
						// are shown. A leaf opens through doActionFromMenu, after which the drawer
						// resets and closes.
						if (modules.get(pos).getSubmodules().size() > 0) {
							topMenuNestedModulesIds.add(modules.get(pos).getId());
							initMenuModulesList(iconsVisible, modules.get(pos));
						} else {
							doActionFromMenu(modules.get(pos));
							initMenuModulesList(iconsVisible, null);
							drawerLeft.closeDrawers();
						}
					}
				}
			});
			btnMenu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					drawerLeft.openDrawer(llDrawerLeft);
				}
			});
		} else {
			btnMenu.setVisibility(View.GONE);
			drawerLeft.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
	}

	/**
	 * Pushes the drawer panel down by the header's height and fills it with a left-to-right
	 * gradient from the menu's top colour to its bottom colour. parseColor throws
	 * IllegalArgumentException for any string it cannot parse.
	 */
	@SuppressLint("NewApi")
	private void setDrawerBackground() {
		((DrawerLayout.LayoutParams) llDrawerLeft.getLayoutParams()).setMargins(0, menuTitleTv.getHeight(), 0, 0);
		
		pl.calnevia.somfycennik.json_model.Menu menu = AppsCube.getInstance().getAppInfo().getContent().getMenu();
		
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, 
				new int[]{Color.parseColor(menu.getBackgroundTop()), Color.parseColor(menu.getBackgroundBottom())});
        gd.setCornerRadius(0f);
		
        if (VersionUtils.getSDK() < Build.VERSION_CODES.JELLY_BEAN) {
			llDrawerLeft.setBackgroundDrawable(gd);
		} else {
			llDrawerLeft.setBackground(gd);
		}
	}

	/**
	 * The divider is the font colour at alpha 51 of 255, about 20 percent opacity, drawn 1 px
	 * high. For example, "#FFFFFF" becomes a line of ARGB 51, 255, 255, 255.
	 */
	private void setTopMenuDivider(ListView lv, String color) {
		int c = Color.parseColor(color);
		int dividerColor = Color.argb(51, Color.red(c), Color.green(c), Color.blue(c));
		lv.setDivider(new ColorDrawable(dividerColor));
		lv.setDividerHeight(1);
	}

	/**
	 * Returns a new list with only the modules not flagged hidden, in their original order.
	 */
	private ArrayList<Module> getVisibleModules(List<Module> modules) {
		ArrayList<Module> visibleModules = new ArrayList<Module>();
		for (Module mod : modules) {
			if (!mod.getHidden()) {
				visibleModules.add(mod);
			}
		}
		return visibleModules;
	}
	
	/**
	 * Inserts the synthetic up row at position 0, changing the given list in place. The row has id
	 * -101, the opened module's name and parent id, and an empty image.
	 */
	private List<Module> addTopToModules(List<Module> modules, Module topModule) {
		Module modTop = new Module();
		modTop.setId(-101);
		modTop.setName(topModule.getName());
		modTop.setParentId(topModule.getParentId());
		modTop.setImage("");
		modules.add(0, modTop);
		return modules;
	}

	/**
	 * A null module rebuilds the top level and clears the stack. Otherwise the module's visible
	 * submodules are shown, headed by the up row whenever the stack is not empty. For example,
	 * opening A (stack [A]) lists the up row and A's children, and opening its child B (stack [A,
	 * B]) lists the up row and B's children. Going up from there, if B's parent id is A's id, the
	 * stack becomes [A] and A's children are shown again with the up row.
	 */
	private void initMenuModulesList(boolean iconsVisible,
			Module clickModule) {
		if (clickModule == null) {
			modules = AppsCube.getInstance().getAppInfo().getVisibleModules();
			topMenuNestedModulesIds.clear();
		} else {
			// The submodule list is cast through a raw List so it can be read as a list of
			// Modules.
			modules = getVisibleModules((List<Module>) (List) clickModule.getSubmodules());
			if (topMenuNestedModulesIds.size() > 0) {
				addTopToModules(modules, clickModule);
			}
		}
		// A new adapter is created on each rebuild, and the drawer's item click handler reads row
		// positions from the modules field set here.
		topMenuAdapter = new TopMenuSpinnerAdapter(this, R.layout.drawer_item, modules, iconsVisible);
		lvDrawerLeft.setAdapter(topMenuAdapter);
	}
	
}
