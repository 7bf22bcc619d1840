/*
 * Returns the shared thread-pool executor on API level HONEYCOMB and later, and the serial
 * executor on older versions.
 */
package unnamed;

import android.os.Build;

import java.util.concurrent.Executor;

public final class ExecutorUtils {
	public static Executor getExecutor() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				? ThreadPoolHolder.getExecutor()
				: SerialExecutorHolder.executor;
	}
}
