// Stand-in for the Marshmallow permission helper (not served): an activity that asks the platform for permissions and reports to a PermissionResult.
package permission.auron.com.marshmallowpermissionhelper;

import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

public class ActivityManagePermission extends AppCompatActivity {
    private PermissionResult myPermissionResult;

    public boolean isPermissionsGranted(Context context, String[] permissions) {
        return PermissionUtils.isGranted(context, permissions);
    }

    public void askCompactPermissions(String[] permissions, PermissionResult permissionResult) {
        if (isPermissionsGranted(this, permissions)) {
            permissionResult.permissionGranted();
            return;
        }
        myPermissionResult = permissionResult;
        ActivityCompat.requestPermissions(this, permissions, PermissionUtils.REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionUtils.REQUEST_CODE && myPermissionResult != null) {
            PermissionResult result = myPermissionResult;
            myPermissionResult = null;
            PermissionUtils.report(this, permissions, grantResults, result);
        }
    }
}
