/*
 * Formats native and Java heap usage as readable strings, with every value converted to KB and
 * grouped with separators.
 */
package app.util3;

import android.os.Debug;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class MemoryInfo {
    public static String formatKb(long value) {
        // Example: 1234567 formats as 1,234,567KB.
        DecimalFormat fmt = new DecimalFormat("#,###KB");
        return fmt.format(value);
    }

    public static String getNativeHeapInfo() {
        long max = Debug.getNativeHeapSize() / 1024;
        long alloc = Debug.getNativeHeapAllocatedSize() / 1024;
        long free = Debug.getNativeHeapFreeSize() / 1024;

        // The percentage is allocated over max. Example: 30,000 of 120,000 KB gives 25.0, which
        // the ##.# pattern prints as 25.
        double allocRate = (double) (100L * alloc) / max;

        return String.format("native Heap: max=%s, allocated=%s (%s %%), free=%s",
                formatKb(max), formatKb(alloc),
                new DecimalFormat("##.#").format(allocRate), formatKb(free));
    }

    public static String getVmHeapInfo() {
        long free = Runtime.getRuntime().freeMemory() / 1024;
        long total = Runtime.getRuntime().totalMemory() / 1024;
        long max = Runtime.getRuntime().maxMemory() / 1024;

        // Used memory is the memory the VM has reserved minus its free part. The percentage is
        // taken against total, not max.
        long alloc = total - free;

        double allocRate = (double) (100L * alloc) / total;

        return String.format("VM Heap Mem: total=%s, used=%s (%s %%), max=%s",
                formatKb(total), formatKb(alloc),
                new DecimalFormat("##.#").format(allocRate), formatKb(max));
    }

    public static Map<String, StringBuilder> builderCache = new HashMap<>();
}
