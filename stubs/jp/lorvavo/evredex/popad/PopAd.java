// Stand-in for the pop-up ad SDK: no ad is fetched; a show after a load logs the position, a show
// before any load does nothing.
package jp.lorvavo.evredex.popad;

import android.app.Activity;
import android.util.Log;

public class PopAd {

    private static String sAppId = null;
    private static boolean sLoaded = false;

    public static void init(Activity activity, String appId) {
        sAppId = appId;
        sLoaded = false;
    }

    public static void load() {
        sLoaded = sAppId != null;
    }

    public static void show(Activity activity, String position) {
        if (sLoaded) {
            Log.i("PopAd", "show " + position);
        }
    }
}
