/*
 * Stand-in for an outside tracing library that no package registry serves: mark() logs the
 * milliseconds since the previous mark.
 */
package runtime.fw.trace;

import android.os.SystemClock;
import android.util.Log;

public class Checkpoint {

    private static long lastMark;

    public static void mark() {
        long now = SystemClock.elapsedRealtime();
        if (lastMark != 0) {
            Log.v("Checkpoint", (now - lastMark) + " ms since the previous mark");
        }
        lastMark = now;
    }
}
