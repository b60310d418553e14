/*
 * Starts another app from a context, given either a package name or a URI string. Strings
 * containing "://" are treated as URIs and must resolve to some activity before launch, while
 * other strings are looked up as installed packages; the result tells whether startActivity was
 * called.
 */
package cn.cydevex.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.net.Uri;

public class AppLauncher {

    /**
     * check if equipment install app
     *
     * @param uri eg: wainxin://aim.android.go.pkg.name...
     */
    private static boolean canLaunch(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        // resolveActivity returns null when no installed activity handles a VIEW intent for this
        // URI, so null means the URI cannot be launched.
        ComponentName component = intent.resolveActivity(context.getPackageManager());
        return (component != null);
    }

    /**
     * start application
     * @param uriOrPkgName
     *     scheme: wainxin://aim.android.go.pkg.name...
     *     package name: com.example.java.package.name
     */
    public static boolean launch(Context context, String uriOrPkgName) {
        boolean didLaunch = false;
        if (null == context) {
            return didLaunch;
        }
        if (null == uriOrPkgName || uriOrPkgName.isEmpty()) {
            return didLaunch;
        }
        Intent intent = null;
        if (!uriOrPkgName.contains("://")) { // PackageName
            // Returns null when the package is not installed or has no launcher activity, and the
            // null check below then returns false.
            intent = context.getPackageManager().getLaunchIntentForPackage(uriOrPkgName);
        } else {            // Uri
            didLaunch = canLaunch(context, uriOrPkgName);
            if (!didLaunch) {
                return didLaunch;
            }
            intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(uriOrPkgName));
        }

        if (null == intent) {
            return false;
        }

        // An Application context has no task of its own, so an activity started from it needs
        // FLAG_ACTIVITY_NEW_TASK; an activity context launches into its current task.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        didLaunch = true;
        return didLaunch;
    }
}
