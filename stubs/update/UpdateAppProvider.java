// Part of the update-app-utils stand-in (not served on Maven Central): UpdateAppUtils.getInstance() takes
// no Context, so this ContentProvider, created with the application, keeps track of the activity in the
// foreground for UpdateAppUtils to show its dialogs on. Needs a manifest <provider> entry (authority
// "<package>.updateapp.provider", not exported); it serves no data.
package update;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class UpdateAppProvider extends ContentProvider {
    private static WeakReference<Activity> foreground = new WeakReference<>(null);

    static Activity foregroundActivity() {
        Activity a = foreground.get();
        return a == null || a.isFinishing() ? null : a;
    }

    @Override
    public boolean onCreate() {
        Context app = getContext() == null ? null : getContext().getApplicationContext();
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    foreground = new WeakReference<>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (foreground.get() == activity) {
                        foreground = new WeakReference<>(null);
                    }
                }
            });
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
