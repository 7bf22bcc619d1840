package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;
import org.acra.util.JSONReportBuilder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This ReportSender appends the report, in a human readable format, to a file.
 */
public class FileCrashSender implements ReportSender {

    /** {@inheritDoc} */
    @Override
    public void send(final Context context, final CrashReportData data) throws ReportSenderException {
        // Each call appends one formatted report. Any I/O or JSON failure is rethrown as
        // ReportSenderException, so the caller sees the send as failed.
        FileWriter writer = null;
        try {
        	File file = getCrashLogFile(context);
        	if (file == null) {
        		throw new IOException("Can't create a crash log file neither on internal nor on external storage.");
        	}
            // The true flag opens the file in append mode, so earlier reports stay and each new
            // one goes at the end.
            writer = new FileWriter(file, true);
            // formatReport runs before anything is written, so a JSON error leaves the file
            // without a partial report.
            writer.write(formatReport(data.toJSON()));
            writer.flush();
            writer.close();
        } catch (IOException | JSONException | JSONReportBuilder.JSONReportException e) {
        	throw new ReportSenderException("Exception while reading the error-content JSON or writing the crash log file.", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                    // the original failure, if any, is already being reported
                }
            }
        }
    }
    
    /**
     * Returns the file to write the crash log to. Checks first the external file storage.<br/>
     * If the external storage is not available, returns the crash log file in the application's internal storage.
     * @param context a valid context
     * @return a valid file to write to, or null if none could be created
     * @throws IOException
     */
    private File getCrashLogFile(final Context context) throws IOException {
    	// getExternalFilesDir returns null when shared storage is unavailable. resolveLogFile
    	// turns that into a null result, which triggers the internal fallback.
    	File file = resolveLogFile(context.getExternalFilesDir(null));
    	if (file == null) {
    		// external storage is not available, use the internal files dir
    		file = resolveLogFile(context.getFilesDir());
    	}
    	return file;
    }
    
    /**
     * Returns crashes.log inside dir, creating it if absent. Returns null when dir is null, the
     * file can't be created, the path is not a regular file (such as a directory with that name),
     * or it is not writable. An IOException from createNewFile propagates to send.
     */
    private File resolveLogFile(final File dir) throws IOException {
    	File logFile = null;
    	if (dir != null) {
    		File file = new File(dir.getAbsoluteFile() + File.separator + "crashes.log");
    		if (file.exists()) {
    			logFile = file;
    		} else if (file.createNewFile()) {
    			logFile = file;
    		}
    		if (logFile != null && !logFile.isFile()) {
    			logFile = null;
    		} else if (logFile != null && !logFile.canWrite()) {
    			logFile = null;
    		}
    	}
    	return logFile;
    }

    /**
     * Formats the crash log in a human readable format.
     * @param crashData the crash data as JSON
     * @return the formatted crash report
     * @throws JSONException
     */
    private String formatReport(final JSONObject crashData) throws JSONException {
        StringBuilder report = new StringBuilder();
        // Three leading blank lines keep consecutive appended reports visually apart.
        report.append("\n\n\n");

        appendSection(report, "CRASH LOG:");
        // JSONObject.get throws JSONException for a missing field, which aborts the whole report.
        report.append("at ").append(crashData.get(ReportField.USER_CRASH_DATE.name())).append(" after app start at ").append(crashData.get(ReportField.USER_APP_START_DATE.name())).append("\n\n");

        appendSection(report, "VERSION INFO:");
        report.append("Android version: ").append(crashData.get(ReportField.ANDROID_VERSION.name())).append("\n");
        report.append("App version: ").append(crashData.get(ReportField.APP_VERSION_NAME.name())).append("\n");
        report.append("Build-No (Version-Code): ").append(crashData.get(ReportField.APP_VERSION_CODE.name())).append("\n");
        report.append("App package: ").append(crashData.get(ReportField.PACKAGE_NAME.name())).append("\n\n");
        
        appendSection(report, "STACK TRACE:");
        report.append(crashData.get(ReportField.STACK_TRACE.name())).append("\n\n");

        appendSection(report, "CRASH CONFIGURATION:");
        final JSONObject crashConfig = crashData.getJSONObject(ReportField.CRASH_CONFIGURATION.name());
        if (crashConfig != null) {
            // Entries are printed as "key : value" lines in the order the JSON iterator yields
            // them.
            Iterator<?> iter = crashConfig.keys();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                report.append(key).append(" : ").append(crashConfig.get(key)).append("\n");
            }
        }
        report.append("\n\n");
        
        appendSection(report, "ENVIRONMENT:");
        final JSONObject environment = crashData.getJSONObject(ReportField.ENVIRONMENT.name());
        if (environment != null) {
            Iterator<?> iter = environment.keys();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                report.append(key).append(" : ").append(environment.get(key)).append("\n");
            }
        }
        report.append("\n\n");
        
        return report.toString();
    }
    
    /**
     * Appends a section title to the given string builder.
     * @param builder the builder to append to
     * @param title a String overview the content of the next section
     */
    private void appendSection(final StringBuilder builder, final String title) {
    	builder.append("######################################################\n");
        builder.append(title).append("\n");
        builder.append("######################################################\n");
    }
}
