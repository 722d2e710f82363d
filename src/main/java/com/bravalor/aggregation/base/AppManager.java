/*
 * Process-wide singleton created lazily on first getAppManager call. It holds a static Stack of
 * activities, and addActivity creates that stack on first use and pushes onto it.
 */
package com.bravalor.aggregation.base;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用Activity管理类：Activity栈
 */
public class AppManager {
    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    //添加Activity到栈
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }
}
