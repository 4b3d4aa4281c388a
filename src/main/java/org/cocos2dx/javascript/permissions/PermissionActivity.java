/*
 * Runs one runtime permission request for PermissionManager. intentStart packs the permissions and
 * request code into an Intent; onCreate reads them back and calls requestPermissions.
 * onRequestPermissionsResult reduces the grant array to one boolean and passes it to
 * PermissionManager.invokeCallback, then the activity finishes. The request code is the key under
 * which PermissionManager cached the caller's callback, so both sides must use the same value. The
 * activity finishes on every path, including when the permission array is missing.
 */
package org.cocos2dx.javascript.permissions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PermissionActivity extends Activity {

    private static final String TAG = "PermissionActivity";

    private static final String EXTRA_PERMISSIONS = "EXTRA_PERMISSIONS";
    private static final String EXTRA_PERMISSION_CODE = "EXTRA_PERMISSION_CODE";

    private int mPermissionCode;

    public static void intentStart(Context context, String[] permissions, int requestCode) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_PERMISSION_CODE, requestCode);
        // PermissionManager passes the application context here, and starting an activity from a
        // non-activity context needs the new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadPermissions();
        Log.d(TAG, "onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void loadPermissions() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is absent, 1000 is used, so only a callback cached under 1000 could be
            // reached.
            mPermissionCode = intent.getIntExtra(EXTRA_PERMISSION_CODE, 1000);
            String[] permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS);
            if (permissions != null) {
                requestPermissions(permissions, mPermissionCode);
                return;
            }
        }
        // Reached when there is no intent or no permission array: a failure is reported so the
        // cached callback is released, then the activity closes. With no intent, mPermissionCode
        // is still 0.
        PermissionManager.invokeCallback(mPermissionCode, false);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult=" + mPermissionCode);
        // Results for any other code are ignored, but the activity still finishes and the callback
        // cached under mPermissionCode stays in the map.
        if (requestCode == mPermissionCode) {
            boolean isGranted = verifyPermissions(grantResults);
            PermissionManager.invokeCallback(mPermissionCode, isGranted);
        }
        finish();
    }

    /**
     * A null or empty result array, as an interrupted request delivers, counts as denied; so does
     * any DENIED entry.
     */
    private boolean verifyPermissions(int[] grantResults) {
        if (grantResults != null && grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
            }
        }
        // Only reached when no entry is DENIED. For example, {GRANTED, GRANTED} gives true and {}
        // gives false.
        return grantResults != null && grantResults.length > 0;
    }
}
