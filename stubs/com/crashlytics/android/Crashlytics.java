// Stand-in for the Crashlytics kit: setString keeps the key's value for the next crash report
// and logs it. No report is sent anywhere.
package com.crashlytics.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final Map<String, String> sKeys = new HashMap<String, String>();

    public static void setString(String key, String value) {
        synchronized (sKeys) {
            sKeys.put(key, value);
        }
        Log.i("Crashlytics", key + "=" + value);
    }
}
