// Stand-in for the BJCA e-signature SDK type PermissionActivity (no registry serves the SDK).
package cn.org.bjca.sdk.core.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the BJCA e-signature SDK type PermissionActivity: asks for the given permissions and
 * answers result code 0 when all are granted, 1 otherwise.
 */
public class PermissionActivity extends Activity {

    private static final String EXTRA_PERMISSIONS = "permissions";

    public static void start(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null || !new PermissionsChecker(this).lacksPermissions(permissions)) {
            setResult(0);
            finish();
        } else {
            requestPermissions(permissions, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int result = 0;
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                result = 1;
            }
        }
        setResult(result);
        finish();
    }
}
