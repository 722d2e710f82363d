// Stand-in for the MobTech SDK entry point (share service): keeps the application context; the user's
// answer to the privacy policy is taken and not kept.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void submitPolicyGrantResult(boolean granted, Object listener) {
    }
}
