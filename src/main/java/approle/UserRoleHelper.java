package approle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.obvalia.utils.AppContext2;

/**
 * Which app of the family this is: its type (the logs' "source") and product, and the channel it
 * was shipped through.
 */
public class UserRoleHelper {
    /** This app's type among the family's apps. */
    public static int sAppType = 10;

    private final Context mContext;

    public UserRoleHelper(Context context) {
        mContext = context;
    }

    /** The app's name as the crash reports carry it: its package. */
    public static String getApp() {
        return AppContext2.getContext().getPackageName();
    }

    /** The product id when one is fixed, else -1 and the product follows from getAppNum(). */
    public static int getAppProductID() {
        return -1;
    }

    /** The app type that requests and cookies carry as "atype". */
    public static int getAType() {
        return sAppType;
    }

    public static int getAppNum() {
        return sAppType;
    }

    /** The channel in the manifest's meta-data "CHANNEL", or "official". */
    public String packageChannel() {
        try {
            ApplicationInfo info = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("CHANNEL") != null) {
                return info.metaData.getString("CHANNEL");
            }
        } catch (Exception ignore) {
            // no meta-data
        }
        return "official";
    }
}
