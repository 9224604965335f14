// Stand-in for the Pushwoosh SDK: it keeps the device's registration (app id and GCM sender id)
// and names how a push reaches the app: a broadcast, or the intent that opens it, carrying the
// message in EXTRA_MESSAGE. No push server is reached.
package com.pushwoosh;

import android.content.Context;
import android.util.Log;

public class PushManager {

    public static final String ACTION_PUSH_RECEIVE = "com.pushwoosh.action.PUSH_RECEIVE";
    public static final String EXTRA_MESSAGE = "com.pushwoosh.extra.MESSAGE";

    private static String sAppId = null;
    private static String sSenderId = null;

    public static void registerForPushNotifications(Context context, String appId, String senderId) {
        sAppId = appId;
        sSenderId = senderId;
        Log.i("Pushwoosh", "registered app " + sAppId + " sender " + sSenderId);
    }
}
