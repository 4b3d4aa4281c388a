/*
 * Drives PermissionManager through Robolectric's application and activity shadows and records
 * every callback as text, so a test compares the whole ordered outcome at once. A permission not
 * yet granted makes a request start PermissionActivity, which answer() builds and replies to;
 * granted, empty and pre-Marshmallow requests must settle during the call with no activity
 * started.
 */
package org.cocos2dx.javascript.permissions;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Requests run as the app joins them: CocosApplication has called PermissionManager.init, and a
 * denied permission is asked by PermissionActivity, started from the application context.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    /**
     * Only the request code is recorded, not the denied names, so tests check which requests
     * failed and in what order.
     */
    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onApplyPermissionSuccess(int requestCode) {
            results.add("success " + requestCode);
        }

        @Override
        public void onApplyPermissionFailed(int requestCode, String[] deniedPermissions) {
            results.add("failed " + requestCode);
        }
    };

    /** A camera held by another app: opening it fails, as Camera.open does on a device. */
    @Implements(Camera.class)
    public static class CameraInUse {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @After
    public void restoreSdk() {
        // Build.VERSION.SDK_INT is static, so a value lowered by a test is put back to the level
        // the other tests run at.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
    }

    /** Takes the PermissionActivity that a request started and answers what it asked. */
    private String[] answer(int grantResult) {
        // The request was started from the application, so its intent is read from the
        // application's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());
        // Only create() is run, and that is where the activity makes the permission request read
        // on the next line.
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, started).create().get();
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Every asked permission gets the same answer; the returned names let a caller check which
        // ones were asked.
        int[] grantResults = new int[asked.requestedPermissions.length];
        Arrays.fill(grantResults, grantResult);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, grantResults);
        // The activity must finish itself once it has passed the result on.
        assertTrue(activity.isFinishing());
        return asked.requestedPermissions;
    }

    @Test
    public void askedPermissionIsGrantedOrDenied() {
        // Robolectric grants nothing by default, so both requests open PermissionActivity.
        PermissionManager.applyPermissions(CAMERA, 1, callback);
        answer(PackageManager.PERMISSION_GRANTED);
        PermissionManager.applyPermissions(RECORD_AUDIO, 2, callback);
        answer(PackageManager.PERMISSION_DENIED);

        assertEquals(List.of("success 1", "failed 2"), results);
    }

    @Test
    public void interruptedRequestWithNoResultsFails() {
        PermissionManager.applyPermissions(CAMERA, 13, callback);
        Intent started = shadowOf(app).getNextStartedActivity();
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, started).create().get();
        // Empty arrays are what Android delivers when a permission request is interrupted; that
        // must count as failure.
        activity.onRequestPermissionsResult(13, new String[0], new int[0]);

        assertEquals(List.of("failed 13"), results);
    }

    @Test
    public void grantedPermissionSucceedsWithNoActivity() {
        shadowOf(app).grantPermissions(CAMERA);

        // Already granted, so the callback runs inside this call and no activity is started.
        PermissionManager.applyPermissions(CAMERA, 3, callback);

        assertEquals(List.of("success 3"), results);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(PermissionManager.checkSelfPermission(app, CAMERA));
    }

    @Test
    public void emptyNameOrArrayFailsAtOnce() {
        // Neither request starts an activity; each fails during the call.
        PermissionManager.applyPermissions("", 4, callback);
        PermissionManager.applyPermissions(new String[0], 5, callback);

        assertEquals(List.of("failed 4", "failed 5"), results);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void severalPermissionsAskOnlyTheDeniedOnes() {
        shadowOf(app).grantPermissions(CAMERA);

        // With CAMERA granted, only RECORD_AUDIO is asked, and granting it makes the whole request
        // with code 6 succeed.
        PermissionManager.applyPermissions(new String[]{CAMERA, RECORD_AUDIO}, 6, callback);

        assertArrayEquals(new String[]{RECORD_AUDIO}, answer(PackageManager.PERMISSION_GRANTED));
        assertEquals(List.of("success 6"), results);
    }

    @Test
    public void belowMarshmallowTheCameraOpens() {
        // API 22 has no runtime permissions: the camera is probed by opening it, which
        // Robolectric's default Camera shadow lets succeed, and RECORD_AUDIO needs no check.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);

        PermissionManager.applyPermissions(CAMERA, 7, callback);
        PermissionManager.applyPermissions(new String[]{RECORD_AUDIO, CAMERA}, 8, callback);

        assertEquals(List.of("success 7", "success 8"), results);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    @Config(shadows = CameraInUse.class)
    public void belowMarshmallowACameraThatWontOpenFails() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);

        PermissionManager.applyPermissions(CAMERA, 9, callback);
        PermissionManager.applyPermissions(RECORD_AUDIO, 10, callback);
        PermissionManager.applyPermissions(new String[]{RECORD_AUDIO, CAMERA}, 11, callback);

        // Code 11 fails because one camera that won't open fails the whole array, while audio
        // alone, code 10, still succeeds.
        assertEquals(List.of("failed 9", "success 10", "failed 11"), results);
    }

    @Test
    public void clearDropsThePendingCallback() {
        PermissionManager.applyPermissions(CAMERA, 12, callback);
        // After clear the activity still asks and is answered, but the outcome reaches no
        // callback.
        PermissionManager.clear();
        answer(PackageManager.PERMISSION_GRANTED);

        assertTrue(results.isEmpty());
    }
}
