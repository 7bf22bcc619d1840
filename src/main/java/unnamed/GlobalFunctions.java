package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.usb.UsbAccessory;
import android.net.Uri;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.bosch.myspin.common.PrefManager;
import com.bosch.myspin.launcherapp.commonlib.launcher.guide.qsg.QsgActivity;
import com.bosch.myspin.launcherapp.commonlib.launcher.guide.setup.InitialSetupActivity;
import com.bosch.myspin.serverimpl.service.MySpinService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Container for global functions
 */
public class GlobalFunctions {

	private static Timer versionTimer;
	private static final Object timerLock = new Object();

	/**
	 * @param context the application context
	 * Checks if there is a ServiceProvider for a Service, which binds to MySpinService as android service.
	 * If so, then do not stop MySpin Service in order to allow deep link to work. 
	 * @return boolean
	 */
	public static boolean hasOtherServiceProvider(Context context) {
		// Only a service from another package counts. This app's own service and entries without
		// service info are ignored.
		Intent i = new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE");
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> myspinServices = packageManager.queryIntentServices(i, 0);
		for (int j = 0; j < myspinServices.size(); j++) {
			if (myspinServices.get(j) != null && myspinServices.get(j).serviceInfo != null && myspinServices.get(j).serviceInfo.packageName != null
					&& !myspinServices.get(j).serviceInfo.packageName.equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This method allows to check if the initial setup was already done for this app. If not, the
	 * InitialSetupActivity will be launched before the intent that is passed as parameter. When the
	 * InitialSetupActivity was finished, that intent will automatically be launched.
	 * @param context The context. FLAG_ACTIVITY_NEW_TASK is always added to the Intent that is launched.
	 * @param intentToStartAfterSetup The Intent that should be launched after the setup was finished
	 */
	public static void launchWithSetupCheck(Context context, Intent intentToStartAfterSetup) {
        // Must run before the flag checks below, so a reset made by saveVersionCode takes effect
        // on this same launch.
        saveVersionCode(context);
        Intent intent;
        if(!PrefManager.getInstance(context).hasFinishedInitialSetup()) {
            intent = new Intent(context, InitialSetupActivity.class);
            intent.putExtra("com.bosch.myspin.INTENT_EXTRA_INTENT_TO_START_AFTER_SETUP", intentToStartAfterSetup);
        }
        else if (!PrefManager.getInstance(context).hasFinishedQuickStartGuide()){
            intent = new Intent(context, QsgActivity.class);
            intent.putExtra("com.bosch.myspin.INTENT_EXTRA_INTENT_TO_START_AFTER_SETUP", intentToStartAfterSetup);
        }
        else {
            intent = intentToStartAfterSetup;
        }
        // Clears whatever flags the caller set, including on intentToStartAfterSetup itself when
        // it is launched directly. NEW_TASK is needed because context need not be an activity.
        intent.setFlags(0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

	private static void saveVersionCode(Context context) {
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // reset the setup flags if the saved version code is older than the configured one
            if(PrefManager.getInstance(context).getSetupVersionCode()
                    < context.getResources().getInteger(R.integer.setup_version_code)){
                PrefManager.getInstance(context).setAnalyticsEnabled(false);
                PrefManager.getInstance(context).setFinishedInitialSetup(false);
                PrefManager.getInstance(context).setFinishedQuickStartGuide(false );
            }
			// The current versionCode is stored on every launch, so the reset repeats on each
			// launch while it stays below setup_version_code.
			PrefManager.getInstance(context).setSetupVersionCode(pInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			// this error should never happen as the package is our own one
			Log.e("MySpin:GlobalFunctions", "Error on loading the saved version code from the SharedPreferences.  \"New Feature\"-dialog is not shown.", e);
		}
	}
	
	public static void startVersionLogTimer(Context context) {
		synchronized (timerLock) {
			// Only one timer per process: later calls do nothing, and timerLock keeps concurrent
			// first calls from creating two.
			if(versionTimer==null) {
				versionTimer = new Timer();
				PackageInfo packageInfo = null;
				try {
					packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					Log.w("MySpin:GlobalFunctions", "failed startVersionLogTimer: No PackageInfo for LauncherApp!", e);
				}
				
				String pkgName = "N/A";
				String version = pkgName;
				if(packageInfo!=null) {
					// Only the last four digits of versionCode form the build, unpadded. For
					// example, versionName "3.1" with versionCode 1020345 gives "3.1.345".
					String build = packageInfo.versionCode%10000+"";
					pkgName = context.getString(R.string.app_label);
					version = packageInfo.versionName+"."+build+" "+ConfigurationManager.get(context, DisplayNameConfiguration.class).getDisplayName();
				}
				
				// note: this is just used for detecting software versions in logfiles. DON'T 
				// change log level to verbose or debug here --> this timer is usually not shut down!
				final String labelCopy = pkgName;
				final String versionCopy = version;
				// The first log line is written at once, then every 60 000 ms. Nothing here
				// cancels the timer.
				versionTimer.schedule(
						new TimerTask() {
							@Override
							public void run() {
								Log.i("MySpin:GlobalFunctions", labelCopy+" version: "+versionCopy); 
							}
						}, 0, 60*1000 // every minute
				);
				
			}
		}
	}

	/**
	 * Opens the store page of the given app, or the web page of the store if no store app is available.
	 * @param context
	 * @param appID
	 */
	public static void openAppStore(Context context, String appID) {
		// Tries the store app first. Only an ActivityNotFoundException falls back to the web page,
		// and a failure there propagates to the caller.
		try {
			// Open the google play app store on the target app...
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appID)));
		} catch (ActivityNotFoundException anfe) {
			// if play store is not installed then open embedded web browser
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appID)));
		}
	}

	/**
	 * Starts the MySpinService
	 * @param context
	 */
	public static void startMySpinService(Context context) {
		Intent serviceIntent = new Intent(context, MySpinService.class);
		serviceIntent.putStringArrayListExtra("com.bosch.myspin.EXTRA_ALLOWED_KEYBOARDS",
				getAllowedKeyboards(context));
		context.startService(serviceIntent);
	}

	public static String getNormalizedLanguage(Locale locale) {
		// Only a locale equal to Locale.SIMPLIFIED_CHINESE keeps "zh"; any other Chinese locale,
		// such as zh_HK, becomes "zh_TW".
		String language = locale.getLanguage();
		// Chinese other than simplified Chinese is mapped to traditional Chinese
		if (language.equals(Locale.CHINESE.getLanguage()) &&
				!locale.equals(Locale.SIMPLIFIED_CHINESE)) {
			language = Locale.TRADITIONAL_CHINESE.toString();
		}
		return language;
	}
	
	public static KeyboardLanguages.Language getKeyboardForInputLanguage(Context context) {
		String inputLanguage = getNormalizedLanguage(Locale.getDefault());
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		InputMethodSubtype inputSubtype = inputManager.getCurrentInputMethodSubtype();
		if (inputSubtype != null) {
			inputLanguage = inputSubtype.getLocale();
			// Subtype locales like "de_DE" are cut to "de". A string without an underscore, or one
			// starting with an underscore, is kept whole.
			int underscoreIndex = inputLanguage.indexOf("_");
			if (underscoreIndex > 0) {
				inputLanguage = inputLanguage.substring(0, underscoreIndex);
			}
		}
		if(inputLanguage!=null && (inputLanguage.equals("hy") || inputLanguage.equals("be") || inputLanguage.equals("kk")))
			inputLanguage="ru";
		
		// search inputLanguage
		String languageCode;
		KeyboardLanguages.Language returnLanguage = null;
		for (KeyboardLanguages.Language language : KeyboardLanguages.getLanguages()) {
			for (int j = 0; j < language.getLocaleCodes().length; j++) {
				languageCode = language.getLocaleCodes()[j];
				// Simplified Chinese keyboards list "zh-Hans", which is compared as "zh" so it
				// matches the plain language code.
				if (languageCode.equals("zh-Hans")) {
					languageCode = "zh";
				}
				if (inputLanguage == null) {
					continue;
				} else if (inputLanguage.equals(languageCode)) {
					return language;
				}
			}
			// found default locale
			if ("com.bosch.myspin.keyboard.en".equals(language.getPackageName())) {
				returnLanguage = language;
			}
		}
		return returnLanguage;
	}

	public static ArrayList<String> getAllowedKeyboards(Context context) {
		// Copies the preferred keyboards. Only when none are set is exactly one entry derived from
		// the input language.
		ArrayList<String> keyboardsList = new ArrayList<String>(PrefManager.getInstance(context).getPreferredKeyboards());
		if (keyboardsList.size()==0){
			KeyboardLanguages.Language keyboard = getKeyboardForInputLanguage(context);
			if(keyboard!=null)
				keyboardsList.add(keyboard.getPackageName());
			else
				keyboardsList.add("com.bosch.myspin.keyboard.en"); // default
		}
		return keyboardsList;
	}

	/**
	 * Returns <code>true</code> if the current date is not after the expiry date,
	 * <code>false</code> otherwise.
	 * @return
	 */
	public static boolean isNotExpired() {
		// expiry date is set to 2099
		final Calendar expiryDate = Calendar.getInstance();
		// YEAR, MONTH (0-based), DATE
		expiryDate.set(2099, 0, 1);
		// Calendar.set keeps the current time of day, so the cutoff falls during the set day
		// rather than at its start.
		return !Calendar.getInstance().after(expiryDate);
	}

	public static boolean isSupportedAccessory(UsbAccessory accessory) {
		String manufacturer = accessory.getManufacturer();
		String description = accessory.getDescription();
		return manufacturer.equalsIgnoreCase("Example Motors")
		    || manufacturer.equalsIgnoreCase("Sample Autos")
		    // only accepted if there's no description available
		    || (manufacturer.equalsIgnoreCase("Demo Parts") && description == null) ;
	}

	public static String getAppVersion(final Context context, final String packageID) {
		// Returns "999" when the package id is null, the package is not installed, or its
		// versionName is empty. Otherwise "2.0" with versionCode 40012 gives "2.0.12".
		String versionString = "999";
		if(packageID!=null) {
			try {
				PackageManager packageManager = context.getPackageManager();
				PackageInfo pInfo = packageManager.getPackageInfo(packageID, 0);
				String versionName = pInfo.versionName;
				String build = pInfo.versionCode%10000+"";
				if(versionName!=null && !versionName.isEmpty()) {
					versionString = versionName+"."+build;
				}
			} catch (final PackageManager.NameNotFoundException e) {
				Log.w("MySpin:GlobalFunctions", "Cannot find app with package id "+packageID);
			}
		}
		return versionString;
	}
	
	/**
	 * Gets the library version.
	 * 
	 * @return the version
	 */
	public static String getLibraryVersion() {
		return "2.2.4.3";
	}
}
