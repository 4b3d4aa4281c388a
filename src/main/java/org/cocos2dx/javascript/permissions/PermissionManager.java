/*
 * Static entry point for runtime permissions. On API 23 and later, permissions not yet granted are
 * requested through PermissionActivity, while the callback waits in a static map keyed by request
 * code; invokeCallback later delivers the result and drops the entry. Requests whose permissions
 * are already granted are answered synchronously without opening the activity. Below API 23 no
 * dialog is shown: camera access is checked through CameraUtils and every other permission is
 * reported granted. The API 23+ paths call getContext, which throws until init has stored the
 * Application.
 */
package org.cocos2dx.javascript.permissions;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

    /**
     * Pending callbacks keyed by boxed request code. put replaces any callback already waiting
     * under the same code, so requests that overlap need distinct codes.
     */
    private static SimpleArrayMap<Object, PermissionCallback> mCacheCallbacks = new SimpleArrayMap<>();

    private static Application sApplication;

    public static void init(Application app) {
        sApplication = app;
    }

    /**
     * Throws instead of returning null, so a missing init call fails at the first request on API
     * 23+.
     */
    private static Context getContext() {
        if (sApplication == null) {
            throw new IllegalArgumentException("context is null");
        }
        return sApplication;
    }

    public static void applyPermissions(String permission, int requestCode, PermissionCallback callback) {
        // A null or empty permission fails at once, with no denied list.
        if (TextUtils.isEmpty(permission)) {
            if (callback != null) {
                callback.onApplyPermissionFailed(requestCode, null);
            }
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only a denied permission is cached and routed through the activity. A null callback
            // is stored too, but invokeCallback then calls nothing.
            if (!checkSelfPermission(getContext(), permission)) {
                mCacheCallbacks.put(requestCode, callback);
                PermissionActivity.intentStart(getContext(), new String[]{permission}, requestCode);
            } else {
                if (callback != null) {
                    callback.onApplyPermissionSuccess(requestCode);
                }
            }
        } else {
            // Below API 23 permissions are granted at install time, so only the camera gets a
            // runtime check. With a null callback, nothing is checked at all.
            if (callback != null) {
                if (TextUtils.equals(Manifest.permission.CAMERA, permission)) {
                    if (CameraUtils.checkCameraPermission()) {
                        callback.onApplyPermissionSuccess(requestCode);
                    } else {
                        callback.onApplyPermissionFailed(requestCode, null);
                    }
                } else {
                    callback.onApplyPermissionSuccess(requestCode);
                }

            }
        }
    }

    public static void applyPermissions(String[] permissions, int requestCode, PermissionCallback callback) {
        if (permissions == null || permissions.length == 0) {
            if (callback != null) {
                callback.onApplyPermissionFailed(requestCode, null);
            }
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Keeps only the entries still denied. For example, {CAMERA, RECORD_AUDIO} with the
            // camera already granted yields {RECORD_AUDIO}, and only that one goes to the dialog.
            List<String> permissionList = getTargetPermissions(getContext(), permissions);
            if (permissionList == null || permissionList.isEmpty()) {
                if (callback != null) {
                    callback.onApplyPermissionSuccess(requestCode);
                }
            } else {
                mCacheCallbacks.put(requestCode, callback);
                PermissionActivity.intentStart(getContext(), permissionList.toArray(new String[0]), requestCode);
            }
        } else {
            if (callback != null) {
                // Fails on the first camera entry whose check returns false; otherwise every entry
                // counts as granted.
                for (String p : permissions) {
                    if (TextUtils.equals(Manifest.permission.CAMERA, p)) {
                        if (!CameraUtils.checkCameraPermission()) {
                            callback.onApplyPermissionFailed(requestCode, null);
                            return;
                        }
                    }
                }
                callback.onApplyPermissionSuccess(requestCode);
            }
        }
    }

    private static List<String> getTargetPermissions(Context context, String[] permissions) {
        if (permissions == null || permissions.length <= 0) {
            return null;
        }
        List<String> permissionList = new ArrayList<>();
        for (String p : permissions) {
            // Anything that does not come back as DENIED is left out of the request list.
            if (ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_DENIED) {
                permissionList.add(p);
            }
        }
        return permissionList;
    }

    /**
     * Drops every pending callback; a request still on screen will then find no callback to report
     * to.
     */
    public static void clear() {
        mCacheCallbacks.clear();
    }

    /**
     * Called by PermissionActivity once per request. A code with no cached callback, such as one
     * already delivered, does nothing. Failures never list the denied permissions and pass null
     * instead.
     */
    public static void invokeCallback(int requestCode, boolean isSuccess) {
        PermissionCallback callback = mCacheCallbacks.get(requestCode);
        if (callback != null) {
            if (isSuccess) {
                callback.onApplyPermissionSuccess(requestCode);
            } else {
                callback.onApplyPermissionFailed(requestCode, null);
            }
            // Removed after the call, so each cached callback fires at most once.
            mCacheCallbacks.remove(requestCode);
        }
    }

    /**
     * A null context reads as not granted instead of throwing.
     */
    public static boolean checkSelfPermission(Context context, String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
