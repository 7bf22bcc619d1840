/*
 * Builds the app list and icon packets sent to a head unit, and launches the apps the head unit
 * asks for. prepareWhitelistForHMI turns each PackageInfo into an AppInformation. It picks the
 * name, the description and the reported language through convertIVILanguageToStandardCode,
 * findBestTranslation and resolveTranslationLanguage, which share the static three-to-two-letter
 * language table. prepareIconForHMI reads the icon file with getAppIcon, settles the compression
 * with resolveCompression and passes the bitmap to IconCompressor. Icon work can run on its own
 * thread: initializeIconHandler must run before dispatchTaskOnIconRequestHandler accepts tasks,
 * and cancelDispatchedIconTasks stops that thread and clears both fields until the next
 * initialization.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Pair;

import com.bosch.myspin.serverimpl.whitelist.PackageInfo;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DeepHmiManager {

    /**
     * All log output of this class goes under the DeepHMIIntegration category, the same one
     * IconCompressor uses.
     */
    private static final AppLogger.LogCategory logCategory = AppLogger.LogCategory.DeepHMIIntegration;

    /**
     * Maps three-letter ISO 639-2 codes to two-letter ISO 639-1 codes. Where a language has both a
     * bibliographic and a terminology code, such as "ger" and "deu", both keys map to the same
     * value. Keys are lower case and lookups are case-sensitive, so "GER" finds nothing.
     */
    private static final Map<String, String> isoLanguageCodes = new HashMap<>();
    static {
        // Filled once when the class loads; no other code shown here writes to the map.
        isoLanguageCodes.put("aar", "aa");
        isoLanguageCodes.put("abk", "ab");
        isoLanguageCodes.put("afr", "af");
        isoLanguageCodes.put("aka", "ak");
        isoLanguageCodes.put("alb", "sq");
        isoLanguageCodes.put("sqi", "sq");
        isoLanguageCodes.put("amh", "am");
        isoLanguageCodes.put("ara", "ar");
        isoLanguageCodes.put("arg", "an");
        isoLanguageCodes.put("arm", "hy");
        isoLanguageCodes.put("hye", "hy");
        isoLanguageCodes.put("asm", "as");
        isoLanguageCodes.put("ava", "av");
        isoLanguageCodes.put("ave", "ae");
        isoLanguageCodes.put("aym", "ay");
        isoLanguageCodes.put("aze", "az");
        isoLanguageCodes.put("bak", "ba");
        isoLanguageCodes.put("bam", "bm");
        isoLanguageCodes.put("baq", "eu");
        isoLanguageCodes.put("eus", "eu");
        isoLanguageCodes.put("bel", "be");
        isoLanguageCodes.put("ben", "bn");
        isoLanguageCodes.put("bih", "bh");
        isoLanguageCodes.put("bis", "bi");
        isoLanguageCodes.put("bos", "bs");
        isoLanguageCodes.put("bre", "br");
        isoLanguageCodes.put("bul", "bg");
        isoLanguageCodes.put("bur", "my");
        isoLanguageCodes.put("mya", "my");
        isoLanguageCodes.put("cat", "ca");
        isoLanguageCodes.put("cha", "ch");
        isoLanguageCodes.put("che", "ce");
        isoLanguageCodes.put("chi", "zh");
        isoLanguageCodes.put("zho", "zh");
        isoLanguageCodes.put("chu", "cu");
        isoLanguageCodes.put("chv", "cv");
        isoLanguageCodes.put("cor", "kw");
        isoLanguageCodes.put("cos", "co");
        isoLanguageCodes.put("cre", "cr");
        isoLanguageCodes.put("cze", "cs");
        isoLanguageCodes.put("ces", "cs");
        isoLanguageCodes.put("dan", "da");
        isoLanguageCodes.put("div", "dv");
        isoLanguageCodes.put("dut", "nl");
        isoLanguageCodes.put("nld", "nl");
        isoLanguageCodes.put("dzo", "dz");
        isoLanguageCodes.put("eng", "en");
        isoLanguageCodes.put("epo", "eo");
        isoLanguageCodes.put("est", "et");
        isoLanguageCodes.put("ewe", "ee");
        isoLanguageCodes.put("fao", "fo");
        isoLanguageCodes.put("fij", "fj");
        isoLanguageCodes.put("fin", "fi");
        isoLanguageCodes.put("fre", "fr");
        isoLanguageCodes.put("fra", "fr");
        isoLanguageCodes.put("fry", "fy");
        isoLanguageCodes.put("ful", "ff");
        isoLanguageCodes.put("geo", "ka");
        isoLanguageCodes.put("kat", "ka");
        isoLanguageCodes.put("ger", "de");
        isoLanguageCodes.put("deu", "de");
        isoLanguageCodes.put("gla", "gd");
        isoLanguageCodes.put("gle", "ga");
        isoLanguageCodes.put("glg", "gl");
        isoLanguageCodes.put("glv", "gv");
        isoLanguageCodes.put("gre", "el");
        isoLanguageCodes.put("ell", "el");
        isoLanguageCodes.put("grn", "gn");
        isoLanguageCodes.put("guj", "gu");
        isoLanguageCodes.put("hat", "ht");
        isoLanguageCodes.put("hau", "ha");
        isoLanguageCodes.put("heb", "he");
        isoLanguageCodes.put("her", "hz");
        isoLanguageCodes.put("hin", "hi");
        isoLanguageCodes.put("hmo", "ho");
        isoLanguageCodes.put("hrv", "hr");
        isoLanguageCodes.put("hun", "hu");
        isoLanguageCodes.put("ibo", "ig");
        isoLanguageCodes.put("ice", "is");
        isoLanguageCodes.put("isl", "is");
        isoLanguageCodes.put("ido", "io");
        isoLanguageCodes.put("iii", "ii");
        isoLanguageCodes.put("iku", "iu");
        isoLanguageCodes.put("ile", "ie");
        isoLanguageCodes.put("ina", "ia");
        isoLanguageCodes.put("ind", "id");
        isoLanguageCodes.put("ipk", "ik");
        isoLanguageCodes.put("ita", "it");
        isoLanguageCodes.put("jav", "jv");
        isoLanguageCodes.put("jpn", "ja");
        isoLanguageCodes.put("kal", "kl");
        isoLanguageCodes.put("kan", "kn");
        isoLanguageCodes.put("kas", "ks");
        isoLanguageCodes.put("kau", "kr");
        isoLanguageCodes.put("kaz", "kk");
        isoLanguageCodes.put("khm", "km");
        isoLanguageCodes.put("kik", "ki");
        isoLanguageCodes.put("kin", "rw");
        isoLanguageCodes.put("kir", "ky");
        isoLanguageCodes.put("kom", "kv");
        isoLanguageCodes.put("kon", "kg");
        isoLanguageCodes.put("kor", "ko");
        isoLanguageCodes.put("kua", "kj");
        isoLanguageCodes.put("kur", "ku");
        isoLanguageCodes.put("lao", "lo");
        isoLanguageCodes.put("lat", "la");
        isoLanguageCodes.put("lav", "lv");
        isoLanguageCodes.put("lim", "li");
        isoLanguageCodes.put("lin", "ln");
        isoLanguageCodes.put("lit", "lt");
        isoLanguageCodes.put("ltz", "lb");
        isoLanguageCodes.put("lub", "lu");
        isoLanguageCodes.put("lug", "lg");
        isoLanguageCodes.put("mac", "mk");
        isoLanguageCodes.put("mkd", "mk");
        isoLanguageCodes.put("mah", "mh");
        isoLanguageCodes.put("mal", "ml");
        isoLanguageCodes.put("mao", "mi");
        isoLanguageCodes.put("mri", "mi");
        isoLanguageCodes.put("mar", "mr");
        isoLanguageCodes.put("may", "ms");
        isoLanguageCodes.put("msa", "ms");
        isoLanguageCodes.put("mlg", "mg");
        isoLanguageCodes.put("mlt", "mt");
        isoLanguageCodes.put("mon", "mn");
        isoLanguageCodes.put("nau", "na");
        isoLanguageCodes.put("nav", "nv");
        isoLanguageCodes.put("nbl", "nr");
        isoLanguageCodes.put("nde", "nd");
        isoLanguageCodes.put("ndo", "ng");
        isoLanguageCodes.put("nep", "ne");
        isoLanguageCodes.put("nno", "nn");
        isoLanguageCodes.put("nob", "nb");
        isoLanguageCodes.put("nor", "no");
        isoLanguageCodes.put("nya", "ny");
        isoLanguageCodes.put("oci", "oc");
        isoLanguageCodes.put("oji", "oj");
        isoLanguageCodes.put("ori", "or");
        isoLanguageCodes.put("orm", "om");
        isoLanguageCodes.put("oss", "os");
        isoLanguageCodes.put("pan", "pa");
        isoLanguageCodes.put("per", "fa");
        isoLanguageCodes.put("fas", "fa");
        isoLanguageCodes.put("pli", "pi");
        isoLanguageCodes.put("pol", "pl");
        isoLanguageCodes.put("por", "pt");
        isoLanguageCodes.put("pus", "ps");
        isoLanguageCodes.put("que", "qu");
        isoLanguageCodes.put("roh", "rm");
        isoLanguageCodes.put("rum", "ro");
        isoLanguageCodes.put("ron", "ro");
        isoLanguageCodes.put("run", "rn");
        isoLanguageCodes.put("rus", "ru");
        isoLanguageCodes.put("sag", "sg");
        isoLanguageCodes.put("san", "sa");
        isoLanguageCodes.put("sin", "si");
        isoLanguageCodes.put("slo", "sk");
        isoLanguageCodes.put("slk", "sk");
        isoLanguageCodes.put("slv", "sl");
        isoLanguageCodes.put("sme", "se");
        isoLanguageCodes.put("smo", "sm");
        isoLanguageCodes.put("sna", "sn");
        isoLanguageCodes.put("snd", "sd");
        isoLanguageCodes.put("som", "so");
        isoLanguageCodes.put("sot", "st");
        isoLanguageCodes.put("spa", "es");
        isoLanguageCodes.put("srd", "sc");
        isoLanguageCodes.put("srp", "sr");
        isoLanguageCodes.put("ssw", "ss");
        isoLanguageCodes.put("sun", "su");
        isoLanguageCodes.put("swa", "sw");
        isoLanguageCodes.put("swe", "sv");
        isoLanguageCodes.put("tah", "ty");
        isoLanguageCodes.put("tam", "ta");
        isoLanguageCodes.put("tat", "tt");
        isoLanguageCodes.put("tel", "te");
        isoLanguageCodes.put("tgk", "tg");
        isoLanguageCodes.put("tgl", "tl");
        isoLanguageCodes.put("tha", "th");
        isoLanguageCodes.put("tib", "bo");
        isoLanguageCodes.put("bod", "bo");
        isoLanguageCodes.put("tir", "ti");
        isoLanguageCodes.put("ton", "to");
        isoLanguageCodes.put("tsn", "tn");
        isoLanguageCodes.put("tso", "ts");
        isoLanguageCodes.put("tuk", "tk");
        isoLanguageCodes.put("tur", "tr");
        isoLanguageCodes.put("twi", "tw");
        isoLanguageCodes.put("uig", "ug");
        isoLanguageCodes.put("ukr", "uk");
        isoLanguageCodes.put("urd", "ur");
        isoLanguageCodes.put("uzb", "uz");
        isoLanguageCodes.put("ven", "ve");
        isoLanguageCodes.put("vie", "vi");
        isoLanguageCodes.put("vol", "vo");
        isoLanguageCodes.put("wel", "cy");
        isoLanguageCodes.put("cym", "cy");
        isoLanguageCodes.put("wln", "wa");
        isoLanguageCodes.put("wol", "wo");
        isoLanguageCodes.put("xho", "xh");
        isoLanguageCodes.put("yid", "yi");
        isoLanguageCodes.put("yor", "yo");
        isoLanguageCodes.put("zha", "za");
        isoLanguageCodes.put("zul", "zu");
    }

    /**
     * Created once in the constructor and reused for every icon request.
     */
    private IconCompressor iconCompressor;
    /**
     * iconThread and iconHandler are set together by initializeIconHandler and cleared together by
     * cancelDispatchedIconTasks. The handler is bound to this thread's looper, so posted tasks run
     * one at a time in the order they were posted.
     */
    private HandlerThread iconThread;
    private Handler iconHandler;
    
    public DeepHmiManager() {
    	iconCompressor = new IconCompressor();
    }

    /**
     * start() must come before getLooper(), which waits until the new thread's looper is ready. A
     * second call without cancelDispatchedIconTasks in between creates a new thread and handler
     * and overwrites both fields.
     */
    public void initializeIconHandler() {
        AppLogger.logDebug(logCategory, "DeepHmiManager/initializeIconHandler called");
        iconThread = new HandlerThread("mySPIN:IconRequestHandler");
        iconThread.start();
        iconHandler = new Handler(iconThread.getLooper());
    }

    /**
     * Cancels scheduled icon request tasks
     * @return true if all of them were cancelled, false otherwise
     */
    public boolean cancelDispatchedIconTasks() {
        AppLogger.logDebug(logCategory, "DeepHmiManager/cancelDispatchedIconTasks called");
        boolean result = false;
        // getLooper() returns null when the thread is not alive, so a thread that has already
        // ended also takes the do-nothing branch.
        if (iconThread != null && iconThread.getLooper() != null) {
            AppLogger.logDebug(logCategory, "DeepHmiManager/cancelDispatchedIconTasks will quit pending tasks");
            // quit() ends the looper without running the messages still queued, so tasks that were
            // posted but not yet started are dropped. A task that is already running is not
            // interrupted.
            result = iconThread.quit();
        } else {
            AppLogger.logDebug(logCategory, "DeepHmiManager/cancelDispatchedIconTasks not initialized, do nothing");
        }
        // Both fields are cleared even when nothing was running, so later dispatches return false
        // until initializeIconHandler runs again.
        iconThread = null;
        iconHandler = null;
        return result;
    }

    /**
     * Returns Handler.post's result. It returns false without running the task when the handler
     * was never initialized or was cleared by cancelDispatchedIconTasks.
     */
    public boolean dispatchTaskOnIconRequestHandler(Runnable runnable) {
        AppLogger.logDebug(logCategory,"DeepHmiManager/dispatchTaskOnIconRequestHandler called");
        boolean result = false;
        if (iconHandler != null) {
            // post also returns false when the looper is already exiting.
            result = iconHandler.post(runnable);
        } else {
            AppLogger.logDebug(logCategory, "DeepHmiManager/dispatchTaskOnIconRequestHandler could not dispatch, handler is not initialized");
        }
        return result;
    }

    /**
     * Go through given packages and compile an AppInformation object from them.  The
     * single AppInformation objects are then stuffed into a list which is in turn packed into
     * a PacketServerAppInfo.
     *
     * @param appInfoList list of all available apps
     * @param headUnitLanguage language that the DeepHMI works with
     * @param deviceLanguage language that the device works with
     * @return packet with a list of apps inside
     */
    public PacketServerAppInfo prepareWhitelistForHMI(List<com.bosch.myspin.serverimpl.whitelist.PackageInfo> appInfoList, String headUnitLanguage, String deviceLanguage) {
        AppLogger.logDebug(logCategory, "DeepHmiManager/prepareWhitelistForHMI");
        // Converted once for the whole list. It is null when headUnitLanguage is null, empty or
        // not in the table, and findBestTranslation then goes straight to the device language.
        String languageHeadUnit2Char = convertIVILanguageToStandardCode(headUnitLanguage);
        List<AppInformation> l_mySpinApps = new ArrayList<>();
        // A null list still yields a packet, with a zero count and an empty entries array.
        if (appInfoList != null)
        {
            for (com.bosch.myspin.serverimpl.whitelist.PackageInfo vncPkg : appInfoList){
                // Example: head unit "ger" becomes "de". If the app has a "de" name translation,
                // that name is used, along with the "de" description or an empty one. Failing
                // that, the device language's translation is used, and failing both, the defaults.
                Pair<String, String> translationOptions = findBestTranslation(languageHeadUnit2Char, deviceLanguage,
                        vncPkg.getAppName(), vncPkg.getAppNameTranslations(),vncPkg.getAppDescription(), vncPkg.getAppDescriptionTranslations());
                String appName = translationOptions.first;
                String appDescription = translationOptions.second;
                AppInformation app = new AppInformation();

                // pack all the data into the object
                app.primary = new IntValue(vncPkg.getPackageName());
                // The primary slot above carries the package name. Secondary and quinary carry the
                // translated name and description chosen above, and tertiary carries the app id.
                app.secondary = new IntValue(appName);
                app.quinary = new IntValue(appDescription);
                app.tertiary = new Count(vncPkg.getAppId());

                Signature signature = new Signature();
                // The signature values are copied element by element into an int array sized from
                // the list, and the same size is stored again as the counted-array length below.
                signature.values = new int[vncPkg.getSignatures().size()];
                for (int i = 0; i < vncPkg.getSignatures().size(); i++) {
                    signature.values[i] = vncPkg.getSignatures().get(i);
                }
                app.signature = signature;
                app.signature.count = new PacketCountedArray(vncPkg.getSignatures().size());

                app.quaternary = new IntValue(vncPkg.getVersionName());
                app.minorVersion = 1;
                // majorVersion is 3 for packages with extended capabilities and 1 otherwise;
                // minorVersion is always 1.
                app.majorVersion = vncPkg.hasExtendedCapabilities() ? 3 : 1;
                // Passes both the raw head unit code and its converted form. Example: "fre" with
                // an "fr" name translation yields "fre". Without one, device language "it" with an
                // "it" translation yields "ita", and otherwise the result is "eng".
                String resolvedLanguage = resolveTranslationLanguage(headUnitLanguage, languageHeadUnit2Char, deviceLanguage, vncPkg.getAppNameTranslations());
                // Stored as the bytes of the resolved code in the platform default charset; for
                // example, "eng" becomes three bytes.
                app.reserved = resolvedLanguage.getBytes();

                l_mySpinApps.add(app);
            }
        }
        AppInformationList appInfoListList = new AppInformationList();
        // The count and the entries array are both sized from the collected list, so they always
        // agree.
        appInfoListList.count = new Count(l_mySpinApps.size());
        appInfoListList.entries = new AppInformation[l_mySpinApps.size()];
        // Because the array is exactly the list's size, toArray fills it in place in list order.
        l_mySpinApps.toArray(appInfoListList.entries);
        PacketServerAppInfo appInfoPacket = new PacketServerAppInfo();
        appInfoPacket.appInfo = appInfoListList;
        AppLogger.logDebug(logCategory, "DeepHmiManager/prepareWhitelistForHMI return packet with: " + l_mySpinApps.size() + " elements");
        return appInfoPacket;
    }

    /**
    * Gather all the required information from the given app and pack it into a PacketServerAppIcon
    * object
    *
    * @param app app which information to collect
    * @param request the icon request for the app
    * @param frameCompression deprecated frame compression requested by the head unit
    * @return packet suited for the given app
    */
    public PacketServerAppIcon prepareIconForHMI(PackageInfo app, IconDescriptor request, int frameCompression) {
        AppLogger.logDebug(logCategory, "DeepHmiManager/prepareIconForHMI for app: " + request.getPackageName());
        // Example: a head unit asking for JPEG (1) gets 4 here, and that same value is reported in
        // the packet's flags.
        int finalCompression = resolveCompression(frameCompression);
        int iconEndianness = request.getEndianness();
        int pixelFormat = request.getPixelFormat();
        // Null when the app has no icon path or the file cannot be opened or decoded; the
        // compressor then returns an empty array.
        Bitmap appIconBitmap = getAppIcon(app.getIconPath());

        // The packet's name is taken from the request, not from app.
        String packageName = request.getPackageName();
        // Stays empty for any pixel format other than 3 and 4, and the packet then goes out with a
        // zero icon size.
        byte[] iconData = new byte[0];

        switch (pixelFormat) {
            case 3: // ARGB8888
            case 4: { // RGBA8888
                // IconCompressor scales the bitmap to the requested width and height without
                // filtering. It compresses into a buffer of width*height*4 bytes (64x64 gives
                // 16384) and returns only the bytes the native call reports as written. A null
                // bitmap or a non-positive size yields an empty array.
                iconData = iconCompressor.compressIcon(appIconBitmap,
                        request.getWidth(),
                        request.getHeight(),
                        finalCompression,
                        pixelFormat,
                        iconEndianness);
                break;
            }
            default: {
                // No icon data is produced on this path; the packet below still carries the
                // resolved compression flag and a zero size.
                AppLogger.logError(logCategory, "DeepHmiManager/prepareIconForHMI Detected usage of unsupported pixel format: " + pixelFormat + " RGBA8888(4) and " +
                                        "ARGB8888(3) should be used, will try to proceed with requested values");
            }
        }
        
        //fill the other fields
        PacketServerAppIcon iconPacket = new PacketServerAppIcon();
        iconPacket.iconData = iconData;
        // iconSize always equals iconData's length, zero included.
        iconPacket.iconSize = new Count(iconData.length);
        iconPacket.flags = finalCompression;
        // description carries the whitelist entry's app id, so app must not be null.
        iconPacket.description =  new Count(app.getAppId());
        iconPacket.name = new IntValue(packageName);

        return iconPacket;
    }

    /**
     * Start mySPIN supported app after checking that it is part of
     * the whitelist and can be launched in the given context.
     * @return appropriate result code
     */
    public static ResultCode startDeepHMILaunchedApp(String packageName,
                                                     List<com.bosch.myspin.serverimpl.whitelist.PackageInfo> appInfoList,
                                                     Context context,
                                                     MySpinIntentResolver intentResolver,
                                                     String currentlyRunningPackageName) {
        AppLogger.logDebug(logCategory, "DeepHmiManager/startDeepHMILaunchedApp called for " + packageName);
        boolean appAvailableInWhitelist = false;
        ResultCode result;
        // A request for the package named as currently running succeeds without checking the
        // whitelist or launching anything. packageName must not be null, since equals is called on
        // it.
        if (currentlyRunningPackageName != null && packageName.equals(currentlyRunningPackageName)) {
            AppLogger.logDebug(logCategory,"MySpinService/onAppStartRequest App is already started, Success status");
            result = ResultCode.Success;
        } else {
            // search for given application in already white listed applications
            for (com.bosch.myspin.serverimpl.whitelist.PackageInfo app : appInfoList) {
                if (app.getPackageName().equals(packageName)) {
                    appAvailableInWhitelist = true;
                    break;
                }
            }
            if (appAvailableInWhitelist)
            {
                // The resolver decides which intent launches the app, and a null intent is treated
                // as not installed.
                Intent intent = intentResolver.getMySpinLaunchIntent(packageName);
                // not installed
                if (intent == null) {
                    AppLogger.logDebug(logCategory, "MySpinService/onAppStartRequest App could not be found, sendNotInstalled status");
                    result = ResultCode.NotInstalled;
                } else {
                    AppLogger.logDebug(logCategory,"MySpinService/onAppStartRequest starting the app, send the Success Status to IVI");
                    // Success is assigned before startActivity runs; if startActivity throws, the
                    // exception reaches the caller and no result is returned.
                    result = ResultCode.Success;
                    context.startActivity(intent);
                }
            } else {
                AppLogger.logDebug(logCategory, "MySpinService/onAppStartRequest App is not available on the whitelist, send NotAllowed status");
                // The whitelist is checked before the resolver, so an installed app missing from
                // the whitelist gets NotAllowed, never NotInstalled.
                result = ResultCode.NotAllowed;
            }
        }
        return result;
    }

    /**
     * Find best available translation for the app name. First check is against the IVI language, then against
     * the device language.
     * @param languageHeadUnit IVI language as received from IVI
     * @param deviceLanguage device language
     * @param appNameDefault default name of the app
     * @param appNameTranslation translations for available app names
     * @param appDescriptionDefault default description for the app
     * @param appDescriptionTranslations translations for the description
     * @return pair of strings, best matching app name plus description
     */
    static Pair<String, String> findBestTranslation(String languageHeadUnit, String deviceLanguage, String appNameDefault, Map<String, String> appNameTranslation, String appDescriptionDefault, Map<String, String> appDescriptionTranslations) {
        AppLogger.logDebug(logCategory, "DeepHmiManager/findBestTranslation " +
                "languageHeadUnit: " + languageHeadUnit +
                " deviceLanguage " + deviceLanguage +
                " app default value: " + appNameDefault +
                " app description default value: " + appDescriptionDefault);
        boolean foundTranslation = false;
        String result = "";
        String description = "";
        // The head unit language is used only if it is non-empty and has a name translation; a
        // description translation alone is not enough. When the name matches but the description
        // does not, the description becomes the empty string, not the default.
        if (languageHeadUnit != null && !languageHeadUnit.isEmpty() && appNameTranslation.containsKey(languageHeadUnit)) {
            result = appNameTranslation.get(languageHeadUnit);
            if (appDescriptionTranslations.containsKey(languageHeadUnit)) {
                description = appDescriptionTranslations.get(languageHeadUnit);
            }
            foundTranslation = true;
        }

        if (!foundTranslation) {
            // Tried only when the head unit had no name translation. Both maps must be non-null,
            // because they are queried without checks.
            if (appNameTranslation.containsKey(deviceLanguage)) {
                result = appNameTranslation.get(deviceLanguage);
                if (appDescriptionTranslations.containsKey(deviceLanguage)) {
                    description = appDescriptionTranslations.get(deviceLanguage);
                }
                foundTranslation = true;
            }
        }
        // Name and description are replaced together, so the pair comes either from one language
        // or entirely from the defaults. Example: names {fr: "Carte"}, head unit "de", device "fr"
        // gives ("Carte", the fr description or "").
        if (foundTranslation) {
            appNameDefault = result;
            appDescriptionDefault = description;
        }
        AppLogger.logDebug(logCategory, "DeepHmiManager/findBestTranslation final app name translation: " + appNameDefault);
        return new Pair<>(appNameDefault, appDescriptionDefault);
    }

    /**
     * Resolve to which language should the app strings be translated. The resolution is done in hirerachical
     * way - first is IVI language used, then the language set by the user on device level and in case of
     * no translation found at all, we fallback to English language.
     * @param originalLangInIVIFormat language of the IVI sent in original format
     * @param languageHeadUnit2Char language of the IVI reduced to 2 letters
     * @param deviceLanguage device language
     * @param languageTranslations map of available translations
     * @return language of the translations in IVI format
     */
    static String resolveTranslationLanguage(String originalLangInIVIFormat, String languageHeadUnit2Char, String deviceLanguage, Map<String, String> languageTranslations) {
        AppLogger.logDebug(logCategory, "DeepHmiManager/resolveTranslationLanguage languageHeadUnit2Char: " + languageHeadUnit2Char + " deviceLanguage" + deviceLanguage);
        // "eng" is the result when neither language has a name translation.
        String language = Locale.ENGLISH.getISO3Language();
        boolean languageResolved = false;
        // Returns the head unit code exactly as received, not the two-letter form used for the
        // lookup, so the result keeps the head unit's own format.
        if (originalLangInIVIFormat != null && !originalLangInIVIFormat.isEmpty() && languageHeadUnit2Char != null && !languageHeadUnit2Char.isEmpty() && languageTranslations.containsKey(languageHeadUnit2Char)) {
            languageResolved = true;
            language = originalLangInIVIFormat;
        }
        if (!languageResolved) {
            if (languageTranslations.containsKey(deviceLanguage)) {
                // Converts the device language to its three-letter form, for example "de" to
                // "deu". This is the terminology code, which can differ from a bibliographic code
                // such as "ger".
                Locale locale = new Locale(deviceLanguage);
                language = locale.getISO3Language();

            }
        }
        AppLogger.logDebug(logCategory, "DeepHmiManager/resolveTranslationLanguage final language: " + language);
        return language;
    }

    /**
     * Static helper method for converting the IVI language to ISO 639-1 codes.
     * Converts the values from 3-char language codes.
     * @param headUnitLanguage language of the IVI system.
     * @return String containing ISO 639-1 language code or null if no conversion match found
     */
    static String convertIVILanguageToStandardCode(String headUnitLanguage) {
        AppLogger.logDebug(logCategory, "DeepHmiManager/convertIVILanguageToStandardCode headUnitLanguage: " + headUnitLanguage);
        String result = null;
        if (headUnitLanguage != null && !headUnitLanguage.isEmpty()) {
            // Example: "spa" gives "es", while "es" itself is not a key and gives null.
            result = isoLanguageCodes.get(headUnitLanguage);
            // The table holds no empty values, so the else branch is reached only for codes
            // missing from the table; null or empty input also returns null.
            if (result != null && !result.isEmpty()) {
                AppLogger.logDebug(logCategory, "DeepHmiManager/convertIVILanguageToStandardCode conversion result: " + result);
            } else {
                AppLogger.logDebug(logCategory, "DeepHmiManager/convertIVILanguageToStandardCode Could not convert the IVI language: " + headUnitLanguage);
                result = null;
            }
        } else {
            AppLogger.logDebug(logCategory, "DeepHmiManager/convertIVILanguageToStandardCode Invoked for empty input value, return empty string");
        }
        return result;
    }

    /**
     * Method to resolve what compression would be used by the head unit. If JPEG is there, replace
     * it with Uncompressed format, as JPEG is not supported for the icons.
     * @param frameCompression compression requested by the head unit
     * @return compression format after replacing the JPEG, the others are returned as they are
     */
    static int resolveCompression(int frameCompression) {
        AppLogger.logDebug(logCategory, "DeepHmiManager/resolveCompression frameCompression (deprecated): " + frameCompression);
        int finalCompression;
        // Only 0, 2 and 4 pass through unchanged; JPEG (1) and any unknown value become 4. For
        // example, 1 gives 4, 7 gives 4 and 2 gives 2. The result is used both for the compressor
        // and as the icon packet's flags.
        switch (frameCompression) {
            case 1: { // JPEG
                AppLogger.logDebug(logCategory, "DeepHmiManager/resolveCompression replace JPEG with Uncompressed, as JPEG is not supported for the icons");
                finalCompression = 4; // uncompressed
                break;
            }
            // IconCompressor's log names 2 as ZLIB and shows both 0 and 4 as NONE.
            case 0:
            case 4:
            case 2: {
                finalCompression = frameCompression;
                break;
            }
            default: {
                AppLogger.logDebug(logCategory, "DeepHmiManager/resolveCompression unknown type, will use Uncompressed");
                finalCompression = 4;
            }
        }
        AppLogger.logDebug(logCategory, "DeepHmiManager/resolveCompression finalCompression: " + finalCompression);
        return finalCompression;
    }

    /**
     * Extract the icon of the app
     * @param iconPath for the given app
     * @return icon
     */
    static Bitmap getAppIcon(String iconPath) {
        AppLogger.logDebug(logCategory, "DeepHmiManager/getAppIcon for path: " + iconPath);
        Bitmap appIconBitmap = null;
        boolean endedSuccessfully = false;
        // A null or empty path skips all file access and returns null.
        if (iconPath != null && !iconPath.isEmpty()) {
            // try-with-resources closes the stream on every exit. A failure to open leaves the
            // result null, and both exception types are only logged.
            try (FileInputStream iconStream = new FileInputStream(iconPath)) {
                // decodeStream returns null, rather than throwing, when the data is not a
                // decodable image.
                appIconBitmap = BitmapFactory.decodeStream(iconStream);
            } catch (FileNotFoundException e) {
                AppLogger.logError(logCategory, "DeepHmiManager/getAppIcon exception while reading the icon occurred: " + e.toString());
            } catch (IOException e) {
                AppLogger.logError(logCategory, "DeepHmiManager/getAppIcon exception while reading the icon occurred: " + e.toString());
            }
            // The size check only chooses which line is logged; whatever was decoded is returned
            // as it is.
            if (appIconBitmap != null && appIconBitmap.getHeight() > 0 && appIconBitmap.getWidth() > 0) {
                endedSuccessfully = true;
            }
            if (!endedSuccessfully) {
                AppLogger.logError(logCategory, "DeepHmiManager/getAppIcon icon could not be retrieved");
            } else {
                AppLogger.logDebug(logCategory, "DeepHmiManager/getAppIcon successful icon retrieval");
            }
        } else {
            AppLogger.logError(logCategory, "DeepHmiManager/getAppIcon path for the icon not specified, abort");
        }
        return appIconBitmap;
    }
}
