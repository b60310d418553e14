package cn.cydevex.util;

/** Facts for debugging. */
public class DebugTools {

    /** Bytes of the Java heap the app uses now. */
    public static long getUsedMemory() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.totalMemory() - runtime.freeMemory();
    }
}
