package unnamed;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;
import org.acra.util.JSONReportBuilder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This ReportSender stores the crash timestamp and the report as JSON in the shared preferences.
 */
public class PrefsCrashSender implements ReportSender {
	
    /** {@inheritDoc} */
    @Override
    public void send(final Context context, final CrashReportData data) throws ReportSenderException {
    	try {
			storeReport(context, data.toJSON());
		} catch (JSONException | JSONReportBuilder.JSONReportException e) {
			throw new ReportSenderException("Exception while reading the error-content JSON.", e);
		}
    }
    
    private void storeReport(final Context context, final JSONObject crashData) throws JSONException {
    	// getString throws when the crash date is missing, so then neither the timestamp nor the
    	// report is stored. The timestamp is written before the report.
    	String timestamp = crashData.getString(ReportField.USER_CRASH_DATE.name());
    	setLastCrashTimestamp(context, timestamp);
    	addStackTrace(context, crashData.toString());
    }
    
	private static final String CRASH_REPORT_PREF_FILE_NAME = "com.bosch.myspin.PREF_CRASH_REPORT_FILE_NAME";
	private static final String PREF_LAST_CRASH_REPORT_TIMESTAMP = "com.bosch.myspin.PREF_LAST_CRASH_REPORT_TIMESTAMP";
	private static final String PREF_CRASH_REPORT_STACK_TRACES = "com.bosch.myspin.PREF_CRASH_REPORT_STACK_TRACES";
	
	/**
     * Returns the timestamp string of the last crash report. Can be used to check for new crash reports.
     * @param context a valid context
     * 
     * @return a String containing the timestamp of the date of the last crash report. Or an empty string if there was no crash report yet.
     */
    public static String getLastCrashTimestamp(final Context context) {
    	// Mode 0 is Context.MODE_PRIVATE. The empty default means no crash has been stored yet.
    	// Compare with a previously seen value to detect a new crash.
    	String timestamp = context.getSharedPreferences(CRASH_REPORT_PREF_FILE_NAME, Context.MODE_PRIVATE).getString(PREF_LAST_CRASH_REPORT_TIMESTAMP, "");
    	return timestamp;
    }
    
    /**
     * Stores the timestamp string of the last crash report.
     * @param context a valid context
     * @param timestamp the timestamp of the date of the last crash report
     */
    public static void setLastCrashTimestamp(final Context context, final String timestamp) {
    	// commit writes synchronously, so the value is persisted before this returns.
    	context.getSharedPreferences(CRASH_REPORT_PREF_FILE_NAME, Context.MODE_PRIVATE).edit().putString(PREF_LAST_CRASH_REPORT_TIMESTAMP, timestamp).commit();
    }
    
    /**
     * Returns the stored crash reports.
     * @param context a valid context
     * 
     * @return a Set of Strings containing the stored crash reports. Or an empty set if there was no crash report yet.
     */
    public static Set<String> getStackTraces(final Context context) {
    	Set<String> result;
    	// The set returned by getStringSet must not be modified in place. Callers copy it first,
    	// as addStackTrace does.
    	result = context.getSharedPreferences(CRASH_REPORT_PREF_FILE_NAME, Context.MODE_PRIVATE).getStringSet(PREF_CRASH_REPORT_STACK_TRACES, new HashSet<String>());
    	return result;
    }
    
    /**
     * Stores the given set of crash reports.
     * @param context a valid context
     * @param stackTraces the crash reports to store
     */
    public static void setStackTraces(final Context context, final Set<String> stackTraces) {
    	context.getSharedPreferences(CRASH_REPORT_PREF_FILE_NAME, Context.MODE_PRIVATE).edit().putStringSet(PREF_CRASH_REPORT_STACK_TRACES, stackTraces).commit();
    }
    
    /**
     * Appends the stack trace as part of a new crash report to the stack traces
     * @param context a valid context
     * @param stackTrace the crash report to add
     */
    public static void addStackTrace(final Context context, final String stackTrace) {
    	Set<String> stackTraces = getStackTraces(context);
    	// The copy is needed because the preferences framework may not persist changes made to the
    	// instance it returned. Adding a report equal to one already stored changes nothing, since
    	// this is a set.
    	Set<String> newSet = new HashSet<String>(stackTraces);
    	newSet.add(stackTrace);
    	setStackTraces(context, newSet);
    }
}
