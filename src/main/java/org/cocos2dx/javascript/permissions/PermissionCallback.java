/*
 * Receives the outcome of a permission request, keyed by the caller's request code.
 */
package org.cocos2dx.javascript.permissions;

public interface PermissionCallback {

    void onApplyPermissionSuccess(int requestCode);

    void onApplyPermissionFailed(int requestCode, String[] deniedPermissions);
}
