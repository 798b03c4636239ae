// Stand-in for the Marshmallow permission helper (not served): what the platform answered to a permission request.
package permission.auron.com.marshmallowpermissionhelper;

public interface PermissionResult {
    void permissionGranted();

    void permissionDenied();

    void permissionForeverDenied();
}
