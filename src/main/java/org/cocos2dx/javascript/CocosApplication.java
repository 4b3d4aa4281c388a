/*
 * Application subclass whose onCreate gives the application object to the permission manager and
 * the event reporter before any activity starts.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import org.cocos2dx.javascript.permissions.PermissionManager;
import org.cocos2dx.javascript.utilities.EventReport;

public class CocosApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // 初始化权限管理
        PermissionManager.init(this);
        // 初始化事件上报
        EventReport.init(this);
    }
}
