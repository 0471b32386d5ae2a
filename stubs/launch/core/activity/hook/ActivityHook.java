/*
 * Stand-in for an outside library that no package registry serves: MainActivity hands its
 * activity to attach(). This replacement keeps the activity it was given and logs it.
 */
package launch.core.activity.hook;

import android.app.Activity;
import android.util.Log;

public class ActivityHook {

    private static Activity attached;

    public static void attach(Activity activity) {
        attached = activity;
        Log.v("ActivityHook", "attached " + attached.getClass().getName());
    }
}
