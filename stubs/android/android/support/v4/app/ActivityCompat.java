/*
 * Stand-in for the newer support library's ActivityCompat (r7's has no permission check), which
 * no registry here serves: the permission check, answered by the platform.
 */
package android.support.v4.app;

import android.content.Context;

public class ActivityCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
