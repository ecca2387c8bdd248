/*
 * Delegates to MemoryInfo for two heap summary strings, native and VM, and returns each result
 * unchanged.
 */
package jp.obtarel.showroom.util;

import app.util3.MemoryInfo;

/**
 * Heap summaries for the log.
 */
public class MemoryInfoDumper {

    public static String getNativeHeapInfo() {
        return MemoryInfo.getNativeHeapInfo();
    }

    public static String getVMHeapInfo() {
        return MemoryInfo.getVmHeapInfo();
    }
}
