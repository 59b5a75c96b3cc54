/*
 * Runs the drawing screen: it measures the display, restores saved settings from the
 * "MyPreferences" SharedPreferences, finds which add-on theme editions are installed with all
 * their files on external storage, and attaches the MyView canvas. Images returned from other
 * activities reach onActivityResult as pendingUri and are decoded, scaled and loaded into the
 * canvas in the next onResume. onPause writes the settings and the first brush's colour and size
 * back, and onCreate reads them on the next start. Most state is held in static fields, so other
 * classes can read it and it lasts for the life of the process, across activity instances.
 */
package com.cloud.markermagic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewDatabase;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.beltemex.adinterface;
import com.pontiflex.mobile.webview.sdk.a;
import com.utility.billing.BillingHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

/**
 * Many decisions below read canvas.state, a number held by MyView, and several handlers set it
 * back to 2 when leaving a mode.
 */
public class MarkerMagic extends Activity {

	/**
	 * Set in onCreate from the display metrics; shortSide is always the smaller of width and
	 * height, whatever the current orientation.
	 */
	public static int shortSide;
	public static int longSide;
	public static float density;
	
	/**
	 * Half the gap between 320 or 480 density-scaled units and the real screen side; negative when
	 * the screen is larger than that reference.
	 */
	public static int offsetX;
	public static int offsetY;
	
	/**
	 * Only its path string is stored by onPause.
	 */
	public static Uri currentUri;
	public static Uri lastUri;	
	public static int currentFileFormat;
	
	private static String prefsTag = "mm";
	
	private static boolean billingEnabled = false;
	
	private static boolean pontiflexEnabled = false;
	
	private static String pendingLabel ="";
			
	/**
	 * Stay -1 until read from preferences; onCreate applies them to the first brush only when a
	 * stored size exists.
	 */
	private static int lastUsedColor = -1;
	private static int lastUsedSize = -1;
		
	/**
	 * Set to 2 in onCreate when android.app.WallpaperManager can be loaded, otherwise 0; values
	 * below 2 change how the back key is handled.
	 */
	private static int wallpaperSupport = 0;

	
	public static boolean adFree = false;

	
	/**
	 * Scroll position passed to canvas.loadBitmap when a picked image is loaded in onResume.
	 */
	public static int scrollX=0;
	public static int scrollY=0;
	
		
	/**
	 * Index into themeSubPaths, themeFileLists and editionNames; defaultEdition (0) means no
	 * add-on theme.
	 */
	public static int edition;
	
	/**
	 * Parallel to addonActivities and addonEditions; index 0 is an empty placeholder, so scans
	 * start at index 1.
	 */
	private static String[] addonPackages = {
		"",
		"com.off5l.magicmarker.christmas"
	};
		
	public static String themeDirectory = "";
		
	/**
	 * Keys in the "MyPreferences" file, read in onCreate and written in onPause.
	 */
	private String lastSavedIdKey = "lastSavedID";		
	private String currentIdKey = "currentID";
	private String currentNameKey = "currentName";
	private String currentUriKey = "currentURI";
	private String currentFileFormatKey = "currentFileFormat";
	private String currentOrientationKey = "currentOrientation";
			
	private String mustShowVersionScreenKey = "MustShowVersionScreen";
	
	private String startedWithAdFreeKey = "startedWithAdFreeVersionString";
	
	private String mmsChoiceKey = "mmsChoice";
	
	private String lastUsedColorKey = "lastUsedColor";
	private String lastUsedSizeKey = "lastUsedSize";
	
	private String startedWithVersionKey = "startedWithVersionString";
	private String currentVersionKey = "currentVersionString";
		
	private static int currentId;
	public static String currentName;
		
	public static boolean fullSize;
	public static boolean landscape;
	public static int currentOrientation;
	
	/**
	 * Read as true until the key has been stored; onCreate stores false right after the first
	 * launch is detected.
	 */
	private static boolean mustShowVersionScreen;
	
	public static int mmsChoice;
	
	public static boolean adsDisabled = false;
	private static boolean adRemoved = false;
		
	/**
	 * Cleared in onCreate when WebViewDatabase.getInstance returns null; it then keeps billing off
	 * and hides the Remove ad item.
	 */
	private static boolean adsAvailable = true;

	private static boolean firstLaunch;
	
	public MyView canvas;
	
	public static int lastSavedId = 1;
			
	private LinearLayout buttonLayout;
	
	/**
	 * Set by onCreate and onPause so that only the next window focus gain runs the toolbar setup
	 * in onWindowFocusChanged.
	 */
	private boolean needsFocusInit;
	

	/**
	 * True once an installed edition is found with all of its files, or once the installer returns
	 * an edition number.
	 */
	private boolean addonInstalled;
	
	/**
	 * True when the add-on's activity resolves; it makes the menu offer "Check for add-ons".
	 */
	private boolean addonAvailable;
	
	private String[] addonActivities = { 
			"",
			"MagicMarkerChristmasTheme"			
	};
	
	
	/** List of currently installed editions */	
	Vector installedEditions;
	/** List of installed editions with missing resources */ 
	Vector missingEditions;	
	
	/** List of expected resources to ascertain that an edition is fully installed */
			
	private String[][] themeFileLists = {
			{},
			{
				".nomedia",
			 
				"background_1.png",
				"background_2.png",
				"background_3.png",
				"background_4.png",
				"background_5.png",
				"background_7.png",
				"background_9.png",
				
				"background_0_thmb.png",
				"background_1_thmb.png",
				"background_2_thmb.png",
				"background_3_thmb.png",
				"background_4_thmb.png",
				"background_5_thmb.png",
				"background_7_thmb.png", 
				"background_9_thmb.png", 
				
				"extra_brush_1.png",
				"extra_brush_2.png",
				"extra_brush_3.png",
				"extra_brush_4.png",
				"extra_brush_5.png",
				"extra_brush_6.png",
				"extra_brush_7.png",
				"extra_brush_8.png",
				"extra_brush_9.png",
				"extra_brush_10.png",
				"extra_brush_11.png",
				"extra_brush_12.png",
				
				
				"border_1.png",
				"border_2.png",
				"border_3.png",
				
				"border_1_thmb.png",
				"border_2_thmb.png",
				"border_3_thmb.png",
				
		
		
				"whitebrush_0.png",
				"whitebrush_1.png",
				"whitebrush_2.png",		
				"whitebrush_3.png",
				"whitebrush_4.png",
				"whitebrush_5.png",
			},			
		};
	
	/** The base path to the downloadable editions resources, relative to the external storage */	
	private String[] themeSubPaths = {
		"",
		"/Android/data/com.off5l.magicmarker.christmas/files/themes/xmas",
	};
	
	/**
	 * Edition 0, the classic theme with an empty file list and path.
	 */
	private static final int defaultEdition = 0;
	
	/**
	 * Sets up the screen metrics, settings and canvas; when storage is not mounted it shows a
	 * toast and finishes, yet needsFocusInit and startAdInterface still run after that branch.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		edition = 1;
		themeDirectory = themeSubPaths[1];		
		DisplayMetrics displayMetrics = new DisplayMetrics();
				
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		try {
		density = displayMetrics.density;
		} catch (Exception ex) {
			String logMsg = "caught an exception:"+ex.getMessage();
		}
		
		// For a 1080x1920 portrait or 1920x1080 landscape display, shortSide is 1080 and longSide
		// 1920 either way.
		if(displayMetrics.heightPixels < displayMetrics.widthPixels){
			shortSide = displayMetrics.heightPixels;
			longSide = displayMetrics.widthPixels;		
		} else {
			longSide = displayMetrics.heightPixels;
			shortSide = displayMetrics.widthPixels;			
		}		
		
		// The cast applies before the integer division; with density 2.0 and shortSide 720: 640 -
		// 720 = -80, then -80 / 2 = -40. With longSide 1280: 960 - 1280 = -320, offsetY = -160.
		offsetX = (int)(320f*density - shortSide) / 2;
		
		offsetY = (int)(480f*density - longSide) / 2;
		
		WebViewDatabase wvd=WebViewDatabase.getInstance(this);
		if (wvd==null)
		{
			adsAvailable = false;
		}
				
		if(!StorageUtils.isStorageMounted()) {
			Toast.makeText(this, "SD-card not available. Please check and restart", Toast.LENGTH_LONG).show();
			finish();
		} else {
		
		currentName = null;
		currentId = 0;
		mmsChoice = 0;
					
		SharedPreferences myPrefs = this.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);	
		//Must show version screen is true until it has been stored as shown.
		
		if (myPrefs.contains(mustShowVersionScreenKey)) {
			mustShowVersionScreen = myPrefs.getBoolean(mustShowVersionScreenKey,true);
		} else {
			mustShowVersionScreen = true;
		}
				
				// 11 remains the version code only when the package lookup throws.
				int packageVersionCode = 11;
				try {
										
					packageVersionCode = getPackageManager().getPackageInfo(
							getPackageName(), 0).versionCode;
					
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace(); 
				}	
				
		SharedPreferences.Editor myEdits = myPrefs.edit();
		
		//if mustShowVersionScreen, save versioncode settings as first time, else update 
		// the current versioncode settings.
		
		if(mustShowVersionScreen){
					
			// On the first launch both the starting and the current version are recorded as the
			// installed code.
			myEdits.putInt(startedWithVersionKey, packageVersionCode);
			myEdits.putInt(currentVersionKey, packageVersionCode);					
			myEdits.commit();
			
		} else {
			
			// On later launches a missing starting version is filled with 9, and the current
			// version is only raised, so installing a lower code leaves it unchanged.
			int currentVersion = myPrefs.getInt(currentVersionKey, -1);
			int startedVersion = myPrefs.getInt(startedWithVersionKey, -1);
			
			if(startedVersion<0){
				myEdits.putInt(startedWithVersionKey, 9);
			}
			
			if(packageVersionCode >currentVersion){
				myEdits.putInt(currentVersionKey, packageVersionCode);
			}
				
			myEdits.commit();
		}
				
		// Each value is only overwritten when its key exists; otherwise the static field keeps its
		// initializer or any value set earlier in the process.
		if (myPrefs.contains(lastSavedIdKey)) {
			 lastSavedId = myPrefs.getInt(lastSavedIdKey, 1);	
		} 
		
		if (myPrefs.contains(currentFileFormatKey)) {
			currentFileFormat = myPrefs.getInt(currentFileFormatKey, 0);	
		} 
		
		if (myPrefs.contains(currentOrientationKey)) {
			currentOrientation = myPrefs.getInt(currentOrientationKey, 0);	
		} 
			
		if (myPrefs.contains(mmsChoiceKey)) {
			mmsChoice = myPrefs.getInt(mmsChoiceKey, mmsChoice);	
		} 
		
		if (myPrefs.contains(lastUsedColorKey)) {
			lastUsedColor = myPrefs.getInt(lastUsedColorKey, lastUsedColor);	
		} 
		
		if (myPrefs.contains(lastUsedSizeKey)) {
			lastUsedSize = myPrefs.getInt(lastUsedSizeKey, lastUsedSize);	
		} 
		
		// The stored edition is checked by scanEditions, which falls back to defaultEdition when
		// that edition is not installed with all its files.
		edition = myPrefs.getInt("using_edition", defaultEdition);
		
		scanEditions();
		
		if(mustShowVersionScreen){
					
			// The flag is stored as false at once, so only this launch counts as the first one.
			firstLaunch = true;
			SharedPreferences pref = getSharedPreferences("MyPreferences",Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pref.edit();
			edit.putBoolean(mustShowVersionScreenKey, false); //save that the version screen has been shown.
			edit.commit();
			
		}
							
		setContentView(R.layout.main);
		
		canvas = (MyView) findViewById(R.id.myview);
		canvas.attach(this);							
		// The glow brush gets back the colour and size stored at the last pause.
		if (myPrefs.contains(lastUsedSizeKey)) {
			Brush first = canvas.getBoard().getToolManager().getFirst();
			first.setColor(lastUsedColor);
			first.setSize(lastUsedSize);
		}
														
		/* Determine if wallpapers are supported by an attempt to 
		 * dynamically load the wallpaper class. 		 */
		
		try {		
			// Passing false loads the class without initializing it; any Throwable, such as
			// ClassNotFoundException, means no support.
			Class.forName("android.app.WallpaperManager", false, null);
			wallpaperSupport = 2;
		} catch (Throwable localThrowable) {
			wallpaperSupport = 0;
		}
			
		// Ad and billing setup run only without the ad-free flag and without an installed add-on;
		// prefs here is the default preferences file, not "MyPreferences".
		if(!adFree && !addonInstalled){
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		// A missing key reads as 12, so the flag is only cleared when a stored starting version is
		// below 12.
		if(prefs.getInt(startedWithVersionKey, 12) < 12) {
			pontiflexEnabled = false;
		}	
		
		if(adsDisabled){
			pontiflexEnabled = false;
		}
		
		// The canvas stays hidden during the first onResume, which consumes adShownAtLaunch
		// instead of showing it.
		if(pontiflexEnabled && isUsLocale(this)) {		
			adShownAtLaunch = true;
			canvas.setVisibility(View.INVISIBLE);
		    
		    adManager = a.a(this.getApplication());		    
		    Log.d("DIM","after getting admanager");
		    
			adManager.a(com.pontiflex.mobile.webview.sdk.f.RegistrationAtLaunch);
		    Log.d("DIM","after setting reigstration mode");
			if (adManager.b()) {
				Log.d("DIM","has valid registrationdata");
				adManager.c();
				Log.d("DIM","started multiofferactivty");

			} else {
				Log.d("DIM","has no valid registrationdata");
			}

		}
		
		/* Offer the market based ad remover unless the ad removal
		 * has already been bought or is pending */
		
		if(adsAvailable && !prefs.getBoolean("mm_ad_001", false) &&!prefs.getBoolean("pending", false)){					
			if (billingEnabled){
				billingHelper = new BillingHelper(this);
				billingHelper.start();
			}
		} else {
			// Keeps the "Remove ad" menu item hidden for the rest of the process.
			adRemoved = true;
		}
		}
		}
		needsFocusInit = true;
		
		startAdInterface();
	}
	
	/**
	 * Hands this activity to two setters of adinterface; runs on every onCreate.
	 */
	private void startAdInterface(){
			adinterface adinterfaceHelper = new adinterface();
			adinterfaceHelper.setinterface_ts(this);
			adinterfaceHelper.setinterface_qsopen(this);
			
	}
	
	/**
	 * From Honeycomb on, the cursor is not passed to the activity, so the caller must close it
	 * itself.
	 */
	@Override
	public void startManagingCursor(Cursor c){
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){		
		super.startManagingCursor(c);	
		}
	}
	
	/**
	 * Each link of the configuration chain is null-checked before use; any null gives false.
	 */
	private static boolean isUsLocale( Context ctx )
	{
		if ( ctx != null
				&& ctx.getResources() != null
				&& ctx.getResources().getConfiguration() != null
				&& ctx.getResources().getConfiguration().locale != null ){
			// A locale of en_US gives "USA" and returns true; en_GB gives "GBR" and returns false.
			return ctx.getResources().getConfiguration().locale.getISO3Country().equals( "USA" );
		}
		return false;
	}
			
	/**
	 * The two toggleToolbar calls happen only on the first focus change after onCreate or onPause,
	 * when the window has been laid out.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		if(needsFocusInit){		
			needsFocusInit = false;	
			canvas.toggleToolbar();
			canvas.toggleToolbar();
		}
	}
	
	public final void onAdsReady(){
	}
				
	public final void onAdsFailed() {
	}
	
	public boolean hasAddon() {
		return this.addonInstalled;
	}
	
	private boolean awaitingInstall;

	private boolean adShownAtLaunch;

	/**
	 * Edition number for each addonPackages index; index 1 maps to edition 1.
	 */
	private int[] addonEditions = {
		defaultEdition,
		1
	};
	
	/**
	 * Names are appended directly, so basePath must end with a separator; the first missing file
	 * returns false, and an empty list returns true.
	 */
	private static boolean filesExist(String basePath, String[] nameList){
			
		for(int i = 0; i< nameList.length;i++){
			
			if(!new File(basePath + nameList[i]).exists()){
				return false;
			}
		}
		
		return true;
		
	}
		
	/**
	 * Works in three passes: it resolves each add-on's launch activity, checks that every listed
	 * theme file exists under external storage, then removes editions with missing files from
	 * installedEditions, and finally resets the edition field when it is no longer installed.
	 */
	private void scanEditions(){
		
		// The class name is built as package + "." + activity, for example addonPackages[1]
		// followed by ".MagicMarkerChristmasTheme".
		for(int i = 1; i<addonEditions.length; i++){
			
			Intent editionIntent = new Intent(Intent.ACTION_MAIN);				
			editionIntent.setClassName(addonPackages[i], addonPackages[i]+"." + addonActivities[i]);
							
			if(canResolve(editionIntent)){
				if(installedEditions == null) {
					installedEditions = new Vector();
				}
																		
				installedEditions.add(new Integer(addonEditions[i]));			
			}
		}
		
		if(installedEditions != null){
			for(int i = 0;i < installedEditions.size(); i++){	
								
			}
		}
						
		if(installedEditions != null){
		
			// Theme files live under the external storage root plus themeSubPaths[edition] and a
			// trailing slash, as filesExist expects.
			File sdCard = Environment.getExternalStorageDirectory();
										
			Iterator it = installedEditions.iterator();
			while(it.hasNext()){						
				
				// This local hides the static edition field, which is only read again after the
				// loops.
				int edition = ((Integer)it.next()).intValue();								
								
				if(!filesExist(sdCard.getAbsolutePath()+ themeSubPaths[edition]+"/", themeFileLists[edition])){
								
					if(missingEditions == null) {
						missingEditions = new Vector();
					}														
							
					missingEditions.add(new Integer(edition));
				
				} else {
					addonInstalled = true;	
					
				}				
			}
				
			// Each missing entry removes one matching entry from installedEditions, leaving only
			// fully present editions.
			if(missingEditions != null){
		
				it = missingEditions.iterator();
				
				int j;
				while(it.hasNext()){
					j = ((Integer)it.next()).intValue();
					for(int i = 0; i<installedEditions.size(); i++){
					
						if(((Integer)installedEditions.get(i)).intValue() == j) {
							installedEditions.remove(i);
							break;							
						}
					}
				}											
			}				
		}
		
		// The stored edition is kept only if it is still among the installed editions; otherwise
		// it reverts to the classic edition.
		if(edition != defaultEdition){			
			boolean foundEdition = false;
			
			if(installedEditions != null){
			for(int i = 0; i < installedEditions.size(); i++){
					
					if(((Integer)installedEditions.get(i)).intValue() == edition) {
						foundEdition = true;
						break;
					}
				}	
			}
			
			if(!foundEdition){
				edition=defaultEdition;	
			}						
		}	
	}
	
		
	/**
	 * Only activities that accept the default category count, so an installed add-on without such
	 * an entry point gives false.
	 */
	private boolean canResolve(Intent intent)
	{
		if (intent == null)
 		{
			return false;
     	}
		return getPackageManager().queryIntentActivities( intent, PackageManager.MATCH_DEFAULT_ONLY ).size() > 0;
	}
	
	/**
	 * Decodes a downsampled copy of the image, then scales it with ImageHelper.scaleToFit.
	 */
	final public Bitmap loadBitmap(Uri source){
		
		return ImageHelper.scaleToFit(ImageHelper.decodeSampled(source,this));
	}
	
	/**
	 * Sets landscape to true for every image, whatever its real width and height.
	 */
	final public Bitmap loadAndFlagBitmap(Uri source){
		
		Bitmap temp = ImageHelper.decodeSampled(source,this);
		
		landscape = true;					
		
		return ImageHelper.scaleToFit(temp);												
	}
	
	/**
	 * Request code 4 routes the result to onActivityResult; any exception, such as the activity
	 * not being found, is printed and ignored.
	 */
	final void launchAddonInstaller() {
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setClassName(addonPackages[1],
					addonPackages[1] + "." + addonActivities[1]);

			awaitingInstall = true;
			startActivityForResult(intent, 4);
		} catch (Exception ex) {
			ex.printStackTrace();			
		}
	}
	
	/**
	 * Moves the canvas from state 3 to 2 and redraws; returning false leaves the event unconsumed.
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		
		if (this.canvas.state == 3) {
			this.canvas.state = 2;

			this.canvas.invalidate();
				
		}					
	
		return false;
	}
		
	/**
	 * Checks storage again, then handles add-on changes, any image returned while paused, and
	 * canvas visibility.
	 */
	@Override
	public void onResume() {

		super.onResume();
		
		if(!StorageUtils.isStorageMounted()) {
			Toast.makeText(this, "SD-card not available. Please check and restart", Toast.LENGTH_LONG).show();
			finish();
		} else {
		
		// This local reads the "addOnChanged" flag from a preferences file named after the class;
		// it hides the field of the same name.
		boolean awaitingInstall = getSharedPreferences("com.cloud.markermagic.MarkerMagic",MODE_PRIVATE).getBoolean("addOnChanged", false);
				
		if(missingEditions != null || awaitingInstall){
			
			SharedPreferences.Editor prefEdit = getSharedPreferences("com.cloud.markermagic.MarkerMagic",MODE_PRIVATE).edit();
			prefEdit.remove("addOnChanged");
			prefEdit.commit();
									
			launchAddonInstaller();
							
		} else {
		
			// Only when no install is pending does it check whether the add-on activity resolves,
			// which enables the menu item.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setClassName(addonPackages[1], addonPackages[1] + "." + addonActivities[1]);	
					
			if(canResolve(intent)){
				
				addonAvailable = true;
			}			
		}
		
		/* If there is already a uri in this field onResume is a return to the activity
		 * with an image pending. */
		
		if(pendingUri != null){									
			// A decode failure gives a null bitmap and a toast, while any exception is caught and
			// shown with the same toast.
			try {
				fullSize = ImageHelper.isMarkerImage(pendingUri ,this);
				// Drawing is enabled from fullSize as it stands after isMarkerImage has run.
				canvas.setDrawEnabled(fullSize);
				
				Bitmap decoded = ImageHelper.decodeSampled(pendingUri, this);
				Bitmap scaled;
				if(decoded == null){
					scaled = null;
				} else {
					int height = decoded.getHeight();
					int width = decoded.getWidth();
					
					/* A picked image wider than tall is flagged landscape unless it is full size */
					if(!fullSize && width > height){
						landscape = true;
					}
					scaled = ImageHelper.scaleToFit(decoded);
				}
				
				if(scaled != null){
					canvas.loadBitmap(scaled, landscape, scrollX, scrollY, fullSize);	
					
					// A full-size marker image also has its stored info read and goes to mode 2;
					// any other image goes to mode 5.
					if(fullSize){
						ImageHelper.readImageInfo(pendingUri,this);
						canvas.setMode(2);
					} else {
						
						canvas.setMode(5);
					}
				} else {
					Toast.makeText(this, "Couldn't open image, something went wrong during import", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception ex) {
				ex.printStackTrace();						
				Toast.makeText(this, "Couldn't open image, something went wrong during import", Toast.LENGTH_SHORT).show();
			}
			
		} else {			
			// A plain resume with no returned image resets the canvas to idle.
			canvas.resetToIdle();
		}
					
		canvas.invalidate();
		
		// When launch ads apply, the first resume after onCreate leaves the canvas hidden and
		// later resumes show it.
		if (pontiflexEnabled && isUsLocale(this)){
			if(adShownAtLaunch){
				adShownAtLaunch = false;
			} else {
				canvas.setVisibility(View.VISIBLE);	
			}
		} else {			
			canvas.setVisibility(View.VISIBLE);
		}		
		}
	}
		
	/**
	 * Loads the bitmap saved in the private file "latestfilesaved" when the default preferences
	 * mark it as saved.
	 */
	public final void restoreLatestFile(){
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);                    
        
		SharedPreferences.Editor prefEditor = preferences.edit();
		
		if(preferences.getBoolean("latestfilesaved", false)){
			    									
    		Bitmap btmp;    				
			try {
				FileInputStream latest = openFileInput("latestfilesaved");
				btmp = BitmapFactory.decodeStream(latest,null, null );
				latest.close();
						
    			if(btmp == null){
    				Log.d("DIM","map is null");
            	} else {
            		canvas.setDrawEnabled(true);
            		canvas.loadBitmap(btmp,false, 0,0,true);
            		btmp.recycle();            		
            		canvas.resetToIdle();
            	}				
            	
			} catch (IOException e) {			
				e.printStackTrace();
			}    		    		    		    	
		}
				
		// The flag is cleared whether or not the load worked, so a second call does nothing until
		// the flag is set again.
		prefEditor.putBoolean("latestfilesaved",false);
		prefEditor.commit();
	}
	
		
	/**
	 * Hides the canvas, stores settings and the first brush's size and colour, and ends any edit
	 * in progress.
	 */
	@Override
	public void onPause() {
		
		super.onPause();

		canvas.setVisibility(View.INVISIBLE);		
		// Cleared here because onActivityResult, which runs before the next onResume, sets it
		// again when an image comes back; a plain resume then finds null.
		pendingUri = null;	
		
		SharedPreferences myPrefs = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);		
		SharedPreferences.Editor myEdits = myPrefs.edit();
		
			myEdits.putInt(lastSavedIdKey, lastSavedId);
			myEdits.putInt(currentFileFormatKey, currentFileFormat);
			myEdits.putInt(currentIdKey, currentId);
			myEdits.putInt(currentOrientationKey, currentOrientation);
			myEdits.putInt(mmsChoiceKey, mmsChoice);
			myEdits.putString(currentNameKey, currentName);
			myEdits.putInt(lastUsedSizeKey, canvas.getFirstBrushSize());
			myEdits.putInt(lastUsedColorKey, canvas.getFirstBrushColor());
			myEdits.putInt("using_edition" , edition);
			
			if(currentUri != null){
				// Only the path is kept, so scheme and authority are not stored; a null Uri stores
				// a null string.
				myEdits.putString(currentUriKey, currentUri.getPath());
			} else {
								
				myEdits.putString(currentUriKey, null);
			}
						
		myEdits.commit();
		canvas.finishEditing();
		onBannerChanged(false);
		needsFocusInit = true;
	}
		
	private com.pontiflex.mobile.webview.sdk.c adManager;
	
	private BillingHelper billingHelper;

	/**
	 * Releases billing resources on each stop; onCreate recreates the helper only when billing is
	 * enabled.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if(billingHelper != null){			
			BillingHelper.cleanup();
			billingHelper.release();
		}					
	}
	
	/**
	 * Saves the current drawing through ImageHelper; failures are printed so destruction still
	 * completes.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(billingHelper!=null){
			billingHelper.release();
		}		
	
		try{
			
			ImageHelper.saveLatestImage(MarkerMagic.this, canvas);
		
		} catch (Exception ex){
			ex.printStackTrace();			
		}		
			
		
	}	
	
	/** Without wallpaper support the back key is routed to onBackPressed. */
	@Override     
	public boolean onKeyDown(int keyCode, KeyEvent event){
		
		// With wallpaperSupport below 2, the first back press (repeat count 0) runs onBackPressed
		// and all back events are consumed; otherwise the default handling runs.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(wallpaperSupport < 2){
				if(event.getRepeatCount() == 0){
					this.onBackPressed();								
					
				}
			}				
			if(wallpaperSupport < 2){
				
				return true;
			}			
		}		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * State 8 returns to state 2 and resets the board; state 5 hides the preview and drops the
	 * pending image; otherwise the back event goes to the default handler or the drawing is saved
	 * and the activity finishes.
	 */
	@Override
	public void onBackPressed() {
			
		if(canvas.state == 8){
			
			canvas.state = 2;	
			onBannerChanged(false);
			canvas.invalidate();
			canvas.resetBoard();
		} else if(canvas.state == 5){
			
			canvas.hidePreview();
			canvas.state = 2;							
						
			pendingUri = null;
			canvas.invalidate();		
			
		} else if(wallpaperSupport < 2){				
			// Sends a built back-key event to the default handler rather than saving and finishing
			// here.
			super.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.KEYCODE_BACK, 0));
		} else {									
			
			try {
				ImageHelper.saveLatestImage(MarkerMagic.this, canvas);
			} catch (Exception ex){
				ex.printStackTrace();			
			}
			
			finish();		
						
		}
		
	}
	
	/**
	 * Request code 2 comes from pickImage and code 4 from launchAddonInstaller; the returned image
	 * Uri is loaded later by onResume.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
				
		if(requestCode == 3){
			
			String text;
			if(resultCode == RESULT_OK){				
				pendingUri = intent.getData();				
				text = new String("Editor saved image to Uri: " + pendingUri.toString());
			} else {				
				text = new String("Edit operation canceled.");
			}
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
		
		else if(requestCode == 2){
			if(resultCode == RESULT_OK){												
				pendingUri = intent.getData();
				
				/* Set landscape false so that onResume 
				 * can detect whether to flag it landscape
				 */	
				landscape = false;							
			}
			else {
				// A cancelled pick puts the canvas back in state 2.
				canvas.state = 2;
			}			
		}
		else {
			if (requestCode == 4) {
				
				if(resultCode == RESULT_OK) {					
					missingEditions = null;
					
					// The installer reports the edition number in the "Edition" extra; -1 means
					// none was sent.
					int installed = intent.getIntExtra("Edition",-1);
					
					if(installed!=-1) {
								
						if(installedEditions == null) {
							installedEditions = new Vector();
						}
						
						installedEditions.add(new Integer(installed));
						edition = installed;
						canvas.refreshBoard();
						canvas.invalidate();
						addonInstalled = true;
						
						AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
						
						dialogBuilder.setIcon(R.drawable.xmas_icon);
				    	dialogBuilder.setTitle("Installation succesful");
				    	dialogBuilder.setMessage(editionNames[edition] + " has been succesfully installed.\nSwitching between editions is available from the menu.");
				    	dialogBuilder.setNegativeButton("OK", new DismissClickListener());				    	
				    	dialogBuilder.create();
				    	dialogBuilder.show();	
					}
					// A successful install returns here in every case, so canvas.state is not
					// reset.
					return;
				}
										
				// A failed or cancelled install clears the change flag, forgets all editions and
				// reverts to the classic edition.
				SharedPreferences.Editor prefEdit = getSharedPreferences("com.cloud.markermagic.MarkerMagic",MODE_PRIVATE).edit();
				prefEdit.remove("addOnChanged");
				prefEdit.commit();
				
				installedEditions = null;
				missingEditions = null;
				edition = defaultEdition;
			}
			
			// Reached for request code 4 when the install fails, and for any code other than 2 and
			// 3.
			canvas.state = 2;
		}
	}
	
	/** Uri of an image returned to this activity, loaded in onResume. */
	public Uri pendingUri;
	
	/**
	 * Picks from the internal media store; the result arrives with request code 2.
	 */
	public final void pickImage(){			
		
    	Intent i;
       	i = new Intent(Intent.ACTION_PICK
        		, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
       	
        startActivityForResult(i, 2);
		}
	
	/**
	 * The menu exists only in canvas states 3, 9 and 2; returning false in other states shows no
	 * menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		

		super.onCreateOptionsMenu(menu);
		
		boolean result = false;

		if (canvas.state == 3 || canvas.state == 9 || canvas.state == 2) {					
								
			if(addonInstalled){
				menu.add(0, 0, 0,  "Hide buttons");
				menu.add(0, 1, 0,  "Switch theme");	
			} else {			
				menu.add(0, 0, 0,  "Hide buttons");
			}
						
			result = true;
		} 		
		
		return result;
	}
	
	/**
	 * Items are removed and added again on each opening so their labels and choices match the
	 * current toolbar, add-on and billing state.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		boolean result = false;
		if (canvas.state == 3 || canvas.state == 9 || canvas.state == 2) {			
			
			menu.removeItem(0);
			menu.removeItem(1);
			menu.removeItem(2);
			menu.removeItem(4);
			menu.removeItem(6);	
			// The label of item 0 depends on isToolbarVisible.
			if(canvas.isToolbarVisible()){
				menu.add(0, 0, 0,  "隐藏按钮");
			} else {				
				menu.add(0, 0, 0,  "显示按钮");
			}			
			

			
			if(this.addonInstalled){
				menu.add(0, 1, 0,  "Switch theme");
			} else if (this.addonAvailable){
			    menu.add(0, 2, 0,  "Check for add-ons");	
			}
			
			// "Remove ad" needs ads to be available, billing enabled and no purchase already made
			// or pending.
			if(adsAvailable && billingEnabled) {
			
				if (!adRemoved) {
					menu.add(0, 4, 0, "Remove ad");					
				}
			}
					
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Item 2 rescans the editions and offers the first edition whose files are missing; item 4
	 * starts a purchase.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean result = true;
		
		switch (item.getItemId()) {
		
		case 0:
			canvas.toggleToolbar();
			break;
		case 1:
			ThemeDialog.showThemeDialog(this);
			break;
		case 2:
			
			scanEditions();
			
			if(missingEditions != null) {
				
				// Only the first missing edition is named, even when several are missing.
				String editionName = editionNames[((Integer)missingEditions.get(0)).intValue()];
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
				
				dialogBuilder.setIcon(R.drawable.icon);
		    	dialogBuilder.setTitle("Add-on found");
		    	dialogBuilder.setMessage(editionName + " add-on found.\nActivate now?");
				dialogBuilder.setPositiveButton("OK", new InstallAddonListener(this));	
				dialogBuilder.setOnCancelListener(new CancelListener(this));
		    	dialogBuilder.create();
		    	dialogBuilder.show();											
			} else {				
				Toast.makeText(MarkerMagic.this, "No add-ons found", Toast.LENGTH_SHORT).show();				
			}
												
			break;												
		case 3:				
			break;
		case 4:
			// The billing helper is created lazily when it was not started in onCreate.
			if(billingHelper == null){
				
				billingHelper = new BillingHelper(this);
				billingHelper.start();
				
			}
			
			billingHelper.requestPurchase();
			break;
		// Unknown ids return false so the system can handle them.
		default:
			result = false;
		}
		return result;
	}
	
	/**
	 * Has an empty body; onPause and onBackPressed call it with false.
	 */
	public final void onBannerChanged(boolean bannerDisplayed){
	}
		
	/**
	 * Indexed by edition, so its order must match themeSubPaths and themeFileLists.
	 */
	String[] editionNames = { 
			"Classic",
			"MagicMarker Christmas Edition"
	};
}
