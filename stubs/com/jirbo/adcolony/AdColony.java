// Stand-in for the AdColony SDK: the zones given to configure are "active", any other zone is
// not. No video is fetched or played.
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdColony {

    private static final List<String> sZones = new ArrayList<String>();
    static final List<AdColonyV4VCListener> sListeners = new ArrayList<AdColonyV4VCListener>();

    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        sZones.clear();
        sZones.addAll(Arrays.asList(zoneIds));
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        sListeners.add(listener);
    }

    public static String statusForZone(String zoneId) {
        return sZones.contains(zoneId) ? "active" : "unknown";
    }

    public static void pause() {
    }

    public static void resume(Activity activity) {
    }
}
