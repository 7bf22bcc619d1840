/*
 * Samples the Java heap and the native heap once per second on a background timer and writes one
 * line per sample to the app log. Creating the object starts sampling at once: the constructor
 * hands the task to the timer, each run fills a fresh MemoryInfo from Runtime and Debug, and
 * logMemoryInfo formats it for AppLogger.
 */
package unnamed;

import android.os.Debug;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Controller for logging memory related information.
 */
public class MemoryLogger {

    private Timer          timer        = new Timer("MemoryLogTimer");
    /**
     * Runs on the timer's own thread, not the caller's, so logging happens off the thread that
     * created the logger.
     */
    private TimerTask      memoryTask   = new TimerTask() {
        @Override
        public void run() {
            MemoryInfo info = new MemoryInfo();
            Runtime runtime = Runtime.getRuntime();

            // collect heap information
            info.maxHeap = runtime.maxMemory();
            info.heapTotal = runtime.totalMemory();
            // Used heap is the size the VM has reserved minus the part of it still free inside
            // that reservation.
            info.heapUsed = runtime.totalMemory() - runtime.freeMemory();

            // collect native heap information
            info.nativeHeapSize = Debug.getNativeHeapSize();
            info.nativeHeapAllocated = Debug.getNativeHeapAllocatedSize();

            // sum up overall heap size
            info.totalHeap = info.heapTotal + info.nativeHeapSize;
            // Sums across both heaps, e.g. 6,000,000 used plus 2,000,000 native allocated gives
            // 8,000,000.
            info.totalAllocated = info.heapUsed + info.nativeHeapAllocated;

            logMemoryInfo(info);
        }
    };

    /**
     * Enables memory logging.
     */
    public MemoryLogger() {
        // Zero delay and a 1000 ms period: the first sample is taken right away, then one every
        // second.
        timer.schedule(memoryTask, 0, 1000);
    }

    /**
     * Logs the given memory information.
     * @param info memory and heap data to be logged
     */
    private void logMemoryInfo(MemoryInfo info) {
        StringBuilder memoryMessage = new StringBuilder();
        memoryMessage.append("MemInfo(Heap: ")
                     .append(info.heapTotal)
                     .append(", Alloc: ")
                     .append(info.heapUsed)
                     .append(",NativeHeap: ")
                     .append(info.nativeHeapSize)
                     .append(",NativeAlloc: ")
                     .append(info.nativeHeapAllocated)
                     .append(", TotalHeap: ")
                     .append(info.totalHeap)
                     .append(", TotalAlloc: ")
                     .append(info.totalAllocated)
                     .append(", MaxHeap: ")
                     .append(info.maxHeap)
                     .append(")");
        // Logs under the ScreenCapturing category with a "MemoryLogger/" prefix.
        AppLogger.log(AppLogger.LogCategory.ScreenCapturing, "MemoryLogger/" + memoryMessage.toString());
    }

    /**
     * Every field starts at -1 as an "unset" marker, but run() overwrites all seven before
     * logging.
     */
    private class MemoryInfo {
        long maxHeap          = -1;
        long heapTotal        = -1;
        long heapUsed         = -1;
        long nativeHeapSize   = -1;
        long nativeHeapAllocated = -1;
        long totalHeap        = -1;
        long totalAllocated = -1;
    }

}
