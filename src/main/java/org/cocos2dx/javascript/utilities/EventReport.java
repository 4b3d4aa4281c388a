/*
 * Forwards analytics to Umeng and Firebase. init(Application) sets up Umeng, onResume and onPause
 * track sessions, and report sends each event to both services. report relies on init(Context)
 * having run first, because it uses the stored context and Firebase instance.
 */
package org.cocos2dx.javascript.utilities;

import android.app.Application;
import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class EventReport {

    private static Context mcontext;
    private static FirebaseAnalytics mFirebaseAnalytics;

    public static void init(Application mApp) {
        UMConfigure.init(mApp, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void init(Context context) {
        mcontext = context;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static void report(String eventName, String eventLabel) {
        MobclickAgent.onEvent(mcontext, eventName, eventLabel);
        // Firebase receives only the event name; the label goes to Umeng alone.
        mFirebaseAnalytics.logEvent(eventName, null);
    }
}
