// Stand-in for the Marshmallow permission helper (not served): checks permissions with the platform and reports request results.
package permission.auron.com.marshmallowpermissionhelper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

final class PermissionUtils {
    static final int REQUEST_CODE = 21;

    private PermissionUtils() {
    }

    static boolean isGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** All granted: granted. Otherwise denied, or forever denied when the platform will no longer show the request for a refused permission. */
    static void report(Activity activity, String[] permissions, int[] grantResults, PermissionResult result) {
        boolean granted = grantResults.length > 0;
        boolean forever = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    forever = true;
                }
            }
        }
        if (granted) {
            result.permissionGranted();
        } else if (forever) {
            result.permissionForeverDenied();
        } else {
            result.permissionDenied();
        }
    }
}
