// Stand-in for the Marshmallow permission helper (not served): a support fragment that asks the platform for permissions and reports to a PermissionResult.
package permission.auron.com.marshmallowpermissionhelper;

import android.content.Context;
import android.support.v4.app.Fragment;

public class FragmentManagePermission extends Fragment {
    private PermissionResult myPermissionResult;

    public boolean isPermissionsGranted(Context context, String[] permissions) {
        return PermissionUtils.isGranted(context, permissions);
    }

    /** Asked through the fragment, so the host activity hands the answer back to onRequestPermissionsResult here. */
    public void askCompactPermissions(String[] permissions, PermissionResult permissionResult) {
        if (isPermissionsGranted(getActivity(), permissions)) {
            permissionResult.permissionGranted();
            return;
        }
        myPermissionResult = permissionResult;
        requestPermissions(permissions, PermissionUtils.REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionUtils.REQUEST_CODE && myPermissionResult != null) {
            PermissionResult result = myPermissionResult;
            myPermissionResult = null;
            PermissionUtils.report(getActivity(), permissions, grantResults, result);
        }
    }
}
